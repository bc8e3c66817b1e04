package com.gushenge.core.config

object AppConfig {
    const val titleKey = "title"
    const val urlKey = "url"
}
