/*
 * Reports the network as available unconditionally, whatever the context.
 */
package com.pelrenor.util

import android.content.Context

class NetWorkUtils {
    companion object {
        /**
         * 始终视为网络可用，返回 true。
         */
        fun isTrueNetworkAvailable(context: Context): Boolean = true
    }
}
