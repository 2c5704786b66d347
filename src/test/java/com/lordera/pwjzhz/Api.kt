package com.lordera.pwjzhz

import android.os.Looper
import apistub.ApiServer
import com.lordera.pwjzhz.constant.ApiConfig
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in API server on a free port and points ApiConfig at it. */
fun startApi(): ApiServer = ApiServer(0).start().also { ApiConfig.baseUrl = "http://127.0.0.1:${it.port}" }

/** Runs the main thread's work until the condition holds, while a reply is on its way (5 s at most). */
fun waitFor(condition: () -> Boolean) {
    // 100 rounds of 50 ms give the 5 s limit.
    repeat(100) {
        // This runs the posted main-thread work, such as OkHttpUtils callbacks; without it no
        // reply is ever delivered.
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}
