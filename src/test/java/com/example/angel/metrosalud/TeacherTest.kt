/*
 * Robolectric tests of the teacher side: the group list limited to the signed-in teacher, creating
 * groups with increasing inscription codes, and adding, editing and removing stations on the group
 * form. They also cover deleting a group after a confirmation, opening a group's leaderboard, and
 * the checks the group and station forms run before saving. The rows() helper forces a measure and
 * a layout tall enough that every RecyclerView row gets bound. button() reads the latest
 * AlertDialog, and groups() pulls the Grupos node back as a list of field maps. The message
 * constants hold toast texts that are compared verbatim, so any change of wording in the app must
 * be mirrored here.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Parada
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class TeacherTest : AppTest() {

    private val refused = "Debes darle un nombre al grupo e incluir al menos 4 estaciones"
    private val fillAll = "Debe rellenar todos los campos"
    private val numbers = "Los objetivos deben ser números válidos"
    private val order = "El objetivo para oro debe ser mayor que el objetivo para plata. Y el de plata mayor que el de bronce"

    /**
     * Makes this account current again after student accounts were set up, and settles so the
     * sign-in task completes before a screen launches.
     */
    private fun signIn(email: String) {
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secreto1")
        idle()
    }

    /**
     * Lays the list out at exactly 1080 by 8000 pixels so every row is bound and
     * findViewHolderForAdapterPosition returns a holder for each. A list taller than that would
     * yield null and fail on the !!.
     */
    private fun rows(activity: Activity, rv: Int) = activity.findViewById<RecyclerView>(rv).let { list ->
        list.measure(exactly(1080), exactly(8000)); list.layout(0, 0, 1080, 8000)
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun exactly(size: Int) = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun button(which: Int) = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which)

    /**
     * Grupos maps each key to a group's fields. Only the values are kept, and an absent node gives
     * an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    private fun groups() = (db("Grupos") as Map<String, Map<String, Any?>>?)?.values?.toList() ?: emptyList()

    /**
     * Goes from the teacher home screen to the group form, types the name and saves. Saving
     * succeeds because the form starts with four default stations.
     */
    private fun createGroup(name: String): CreateGroupActivity {
        val form = next(launch(TeacherInitActivity::class.java).also { click(it.findViewById(R.id.AddGroupsButton)) })
        type(form, R.id.etNewGroup, name)
        click(form.findViewById(R.id.btnAddGroup))
        return form as CreateGroupActivity
    }

    @Test
    fun teacherSeesOnlyTheirOwnGroupsWithTheirCodes() {
        val other = teacher("otra@colegio.es")
        group("3ºC", "3", other, station("Kilometros", "1", "2", "3"))
        val uid = teacher("profe@colegio.es")
        group("1ºA", "1", uid, station("Kilometros", "1", "2", "3"))
        group("2ºB", "2", uid, station("Desnivel", "1", "2", "3"))

        // Only the signed-in teacher's two groups are listed, each with its name and code. The
        // other teacher's group is left out.
        val shown = rows(launch(TeacherInitActivity::class.java), R.id.rvGroup)
            .map { text(it, R.id.tvGroupName) + " " + text(it, R.id.tvCode) }
        assertEquals(listOf("1ºA 1", "2ºB 2"), shown)
    }

    @Test
    fun newGroupsGetTheNextCodeShownInADialogThatLeadsBackToTheGroups() {
        val uid = teacher("profe@colegio.es")
        val form = createGroup("1ºA")
        // Codes go 1, then 2, and after a seeded group with code 10 the next one is 11. So a new
        // code is one more than the largest existing code, not a count of groups.
        assertEquals(context().getString(R.string.dialog_inscription_code_description) + "1", dialogMessage())
        val saved = groups().single()
        // The saved group holds its name, the code as a String, the teacher's uid and the four
        // default stations.
        assertEquals(listOf("1ºA", "1", uid, 4), listOf(saved["name"], saved["inscriptionCode"], saved["idProfesor"], (saved["parada"] as List<*>).size))
        // The neutral button finishes the form and starts the teacher home screen.
        click(button(DialogInterface.BUTTON_NEUTRAL))
        assertTrue(form.isFinishing)
        assertEquals(TeacherInitActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)

        createGroup("2ºB")
        assertEquals(context().getString(R.string.dialog_inscription_code_description) + "2", dialogMessage())
        assertEquals(listOf("1", "2"), groups().map { it["inscriptionCode"] }.sortedBy { it as String })
        group("4ºD", "10", uid)
        createGroup("3ºC")
        assertEquals(context().getString(R.string.dialog_inscription_code_description) + "11", dialogMessage())
    }

    @Test
    fun newStationWithPickedDatesJoinsTheGroup() {
        teacher("profe@colegio.es")
        val form = launch(CreateGroupActivity::class.java)
        click(form.findViewById(R.id.btnAddStation))
        // Keeps the request Intent, since receiveResult needs it to deliver the station back to
        // the form.
        val asked = shadowOf(form).peekNextStartedActivity()
        val station = next(form)
        type(station, R.id.etStationName, "Vuelta al parque")
        type(station, R.id.etStationDescription, "Corre alrededor del parque")
        // Position 3 of the type spinner is Minutos total, as the expected Parada shows.
        station.findViewById<Spinner>(R.id.spinnerStationType).setSelection(3)
        listOf(R.id.etBronze to "10", R.id.etSilver to "20", R.id.etGold to "30", R.id.etPoints to "50").forEach { type(station, it.first, it.second) }
        // DatePicker months are zero-based, so month 2 is shown as 03 and month 10 as 11 in the
        // dd/MM/yyyy text.
        pickDate(station, R.id.etIniDate, 2024, 2, 7)
        pickDate(station, R.id.etEndDate, 2024, 10, 15)
        assertEquals("07/03/2024", station.findViewById<TextView>(R.id.etIniDate).text.toString())
        click(station.findViewById(R.id.btnAddStation))

        assertTrue(station.isFinishing)
        val result = shadowOf(station).resultIntent
        // Parada fields in order: name, description, type, bronze, silver and gold goals, points,
        // start date, end date.
        val expected = Parada("Vuelta al parque", "Corre alrededor del parque", "Minutos total", "10", "20", "30", "50", "07/03/2024", "15/11/2024")
        assertEquals(expected, result.getSerializableExtra("result"))
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, result)
        idle()
        // The new station is appended after the four defaults, at index 4.
        assertEquals("Vuelta al parque", text(rows(form, R.id.rvStation)[4], R.id.tvStationName))
        type(form, R.id.etNewGroup, "1ºA")
        click(form.findViewById(R.id.btnAddGroup))
        val stored = groups().single()["parada"] as List<*>
        assertEquals(5, stored.size)
        // Stored stations keep the end date under the key dataEnd.
        assertEquals(mapOf("name" to "Vuelta al parque", "type" to "Minutos total", "dataEnd" to "15/11/2024"),
            (stored[4] as Map<*, *>).filterKeys { it in listOf("name", "type", "dataEnd") })
    }

    /**
     * Clicking the field shows a DialogFragment tagged datePicker. The date is set on its
     * DatePickerDialog and confirmed with the positive button, which writes the formatted date
     * into the field.
     */
    private fun pickDate(activity: Activity, field: Int, year: Int, month: Int, day: Int) {
        click(activity.findViewById(field))
        val picker = (activity as AppCompatActivity).supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment
        val dialog = picker.dialog as DatePickerDialog
        dialog.updateDate(year, month, day)
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
    }

    @Test
    fun editedStationReplacesItsRowAndRemovingOneLeavesTooFewStations() {
        teacher("profe@colegio.es")
        val form = launch(CreateGroupActivity::class.java)
        // The edit screen is asked for with the row index and returns the same index, so the form
        // replaces that row in place instead of appending.
        click(rows(form, R.id.rvStation)[1].findViewById(R.id.buttonEditStation))
        val asked = shadowOf(form).peekNextStartedActivity()
        assertEquals(1, asked.getIntExtra("index", -1))
        val edit = next(form)
        val spinner = edit.findViewById<Spinner>(R.id.spinnerStationType)
        // The edit screen opens filled in from the chosen station: its type on the spinner and its
        // name in the text field.
        assertEquals("Kilometros", spinner.selectedItem)
        assertEquals("Salimos a correr", edit.findViewById<TextView>(R.id.etStationName).text.toString())
        type(edit, R.id.etStationName, "Carrera larga")
        spinner.setSelection(3)
        click(edit.findViewById(R.id.btnSaveChangesStation))
        val result = shadowOf(edit).resultIntent
        assertEquals(1, result.getIntExtra("index", -1))
        assertEquals("Minutos total", (result.getSerializableExtra("result") as Parada).type)
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, result)
        idle()
        assertEquals(listOf("Sube una montaña muy alta", "Carrera larga", "Nos vamos a la naturaleza", "Pasar a la acción"),
            rows(form, R.id.rvStation).map { text(it, R.id.tvStationName) })

        // Removing a default station leaves three, below the minimum of four. Saving is then
        // refused and no Grupos node is written.
        click(rows(form, R.id.rvStation)[0].findViewById(R.id.buttonRemoveStation))
        assertEquals(listOf("Carrera larga", "Nos vamos a la naturaleza", "Pasar a la acción"),
            rows(form, R.id.rvStation).map { text(it, R.id.tvStationName) })
        type(form, R.id.etNewGroup, "1ºA")
        click(form.findViewById(R.id.btnAddGroup))
        assertEquals(refused, toast())
        assertNull(db("Grupos"))
    }

    @Test
    fun deletingAGroupAsksFirstAndFreesItsStudents() {
        val uid = teacher("profe@colegio.es")
        val first = group("1ºA", "1", uid, station("Kilometros", "1", "2", "3"))
        val second = group("2ºB", "2", uid, station("Kilometros", "1", "2", "3"))
        val eva = student("eva@colegio.es", Alumno("Eva", "Sanz", "Gil", "eva@colegio.es", idGrupo = first))
        val luis = student("luis@colegio.es", Alumno("Luis", "Pérez", "Mora", "luis@colegio.es", idGrupo = second))
        // The teacher signs in again after the student accounts are set up, before the home screen
        // loads groups for the current user.
        signIn("profe@colegio.es")
        val screen = launch(TeacherInitActivity::class.java)

        click(rows(screen, R.id.rvGroup)[0].findViewById(R.id.btn_remove_group))
        assertEquals(context().getString(R.string.dialog_remove_group_message), dialogMessage())
        // Cancelling keeps the group and shows a toast. Confirming afterwards removes the node,
        // sets idGrupo to "-1" only for that group's students, and drops the row.
        click(button(DialogInterface.BUTTON_NEGATIVE))
        assertEquals("Operación cancelada", toast())
        assertEquals("1ºA", (db("Grupos/$first") as Map<*, *>)["name"])

        click(rows(screen, R.id.rvGroup)[0].findViewById(R.id.btn_remove_group))
        click(button(DialogInterface.BUTTON_POSITIVE))
        assertNull(db("Grupos/$first"))
        assertEquals("-1", db("Alumnos/$eva/idGrupo"))
        assertEquals(second, db("Alumnos/$luis/idGrupo"))
        assertEquals(listOf("2ºB"), rows(screen, R.id.rvGroup).map { text(it, R.id.tvGroupName) })
    }

    @Test
    fun groupNameOpensItsLeaderboardRankedByPointsAsNumbers() {
        val uid = teacher("profe@colegio.es")
        val mine = group("1ºA", "1", uid, station("Kilometros", "1", "2", "3"))
        val other = group("2ºB", "2", uid, station("Kilometros", "1", "2", "3"))
        // Sorted as Strings in descending order, the points would rank 7, 25, 100. The expected
        // 100, 25, 7 shows a numeric ranking. The 500 in another group and the 900 with no group
        // ("-1") must be left out.
        listOf(Triple("Eva", mine, "25"), Triple("Luis", mine, "100"), Triple("Ana", mine, "7"),
            Triple("Marta", other, "500"), Triple("Pablo", "-1", "900")).forEach { (name, group, points) ->
            student("$name@colegio.es", Alumno(name, "Sanz", "Gil", "$name@colegio.es", idGrupo = group, puntos = points))
        }
        signIn("profe@colegio.es")
        val screen = launch(TeacherInitActivity::class.java)

        click(rows(screen, R.id.rvGroup)[0].findViewById(R.id.tvGroupName))
        // Clicking the group name starts the leaderboard with the group key in idGroup.
        assertEquals(mine, shadowOf(screen).peekNextStartedActivity().getStringExtra("idGroup"))
        val board = next(screen)
        // Positions are numbered from 1 in ranking order.
        assertEquals(listOf("1 Luis 100", "2 Eva 25", "3 Ana 7"), rows(board, R.id.rvLeaderboard)
            .map { "${text(it, R.id.tvPosition)} ${text(it, R.id.tvStudentName)} ${text(it, R.id.tvStudentPoints)}" })
    }

    @Test
    fun groupNeedsANameAndFourStations() {
        teacher("profe@colegio.es")
        val form = launch(CreateGroupActivity::class.java)
        click(form.findViewById(R.id.btnAddGroup))
        assertEquals(refused, toast())
        assertNull(db("Grupos"))
        type(form, R.id.etNewGroup, "1ºA")
        // With a name and the four default stations checkForm passes. Removing one station through
        // onRemoveClick makes it fail.
        assertTrue(form.checkForm())
        form.onRemoveClick(3)
        assertFalse(form.checkForm())
    }

    @Test
    fun stationFormsWantEveryFieldAndGoldAboveSilverAboveBronze() {
        // The edit screen needs a station and an index in its Intent. The same validation sequence
        // then runs on both the create form and the edit form.
        val edit = Intent(context(), EditStationActivity::class.java)
            .putExtra("station", station("Desnivel", "10", "20", "30")).putExtra("index", 2)
        listOf(launch(CreateStationActivity::class.java) to R.id.btnAddStation,
            launch(EditStationActivity::class.java, edit) to R.id.btnSaveChangesStation).forEach { (screen, save) ->
            type(screen, R.id.etStationName, "Parada")
            type(screen, R.id.etStationDescription, "Descripción")
            // The gold field is left empty, which brings the fill-all toast.
            listOf(R.id.etBronze to "10", R.id.etSilver to "20", R.id.etGold to "", R.id.etPoints to "50").forEach { type(screen, it.first, it.second) }
            click(screen.findViewById(save))
            assertEquals(fillAll, toast())
            // 99999999999 is beyond Int's largest value, 2147483647, and the form rejects it as
            // not a valid number.
            type(screen, R.id.etGold, "99999999999")
            click(screen.findViewById(save))
            assertEquals(numbers, toast())
            // Gold equal to silver (20 and 20) is refused, and so is bronze equal to silver
            // afterwards, so each goal must be strictly above the next.
            type(screen, R.id.etGold, "20")
            click(screen.findViewById(save))
            assertEquals(order, toast())
            type(screen, R.id.etGold, "30")
            type(screen, R.id.etBronze, "20")
            click(screen.findViewById(save))
            assertEquals(order, toast())
            assertFalse(screen.isFinishing)
            // Bronze 19, silver 20 and gold 30 pass, and the screen finishes.
            type(screen, R.id.etBronze, "19")
            click(screen.findViewById(save))
            assertTrue(screen.isFinishing)
        }
    }
}
