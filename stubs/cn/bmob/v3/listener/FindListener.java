/*
 * Stand-in for the Bmob cloud database client, which can't be had here: the answer to a query,
 * the objects found or the error. Only the members this app calls.
 */
package cn.bmob.v3.listener;

import java.util.List;

import cn.bmob.v3.exception.BmobException;

public abstract class FindListener<T> {

    public abstract void done(List<T> list, BmobException e);
}
