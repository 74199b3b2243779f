// Stand-in for the AdColony SDK under its obfuscated name (R8 c.a.a.l = AdColonyRewardListener).
package c.a.a;

public interface l {
    void onReward(k_2 reward);
}
