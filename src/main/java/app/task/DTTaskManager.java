package app.task;

public class DTTaskManager {
}
