package com.pelrenor.proxy

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.pelrenor.bean.Order
import com.pelrenor.callback.OrderCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Returns the order for a VIP product without storing it. Code 1999 goes to proxy.tokenTimeout,
 * and callBack is not called on that path.
 */
class VipProductOrderInfoCallback(
    private val callBack: OrderCallBack,
    private val proxy: CommonProxy,
    private val activity: FragmentActivity
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "ERROR:FAILED", null)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let {
                try {
                    val result = JSONObject(it.string())
                    val code = result.getInt("code")
                    // "data" is read as a JSON string and then parsed a second time by Gson into an
                    // Order.
                    if (code == 200) {
                        val data = result.getString("data")
                        val order = Gson().fromJson(data, Order::class.java)
                        callBack.callback(true, null, order)
                    } else if (code == 1999) {
                        val msg = result.getString("msg")
                        proxy.tokenTimeout(activity, msg)
                    } else {
                        val msg = result.getString("msg")
                        callBack.callback(false, msg, null)
                    }
                } catch (e: JSONException) {
                    callBack.callback(false, "ERROR:FAILED", null)
                }
            }
        } else {
            response.close()
            callBack.callback(false, "ERROR:${response.code}", null)
        }
    }
}
