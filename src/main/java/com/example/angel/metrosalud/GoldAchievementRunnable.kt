/*
 * Awards the gold tier when run, following the same steps as the bronze runnable with 100 points:
 * ticks the gold checkbox, stores the Achievement through MyFirebaseAPI, and the callback shows
 * the gold message or dismisses loading with an error toast.
 */
package com.example.angel.metrosalud

import android.view.View
import android.widget.Toast

import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

internal class GoldAchievementRunnable(private val activity:AchievementActivity, private val date:String) :Runnable{
    override fun run() {
        activity.binding.ivCheckGold.setImageResource(android.R.drawable.checkbox_on_background)
        //update database
        val achievement = Achievement(activity.data.name, "gold", date, "100")
        // Total sent is current totalPoints plus 100, e.g. 40 becomes 140; a null idGrupo throws
        // here.
        MyFirebaseAPI(activity).updatePoints(achievement, activity.indexOfParada, activity.alumno.idGrupo!!,
            activity.totalPoints+100, object : MyCallback {
                override fun onUpdatePointsAndTotalPoints(b: Boolean) {
                    if(b){
                        activity.showAchievementMessage("gold")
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
