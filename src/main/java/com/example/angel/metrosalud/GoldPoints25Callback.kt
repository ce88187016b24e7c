package com.example.angel.metrosalud

import android.widget.Toast
import com.example.angel.metrosalud.myFirebase.MyCallback

/**
 * Muestra un mensaje al usuario de que ha obtenido el logro de oro.
 * Si se produce un fallo, muestra un mensaje al usuario avisando de dicho fallo.
 */
class GoldPoints25Callback(private val runnable: GoldPoints25Runnable) : MyCallback {
    /**
     * On success the loading dialog is not dismissed here. Only a failed update closes it, before
     * the warning toast.
     */
    override fun onUpdatePointsAndTotalPoints(success: Boolean) {
        if (success) {
            runnable.activity.showAchievementMessage("gold")
        } else{
            runnable.activity.loading.isDismiss()
            Toast.makeText(runnable.activity, "Se ha producido un error actualizando sus puntos", Toast.LENGTH_LONG).show()
        }
    }
}
