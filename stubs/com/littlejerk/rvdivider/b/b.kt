// Stand-in for RVDivider's builder: r() spaces and paints the gaps between a grid's cells (no outer edge).
package com.littlejerk.rvdivider.b

import android.content.Context
import android.graphics.*
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class b(private val context: Context) {
    private var dp = 0f
    private var columnColor = 0
    private var rowColor = 0
    private var painted = false

    fun N(gapDp: Float) = apply { dp = gapDp }
    fun C(columnColor: Int) = apply { this.columnColor = columnColor }
    fun G(rowColor: Int) = apply { this.rowColor = rowColor }
    fun P(edgeColor: Int) = this
    fun M(includeEdge: Boolean) = this
    fun V(paint: Boolean) = apply { painted = paint }

    fun r() = object : RecyclerView.ItemDecoration() {
        val gap = (dp * context.resources.displayMetrics.density).toInt()
        val paint = Paint()

        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lm = parent.layoutManager as GridLayoutManager
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            val n = lm.spanCount
            val firstRow = lm.spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), n) == 0
            out.set(lp.spanIndex * gap / n, if (firstRow) 0 else gap, gap - (lp.spanIndex + lp.spanSize) * gap / n, 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (!painted) return
            c.drawColor(rowColor)
            paint.color = columnColor
            val box = Rect()
            for (i in 0 until parent.childCount) {
                val v = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(v, box)
                c.drawRect(Rect(box.left, v.top, box.right, v.bottom), paint)
            }
        }
    }
}
