package app.lorvilor;

public class AdTypeNames {
}
