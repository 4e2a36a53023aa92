package com.pelrenor.proxy

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Stores a menu's first page, replacing its stored items, with no one to report to: a failure
 * keeps the items stored before.
 */
class ShortVideoListCacheCallback(private val cID: Long) : Callback {
    override fun onFailure(call: Call, e: IOException) {
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            if (response.code == 200) {
                val result = JSONObject(response.body!!.string())
                if (result.getInt("code") == 200) {
                    val list = ShortVideoListCallback.parsePage(result.getString("data"))
                    ShortVideoListCallback.storePage(cID, 0, list)
                }
            }
        } catch (e: Exception) {
        } finally {
            response.close()
        }
    }
}
