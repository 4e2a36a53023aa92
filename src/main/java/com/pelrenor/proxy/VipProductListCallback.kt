package com.pelrenor.proxy

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrenor.bean.Product
import com.pelrenor.callback.ProductMessageCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Fetches the VIP product list. Codes are handled the same way as in the profile callback, but
 * nothing is cached.
 */
class VipProductListCallback(
    private val callBack: ProductMessageCallBack,
    private val proxy: CommonProxy,
    private val activity: FragmentActivity
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "ERROR:FAILED", null)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            try {
                response.body?.let {
                    val result = JSONObject(it.string())
                    val code = result.getInt("code")
                    if (code == 200) {
                        val data = result.getString("data")
                        // TypeToken carries the ArrayList<Product> element type past erasure, so Gson
                        // builds Product objects rather than maps. The cast matches that declared
                        // type.
                        val list = Gson().fromJson(data, object : TypeToken<ArrayList<Product>>() {}.type) as ArrayList<Product>
                        callBack.callback(true, null, list)
                    } else if (code == 1999) {
                        val msg = result.getString("msg")
                        proxy.tokenTimeout(activity, msg)
                    } else {
                        val msg = result.getString("msg")
                        callBack.callback(false, msg, null)
                    }
                }
            } catch (e: JSONException) {
                callBack.callback(false, "ERROR:FAILED", null)
            }
        } else {
            response.close()
            callBack.callback(false, "ERROR:${response.code}", null)
        }
    }
}
