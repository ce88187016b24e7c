/*
 * Starts the StravaStub server from stubs/strava/activities.json, relative to the working
 * directory. It then asks the package manager for the launcher intent and launches that activity
 * under Robolectric. Finally it prints the activity's title and every visible text in its window.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command: the host's part that Robolectric leaves out, then the manifest's
 * launcher activity, and what its first screen shows.
 */
class AppHost : AppTest() {

    @Test
    fun start() {
        val strava = startStrava(Files.readString(Paths.get("stubs/strava/activities.json")))
        println("Strava stand-in at ${strava.url()}")
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the run if the manifest declares no launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activity = launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        println("== ${activity.title}")
        show(activity.window.decorView)
    }

    private fun show(view: View) {
        if (view.visibility != View.VISIBLE) return
        // The walk is depth first and skips a hidden view together with all its children. Text and
        // hint are joined by " / ", with empty ones left out, so an empty field prints only its
        // hint.
        if (view is TextView) println(listOf(view.text, view.hint).filter { !it.isNullOrEmpty() }.joinToString(" / "))
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
