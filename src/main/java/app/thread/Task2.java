package app.thread;

/**
 * A Task given to ThreadPool.submit.
 */
public interface Task2 extends Task {
}
