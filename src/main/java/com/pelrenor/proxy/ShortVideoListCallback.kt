package com.pelrenor.proxy

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelrenor.App
import com.pelrenor.bean.ChildVideoItem
import com.pelrenor.callback.VideoListCallBack
import com.pelrenor.dao.ChildVideoItemDao
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/**
 * One page of a short-video menu. The items are stored under the menu id cID: a first page
 * (index 0) replaces the menu's stored items, a later page is added to them.
 */
class ShortVideoListCallback(
    private val callBack: VideoListCallBack,
    private val index: Int,
    private val cID: Long
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callBack.callback(false, "ERROR:FAILED", null)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.code != 200) {
            response.close()
            callBack.callback(false, "ERROR:${response.code}", null)
            return
        }
        val list: List<ChildVideoItem>
        try {
            val result = JSONObject(response.body!!.string())
            if (result.getInt("code") != 200) {
                callBack.callback(false, result.optString("msg"), null)
                return
            }
            list = parsePage(result.getString("data"))
            storePage(cID, index, list)
        } catch (e: Exception) {
            callBack.callback(false, "data error", null)
            return
        }
        callBack.callback(true, null, list)
    }

    companion object {
        fun parsePage(data: String): ArrayList<ChildVideoItem> =
            Gson().fromJson(data, object : TypeToken<ArrayList<ChildVideoItem>>() {}.type)

        /** The server does not send the menu id, so it is set here on every item. */
        fun storePage(cID: Long, index: Int, list: List<ChildVideoItem>) {
            val dao = App.instance.daoSession.childVideoItemDao
            list.forEach { it.cid = cID }
            if (index == 0) {
                dao.queryBuilder()
                    .where(ChildVideoItemDao.Properties.CID.eq(cID))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            }
            dao.insertInTx(list)
        }
    }
}
