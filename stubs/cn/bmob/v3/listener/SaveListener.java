/*
 * Stand-in for the Bmob cloud database client, which can't be had here: the answer to a save,
 * the new object id or the error. Only the members this app calls.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
