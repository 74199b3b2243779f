/*
 * Unit of work run by ThreadPool.submit, which swallows anything call throws.
 */
package app.thread;

public interface Task {
    void call();
}
