/*
 * Builds and sends HTTP requests to Strava's OAuth token endpoint and athlete activities API. Each
 * method creates its own OkHttpClient, enqueues one request with the caller's OkHttp Callback, and
 * returns the Call so the caller can cancel it. Following the OAuth grants it names,
 * linkStravaAccount trades an authorization code for tokens, and getAccessToken sends a refresh
 * token to get a new access token. getAthleteActivities then reads activities with an access
 * token.
 */
package com.example.angel.metrosalud.myStrava

import android.net.Uri

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode

import java.net.URL
import java.text.SimpleDateFormat

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class myStrava{

    private val CLIENT_ID = "YOUR_CLIENT_ID"
    private val CLIENT_SECRET = "YOUR_CLIENT_SECRET"

    /**
     * The getter reads the property on every access, so a change applies to the next request
     * built.
     */
    companion object {
        // Strava's address; the system property strava.url points the app at another one.
        val STRAVA_URL: String get() = System.getProperty("strava.url", "https://www.strava.com")
    }


    fun getAthleteActivities(code: String, iniDate: String?, endDate: String?, callback: Callback): Call {
        var client = OkHttpClient()

        // Both dates are parsed as day/month/year at midnight in the device's default time zone.
        val formatter = SimpleDateFormat("dd/MM/yyyy")
        val dateIni = formatter.parse(iniDate)
        // Dividing by 1000 turns milliseconds into whole epoch seconds, the unit sent in the
        // query.
        val iniUl = (dateIni.time)/1000
        val dateEnd = formatter.parse(endDate)
        var endUl = (dateEnd.time)/1000
        val today = (System.currentTimeMillis())/1000
        if (endUl > today) endUl = today //Never ask for activities later than now
        // appendQueryParameter encodes each value, and the access token travels as a query
        // parameter.
        val myUrl = Uri.parse("$STRAVA_URL/api/v3/athlete/activities")
                .buildUpon().appendQueryParameter("before", endUl.toString())
                .appendQueryParameter("after", iniUl.toString())
                .appendQueryParameter("access_token", code)
                .build()

        var request = Request.Builder()
            .url(myUrl.toString())
            .build()
        val launchedCall = client.newCall(request)
        // enqueue returns at once, and OkHttp calls the callback later on one of its own worker
        // threads.
        launchedCall.enqueue(callback)
        return launchedCall
    }

    fun getAccessToken(refreshToken: String, code: String, callback: Callback): Call {
        var client = OkHttpClient()
        var url = URL("$STRAVA_URL/oauth/token")
        var mapperAll = ObjectMapper()
        // The JSON body asks for a refresh_token grant, with the client credentials sent inside
        // it.
        val jacksonObj: ObjectNode = mapperAll.createObjectNode()
        jacksonObj.put("grant_type","refresh_token")
        jacksonObj.put("refresh_token",refreshToken)
        jacksonObj.put("client_id",CLIENT_ID)
        jacksonObj.put("client_secret",CLIENT_SECRET)
        val jacksonString : String = jacksonObj.toString()
        val mediaType = "application/json; charset=utf-8".toMediaType()

        val body = jacksonString.toRequestBody(mediaType)
        var request = Request.Builder()
            .url(url)
            .header("Authorization","Bearer "+ code)
            .post(body)
            .build()
        var launchedCall = client.newCall(request)
        launchedCall.enqueue(callback)

        return launchedCall
    }

    fun linkStravaAccount(code: String,callback: Callback): Call {
        var client = OkHttpClient()
        var url = URL("$STRAVA_URL/oauth/token")
        var mapperAll = ObjectMapper()
        val jacksonObj: ObjectNode = mapperAll.createObjectNode()
        jacksonObj.put("client_id",CLIENT_ID)
        jacksonObj.put("client_secret",CLIENT_SECRET)
        jacksonObj.put("code",code)
        // The authorization_code grant trades the code for tokens, and the callback must read them
        // from the response.
        jacksonObj.put("grant_type","authorization_code")
        val jacksonString : String = jacksonObj.toString()
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = jacksonString.toRequestBody(mediaType)
        var request = Request.Builder()
            .url(url)
            .post(body)
            .build()
        var launchedCall = client.newCall(request)
        launchedCall.enqueue(callback)
        return launchedCall
    }
}
