/*
 * Click handler that asks MyFirebaseAPI.getMyGroup for a group id. It then opens
 * LeaderboardActivity with that id under the idGroup extra.
 */
package com.example.angel.metrosalud

import android.content.Intent
import android.view.View

import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI

internal class MyGroupClickListener(private val activity: AchievementActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // Nothing opens until onGetMyGroup fires, so a click that never gets a group id starts no
        // activity.
        MyFirebaseAPI(activity).getMyGroup(object: MyCallback {
            override fun onGetMyGroup(idGroup: String) {
                val intent = Intent(activity, LeaderboardActivity::class.java)
                intent.putExtra("idGroup", idGroup)
                activity.startActivity(intent)
            }
        })
    }

}
