package com.bytedance.ttgame.framework.module.util

/** This build is the international flavor. */
val isI18nFlavor: Boolean = true

fun isCnFlavor(): Boolean = !isI18nFlavor
