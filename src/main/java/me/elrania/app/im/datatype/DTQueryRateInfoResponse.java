/*
 * Response data for rate queries: separate version numbers for call and SMS rates, caller and
 * destination country fields, and per-country rate lists for direct calls, callbacks and SMS.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class DTQueryRateInfoResponse extends DTRestCallBase{

	public int mCallRateVersion;
	
	public String mCallbackPhoneNumber;
	
	public int mCallbackCC;
	
	public int mPGId;
	
	public int mCallFrom;
	
	public String mToISOCC;
	
	public int mToCCode;
	
	public ArrayList<RateCountryInfoItem> mCountryRateList;
	
	public ArrayList<RateCountryInfoItem> mCountryCallbackRateList;
	
	public int mSmsRateVersion;
	
	public String mSmsFromISOCC;
	
	public ArrayList<RateSMSCountryInfoItem> mCountrySMSRateList;
	
}
