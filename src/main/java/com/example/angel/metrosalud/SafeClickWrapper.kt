/*
 * Function wrapper that passes each click straight to the wrapped onSafeClick handler.
 */
package com.example.angel.metrosalud

import android.view.View

internal class SafeClickWrapper(private val onSafeClick: (View) -> Unit) : (View) -> Unit {

    override fun invoke(v: View) {
        onSafeClick(v)
    }

}
