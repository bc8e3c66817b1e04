// Stand-in for RVDivider's builder: r() spaces a GridLayoutManager's cells and paints the gaps.
package com.littlejerk.rvdivider.b

import android.content.Context
import android.graphics.*
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class b(private val context: Context) {
    private var dp = 0f
    private val colors = IntArray(3)
    private var edge = false
    private var painted = false

    fun N(gapDp: Float) = apply { dp = gapDp }
    fun C(columnColor: Int) = apply { colors[0] = columnColor }
    fun G(rowColor: Int) = apply { colors[1] = rowColor }
    fun P(edgeColor: Int) = apply { colors[2] = edgeColor }
    fun M(includeEdge: Boolean) = apply { edge = includeEdge }
    fun V(paint: Boolean) = apply { painted = paint }

    fun r() = object : RecyclerView.ItemDecoration() {
        val gap = (dp * context.resources.displayMetrics.density).toInt()
        val paint = Paint()

        override fun getItemOffsets(out: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lm = parent.layoutManager as GridLayoutManager
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            val n = lm.spanCount
            val firstRow = lm.spanSizeLookup.getSpanGroupIndex(parent.getChildAdapterPosition(view), n) == 0
            if (edge) out.set(gap - lp.spanIndex * gap / n, if (firstRow) gap else 0, (lp.spanIndex + lp.spanSize) * gap / n, gap)
            else out.set(lp.spanIndex * gap / n, if (firstRow) 0 else gap, gap - (lp.spanIndex + lp.spanSize) * gap / n, 0)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            if (!painted) return
            c.drawColor(colors[if (edge) 2 else 1])
            val box = Rect()
            for (i in 0 until parent.childCount) {
                val v = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(v, box)
                paint.color = colors[1]
                c.drawRect(Rect(box.left, box.top, box.right, v.top), paint)
                paint.color = colors[0]
                c.drawRect(Rect(box.left, v.top, box.right, v.bottom), paint)
            }
        }
    }
}
