package zalvidex.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ad.session.InviteDescDialog;
import ad.session.InviteTipsDialog;
import ad.session.SharePopupWindow;
import app.analytics.AnalyticsTracker;
import app.login.view.UserGrowthView;
import app.presenter.InvitePresenter;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.ui.adapters.InviteLevelAdapter;
import app.util.RequestUtils;

import me.elrania.app.im.activity.DTActivity;
import me.elrania.app.im.log.DTLog;

import zalvidex.bean.InviteLevelConfigBean;
import zalvidex.bean.UserGrowthInfoBean;
import zalvidex.widget.InviteMonitorDialPanelView;

/**
 * Invite monitor (user growth): the page views of the user's share page on a dial, the global
 * ranking, the invite code with a share sheet, and the share levels whose traffic can be claimed.
 * InvitePresenter loads /userGrowth/info and claims a level through /userGrowth/addTraffic.
 * The extra "from" names the entry point (e.g. "Traffic_invite", "push_get") for analytics.
 */
public class InviteMonitorActivity extends DTActivity implements UserGrowthView, View.OnClickListener,
        InviteLevelAdapter.OnTaskClickListener {

    public static final String EXTRA_FROM = "from";

    public View backButton;
    public TextView middleTitle;
    public InviteMonitorDialPanelView dialView;
    public TextView rankText;
    public TextView codeText;
    public View shareButton;
    public View descView;
    public RecyclerView levelList;

    public InviteLevelAdapter levelAdapter;
    public InvitePresenter presenter;

    public String from;
    public String inviteCode;

    /** True while a level claim is running; level clicks wait for its answer. */
    public boolean claiming;

    /**
     * The extra may be null; onCreate then logs and reports a null entry point.
     */
    public static Intent buildIntent(Context context, String from) {
        Intent intent = new Intent(context, InviteMonitorActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Starts the screen; a context that is not an Activity starts it in a new task.
     */
    public static void launch(Context context, String from) {
        Intent intent = buildIntent(context, from);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // Android throw, so a service or application context needs the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_invite_monitor);
        // Null when the intent has no "from" extra; analytics gets the null as is.
        from = getIntent().getStringExtra(EXTRA_FROM);
        DTLog.i("InviteMonitorActivity", "onCreate from " + from);

        // initViews must come first, since setListeners uses the views and the adapter it creates.
        initViews();
        setListeners();

        // The presenter is made after the views and the adapter exist, because its view callbacks
        // write into them.
        presenter = new InvitePresenter(this, this);
        presenter.init();
        // The share sheet lists the share modes kept in SkyAppInfo; this refreshes them.
        RequestUtils.getShareMode(null);

        AnalyticsTracker.getInstance().trackScreenView("invite_monitor");
        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "enterInviteMonitor", from, 0);
    }

    public void initViews() {
        backButton = findViewById(ViewIds.ll_back);
        middleTitle = (TextView) findViewById(ViewIds.tv_middle_title);
        middleTitle.setText(getString(StringResources.sky_invite_friends));
        dialView = (InviteMonitorDialPanelView) findViewById(ViewIds.dial_view);
        rankText = (TextView) findViewById(ViewIds.rank_tv);
        codeText = (TextView) findViewById(ViewIds.tv_code);
        shareButton = findViewById(ViewIds.btn_invite);
        descView = findViewById(ViewIds.invite_monitor_desc);
        levelList = (RecyclerView) findViewById(ViewIds.task_recycler_view);

        // The rank reads "calculating" until /userGrowth/info answers with a ranking above 0.
        rankText.setText(getString(StringResources.invite_monitor_rank_calculating));
        levelAdapter = new InviteLevelAdapter(this);
        levelList.setLayoutManager(new LinearLayoutManager(this));
        levelList.setAdapter(levelAdapter);
    }

    public void setListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        descView.setOnClickListener(this);
        levelAdapter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.ll_back) {
            finish();
        } else if (id == ViewIds.btn_invite) {
            showSharePopup();
        } else if (id == ViewIds.invite_monitor_desc) {
            new InviteDescDialog(this).show();
        }
    }

    /**
     * Opens the share sheet for the invite code; nothing opens before /userGrowth/info gave one.
     */
    public void showSharePopup() {
        // inviteCode stays null until showUserGrowthInfo runs, and an empty code is refused too,
        // so a share tap before that, or from the success dialog, only logs.
        if (TextUtils.isEmpty(inviteCode)) {
            DTLog.i("InviteMonitorActivity", "no invite code yet");
            return;
        }
        AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "inviteMonitorShare", from, 0);
        new SharePopupWindow(this, inviteCode).showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Status 1 (unfinished) and 2 (ready to get) go to the presenter; a received level does
     * nothing.
     */
    @Override
    public void onTaskClick(int status, int position) {
        // Set through setInviteEnabled; while true, every level click is dropped, not queued.
        if (claiming) {
            return;
        }
        // Any other status, such as a received level, is ignored here.
        if (status == 1 || status == 2) {
            presenter.updateProgress(status, position);
        }
    }

    /************ UserGrowthView ************/
    @Override
    public void setInviteEnabled(boolean isEnabled) {
        // The presenter's flag is stored as given; onTaskClick drops level clicks while it is
        // true.
        claiming = isEnabled;
    }

    @Override
    public void showUserGrowthInfo(UserGrowthInfoBean bean) {
        // A null code leaves the share sheet closed.
        inviteCode = bean.getInviteCode();
        codeText.setText(getString(StringResources.sky_share_invite_code, inviteCode));
        // A ranking of 0 or below shows "calculating" again instead of a number.
        if (bean.getRanking() > 0) {
            rankText.setText(getString(StringResources.invite_monitor_rank_global, bean.getRanking()));
        } else {
            rankText.setText(getString(StringResources.invite_monitor_rank_calculating));
        }
        // A new empty list is passed as the third argument on every update.
        dialView.setDialData(bean.getPagePeoples(), bean.getCurInvite(), new ArrayList<Integer>());
        // A null level list keeps the levels already shown.
        if (bean.getLevelConfig() != null) {
            levelAdapter.setLevels(bean.getLevelConfig());
        }
    }

    /**
     * The presenter calls this with (false, 1, level) for a level that is not reached yet, and
     * with (true, 2, level) when claiming a level failed.
     */
    @Override
    public void showInviteProgress(boolean isLevelUp, int lastExecutedLevel, int executedInviteCount) {
        // Only isLevelUp picks the message; the two level numbers do not change the toast.
        if (isLevelUp) {
            Toast.makeText(this, getString(StringResources.invite_tips_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(StringResources.invite_tips_not_reached), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the levels again; after a claim (isLevelUp) it tells the traffic got and offers to
     * share for more.
     */
    @Override
    public void showInviteLevels(List<InviteLevelConfigBean> levelConfigBeans, String content, boolean isLevelUp, int lastExecutedLevel) {
        // The list is refreshed before the dialog, so the claimed level already shows its new
        // state behind it.
        levelAdapter.setLevels(levelConfigBeans);
        if (isLevelUp) {
            new InviteTipsDialog.Builder(this)
                    .setTitle(getString(StringResources.invite_tips_success, content))
                    .setSubtitle(getString(StringResources.invite_tips_congratulation))
                    .setButton(getString(StringResources.invite_tips_get_more), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The dialog is dismissed first; the share sheet then opens only if an
                            // invite code is known.
                            showSharePopup();
                        }
                    }).create().show();
        }
    }
}
