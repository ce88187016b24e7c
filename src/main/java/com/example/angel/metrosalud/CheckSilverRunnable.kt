/*
 * Marks the silver tier as reached. run() ticks the silver checkbox and sends a 50-point silver
 * Achievement through MyFirebaseAPI.updatePoints. It then hides the Strava button, and
 * CheckSilverCallback handles the reported result.
 */
package com.example.angel.metrosalud

import android.view.View
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

class CheckSilverRunnable(
    val activity: AchievementActivity,
    private val date: String
) : Runnable {
    override fun run() {
        activity.binding.ivCheckSilver.setImageResource(android.R.drawable.checkbox_on_background)
        val achievement = Achievement(
            activity.data.name,
            "silver",
            date,
            "50"
        )
        val myFirebaseAPI = MyFirebaseAPI(activity)
        // Passes the new total already summed, so a totalPoints of 25 becomes 75, matching the
        // "50" stored in the Achievement. idGrupo!! throws if alumno.idGrupo is null.
        myFirebaseAPI.updatePoints(
            achievement,
            activity.indexOfParada,
            activity.alumno.idGrupo!!,
            activity.totalPoints + 50,
            CheckSilverCallback(
                this@CheckSilverRunnable
            )
        )
        // This line runs however the update later turns out, since it sits outside the callback.
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
