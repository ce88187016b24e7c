/*
 * Serializable student record holding names, email, token fields, photo URL, group id and points.
 * Every field is nullable and mutable and defaults to null, except idGrupo, which defaults to
 * "-1", and puntos, which defaults to "0", both stored as strings.
 */
package com.example.angel.metrosalud.data

import java.io.Serializable

data class Alumno(var nombre: String? = null,
                  var apellido1: String? = null,
                  var apellido2: String? = null,
                  var email: String? = null,
                  var authorizationToken: String? = null,
                  var accessToken: String? = null,
                  var refreshToken: String? = null,
                  var urlPhoto: String? = null,
                  var expiresAt: String? = null,
                  var idGrupo:String? = "-1",
                  var puntos:String? = "0"
                  ):
    Serializable
