/*
 * Home tab screen that turns taps on header icons and six PDF buttons into launches of other
 * screens through one dispatcher, initClick. Most labels open FileActivity with a "file" extra
 * that names a file category. The three image labels and the video label first request permissions
 * and open a picker, whose callback builds the intent in the shared intent and path fields. Every
 * label passed to initClick is then stored with SaveUtil.setSdkType. That call runs as soon as the
 * request or picker is started, before any callback returns.
 */
package com.lordera.pwjzhz.ui.activity.home

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.base.BaseActivity
import com.lordera.pwjzhz.base.BaseFragment
import com.lordera.pwjzhz.bean.PublicBean
import com.lordera.pwjzhz.ui.activity.VipListActivity
import com.lordera.pwjzhz.ui.activity.carw.GlideImageLoader
import com.lordera.pwjzhz.ui.activity.carw.myPhotoPickConfig
import com.lordera.pwjzhz.ui.activity.file.FileActivity
import com.lordera.pwjzhz.ui.activity.file.FunctionActivity
import com.lordera.pwjzhz.ui.activity.file.IMGCompressActivity
import com.lordera.pwjzhz.ui.activity.file.Img2PdfActivity
import com.lordera.pwjzhz.ui.activity.file.ImgShowActivity
import com.lordera.pwjzhz.ui.activity.file.VideoCompressActivity
import com.lordera.pwjzhz.ui.adapter.FunctionAdapter
import com.lordera.pwjzhz.utils.FileUtil
import com.lordera.pwjzhz.utils.SaveUtil
import com.lordera.pwjzhz.utils.click
import com.lordera.pwjzhz.utils.isNotNull
import com.rain.crow.PhotoPick
import java.io.File

class Home1Fragment : BaseFragment() {
    private var num = 0
    private val recommendList: MutableList<PublicBean> = mutableListOf()
    private val otherList: MutableList<PublicBean> = mutableListOf()
    private val pdfList: MutableList<PublicBean> = mutableListOf()
    private val fileList: MutableList<PublicBean> = mutableListOf()
    private val ImgList: MutableList<PublicBean> = mutableListOf()
    private val CadList: MutableList<PublicBean> = mutableListOf()
    private val bookList: MutableList<PublicBean> = mutableListOf()
    private val compressList: MutableList<PublicBean> = mutableListOf()
    private val list: MutableList<PublicBean> = mutableListOf()
    override fun layoutId(): Int {
        return R.layout.layout_home_1
    }

    override fun initView() {
        // The VIP screen opens only when a token is stored; otherwise the host's getToken is
        // called instead, so this fragment must sit in a BaseActivity or the cast throws.
        view?.findViewById<ImageView>(R.id.go_vip)?.click {
            if (SaveUtil.getToken().isNotNull()){
                startActivity(Intent(activity, VipListActivity::class.java))
            }else{
                (activity as BaseActivity).getToken()
            }


        }
        // Uses the same token gate as go_vip, opening InformationActivity only when a token is
        // present.
        view?.findViewById<ImageView>(R.id.set_up)?.click {
            if (SaveUtil.getToken().isNotNull()){
                startActivity(Intent(activity, InformationActivity::class.java))
            }else{
                (activity as BaseActivity).getToken()
            }

        }
        // Opens FunctionActivity directly, with no token check and no call to initClick, so no
        // label is stored through setSdkType for this tap.
        view?.findViewById<ImageView>(R.id.home_top2)?.click {
            startActivity(Intent(activity, FunctionActivity::class.java))

        }
        view?.findViewById<ImageView>(R.id.home_top3)?.click {
            // Routes through initClick, so besides opening FileActivity with "zip" the label is
            // also saved via setSdkType.
            initClick("文件解压")

        }


        // All six home_bt buttons pass labels that fall into the PDF branch of initClick, so each
        // opens FileActivity with "pdf" and differs only in the label that setSdkType stores.
        view?.findViewById<LinearLayout>(R.id.home_bt1)?.click {
            initClick("PDF转PPT")

        }
        view?.findViewById<LinearLayout>(R.id.home_bt2)?.click {

            initClick("PDF转TXT")

        }
        view?.findViewById<LinearLayout>(R.id.home_bt3)?.click {

            initClick("PDF转Html")

        }
        view?.findViewById<LinearLayout>(R.id.home_bt4)?.click {

            initClick("PDF转Word")

        }
        view?.findViewById<LinearLayout>(R.id.home_bt5)?.click {
            initClick("PDF转Excel")

        }
        view?.findViewById<LinearLayout>(R.id.home_bt6)?.click {
            initClick("PDF转图片")

        }


    }
    /**
     * Maps a feature label to a screen by exact string match against the when branches. A label
     * matching no branch launches nothing, but it still reaches setSdkType at the end. For
     * example, "PDF转Word" starts FileActivity with file = "pdf" and then stores "PDF转Word".
     */
    private fun initClick(content: String) {
        when (content) {
            "文件解压" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "zip")
                startActivity(intent)
            }
            "图片格式转换", "图片转PDF", "图片压缩" -> {
                // Image features ask for storage management and camera together, because the
                // picker below can also take a photo with showCamera(true).
                XXPermissions.with(activity)
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        .permission(Permission.CAMERA)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                // The picker opens only when every requested permission was
                                // granted; a partial grant leaves the screen unchanged with no
                                // message.
                                if (all) {
                                    myPhotoPickConfig.Builder(activity)
                                            //全局图片加载器, 必选
                                            .imageLoader(GlideImageLoader())
                                            .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT)
                                            //设置相册Activity方式
                                            .pickMode(myPhotoPickConfig.MODE_PICK_MORE)
                                            //最大选择图片数量
                                            .maxPickSize(1)
                                            // 1: 图片
                                            .setMimeType(1)
                                            //显示效果
                                            .showCamera(true)
                                            //头像使用
                                            .clipCircle(false)
                                            .showOriginal(false)
                                            .startCompression(false)
                                            .setCallback { photos ->
                                                for (i in 0 until photos.size) {
                                                    // A photo just taken with the camera has
                                                    // cameraImagePath set and wins; otherwise the
                                                    // gallery file's originalPath is used.
                                                    path = if (photos[i].cameraImagePath != null) photos[i].cameraImagePath else photos[i].originalPath
                                                    // This inner when always assigns intent, because the
                                                    // enclosing branch only matches these three labels.
                                                    // That keeps the lateinit field from being read
                                                    // before it is set.
                                                    when (content) {
                                                        "图片格式转换" -> intent = Intent(activity, ImgShowActivity::class.java)
                                                        "图片转PDF" -> intent = Intent(activity, Img2PdfActivity::class.java)
                                                        "图片压缩" -> intent = Intent(activity, IMGCompressActivity::class.java)
                                                    }

                                                    // The file metadata from FileUtil is sent as a JSON
                                                    // string, so the receiving screen has to parse it
                                                    // back into the same type.
                                                    intent.putExtra("file", Gson().toJson(FileUtil.getFileInfoFromFile(File(path))))
                                                    intent.putExtra("isPhoto", true)

                                                    // One screen is started for each returned item, and
                                                    // maxPickSize(1) above keeps that to a single
                                                    // selection.
                                                    startActivity(intent)
                                                }
                                            }
                                            .build()
                                }
                            }

                            // never is true when the user denied the permission permanently; only
                            // then is the system permission settings page opened, and both paths
                            // show the same toast.
                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                if (never) {
                                    PhotoPick.toast("请打开存储权限")
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(activity, permissions)
                                } else {
                                    PhotoPick.toast("请打开存储权限")
                                }
                            }
                        })

            }
            "视频压缩" -> {
                // Video compression asks only for storage, since showCamera(false) below means the
                // picker never records new media.
                XXPermissions.with(activity)
                        .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                                if (all) {
                                    myPhotoPickConfig.Builder(activity)
                                            //全局图片加载器, 必选
                                            .imageLoader(GlideImageLoader())
                                            .spanCount(myPhotoPickConfig.GRID_SPAN_COUNT)
                                            //设置相册Activity方式
                                            .pickMode(myPhotoPickConfig.MODE_PICK_MORE)
                                            //最大选择图片数量
                                            .maxPickSize(1)
                                            // 2: 视频
                                            .setMimeType(2)
                                            //显示效果
                                            .showCamera(false)
                                            //头像使用
                                            .clipCircle(false)
                                            .showOriginal(false)
                                            .startCompression(false)
                                            .setCallback { photos ->
                                                for (i in 0 until photos.size) {
                                                    path = if (photos[i].cameraImagePath != null) photos[i].cameraImagePath else photos[i].originalPath
                                                    // Unlike the image branch, the target screen is
                                                    // fixed here, so intent is assigned unconditionally
                                                    // on each item.
                                                    intent = Intent(activity, VideoCompressActivity::class.java)

                                                    // Uses the same JSON file-info handoff as the image
                                                    // features, with isPhoto set to true even though the
                                                    // item is a video.
                                                    intent.putExtra("file", Gson().toJson(FileUtil.getFileInfoFromFile(File(path))))
                                                    intent.putExtra("isPhoto", true)

                                                    startActivity(intent)
                                                }
                                            }
                                            .build()
                                }
                            }

                            override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                                if (never) {
                                    PhotoPick.toast("请打开存储权限")
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(activity, permissions)
                                } else {
                                    PhotoPick.toast("请打开存储权限")
                                }
                            }
                        })
            }
            "电子书转PDF" -> {
                // The three e-book labels each map to their own category code: "book3" for PDF,
                // "book1" for TXT and "book2" for Word.
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "book3")
                startActivity(intent)
            }
            "CAD转图片", "CAD转PDF", "CAD转DWF", "CAD版本转换" -> {
                // All four CAD operations share the "cad" category, so FileActivity receives no
                // hint of which one was chosen beyond what setSdkType records.
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "cad")
                startActivity(intent)
            }
            "电子书转TXT" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "book1")
                startActivity(intent)
            }
            "电子书转Word" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "book2")
                startActivity(intent)
            }
            "WPS转PDF" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "wps")
                startActivity(intent)
            }
            "XPS转PDF" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "xps")
                startActivity(intent)
            }
            "TXT转PDF" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "txt")
                startActivity(intent)
            }
            "Excel转PDF", "Excel转图片" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "xls")
                startActivity(intent)
            }
            "Word压缩", "Word转图片", "Word转PDF" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "word")
                startActivity(intent)
            }
            "PPT转图片", "PPT压缩", "PPT转PDF" -> {
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "ppt")
                startActivity(intent)
            }
            "PDF转PPT", "PDF压缩", "PDF转Excel", "PDF转Word", "PDF转Html", "PDF转TXT", "PDF转图片", "PDF拆分"
                , "文档阅读", "PDF转CAD", "PDF图片获取", "PDF旋转"
            -> {

                // Every label in this branch opens FileActivity with the single category "pdf";
                // the exact operation is stored only through setSdkType below.
                val intent = Intent(activity, FileActivity::class.java)
                intent.putExtra("file", "pdf")
                startActivity(intent)

            }






        }
        // Runs synchronously for every call, including unmatched labels. For permission-gated
        // features it runs before the user grants access or picks a file, so the label is saved
        // even if the flow is cancelled.
        SaveUtil.setSdkType(content)
    }


    override fun initData() {
    }

    companion object {
        /**
         * Returns a new fragment with no arguments, so each instance starts with empty lists, an
         * empty path and an unset intent.
         */
        fun newInstance(): Home1Fragment {
            return Home1Fragment()
        }
    }

    override fun start() {

    }

    /**
     * Written only inside the picker callbacks and read right after in the same loop step, so it
     * holds the last intent launched.
     */
    private lateinit var intent: Intent
    /**
     * Overwritten for each picked item, so after a callback it holds the path of the last item
     * handled.
     */
    private var path = ""
    /**
     * The adapter is created when the fragment is constructed, not in initView, so it exists
     * before any view is inflated.
     */
    private var recommendAdapter: FunctionAdapter = FunctionAdapter()


}
