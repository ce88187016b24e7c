/*
 * Drives RegisterActivity, reached from MainActivity's register button. One test checks that a
 * teacher and a student each get an account, a node under only Profesores or only Alumnos, and
 * their own first screen. Another checks that a faulty form gets one toast at a time and that a
 * used email fails in Auth. A third checks that a Strava link made before confirming ends up on
 * the new student's node.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.view.View
import android.widget.Spinner
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class RegisterTest : AppTest() {

    /**
     * Going through MainActivity also checks that its button starts the register screen. next then
     * launches it.
     */
    private fun openRegister(): Activity {
        val main = launch(MainActivity::class.java)
        click(main.findViewById(R.id.buttonRegister))
        return next(main)
    }

    /** Fills the form; userType is the spinner position (0 Profesor, 1 Alumno). */
    private fun fill(register: Activity, userType: Int, name: String, email: String, password: String = "secreto1") {
        type(register, R.id.editTextRegisterPersonName, name)
        type(register, R.id.editTextRegisterPersonSurname1, "López")
        type(register, R.id.editTextRegisterPersonSurname2, "Vega")
        type(register, R.id.editTextRegisterEmailAddress, email)
        type(register, R.id.editTextRegisterPassword, password)
        // The spinner is set last, and idle lets its selection callback run before the test goes
        // on.
        register.findViewById<Spinner>(R.id.spinnerUserType).setSelection(userType)
        idle()
    }

    private fun confirm(register: Activity) = click(register.findViewById(R.id.buttonRegisterConfirm))

    private fun uid() = FirebaseAuth.getInstance().currentUser!!.uid

    @Test
    fun teacherAndStudentAreStoredAndReachTheirScreens() {
        val teacherForm = openRegister()
        fill(teacherForm, 0, "Ana", "ana.registro@colegio.es")
        confirm(teacherForm)
        assertTrue(teacherForm.isFinishing)
        // The wait dialog must be closed by the time the form finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("Mis Grupos", title(next(teacherForm)))
        val teacher = uid()
        // The teacher node holds exactly the four form fields. "López" and "Vega" come from fill.
        assertEquals(
            mapOf("nombre" to "Ana", "apellido1" to "López", "apellido2" to "Vega", "email" to "ana.registro@colegio.es"),
            db("Profesores/$teacher"),
        )
        assertNull(db("Alumnos/$teacher"))

        // Signs the teacher out so the student form runs with no session.
        FirebaseAuth.getInstance().signOut()
        val studentForm = openRegister()
        fill(studentForm, 1, "Marta", "marta.registro@colegio.es")
        confirm(studentForm)
        assertTrue(studentForm.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(StudentEmptyActivity::class.java, next(studentForm).javaClass)
        val student = uid()
        // A new student gets idGrupo "-1" and puntos "0" besides the form fields, all stored as
        // strings.
        assertEquals(
            mapOf(
                "nombre" to "Marta", "apellido1" to "López", "apellido2" to "Vega",
                "email" to "marta.registro@colegio.es", "idGrupo" to "-1", "puntos" to "0",
            ),
            db("Alumnos/$student"),
        )
        assertNull(db("Profesores/$student"))
    }

    @Test
    fun formChecksComeInOrderThenAUsedEmailFails() {
        // The account exists while the database is empty, so the fourth attempt passes every form
        // check and fails only in Auth.
        account("usada@colegio.es") // and still signed in
        val register = openRegister()
        // Each step mends only the fault the previous message named, so each message wins over the next.
        fill(register, 1, "", "usada@colegio", "123")
        confirm(register)
        assertEquals("Se deben rellenar todos los campos", toast())
        type(register, R.id.editTextRegisterPersonName, "Marta")
        confirm(register)
        assertEquals("La dirección de email debe ser válida", toast())
        type(register, R.id.editTextRegisterEmailAddress, "usada@colegio.es")
        confirm(register)
        assertEquals("La contraseña debe tener 6 caracteres como mínimo", toast())
        type(register, R.id.editTextRegisterPassword, "secreto2")
        confirm(register)
        // Nothing is written under Alumnos and no screen starts when Auth refuses.
        assertEquals("Error en la autenticación", toast())
        assertFalse(register.isFinishing)
        assertNull(shadowOf(register).nextStartedActivity)
        assertNull(db("Alumnos"))
    }

    @Test
    fun stravaLinkedWhileRegisteringIsStoredOnTheNewStudent() {
        val strava = startStrava("[]")
        val register = openRegister()
        fill(register, 1, "Sara", "sara.registro@colegio.es")
        val linkButton = register.findViewById<View>(R.id.buttonStrava)
        assertEquals(View.VISIBLE, linkButton.visibility)
        click(linkButton)
        val code = authorizeStrava(register)
        // The token exchange runs on a network thread, and the wait dialog closing marks its end.
        waitFor("the Strava tokens") { ShadowDialog.getLatestDialog()?.isShowing == false }
        confirm(register)

        val alumno = db("Alumnos/${uid()}") as Map<*, *>
        assertEquals("Sara", alumno["nombre"])
        // The authorization code itself is saved as authorizationToken, next to the tokens it was
        // exchanged for.
        assertEquals(code, alumno["authorizationToken"])
        // The photo URL comes from the athlete profile that the server returns.
        assertEquals("${strava.url()}/athlete/profile.png", alumno["urlPhoto"])
        assertTrue((alumno["accessToken"] as String).isNotEmpty())
        assertTrue((alumno["refreshToken"] as String).isNotEmpty())
        // expiresAt is in epoch seconds. With the 21600 s lifetime, the accepted range leaves 600
        // s for the test's own run time.
        val expiresIn = (alumno["expiresAt"] as String).toLong() - System.currentTimeMillis() / 1000
        assertTrue("expires in $expiresIn s", expiresIn in 21000..21600)
    }
}
