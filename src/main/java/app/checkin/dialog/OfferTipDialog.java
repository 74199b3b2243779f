package app.checkin.dialog;

public class OfferTipDialog {
}
