/*
 * Runs the sign-up screen, where a user enters a name, two surnames, an email and a password, and
 * picks a teacher or student role from a spinner. A student may also link a Strava account: a
 * child activity returns an authorization code, which is traded over HTTP for tokens and a profile
 * photo URL. These values are kept in fields. When the user registers, the inputs are checked, a
 * Firebase Auth account is created, and the stored fields go into the Alumno record that
 * MyFirebaseAPI saves. After a successful save, the screen opens the role's start activity and
 * finishes itself.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Profesor
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myStrava.myStrava
import com.example.angel.metrosalud.myUI.LoadingDialog
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.squareup.picasso.Picasso
import java.io.IOException
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RegisterActivity : AppCompatActivity() {

    private lateinit var  auth: FirebaseAuth

    private lateinit var database : FirebaseDatabase
    private lateinit var databaseReference : DatabaseReference
    private lateinit var etName: EditText
    private lateinit var etSurname1: EditText
    private lateinit var etSurname2: EditText

    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText
    private lateinit var buttonRegister: Button
    private lateinit var buttonStrava: ImageButton
    private lateinit var spinner: Spinner
    private lateinit var ivPhoto: ImageView
    private lateinit var tvOptional: TextView
    /**
     * Set only by the spinner listener, to "Profesor", "Alumno" or "Undefined". register reads it,
     * so the listener must have run before the button is pressed.
     */
    private lateinit var typeUser : String

    /**
     * A new dialog is created each time a Strava result arrives in onActivityResult.
     */
    private lateinit var loading: LoadingDialog

    /**
     * These five Strava values stay null until a link succeeds. If the student never links, they
     * go into the Alumno as null.
     */
    private var authorizationToken: String? = null
    private var accessToken: String? = null

    private var refreshToken: String? = null
    private var urlPhoto: String? = null
    private var expiresAt: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Registro"

        initialise()
    }

    private fun initialise(){

        database = FirebaseDatabase.getInstance()
        auth = FirebaseAuth.getInstance()
        databaseReference = database.reference

        etName = findViewById(R.id.editTextRegisterPersonName)
        etSurname1 = findViewById(R.id.editTextRegisterPersonSurname1)
        etSurname2 = findViewById(R.id.editTextRegisterPersonSurname2)
        etEmail = findViewById(R.id.editTextRegisterEmailAddress)
        etPassword = findViewById(R.id.editTextRegisterPassword)
        buttonRegister = findViewById(R.id.buttonRegisterConfirm)
        buttonStrava = findViewById(R.id.buttonStrava)
        spinner = findViewById(R.id.spinnerUserType)
        ivPhoto = findViewById(R.id.ivPlaceholder)
        tvOptional = findViewById(R.id.textViewOptional)



        // Choosing a role also switches the Strava controls, since only students can link an
        // account.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                if (parent != null) {
                    // Child 0 of the spinner is the view for the chosen item, and it is centred
                    // each time the choice changes.
                    val textView = parent.getChildAt(0) as TextView
                    textView.gravity = Gravity.CENTER
                }


                // Position 0 means "Profesor" and any other position means "Alumno". The Strava
                // button, the photo and the optional label are hidden for teachers and shown for
                // students.
                if(position == 0) {
                    typeUser = "Profesor"
                    buttonStrava.visibility = View.GONE
                    ivPhoto.visibility = View.GONE
                    tvOptional.visibility = View.GONE
                } else {
                    typeUser = "Alumno"
                    buttonStrava.visibility = View.VISIBLE
                    ivPhoto.visibility = View.VISIBLE
                    tvOptional.visibility = View.VISIBLE

                }


            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // This value is how register knows no role was chosen, and it rejects it.
                typeUser="Undefined"

            }}

        buttonRegister.setOnClickListener {
            register()
        }

        buttonStrava.setOnClickListener {
            val intent = Intent(this,AuthorizeStravaActivity::class.java)
            // Request code 1 is the value onActivityResult checks before it treats the result as a
            // Strava authorization.
            startActivityForResult(intent,1)
        }

    }

    /**
     * The checks run in a fixed order (all fields filled, a valid email, a long enough password, a
     * role chosen). Only the first check that fails shows its toast, and nothing reaches Firebase
     * until all of them pass.
     */
    private fun register() {
        val name = etName.text.toString()
        val surname1 = etSurname1.text.toString()
        val surname2 = etSurname2.text.toString()
        val email = etEmail.text.toString()
        val password = etPassword.text.toString()

        if(checkAllIsNotEmpty(name,surname1,surname2,email,password)){
            if(isEmailValid(email)){
                // A length above 5 means at least six characters: "abcde" is rejected and "abcdef"
                // is accepted.
                if(password.length > 5){
                    if(typeUser != "Undefined"){
                        // creo usuario y lo añado a la base de datos de alumnos o de profesores
                        auth.createUserWithEmailAndPassword(email, password)
                            .addOnSuccessListener(this) {
                                // The Alumno is built before the role branch, so it is made for
                                // teachers too but is used only in the student branch. It takes
                                // whatever Strava values the fields hold when the account is
                                // created.
                                val alumno = Alumno(name,surname1,surname2,email,authorizationToken,accessToken,refreshToken,urlPhoto,expiresAt)
                                if(typeUser == "Alumno") {
                                    MyFirebaseAPI(this).addStudent(alumno,object : MyCallback {
                                        override fun onAddStudent(b: Boolean) {

                                            if(b) {
                                                val intent = Intent(this@RegisterActivity,StudentEmptyActivity::class.java)
                                                // FLAG_ACTIVITY_CLEAR_TOP clears the activities
                                                // above the target if it is already on the back
                                                // stack. finish() is called first so this screen is
                                                // not left behind when the user goes back.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                finish()
                                                startActivity(intent)
                                            } else {
                                                Toast.makeText(this@RegisterActivity,"Error al añadir alumno",Toast.LENGTH_SHORT).show()
                                            }

                                        }

                                    })

                                } else {
                                    val profesor = Profesor(name,surname1,surname2,email)
                                    MyFirebaseAPI(this).addTeacher(profesor, object : MyCallback {
                                        override fun onAddTeacher(b: Boolean) {
                                            if(b) {
                                                val intent = Intent(this@RegisterActivity,TeacherInitActivity::class.java)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                finish()
                                                startActivity(intent)

                                            } else {
                                                Toast.makeText(this@RegisterActivity,"Error al añadir profesor",Toast.LENGTH_SHORT).show()
                                            }

                                        }
                                    })
                                }

                            }.addOnFailureListener { Toast.makeText(this,"Error en la autenticación",Toast.LENGTH_SHORT).show() }


                    } else {
                        Toast.makeText(this,"Se debe escoger el tipo de usuario",Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this,"La contraseña debe tener 6 caracteres como mínimo",Toast.LENGTH_SHORT).show()
                }

            } else {
                Toast.makeText(this,"La dirección de email debe ser válida",Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this,"Se deben rellenar todos los campos",Toast.LENGTH_SHORT).show()

        }


    }



    private fun updateUserInfoAndNextActivity(){
        val intent = Intent(this,StudentEmptyActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)


    }

    private fun isEmailValid(email: String): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    private fun checkAllIsNotEmpty(
        name: String,
        surname1: String,
        surname2: String,
        email: String,
        password: String
    ): Boolean {
        // Only zero-length text counts as empty here, so a field holding only spaces passes this
        // check.
        return (name.isNotEmpty() && surname1.isNotEmpty() && surname2.isNotEmpty() && email.isNotEmpty() && password.isNotEmpty())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)


        // código de autorización de Strava que se cambia por los tokens de acceso
        if(requestCode == 1 && resultCode == Activity.RESULT_OK) {



            // The child activity returns the authorization code under the "code" extra. It is kept
            // in authorizationToken and later saved with the student.
            authorizationToken = data?.getStringExtra("code")

            // The dialog is shown before the token exchange. Each branch of the HTTP callback
            // below dismisses it, whether the exchange succeeds, fails, or gets a non-success
            // status.
            loading = LoadingDialog(this)
            loading.startLoading()

            authorizationToken?.let {
                // The OkHttp Callback methods run on a background thread. That is why the token
                // fields are set there and the image load is posted with runOnUiThread.
                myStrava().linkStravaAccount(it,object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        loading.isDismiss()

                    }
                    override fun onResponse(call: Call, response: Response) {
                        if(response.isSuccessful){

                            // The body can be read only once, so it is turned into a string and
                            // then parsed as a JSON tree.
                            val responseStr = response.body!!.string()
                            val mapperAll = ObjectMapper()
                            val objData: JsonNode = mapperAll.readTree(responseStr)

                            // The fields are read by fixed keys: the tokens, the athlete's
                            // "profile" URL and "expires_at". expires_at is read as a number and
                            // stored as its decimal text, so 12345 becomes "12345".
                            refreshToken = objData.get("refresh_token").textValue()
                            accessToken = objData.get("access_token").textValue()
                            urlPhoto= objData.get("athlete").get("profile").textValue()
                            expiresAt= objData.get("expires_at").longValue().toString()

                            // Picasso's into() must be called on the main thread. The photo is
                            // cropped to a circle, and the placeholder shows while it loads and if
                            // it fails.
                            runOnUiThread {
                                Picasso.get()
                                    .load(urlPhoto)
                                    .transform(CropCircleTransformation())
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder)
                                    .into(ivPhoto)
                            }

                            loading.isDismiss()
                        } else {
                            // The response is closed here because this branch never reads its
                            // body, which frees the connection.
                            response.close()
                            loading.isDismiss()

                        }

                    }
                })
            }

        }



    }




    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main,menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * android.R.id.home is the action-bar up arrow enabled in onCreate, and it acts like Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home ->{
                onBackPressed()
            }
            R.id.exit -> {
                // This opens the device home screen in a new task. This activity is left running
                // rather than finished.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }

            R.id.logOut ->{
                // Logs out through MyFirebaseAPI, then replaces this screen with MainActivity.
                MyFirebaseAPI(this).logOut()
                val intent = Intent(this,MainActivity::class.java)
                finish()
                startActivity(intent)
            }
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }


}
