/*
 * Serializable record of a station's text fields, every one defaulted so the class can be built
 * without arguments.
 */
package com.example.angel.metrosalud.data

import java.io.Serializable

/**
 * Numeric values stay strings; bronze, silver, gold and points default to "0" rather than null.
 */
data class Parada (val name : String? = null, val description : String? = null, val type: String? = null, val bronze: String? = "0", val silver: String? = "0", val gold: String? = "0", val points: String? = "0", val dataIni: String? = null, val dataEnd: String? = null) : Serializable {}
