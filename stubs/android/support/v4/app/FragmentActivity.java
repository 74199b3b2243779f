// Stand-in for android.support.v4.app.FragmentActivity (support library, AAR only). Glide 3.7.0
// names it in its Glide.with(..) overloads, so it must be on the compile path; the code never uses it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
