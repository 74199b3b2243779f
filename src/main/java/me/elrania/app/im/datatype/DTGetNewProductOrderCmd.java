/*
 * A request for a new product order, carrying product, key, country, coupon, amount and an action
 * string.
 */
package me.elrania.app.im.datatype;

public class DTGetNewProductOrderCmd extends DTRestCallBase {
    public String productId;
    public String randomKey;
    public String countryCode;
    public int couponId;
    public int amount;
    public String jsonAction;

	@Override
	public String toString() {
		// Extends the base description with productId, randomKey, countryCode and couponId. amount
		// and jsonAction are not printed.
		String tostring = super.toString();
		tostring+=" productId=" + productId;
		tostring+=" randomKey=" + randomKey;
		tostring+=" countryCode=" + countryCode;
		tostring+=" couponId=" + couponId;
		
		return tostring;
	}
    
}
