/*
 * Tests AchievementActivity's Strava button end to end against a StravaStub server. A student is
 * linked with tokens from the app's own exchange call, put in a group of stations and given the
 * medals held so far. The screen then fetches activities, works out the best medal reached and
 * shows one of five result dialogs. Each test maps the dialog's text back to a result key and
 * checks the database under Puntos and Alumnos. Together they cover medal choice per station type,
 * token renewal, paging, a time zone west of UTC and failing requests.
 */
package com.example.angel.metrosalud

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Parada
import com.example.angel.metrosalud.data.ParadaWithAchievements
import com.example.angel.metrosalud.data.Puntos
import com.example.angel.metrosalud.myStrava.myStrava
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.database.FirebaseDatabase
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stravastub.StravaStub

class StravaCheckTest : AppTest() {

    private lateinit var strava: StravaStub
    private lateinit var uid: String
    private lateinit var alumno: Alumno
    private lateinit var held: List<Achievement>
    /**
     * checkStrava finds the result by the dialog text, so these five messages must all differ.
     */
    private val results = mapOf(
        "gold" to R.string.dialog_achievement_gold_message, "silver" to R.string.dialog_achievement_silver_message,
        "bronze" to R.string.dialog_achievement_bronze_message,
        "no_changes" to R.string.dialog_no_changes_achievement_message, "nothing" to R.string.dialog_no_achievement_message)

    /**
     * km is turned into metres for the distance field. start_date is UTC, with noon as the default
     * time.
     */
    private fun activity(type: String, km: Double, seconds: Int, metres: Double, day: String, time: String = "12:00:00") =
        """{"distance":${km * 1000},"moving_time":$seconds,"total_elevation_gain":$metres,"type":"$type",
        "start_date":"${day}T${time}Z","average_speed":3.0,"max_speed":4.0,"elev_high":700.0,"elev_low":600.0}"""

    /** A student linked to the Strava stand-in, in a group of these stations, holding these medals. */
    private fun linkedStudentInGroup(activities: List<String>, stations: List<Parada>,
                                     medals: List<String> = stations.map { "" }, tokenLifetime: Long = 21600) {
        strava = startStrava(activities.joinToString(",", "[", "]"), tokenLifetime)
        // client_id and redirect_uri need no real values here. The code is cut out of the
        // redirect's Location between "code=" and the next "&".
        val authorize = URL("${strava.url()}/oauth/mobile/authorize?client_id=x&redirect_uri=http://localhost&response_type=code")
            .openConnection() as HttpURLConnection
        authorize.instanceFollowRedirects = false
        val code = authorize.getHeaderField("Location").substringAfter("code=").substringBefore("&")
        val tokens = AtomicReference<JsonNode>()
        // onFailure does nothing, so a failed exchange shows up as waitFor timing out.
        myStrava().linkStravaAccount(code, object : Callback {
            override fun onFailure(call: Call, e: IOException) {}
            override fun onResponse(call: Call, response: Response) = tokens.set(ObjectMapper().readTree(response.body!!.string()))
        })
        waitFor("Strava tokens") { tokens.get() != null }
        val groupId = group("1ºA", "1", null, *stations.toTypedArray())
        // The student's 40 points also go in as pointsSum under Puntos and as totalPoints in
        // tapStrava's intent, so a silver brings each to 90.
        alumno = Alumno("Eva", "Sanz", "Gil", "eva@colegio.es", accessToken = tokens.get()["access_token"].textValue(),
            refreshToken = tokens.get()["refresh_token"].textValue(), expiresAt = tokens.get()["expires_at"].asText(),
            idGrupo = groupId, puntos = "40")
        uid = student("eva@colegio.es", alumno)
        // A station without a medal gets an Achievement with every field empty. Held medals are
        // dated 01/02/2025 and worth "50".
        held = medals.mapIndexed { i, medal ->
            if (medal == "") Achievement("", "", "", "") else Achievement(stations[i].name, medal, "01/02/2025", "50")
        }
        FirebaseDatabase.getInstance().getReference("Puntos/$uid/$groupId").setValue(Puntos("40", held))
        idle()
    }

    /** Opens the station as the profile's row does and taps the Strava button. */
    private fun tapStrava(index: Int, s: Parada): AchievementActivity {
        val a = held[index]
        val item = ParadaWithAchievements(s.name, s.description, s.type, s.bronze, s.silver, s.gold, s.points,
            s.dataIni, s.dataEnd, a.name, a.medal, a.date, a.points)
        // The alumno field goes into the intent. A test can therefore change the tokens the screen
        // uses without touching the stored student.
        val intent = Intent(context(), AchievementActivity::class.java).putExtra("item", item)
            .putExtra("alumno", alumno).putExtra("index", index).putExtra("totalPoints", 40)
        val screen = launch(AchievementActivity::class.java, intent)
        click(screen.findViewById(R.id.imb_btn_Strava))
        return screen
    }

    /** [tapStrava], then the result dialog's result. */
    private fun checkStrava(index: Int, s: Parada): Pair<AchievementActivity, String> {
        val screen = tapStrava(index, s)
        val messages = results.mapValues { context().getString(it.value) }
        // The wait ends on the first showing dialog whose message is one of the five results. A
        // check that ends some other way times out after ten seconds.
        waitFor("result dialog of ${s.name}") { dialogMessage() in messages.values }
        val result = messages.entries.first { it.value == dialogMessage() }.key
        // Dismissing matters because dialogMessage reads only a showing dialog, so the next check
        // cannot match this one again.
        ShadowDialog.getLatestDialog().dismiss()
        return screen to result
    }

    /**
     * The list index under puntos is the station's position in the group.
     */
    private fun puntos(index: Int) = db("Puntos/$uid/${alumno.idGrupo}/puntos/$index")

    @Test
    fun checkingStravaSavesAndTellsTheBestMedalReached() {
        val kilometros = station("Kilometros", "2", "5", "8")
        val indoor = """{"distance":3000.0,"moving_time":900,"total_elevation_gain":0.0,"type":"VirtualRun",
            "start_date":"2025-03-11T12:00:00Z","average_speed":3.3,"max_speed":4.0}"""
        linkedStudentInGroup(listOf(indoor, activity("Run", 6.0, 1800, 50.0, "2025-03-10")),
            listOf(station("Desnivel", "10", "20", "30"), kilometros))

        val (screen, result) = checkStrava(1, kilometros)

        assertEquals("silver", result)
        // The saved date is the device's current day in dd/MM/yyyy, not the activity's date.
        val today = SimpleDateFormat("dd/MM/yyyy").format(Date())
        assertEquals(mapOf("name" to "Parada Kilometros", "medal" to "silver", "date" to today, "points" to "50"), puntos(1))
        assertEquals(mapOf("name" to "", "medal" to "", "date" to "", "points" to ""), puntos(0))
        // This is the 40 points held plus 50 for silver, stored both as the group's pointsSum and
        // on the student.
        assertEquals("90", db("Puntos/$uid/${alumno.idGrupo}/pointsSum"))
        assertEquals("90", db("Alumnos/$uid/puntos"))
        // createdFromResId shows that the silver row's check image was set to the checked box.
        assertEquals(android.R.drawable.checkbox_on_background,
            shadowOf(screen.findViewById<ImageView>(R.id.ivCheckSilver).drawable).createdFromResId)
        // The button is hidden once a medal is granted. The last test shows it stays visible when
        // the check fails.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.imb_btn_Strava).visibility)
    }

    @Test
    fun eachTypeMeasuresItsOwnWayAndOnlyABetterMedalChangesPoints() {
        // A Run of 6 km, 29 min 59 s, 120 m; a Ride of 40 km, 90 min, 300 m; a Run of 3 km, 15 min 59 s, 40 m.
        val activities = listOf(activity("Run", 6.0, 1799, 120.0, "2025-03-10"),
            activity("Ride", 40.0, 5400, 300.0, "2025-03-05"), activity("Run", 3.0, 959, 40.0, "2025-03-01"))
        val cases = listOf( // station, medal held, result
            Triple(station("Kilometros", "1", "2", "5"), "", "gold"),
            Triple(station("Kilometros", "10", "20", "30"), "", "nothing"), // a Ride or a sum would reach gold
            Triple(station("Desnivel", "30", "100", "150"), "", "silver"), // a Ride or a sum would reach gold
            Triple(station("Desnivel total", "100", "400", "1000"), "silver", "no_changes"), // 460 m
            Triple(station("Minutos total", "100", "134", "200"), "", "bronze"), // 29 + 90 + 15 min
            Triple(station("Kilometros total", "10", "20", "45"), "bronze", "gold"), // 49 km
            Triple(station("Minutos total", "0", "1", "2", "01/01/2020", "01/06/2020"), "", "nothing")) // no activity
        // The expected results show that equalling a threshold does not earn it: 134 min against
        // silver 134 gives bronze, and 0 min against bronze 0 gives nothing. Stations without
        // "total" take one activity and leave the Ride out, so 6 km and 120 m decide. "total"
        // stations add every activity in their window, the Ride included.
        linkedStudentInGroup(activities, cases.map { it.first }, cases.map { it.second })

        // Every case compares the whole Puntos and Alumnos trees before and after, so a no_changes
        // or nothing result must write nothing anywhere.
        cases.forEachIndexed { i, (station, _, expected) ->
            val before = listOf(db("Puntos"), db("Alumnos"))
            assertEquals("${station.type} ${station.bronze}", expected, checkStrava(i, station).second)
            if (expected in listOf("no_changes", "nothing")) assertEquals(before, listOf(db("Puntos"), db("Alumnos")))
            else assertEquals(expected, (puntos(i) as Map<*, *>)["medal"])
        }
    }

    @Test
    fun anExpiredTokenIsRenewedAndSavedBeforeChecking() {
        val kilometros = station("Kilometros", "2", "5", "8")
        // A lifetime of -1 makes the issued tokens already expired. Raising it afterwards makes
        // the renewal the screen asks for return a token that is still valid.
        linkedStudentInGroup(listOf(activity("Run", 6.0, 1800, 50.0, "2025-03-10")), listOf(kilometros), tokenLifetime = -1)
        strava.setTokenLifetime(21600)
        val expired = alumno.accessToken

        assertEquals("silver", checkStrava(0, kilometros).second)
        // The renewed access token and its expiry replace the stored ones.
        assertNotEquals(expired, db("Alumnos/$uid/accessToken"))
        assertTrue((db("Alumnos/$uid/expiresAt") as String).toLong() > System.currentTimeMillis() / 1000)
        assertEquals("silver", (puntos(0) as Map<*, *>)["medal"])
    }

    @Test
    fun activitiesArePagedBackToTheStationStart() {
        // 35 daily 1 km Runs fill more than a page (30); the 6 km Run is on the second one, and
        // the 50 km Run, before the station's start, ends paging without counting.
        val daily = (0L until 35).map { activity("Run", 1.0, 400, 5.0, LocalDate.of(2025, 3, 1).plusDays(it).toString()) }
        // Silver needs the 6 km Run from the second page. Had the December 50 km Run been counted,
        // the result would be gold.
        val kilometros = station("Kilometros", "2", "5", "30", ini = "01/01/2025")
        linkedStudentInGroup(daily + activity("Run", 6.0, 1800, 50.0, "2025-02-01") +
            activity("Run", 50.0, 18000, 500.0, "2024-12-01"), listOf(kilometros))

        assertEquals("silver", checkStrava(0, kilometros).second)
    }

    @Test
    fun activitiesArePagedOnceEachWestOfUtc() {
        // In Bogotá (UTC-5), 35 daily 1 km Runs at 21:00 (02:00 UTC the next day) fill more than a
        // page; the second page starts below the first one's last Run, which counts once: 35 km.
        val zone = TimeZone.getDefault()
        // The default zone is JVM-wide, so the finally block restores it for the tests that
        // follow.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"))
        try {
            val daily = (0L until 35).map { activity("Run", 1.0, 400, 5.0, LocalDate.of(2025, 3, 2).plusDays(it).toString(), "02:00:00") }
            val total = station("Kilometros total", "30", "35", "40", ini = "01/03/2025")
            linkedStudentInGroup(daily + activity("Run", 50.0, 18000, 500.0, "2024-12-01"), listOf(total))

            // 35 km against silver 35 gives bronze, because equalling a threshold does not earn
            // it. A Run counted twice would make 36 km and silver.
            assertEquals("bronze", checkStrava(0, total).second)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aRefusedOrUnreachableStravaClosesTheWaitDialog() {
        val kilometros = station("Kilometros", "2", "5", "8")
        linkedStudentInGroup(listOf(activity("Run", 6.0, 1800, 50.0, "2025-03-10")), listOf(kilometros))
        val linked = alumno
        // Only the intent's Alumno changes, through the alumno field, and the stored student keeps
        // the working tokens. expiresAt "0" forces a renewal, which the revoked refresh token then
        // fails.
        val cases = listOf("activities refused" to linked.copy(accessToken = "revocado"),
            "renewal refused" to linked.copy(expiresAt = "0", refreshToken = "revocado"), "unreachable" to linked)
        cases.forEach { (case, student) ->
            alumno = student
            // This case comes last because the server is not started again.
            if (case == "unreachable") strava.stop()
            val screen = tapStrava(0, kilometros)
            waitFor("the wait dialog to close: $case") { ShadowDialog.getLatestDialog().isShowing == false }
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.imb_btn_Strava).visibility)
        }
        // None of the three cases may write a medal, so the station's slot keeps its empty one.
        assertEquals("", (puntos(0) as Map<*, *>)["medal"])
    }
}
