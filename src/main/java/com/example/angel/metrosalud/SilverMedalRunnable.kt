/*
 * Ticks the silver checkbox and submits a silver Achievement worth 50 points through
 * MyFirebaseAPI, with SilverMedalCallback handling the result; the Strava button is hidden
 * whatever the outcome.
 */
package com.example.angel.metrosalud

import android.view.View

import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

internal class SilverMedalRunnable(val activity: AchievementActivity, private val date: String) :
    Runnable {
    override fun run() {
        activity.binding.ivCheckSilver.setImageResource(android.R.drawable.checkbox_on_background)
        val achievement = Achievement(activity.data.name, "silver",
            date, "50")
        val myFirebase = MyFirebaseAPI(activity)
        // The new total is computed here, so 200 becomes 250; the !! throws if the student's group
        // id is null.
        myFirebase.updatePoints(
            achievement, activity.indexOfParada, activity.alumno.idGrupo!!,
            activity.totalPoints + 50,
            SilverMedalCallback(this)
        )
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
