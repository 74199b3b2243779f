package app.lorvilor;

public class LorviLorManager {
}
