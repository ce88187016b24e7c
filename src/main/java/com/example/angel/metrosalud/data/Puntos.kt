/*
 * Pairs a points total, kept as text defaulting to "0", with a list of Achievement.
 */
package com.example.angel.metrosalud.data

import java.io.Serializable

data class Puntos(var pointsSum : String? = "0", var puntos : List<Achievement>? = null) : Serializable {}
