package com.tellerel.core.activities

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class GameDetailActivity : BaseActivity() {
    /** Tells when the app bar turns expanded (offset 0), collapsed (the whole scroll range) or in between. */
    abstract class OffsetListener : AppBarLayout.OnOffsetChangedListener {
        enum class State { EXPANDED, COLLAPSED, INTERMEDIATE }

        private var state: State? = null

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val now = when {
                verticalOffset == 0 -> State.EXPANDED
                abs(verticalOffset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
                else -> State.INTERMEDIATE
            }
            if (now != state) {
                state = now
                onStateChanged(appBarLayout, now)
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
    }
}
