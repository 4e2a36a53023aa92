package com.pelrenor.proxy

import com.google.gson.Gson
import com.pelrenor.App
import com.pelrenor.bean.VideoModel
import com.pelrenor.callback.VideoItemCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Parses the video detail, caches it in videoModelDao and reports it. Every parse failure is
 * reported as "data error"; only transport and HTTP-status failures use other messages.
 */
class ShortVideoModelDetailCallback(private val callBack: VideoItemCallBack) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "onFailure", null)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code == 200) {
            response.body?.let {
                it.string().let { str ->
                    if (str.isNotEmpty()) {
                        val json = try {
                            JSONObject(str)
                        } catch (e: Exception) {
                            callBack.callback(false, "data error", null)
                            return
                        }
                        json.let { res ->
                            if (res.has("data")) {
                                res.getString("data").let { data ->
                                    if (data.isNotEmpty()) {
                                        // Only the Gson parse and the DAO write are inside this
                                        // try. A malformed top-level body is handled where the
                                        // JSONObject is built.
                                        try {
                                            val video = Gson().fromJson(data, VideoModel::class.java)
                                            // Earlier rows are kept here; insertOrReplace
                                            // overwrites only a row with the same key.
                                            App.instance.daoSession.videoModelDao.insertOrReplace(video)
                                            callBack.callback(true, "", video)
                                        } catch (e: Exception) {
                                            callBack.callback(false, "data error", null)
                                        }
                                    } else {
                                        callBack.callback(false, "data error", null)
                                    }
                                }
                            } else {
                                callBack.callback(false, "data error", null)
                            }
                        }
                    } else {
                        callBack.callback(false, "data error", null)
                    }
                }
            }
        } else {
            response.close()
            callBack.callback(false, "error:${response.code}", null)
        }
    }
}
