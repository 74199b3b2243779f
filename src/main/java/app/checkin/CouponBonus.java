/*
 * Holds one entry of a basic coupon's creditsBonus array: a product id and the integer bonus for
 * that product.
 */
package app.checkin;

public class CouponBonus {
	public String productId;
	public int bonus;
	
	public int getBonus() {
		return bonus;
	}
	
	public String getProductId() {
		return productId;
	}
	
	public void setBonus(int bonus) {
		this.bonus = bonus;
	}
	
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
	@Override
	public String toString(){
		return "productId:" + productId + "bonus:" + bonus;
	}
}
