// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX appcompat, Google Maven only).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
