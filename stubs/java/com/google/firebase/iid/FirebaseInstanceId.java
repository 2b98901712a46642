/*
 * Stand-in for Firebase's instance id (Firebase is not served by a registry here): it keeps the
 * token that FirebaseInstanceIdService was handed; null until one comes.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    void setToken(String token) {
        this.token = token;
    }
}
