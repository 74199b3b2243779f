package me.elrania.app.im.adinterface;

import android.app.Activity;

/**
 * Event carrying the state of a DraraTix offer display. Each constructor fills only some fields, so
 * offerId or activity may be null depending on which one built the event.
 */
public class DraraTixOfferEvent {
	
	private int mAction;
	private Activity mDraraTixActivity;
	private String mOfferId;
	
	/**
	 * The action values expected by setAction; other ints are stored unchecked.
	 */
	public final static int ACTION_START_SHOW = 1;
	public final static int ACTION_SHOW_COMPLETED = 2;
	public final static int ACTION_SHOW_FAILED = 3;


    /**
     * The constructor of DraraTixOfferEvent
     * @param offerId
     *  offerId
     * @param action
     *  the action of draratix offer event
     */
	public DraraTixOfferEvent(String offerId, int action) {
		// Leaves the activity null.
		setOfferId(offerId);
		setAction(action);
	}

    /**
     * The constructor of DraraTixOfferEvent
     * @param draraTixActivity
     *  the DraraTixActivity of draratix offer event.
     * @param action
     *  the action of draratix offer event.
     */
	public DraraTixOfferEvent(Activity draraTixActivity, int action) {
		// Leaves offerId null.
		setActivity(draraTixActivity);
		setAction(action);
	}

    /**
     * The constructor of DraraTixOfferEvent
     * @param action
     *  the action of draratix offer event
     */
	public DraraTixOfferEvent(int action) {
		// Both offerId and activity stay null.
		setAction(action);
	}

    /**
     * Set the action
     * @param action
     * the action
     */
	public void setAction(int action) {
		this.mAction = action;
	}

    /**
     * Set the offerId
     * @param offerId
     *  the offerId
     */
	public void setOfferId(String offerId) {
		this.mOfferId = offerId;
	}

    /**
     * Set the DraraTix Activity
     * @param activity
     *  the Activity
     */
	public void setActivity(Activity activity) {
		this.mDraraTixActivity = activity;
	}

    /**
     * Get the action
     * @return
     *  the action
     */
	public int getAction() {
		return this.mAction;
	}

    /**
     * Get the offerId
     * @return
     *  the offerId
     */
	public String getOfferId() {
		return this.mOfferId;
	}

    /**
     * Get the Activity
     * @return
     *  the Activity
     */
	public Activity getActivity() {
		return this.mDraraTixActivity;
	}

}
