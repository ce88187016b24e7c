package com.example.angel.metrosalud.myUI

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.example.angel.metrosalud.databinding.ItemLoadingBinding

/**
 * Wait dialog shown during remote calls. It is built lazily, so it can be created before the
 * activity's onCreate; isDismiss may be called from any thread and when nothing shows.
 */
class LoadingDialog(private val activity: Activity) {

    private var dialog: AlertDialog? = null

    fun startLoading() {
        val binding = ItemLoadingBinding.inflate(activity.layoutInflater)
        dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        dialog?.show()
    }

    fun isDismiss() {
        activity.runOnUiThread { dialog?.dismiss() }
    }
}
