// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX fragment library, Google Maven only):
// a framework Activity with a Lifecycle that reports ON_DESTROY, and a fragment manager that hands
// on to the framework FragmentManager.
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

public class FragmentActivity extends Activity {

    private final Lifecycle lifecycle = new Lifecycle();

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }

    @Override
    protected void onDestroy() {
        // Only ON_DESTROY is reported, unlike AndroidX.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
