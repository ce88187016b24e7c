/*
 * Ticks the gold checkbox and submits a gold Achievement worth 100 points through MyFirebaseAPI,
 * with GoldMedalCallback handling the result; the Strava button is hidden whatever the outcome.
 */
package com.example.angel.metrosalud

import android.view.View

import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

internal class GoldMedalRunnable(val activity: AchievementActivity, private val date: String) :
    Runnable {
    override fun run() {
        activity.binding.ivCheckGold.setImageResource(android.R.drawable.checkbox_on_background)
        val achievement = Achievement(activity.data.name, "gold",
            date, "100")
        val myFirebase = MyFirebaseAPI(activity)
        // The new total is computed here, so 200 becomes 300; the !! throws if the student's group
        // id is null.
        myFirebase.updatePoints(
            achievement, activity.indexOfParada, activity.alumno.idGrupo!!,
            activity.totalPoints + 100,
            GoldMedalCallback(this)
        )
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
