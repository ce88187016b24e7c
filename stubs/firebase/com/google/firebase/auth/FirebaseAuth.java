// Stand-in for Firebase Authentication's client (not served by the registry): email/password
// accounts held in memory for this process. No mail is ever sent.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final String UID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final AuthResult RESULT = new AuthResult() { };

    private static final class Account {
        final String password;
        final FirebaseUser user;

        Account(String password, FirebaseUser user) {
            this.password = password;
            this.user = user;
        }
    }

    // Keyed by lower-cased email: addresses are matched case-insensitively.
    private final Map<String, Account> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Creates the account and signs it in; fails if the email is already used. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (this) {
            String key = normalize(email);
            if (key == null || password == null || password.isEmpty()) {
                return done(RESULT, new Exception("An email address and a password are required."));
            }
            if (accounts.containsKey(key)) {
                return done(RESULT, new Exception(
                        "The email address is already in use by another account."));
            }
            Account account = new Account(password, new FirebaseUser(newUid()));
            accounts.put(key, account);
            currentUser = account.user;
        }
        return done(RESULT, null);
    }

    /** Signs in; fails for an unknown email or a wrong password (the signed-in user stays). */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (this) {
            Account account = accounts.get(normalize(email));
            if (account == null) {
                return done(RESULT, new Exception(
                        "There is no user record corresponding to this identifier."));
            }
            if (!account.password.equals(password)) {
                return done(RESULT, new Exception("The password is invalid."));
            }
            currentUser = account.user;
        }
        return done(RESULT, null);
    }

    /** Succeeds only for a registered address; nothing is sent. */
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (this) {
            if (!accounts.containsKey(normalize(email))) {
                return done(null, new Exception(
                        "There is no user record corresponding to this identifier."));
            }
        }
        return done(null, null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    private static String normalize(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder(28);
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
        }
        return uid.toString();
    }

    // The state change has already happened; the task completes in a later main-thread turn, as
    // a network round trip would, and its listeners then run on the main thread.
    private static <T> Task<T> done(T result, Exception failure) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                source.setException(failure);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
