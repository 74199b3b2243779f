package app.lorvilor;

public class OfferUtils {
}
