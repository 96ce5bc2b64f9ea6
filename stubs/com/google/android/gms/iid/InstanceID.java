/*
 * The token is random per process and getToken never throws.
 */
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for GCM's instance ids (GCM is not served): hands out a random registration token, the
 * same one for the life of the process.
 */
public class InstanceID {

    private static InstanceID instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        return token;
    }
}
