package com.landalia.plugincommonbase.baseinterface;

/**
 * Result of an asynchronous query: the data on success, the error on failure.
 */
public interface BaseCallBack {

    void onSuccess(Object object);

    void onFailuer(Object object);
}
