/*
 * Shows the signed-in user's nickname, phone and ID code, fetched from the user-detail endpoint,
 * and lets the user change them through EditDialog popups. Each of the three rows opens a dialog
 * with different fields visible. Its callback checks the input and then calls setID or editName,
 * which post JSON carrying the stored token to the user-edit endpoint. When the response has
 * status 1, start() is called again so the labels show the server's new values. start() also runs
 * on every onResume. Request bodies are logged through withoutToken copies, so the token stays out
 * of those log lines.
 */
package com.lordera.pwjzhz.ui.activity.home

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.base.BaseActivity
import com.lordera.pwjzhz.bean.UserDetailBean
import com.lordera.pwjzhz.bean.UserEdit
import com.lordera.pwjzhz.constant.ApiConfig
import com.lordera.pwjzhz.ui.activity.FeedbackActivity
import com.lordera.pwjzhz.ui.view.EditDialog
import com.lordera.pwjzhz.utils.Logger
import com.lordera.pwjzhz.utils.OkHttpUtils
import com.lordera.pwjzhz.utils.SaveUtil
import com.lordera.pwjzhz.utils.click
import com.lordera.pwjzhz.utils.isNotNull
import com.lordera.pwjzhz.utils.toast
import org.json.JSONObject

class InformationActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_information

    override fun initData() {}

    override fun initView() {
        findViewById<ImageButton>(R.id.toolbar_back).click { finish() }
        // SaveUtil.examine only picks which of two labels the feedback row shows. Either way,
        // tapping the row opens the same FeedbackActivity.
        if (SaveUtil.examine) {
            findViewById<TextView>(R.id.feedBackTv).text = "意见反馈"
        } else {
            findViewById<TextView>(R.id.feedBackTv).text = "申诉退款"
        }
        findViewById<LinearLayout>(R.id.feedBack).click {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.setId).click {
            EditDialog(this)
                .setTitle("用户ID修改")
                .setPhoneTitle("手机号码:","请输入绑定的手机号码")
                .setCodeTitle("验证码:","请输入验证码")
                .setCodeBt("获取验证码")
                .setDes("提示:该手机号码为您在以前设备中app-我的页面: 绑定手机号码窗口创建")
                .setOnClickListener(object : EditDialog.OnClickListener {
                    // Fields are checked in the order ID, phone, codeKey, code. The first empty
                    // one gets a toast, and the early return leaves the dialog open for
                    // correction. An empty codeKey is reported as the code not having been
                    // requested yet.
                    override fun onClick(
                        id: String,
                        phone: String,
                        code: String,
                        codeKey: String,
                        dialog: Dialog
                    ) {
                        if (!isNotNull(id)) {
                            toast(this@InformationActivity, "ID不能为空")
                            return
                        }
                        if (!isNotNull(phone)) {
                            toast(this@InformationActivity, "手机号不能为空")
                            return
                        }
                        if (!isNotNull(codeKey)) {
                            toast(this@InformationActivity, "请先获取验证码")
                            return
                        }
                        if (!isNotNull(code)) {
                            toast(this@InformationActivity, "验证码不能为空")
                            return
                        }
                        // The dialog is dismissed before the request is sent, so a failed request
                        // does not bring it back.
                        dialog.dismiss()
                        // Payload keys are token, mobile, code, msg_id and id_code. The
                        // phone-binding dialog sends the same keys except id_code, through the
                        // same setID.
                        val json = JSONObject()
                        json.put("token", SaveUtil.token)
                        json.put("mobile", phone)
                        json.put("code", code)
                        json.put("msg_id", codeKey)
                        json.put("id_code", id)
                        setID(json)
                    }
                }).show()
        }

        findViewById<LinearLayout>(R.id.setPhone).click {
            EditDialog(this)
                .setTitle("绑定手机号码")
                .setDes("提示:绑定手机号可以用于更改您的用户ID,请谨慎修改您的手机号码!")
                .setPhoneTitle("手机号码:","请输入绑定的手机号码")
                .setCodeTitle("验证码:","请输入验证码")
                .setCodeBt("获取验证码")
                .setIdVisibility(false)
                .setOnClickListener(object : EditDialog.OnClickListener {
                    override fun onClick(
                        id: String,
                        phone: String,
                        code: String,
                        codeKey: String,
                        dialog: Dialog
                    ) {
                        // The JSON is built before validation. Any empty field returns early, so
                        // the object is thrown away and nothing is sent. This dialog hides its ID
                        // field and never reads id.
                        val json = JSONObject()
                        json.put("token", SaveUtil.token)
                        json.put("mobile", phone)
                        json.put("code", code)
                        json.put("msg_id", codeKey)
                        TAG.apply {
                            "onClick: ++++++++++++$json"
                        }
                        if (!isNotNull(phone)) {
                            toast(this@InformationActivity, "手机号不能为空")
                            return
                        }
                        if (!isNotNull(codeKey)) {
                            toast(this@InformationActivity, "请先获取验证码")
                            return
                        }
                        if (!isNotNull(code)) {
                            toast(this@InformationActivity, "验证码不能为空")
                            return
                        }
                        // Unlike the ID dialog, this one is dismissed only after setID has queued
                        // the request.
                        setID(json)
                        dialog.dismiss()
                    }
                }).show()
        }

        findViewById<LinearLayout>(R.id.setName).click {
            EditDialog(this)
                .setTitle("用户昵称修改")
                .setUserIdTitle("昵称:","请输入昵称")
                .setPhoneVisibility(false)
                .setCodeVisibility(false)
                .setCodeBtnVisibility(false)
                .setOnClickListener(object : EditDialog.OnClickListener {
                    override fun onClick(
                        id: String,
                        phone: String,
                        code: String,
                        codeKey: String,
                        dialog: Dialog
                    ) {
                        // setUserIdTitle relabels the dialog's ID field as the nickname input, so
                        // the nickname arrives here in the id parameter.
                        if (!isNotNull(id)) {
                            toast(this@InformationActivity, "昵称不能为空")
                            return
                        }
                        editName(id)
                        dialog.dismiss()
                    }
                }).show()
        }
    }

    /**
     * 日志用的副本, 去掉 token
     */
    private fun withoutToken(json: JSONObject): JSONObject =
        JSONObject(json.toString()).apply { remove("token") }

    /**
     * 更改用户ID
     */
    fun setID(json: JSONObject) {
        // Shared by the ID-change and phone-binding dialogs. The caller's JSON decides which
        // fields are sent, so this method adds nothing to the body.
        Logger.d("test","用户详情 json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserEdit,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","用户详情 data:$data")
                    val detailBean: UserEdit = Gson().fromJson(
                        data.toString(),
                        UserEdit::class.java
                    )
                    // Any status other than 1 returns silently, with no toast and no refresh. Only
                    // status 1 shows the success toast and calls start() to reload the labels.
                    if (detailBean.status != 1) {
                        return
                    }
                    showToastSuccess("修改成功")
                    start()
                }


                // Network and server errors are only logged, so the user gets no message.
                override fun onError(msg: String?) {
                    Logger.d("test","用户详情 msg:$msg")
                }

            })
    }

    /**
     * Builds its own body with just token and name and posts it to the same user-edit endpoint as
     * setID. A blank nickname is stopped earlier by the dialog callback, not here.
     */
    fun editName(content: String){
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("name", content)
        Logger.d("test","用户详情 json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserEdit,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","用户详情 data:$data")
                    val detailBean: UserEdit = Gson().fromJson(
                        data.toString(),
                        UserEdit::class.java
                    )
                    // Same handling as setID: status 1 shows success and refreshes through
                    // start(), and anything else is ignored.
                    if (detailBean.status != 1) {
                        return
                    }
                    showToastSuccess("修改成功")
                    start()
                }


                override fun onError(msg: String?) {
                    Logger.d("test","用户详情 msg:$msg")
                }

            })
    }

    /**
     * Reloads the profile each time the screen comes back to the foreground, for example after
     * returning from FeedbackActivity.
     */
    override fun onResume() {
        super.onResume()
        start()
    }


    /**
     * Posts only the token to the user-detail endpoint and writes the reply into the three labels.
     * It is called from onResume and after each successful edit.
     */
    override fun start() {
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test","用户详情 json:${withoutToken(json)}")
        OkHttpUtils.getInstance().postJson(
            ApiConfig.requestUserDetail,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test","用户详情 data:$data")
                    val detailBean: UserDetailBean = Gson().fromJson(
                        data.toString(),
                        UserDetailBean::class.java
                    )
                    // With no data object in the reply, the labels keep whatever text they showed
                    // before.
                    if (detailBean.data == null) {
                        return
                    }
                    // The nickname is shown as given, even when it is empty. Phone and ID fall
                    // back to prompt texts instead: for example, an empty mobile makes tvPhone
                    // show the bind-phone prompt rather than a blank.
                    findViewById<TextView>(R.id.tvName)?.text = detailBean.data.name
                    if (isNotNull(detailBean.data.mobile)) {
                        findViewById<TextView>(R.id.tvPhone).text = detailBean.data.mobile
                    } else {
                        findViewById<TextView>(R.id.tvPhone).text = "绑定手机号"
                    }
                    if (isNotNull(detailBean.data.id_code)) {
                        findViewById<TextView>(R.id.tvId).text = detailBean.data.id_code
                    } else {
                        findViewById<TextView>(R.id.tvId).text = "修改用户ID"
                    }
                    detailBean.data.member_time
                }

                // A failed refresh is only logged and leaves the current labels unchanged.
                override fun onError(msg: String?) {
                    Logger.d("test","用户详情 msg:$msg")
                }

            })
    }

}
