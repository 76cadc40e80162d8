/* Stand-in for AndroidX AppCompat's AppCompatActivity: a plain Activity, without AppCompat's theme. */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
