/*
 * Marks the bronze tier as reached. run() ticks the bronze checkbox and sends a 25-point bronze
 * Achievement through MyFirebaseAPI.updatePoints. It then hides the Strava button, and
 * CheckBronzeCallback handles the reported result.
 */
package com.example.angel.metrosalud

import android.view.View
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

class CheckBronzeRunnable(val activity: AchievementActivity, private val date: String) : Runnable {
    override fun run() {
        activity.binding.ivCheckBronze.setImageResource(android.R.drawable.checkbox_on_background)
        val achievement = Achievement(
            activity.data.name,
            "bronze",
            date,
            "25"
        )
        val myFirebaseAPI = MyFirebaseAPI(activity)
        // Passes the new total already summed, so a totalPoints of 100 becomes 125, matching the
        // "25" stored in the Achievement. idGrupo!! throws if alumno.idGrupo is null.
        myFirebaseAPI.updatePoints(
            achievement,
            activity.indexOfParada,
            activity.alumno.idGrupo!!,
            activity.totalPoints + 25,
            CheckBronzeCallback(
                this@CheckBronzeRunnable
            )
        )
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
