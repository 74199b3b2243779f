/*
 * Loads the net-free call plans from the app config as soon as it is constructed and hands them to
 * the view.
 */
package app.presenter;

import java.util.List;

import app.alvirio.SkyAppInfo;
import app.ui.popup.NetFreeCallPlanCallback;

import zalvidex.bean.NetFreeCallPlanBean;

public class NetFreePlanPresenter {

    public NetFreeCallPlanCallback view;

    public NetFreePlanPresenter(NetFreeCallPlanCallback view) {
        this.view = view;
        this.loadNetFreeCallPlan();
    }

    public final void loadNetFreeCallPlan() {
        List<NetFreeCallPlanBean> netFreeCallPlanBeanList = SkyAppInfo.getInstance().getConfig().getNetFreeCallPlan();
        // A null or empty plan list produces no callback, and neither does a null view.
        if (netFreeCallPlanBeanList != null && netFreeCallPlanBeanList.size() > 0) {
            if (this.view != null) {
                this.view.onPlansLoaded(netFreeCallPlanBeanList, false);
            }
        }
    }

}
