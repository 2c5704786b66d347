/*
 * Packs a file's name, path and byte length into a FileInfo; a missing file reports length 0.
 */
package com.lordera.pwjzhz.utils

import com.lordera.pwjzhz.bean.FileInfo
import java.io.File

object FileUtil {
    fun getFileInfoFromFile(file: File) = FileInfo(file.name, file.path, file.length())
}
