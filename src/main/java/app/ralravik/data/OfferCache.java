package app.ralravik.data;

public class OfferCache {
}
