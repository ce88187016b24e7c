/*
 * Mutable record of a teacher's names and email, all nullable.
 */
package com.example.angel.metrosalud.data

data class Profesor(var nombre: String? = null, var apellido1: String? = null, var apellido2: String? = null, var email: String? = null) {}
