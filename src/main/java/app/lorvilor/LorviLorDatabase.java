package app.lorvilor;

public class LorviLorDatabase {
}
