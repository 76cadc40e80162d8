/*
 * Stand-in for Firebase Instance ID: the id is a name-based UUID of the app's process name and
 * the token one of the id, so both are the same on every call.
 */
package com.google.firebase.iid;

import android.app.Application;
import com.google.android.gms.tasks.Task;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        String id = nameUuid("id:" + Application.getProcessName());
        return new Task<>(new InstanceIdResult(id, nameUuid("token:" + id)));
    }

    private static String nameUuid(String name) {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
