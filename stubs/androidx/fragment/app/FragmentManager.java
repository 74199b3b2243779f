// Stand-in for androidx.fragment.app.FragmentManager (AndroidX fragment library), with the shrunk
// member names the code calls; it hands on to the framework android.app.FragmentManager.
package androidx.fragment.app;

import a.l.a.i_2;

public class FragmentManager {

    private final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** findFragmentByTag. */
    public Fragment a(String tag) {
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    /** beginTransaction. */
    public i_2 a() {
        return new i_2(manager.beginTransaction());
    }
}
