/*
 * An immutable, Serializable record of one activity's statistics. Every field is nullable, so any
 * value absent from its source can be held as null.
 */
package com.example.angel.metrosalud.data

import java.io.Serializable

data class  StravaData ( val distance: Double?,
                       val moving_time: Int?,
                       val total_elevation_gain: Double?,
                       val type: String?,
                       val start_date: String?,
                       val average_speed: Double?,
                       val max_speed: Double?,
                       val elev_high: Double?,
                       val elev_low: Double?) : Serializable
