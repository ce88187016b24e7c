package com.example.angel.metrosalud

import android.view.View
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

/**
 * Runnable que ejecuta distintas acciones si el usuario ha alcanzado el nivel de oro.
 * Estas acciones son actualización de iconos, nuevo logro y nuevos puntos.
 * Ejecuta en otro callback una acción llamada GoldPoints100Callback
 * El constructor recibe la actividad y la fecha.
 */
class GoldPoints100Runnable(val activity: AchievementActivity, private val date: String) : Runnable {

    /**
     * The gold icon and the hidden Strava button stay as set even if the update fails. idGrupo
     * must be non-null, or this throws before anything is sent.
     */
    override fun run() {
        //cambiar iconos
        activity.binding.ivCheckGold.setImageResource(android.R.drawable.checkbox_on_background)
        //actualizar logros
        val achivement = Achievement(activity.data.name, "gold", date, "100")
        // The full new total is sent, not the gain: 40 points are stored as 140.
        val myFirebaseAPI = MyFirebaseAPI(activity)
        //actualizar puntos y logros
        myFirebaseAPI.updatePoints(achivement, activity.indexOfParada, activity.alumno.idGrupo!!,activity.totalPoints+100, GoldPoints100Callback(this))
        //desaparecer botón de strava
        activity.binding.imbBtnStrava.visibility = View.GONE
    }
}
