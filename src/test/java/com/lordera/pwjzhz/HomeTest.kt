package com.lordera.pwjzhz

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ListView
import android.widget.TextView
import apistub.ApiServer
import com.lordera.pwjzhz.constant.ApiConfig
import com.lordera.pwjzhz.ui.activity.MainActivity
import com.lordera.pwjzhz.ui.activity.VipListActivity
import com.lordera.pwjzhz.ui.activity.file.FileActivity
import com.lordera.pwjzhz.ui.activity.file.FunctionActivity
import com.lordera.pwjzhz.ui.activity.home.InformationActivity
import com.lordera.pwjzhz.utils.SaveUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var server: ApiServer
    private lateinit var main: MainActivity

    @Before
    fun open() {
        server = startApi()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * performClick runs the listener at once; nextStartedActivity removes and returns the oldest
     * started intent, or null when the tap started nothing.
     */
    private fun tap(id: Int): Intent? {
        main.findViewById<View>(id).performClick()
        return shadowOf(main).nextStartedActivity
    }

    /**
     * component!! fails the test for an intent with no explicit target class.
     */
    private fun Intent.opens(screen: Class<*>) = assertEquals(screen.name, component!!.className)

    @Test
    fun allFunctionsOpensItsScreen() {
        val intent = tap(R.id.home_top2)!!
        intent.opens(FunctionActivity::class.java)
        val screen = Robolectric.buildActivity(FunctionActivity::class.java, intent).setup().get()
        assertEquals("全部功能", screen.findViewById<TextView>(R.id.toolbar_title).text)
        screen.findViewById<View>(R.id.toolbar_back).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun vipAndSettingsSignInFirst() {
        // Without a token the VIP tap starts nothing and only signs in; waitFor drains the main
        // looper until the reply has saved the token.
        assertNull(tap(R.id.go_vip))
        waitFor { SaveUtil.getToken() != null }
        // The property and its getter must read the same preference.
        assertEquals(SaveUtil.getToken(), SaveUtil.token)
        tap(R.id.go_vip)!!.opens(VipListActivity::class.java)
        tap(R.id.set_up)!!.opens(InformationActivity::class.java)
    }

    @Test
    fun failedSignInIsOnlyLogged() {
        // The extra path misses the server's /api/login route, so the sign-in never yields a token
        // and getToken logs under the activity's class name.
        ApiConfig.baseUrl += "/none"
        tap(R.id.set_up)
        waitFor { ShadowLog.getLogsForTag("MainActivity").size == 1 }
        // With the server gone, the request fails outright: the onError path, logged once more.
        server.stop()
        tap(R.id.set_up)
        waitFor { ShadowLog.getLogsForTag("MainActivity").size == 2 }
        assertNull(SaveUtil.getToken())
    }

    @Test
    fun pdfButtonListsPdfFiles() {
        val root = Environment.getExternalStorageDirectory()
        File(root, "docs").mkdirs()
        listOf("a.pdf", "docs/b.pdf", "c.txt").forEach { File(root, it).writeText("x") }
        // Besides starting FileActivity with "pdf", the tap saves the feature name that the screen
        // then shows as its title.
        val intent = tap(R.id.home_bt4)!!
        assertEquals("pdf", intent.getStringExtra("file"))
        val screen = Robolectric.buildActivity(FileActivity::class.java, intent).setup().get()
        assertEquals("PDF转Word", screen.findViewById<TextView>(R.id.toolbar_title).text)
        val list = screen.findViewById<ListView>(R.id.list)
        // Each row is "name  size", and substringBefore keeps the name; sorting removes the
        // dependence on walk order.
        val names = (0 until list.count).map { list.getItemAtPosition(it).toString().substringBefore(" ") }
        assertEquals(listOf("a.pdf", "b.pdf"), names.sorted())
    }

    @Test
    fun zipButtonOpensFileBrowser() {
        val intent = tap(R.id.home_top3)!!
        intent.opens(FileActivity::class.java)
        assertEquals("zip", intent.getStringExtra("file"))
        // The tap itself saves the feature name that FileActivity will read.
        assertEquals("文件解压", SaveUtil.getSdkType())
    }
}
