/*
 * Shows the Strava mobile OAuth authorization page in a WebView and returns the authorization code
 * to the calling activity. The WebView client is installed before the page loads. That way the
 * redirect to localhost is caught by the client and never loaded.
 */
package com.example.angel.metrosalud

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import com.example.angel.metrosalud.myStrava.myStrava

class AuthorizeStravaActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authorize_strava)

        val myWebView = findViewById<WebView>(R.id.webview)
        // Builds the authorize URL on the STRAVA_URL base. The redirect_uri given here is the host
        // that the client below watches for.
        val intentUri: Uri = "${myStrava.STRAVA_URL}/oauth/mobile/authorize".toUri().buildUpon()
                .appendQueryParameter("client_id", "YOUR_STRAVA_CLIENT_ID")
                .appendQueryParameter("redirect_uri", "http://localhost")
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("approval_prompt", "force")
                .appendQueryParameter("scope", "activity:read_all")
                .build()
        myWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                val urlUri: Uri = url.toUri()
                if (urlUri.toString().contains("localhost/?state")) {
                    val code = urlUri.getQueryParameter("code")
                    // If the redirect has no code parameter, the code extra is null, and the
                    // caller still gets RESULT_OK.
                    setResult(Activity.RESULT_OK, Intent().putExtra("code", code))
                    finish()
                    return true
                }
                return false
            }
        }
        myWebView.loadUrl(intentUri.toString())
    }
}
