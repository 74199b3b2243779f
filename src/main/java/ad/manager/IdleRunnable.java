/*
 * A Runnable whose run method does nothing when it is called.
 */
package ad.manager;

public class IdleRunnable implements Runnable {
    @Override
    public void run() {
    }
}
