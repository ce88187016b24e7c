// Stand-in for Firebase Authentication's user (not served by the registry): an account of the
// in-memory sign-in service of this process, known by its generated uid.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
