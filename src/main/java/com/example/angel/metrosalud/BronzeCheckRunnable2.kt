/*
 * Same flow as the other bronze runnable: ticks the bronze check, sends a 25-point bronze
 * Achievement plus the raised total to MyFirebaseAPI, then lets the callback pick the message.
 */
package com.example.angel.metrosalud

import android.view.View
import android.widget.Toast
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

class BronzeCheckRunnable2(private val activity: AchievementActivity, private val date: String)
 : Runnable {
    override fun run() {
        activity.binding.ivCheckBronze.setImageResource(android.R.drawable.checkbox_on_background)
        // update points
        // extra 25 points to add
        val extra = Achievement(activity.data.name, "bronze", date, "25")
        val myFirebase = MyFirebaseAPI(activity)

        myFirebase.updatePoints(
            extra,
            activity.indexOfParada,
            activity.alumno.idGrupo!!,
            activity.totalPoints + 25,
            object: MyCallback {
                override fun onUpdatePointsAndTotalPoints(bool: Boolean) {
                    if (bool)
                        activity.showAchievementMessage("bronze")

                    else {
                        // On failure the loading indicator is dismissed and a long toast replaces
                        // the achievement message.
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
