/*
 * Wraps Firebase Authentication and the Realtime Database for groups, students, teachers and
 * points, and reports results through a MyCallback the caller passes in. Each method builds a path
 * under a top-level node (Grupos, Alumnos, Profesores or Puntos), keyed by the signed-in user's
 * uid or a group id. It then writes, deletes or reads that path once. Most writes follow one
 * pattern: a one-time value listener is attached to the target node, setValue is called, and the
 * listener's onDataChange is reported as success. Results arrive asynchronously, so callers must
 * act in the callback, not after the call returns.
 */
package com.example.angel.metrosalud.myFirebase

import android.app.Activity
import android.util.Log
import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Group
import com.example.angel.metrosalud.data.Profesor
import com.example.angel.metrosalud.data.Puntos
import com.example.angel.metrosalud.myUI.LoadingDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.google.firebase.ktx.Firebase

/**
 * The activity is used here only to build the shared LoadingDialog.
 */
class MyFirebaseAPI(val activity: Activity){

    private var auth = Firebase.auth

    private var database = FirebaseDatabase.getInstance()

    private var databaseReference = database.reference

    /**
     * Shared by addGroup, addStudent and addTeacher. Each one starts the dialog before writing and
     * dismisses it in both branches of its listener.
     */
    private var loading = LoadingDialog(activity)

    /**
     *  Grupos
     */

        fun addGroup(myGroup: Group, myCallback: MyCallback){
            val currentUser = getCurrentUser()
            // getGroups finds a teacher's groups by this field, so it must hold the uid of the
            // teacher who will later list them.
            myGroup.idProfesor = currentUser?.uid

            val myDBRef = databaseReference.child("Grupos")
            // push() makes a unique key on the device with no server round trip. Storing it in id
            // lets the record carry its own key, which removeGroup, getStations and getGroupName
            // take as idGroup.
            val myKey = myDBRef.push().key
            myGroup.id = myKey

            val myDb = myKey?.let { myDBRef.child(it) }

            loading.startLoading()

            // The listener is attached before setValue. The database raises local events for local
            // writes, so onDataChange fires with the new value. The success reported comes from
            // this read, not from the write's own completion.
            myDb?.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    loading.isDismiss()
                    myCallback.onAddGroup(true)
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    loading.isDismiss()
                    myCallback.onAddGroup(false)
                }
            })

            myDb?.setValue(myGroup)
        }

        /**
         * Deletes only the group node. Students whose idGrupo points at it are reset by
         * unsubscribeStudents, which is a separate call.
         */
        fun removeGroup(idGroup: String, myCallback: MyCallback){
            databaseReference.child("Grupos").child(idGroup).removeValue()
                .addOnSuccessListener {
                    myCallback.onRemoveGroup(true)
                }
                .addOnFailureListener{
                    myCallback.onRemoveGroup(false)
                }
        }

        fun getGroups(myCallback: MyCallback){
            // Ordering by idProfesor lets equalTo filter on the server, so only the signed-in
            // teacher's groups come back.
            val myDB: Query = database.getReference("Grupos").orderByChild("idProfesor")
            val currentUser = getCurrentUser()

            myDB.equalTo(currentUser?.uid).addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Me creo la lista que se pasara al callback
                    val list = arrayListOf<Group>()

                    if(dataSnapshot.hasChildren()) {
                        // Si hay grupos, obtendra su valor
                        dataSnapshot.children.forEach{
                            // Children that don't map to a Group are skipped. With no matching
                            // groups the callback still gets an empty list.
                            it.getValue<Group>(Group::class.java)?.let{
                                // Agregamos a la lista el grupo
                                list.add(it)
                            }
                        }
                    }
                    myCallback.onGetGroups(list)
                }

                // A cancelled read calls no callback, so the caller gets no reply.
                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }

        fun getStations(idGroup: String?, myCallback: MyCallback){
            // A null idGroup does nothing and never calls the callback. A group with no parada
            // also produces no callback.
            if(idGroup != null){
                databaseReference.child("Grupos").child(idGroup).addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        dataSnapshot.getValue(Group::class.java)?.let{
                            it.parada?.let{ paradas ->
                                myCallback.onStations(paradas)
                            }
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        Log.d("FIREBASE-getStations", "Se ha producido un error leyendo las estaciones")
                    }
                })
            }
        }

        fun getStationSize(idGroup: String, myCallback: MyCallback){
            // Reads only the parada child of the group, not the whole group.
            val myDB = database.getReference("Grupos").child(idGroup).child("parada")

            myDB.addListenerForSingleValueEvent(object: ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {}
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Counts the direct children of parada. For example, three stored stations
                    // give 3, and a missing parada node gives 0.
                    myCallback.onStationSize(dataSnapshot.children.count())
                }
            })
        }

        fun getMaxInscriptionCode(myCallback: MyCallback){
            // Returns the highest inscriptionCode by number, or "0" when there is no group yet. The
            // codes are text, which the database orders as text ("9" after "10"), so all are read.
            val myDB = database.getReference("Grupos")

            myDB.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d("FIREBASE", "ERROR-getMaxInscriptionCode")
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Codes that aren't numbers are dropped by toIntOrNull. For example, "9", "10"
                    // and "abc" become 9 and 10, and "10" is reported. With no groups the result
                    // is "0".
                    val codes = dataSnapshot.children.mapNotNull { it.getValue(Group::class.java)?.inscriptionCode?.toIntOrNull() }
                    myCallback.onGetMaxInscriptionCode((codes.maxOrNull() ?: 0).toString())
                }
            })
        }

        fun getIdGroup(code: String, myCallback: MyCallback){
            // equalTo compares the stored text, so code must match the stored inscriptionCode
            // exactly. A code with extra spaces or leading zeros finds nothing.
            val myDB = database.getReference("Grupos").orderByChild("inscriptionCode").equalTo(code)

            myDB.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d("FIREBASE-Grupo", "ERROR")
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // Takes the first matching group, so inscription codes are expected to be
                    // unique across Grupos. A code of no group reports null.
                    val id = dataSnapshot.children.firstOrNull()?.key
                    myCallback.onIdGroup(id)
                }
            })
        }

    /**
     * Usuarios
     */

        fun addStudent(alumno: Alumno, myCallback: MyCallback){
            val currentUser = getCurrentUser()
            var id = currentUser?.uid

            // The student record is keyed by the auth uid. getStudent, updateStudent,
            // updateIdGroupOnStudent and the points methods all find it through that same uid.
            // With no signed-in user the reference is null and nothing is written.
            val myDBRef = id?.let { databaseReference.child("Alumnos").child(it) }
            loading.startLoading()

            myDBRef?.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    loading.isDismiss()
                    myCallback.onAddStudent(false)
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    loading.isDismiss()
                    myCallback.onAddStudent(true)
                }
            })

            // setValue replaces the whole node with alumno.
            myDBRef?.setValue(alumno)
        }

        fun addTeacher(profesor: Profesor, myCallback: MyCallback){
            val currentUser = getCurrentUser()
            var id = currentUser?.uid

            // Teachers are keyed by uid under Profesores, the same way students are under Alumnos.
            val myDBRef = id?.let { databaseReference.child("Profesores").child(it) }
            loading.startLoading()

            myDBRef?.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    loading.isDismiss()
                    myCallback.onAddTeacher(false)
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    loading.isDismiss()
                    myCallback.onAddTeacher(true)
                }
            })

            myDBRef?.setValue(profesor)
        }

        fun getStudents(idGroup: String, myCallback: MyCallback){
            val myDB = database.getReference("Alumnos")
            var students: ArrayList<Alumno>

            // Selects students whose idGrupo equals idGroup. Students detached by
            // unsubscribeStudents hold "-1" and drop out.
            myDB.orderByChild("idGrupo").equalTo(idGroup).addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The list is built fresh inside the listener, so each reply holds only this
                    // read's students.
                    students = arrayListOf()

                    if(dataSnapshot.hasChildren()){
                        dataSnapshot.children.forEach{
                            it?.getValue(Alumno::class.java)?.let{ alumno ->
                                students.add(alumno)
                            }
                        }
                    }

                    myCallback.onGetStudents(students)
                }

                override fun onCancelled(databaseError: DatabaseError) {}
            })
        }

        fun getStudent(myCallback: MyCallback){
            val myDB = database.getReference("Alumnos")
            val currentUser = auth.currentUser

            // The !! throws if no user is signed in, so this may only be called after sign-in. A
            // missing record gives no callback.
            myDB.child(currentUser!!.uid).addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.d("FIREBASE", "Error leyendo alumno")
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    dataSnapshot.getValue(Alumno::class.java)?.let{
                        myCallback.onStudent(it)
                    }
                }
            })
        }

        fun updateStudent(alumno: Alumno, myCallback: MyCallback){
            val currentUser = getCurrentUser()
            // With no signed-in user ref is null, nothing is written and no callback fires.
            val ref = currentUser?.let { databaseReference.child("Alumnos").child(it.uid) }

            ref?.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    myCallback.onUpdateStudent(false)
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    myCallback.onUpdateStudent(true)
                }
            })

            // setValue overwrites the whole student record, so fields not set on alumno are
            // removed from the database.
            ref?.setValue(alumno)
        }

        fun updateIdGroupOnStudent(id:String, myCallback: MyCallback){
            val myDB = database.getReference("Alumnos")
            val currentUser = auth.currentUser
            // Writes only the idGrupo child, so the rest of the student record is kept.
            val myDBRef = myDB.child(currentUser!!.uid).child("idGrupo")

            myDBRef.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    myCallback.onUpdateIdGroupOnStudent(false)
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    myCallback.onUpdateIdGroupOnStudent(true)
                }
            })

            myDBRef?.setValue(id)
        }

        fun setZeroPointsOnStudent(myCallback: MyCallback){
            val myDB = database.getReference("Alumnos")
            val currentUser = auth.currentUser
            val myDBRef = myDB.child(currentUser!!.uid).child("puntos")

            myDBRef?.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    myCallback.onSetZeroPointsOnStudent(false)
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    myCallback.onSetZeroPointsOnStudent(true)
                }
            })

            // The zero is stored as the text "0", the same text form that updateTotalPoints writes
            // to this field.
            myDBRef?.setValue("0")
        }

        fun unsubscribeStudents(idGroup: String, myCallback: MyCallback){
            val myDB = databaseReference.child("Alumnos")

            // Finds every student in the group so that each one's idGrupo can be reset.
            myDB.orderByChild("idGrupo").equalTo(idGroup).addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {}

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if(dataSnapshot.hasChildren()){
                        dataSnapshot.children.forEach {
                            // Each student's idGrupo is set to "-1", which matches no group. These
                            // writes are issued without waiting for them.
                            it.key?.let{ id ->
                                databaseReference.child("Alumnos").child(id).child("idGrupo").setValue("-1")
                            }
                        }
                    }

                    // Reports true once the writes are issued, whatever their outcome. This also
                    // happens when the group had no students.
                    myCallback.onUnsubscribeStudents(true)
                }
            })
        }

    /**
     * Puntos
     */

        fun getMyGroup(myCallback: MyCallback){
            val currentUser = getCurrentUser()

            if (currentUser != null) {
                databaseReference.child("Alumnos").child(currentUser.uid).child("idGrupo").addListenerForSingleValueEvent(object: ValueEventListener{
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // A missing idGrupo gives a null value, and Kotlin's toString on null
                        // yields the text "null". A detached student yields "-1".
                        myCallback.onGetMyGroup(dataSnapshot.value.toString())
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
            }
        }

        fun getTotalPoints(idGroup: String, myCallback: MyCallback){
            val currentUser = getCurrentUser()

            if (currentUser != null) {
                // Reads the pointsSum that updateTotalPoints stores as text under
                // Puntos/uid/idGroup. A missing node gives "null".
                databaseReference.child("Puntos").child(currentUser.uid).child(idGroup).child("pointsSum").addListenerForSingleValueEvent(object: ValueEventListener{
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        myCallback.onGetTotalPoints(dataSnapshot.value.toString())
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
            }
        }

        fun addPoints(points: Puntos, idGroup: String, myCallback: MyCallback){
            val myDB = database.getReference("Puntos")
            val currentUser = auth.currentUser
            // Each user has a separate points node per group. setValue below replaces everything
            // under Puntos/uid/idGroup with points.
            val myDBRef = myDB.child(currentUser!!.uid).child(idGroup)

            myDBRef.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) {
                    myCallback.onAddPoints(false)
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    myCallback.onAddPoints(true)
                }
            })

            myDBRef?.setValue(points)
        }

        fun deletePoints(idGroup: String, myCallback: MyCallback){
            val myDB = database.getReference("Puntos")
            val currentUser = auth.currentUser

            // Removes this user's whole points node for the group, including pointsSum. The copy
            // of the total in Alumnos/uid/puntos is not touched.
            myDB.child(currentUser!!.uid).child(idGroup).removeValue()
                .addOnSuccessListener {
                    myCallback.onDeletePoints(true)
                }
                .addOnFailureListener{
                    myCallback.onDeletePoints(false)
                }
        }

        fun updatePoints(achievement: Achievement, index: Int, idGroup: String, newTotalPoints: Int, myCallback: MyCallback){
            val myDB = database.getReference("Puntos")
            val currentUser = auth.currentUser
            // The index becomes the child key as text. For example, index 2 writes to puntos/"2"
            // and replaces the achievement stored there.
            val myDBRef = myDB.child(currentUser!!.uid).child(idGroup).child("puntos").child(index.toString())

            myDBRef.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) { }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The total is written only after this node's listener fires. The caller's
                    // callback therefore comes from updateTotalPoints as
                    // onUpdatePointsAndTotalPoints. newTotalPoints is computed by the caller, not
                    // here.
                    updateTotalPoints(idGroup, newTotalPoints.toString(), myCallback)
                }
            })

            myDBRef?.setValue(achievement)
        }

        /**
         * Writes the same total as text in two places: Puntos/uid/idGroup/pointsSum and
         * Alumnos/uid/puntos. Only the first write is watched for the callback.
         */
        fun updateTotalPoints(idGroup: String, points: String, myCallback: MyCallback){
            val myDB = database.getReference("Puntos")
            val currentUser = auth.currentUser
            val myDBRef = myDB.child(currentUser!!.uid).child(idGroup).child("pointsSum")

            myDBRef.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) { }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    myCallback.onUpdatePointsAndTotalPoints(true)
                }
            })

            myDBRef?.setValue(points)

            // ACTUALIZAMOS LA INFORMACIÓN
            val myBD = database.getReference("Alumnos")
            // currentUser is known to be non-null here because the earlier !! would have thrown.
            val ref = myBD.child(currentUser.uid).child("puntos")

            ref?.setValue(points)
        }

        fun getPoints(idGroup: String, myCallback: MyCallback){
            val currentUser = getCurrentUser()

            if (currentUser != null) {
                // Reads the whole Puntos node for the group and passes on only its puntos list. A
                // missing node or an empty list gives no callback.
                databaseReference.child("Puntos").child(currentUser.uid).child(idGroup).addListenerForSingleValueEvent(object: ValueEventListener{
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        dataSnapshot.getValue(Puntos::class.java)?.let{
                            it.puntos?.let{ achievements ->
                                myCallback.onGetPoints(achievements)
                            }
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {}
                })
            }
        }

        fun getAchievement(idGroup: String, position: Int, myCallback: MyCallback){
            val myDB = database.getReference("Puntos")
            val currentUser = auth.currentUser
            val myDBRef = myDB.child(currentUser!!.uid).child(idGroup)

            myDBRef.addListenerForSingleValueEvent(object : ValueEventListener{
                override fun onCancelled(databaseError: DatabaseError) { }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The full points node is read, and position picks one entry from its puntos
                    // collection. A null entry gives no callback.
                    dataSnapshot.getValue(Puntos::class.java)?.let{ puntos ->
                        puntos.puntos?.let{ achievements ->
                            achievements[position]?.let{ achievement ->
                                myCallback.onAchievement(achievement)
                            }
                        }
                    }
                }
            })
        }

    fun getGroupName(idGroup: String, myCallback: MyCallback){
        // A missing name gives a null value, which toString turns into the text "null".
        databaseReference.child("Grupos").child(idGroup).child("name").addListenerForSingleValueEvent(object : ValueEventListener{
            override fun onCancelled(databaseError: DatabaseError) {}

            override fun onDataChange(dataSnapshot: DataSnapshot) {
                myCallback.onGetGroupName(dataSnapshot.value.toString())
            }
        })
    }

    /**
     *  Usuario
     */

        fun getCurrentUser(): FirebaseUser? {
            // Returns null when no one is signed in. Several methods here then skip their work,
            // while the ones using !! throw instead.
            return auth.currentUser
        }

        /**
         * Firebase.auth and FirebaseAuth.getInstance() both return the default auth instance, so
         * this signs out the same user that auth holds.
         */
        fun logOut(){
            if(getCurrentUser() != null)
                FirebaseAuth.getInstance().signOut()
        }

        fun sendPasswordEmail(email: String, myCallback: MyCallback){
            // Only success or failure is passed on. The task's exception is not given to the
            // callback.
            Firebase.auth.sendPasswordResetEmail(email).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    myCallback.onSendPasswordEmail(true)
                }
                else{
                    myCallback.onSendPasswordEmail(false)
                }
            }
        }
}
