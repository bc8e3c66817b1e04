/*
 * Common base for the app's activities; it adds no behaviour to AppCompatActivity.
 */
package com.tellerel.core.activities

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
