/*
 * Handles the result of the gold points update started by CheckGoldRunnable. On success it shows
 * the gold achievement message; on failure it calls loading.isDismiss() and shows a long error
 * toast.
 */
package com.example.angel.metrosalud

import android.widget.Toast
import com.example.angel.metrosalud.myFirebase.MyCallback

/**
 * Keeps the runnable so it can reach its public activity when the result arrives.
 */
class CheckGoldCallback(private val runnable: CheckGoldRunnable): MyCallback {
    override fun onUpdatePointsAndTotalPoints(success: Boolean) {
        if (success){
            runnable.activity.showAchievementMessage("gold")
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
