/*
 * Serializable holder for one achievement, where each field defaults to null except points, which
 * defaults to "0".
 */
package com.example.angel.metrosalud.data

import java.io.Serializable

data class Achievement(val name: String?=null,
                        val medal: String?=null,
                        val date: String?=null,
                        val points: String?="0"): Serializable
