/*
 * Runs onSafeCLick only if at least defaultInterval milliseconds (1000 by default) have passed
 * since the last accepted click. For example, clicks at 0, 400 and 1200 ms run at 0 and 1200.
 */
package com.example.angel.metrosalud.adapters

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastTimeClicked: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
