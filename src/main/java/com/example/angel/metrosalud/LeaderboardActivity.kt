/*
 * Shows the students of one group ranked by points in a list, with an up arrow and a menu for
 * logging out or leaving to the home screen. The group id arrives as the "idGroup" intent extra
 * and is passed to MyFirebaseAPI.getStudents. Its callback sorts the returned students, copies
 * them into studentList and only then builds the RecyclerView. Until that callback runs, the list
 * has no adapter.
 */
package com.example.angel.metrosalud

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.angel.metrosalud.adapters.StudentAdapter
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.databinding.ActivityLeaderboardBinding
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import java.util.Collections

class LeaderboardActivity : AppCompatActivity(), StudentAdapter.OnItemClickListener {

    private lateinit var binding: ActivityLeaderboardBinding
    /**
     * Starts empty in onCreate. The callback fills it before initRecyclerView hands this same list
     * object to StudentAdapter.
     */
    private lateinit var studentList: ArrayList<Alumno>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLeaderboardBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Clasificación"

        studentList = arrayListOf()
        // If the extra is missing, no fetch happens and the RecyclerView never gets an adapter or
        // divider.
        val idGroup = intent.extras?.getString("idGroup")

        if (idGroup != null) {
            MyFirebaseAPI(this).getStudents(idGroup, object : MyCallback {
                override fun onGetStudents(list: ArrayList<Alumno>) {
                    // sort students by points, highest first
                    val compareByPoints = Comparator { a1: Alumno, a2: Alumno ->
                        a2.puntos!!.toInt().compareTo(a1.puntos!!.toInt())
                    }
                    // Orders by points, highest first, e.g. 5, 12, 8 becomes 12, 8, 5.
                    // Collections.sort is stable, so tied students keep the order the callback
                    // gave them.
                    Collections.sort(list, compareByPoints)
                    // The copy is added before initRecyclerView, so the adapter sees every entry
                    // when it is first attached.
                    studentList.addAll(list.toList())
                    // initialize recycler view
                    initRecyclerView()
                }
            })
        }
    }

    private fun initRecyclerView() {
        val llm = LinearLayoutManager(this)
        binding.rvLeaderboard.layoutManager = llm

        val adapter = StudentAdapter(studentList, this)
        binding.rvLeaderboard.adapter = adapter

        // The divider follows the layout manager's orientation, which is vertical for a default
        // LinearLayoutManager.
        val orientation = llm.orientation
        val dividerDecoration = DividerItemDecoration(this, orientation)
        binding.rvLeaderboard.addItemDecoration(dividerDecoration)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        this.menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The action bar up arrow behaves like the back button.
                onBackPressed()
            }
            R.id.logOut -> {
                MyFirebaseAPI(this).logOut()
                val intent = Intent(this, MainActivity::class.java)
                // This screen is finished before MainActivity starts, so back from there does not
                // return to the leaderboard.
                finish()
                startActivity(intent)
            }
            R.id.exit -> {
                // Goes to the device home screen without finishing this activity.
                val startMain = Intent(Intent.ACTION_MAIN)
                startMain.addCategory(Intent.CATEGORY_HOME)
                startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(startMain)
            }
        }
        // Every branch falls through to here, so handled items still return the superclass result.
        return super.onOptionsItemSelected(item)
    }
}
