/*
 * Application subclass that stores itself as the app-wide context, which SaveUtil uses for
 * preferences, and initializes the photo picker at startup.
 */
package com.lordera.pwjzhz

import android.app.Application
import android.content.Context
import com.rain.crow.PhotoPick

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        PhotoPick.init(this)
    }

    companion object {
        lateinit var context: Context
    }
}
