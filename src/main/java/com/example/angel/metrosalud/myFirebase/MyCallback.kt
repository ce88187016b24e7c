/*
 * A set of result hooks for asynchronous data operations on students, groups, stations, points and
 * achievements. Each hook carries one operation's outcome: a fetched value, a list, or a success
 * flag. Callers pass one object and override only the hooks their operation reports to.
 */
package com.example.angel.metrosalud.myFirebase

import com.example.angel.metrosalud.data.Achievement
import com.example.angel.metrosalud.data.Alumno
import com.example.angel.metrosalud.data.Group
import com.example.angel.metrosalud.data.Parada

/**
 * Every method has an empty default body, so implementers need not override any hook they ignore.
 */
interface MyCallback {
    fun onStudent(alu: Alumno){}
    fun onGetGroupName(str: String){}
    fun onIdGroup(id: String?){}
    fun onGetGroups(list: ArrayList<Group>){}
    fun onAddGroup(success: Boolean){}
    fun onAddTeacher(success: Boolean){}
    fun onStations(list: List<Parada>){}
    fun onGetMyGroup(str: String){ }
    fun onGetStudents(list: ArrayList<Alumno>){ }
    fun onUnsubscribeStudents(success: Boolean){ }
    fun onRemoveGroupFromStudent(success: Boolean){ }
    fun onRemoveGroup(success: Boolean){ }
    fun onSetZeroPointsOnStudent(success: Boolean){ }
    fun onAddPoints(success: Boolean){ }
    fun onUpdatePointsAndTotalPoints(success: Boolean){ }
    fun onGetPoints(list: List<Achievement>){ }
    fun onGetTotalPoints(str: String){ }
    fun onStationSize(size: Int){ }
    fun onAchievement(achievement: Achievement){ }
    fun onAddStudent(success: Boolean){ }
    fun onUpdateIdGroupOnStudent(bool: Boolean){ }
    fun onUpdateStudent(success: Boolean){ }
    fun onSendPasswordEmail(success: Boolean){ }
    fun onDeletePoints(success: Boolean){ }
    fun onGetMaxInscriptionCode(id: String){ }
    fun onGetActivities(success: Boolean){ }
}
