/*
 * Serializable group record holding its id, name, inscription code, teacher id and an optional
 * list of Parada.
 */
package com.example.angel.metrosalud.data

import java.io.Serializable

data class Group(var id: String? = null,
                 val name: String? = null,
                 var inscriptionCode: String? = null,
                 var idProfesor: String? = null,
                 val parada: List<Parada>? =null): Serializable
