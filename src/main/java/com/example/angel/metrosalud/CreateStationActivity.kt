/*
 * Collects a new station from a form and hands it back to the calling screen as a Parada result.
 * onCreate inflates the layout and then calls initialise, which binds the views, pre-fills the
 * start and end dates, and wires every click through setSafeOnClickListener. The add button runs
 * checkForm first, and only if it passes does getStation build the Parada from the field texts,
 * which is then returned with RESULT_OK. The options menu offers up navigation, a jump to the
 * phone's home screen, and logout back to MainActivity.
 */
package com.example.angel.metrosalud

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.angel.metrosalud.adapters.SafeClickListener
import com.example.angel.metrosalud.data.Parada
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myUI.DatePickerFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CreateStationActivity : AppCompatActivity() {

    /* Campos */
    private lateinit var spinner : Spinner
    /**
     * All views are lateinit and assigned in initialise, so any access before onCreate has run it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var etStationName : EditText
    private lateinit var etStationDescription : EditText
    private lateinit var etBronze : EditText
    private lateinit var etSilver : EditText
    private lateinit var etGold : EditText
    private lateinit var etPoints : EditText
    private lateinit var etIniDate : EditText
    private lateinit var etEndDate : EditText
    private lateinit var btnAddStation : Button
    private lateinit var btnBack : Button

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // This must come before initialise, because findViewById only finds views in the layout
        // inflated here.
        setContentView(R.layout.activity_create_station)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Crear estación")

        initialise()
    }

    private fun initialise() {

        /* 1- Cogemos los campos */

        spinner = findViewById(R.id.spinnerStationType)
        etStationName = findViewById(R.id.etStationName)
        etStationDescription = findViewById(R.id.etStationDescription)
        etBronze = findViewById(R.id.etBronze)
        etSilver = findViewById(R.id.etSilver)
        etGold = findViewById(R.id.etGold)
        etPoints = findViewById(R.id.etPoints)
        btnAddStation = findViewById(R.id.btnAddStation)
        btnBack = findViewById(R.id.btnBackStation)

        etIniDate = findViewById(R.id.etIniDate)
        // The default start date uses the same dd/MM/yyyy shape that the picker writes, so the
        // field text looks the same whichever source filled it.
        etIniDate.setText(getIniDate())

        // Tapping the field opens a picker, and the chosen date is written back into this same
        // EditText.
        etIniDate.setSafeOnClickListener { showDatePickerDialog(etIniDate) }

        etEndDate = findViewById(R.id.etEndDate)
        etEndDate.setText(getEndDate())

        etEndDate.setSafeOnClickListener { showDatePickerDialog(etEndDate) }

        btnAddStation.setSafeOnClickListener {

            if (checkForm()) {

                val result : Parada = getStation()
                // The target class is never launched: setResult only passes this intent's extras
                // back to the activity that started this one for a result.
                val intentResult= Intent(this, CreateGroupActivity::class.java)
                // putExtra with an object compiles only because Parada is Serializable or
                // Parcelable. The caller must read it back under the same "result" key.
                intentResult.putExtra("result", result)
                setResult(RESULT_OK, intentResult)
                finish()
            }
        }

        btnBack.setSafeOnClickListener {

            // This finishes without calling setResult, so the caller receives RESULT_CANCELED and
            // no Parada.
            finish()
        }
    }

    private fun showDatePickerDialog(etDate: EditText){

        // The listener's month is zero-based, which is why one is added: day 5 with month index 2
        // becomes "05/03/" followed by the year.
        val newFragment = DatePickerFragment.newInstance(DatePickerDialog.OnDateSetListener { _, year, month, day ->

            val selectedDate = twoDigits(day) + "/" + twoDigits(month + 1) + "/" + year

            etDate.setText(selectedDate)
        })


        newFragment.show(supportFragmentManager, "datePicker")
    }
    private fun twoDigits(n : Int):String{

        // Pads single digits so that 7 becomes "07", while 12 stays "12".
        return if (n <= 9) ("0$n") else n.toString()
    }
    /**
     * The three targets are parsed before the emptiness checks. toIntOrNull gives null for text
     * such as "abc" or "1.5", and that triggers the numbers message. Points is only checked for
     * being non-empty and is never parsed.
     */
    @Suppress("SameParameterValue")
    private fun checkForm(): Boolean {

        /* Hay que asegurarse de que todos los campos están rellenos */
        val gold = etGold.text.toString().toIntOrNull()
        val silver = etSilver.text.toString().toIntOrNull()
        val bronze = etBronze.text.toString().toIntOrNull()

        if (etStationName.text.isNotEmpty())
            if (etStationDescription.text.isNotEmpty())
                if (etBronze.text.isNotEmpty())
                    if (etSilver.text.isNotEmpty())
                        if (etGold.text.isNotEmpty())
                            if (etPoints.text.isNotEmpty())
                                if (etEndDate.text.isNotEmpty())
                                    if (etIniDate.text.isNotEmpty())
                                        // Any empty field skips this block and falls to the
                                        // generic toast at the end. Only the number and order
                                        // checks have their own messages. The order is strict:
                                        // bronze 10, silver 20, gold 30 passes, but silver 20 with
                                        // gold 20 fails.
                                        if (gold == null || silver == null || bronze == null) {
                                            Toast.makeText(this, "Los objetivos deben ser números válidos", Toast.LENGTH_LONG).show()
                                            return false
                                        } else if (gold > silver && silver > bronze)
                                            return true
                                        else {
                                            Toast.makeText(this,"El objetivo para oro debe ser mayor que el objetivo para plata. Y el de plata mayor que el de bronce", Toast.LENGTH_LONG).show()
                                            return false
                                        }

        Toast.makeText(this, "Debe rellenar todos los campos",
                Toast.LENGTH_LONG).show()

        return false
    }
    /**
     * Uses the device's current time, with its default locale and time zone.
     */
    private fun getIniDate():String {

        /* Esta función proporcional la fecha actual */

        val format = SimpleDateFormat("dd/MM/yyyy")
        return format.format(Date())
    }
    private fun getEndDate(): String {

        val cal = Calendar.getInstance()
        // Calendar.add clamps the day to the end of the month, so a start on day 31 ends on the
        // last day of a shorter following month.
        cal.add(Calendar.MONTH, 1)

        val format = SimpleDateFormat("dd/MM/yyyy")

        return format.format(cal.time)
    }
    /**
     * Every value is copied as raw text, including the numeric targets, so the Parada carries
     * strings rather than the ints that checkForm validated. It is only called after checkForm has
     * returned true.
     */
    private fun getStation() : Parada {

        val name = etStationName.text.toString()
        val description = etStationDescription.text.toString()
        val type = spinner.selectedItem.toString()
        val bronze = etBronze.text.toString()
        val silver = etSilver.text.toString()
        val gold = etGold.text.toString()
        val points = etPoints.text.toString()
        val iniDate = etIniDate.text.toString()
        val endDate = etEndDate.text.toString()

        val myStation = Parada(name, description, type, bronze, silver, gold, points, iniDate, endDate)

        // Writes the station's toString to logcat under the tag STATION.
        Log.d("STATION", myStation.toString())

        return myStation
    }

    /* MENÚ ---------------------------------------------------------------------------------------*/

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Uses the shared menu_main, so the exit and logOut items handled below come from that
        // resource.
        menuInflater.inflate(R.menu.menu_main, menu)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            /* Opciones de menú */

            android.R.id.home -> {
                // The action-bar arrow behaves like the system back action and closes this screen
                // without setting a result.
                onBackPressed()
            }

            R.id.exit -> {

                // Creamos un Intent Implícito para abrir el menú principal del teléfono
                val startMain = Intent(Intent.ACTION_MAIN)

                // Agregamos categoría Inicio
                startMain.addCategory(Intent.CATEGORY_HOME)

                // Agregamos la siguiente instrucción para que no vuelva a esta aplicación sino, a menú principal
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                // Lanzar a Inicio, al llamarlo se saldría de la aplicación
                startActivity(startMain)
            }

            // Logout goes through MyFirebaseAPI, then this screen is finished and MainActivity is
            // started in its place.
            R.id.logOut -> {

                val myAPI = MyFirebaseAPI(this)
                myAPI.logOut()

                val intent = Intent(this, MainActivity::class.java)
                finish()
                startActivity(intent)
            }
        }

        // Every branch falls through to this call, so the value from super is always what gets
        // reported.
        return super.onOptionsItemSelected(item)
    }

    /* Listener que evita pulsaciones repetidas */
    private fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        // Written as an extension on View so that the date EditTexts can use it as well as the
        // buttons. Each call replaces any listener the view had before.
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
