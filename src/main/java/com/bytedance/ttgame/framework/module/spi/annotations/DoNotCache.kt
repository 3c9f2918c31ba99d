/*
 * Marks a service class whose instances ModuleManager.getService returns but never caches.
 */
package com.bytedance.ttgame.framework.module.spi.annotations

import androidx.annotation.Keep

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention

@Keep
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DoNotCache
