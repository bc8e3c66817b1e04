// Stand-in for RVDivider's builder: r() spaces a GridLayoutManager's cells and paints the gaps.
package com.littlejerk.rvdivider.b

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class b(private val context: Context) {
    private var dp = 0f
    private val colors = IntArray(3)
    private var edge = false
    private var painted = false

    fun N(gapDp: Float) = apply { dp = gapDp }
    /** Colour between columns. */
    fun C(color: Int) = apply { colors[0] = color }
    /** Colour between rows. */
    fun G(color: Int) = apply { colors[1] = color }
    /** Colour of the outer edge. */
    fun P(color: Int) = apply { colors[2] = color }
    /** Whether the grid gets a gap around its outer edge too. */
    fun M(include: Boolean) = apply { edge = include }
    /** Whether the gaps are painted or left empty. */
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
            val w = parent.width.toFloat()
            val h = parent.height.toFloat()
            val g = gap.toFloat()
            paint.color = colors[1]
            c.drawRect(0f, 0f, w, h, paint)
            paint.color = colors[0]
            val box = Rect()
            for (i in 0 until parent.childCount) {
                val v = parent.getChildAt(i)
                parent.getDecoratedBoundsWithMargins(v, box)
                c.drawRect(box.left.toFloat(), v.top.toFloat(), box.right.toFloat(), v.bottom.toFloat(), paint)
            }
            if (!edge) return
            paint.color = colors[2]
            for (r in listOf(RectF(0f, 0f, w, g), RectF(0f, h - g, w, h), RectF(0f, 0f, g, h), RectF(w - g, 0f, w, h))) c.drawRect(r, paint)
        }
    }
}
