/*
 * Drives MainActivity's login form against the test database. One test checks where each user
 * lands: a teacher on "Mis Grupos", a student without a group on StudentEmptyActivity, and a
 * grouped student on "Mi perfil". The others check the toasts for form errors and a wrong
 * password, the email pattern, the password reset dialog and the options menu.
 */
package com.example.angel.metrosalud

import android.content.Intent
import com.example.angel.metrosalud.data.Alumno
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {

    /**
     * teacher() and student() leave the account signed in, so signing out makes each login start
     * from no session.
     */
    private fun logIn(email: String, password: String = "secreto1"): MainActivity {
        FirebaseAuth.getInstance().signOut()
        val main = launch(MainActivity::class.java)
        type(main, R.id.editTextEmail, email)
        type(main, R.id.editTextPassword, password)
        click(main.findViewById(R.id.buttonLogIn))
        return main
    }

    @Test
    fun eachUserReachesTheirScreen() {
        teacher("profe@colegio.es")
        student("sin@colegio.es")
        // The group has no teacher (null uid) and one station; only the student below joins it, by
        // its key.
        val group = group("1ºA", "1", null, station("Kilometros", "1", "2", "3"))
        student("con@colegio.es", Alumno("Eva", "Sanz", "Gil", "con@colegio.es", idGrupo = group))

        assertEquals("Mis Grupos", title(next(logIn("profe@colegio.es"))))
        assertEquals(StudentEmptyActivity::class.java, next(logIn("sin@colegio.es")).javaClass)
        val profile = logIn("con@colegio.es")
        // The grouped student's MainActivity finishes after starting the profile. The other two
        // routes are not checked for this.
        assertTrue(profile.isFinishing)
        assertEquals("Mi perfil", title(next(profile)))
    }

    @Test
    fun formErrorsAndWrongPasswordShowTheirToasts() {
        teacher("profe@colegio.es")
        logIn("", "secreto1")
        // An empty email gives check_email_pass. Then an address whose domain has no dot gives
        // check_email_is_valid.
        assertEquals(context().getString(R.string.check_email_pass), toast())
        logIn("profe@colegio", "secreto1")
        assertEquals(context().getString(R.string.check_email_is_valid), toast())
        val main = logIn("profe@colegio.es", "otraclave")
        // Auth rejects the wrong password, and the login screen stays open.
        assertEquals("Se ha producido un error", toast())
        assertFalse(main.isFinishing)
    }

    @Test
    fun checkEmailWantsNameAtDomainDotTld() {
        val main = launch(MainActivity::class.java)
        // An address with surrounding spaces passes, and so do capitals and a hyphen in the
        // domain.
        assertTrue(main.checkEmail(" ana.ruiz_1@colegio.es "))
        assertTrue(main.checkEmail("Ana@Mail.colegio-2.es"))
        assertFalse(main.checkEmail("ana@colegio"))
        assertFalse(main.checkEmail("@colegio.es"))
    }

    @Test
    fun passwordResetTellsKnownFromUnknownAddresses() {
        teacher("profe@colegio.es")
        FirebaseAuth.getInstance().signOut()
        val main = launch(MainActivity::class.java)
        type(main, R.id.editTextEmail, "profe@colegio.es")
        click(main.findViewById(R.id.tvPasswordReset))
        // startsWith is used because the message goes on after the address.
        assertTrue(dialogMessage()!!.startsWith("Se ha enviado un email a la dirección: profe@colegio.es"))
        type(main, R.id.editTextEmail, "nadie@colegio.es")
        click(main.findViewById(R.id.tvPasswordReset))
        assertTrue(dialogMessage()!!.startsWith("No se encuentra la dirección: nadie@colegio.es"))
        type(main, R.id.editTextEmail, "nadie")
        click(main.findViewById(R.id.tvPasswordReset))
        // A string with no @ is refused by a toast before any reset is tried. A well-formed
        // unknown address gets a dialog instead.
        assertEquals("Introduce una dirección de email válida", toast())
    }

    @Test
    fun menuLogsOutExitsHomeAndGoesUp() {
        teacher("profe@colegio.es")
        val teacherScreen = launch(TeacherInitActivity::class.java)
        shadowOf(teacherScreen).clickMenuItem(R.id.exit)
        assertTrue(shadowOf(teacherScreen).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        shadowOf(teacherScreen).clickMenuItem(R.id.logOut)
        // logOut starts MainActivity, clears the current user and finishes the teacher screen.
        assertEquals(MainActivity::class.java.name, shadowOf(teacherScreen).nextStartedActivity.component!!.className)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        assertTrue(teacherScreen.isFinishing)
        val register = launch(RegisterActivity::class.java)
        // android.R.id.home is the action bar's up button, and RegisterActivity answers it by
        // finishing.
        shadowOf(register).clickMenuItem(android.R.id.home)
        assertTrue(register.isFinishing)
    }
}
