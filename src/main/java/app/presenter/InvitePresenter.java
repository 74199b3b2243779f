/*
 * Loads a user's invite growth info and reacts to progress events from the view. init fetches the
 * info into userGrowthInfo, and updateProgress type 2 does nothing until it is there. Type 1 just
 * shows progress. Type 2 enables inviting, requests the task for the level's configured num, and
 * disables inviting again on either reply. On result 1 it then marks the level status 3 and shows
 * the levels with that level's traffic; otherwise it shows progress.
 */
package app.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.listener.HttpCallback;
import app.login.view.ProgressView;
import app.login.view.UserGrowthView;
import app.util.JsonUtils2;
import app.util.RequestUtils;

import me.elrania.app.im.log.DTLog;

import okhttp3.Call;

import zalvidex.bean.UserGrowthInfoBean;

public class InvitePresenter implements ProgressView {

    private Context context;
    private UserGrowthView view;
    private UserGrowthInfoBean userGrowthInfo;

    public InvitePresenter(UserGrowthView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void init() {
        RequestUtils.getUserGrowthInfo(new HttpCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                DTLog.i("InvitePresenter", "getUserGrowthInfo failed " + e);
            }

            @Override
            public void onSuccess(String response, int id) {
                userGrowthInfo = JsonUtils2.fromJson(response, UserGrowthInfoBean.class);
                DTLog.i("InvitePresenter", "getBasicInfo success " + userGrowthInfo);
                // The info is shown only when parsed and its result is 1. A parsed info with
                // another result is still kept for updateProgress.
                if (userGrowthInfo != null && userGrowthInfo.getResult() == 1 && view != null) {
                    view.showUserGrowthInfo(userGrowthInfo);
                }
            }
        });
    }

    @Override
    public void updateProgress(int type, final int level){
        if(type == 1 && view != null) {
            view.showInviteProgress(false, type, level);
            return;
        }

        if(view != null && type == 2) {
            if (userGrowthInfo != null) {
                // Nothing happens without a config entry for this level.
                if (userGrowthInfo.getLevelConfig().get(level) != null) {
                    view.setInviteEnabled(true);
                    RequestUtils.getUserGrowthTask(userGrowthInfo.getLevelConfig().get(level).getNum(), new HttpCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            view.setInviteEnabled(false);
                            // Per the log, -100 marks a missing user or device id; inviting has
                            // already been disabled above.
                            if(id == -100) {
                                DTLog.i("InvitePresenter","current userId is null or deviceId is null");
                            }
                        }

                        @Override
                        public void onSuccess(String response, int id) {
                            view.setInviteEnabled(false);
                            JSONObject jsonObject = JSON.parseObject(response);
                            int ret = jsonObject.getInteger("result");

                            if(view != null) {
                                if(ret == 1) {
                                    // The status is changed on the cached config itself, so later
                                    // displays keep it.
                                    userGrowthInfo.getLevelConfig().get(level).setStatus(3);
                                    view.showInviteLevels(userGrowthInfo.getLevelConfig(), userGrowthInfo.getLevelConfig().get(level).getTraffic(), true, level);
                                }else {
                                    view.showInviteProgress(true,type,level);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

}
