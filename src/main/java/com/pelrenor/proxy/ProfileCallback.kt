package com.pelrenor.proxy

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.pelrenor.App
import com.pelrenor.bean.Profile
import com.pelrenor.callback.ProfileCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

/**
 * Handles the profile request and reports through callBack. The exception is code 1999, which goes
 * to proxy.tokenTimeout and does not call callBack.
 */
class ProfileCallback(
    private val callBack: ProfileCallBack,
    private val proxy: CommonProxy,
    private val activity: FragmentActivity
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "ERROR:FAILED", null)
    }

    override fun onResponse(call: Call, response: Response) {
        // The HTTP status and the JSON "code" field are checked separately, so a 200 status can
        // still carry a failing code.
        if (response.code == 200) {
            response.body?.let {
                try {
                    val result = JSONObject(it.string())
                    val code = result.getInt("code")
                    if (code == 200) {
                        val data = result.getString("data")
                        val face = Gson().fromJson(data, Profile::class.java)
                        // Clearing the table first leaves exactly one stored profile, the one just
                        // received.
                        App.instance.daoSession.profileDao.deleteAll()
                        App.instance.daoSession.profileDao.insertOrReplace(face)
                        callBack.callback(true, null, face)
                    } else if (code == 1999) {
                        val msg = result.getString("msg")
                        proxy.tokenTimeout(activity, msg)
                    } else {
                        val msg = result.getString("msg")
                        callBack.callback(false, msg, null)
                    }
                } catch (e: JSONException) {
                    callBack.callback(false, "ERROR:FAILED", null)
                } catch (e: JsonSyntaxException) {
                    callBack.callback(false, "ERROR:FAILED", null)
                }
            }
        } else {
            response.close()
            callBack.callback(false, "ERROR:${response.code}", null)
        }
    }
}
