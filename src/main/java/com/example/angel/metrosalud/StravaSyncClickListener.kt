/*
 * Click handler that starts the loading indicator and fetches Strava activities for the activity's
 * data range. If the token has expired, it refreshes the token first. On refresh it parses the new
 * token and expiry from the JSON reply, stores them on activity.alumno, and calls getActivities
 * only after updateStudent succeeds. The network failure, the unsuccessful reply and the failed
 * update each call activity.loading.isDismiss.
 */
package com.example.angel.metrosalud

import android.util.Log
import android.view.View
import android.widget.Toast

import com.example.angel.metrosalud.myFirebase.MyCallback
import com.example.angel.metrosalud.myFirebase.MyFirebaseAPI
import com.example.angel.metrosalud.myStrava.myStrava

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

internal class StravaSyncClickListener(private val activity: AchievementActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        // CARGAMOS EL PROGRESS DIALOG CUANDO SE PULSA EL BOTON
        activity.loading.startLoading()
        // PROCEDEMOS A SINCRONIZAR DATOS DE STRAVA
        // Milliseconds to epoch seconds, the unit of expiresAt; e.g. 1700000000123 ms becomes
        // 1700000000.
        val now = System.currentTimeMillis()/1000
        // A missing expiresAt counts as 0, so the token is treated as expired and gets refreshed.
        // For example, expiresAt 1700003600 with now 1700000000 reuses the current token.
        if(now < (activity.alumno.expiresAt?.toLong() ?: 0)) {
            activity.getActivities(activity.alumno.accessToken, activity.data.dataIni, activity.data.dataEnd)
        } else {
            // The refresh sends the stored refresh token and the current access token. The reply
            // arrives later on the OkHttp callback, not inside this click.
            myStrava().getAccessToken(activity.alumno.refreshToken.toString(), activity.alumno.accessToken.toString(), object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    activity.loading.isDismiss()
                }
                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // Inicializamos objet mapper
                        val result: String = response.body?.string() ?: ""
                        val mapperAll = ObjectMapper()
                        //Inicializamos los valores necesarios
                        val objData: JsonNode = mapperAll.readTree(result)
                        val accessToken: String = objData.get("access_token").textValue()
                        // The expiry is kept as a string of epoch seconds, the form the check
                        // above turns back into a number with toLong.
                        val expiresAt: String = objData.get("expires_at").longValue().toString()
                        //Guardamos valores en cada atributo de la clase
                        activity.alumno.accessToken = accessToken
                        activity.alumno.expiresAt = expiresAt
                        // getActivities runs only once updateStudent reports success, so the fetch
                        // uses the token that was just stored.
                        MyFirebaseAPI(activity).updateStudent(activity.alumno, object : MyCallback {
                            override fun onUpdateStudent(updateSucces: Boolean) {
                                if (updateSucces)
                                    activity.getActivities(activity.alumno.accessToken,activity.data.dataIni, activity.data.dataEnd)
                                else {
                                    Toast.makeText(activity,"Error actualizando datos del alumno",Toast.LENGTH_SHORT).show()
                                    activity.loading.isDismiss()
                                }

                            }
                        })
                        Log.d("STRAVA", "acces renovado y expires: $expiresAt")
                    } else {
                        // Closes the unsuccessful response, whose body is never read.
                        response.close()
                        activity.loading.isDismiss()
                    }
                }
            })
        }
    }

}
