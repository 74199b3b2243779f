package app.checkin.dialog;

/**
 * Told when the user asks for more in the feeling-lucky dialog.
 */
public interface FeelingLuckyListener {
    /**
     * Called after the dialog has already been dismissed.
     */
    void onGetMore();
}
