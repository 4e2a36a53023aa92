/*
 * A lazily created singleton whose getVipInfoAPI passes the App instance's getIsInVip result to
 * the caller's callback.
 */
package com.pelrenor.proxy

import com.pelrenor.App
import com.pelrenor.callback.StateCallBack

class HttpProxy {


    fun getVipInfoAPI(callback: StateCallBack) {
        // The callback runs on the calling thread, before this method returns.
        callback.callback(App.getInstance().getIsInVip())
    }

    companion object {
        private var instance: HttpProxy? = null
        fun getInstance(): HttpProxy {
            if (instance == null) {
                instance = HttpProxy()
            }
            return instance!!
        }
    }
}
