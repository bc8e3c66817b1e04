// Stand-in for the Layer library's overlay settings: s sets the view; the stand-in keeps no other setting.
package per.goweii.layer.overlay.ktx

import android.view.View

object b {
    fun s(layer: per.goweii.layer.overlay.b, view: View) = layer.apply { this.view = view }
    fun z(layer: per.goweii.layer.overlay.b, value: Int) = layer
    fun m(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun n(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun a(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun b(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun c(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun e(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun f(layer: per.goweii.layer.overlay.b, value: Long) = layer
    fun g(layer: per.goweii.layer.overlay.b, value: Float) = layer
    fun h(layer: per.goweii.layer.overlay.b, value: Float) = layer
}
