/*
 * Response with the in-app purchase ban flag, the settings version, and a list of rate levels,
 * each with an enabled flag and content.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class GetUserSettingResponse extends DTRestCallBase {
	
	public int banInAppPurchase;
	/**
	 * Starts as an empty list, so it is never null unless reassigned.
	 */
	public ArrayList<MultiRatesEnableItem> multiRatesEnableList = new ArrayList<MultiRatesEnableItem>();
	public int userSettingVerId = 0;;
	
	public static class MultiRatesEnableItem {
		public boolean enable;
		public int rateLevelId;
		public String content;
		
		public MultiRatesEnableItem() {

		}
	}
	
	public GetUserSettingResponse() {
	 
    }
}
