package com.lordera.pwjzhz

import android.view.View
import android.widget.EditText
import android.widget.TextView
import apistub.ApiServer
import com.lordera.pwjzhz.ui.activity.FeedbackActivity
import com.lordera.pwjzhz.ui.activity.MainActivity
import com.lordera.pwjzhz.ui.activity.home.InformationActivity
import com.lordera.pwjzhz.ui.view.EditDialog
import com.lordera.pwjzhz.utils.SaveUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class InformationTest {
    private val phone = "13800000000"
    private lateinit var server: ApiServer
    private lateinit var page: InformationActivity

    /** Signs in from the home page's settings button, then opens the page as its next tap does. */
    @Before
    fun open() {
        server = startApi()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val settings = main.findViewById<View>(R.id.set_up)
        settings.performClick()
        waitFor { SaveUtil.getToken() != null }
        settings.performClick()
        val intent = shadowOf(main).nextStartedActivity
        page = Robolectric.buildActivity(InformationActivity::class.java, intent).setup().get()
        // The test treats this tvId text as the sign that the page has finished loading.
        waitFor { label(R.id.tvId) == "修改用户ID" }
    }

    @After
    fun stop() = server.stop()

    private fun label(id: Int) = page.findViewById<TextView>(id).text.toString()

    private fun dialog(row: Int): EditDialog {
        page.findViewById<View>(row).performClick()
        // Takes the dialog that the row's click just showed; ShadowDialog tracks the most recently
        // shown one.
        return ShadowDialog.getLatestDialog() as EditDialog
    }

    private fun EditDialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun EditDialog.tap(id: Int) = findViewById<View>(id).performClick()

    /** Asks the server for a code for the typed phone and reads it from the server's log. */
    private fun EditDialog.askCode(): String {
        // stdout is swapped because the stub server prints the code with println on its own
        // thread, before it sends the reply.
        val out = System.out
        val log = ByteArrayOutputStream()
        // Counts earlier EditDialog logs so the wait ends on this reply, not on one from a
        // previous request.
        val replies = ShadowLog.getLogsForTag("EditDialog").size
        System.setOut(PrintStream(log, true))
        try {
            tap(R.id.codeBt)
            // The log line and the codeKey assignment run in the same main-thread callback, so
            // codeKey is already set once this returns.
            waitFor { ShadowLog.getLogsForTag("EditDialog").size > replies }
        } finally {
            // Restores stdout even when waitFor times out.
            System.setOut(out)
        }
        // Only this request's output is in the stream; the stub prints six zero-padded digits
        // after "code ".
        return Regex("code (\\d+)").find(log.toString())!!.groupValues[1]
    }

    @Test
    fun labelsAfterLoad() {
        assertEquals("绑定手机号", label(R.id.tvPhone))
        assertEquals("", label(R.id.tvName))
        assertEquals("申诉退款", label(R.id.feedBackTv))
        page.findViewById<View>(R.id.feedBack).performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.toolbar_back).performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun bindPhoneNeedsTheSentCode() {
        dialog(R.id.setPhone).apply {
            type(R.id.phoneEdit, phone)
            // The extra 0 makes a seven-digit code that cannot match, so the stub answers status 0
            // and the phone label keeps its placeholder.
            type(R.id.codeEdit, askCode() + "0")
            tap(R.id.ok)
        }
        waitFor { ShadowLog.getLogsForTag("test").any { "\"status\":0" in it.msg } }
        assertEquals("绑定手机号", label(R.id.tvPhone))
        dialog(R.id.setPhone).apply {
            type(R.id.phoneEdit, phone)
            type(R.id.codeEdit, askCode())
            tap(R.id.ok)
        }
        waitFor { label(R.id.tvPhone) == phone }
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun changeIdWithTheSentCode() {
        dialog(R.id.setId).apply {
            // Changing the id also sends phone and code; the stub stores the mobile and id_code
            // together, so the phone label updates as well.
            type(R.id.idEdit, "A100")
            type(R.id.phoneEdit, phone)
            type(R.id.codeEdit, askCode())
            tap(R.id.ok)
        }
        waitFor { label(R.id.tvId) == "A100" }
        assertEquals(phone, label(R.id.tvPhone))
    }

    @Test
    fun changeNickname() {
        val dialog = dialog(R.id.setName)
        // The nickname is typed into the id field; the dialog should close at once, before the
        // reply arrives.
        dialog.type(R.id.idEdit, "小明")
        dialog.tap(R.id.ok)
        assertFalse(dialog.isShowing)
        waitFor { label(R.id.tvName) == "小明" }
    }

    @Test
    fun codeIsAskedForFirst() {
        val dialog = dialog(R.id.setPhone)
        dialog.type(R.id.phoneEdit, phone)
        dialog.type(R.id.codeEdit, "123456")
        // No code was requested, so codeKey is still "". The page should refuse with a toast and
        // leave the dialog open.
        dialog.tap(R.id.ok)
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)
    }
}
