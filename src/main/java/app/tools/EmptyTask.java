/*
 * A Runnable whose run method does nothing, so running it has no effect.
 */
package app.tools;

public class EmptyTask implements Runnable {
    @Override
    public void run() {
        //NOOP
    }
}
