/*
 * Robolectric tests of the student side: linking Strava and joining a group from the empty-state
 * screen, the profile with its per-station medals, the station detail screen, the leaderboard
 * reached from a station, and leaving a group from the menu. Each test seeds groups, accounts and
 * database nodes through AppTest helpers, then launches an activity and drives it with clicks and
 * typing. It then checks both the views and the stored nodes it reads back with db(). The
 * profile() helper fills the group and uid fields, so tests that compare against them must call it
 * first.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Puntos
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class StudentTest : AppTest() {

    /**
     * Key returned by group() for the student's group, compared with idGrupo values. It is
     * lateinit, so reading it before a test or profile() sets it throws.
     */
    private lateinit var group: String
    /**
     * Account id returned by student(), used to build the Alumnos and Puntos paths read back with
     * db().
     */
    private lateinit var uid: String

    /**
     * Template student with no group that tests copy with idGrupo and puntos filled in. Its
     * accessToken is checked again after leaving a group, to show that leaving keeps the token.
     */
    private val luis = Alumno("Luis", "Pérez", "Mora", "luis@colegio.es", accessToken = "token")

    /** Luis in 1ºA (code "7") with gold, silver, bronze and nothing on its four stations, 175 points. */
    private fun profile(): StudentProfileActivity {
        // The goal values are read back reversed on the gold, silver and bronze goal views, so the
        // last value of each station is its gold goal, e.g. 3 for Kilometros.
        group = group(
            "1ºA", "7", null,
            station("Kilometros", "1", "2", "3"), station("Desnivel", "10", "20", "30"),
            station("Desnivel total", "40", "80", "120"), station("Minutos total", "30", "60", "90"),
        )
        val alumno = luis.copy(idGrupo = group, puntos = "175")
        uid = student("luis@colegio.es", alumno)
        // Puntos/uid/group holds the total and one achievement per station, in station order. The
        // fourth entry has only empty strings, and the profile shows it as not completed, with 0
        // points and an empty small star.
        FirebaseDatabase.getInstance().getReference("Puntos").child(uid).child(group).setValue(
            Puntos(
                "175",
                listOf(
                    Achievement("Parada Kilometros", "gold", "10/03/2024", "100"),
                    Achievement("Parada Desnivel", "silver", "12/03/2024", "50"),
                    Achievement("Parada Desnivel total", "bronze", "14/03/2024", "25"),
                    Achievement("", "", "", ""),
                ),
            ),
        )
        idle()
        // The extra as the join screen hands it over: the total shown must come from Puntos.
        val intent = Intent(context(), StudentProfileActivity::class.java).putExtra("alu", alumno.copy(puntos = "0"))
        return launch(StudentProfileActivity::class.java, intent)
    }

    /**
     * Scrolls so the row at position gets a view holder and settles with idle() before reading it.
     * The !! fails the test if the row is still unbound.
     */
    private fun row(activity: Activity, list: Int, position: Int): View {
        val rv = activity.findViewById<RecyclerView>(list)
        rv.scrollToPosition(position)
        idle()
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Robolectric's shadow gives the resource id the drawable was built from, so medal and check
     * icons can be compared as android.R.drawable ids.
     */
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * Clicks the station row on the profile and returns the AchievementActivity that the click
     * starts.
     */
    private fun station(profile: Activity, position: Int): AchievementActivity {
        row(profile, R.id.rvStationStudentProfile, position).performClick()
        return next(profile) as AchievementActivity
    }

    @Test
    fun linkingStravaWithoutAGroupStoresTokensAndOffersTheCode() {
        uid = student("luis@colegio.es")
        val empty = launch(StudentEmptyActivity::class.java)
        val join = empty.findViewById<View>(R.id.btnSubmitGroupCode)
        assertEquals(View.GONE, join.visibility)
        // A first attempt against an unreachable Strava still gets a code back, but once the wait
        // dialog closes the join button is still hidden. Only the second attempt, against a
        // running Strava, stores tokens and reveals the button.
        startStrava("[]").stop() // Strava can't be reached: the wait dialog closes
        click(empty.findViewById(R.id.im_btn_Strava))
        // Answers the activity the screen started for a result with a code, as a finished Strava
        // authorization would.
        val started = shadowOf(empty).nextStartedActivityForResult.intent
        shadowOf(empty).receiveResult(started, Activity.RESULT_OK, Intent().putExtra("code", "code"))
        waitFor("the wait dialog to close") { ShadowDialog.getLatestDialog().isShowing == false }
        assertEquals(View.GONE, join.visibility)

        val strava = startStrava("[]")
        click(empty.findViewById(R.id.im_btn_Strava))
        authorizeStrava(empty)
        waitFor("the group-code button") { join.visibility == View.VISIBLE }

        val alumno = db("Alumnos/$uid") as Map<*, *>
        assertEquals("Luis", alumno["nombre"])
        // "-1" in idGrupo marks a student without a group. Leaving a group and deleting one write
        // the same value.
        assertEquals("-1", alumno["idGrupo"])
        assertEquals("${strava.url()}/athlete/profile.png", alumno["urlPhoto"])
        assertTrue((alumno["accessToken"] as String).isNotEmpty())
        assertTrue((alumno["refreshToken"] as String).isNotEmpty())
        // expiresAt is stored as epoch seconds in a String. Subtracting the current time in
        // seconds gives the remaining lifetime, which must fall inside the checked window.
        val expiresIn = (alumno["expiresAt"] as String).toLong() - System.currentTimeMillis() / 1000
        assertTrue("expires in $expiresIn s", expiresIn in 21000..21600)
    }

    @Test
    fun joiningWithTheCodeSetsTheGroupAndOneEmptyAchievementPerStation() {
        // A decoy group with another code, so the join must match the code and not just take the
        // first group.
        group("2ºB", "8", null, station("Kilometros", "1", "2", "3"))
        group = group("1ºA", "7", null, station("Kilometros", "1", "2", "3"), station("Desnivel", "10", "20", "30"))
        uid = student("luis@colegio.es", luis)
        val empty = launch(StudentEmptyActivity::class.java)
        // The template student already has an access token, so the Strava button is hidden and the
        // code form is shown.
        assertEquals(View.GONE, empty.findViewById<View>(R.id.im_btn_Strava).visibility)
        val join = empty.findViewById<View>(R.id.btnSubmitGroupCode)
        assertEquals(View.VISIBLE, join.visibility)
        // Code 9 matches no group, so the screen shows the error toast and closes its progress
        // dialog.
        type(empty, R.id.etGroupCode, "9")
        click(join)
        assertEquals("Error con el código de inscripción", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        type(empty, R.id.etGroupCode, "7")
        click(join)

        assertEquals(group, db("Alumnos/$uid/idGrupo"))
        val blank = mapOf("name" to "", "medal" to "", "date" to "", "points" to "")
        // One blank achievement is written for each of the joined group's two stations, and the
        // total starts at "0".
        assertEquals(mapOf("pointsSum" to "0", "puntos" to listOf(blank, blank)), db("Puntos/$uid/$group"))
        assertTrue(empty.isFinishing)
        val profile = next(empty) as StudentProfileActivity
        assertEquals(group, profile.alumno.idGrupo)
    }

    @Test
    fun profileShowsNameGroupTotalAndEachStationsMedalDateAndPoints() {
        val profile = profile()
        assertEquals("Luis Pérez Mora", profile.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("1ºA", profile.findViewById<TextView>(R.id.tvGroupName).text.toString())
        assertEquals("175", profile.findViewById<TextView>(R.id.tvPoints).text.toString())
        // Gold, silver and bronze map to the big filled star, the big empty star and the small
        // filled star. A station with no medal gets the small empty star, the not-completed text
        // and 0 points.
        val expected = listOf(
            listOf("Parada Kilometros", "10/03/2024", "100", android.R.drawable.btn_star_big_on),
            listOf("Parada Desnivel", "12/03/2024", "50", android.R.drawable.btn_star_big_off),
            listOf("Parada Desnivel total", "14/03/2024", "25", android.R.drawable.star_big_on),
            listOf("Parada Minutos total", context().getString(R.string.Not_completed_text), "0", android.R.drawable.star_off),
        )
        // Four rows, so the blank fourth achievement still gets its own row.
        assertEquals(4, profile.findViewById<RecyclerView>(R.id.rvStationStudentProfile).adapter!!.itemCount)
        expected.forEachIndexed { i, want ->
            val row = row(profile, R.id.rvStationStudentProfile, i)
            val shown = listOf(row.text(R.id.tvStationName), row.text(R.id.tvDateCompleted), row.text(R.id.tvPointsStation), row.image(R.id.ivMedal))
            assertEquals("row $i", want, shown)
        }
    }

    @Test
    fun stationShowsGoalsPointsPerMedalAndTicksTheMedalHeld() {
        val profile = profile()
        val gold = station(profile, 0)
        // The station screen gets the row index, the total as an Int (175) and the student
        // carrying the group key.
        assertEquals(0, gold.intent.getIntExtra("index", -1))
        assertEquals(175, gold.intent.getIntExtra("totalPoints", 0))
        assertEquals(group, (gold.intent.getSerializableExtra("alumno") as Alumno).idGrupo)
        val root = gold.window.decorView
        val goals = listOf(R.id.tvGoalForGold, R.id.tvGoalForSilver, R.id.tvGoalForBronze).map { root.text(it) }
        assertEquals(listOf("3", "2", "1"), goals)
        val points = listOf(R.id.tvGoldPoints, R.id.tvSilverPoints, R.id.tvBronzePoints).map { root.text(it) }
        assertEquals(listOf("100", "50", "25"), points)

        val checks = listOf(R.id.ivCheckGold, R.id.ivCheckSilver, R.id.ivCheckBronze)
        val on = android.R.drawable.checkbox_on_background
        val off = android.R.drawable.checkbox_off_background
        // Only the check for the medal held at that station is on: gold at row 0, silver at 1,
        // bronze at 2 and none at 3.
        assertEquals(listOf(on, off, off), checks.map { root.image(it) })
        assertEquals(View.GONE, gold.findViewById<View>(R.id.imb_btn_Strava).visibility)

        val silver = station(profile, 1)
        assertEquals(listOf(off, on, off), checks.map { silver.window.decorView.image(it) })
        // The Strava button is hidden on the station where gold is held and shown on the silver
        // one.
        assertEquals(View.VISIBLE, silver.findViewById<View>(R.id.imb_btn_Strava).visibility)
        assertEquals(listOf(off, off, on), checks.map { station(profile, 2).window.decorView.image(it) })
        assertEquals(listOf(off, off, off), checks.map { station(profile, 3).window.decorView.image(it) })
    }

    @Test
    fun leaderboardFromAStationListsTheStudentsOfTheirGroup() {
        // A student of another group with more points (300), who must not appear on this group's
        // board.
        val other = group("2ºB", "8", null, station("Kilometros", "1", "2", "3"))
        student("eva@colegio.es", Alumno("Eva", "Sanz", "Gil", "eva@colegio.es", idGrupo = other, puntos = "300"))
        val profile = profile()
        student("irene@colegio.es", Alumno("Irene", "López", "Vega", "irene@colegio.es", idGrupo = group, puntos = "200"))
        student("luis@colegio.es", luis.copy(idGrupo = group, puntos = "175")) // signs Luis back in
        val station = station(profile, 0)
        click(station.findViewById(R.id.btn_leaderboard))
        val board = next(station)
        assertEquals(group, board.intent.getStringExtra("idGroup"))
        val list = board.findViewById<RecyclerView>(R.id.rvLeaderboard)
        assertEquals(2, list.adapter!!.itemCount)
        val rows = (0..1).map { row(board, R.id.rvLeaderboard, it).text(R.id.tvStudentName) }
        // Two rows, with 200 points ranked ahead of 175. The 300-point student of the other group
        // is left out.
        assertEquals(listOf("Irene", "Luis"), rows)
    }

    @Test
    fun leavingTheGroupFromTheMenuResetsGroupAndPoints() {
        val profile = profile()
        assertTrue(shadowOf(profile).optionsMenu.findItem(R.id.exitGroup).isVisible)
        // Leaving sets idGrupo to "-1" and puntos to "0" but keeps the rest of the record, then
        // finishes the profile and opens the empty screen.
        shadowOf(profile).clickMenuItem(R.id.exitGroup)
        idle()
        val alumno = db("Alumnos/$uid") as Map<*, *>
        assertEquals("-1", alumno["idGrupo"])
        assertEquals("0", alumno["puntos"])
        assertEquals("Luis", alumno["nombre"])
        assertEquals("token", alumno["accessToken"])
        assertTrue(profile.isFinishing)
        assertEquals(StudentEmptyActivity::class.java, next(profile).javaClass)
    }
}
