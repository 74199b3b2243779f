/*
 * Request payload for listing virtual products by product type, country and virtual product type,
 * with bundleId defaulting to the app's bundle id. toString logs every field except clientInfo.
 */
package me.elrania.app.im.datatype;

import app.config.AppConstants;

public class DTGetVirtualProductListCmd extends DTRestCallBase {
	
	public int productType;
	public String isoCountryCode;
	public int virtualProductType;
	public String bundleId = AppConstants.BUNDLE_ID;
	public String clientInfo;
	public boolean requireGP;
	
    public DTGetVirtualProductListCmd() {

    }
    
    public String toString() {
    	  String trace = " productType = " + productType
    			        + " isoCountryCode = " + isoCountryCode 
    			        + " virtualProductType = " + virtualProductType
    			        + " bundleId = " + bundleId
    			        + " requireGP = " + requireGP;
    	  return trace;
    }
    
}
