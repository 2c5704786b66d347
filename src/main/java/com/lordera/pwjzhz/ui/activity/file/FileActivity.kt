/*
 * Toolbar screen titled with the saved feature name that lists, as "name  size" rows, every file
 * under external storage whose extension matches the intent's "file" extra, ignoring case.
 */
package com.lordera.pwjzhz.ui.activity.file

import android.os.Environment
import android.text.format.Formatter
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.lordera.pwjzhz.R
import com.lordera.pwjzhz.base.TitleActivity
import com.lordera.pwjzhz.utils.FileUtil
import com.lordera.pwjzhz.utils.SaveUtil

/** Lists the files on external storage of the type that the "file" extra names (pdf, zip, ...). */
class FileActivity : TitleActivity() {
    override fun layoutId(): Int = R.layout.activity_file

    override fun initView() {
        // Keeps the back button that TitleActivity wires.
        super.initView()
        // BaseActivity's onCreate set the label before calling initView, so this assignment wins;
        // an unsaved type shows "".
        findViewById<TextView>(R.id.toolbar_title).text = SaveUtil.getSdkType()
        // If the extra is missing, type is null and no extension equals it, so the list is empty.
        val type = intent.getStringExtra("file")
        // walk() recurses into subfolders on the main thread: a.pdf and docs/b.pdf are both
        // listed, and c.txt is not.
        val rows = Environment.getExternalStorageDirectory().walk()
            .filter { it.isFile && it.extension.equals(type, true) }
            .map { FileUtil.getFileInfoFromFile(it) }
            .map { "${it.fileName}  ${Formatter.formatFileSize(this, it.fileSize)}" }
            .toList()
        findViewById<ListView>(R.id.list).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, rows)
    }
}
