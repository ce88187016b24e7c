package com.example.angel.metrosalud.data

import java.io.Serializable

// ParadaWithAchievements class holds all the information about the station together with the data of an achievement
data class ParadaWithAchievements(val name : String? = null, val description : String? = null, val type: String? = null, val bronze: String? = "0", val silver: String? = "0", val gold: String? = "0", val points: String? = "0", val dataIni: String? = null, val dataEnd: String? = null, var achievementName: String? = null, var achievementMedal: String? = null, var achievementDate: String? = null, var achievementPoints: String?  = null) : Serializable {}
