/*
 * Dialog whose rows and texts the caller sets up through chained setters, each of which returns
 * the dialog. The code button posts the typed phone to the send-code address and keeps the reply's
 * msg_id as codeKey. Confirm passes the three typed texts, that key and the dialog to the
 * listener, so the listener decides whether to dismiss.
 */
package com.lordera.pwjzhz.ui.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.constant.ApiConfig
import com.lordera.pwjzhz.utils.Logger
import com.lordera.pwjzhz.utils.OkHttpUtils
import com.lordera.pwjzhz.utils.click
import org.json.JSONObject

/** The account page's edit dialog: up to three fields (id, phone, code), a code button and confirm. */
class EditDialog(context: Context) : Dialog(context) {
    private var listener: OnClickListener? = null
    /**
     * Empty until a send-code reply arrives; a reply without msg_id sets it back to "" through
     * optString's default, and a second tap replaces it with the newest msg_id.
     */
    private var codeKey = ""

    interface OnClickListener {
        fun onClick(id: String, phone: String, code: String, codeKey: String, dialog: Dialog)
    }

    init {
        // The layout must be set first, or the findViewById calls below would find no views.
        setContentView(R.layout.dialog_edit)
        findViewById<View>(R.id.codeBt).click { sendCode() }
        findViewById<View>(R.id.ok).click {
            // Texts are read at tap time, so hidden rows still pass whatever they hold, usually
            // "". With no listener set, the tap does nothing.
            listener?.onClick(text(R.id.idEdit), text(R.id.phoneEdit), text(R.id.codeEdit), codeKey, this)
        }
    }

    /**
     * This String overload is chosen over Dialog's setTitle(CharSequence) and writes into the
     * layout's title view, not the window title.
     */
    fun setTitle(title: String) = setText(R.id.title, title)

    fun setDes(des: String) = setText(R.id.des, des)

    fun setCodeBt(text: String) = setText(R.id.codeBt, text)

    fun setUserIdTitle(title: String, hint: String) = setField(R.id.idTitle, R.id.idEdit, title, hint)

    fun setPhoneTitle(title: String, hint: String) = setField(R.id.phoneTitle, R.id.phoneEdit, title, hint)

    fun setCodeTitle(title: String, hint: String) = setField(R.id.codeTitle, R.id.codeEdit, title, hint)

    fun setIdVisibility(visible: Boolean) = setVisible(R.id.idRow, visible)

    fun setPhoneVisibility(visible: Boolean) = setVisible(R.id.phoneRow, visible)

    fun setCodeVisibility(visible: Boolean) = setVisible(R.id.codeRow, visible)

    fun setCodeBtnVisibility(visible: Boolean) = setVisible(R.id.codeBt, visible)

    fun setOnClickListener(listener: OnClickListener) = apply { this.listener = listener }

    /**
     * Never null: an empty field gives "".
     */
    private fun text(id: Int) = findViewById<EditText>(id).text.toString()

    private fun setText(id: Int, text: String) = apply { findViewById<TextView>(id).text = text }

    private fun setField(titleId: Int, editId: Int, title: String, hint: String) = apply {
        findViewById<TextView>(titleId).text = title
        findViewById<EditText>(editId).hint = hint
    }

    private fun setVisible(id: Int, visible: Boolean) = apply {
        // GONE, so a hidden row also takes up no space.
        findViewById<View>(id).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** 获取验证码: sends the phone number; the reply's msg_id is the codeKey that onClick gets. */
    private fun sendCode() {
        val json = JSONObject()
        json.put("mobile", text(R.id.phoneEdit))
        // Both callbacks run on the main thread, so codeKey is written on the same thread where
        // confirm reads it. A failed request leaves the previous codeKey in place.
        OkHttpUtils.getInstance().postJson(
            ApiConfig.sendCode,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("EditDialog", "验证码 data:$data")
                    codeKey = data.optString("msg_id")
                }

                override fun onError(msg: String?) {
                    Logger.d("EditDialog", "验证码 msg:$msg")
                }
            })
    }
}
