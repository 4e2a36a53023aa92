package com.pelrenor.proxy

import com.google.gson.Gson
import com.pelrenor.App
import com.pelrenor.bean.User
import com.pelrenor.callback.UserCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Stores the signed-in user as the only User row and reports it. The caller posts
 * RefreshAccountEvent on the main thread once it has the result.
 */
class LoginCallback(private val callBack: UserCallBack) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "ERROR:FAILED", null)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let {
                try {
                    val result = JSONObject(it.string())
                    val code = result.getInt("code")
                    if (code == 200) {
                        val user = Gson().fromJson(result.getString("data"), User::class.java)
                        App.instance.daoSession.userDao.deleteAll()
                        App.instance.daoSession.userDao.insertOrReplace(user)
                        callBack.callback(true, null, user)
                    } else {
                        callBack.callback(false, result.getString("msg"), null)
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
