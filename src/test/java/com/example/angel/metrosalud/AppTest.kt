/*
 * Base class for the Robolectric tests. Before each test it signs out of Firebase Auth, removes
 * the whole database and sets up Picasso's provider. After each test it stops any Strava server
 * that was started. Its helpers drive screens, read what they show and seed accounts, groups and
 * stations. Firebase listeners run when the main looper is idled, so the helpers that touch
 * Firebase call idle() before returning. Work on network threads needs waitFor instead.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Group
import com.example.angel.metrosalud.data.Parada
import com.example.angel.metrosalud.data.Profesor
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.PicassoProvider
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stravastub.StravaStub

/** Shared steps of the tests: an empty database, the host's Picasso provider, the main looper idled. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Set only by startStrava. Null means there is no server to stop after the test.
     */
    private var strava: StravaStub? = null

    @Before
    fun emptyDatabase() {
        FirebaseAuth.getInstance().signOut()
        FirebaseDatabase.getInstance().reference.removeValue()
        // Creates PicassoProvider, which gives Picasso its context, before any screen loads an
        // image.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        idle()
    }

    @After
    fun stopStrava() {
        strava?.stop()
    }

    /** Starts the Strava stand-in with these activities (a JSON array) and points the app at it. */
    fun startStrava(activities: String, tokenLifetime: Long = 21600): StravaStub {
        // The activities go through a temporary file because StravaStub.start takes a path.
        // tokenLifetime is in seconds, and the default 21600 is six hours.
        val file = Files.createTempFile("activities", ".json")
        Files.writeString(file, activities)
        val stub = StravaStub.start(file, tokenLifetime)
        // A system property outlives the test, so later tests see this URL until startStrava runs
        // again.
        System.setProperty("strava.url", stub.url())
        strava = stub
        return stub
    }

    /**
     * Does the browser's part of the Strava authorization that [caller] started (the WebView loads
     * nothing here) and hands AuthorizeStravaActivity's result back to [caller]; returns the code.
     */
    fun authorizeStrava(caller: Activity): String {
        val started = shadowOf(caller).nextStartedActivityForResult ?: throw AssertionError("no screen started")
        val auth = launch(AuthorizeStravaActivity::class.java, started.intent)
        val webView = auth.findViewById<WebView>(R.id.webview)
        // Redirects are not followed, so the Location header keeps the redirect URI that carries
        // the code.
        val page = URL(shadowOf(webView).lastLoadedUrl).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val location = page.getHeaderField("Location")
        page.disconnect()
        // Passing that URL to the screen's WebViewClient lets AuthorizeStravaActivity read the
        // code and set its result as if the browser had been redirected.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, location)
        assertEquals(Activity.RESULT_OK, shadowOf(auth).resultCode)
        val result = shadowOf(auth).resultIntent
        // The result reaches the caller's onActivityResult with the original request intent.
        shadowOf(caller).receiveResult(started.intent, Activity.RESULT_OK, result)
        return result.getStringExtra("code")!!
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until the condition holds, while OkHttp calls run on their threads. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The limit is ten seconds. Each round idles the looper, tests the condition and then
        // sleeps 20 ms so other threads can post to the looper.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /**
     * setup() takes the screen through create, start, postCreate, resume and visible. The trailing
     * idle runs whatever the screen posted.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Opens the screen that this one started, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun next(activity: Activity): Activity {
        // The intent is taken off the queue, so a second call opens the screen started after it.
        val intent = shadowOf(activity).nextStartedActivity ?: throw AssertionError("no screen started")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    /**
     * Works only for AppCompatActivity screens that have a support action bar; the !! fails the
     * test otherwise.
     */
    fun title(activity: Activity) = (activity as AppCompatActivity).supportActionBar!!.title.toString()

    fun context(): Context = RuntimeEnvironment.getApplication()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * Null unless the latest dialog is an AppCompat AlertDialog that is still showing.
     */
    fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A tap, a while after the last one (SafeClickListener drops taps within a second). */
    fun click(view: View) {
        // Moving the clock on by 1.1 s first means consecutive calls are never dropped by the
        // one-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        view.performClick()
        idle()
    }

    fun db(path: String): Any? {
        var value: Any? = null
        // value is set only if the success listener runs during idle(). A missing node also gives
        // null.
        FirebaseDatabase.getInstance().getReference(path).get().addOnSuccessListener { value = it.value }
        idle()
        return value
    }

    /** An account signed in, as registration leaves it (accounts outlive a test's database). */
    fun account(email: String, password: String = "secreto1"): String {
        // If the account survives from an earlier test, creation fails, but the sign-in still
        // succeeds as long as the password matches.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
        idle()
        return FirebaseAuth.getInstance().currentUser!!.uid
    }

    fun teacher(email: String): String {
        val uid = account(email)
        FirebaseDatabase.getInstance().getReference("Profesores").child(uid).setValue(Profesor("Ana", "Ruiz", "Gil", email))
        idle()
        return uid
    }

    fun student(email: String, alumno: Alumno = Alumno("Luis", "Pérez", "Mora", email)): String {
        val uid = account(email)
        FirebaseDatabase.getInstance().getReference("Alumnos").child(uid).setValue(alumno)
        idle()
        return uid
    }

    /**
     * The default window runs from 01/01/2024 to 31/12/2099, so a station is open on any test
     * date. points is always "100".
     */
    fun station(type: String, bronze: String, silver: String, gold: String, ini: String = "01/01/2024", end: String = "31/12/2099") =
        Parada("Parada $type", "Descripción", type, bronze, silver, gold, "100", ini, end)

    fun group(name: String, code: String, teacherUid: String?, vararg stations: Parada): String {
        // push() makes a new key. The key is stored inside the group as its id and returned so
        // that an Alumno can carry it as idGrupo.
        val ref = FirebaseDatabase.getInstance().getReference("Grupos").push()
        ref.setValue(Group(ref.key, name, code, teacherUid, stations.toList()))
        idle()
        return ref.key!!
    }
}
