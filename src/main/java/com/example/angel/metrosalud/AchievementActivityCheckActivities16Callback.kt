package com.example.angel.metrosalud

import android.widget.Toast

import com.example.angel.metrosalud.myFirebase.MyCallback

internal class AchievementActivityCheckActivities16Callback(private val outer: AchievementActivityCheckActivities16) :
    MyCallback {
    /**
     * update reports whether the points write succeeded; only the failure branch dismisses the
     * loading indicator here before showing the error toast.
     */
    override fun onUpdatePointsAndTotalPoints(update: Boolean) {
        if (update) {
            outer.activity.showAchievementMessage("bronze")
        } else {
            outer.activity.loading.isDismiss()
            Toast.makeText(
                outer.activity,
                "Se ha producido un error actualizando sus puntos",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
