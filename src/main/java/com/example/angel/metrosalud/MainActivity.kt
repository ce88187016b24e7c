/*
 * Signs a user in with email and password through Firebase Authentication, then sends them to a
 * teacher screen, a student profile or a screen for students without a group, and also offers
 * registration and a password-reset email. `login` validates the fields, signs in, then hands the
 * user to `checkUserTypeAndChangeActivity`. That method reads the "Profesores" node by uid and,
 * when nothing is there, loads the student through `MyFirebaseAPI`. The loading dialog is started
 * before each asynchronous call and dismissed in its callbacks. `onCreate` calls `initialise`,
 * which sets the Firebase fields before the click handlers can use them.
 */
package com.example.angel.metrosalud

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.example.angel.metrosalud.adapters.SafeClickListener
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.databinding.ActivityMainBinding
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myUI.LoadingDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

class MainActivity : AppCompatActivity() {

    private lateinit var loading: LoadingDialog
    private lateinit var database: FirebaseDatabase
    private lateinit var auth: FirebaseAuth
    private lateinit var databaseReference: DatabaseReference
    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before `setContentView` and `initialise`, because both need its
        // views.
        binding = ActivityMainBinding.inflate(layoutInflater)
        loading = LoadingDialog(this)
        setContentView(binding.root)
        initialise()
    }

    private fun initialise() {
        auth = Firebase.auth
        database = FirebaseDatabase.getInstance()
        databaseReference = database.reference

        // Every button here is wired through the private `setSafeOnClickListener` extension at the
        // end of the class, not through plain `setOnClickListener`.
        binding.buttonRegister.setSafeOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }
        binding.buttonLogIn.setSafeOnClickListener { login() }
        binding.tvPasswordReset.setSafeOnClickListener {
            // The reset request is sent only when the typed text passes `checkEmail`. Empty text
            // fails the pattern and falls to the toast below.
            if (checkEmail(binding.editTextEmail.text.toString())) {
                loading.startLoading()
                val api = MyFirebaseAPI(this)
                api.sendPasswordEmail(binding.editTextEmail.text.toString(), object :
                    MyCallback {
                    // When `b` is true, a "sent" dialog is shown, otherwise an "address not found"
                    // dialog. Neither dialog is cancelable, so only OK closes it.
                    override fun onSendPasswordEmail(b: Boolean) {
                        // The loading dialog is dismissed first, whatever the outcome, so it never
                        // stays on screen behind the result dialog.
                        loading.isDismiss()
                        if (b) {
                            val dialog = AlertDialog.Builder(this@MainActivity)
                                .setTitle("Reset Password")
                                .setMessage("Se ha enviado un email a la dirección: ${binding.editTextEmail.text}. Por favor siga los pasos para restablecer su contraseña")
                                .setPositiveButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .setCancelable(false)
                                .create()
                            dialog.show()
                        } else {
                            val dialog = AlertDialog.Builder(this@MainActivity)
                                .setTitle("Reset Password")
                                .setMessage("No se encuentra la dirección: ${binding.editTextEmail.text}." +
                                        "Por favor introduzca una dirección registrada.")
                                .setPositiveButton("OK") { dialog, _ ->
                                    dialog.dismiss()
                                }
                                .setCancelable(false)
                                .create()
                            dialog.show()
                        }
                    }

                })
            } else {
                Toast.makeText(
                    baseContext,
                    "Introduce una dirección de email válida",
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }

    private fun login() {
        if (binding.editTextEmail.text.toString().isNotEmpty() &&
            binding.editTextPassword.text.toString().isNotEmpty()
        ) {
            if (checkEmail(binding.editTextEmail.text.toString())) {
                // The loading dialog is dismissed here only on failure. On success it stays up
                // until `checkUserTypeAndChangeActivity`'s database listeners dismiss it.
                loading.startLoading()
                auth.signInWithEmailAndPassword(
                    binding.editTextEmail.text.toString(),
                    binding.editTextPassword.text.toString()
                )
                    .addOnCompleteListener(this) { task ->
                        if (task.isSuccessful) {
                            // This is read inside the success branch, after sign-in has completed,
                            // so the uid used for the role lookup belongs to the account that just
                            // signed in.
                            val user = auth.currentUser!!
                            checkUserTypeAndChangeActivity(user)
                        } else {
                            loading.isDismiss()
                            Toast.makeText(
                                baseContext,
                                "Se ha producido un error",
                                Toast.LENGTH_SHORT,
                            ).show()
                        }
                    }
            } else {
                Toast.makeText(
                    baseContext,
                    R.string.check_email_is_valid,
                    Toast.LENGTH_SHORT,
                ).show()
            }
        } else {
            Toast.makeText(
                baseContext,
                R.string.check_email_pass,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    internal fun checkEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()
    }

    // A user stored under "Profesores" is a teacher; anyone else is loaded as a student
    private fun checkUserTypeAndChangeActivity(mUser: FirebaseUser) {
        // `get()` reads "Profesores/<uid>" once, and exactly one of the success or failure
        // listeners dismisses the loading dialog.
        databaseReference.child("Profesores").child(mUser.uid).get()
            .addOnSuccessListener {
                loading.isDismiss()
                // Any non-null value at that path counts as a teacher. A missing node yields null
                // and falls through to the student lookup.
                if (it.value != null) {
                    val intent = Intent(this, TeacherInitActivity::class.java)
                    // Calling `finish` before starting the next screen removes the login screen
                    // from the back stack, so Back does not return to it.
                    finish()
                    startActivity(intent)
                } else {
                    // The loading dialog was already dismissed above, so no dialog is shown while
                    // the student is fetched.
                    val api = MyFirebaseAPI(this)
                    api.getStudent(object : MyCallback {
                        override fun onStudent(alu: Alumno) {
                            // Only the exact string "-1" routes to the empty-student screen. Any
                            // other `idGrupo` value opens the profile.
                            if (alu.idGrupo != "-1") {
                                val intent =
                                    Intent(this@MainActivity, StudentProfileActivity::class.java)
                                // The receiver must read the "alu" key.
                                intent.putExtra("alu", alu)
                                finish()
                                startActivity(intent)
                            } else {
                                // alumno sin grupo
                                val intent = Intent(
                                    this@MainActivity,
                                    StudentEmptyActivity::class.java,
                                )
                                finish()
                                startActivity(intent)
                            }
                        }
                    })
                }
            }
            .addOnFailureListener {
                // The user stays on this screen and only a toast reports the error.
                loading.isDismiss()
                Toast.makeText(
                    baseContext,
                    "Se ha producido un error con la conexión a la Base de Datos",
                    Toast.LENGTH_SHORT,
                ).show()
            }
    }

    /**
     * The handler is wrapped in a `SafeClickListener` before it is attached. Being private, this
     * extension applies only within this activity.
     */
    private fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }

}
