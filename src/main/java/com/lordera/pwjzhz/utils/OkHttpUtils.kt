/*
 * Process-wide singleton around one OkHttpClient that posts JSON asynchronously and reports back
 * through HttpCallBack on the main thread. Network failures, a missing body and replies that are
 * not a JSON object all reach onError with the exception's message. Any reply that parses reaches
 * onSuccess, whatever its HTTP status.
 */
package com.lordera.pwjzhz.utils

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class OkHttpUtils private constructor() {
    private val client = OkHttpClient()

    interface HttpCallBack {
        fun onSuccess(data: JSONObject)

        fun onError(msg: String?)
    }

    /** Posts the JSON body; the reply, read as JSON, or the failure comes back on the main thread. */
    fun postJson(url: String, json: String, callBack: HttpCallBack) {
        val request = Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onMain { callBack.onError(e.message) }
            }

            override fun onResponse(call: Call, response: Response) {
                // runCatching catches both the parse error and the body!! null error, and use
                // closes the response even when reading fails.
                val reply = runCatching { JSONObject(response.use { it.body!!.string() }) }
                onMain { reply.fold(callBack::onSuccess) { callBack.onError(it.message) } }
            }
        })
    }

    private fun onMain(action: () -> Unit) {
        // Posts to the main looper's queue, so callbacks run in the order they were posted and
        // only when that looper runs.
        Handler(Looper.getMainLooper()).post(action)
    }

    companion object {
        private val instance = OkHttpUtils()

        fun getInstance() = instance
    }
}
