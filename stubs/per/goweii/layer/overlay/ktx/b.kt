// Stand-in for the Layer library's overlay settings: the stand-in keeps only s, the view.
package per.goweii.layer.overlay.ktx

import android.view.View
import per.goweii.layer.overlay.b as Layer

object b {
    fun s(layer: Layer, view: View) = layer.apply { this.view = view }
    fun z(layer: Layer, value: Int) = layer
    fun m(layer: Layer, value: Float) = layer
    fun n(layer: Layer, value: Float) = layer
    fun a(layer: Layer, value: Float) = layer
    fun b(layer: Layer, value: Float) = layer
    fun c(layer: Layer, value: Float) = layer
    fun e(layer: Layer, value: Float) = layer
    fun f(layer: Layer, value: Long) = layer
    fun g(layer: Layer, value: Float) = layer
    fun h(layer: Layer, value: Float) = layer
}
