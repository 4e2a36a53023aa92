package com.pelrenor.proxy

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrenor.App
import com.pelrenor.bean.VideoMenu
import com.pelrenor.callback.StateCallBack
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * Replaces the stored short-video menus with the server's, reports success, then fetches each
 * menu's first page into the local cache.
 */
class ShortVideoModelJsonCallback(
    private val callBack: StateCallBack,
    private val proxy: CommonProxy
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false)
    }

    override fun onResponse(call: Call, response: Response) {
        var menus: ArrayList<VideoMenu>? = null
        if (response.code == 200) {
            response.body?.let {
                try {
                    val result = JSONObject(it.string())
                    if (result.getInt("code") == 200) {
                        val list = Gson().fromJson<ArrayList<VideoMenu>>(
                            result.getString("data"),
                            object : TypeToken<ArrayList<VideoMenu>>() {}.type
                        )
                        // The old menus go first, so the table holds exactly the current ones.
                        App.instance.daoSession.videoMenuDao.deleteAll()
                        App.instance.daoSession.videoMenuDao.insertInTx(list)
                        menus = list
                    }
                } catch (e: Exception) {
                    menus = null
                }
            }
        }
        response.close()
        callBack.callback(menus != null)
        menus?.forEach { proxy.loadShorVideoListCache(it.id) }
    }
}
