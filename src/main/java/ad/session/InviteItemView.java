/*
 * Builds one row of an invite and share list whose icon, title, bonus tag and click action all
 * depend on the integer type given at construction. Types 0 to 6 are invite channels and types 11
 * to 13 are share targets. Construction inflates the row layout into this view, binds the icon and
 * title, and then decides whether the bonus tag is visible. A click on the row's container logs an
 * analytics event for the type and then hands off to the matching InviteUtils method.
 */
package ad.session;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.util.InviteUtils;
import zalvidex.manager2.SubsManager;

public class InviteItemView extends LinearLayout implements View.OnClickListener {
    public Context context;
    /**
     * Row kind. Only 0 to 6 and 11 to 13 get an icon, title and click action; any other value
     * keeps the layout's defaults and does nothing on click.
     */
    public int type; // 接受传递过来的参数：int类型
    public ImageView iconView; // 图标
    public TextView titleView; // 标题：提示作用
    public TextView bonusView; // bonus标签
    public LinearLayout container; // 整个item的容器，为了能拿到监听事件

    public InviteItemView(Context context, int type) {
        super(context);
        // type is stored before init runs, because bindItemContent and updateBonusVisibility both
        // switch on it.
        this.type = type;
        init(context);
    }

    /**
     * 初始化
     */
    public final void init(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the row layout as a child, so the
        // findViewById calls below search inside it.
        LayoutInflater.from(context).inflate(LayoutRes.invite_item_layout, this);
        // 获得实例
        this.iconView = (ImageView) findViewById(ViewIds.iv_img);
        this.titleView = (TextView) findViewById(ViewIds.tv_text);
        this.bonusView = (TextView) findViewById(ViewIds.tv_sms_bonus);
        this.container = (LinearLayout) findViewById(ViewIds.ll_container);
        // Clicks are taken on the inner container rather than on this view, which is why onClick
        // matches on the container's id.
        this.container.setOnClickListener(this);
        // 绑定item的内容
        bindItemContent();
        //是否隐藏Bonus标签
        updateBonusVisibility();
    }

    /**
     * 配置bonus是否显示
     */
    public final void updateBonusVisibility() {
        // Each bonus case first sets the label text and then sets visibility from a SkyAppInfo
        // flag combined with SubsManager.ensurePlanLoaded(). The seven invite types share the +1G
        // label and the same invite-bonus flag.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                //邀请好友
                bonusView.setText("+1G");
                if (SkyAppInfo.getInstance().isInviteBonus() && SubsManager.getInstance().ensurePlanLoaded()) {
                    bonusView.setVisibility(VISIBLE);
                } else {
                    bonusView.setVisibility(GONE);
                }
                break;

            // The Facebook share bonus shows only when both the share flag and the plan check are
            // true; otherwise the tag is removed from layout with GONE.
            case 11:
                //分享到facebook
                bonusView.setText("+200M");
                if (SkyAppInfo.getInstance().isShareFbBonus() && SubsManager.getInstance().ensurePlanLoaded()) {
                    bonusView.setVisibility(VISIBLE);
                } else {
                    bonusView.setVisibility(GONE);
                }
                break;
            case 13:
                //分享到推特
                bonusView.setText("+200M");
                if (SkyAppInfo.getInstance().isShareTTBonus() && !SubsManager.getInstance().ensurePlanLoaded()) {
                    bonusView.setVisibility(VISIBLE);
                } else {
                    bonusView.setVisibility(GONE);
                }
                break;
            case 12:
                //分享到instagram
                bonusView.setText("+200M");
                if (SkyAppInfo.getInstance().isLoggedIn() && SubsManager.getInstance().ensurePlanLoaded()) {
                    bonusView.setVisibility(VISIBLE);
                } else {
                    bonusView.setVisibility(GONE);
                }
                break;
            default:
                // Types without a case get the +200M text but keep whatever visibility the
                // inflated layout gave the bonus view.
                bonusView.setText("+200M");
                break;
        }
    }

    /**
     * 绑定各item的icon和title
     */
    public final void bindItemContent() {
        // Types missing from this switch, such as 7 to 10 or anything above 13, keep the icon and
        // title from the inflated layout.
        switch (type) {
            case 0:
                //分享至Sms
                this.iconView.setImageResource(DrawableIds.sky_sms);
                this.titleView.setText(context.getString(StringResources.more_invite_sms));
                break;

            case 1:
                // 分享至Email
                this.iconView.setImageResource(DrawableIds.sky_email);
                this.titleView.setText(context.getString(StringResources.more_invite_email));
                break;

            case 2:
                // 分享至Facebook
                this.iconView.setImageResource(DrawableIds.sky_facebook_line);
                this.titleView.setText(context.getString(StringResources.sky_invite_facebook));
                break;

            case 3:
                // 分享至WhatsApp
                this.iconView.setImageResource(DrawableIds.skywhatsapp);
                this.titleView.setText(context.getString(StringResources.invite_via_whatsapp));
                break;

            case 4:
                // 分享至Snapchat
                this.iconView.setImageResource(DrawableIds.sky_invite_snap);
                this.titleView.setText(context.getString(StringResources.sky_invite_snapchat));
                break;

            case 5:
                // 分享至Messenger
                this.iconView.setImageResource(DrawableIds.sky_invite_messenger);
                this.titleView.setText(context.getString(StringResources.sky_invite_messenger));
                break;

            case 6:
                // 分享至Telegram
                this.iconView.setImageResource(DrawableIds.icon_telegram_line);
                this.titleView.setText(context.getString(StringResources.sky_invite_telegram));
                break;

            case 13:
                // 分享至twitter
                this.iconView.setImageResource(DrawableIds.sky_twitter_round);
                this.titleView.setText(context.getString(StringResources.sky_shared_ontwitter));
                break;

            case 12:
                // 分享至instagram
                this.iconView.setImageResource(DrawableIds.sky_share_ins);
                this.titleView.setText(context.getString(StringResources.sky_share_on_instagram));
                break;

            case 11:
                // 分享至facebook
                this.iconView.setImageResource(DrawableIds.sky_facebook_round);
                this.titleView.setText(context.getString(StringResources.sky_shared_onfacebook));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Only the container's id is handled. Every branch logs an event under the same category
        // and label, with a value of 0, before starting the invite or share.
        switch (v.getId()) {
            //当点击该容器的时候，选择分享
            case ViewIds.ll_container:
                switch (type) {
                    case 0:
                        //分享至sms
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_sms", "Invite", 0L);
                        InviteUtils.inviteBySms(context);
                        break;
                    case 1:
                        //分享至邮箱
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_email", "Invite", 0L);
                        // This helper and most of the others receive the context cast to Activity.
                        // A row built with a non-Activity context throws ClassCastException in
                        // these branches. Types 0, 4 and 6 pass the plain Context.
                        InviteUtils.inviteByEmail((Activity) context);
                        break;
                    case 2:
                        //分享至Facebook
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_facebook", "Invite", 0L);
                        InviteUtils.inviteFacebook((Activity) context);
                        break;
                    case 3:
                        //分享至WhatsApp
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_whatsapp", "Invite", 0L);
                        InviteUtils.inviteWhatsApp((Activity) context);
                        break;
                    case 4:
                        //分享至Snapchat
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_snapchat", "Invite", 0L);
                        InviteUtils.inviteSnapchat(context);
                        break;
                    case 5:
                        //分享至Messenger
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_messenger", "Invite", 0L);
                        InviteUtils.inviteMessenger((Activity) context);
                        break;
                    case 6:
                        //分享至Telegram
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "invite_telegram", "Invite", 0L);
                        InviteUtils.inviteTelegram(context);
                        break;
                    case 13:
                        //分享至twitter
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "share_twitter", "Invite", 0L);
                        InviteUtils.shareToTwitter((Activity) context);
                        break;
                    case 12:
                        //分享至instagram
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "share_instagram", "Invite", 0L);
                        InviteUtils.shareToInstagram((Activity) context);
                        break;
                    case 11:
                        //分享至facebook
                        AnalyticsTracker.getInstance().trackEvent("zalvidex_invite", "share_facebook", "Invite", 0L);
                        InviteUtils.shareToFacebook((Activity) context);
                        break;
                    // Unknown types do nothing on click.
                    default:
                        break;
                }
                break;
        }
    }
}
