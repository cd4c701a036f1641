/*
 * Stand-in for the Bmob cloud database client, which can't be had here: the error its calls
 * answer. Only the members this app calls.
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    public BmobException(String message) {
        super(message);
    }
}
