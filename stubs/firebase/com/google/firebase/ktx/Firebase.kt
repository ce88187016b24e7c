// Stand-in for Firebase's Kotlin entry point (not served by the registry): the receiver of the
// `Firebase.auth` extension, nothing more.
package com.google.firebase.ktx

object Firebase
