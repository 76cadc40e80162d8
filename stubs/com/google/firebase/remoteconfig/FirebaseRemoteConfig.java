/*
 * Stand-in for Firebase Remote Config: there is no config server, so the values are the defaults
 * the app sets, and a fetch completes successfully with nothing new.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, String> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Map<String, String> getAll() {
        return new HashMap<>(values);
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    /** Applies the settings. */
    public void a(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /** Sets the defaults, replacing any set before. */
    public void a(Map<String, String> defaults) {
        values.clear();
        values.putAll(defaults);
    }

    /** Fetches from the server: nothing new comes back. */
    public Task<Void> b() {
        return new Task<>(null);
    }
}
