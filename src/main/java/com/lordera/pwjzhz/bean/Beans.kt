/*
 * Plain data holders: a feature name, the user-detail and edit replies, and a file's name, path
 * and size.
 */
package com.lordera.pwjzhz.bean

class PublicBean(val name: String)

class UserDetailBean(val status: Int, val data: Data?) {
    class Data(val name: String?, val mobile: String?, val id_code: String?, val member_time: String?)
}

class UserEdit(val status: Int)

class FileInfo(val fileName: String, val filePath: String, val fileSize: Long)
