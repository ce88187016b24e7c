/*
 * Shows the groups returned by MyFirebaseAPI.getGroups in a RecyclerView and lets the user remove
 * a group, open its leaderboard or create a new one. myGroupsList is shared by the adapter and the
 * click handlers, which index it by the position the adapter reports. Removing a group shows a
 * confirm dialog, then calls removeGroup, then unsubscribeStudents, with the loading dialog kept
 * up across both calls. The options menu either sends the user to the home screen or logs out and
 * returns to MainActivity.
 */
package com.example.angel.metrosalud

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.angel.metrosalud.adapters.GroupAdapter
import com.example.angel.metrosalud.data.Group
import com.example.angel.metrosalud.databinding.ActivityTeacherInitBinding
import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myUI.LoadingDialog

class TeacherInitActivity : AppCompatActivity(), GroupAdapter.OnItemClickListener {
    /* Variables */
    private lateinit var binding: ActivityTeacherInitBinding
    private lateinit var loading: LoadingDialog
    /**
     * The same list object is handed to GroupAdapter, so any change made here must be followed by
     * a notify call on the adapter.
     */
    private lateinit var myGroupsList: ArrayList<Group>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeacherInitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.title = "Mis Grupos"
        loading = LoadingDialog(this)
        myGroupsList = arrayListOf()
        // Get groups
        MyFirebaseAPI(this).getGroups(object: MyCallback {
            override fun onGetGroups(list: ArrayList<Group>) {
                // Null entries are dropped. The adapter is created only after this callback runs,
                // so the RecyclerView has no adapter until the groups arrive.
                myGroupsList.addAll(list.filterNotNull())
                initRecyclerView()
            }
        })

        // The add button is wired separately from the group load, so it works before the list is
        // filled.
        initialise()
    }

    private fun initRecyclerView() {
        with(binding) {
            rvGroup.layoutManager = LinearLayoutManager(this@TeacherInitActivity)
            // The activity is passed as the click listener, so item clicks come back to
            // onRemoveClick and onShowGroupClick.
            val groupAdapter = GroupAdapter(myGroupsList, this@TeacherInitActivity)
            rvGroup.adapter = groupAdapter
        }
    }

    private fun initialise() {
        binding.AddGroupsButton.setOnClickListener {
            startActivity(Intent(this@TeacherInitActivity, CreateGroupActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRemoveClick(position: Int) {
        val builder = AlertDialog.Builder(this).apply {
            setTitle(R.string.dialog_remove_group_title)
            setMessage(R.string.dialog_remove_group_message)
            setNegativeButton(R.string.dialog_remove_group_message_negative_btn) { dialog, _ ->
                Toast.makeText(this@TeacherInitActivity, "Operación cancelada", Toast.LENGTH_SHORT)
                    .show()
                dialog.dismiss()
            }
            setPositiveButton(R.string.dialog_remove_group_message_positive_btn) { dialog, _ ->
                /* Start loading */
                val idGroup = myGroupsList[position].id
                if(idGroup != null) {
                    loading.startLoading()
                    MyFirebaseAPI(this@TeacherInitActivity).removeGroup(idGroup, object : MyCallback {
                        override fun onRemoveGroup(b: Boolean) {
                            if (b) {
                                // The list and the adapter change only after the backend reports
                                // success. For example, removing position 2 of 5 items leaves 4
                                // items, and the later ones each shift down by one.
                                myGroupsList.removeAt(position)
                                binding.rvGroup.adapter?.notifyItemRemoved(position)
                                // Eliminar al grupo de todos los alumnos
                                MyFirebaseAPI(this@TeacherInitActivity).unsubscribeStudents(idGroup, object: MyCallback{
                                    override fun onUnsubscribeStudents(b: Boolean) {
                                        if(!b){
                                            Toast.makeText(this@TeacherInitActivity, "Se ha producido un error eliminando los alumnos apuntudados a su grupo", Toast.LENGTH_LONG).show()
                                        }
                                        // The loading dialog closes whether or not the unsubscribe
                                        // step succeeded.
                                        loading.isDismiss()
                                    }
                                })
                            }else{
                                loading.isDismiss()
                                Toast.makeText(
                                    this@TeacherInitActivity,
                                    "Error eliminando grupo",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    })
                }
                // The dialog closes right away, before the asynchronous removal finishes. The
                // loading dialog covers the wait.
                dialog.dismiss()
            }
            // Tapping outside the dialog does nothing, so only its two buttons can close it.
            setCancelable(false)
        }.create()
        builder.show()
    }

    override fun onShowGroupClick(position: Int) {
        val idGroup = myGroupsList[position].id
        val intent = Intent(this, LeaderboardActivity::class.java)
        // The id may be null here, and it is passed as is under the "idGroup" key.
        intent.putExtra("idGroup", idGroup)
        startActivity(intent)
    }

    /* +++++++++++++++++++++++++ MENU +++++++++++++++++++++++++ */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.exit -> {
                // The home intent sends the user to the launcher without finishing this activity.
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_HOME)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }
            R.id.logOut -> {
                MyFirebaseAPI(this).logOut()
                val intent = Intent(this, MainActivity::class.java)
                // Finishing before starting MainActivity means Back will not return here after
                // logging out.
                this.finish()
                startActivity(intent)
            }
        }
        // super is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item)
    }
}
