package com.pelvevan.design_system.atom

import android.net.Uri
import androidx.annotation.DrawableRes

/**
 * Where an icon comes from: a remote image or a bundled drawable.
 */
sealed class IconSource<T>(val source: T) {

    class Remote(uri: Uri) : IconSource<Uri>(uri)

    class Resource(@DrawableRes id: Int) : IconSource<Int>(id)
}
