/*
 * Callback for a zone list load, with the zones and a success flag.
 */
package app.ui.popup;

import java.util.List;

import zalvidex.bean.NewCountryBean;

public interface ZoneListCallback {
    void onZoneListLoaded(List<NewCountryBean.ZoneListBean> countries, boolean success);
}
