// Stand-in for androidx.lifecycle.Lifecycle (AndroidX lifecycle, Google Maven only): keeps the
// observers and calls their no-argument @OnLifecycleEvent methods when its owner reports an event.
package androidx.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Lifecycle {

    public enum Event {
        ON_DESTROY
    }

    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(LifecycleObserver observer) {
        observers.add(observer);
    }

    /** Called by the owner (FragmentActivity) when the event happens. */
    public void handleLifecycleEvent(Event event) {
        for (LifecycleObserver observer : observers) {
            for (Class<?> c = observer.getClass(); c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
                    // Only no-argument methods run; AndroidX also calls ones taking a
                    // LifecycleOwner.
                    if (annotation == null || annotation.value() != event || method.getParameterCount() != 0) {
                        continue;
                    }
                    try {
                        method.setAccessible(true);
                        method.invoke(observer);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
