package zalvidex.bean;

/**
 * Reply to the add-rate-us-bonus request; RequestUtils.onAddRateUsBonus only logs it.
 */
public class AddRateUsBonusBean extends ZalviDexResponse {

    @Override
    public String toString() {
        // Used only for logging; result and reason come from ZalviDexResponse.
        return "AddRateUsBonusBean{result=" + getResult() + ", reason='" + getReason() + "'}";
    }
}
