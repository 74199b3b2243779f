/*
 * Feeds a zone list to the view as soon as the presenter is constructed. A cached list in
 * SkyAppInfo is shown first, flagged false, and its zones are registered in SkyAppInfo's header
 * and param tables. A country request is then sent with the user id and ISO code. On success the
 * view gets SkyAppInfo's zone list again, flagged true; this class never parses the response
 * itself.
 */
package app.presenter;

import java.util.ArrayList;
import java.util.List;

import app.listener.HttpCallback;
import app.ui.popup.ZoneListCallback;
import app.alvirio.SkyAppInfo;
import app.util.RequestUtils;

import app.ads.stats.AppInfo;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.util.DTSystemContext;

import okhttp3.Call;

import zalvidex.bean.NewCountryBean;

public class CountryListPresenter {

    private ZoneListCallback view;

    private Object tag;

    public CountryListPresenter(Object tag, ZoneListCallback view) {
        this.view = view;
        this.tag = tag;
        loadCountries();
    }

    private void cacheZones(List<NewCountryBean.ZoneListBean> zoneList) {
        DTLog.i("CountryListAdapter", "do ding list " + zoneList.toString());
        // Registration runs only when the quota equals SkyAppInfo.instanceCount. Each zone's first
        // IP is the key for its ids and for its zone, so every zone needs at least one IP.
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
            List<String> ips = new ArrayList<>();
            for (int i = 0; i < zoneList.size(); i++) {
                NewCountryBean.ZoneListBean zoneListBean = zoneList.get(i);
                ips.add(zoneListBean.getIps().get(0));
                SkyAppInfo.getInstance().getHeaders().put(zoneListBean.getIps().get(0), zoneListBean.getIds());
                SkyAppInfo.getInstance().getParams().put(zoneListBean.getIps().get(0), zoneListBean.getZone());
            }
        }
    }

    private void loadCountries() {
        // Without a view, neither the cached list nor the request is used.
        if (view == null) {
            return;
        }
        List<NewCountryBean.ZoneListBean> cached = SkyAppInfo.getInstance().getZoneList();
        if (cached != null && cached.size() > 0) {
            view.onZoneListLoaded(cached, false);
            cacheZones(cached);
        }
        String userId = AppInfo.getInstance().getUserId();
        RequestUtils.requestCountry(userId, DTSystemContext.getISOCode(), new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, leaving any cached list on screen.
                DTLog.i("CountryListPresenter", "onClickCountryList Exception : " + e.toString());
            }
            @Override
            public void onSuccess(String response, int id) {
                DTLog.i("CountryListPresenter", "onClickCountryList response : " + response);
                if (view != null) {
                    view.onZoneListLoaded(SkyAppInfo.getInstance().getZoneList(), true);
                }
            }
        }, tag);
    }
}
