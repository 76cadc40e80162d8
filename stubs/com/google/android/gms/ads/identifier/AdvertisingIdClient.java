/*
 * Stand-in for Google Play services' advertising id client: the id is a name-based UUID of the
 * app's package name, so it is the same on every call.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        byte[] name = context.getPackageName().getBytes(StandardCharsets.UTF_8);
        return new Info(UUID.nameUUIDFromBytes(name).toString());
    }

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
