package com.pelrenor.proxy

import androidx.fragment.app.FragmentActivity
import com.pelrenor.App
import com.pelrenor.callback.StateMessageCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Signs out: on success the stored User and Profile are cleared before callBack, so the caller's
 * RefreshAccountEvent finds no account. Code 1999 goes to proxy.tokenTimeout, and callBack is not
 * called on that path.
 */
class LogoutCallback(
    private val callBack: StateMessageCallBack,
    private val proxy: CommonProxy,
    private val activity: FragmentActivity
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "ERROR:FAILED")
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let {
                val result: JSONObject
                val code: Int
                try {
                    result = JSONObject(it.string())
                    code = result.getInt("code")
                } catch (e: JSONException) {
                    callBack.callback(false, "ERROR:FAILED")
                    return
                }
                val msg = result.optString("msg")
                if (code == 200) {
                    App.instance.daoSession.userDao.deleteAll()
                    App.instance.daoSession.profileDao.deleteAll()
                    callBack.callback(true, msg)
                } else if (code == 1999) {
                    proxy.tokenTimeout(activity, msg)
                } else {
                    callBack.callback(false, msg)
                }
            }
        } else {
            response.close()
            callBack.callback(false, "ERROR:${response.code}")
        }
    }
}
