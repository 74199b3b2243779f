// Stand-in for androidx.fragment.app.Fragment (AndroidX fragment library, Google Maven only):
// a framework fragment, so the framework FragmentManager can hold it.
package androidx.fragment.app;

public class Fragment extends android.app.Fragment {
}
