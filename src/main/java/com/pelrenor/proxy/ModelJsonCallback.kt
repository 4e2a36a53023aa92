package com.pelrenor.proxy

import android.content.Context
import com.google.gson.Gson
import com.pelrenor.App
import com.pelrenor.bean.AppData
import com.pelrenor.bean.AppLocal
import com.pelrenor.callback.StateCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Downloads the app configuration, saves countryLevelType to the shared IPCountryInfo preferences,
 * and caches the whole payload as a single AppLocal row.
 */
class ModelJsonCallback(private val callBack: StateCallBack) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let {
                try {
                    val str = it.string()
                    if (str.isNotEmpty()) {
                        val appData = Gson().fromJson(str, AppData::class.java)
                        val share =
                            App.instance.applicationContext.getSharedPreferences("IPCountryInfo", Context.MODE_PRIVATE)
                        // This is written before the DAO update, so a failing database write still
                        // leaves the new countryLevelType in place.
                        share.edit().putString("countryLevelType", appData.countryLevelType).apply()
                        val appLocal = AppLocal()
                        appLocal.content = appData
                        appLocal.time = System.currentTimeMillis()
                        // A fixed id of 0 together with deleteAll keeps at most one cached row.
                        // time records when that row was fetched.
                        appLocal.id = 0
                        App.instance.daoSession.appLocalDao.deleteAll()
                        App.instance.daoSession.appLocalDao.insertOrReplace(appLocal)
                        callBack.callback(true)
                    } else {
                        callBack.callback(false)
                    }
                } catch (e: Exception) {
                    callBack.callback(false)
                }
            }
        } else {
            response.close()
            callBack.callback(false)
        }
    }
}
