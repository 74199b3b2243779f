/*
 * Wraps the Future that ThreadPool.submit returns for a queued task.
 */
package app.thread;

import java.util.concurrent.Future;

public class FutureHolder {

    public Future future;

    public FutureHolder(Future future) {
        this.future = future;
    }

}
