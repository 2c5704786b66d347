package com.lordera.pwjzhz

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lordera.pwjzhz.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Starts the app (README: mvn -q test -Dtest=Launcher) and prints what the home page shows. */
@RunWith(RobolectricTestRunner::class)
class Launcher {
    @Test
    fun start() {
        val server = startApi()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(activity.window.decorView)
        server.stop()
    }

    /**
     * Recurses into every ViewGroup, so nested texts print in layout order, parent before
     * children.
     */
    private fun show(view: View) {
        if (view is TextView) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
