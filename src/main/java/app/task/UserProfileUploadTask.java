package app.task;

public class UserProfileUploadTask {
}
