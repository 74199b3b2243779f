/*
 * Holds the bonus entries parsed from a basic coupon and renders them against a product list. That
 * list is shared by every wrapper through the static productListResponse, which must be set before
 * toString returns anything other than an empty string.
 */
package app.checkin;

import java.util.ArrayList;
import java.util.Iterator;

import me.elrania.app.im.datatype.DTGetVirtualProductListResponse;
import me.elrania.app.im.datatype.DTVirtualProduct;
import me.elrania.app.im.log.DTLog;

public class CouponBonusListWrapper{
	public ArrayList<CouponBonus> bonusList;
	public final String logTag = "CouponIAPBonusListWrapper";
	
	public static DTGetVirtualProductListResponse productListResponse;
	
	public CouponBonusListWrapper(){
		
	}
	
	
	public void setBonusList(ArrayList<CouponBonus> bonusList) {
		this.bonusList = bonusList;
	}
	
	/**
	 * For each product, every bonus above 0 with a matching product id appends one line break,
	 * unless that product is the last in the list. For example, three products where the first and
	 * last match give "\n".
	 */
	@Override
	public String toString(){
	    if (productListResponse == null || productListResponse.selfProductList == null) {
	        return "";
	    }
	    StringBuilder iapReward = new StringBuilder();
	    ArrayList<DTVirtualProduct> selfProductList = productListResponse.selfProductList;
	    int selfProductListSize = selfProductList.size();
	    for (int i = 0; i < selfProductListSize; i++) {
	        DTVirtualProduct p = selfProductList.get(i);
	        DTLog.d(logTag, "DTVirtualProduct info:" + p.toString());
	        // Throws if bonusList was never set.
	        Iterator iterator = bonusList.iterator();
	        while (iterator.hasNext()) {
	            CouponBonus bonus = (CouponBonus) iterator.next();
                DTLog.d(logTag, "bonus info:" + bonus.toString());
                if (bonus.getBonus() > 0 && bonus.getProductId().equals(p.getProductId())) {                        
                    if(i != (selfProductListSize -1)){
                        iapReward.append("\n");
                    }
                }
	        }
        }
		return iapReward.toString();
	}
}
