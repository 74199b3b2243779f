package app.thread;

/**
 * A Task given to ThreadPool.executeTask.
 */
public interface Task2 extends Task {
}
