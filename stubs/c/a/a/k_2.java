// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.k_2 = AdColonyReward): a() the amount.
package c.a.a;

public class k_2 {
    private final String zoneId;
    private final int amount;

    k_2(String zoneId, int amount) {
        this.zoneId = zoneId;
        this.amount = amount;
    }

    public int a() {
        return amount;
    }
}
