// Stand-in for Firebase Authentication's Kotlin extension (not served by the registry):
// `Firebase.auth` is the in-memory FirebaseAuth of this process.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
