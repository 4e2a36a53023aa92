package com.pelrenor.proxy

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * The usage report is fire and forget: the answer is only logged.
 */
class ReportVideoInfoCallback : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.e("ReportVideoInfo", "report failed: ${e.message}")
    }

    override fun onResponse(call: Call, response: Response) {
        Log.d("ReportVideoInfo", "report completed, code=${response.code} body=${response.body?.string()}")
        response.close()
    }
}
