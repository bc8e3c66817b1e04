package com.tellerel.core.utils

import android.view.View
import com.kingja.loadsir.core.LoadService

object LoadSirUtils {
    /** Lays a loading view over [view] until the service's h(); tapping it calls [onReload]. */
    fun register(view: View, onReload: () -> Unit) = LoadService<Any>(view, onReload)

    fun showLoading(service: LoadService<Any>) = service.showLoading()
}
