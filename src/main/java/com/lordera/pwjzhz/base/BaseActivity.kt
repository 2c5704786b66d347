package com.lordera.pwjzhz.base

import android.app.Activity
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.constant.ApiConfig
import com.lordera.pwjzhz.utils.Logger
import com.lordera.pwjzhz.utils.OkHttpUtils
import com.lordera.pwjzhz.utils.SaveUtil
import com.lordera.pwjzhz.utils.toast
import org.json.JSONObject

abstract class BaseActivity : Activity() {
    /**
     * javaClass is the running subclass, so the tag is, for example, "MainActivity" rather than
     * BaseActivity.
     */
    val TAG: String = javaClass.simpleName

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be in place before the toolbar lookup and initView, which both search
        // it.
        setContentView(layoutId())
        // A layout with the toolbar shows the activity's label in it.
        findViewById<TextView?>(R.id.toolbar_title)?.text = title
        initView()
        initData()
    }

    /**
     * 登录: posts the device's id to the sign-in address and saves the returned token, so the
     * next tap that needs a token goes through.
     */
    fun getToken() {
        val json = JSONObject()
        json.put("device_id", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID))
        OkHttpUtils.getInstance().postJson(
            ApiConfig.login,
            json.toString(),
            object : OkHttpUtils.HttpCallBack {
                override fun onSuccess(data: JSONObject) {
                    // Any status but 1 is only logged, and so is a reply with no status, which
                    // optInt reads as 0; the saved token stays as it was.
                    if (data.optInt("status") == 1) {
                        SaveUtil.token = data.getString("token")
                    } else {
                        Logger.d(TAG, "登录 data:$data")
                    }
                }

                // Network failures are logged under the subclass's TAG as well, and HomeTest
                // counts those entries.
                override fun onError(msg: String?) {
                    Logger.d(TAG, "登录 msg:$msg")
                }
            })
    }

    fun showToastSuccess(msg: String) = toast(this, msg)
}
