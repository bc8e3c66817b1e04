package com.gushenge.core.beans

/** A photo of the picker grid; isAdd marks the add tile. */
class PhotoBean(val isAdd: Boolean, val url: String)
