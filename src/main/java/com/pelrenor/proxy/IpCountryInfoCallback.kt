package com.pelrenor.proxy

import android.content.Context
import android.util.Log
import com.pelrenor.App
import com.pelrenor.callback.StateCallBack
import com.umeng.analytics.MobclickAgent
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Looks up the caller's country, stores it under "country" in the IPCountryInfo preferences and
 * logs an analytics event.
 */
class IpCountryInfoCallback(private val callBack: StateCallBack) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let {
                try {
                    val result = it.string()
                    if (result.isNotEmpty()) {
                        val res = JSONObject(result)
                        val share =
                            App.instance.applicationContext.getSharedPreferences("IPCountryInfo", Context.MODE_PRIVATE)
                        // A missing "country" gives an empty string through optString, which then
                        // fails the length check.
                        val country = res.optString("country").trim().uppercase()
                        if (country.length > 0) {
                            // Only a two-letter A–Z code is stored; for example, " us " becomes
                            // "US". "USA" or "U1" are rejected, and nothing is written for them.
                            if (country.length == 2 && country.all { it in 'A'..'Z' }) {
                                Log.i("okHttp put", country)
                                MobclickAgent.onEventObject(
                                    App.instance.applicationContext,
                                    "ZZIpCountrySuccess_android_$country",
                                    null
                                )
                                share.edit().putString("country", country).apply()
                                callBack.callback(true)
                            } else {
                                callBack.callback(false)
                            }
                        } else {
                            callBack.callback(false)
                        }
                    } else {
                        callBack.callback(false)
                    }
                } catch (e: Exception) {
                    callBack.callback(false)
                }
            } ?: callBack.callback(false)
        } else {
            callBack.callback(false)
        }
        // Closed on every path, including the null-body branch. When a body exists, string() has
        // already consumed it.
        response.close()
    }
}
