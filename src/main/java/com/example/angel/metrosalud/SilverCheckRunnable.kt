/*
 * When run, ticks the silver check, asks MyFirebaseAPI to store a 50-point silver Achievement
 * together with the raised total, and reports the result through AchievementActivity.
 */
package com.example.angel.metrosalud

import android.view.View
import android.widget.Toast
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

class SilverCheckRunnable(private val activity: AchievementActivity,
                          private val date: String)
    : Runnable
{
    override fun run() {
        activity.binding.ivCheckSilver.setImageResource(android.R.drawable.checkbox_on_background)
        // update points
        // extra 50 points to add
        val extra = Achievement(activity.data.name, "silver", date, "50")
        val myFirebase = MyFirebaseAPI(activity)

        myFirebase.updatePoints(
            extra,
            activity.indexOfParada,
            activity.alumno.idGrupo!!,
            activity.totalPoints + 50,
            object: MyCallback {
                override fun onUpdatePointsAndTotalPoints(bool: Boolean) {
                    if (bool)
                        activity.showAchievementMessage("silver")
                    else {
                        // A false result dismisses the loading indicator and shows a long error
                        // toast in place of the silver message.
                        activity.loading.isDismiss()
                        Toast.makeText(
                            activity,
                            "Se ha producido un error actualizando sus puntos",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        )

        // hide the strava button
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
