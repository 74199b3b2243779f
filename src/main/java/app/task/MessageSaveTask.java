package app.task;

public class MessageSaveTask {
}
