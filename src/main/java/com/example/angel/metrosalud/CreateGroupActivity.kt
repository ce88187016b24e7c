package com.example.angel.metrosalud

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.angel.metrosalud.adapters.SafeClickListener
import com.example.angel.metrosalud.adapters.StationAdapter
import com.example.angel.metrosalud.data.Group
import com.example.angel.metrosalud.data.Parada
import com.example.angel.metrosalud.databinding.ActivityCreateGroupBinding
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myUI.LoadingDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * This screen builds a group from editable stations. It receives the adapter's edit and remove
 * clicks and starts child screens for results.
 */
class CreateGroupActivity : AppCompatActivity(), StationAdapter.OnItemClickListener {

    lateinit var binding: ActivityCreateGroupBinding
    lateinit var loading: LoadingDialog

    //Estas son las estaciones por defecto
    var stationList = mutableListOf(
        Parada(
            "Sube una montaña muy alta",
            "Acumula todo el desnivel que puedas en una misma actividad",
            "Desnivel",
            "150",
            "300",
            "750",
            "100",
            this.getIniDate(),
            this.getEndDate()
        ),
        Parada(
            "Salimos a correr",
            "Corre la mayor distancia que puedas en una actividad",
            "Kilometros",
            "25",
            "50",
            "100",
            "100",
            this.getIniDate(),
            this.getEndDate()
        ),
        Parada(
            "Nos vamos a la naturaleza",
            "Sube montañas durante este mes y acumula todo el desnivel que puedas",
            "Desnivel total",
            "250",
            "500",
            "1500",
            "100",
            this.getIniDate(),
            this.getEndDate()
        ),
        Parada(
            "Pasar a la acción",
            "Acumula minutos de actividad durante este mes",
            "Minutos total",
            "100",
            "200",
            "300",
            "100",
            this.getIniDate(),
            this.getEndDate()
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateGroupBinding.inflate(layoutInflater)

        loading= LoadingDialog(this)
        setContentView(binding.root)

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar?.title = "Crear Grupo"

        initRecycler()
        initialise()
    }

    private fun initRecycler() {
        binding.rvStation.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same stationList, so every later add, replace or remove shows once
        // the adapter is notified.
        val adapter = StationAdapter(stationList, this)
        binding.rvStation.adapter = adapter
    }

    private fun initialise() {

        //Listener al botón de añadir una estación
        setSafeOnClickListener(binding.btnAddStation) {
            val intent = Intent(this, CreateStationActivity::class.java)
            startActivityForResult(intent, 2)
        }

        //Listener al botón de crear grupo
        setSafeOnClickListener(binding.btnAddGroup) {
            //Comprueba que haya al menos 4 estaciones en el grupo
            if (checkForm()) {

                //Solo crea el grupo si se ha añadido un nombre al grupo
                if (binding.etNewGroup.text.isNotEmpty()) {

                    // The live stationList is passed to the group, not a snapshot.
                    val myGroup = Group(
                        null,
                        binding.etNewGroup.text.toString(),
                        null,
                        null,
                        this.stationList
                    )
                    loading.startLoading()
                    // addGroup runs only inside this callback, so a group is never saved until its
                    // inscription code is known.
                    MyFirebaseAPI(this).getMaxInscriptionCode(object : MyCallback {
                        override fun onGetMaxInscriptionCode(id: String) {
                            // The new inscription code is one above the current maximum, so a
                            // stored maximum of "41" gives this group "42". It is set here, before
                            // addGroup, so the saved group and the dialog both carry it.
                            myGroup.inscriptionCode = ( id.toInt() + 1 ).toString()
                            MyFirebaseAPI(this@CreateGroupActivity).addGroup(myGroup, object : MyCallback {
                                override fun onAddGroup(result: Boolean) { // Cuando la llamada a addGroup termine ejecutar esto
                                    // The loading dialog is closed before either outcome, so it
                                    // never stays over the result dialog or the toast.
                                    loading.isDismiss()
                                    if (result) {

                                        val dialog = AlertDialog.Builder(this@CreateGroupActivity)
                                            .setTitle(R.string.dialog_inscription_code_title)
                                            .setMessage(
                                                getString(R.string.dialog_inscription_code_description)
                                                        + myGroup.inscriptionCode
                                            )
                                            .setNeutralButton(
                                                R.string.dialog_aceptar) { view, _ ->
                                                view.dismiss()
                                                val intent = Intent(
                                                    this@CreateGroupActivity,
                                                    TeacherInitActivity::class.java
                                                )
                                                // CLEAR_TOP reuses an existing TeacherInitActivity
                                                // in the back stack and drops everything above it.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                                // Finishing before starting the next screen keeps
                                                // this form out of the back stack.
                                                finish()
                                                startActivity(intent)
                                            }
                                            .setCancelable(false)
                                            .create()
                                        dialog.show()
                                    }
                                    else {
                                        Toast.makeText(this@CreateGroupActivity, "Error añadiendo grupo", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            })
                        }
                    })
                }
                else {
                    Toast.makeText(this, "Debes darle un nombre al grupo", Toast.LENGTH_SHORT).show()
                }
            }
            else {
                Toast.makeText(
                    this,
                    "Debes darle un nombre al grupo e incluir al menos 4 estaciones",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    //Comprueba que haya al menos 4 estaciones y se le haya dado un nombre al grupo
    fun checkForm(): Boolean {
        // "size > 3" means at least four stations. The four defaults pass, but removing any of
        // them blocks creation until another is added.
        return ( binding.etNewGroup.text.isNotEmpty() && stationList.size > 3 )
    }

    //Borra estación
    override fun onRemoveClick(position: Int) {
        // Removing first and then notifying with the same position keeps the list and the
        // RecyclerView in step. Later items shift down by one.
        stationList.removeAt(position)
        binding.rvStation.adapter?.notifyItemRemoved(position)
    }

    //Edita una estación
    override fun onEditClick(position: Int) {
        val myStation = stationList[position]
        val intent = Intent(this, EditStationActivity::class.java)
        intent.putExtra("station", myStation)
        intent.putExtra("index", position)
        startActivityForResult(intent, 1)
    }

    //Cuando la activity hija termine continúa por aquí
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //Comprueba si se ha editado o se ha añadido una nueva estación
        when (requestCode) {
            //Si se ha editado
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 1 matches onEditClick. If "index" is absent, the fallback 0
                    // makes the result replace the first station.
                    val stationResult = data?.getSerializableExtra("result") as Parada
                    val indexResult = data.getIntExtra("index", 0)

                    stationList[indexResult] = stationResult //Cambiamos la estación que había por la nueva
                    binding.rvStation.adapter?.notifyDataSetChanged() //Indicamos que hay cambios en el recyclerView
                }
            }

            //Si se ha añadido una nueva estación
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 2 matches the add button, and the result is appended at the end
                    // of the list.
                    val stationResult = data?.getSerializableExtra("result") as Parada
                    stationList.add(stationResult) //Se añade la nueva estación a la lista
                    binding.rvStation.adapter?.notifyDataSetChanged() //Indicamos que hay cambios en el recyclerView
                }
            }
        }
    }

    //Esta función devuelve la fecha de hoy en el formato dd/MM/yyyy
    private fun getIniDate(): String {
        // The pattern uses the device's default time zone, so "today" depends on where the app
        // runs.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        return dateFormat.format(Date())
    }

    //Esta función devuelve la fecha de hoy + un mes en el formato dd/MM/yyyy
    private fun getEndDate(): String {
        val calendar = Calendar.getInstance()
        // Calendar clamps the day, so a day 31 becomes the last day of a shorter next month.
        calendar.add(Calendar.MONTH, 1)
        val dateFormat = SimpleDateFormat("dd/MM/yyyy")
        return dateFormat.format(calendar.time)
    }

    //Configura el menú
    //Este es el menú de la esquina superior derecha
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    //Este es el comportamiento que ocurre al clickar uno de los elementos del menú
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            //Si se clicka la flecha hacia atrás
            android.R.id.home -> {
                this.onBackPressed()
            }

            //Si se clica el botón de cerrar sesión
            R.id.logOut -> {
                MyFirebaseAPI(this).logOut()
                val intent = Intent(this, MainActivity::class.java)
                // The session is closed before the login screen opens, and this screen is finished
                // so Back cannot return to it.
                finish()
                startActivity(intent)
            }

            //Si se clicka el botón de cerrar aplicación
            R.id.exit -> {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                // This only sends the home screen to the front. The task and this activity stay
                // alive.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
        }

        // The result of super is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    //El listener de clickar a un botón
    private fun setSafeOnClickListener(view: View, onSafeClick: (View) -> Unit) {
        // Every button click goes through SafeClickListener instead of reaching the lambda
        // directly.
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        view.setOnClickListener(safeClickListener)
    }
}
