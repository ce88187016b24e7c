/*
 * Lets the user edit one Parada received through the launching intent and hand the edited copy
 * back as the activity result. initialise reads the "station" and "index" extras, fills the form,
 * and wires the date fields and buttons. On save, checkForm must pass before getStation builds a
 * new Parada from the current field text. That Parada is returned with the unchanged index under
 * RESULT_OK. The options menu adds up-navigation, a jump to the home screen and a logout that
 * reopens MainActivity.
 */
package com.example.angel.metrosalud

import android.app.Activity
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

class EditStationActivity : AppCompatActivity() {

    private lateinit var spinner: Spinner

    private lateinit var etStationName       : EditText
    private lateinit var etStationDescription: EditText

    private lateinit var etBronze: EditText
    private lateinit var etSilver: EditText
    private lateinit var etGold: EditText
    private lateinit var etPoints: EditText

    private lateinit var etIniDate: EditText
    private lateinit var etEndDate: EditText

    private lateinit var btnSaveChanges: Button
    private lateinit var btnBack: Button

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_edit_station)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Editar estación"

        initialise()
    }

    private fun initialise() {

        // The cast throws if the "station" extra is missing or is not a Parada. A missing "index"
        // silently becomes 0.
        val station = intent.getSerializableExtra("station") as Parada
        val index   = intent.getIntExtra("index", 0)

        spinner              = findViewById(R.id.spinnerStationType)
        etStationName        = findViewById(R.id.etStationName)
        etStationDescription = findViewById(R.id.etStationDescription)

        etBronze = findViewById(R.id.etBronze)
        etSilver = findViewById(R.id.etSilver)
        etGold   = findViewById(R.id.etGold)
        etPoints = findViewById(R.id.etPoints)
        etIniDate = findViewById(R.id.etIniDate)
        etEndDate = findViewById(R.id.etEndDate)

        btnSaveChanges = findViewById(R.id.btnSaveChangesStation)
        btnBack        = findViewById(R.id.btnBackStation)

        etStationName.setText(station.name)
        etStationDescription.setText(station.description)

        etBronze.setText(station.bronze.toString())
        etSilver.setText(station.silver.toString())
        etGold.setText(station.gold.toString())
        etPoints.setText(station.points.toString())

        etIniDate.setText(station.dataIni)
        etIniDate.setSafeOnClickListener { showDatePickerDialog(etIniDate) }
        etEndDate.setText(station.dataEnd)
        etEndDate.setSafeOnClickListener { showDatePickerDialog(etEndDate) }

        //SetSpinnerType
        val sel = when (station.type) {
            "Kilometros" -> 1
            "Desnivel" -> 0
            "Desnivel total" -> 2
            "Minutos total" -> 3
            else -> 0
        }
        // The positions assume the spinner's entries are in this order. Any type not listed falls
        // back to position 0, the same as "Desnivel".
        spinner.setSelection(sel)


        btnSaveChanges.setSafeOnClickListener {
            if (checkForm()) {
                val modifiedStation = getStation()
                // This intent is never started; it only carries the result extras back through
                // setResult.
                val intent = Intent(this, CreateGroupActivity::class.java)
                intent.putExtra("result", modifiedStation)
                // Echoes the index that came in, so the result can be matched to the station it
                // was built from.
                intent.putExtra("index",index)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        btnBack.setSafeOnClickListener {
            finish()
        }

    }

    private fun showDatePickerDialog(etDate: EditText) {
        val newFragment = DatePickerFragment.newInstance(DatePickerDialog.OnDateSetListener { _, year, month, day ->
            val selectedDate = "${twoDigits(day)}/${twoDigits(month + 1)}/${year}"
            etDate.setText(selectedDate)
        })
        newFragment.show(supportFragmentManager, "datePicker")
    }

    /**
     * Pads single digits to two characters, so 7 becomes "07" while 12 stays "12".
     */
    private fun twoDigits(n: Int): String {
        return if (n <= 9){
            ("0$n")
        }else{
            (n.toString())
        }
    }

    private fun checkForm(): Boolean {
        // All eight fields must be non-empty. Only the three objectives are checked further;
        // points and the dates are not parsed.
        if (etStationName.text.isNotEmpty() &&
            etStationDescription.text.isNotEmpty() &&
            etBronze.text.isNotEmpty() &&
            etSilver.text.isNotEmpty() &&
            etGold.text.isNotEmpty() &&
            etPoints.text.isNotEmpty() &&
            etEndDate.text.isNotEmpty() &&
            etIniDate.text.isNotEmpty()) {

            //Gold objective must exceed silver, and silver must exceed bronze
            val gold = etGold.text.toString().toIntOrNull()
            // toIntOrNull yields null for non-numeric text and for values beyond Int range, and
            // both cases land in the first error branch.
            val silver = etSilver.text.toString().toIntOrNull()
            val bronze = etBronze.text.toString().toIntOrNull()
            if (gold == null || silver == null || bronze == null) {
                Toast.makeText(this, "Los objetivos deben ser números válidos", Toast.LENGTH_LONG).show()
            } else if (gold > silver && silver > bronze) {
                return true
            } else {
                Toast.makeText(this, "El objetivo para oro debe ser mayor que el objetivo para plata. Y el de plata mayor que el de bronce", Toast.LENGTH_LONG).show()
            }
        }else {
            Toast.makeText(this, "Debe rellenar todos los campos", Toast.LENGTH_LONG).show()
        }

        // Every error branch shows its toast and then falls through to here.
        return false
    }

    private fun getStation(): Parada {
        val name = etStationName.text.toString()
        val description = etStationDescription.text.toString()
        //Station type from the spinner
        val type = spinner.selectedItem.toString()

        // The objectives and points are passed on as the raw text that checkForm validated, not as
        // parsed numbers.
        val bronze = etBronze.text.toString()
        val silver = etSilver.text.toString()
        val gold   = etGold.text.toString()
        val points = etPoints.text.toString()
        val iniDate = etIniDate.text.toString()
        val endDate = etEndDate.text.toString()

        val myStation = Parada(
            name,
            description,
            type,
            bronze,
            silver,
            gold,
            points,
            iniDate,
            endDate)

        // Logs the whole Parada, using whatever its toString produces.
        Log.d("STATION", myStation.toString())

        return myStation
    }

    //Configure the menu of the page
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)

        return super.onCreateOptionsMenu(menu)
    }

    //Action controlled when a menu option is pressed
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Back navigation finishes without calling setResult, so the launcher receives no
            // edited station.
            android.R.id.home -> onBackPressed()
            R.id.exit -> {
                // Brings up the home screen but does not finish this activity.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            R.id.logOut -> {
                // Signs out first, then closes this screen and opens MainActivity.
                MyFirebaseAPI(this).logOut()
                val i = Intent(this, MainActivity::class.java)
                finish()
                startActivity(i)
            }
        }
        // The base result is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    //Click listener that ignores repeated clicks
    private fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
