/* Stand-in for Facebook's app-link reader: the target of an inbound app link is the intent's data. */
package b;

import android.content.Intent;
import android.net.Uri;

public class a_2 {
    /** The app-link target of the intent, null when it has no data. */
    public static Uri b(Intent intent) {
        return intent.getData();
    }
}
