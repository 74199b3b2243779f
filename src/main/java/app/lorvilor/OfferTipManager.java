package app.lorvilor;

public class OfferTipManager {
}
