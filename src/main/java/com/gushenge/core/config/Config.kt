package com.gushenge.core.config

object AppConfig {
    const val titleKey = "title"
    const val urlKey = "url"
}

object ServerConfig {
    /** The API address, from the system property "server"; this machine unless set. */
    val host: String = System.getProperty("server", "http://127.0.0.1:8787/")
    /** A news page is shareUrl + its id. */
    val shareUrl = host + "news?id="
}
