package com.example.angel.metrosalud

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.angel.metrosalud.adapters.SafeClickListener
import com.example.angel.metrosalud.adapters.StudentProfileStationAdapter
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Parada
import com.example.angel.metrosalud.data.ParadaWithAchievements
import com.example.angel.metrosalud.databinding.ActivityStudentProfileBinding
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.squareup.picasso.Picasso
import jp.wasabeef.picasso.transformations.CropCircleTransformation

/**
 * StudentProfileActivity is the class for all functions related to student main screen. It has
 * some options of menu for access different functionalities.
 *
 * @property binding
 * @property alumno
 */
class StudentProfileActivity : AppCompatActivity(), StudentProfileStationAdapter.OnItemClickListener {

    private lateinit var binding: ActivityStudentProfileBinding

    lateinit var alumno: Alumno

    /**
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStudentProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.supportActionBar?.title = "Mi perfil"

        // Throws if the starting intent carries no Alumno under "alu".
        alumno = intent.getSerializableExtra("alu") as Alumno

        initialise()
    }

    /**
     * Runs initialise again when the user comes back to this screen, so points and station rows
     * are reloaded.
     */
    override fun onRestart() {
        super.onRestart()
        initialise()
    }

    /**
     * This function initialise all properties for the class.
     */
    private fun initialise() {
        // Shows the student's stored points and photo at once, before the asynchronous group,
        // total and station calls return.
        updateUI(alumno)

        // getStations is called even when idGrupo is null, but getPoints below runs only for a
        // non-null group.
        MyFirebaseAPI(this).getStations(alumno.idGrupo, object:
            MyCallback {
            override fun onStations(stationList: List<Parada>) {
                alumno.idGrupo?.let {
                    MyFirebaseAPI(this@StudentProfileActivity).getPoints(it, object : MyCallback {

                        override fun onGetPoints(list: List<Achievement>) {
                            val myAchievements = ArrayList<ParadaWithAchievements>()

                            // Stations and achievements are paired by position, so stationList
                            // must hold at least as many entries as list, in the same order;
                            // stations beyond the length of list get no row.
                            for (i in list.indices) {
                                myAchievements.add(
                                    ParadaWithAchievements(
                                        stationList[i].name,
                                        stationList[i].description,
                                        stationList[i].type,
                                        stationList[i].bronze,
                                        stationList[i].silver,
                                        stationList[i].gold,
                                        stationList[i].points,
                                        stationList[i].dataIni,
                                        stationList[i].dataEnd,
                                        list[i].name,
                                        list[i].medal,
                                        list[i].date,
                                        list[i].points
                                    )
                                )
                            }
                            initRecycler(myAchievements)
                        }
                    })
                }
            }
        })

        alumno.idGrupo?.let {
            MyFirebaseAPI(this).getGroupName(it, object : MyCallback {
                override fun onGetGroupName(str: String) {
                    binding.tvGroupName.text = str
                }
            })
        }

        alumno.idGrupo?.let {
            MyFirebaseAPI(this).getTotalPoints(it, object : MyCallback {
                override fun onGetTotalPoints(str: String) {
                    binding.tvPoints.text = str
                }
            })
        }
    }

    /**
     * This function initialise recycle view.
     * @param list
     */
    fun initRecycler(list : ArrayList<ParadaWithAchievements>){
        val llm = LinearLayoutManager(this)
        binding.rvStationStudentProfile.layoutManager = llm

        val adapter = StudentProfileStationAdapter(list, this)
        binding.rvStationStudentProfile.adapter = adapter

        // Station taps reach onClickItem through the adapter; this listener is attached to the
        // list view itself.
        binding.rvStationStudentProfile.setSafeOnClickListener {
                Log.d("PARADA",it.toString())
        }

        val dividerDecoration = DividerItemDecoration(this,llm.orientation)
        // initialise runs again on every restart, and the list keeps its one divider.
        if (binding.rvStationStudentProfile.itemDecorationCount == 0)
            binding.rvStationStudentProfile.addItemDecoration(dividerDecoration)

    }

    /**
     * This function update information in UI.
     * @param alu
     */
    private fun updateUI(alu: Alumno) {
        binding.tvPoints.text = alu.puntos
        binding.tvName.text = alu.nombre + " " + alu.apellido1 + " " + alu.apellido2

        Picasso.get().load(alu.urlPhoto)
            .transform(CropCircleTransformation())
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(binding.ivProfilePhoto)
    }

    /**
     * This function is called when the recyclerview item is pushed, when the item is pushed an
     * intent is used for call to AchievementActivity.
     * @param item
     * @param position
     */
    override fun onClickItem(item: ParadaWithAchievements, position: Int) {
        val intent = Intent(this, AchievementActivity::class.java)
        intent.putExtra("item", item)
        intent.putExtra("alumno", alumno)
        intent.putExtra("index", position)
        // tvPoints must hold an integer string here, or toInt throws; it first shows alumno.puntos
        // and is later replaced by the getTotalPoints result.
        intent.putExtra("totalPoints", binding.tvPoints.text.toString().toInt())

        startActivity(intent)
    }

    /**
     * This function creates the menu.
     *
     * @param menu
     * @return
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // Shows the item at position 2 of menu_main, so this depends on the item order in that
        // menu resource.
        menu?.getItem(2)?.isVisible =true
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * This function serve the events of the menu.
     *
     * @param item
     * @return
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.logOut -> {
                MyFirebaseAPI(this).logOut()
                val intent = Intent(this, MainActivity::class.java)
                // Finishing before the new screen starts removes the profile from the back stack,
                // so Back does not return to it after logging out.
                finish()
                startActivity(intent)
            }
            R.id.exit -> {
                // Sends the user to the home screen without finishing this activity.
                val intent = Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                startActivity(intent);
            }
            R.id.exitGroup ->{
                // A group id of "-1" with zero points is the value written to the student on
                // leaving the group. alumno itself is changed, not a copy, so the group and points
                // on this screen are reset even when updateStudent reports failure.
                alumno.idGrupo = "-1"
                alumno.puntos = "0"

                MyFirebaseAPI(this).updateStudent(alumno, object: MyCallback {
                    override fun onUpdateStudent(b: Boolean) {
                        if (b) {

                            // Only a confirmed update moves the student to the screen for students
                            // without a group.
                            val intent = Intent(this@StudentProfileActivity, StudentEmptyActivity::class.java)
                            this@StudentProfileActivity.finish()
                            startActivity(intent)

                        }else{
                            Toast.makeText(this@StudentProfileActivity,"Error actualizando datos del alumno",Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This function is for not click two times to item in recycler view.
     *
     * @receiver
     * @param onSafeClick
     */
    private fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
        val safeClickListener = SafeClickListener {
            onSafeClick(it)
        }
        setOnClickListener(safeClickListener)
    }
}
