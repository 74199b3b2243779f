// Stand-in for androidx.lifecycle.LifecycleObserver (AndroidX lifecycle, Google Maven only).
package androidx.lifecycle;

public interface LifecycleObserver {
}
