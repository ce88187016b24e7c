// Stand-in for Firebase Realtime Database's client (not served by the registry): the in-memory
// tree never fails a read, so no error is ever made; the type exists for ValueEventListener.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
