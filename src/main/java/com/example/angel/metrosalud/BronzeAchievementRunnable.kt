/*
 * Awards the bronze tier when run: ticks its checkbox, stores a 25-point Achievement through
 * MyFirebaseAPI and hides the Strava button; the callback then shows the bronze message or, on
 * failure, dismisses loading and shows an error toast.
 */
package com.example.angel.metrosalud

import android.view.View
import android.widget.Toast

import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

internal class BronzeAchievementRunnable(private val activity:AchievementActivity,private val date:String) : Runnable {
    override fun run() {
        //marcar como completado
        activity.binding.ivCheckBronze.setImageResource(android.R.drawable.checkbox_on_background)
        //update database
        val achievement = Achievement(activity.data.name, "bronze", date, "25")
        // Total sent is current totalPoints plus 25, e.g. 40 becomes 65; a null idGrupo throws
        // here before anything is stored.
        MyFirebaseAPI(activity).updatePoints(achievement, activity.indexOfParada, activity.alumno.idGrupo!!,
            activity.totalPoints+25, object : MyCallback {
                override fun onUpdatePointsAndTotalPoints(b: Boolean) {
                    if(b){
                        activity.showAchievementMessage("bronze")
                    }else{
                        activity.loading.isDismiss()
                        Toast.makeText(activity,"Se ha producido un error actualizando sus puntos", Toast.LENGTH_LONG).show()
                    }
                }
            })
        // Hidden whatever the update's outcome.
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
