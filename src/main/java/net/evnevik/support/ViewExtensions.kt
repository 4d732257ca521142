@file:JvmName("ViewExtensions")

package net.evnevik.support

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import net.evnevik.support.glide.GlideRequestBuilder

// Extension-function forms of the static helpers in ViewExtensionsKt, for the Kotlin callers.

fun View.fadeIn() = ViewExtensionsKt.fadeIn(this)

/**
 * Each wrapper passes its receiver as the first argument and returns what the helper returns.
 */
fun View.fadeOut() = ViewExtensionsKt.fadeOut(this)

fun View.hide() = ViewExtensionsKt.hide(this)

fun View.show() = ViewExtensionsKt.show(this)

fun View.makeInvisible() = ViewExtensionsKt.makeInvisible(this)

/**
 * The enabled flag is forwarded unchanged; how the change is animated is up to the helper.
 */
fun View.setEnabledAnimated(enabled: Boolean) = ViewExtensionsKt.setEnabledAnimated(this, enabled)

fun ImageView.loadResource(resId: Int) = ViewExtensionsKt.loadResource(this, resId)

fun ImageView.loadImage(url: String) = ViewExtensionsKt.loadImage(this, url)

/**
 * The block adjusts the request (crop, animation, listener) before it goes into the view.
 */
fun ImageView.loadImage(url: String, block: GlideRequestBuilder<Drawable>.() -> Unit) =
        ViewExtensionsKt.loadImage(this, url, block)
