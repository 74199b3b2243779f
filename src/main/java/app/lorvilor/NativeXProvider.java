package app.lorvilor;

public class NativeXProvider {
}
