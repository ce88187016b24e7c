/*
 * Handles the result of the bronze points update started by CheckBronzeRunnable. On success it
 * shows the bronze achievement message; on failure it calls loading.isDismiss() and shows a long
 * error toast.
 */
package com.example.angel.metrosalud

import android.widget.Toast
import com.example.angel.metrosalud.myFirebase.MyCallback

/**
 * Keeps the runnable so it can reach its public activity when the result arrives.
 */
class CheckBronzeCallback(private val runnable: CheckBronzeRunnable): MyCallback {
    override fun onUpdatePointsAndTotalPoints(success: Boolean) {
        if (success){
            runnable.activity.showAchievementMessage("bronze")
        }else{
            runnable.activity.loading.isDismiss()
            Toast.makeText(
                runnable.activity,
                "Se ha producido un error actualizando sus puntos",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
