/*
 * Shared do-nothing (Int) -> Unit for calls whose integer result is ignored.
 */
package com.tellerel.core.pager.community.adapter

class EmptyIntCallback private constructor() : (Int) -> Unit {
    override fun invoke(p1: Int) {
        consume(p1)
    }
    fun consume(i: Int) {}

    companion object {
        val instance: EmptyIntCallback = EmptyIntCallback()
    }
}
