// Stand-in for Firebase Authentication's result type (not served by the registry): the app only
// checks whether the task carrying it succeeded, so it holds nothing.
package com.google.firebase.auth;

public interface AuthResult {
}
