package com.lordera.pwjzhz.constant

object ApiConfig {
    /** The API's address, a setting: -Dapi.url=..., or set here (the stand-in server of stubs/). */
    var baseUrl: String = System.getProperty("api.url", "http://127.0.0.1:8080")

    /**
     * These are getters, so a later change to baseUrl reaches every address at once.
     */
    val login get() = "$baseUrl/api/login"
    val requestUserDetail get() = "$baseUrl/api/user/detail"
    val requestUserEdit get() = "$baseUrl/api/user/edit"
    val sendCode get() = "$baseUrl/api/sms/send"
}
