package app.ui.popup;

import java.util.List;

import zalvidex.bean.NetFreeCallPlanBean;

/**
 * Callback interface for netfree call plan loading
 */
public interface NetFreeCallPlanCallback {
    /**
     * Check isSuccess before relying on planList.
     */
    void onPlansLoaded(List<NetFreeCallPlanBean> planList, boolean isSuccess);
}
