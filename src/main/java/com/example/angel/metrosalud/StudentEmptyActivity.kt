/*
 * Shows the profile of a student who has no group yet and walks them through linking a Strava
 * account and then joining a group with an enrolment code. onCreate loads the student from
 * Firebase into alumno, then initialise hides both action buttons and wires their listeners, and
 * updateUI fills in the name and photo and reveals one of the two buttons. The Strava button
 * returns through onActivityResult, which exchanges the code for tokens, saves them on the student
 * and reveals the group-code button. The group-code button chains four Firebase calls and then
 * opens StudentProfileActivity, with the shared loading dialog covering the whole chain.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.angel.metrosalud.adapters.SafeClickListener
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Puntos
import com.example.angel.metrosalud.databinding.ActivityStudentEmptyBinding
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myStrava.myStrava
import com.example.angel.metrosalud.myUI.LoadingDialog
import com.fasterxml.jackson.databind.ObjectMapper
import com.squareup.picasso.Picasso
import java.io.IOException
import jp.wasabeef.picasso.transformations.CropCircleTransformation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class StudentEmptyActivity : AppCompatActivity() {

    /**
     * The dialog is started before each asynchronous request and dismissed inside the matching
     * callbacks, and onActivityResult swaps in a fresh instance before reusing it.
     */
    var loading = LoadingDialog(this)
    /**
     * Stays null until getStudent answers, and the safe calls below then skip any group or token
     * assignment.
     */
    var alumno: Alumno? = null
    private lateinit var binding : ActivityStudentEmptyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityStudentEmptyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.title = "Mi Perfil"
        loading.startLoading()
        // initialise runs before updateUI because initialise hides both buttons and updateUI then
        // makes one visible; the reverse order would leave both hidden.
        MyFirebaseAPI(this).getStudent(object : MyCallback {
            override fun onStudent(alu: Alumno) {
                loading.isDismiss()
                alumno = alu
                initialise()
                updateUI(alu)
            }
        })
    }

    private fun initialise() {
        // Both buttons start hidden so that updateUI alone decides which step the student sees.
        binding.imBtnStrava.visibility = View.GONE
        binding.btnSubmitGroupCode.visibility = View.GONE

        binding.tvName.text = R.string.name_hint.toString()
        binding.tvPoints.text = "0"

        setSafeOnClickListener(binding.btnSubmitGroupCode) {
            loading.startLoading()
            // A null id means the typed code did not resolve to a group, so the chain stops here
            // with an error toast.
            MyFirebaseAPI(this).getIdGroup(binding.etGroupCode.text.toString(), object : MyCallback {
                override fun onIdGroup(id: String?) {
                    if (id == null) {
                        loading.isDismiss()
                        Toast.makeText(this@StudentEmptyActivity,"Error con el código de inscripción",Toast.LENGTH_SHORT).show()
                        return
                    }

                    // Asignación del grupo al alumno
                    alumno?.idGrupo = id

                    // Actualización en Firebase del grupo del alumno
                    MyFirebaseAPI(this@StudentEmptyActivity).updateIdGroupOnStudent(id,object : MyCallback {

                        override fun onUpdateIdGroupOnStudent(success: Boolean) {
                            if (success) {
                                // Cálculo del número de pruebas para generar los puntos
                                MyFirebaseAPI(this@StudentEmptyActivity).getStationSize(id,object : MyCallback {
                                    // The station count sizes the points list: for example, a size
                                    // of 3 gives three empty Achievement slots under a total of
                                    // "0".
                                    override fun onStationSize(size: Int) {

                                        val list = ArrayList<Achievement>()
                                        for (i in 0 until size) {
                                            list.add(Achievement("","","",""))
                                        }
                                        val points = Puntos("0",list)

                                        // Añadidos los puntos al nodo
                                        MyFirebaseAPI(this@StudentEmptyActivity).addPoints(points, id,object : MyCallback {

                                            override fun onAddPoints(success: Boolean) {
                                                if (success) {
                                                    // The intent carries alumno with its new idGrupo,
                                                    // and finish runs first so that Back does not return
                                                    // to this screen.
                                                    val i = Intent(this@StudentEmptyActivity, StudentProfileActivity::class.java)
                                                    i.putExtra("alu",alumno)
                                                    loading.isDismiss()
                                                    finish()
                                                    startActivity(i)
                                                } else {
                                                    loading.isDismiss()
                                                    Toast.makeText(this@StudentEmptyActivity,"Error generando puntos",Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                        })
                                    }
                                })
                            } else{
                                // Reached when writing the group onto the student fails, and it
                                // shows the same message as an unknown code.
                                loading.isDismiss()
                                Toast.makeText(this@StudentEmptyActivity,"Error con el código de inscripción",Toast.LENGTH_SHORT).show()
                            }
                        }
                    })
                }
            })
        }

        // Request code 1 must match the check in onActivityResult, or the Strava result is
        // ignored.
        setSafeOnClickListener(binding.imBtnStrava) {
            val i = Intent(this, AuthorizeStravaActivity::class.java)
            startActivityForResult(i, 1)
        }
    }

    private fun updateUI(alu: Alumno) {
        // Actualización de datos del alumno
        binding.run {
            tvName.text = "${alu.nombre} ${alu.apellido1} ${alu.apellido2}"
            Picasso.get()
                .load(alu.urlPhoto)
                .transform(CropCircleTransformation())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(ivProfilePhoto)

            // A student without an access token is offered Strava linking first, and the group
            // code is only offered once a token exists.
            if (alu.accessToken == null) {
              binding.imBtnStrava.visibility= View.VISIBLE
            } else {
                binding.btnSubmitGroupCode.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Passing the call on to the superclass keeps its default menu behaviour after menu_main
        // is added.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home action behaves like the Back button.
                onBackPressed()
            }
            R.id.logOut -> {
                // The session is cleared before the login screen opens, and this activity is
                // finished so it stays out of the back stack.
                MyFirebaseAPI(this).logOut()
                val i = Intent(this, MainActivity::class.java)
                finish()
                startActivity(i)
            }
            R.id.exit -> {
                // Exit sends the user to the launcher's home screen instead of closing the app's
                // tasks.
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
            }
        }
        // Every item, handled or not, returns whatever the superclass reports.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The lambda is wrapped in SafeClickListener rather than set directly on the view.
     */
    private fun setSafeOnClickListener(view: View, onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener { onSafeClick(it) }
        view.setOnClickListener(safeClickListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Recepción de los datos de la cuenta de Strava
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The authorisation code comes back as the "code" extra, and nothing is requested when
            // it is missing.
            val code = data?.getStringExtra("code")
            loading = LoadingDialog(this)
            loading.startLoading()

            if (code != null) {
                // OkHttp delivers onResponse off the main thread, which is why the photo update
                // below goes through runOnUiThread.
                myStrava().linkStravaAccount(code, object : Callback {

                    override fun onFailure(call: Call, e: IOException) {
                        loading.isDismiss()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {
                            // The body is read once into a string and parsed as a Jackson tree.
                            val responseStr = response.body!!.string()
                            val mapperAll = ObjectMapper()
                            val objData = mapperAll.readTree(responseStr)
                            // The tokens, the athlete's profile photo URL and expires_at are
                            // copied onto alumno, and expires_at is stored as text, so a numeric
                            // 12345 becomes "12345".
                            alumno?.refreshToken = objData.get("refresh_token").textValue()
                            alumno?.accessToken = objData.get("access_token").textValue()
                            alumno?.urlPhoto = objData.get("athlete").get("profile").textValue()
                            alumno?.expiresAt = objData.get("expires_at").longValue().toString()

                            // Actualización de la foto de perfil con la de Strava
                            runOnUiThread {
                                // Replaces the current profile photo with the Strava one, cropped
                                // to a circle, with the placeholder shown while loading and on
                                // error.
                                Picasso.get()
                                    .load(alumno?.urlPhoto)
                                    .transform(CropCircleTransformation())
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder)
                                    .into(binding.ivProfilePhoto)
                            }

                            // Guardado el token de la API de Strava en el nodo del alumno
                            alumno?.let {
                                // The whole student, now holding the tokens, is written back, and
                                // on success the group-code button appears, matching updateUI's
                                // rule that a token unlocks the group step.
                                MyFirebaseAPI(this@StudentEmptyActivity).updateStudent(it, object : MyCallback{

                                    override fun onUpdateStudent(success: Boolean) {
                                        if (success) {
                                            binding.btnSubmitGroupCode.visibility = View.VISIBLE
                                        } else {
                                            Toast.makeText(this@StudentEmptyActivity, "Se ha producido un error al actualizar los datos del alumno", Toast.LENGTH_SHORT).show()
                                        }
                                        loading.isDismiss()
                                    }

                                })
                            }

                        } else {
                            // The unread body is closed on the failure branch, while the success
                            // branch consumes it through string().
                            response.close()
                            loading.isDismiss()
                        }
                    }
                })
            }
        }
    }
}
