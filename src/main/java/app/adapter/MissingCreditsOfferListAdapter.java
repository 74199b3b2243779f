package app.adapter;

public class MissingCreditsOfferListAdapter {
}
