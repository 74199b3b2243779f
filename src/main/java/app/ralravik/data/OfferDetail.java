package app.ralravik.data;

public class OfferDetail {
}
