/*
 * Handles the result of the points update that SilverMedalRunnable starts: on success it shows the
 * silver achievement message, and on failure it dismisses the loading indicator and shows a long
 * error toast.
 */
package com.example.angel.metrosalud

import android.widget.Toast

import com.example.angel.metrosalud.myFirebase.MyCallback

internal class SilverMedalCallback(private val runnable: SilverMedalRunnable) :
    MyCallback {
    override fun onUpdatePointsAndTotalPoints(update: Boolean) {
        if (update) {
            runnable.activity.showAchievementMessage("silver")
        } else {
            runnable.activity.loading.isDismiss()
            Toast.makeText(
                runnable.activity,
                "Se ha producido un error actualizando sus puntos",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
