/*
 * Ticks the bronze checkbox and submits a bronze Achievement worth 25 points through
 * MyFirebaseAPI, with BronzeMedalCallback handling the result; the Strava button is hidden
 * whatever the outcome.
 */
package com.example.angel.metrosalud

import android.view.View

import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

internal class BronzeMedalRunnable(val activity: AchievementActivity, private val date: String) :
    Runnable {
    override fun run() {
        activity.binding.ivCheckBronze.setImageResource(android.R.drawable.checkbox_on_background)
        val achievement = Achievement(activity.data.name, "bronze",
            date, "25")
        val myFirebase = MyFirebaseAPI(activity)
        // The new total is computed here, so 200 becomes 225; the !! throws if the student's group
        // id is null.
        myFirebase.updatePoints(
            achievement, activity.indexOfParada, activity.alumno.idGrupo!!,
            activity.totalPoints + 25,
            BronzeMedalCallback(this)
        )
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
