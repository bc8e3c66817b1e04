/*
 * Holds an app bar listener that turns raw scroll offsets into three states and reports only
 * changes between them.
 */
package com.tellerel.core.activities

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class GameDetailActivity : BaseActivity() {
    /** Tells each change of state: expanded at offset 0, collapsed at the whole scroll range. */
    abstract class OffsetListener : AppBarLayout.OnOffsetChangedListener {
        enum class State { EXPANDED, COLLAPSED, INTERMEDIATE }

        /**
         * This is null until the first offset arrives, so the first callback always reports a
         * state.
         */
        private var state: State? = null

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val now = when {
                verticalOffset == 0 -> State.EXPANDED
                // Example: with a scroll range of 300, an offset of -300 gives COLLAPSED, -150
                // gives INTERMEDIATE, and 0 gives EXPANDED.
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
                else -> State.INTERMEDIATE
            }
            if (now != state) onStateChanged(appBarLayout, now)
            state = now
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
    }
}
