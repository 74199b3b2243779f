/*
 * Builds the list of share channels for an invite screen in a RecyclerView and reports taps to a
 * listener. loadShareModes reads the configured share modes and gives each known type a target
 * package name and icon. It keeps only channels whose app resolves on the device, plus SMS and
 * Email. In the capped mode it limits the list to eight by appending a More entry. refreshItems
 * reloads without that cap and redraws, and each bound row passes its item's package name, name
 * and type to OnShareSelectedListener.
 */
package app.adapter2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;

import java.util.ArrayList;
import java.util.List;

import zalvidex.bean.ShareModes;

public class InviteShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list shared by loading and binding; it is cleared and rebuilt in place, and because
     * it is public, outside changes need a notify call before the RecyclerView sees them.
     */
    public List<ShareModes.ShareModesBean> items = new ArrayList<>();

    public Context context;

    public InviteShareAdapter(Context context){
        this.context = context;
        items.clear();
        // The first load uses the capped mode, so a new adapter shows at most eight entries.
        loadShareModes(false);
    }

    public final void loadShareModes(boolean isDelMore) {
        items.clear();
        List<ShareModes.ShareModesBean> shareModesList = SkyAppInfo.getInstance().getShareModes().getShareModes();
        if (shareModesList != null && shareModesList.size() > 0) {
            for (ShareModes.ShareModesBean bean : shareModesList) {
                // Types 1 to 9 map to the package names of third-party apps, while 10 and 11 get
                // the markers SMS and Email, which isAppInstalled accepts without a lookup; any
                // other type keeps whatever package name the bean already had.
                switch (bean.getType()) {
                    case 1:
                        bean.setPackageName("com.facebook.orca");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_messager);
                        break;
                    case 2:
                        bean.setPackageName("com.facebook.katana");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_facebook);
                        break;
                    case 3:
                        bean.setPackageName("com.whatsapp");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_whatapp);
                        break;
                    case 4:
                        bean.setPackageName("com.twitter.android");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_twitter);
                        break;
                    case 5:
                        bean.setPackageName("com.snapchat.android");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_snap);
                        break;
                    case 6:
                        bean.setPackageName("com.pinterest");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_picture);

                        break;
                    case 7:
                        bean.setPackageName("org.telegram.messenger");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_telegram);
                        break;
                    case 8:
                        bean.setPackageName("com.tumblr");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_tombure);
                        break;
                    case 9:
                        bean.setPackageName("com.groupme.android");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_smile);
                        break;
                    case 10:
                        bean.setPackageName("SMS");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_sms);

                        break;
                    case 11:
                        bean.setPackageName("Email");
                        bean.setDrawableImagId(DrawableIds.invite_share_icon_email);
                        break;
                }
                // A bean whose package name is empty or does not resolve is dropped here, so the
                // list holds only channels that can be opened.
                if(isAppInstalled(context,bean.getPackageName())){
                    items.add(bean);
                }
            }
        }
        // With isDelMore true the full filtered list is kept and no More entry is added.
        if(isDelMore){
            return;
        }

        // 超过8个时只保留前7个，并追加“更多”入口
        if (items.size() > 8) {
            // Removing from the end down to index 7 leaves indices 0 to 6; with 10 items, indices
            // 9, 8 and 7 go, and the More entry makes 8 again, while a list of exactly 8 is left
            // untouched.
            for (int i = items.size() - 1; i > 6; i--) {
                items.remove(i);
            }
            ShareModes.ShareModesBean modesBean = new ShareModes.ShareModesBean();
            // Type -1 and the package name "more way" mark this added entry for the listener, and
            // it skips the installed check.
            modesBean.setType(-1);
            modesBean.setName("More Way");
            modesBean.setPackageName("more way");
            modesBean.setDrawableImagId(DrawableIds.invite_share_icon_more);
            items.add(modesBean);
        }

    }

    /**
     * Answers by asking PackageManager for the application info, treating NameNotFoundException as
     * not installed.
     */
    public final boolean isAppInstalled(Context context, String pkgNameSystem) {
        if (TextUtils.isEmpty(pkgNameSystem)) {
            return false;
        }
        // 短信和邮件总是可用
        if(TextUtils.equals("SMS", pkgNameSystem)||TextUtils.equals("Email", pkgNameSystem)){
            return true;
        }
        PackageManager pkgMgr = context.getPackageManager();
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data.
            pkgMgr.getApplicationInfo(pkgNameSystem, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
    /**
     * Reloads in the uncapped mode and redraws every row, so the More entry goes away.
     */
    public void refreshItems(){
        items.clear();
        loadShareModes(true);
        notifyDataSetChanged();
    }

    public OnShareSelectedListener listener;

    public void setListener(OnShareSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ShareViewHolder.
        ShareViewHolder viewHolder = (ShareViewHolder)holder;
        ImageView icon = (ImageView)viewHolder.icon;
        TextView channelName = (TextView)viewHolder.channelName;
        if(items.get(position).getName()!=null) {
            channelName.setText(items.get(position).getName());
        }
        icon.setImageResource(items.get(position).getDrawableImagId());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding is
                // still called.
                if (listener != null) {
                    listener.onShareSelected(items.get(position).getPackageName(),items.get(position).getName(),items.get(position).getType());
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(context).inflate(LayoutRes.sky_share_item,parent,false);
        return new ShareViewHolder(itemView);
    }

    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView channelName;

        public ShareViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder so binding does no view searches.
            icon = (ImageView)itemView.findViewById(ViewIds.sky_share_item_icon);
            channelName = (TextView)itemView.findViewById(ViewIds.sky_share_item_channel);
        }
    }


    /**
     * type is -1 for the More entry, and pkgName is SMS or Email for those two channels.
     */
    public interface OnShareSelectedListener {
        void onShareSelected(String pkgName, String chaName, int type);
    }
}
