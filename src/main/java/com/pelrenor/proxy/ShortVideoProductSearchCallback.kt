package com.pelrenor.proxy

import com.pelrenor.bean.ChildVideoItem
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Short videos found by keyword; nothing is stored. A failure reports an empty list.
 */
class ShortVideoProductSearchCallback(
    private val callback: (Boolean, ArrayList<ChildVideoItem>) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback(false, ArrayList())
    }

    override fun onResponse(call: Call, response: Response) {
        var list: ArrayList<ChildVideoItem>? = null
        try {
            if (response.code == 200) {
                val result = JSONObject(response.body!!.string())
                if (result.getInt("code") == 200) {
                    list = ShortVideoListCallback.parsePage(result.getString("data"))
                }
            }
        } catch (e: Exception) {
            list = null
        } finally {
            response.close()
        }
        callback(list != null, list ?: ArrayList())
    }
}
