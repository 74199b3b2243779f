/*
 * Shows a list of connection zones with a footer row and reports the tapped zone to a
 * CountryClickListener. reload() copies the zone list from SkyAppInfo into two lists: one with
 * every zone, and a subset of the zones whose isBasic is 0. On every count, bind and click, the
 * code compares SkyAppInfo's quota with SkyAppInfo.instanceCount to choose one of the two lists.
 * For each row it binds the flag, the title, a selected mark, and either a signal icon or a
 * basic/premium label. Call reload() to fill the lists; until then the adapter has no rows.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.res.dimen.ColorResources;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.alvirio.SkyAppInfo;
import app.pref.SkyPreferences;
import app.util.CountryUtils;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import zalvidex.bean.NewCountryBean;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holds every zone from the last reload(), in the source order; basicZones holds only the
     * zones whose isBasic is 0. Both lists are cleared and refilled together, so they always come
     * from the same snapshot.
     */
    public List<NewCountryBean.ZoneListBean> allZones = new ArrayList<>();
    public List<NewCountryBean.ZoneListBean> basicZones = new ArrayList<>();

    public Context context;
    public CountryClickListener listener;

    public CountryAdapter(Context context) {
        this.context = context;

    }


    /**
     * Both lists are cleared before the null check, so a null zone list leaves the adapter empty.
     * In that case the method returns before notifyDataSetChanged is called.
     */
    public void reload() {
        basicZones.clear();
        allZones.clear();

        List<NewCountryBean.ZoneListBean> zoneList = SkyAppInfo.getInstance().getZoneList();
        if (zoneList == null) {
            return;
        }

        // For example, zones A(isBasic 0), B(isBasic 1) and C(isBasic 0) give basicZones [A, C]
        // and allZones [A, B, C].
        for (NewCountryBean.ZoneListBean bean : zoneList) {
            if (bean.getIsBasic() == 0) {
                basicZones.add(bean);
            }
        }
        allZones.addAll(zoneList);
        notifyDataSetChanged();
    }

    public void setListener(CountryClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        int count = 0;
        // The list chosen here must match the one chosen in onBindViewHolder and in the click
        // handler, which repeat the same quota test. For example, quota equal to instanceCount
        // with 3 entries in basicZones gives 4 rows: 3 zones plus the footer. An empty list gives
        // 0 rows and no footer.
        if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
            if (basicZones != null)
                count = basicZones.size();
        } else {
            if (allZones != null)
                count = allZones.size();
        }
        // one extra row for the footer when the list is not empty
        return count==0? 0 : count+1;
    }




    @Override
    public int getItemViewType(int position) {
        // The last position is the footer (type 1) and every other position is a zone row (type
        // 0). With 4 rows, position 3 is the footer. When there are no rows, getItemCount()-1 is
        // -1, which no position matches.
        if (position == getItemCount()-1)
            return 1;
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are not bound and get no click handler, so the footer row stays static.
        if (holder instanceof CountryViewHolder) {
            // The quota-equals-instanceCount case binds basicZones with bindZone; every other case
            // binds allZones with bindBasicZone.
            if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
                ((CountryViewHolder) holder).bindZone(basicZones,position,context);
            } else {
                ((CountryViewHolder) holder).bindBasicZone(allZones,position,context);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, not when the row is bound, so
                    // setListener can be called after the rows are shown.
                    if (listener == null) {
                        return;
                    }
                    if (SkyAppInfo.getInstance().getQuota() == SkyAppInfo.instanceCount) {
                        // The position is captured at bind time. The size and null checks stop a
                        // click from reading past the list that is current when the click happens.
                        if (basicZones != null && basicZones.size()>0 && position<basicZones.size() && basicZones.get(position)!= null)
                        listener.onCountrySelected(basicZones.get(position));
                    } else {
                        if (allZones != null && allZones.size()>0 && position<allZones.size() && allZones.get(position)!= null)
                        listener.onCountrySelected(allZones.get(position));
                    }
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        // The viewType values match getItemViewType: 0 inflates a zone row and 1 inflates the
        // footer. Any other value returns a null holder.
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(LayoutRes.sky_item_countrylist, parent, false);
                holder = new CountryViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(LayoutRes.view_countrylist_foot, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    public interface CountryClickListener {
        void onCountrySelected(NewCountryBean.ZoneListBean bean);
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public ImageView flagView;
        public TextView nameView;
        public TextView rateView;
        public RelativeLayout blockChainLayout;
        public ImageView signalView;

        public TextView unblockView;
        public ImageView selectedView;

        public LinearLayout infoLayout;

        /**
         * Looks up every child view once, so the bind methods can update the row without searching
         * the view tree again.
         */
        public CountryViewHolder(View itemView) {
            super(itemView);
            flagView = itemView.findViewById(ViewIds.iv_flag);
            selectedView = itemView.findViewById(ViewIds.iv_selected);
            nameView = itemView.findViewById(ViewIds.tv_country_name);
            rateView = itemView.findViewById(ViewIds.tv_rate);
            signalView = itemView.findViewById(ViewIds.iv_signal);
            infoLayout = itemView.findViewById(ViewIds.ll_info);
            unblockView = itemView.findViewById(ViewIds.tv_unblock);
            blockChainLayout = itemView.findViewById(ViewIds.rl_block_chain);

        }

        public void bindBasicZone(List<NewCountryBean.ZoneListBean> allZones, int position, Context context) {
            String selectedCountry = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
            // The check mark shows only when the zone matches the stored selected country
            // (ignoring case) and the zone's isBasic is 1. Every other case hides it, which clears
            // any mark left on a recycled row.
            if (selectedCountry.equalsIgnoreCase(allZones.get(position).getZone())) {
                if (allZones.get(position).getIsBasic() == 1) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
            } else {
                selectedView.setVisibility(View.GONE);
            }
            // A bundled flag is used when CountryUtils has one for the zone. Otherwise Glide loads
            // the zone's image URL and shows the default flag until the load finishes. If there is
            // no URL either, flagView is not set.
            int icon = CountryUtils.getCountryFlag(allZones.get(position).getZone());
            if (icon != DrawableIds.flagdefault) {
                flagView.setImageResource(icon);
            } else if (allZones.get(position).getImgUrl()!= null) {
                    Glide.with(context).load(allZones.get(position).getImgUrl()).placeholder(icon).into(flagView);
            }

            String title;

            // Uses the zone title, or "Default" when the title is null.
            title = allZones.get(position).getTitle()!= null? allZones.get(position).getTitle() : "Default";
            if (allZones.get(position).getTitle()!= null) {
                title = allZones.get(position).getTitle();
            }

            nameView.setText(title);
            nameView.setTextColor(context.getResources().getColor(ColorResources.white));
            rateView.setVisibility(View.GONE);
            signalView.setVisibility(View.GONE);
            unblockView.setVisibility(View.VISIBLE);
            // A zone with isBasic 1 shows the basic label with no background. Every other zone
            // shows the premium label on a rounded white background. The background is cleared
            // through setBackgroundCompat so that a recycled premium row loses its background.
            if (allZones.get(position).getIsBasic() == 1) {
                setBackgroundCompat(unblockView,null);
                unblockView.setText(context.getString(StringResources.sky_basic));
            } else {
                unblockView.setBackgroundResource(DrawableIds.bg_white_round);
                unblockView.setText(context.getString(StringResources.sky_premium));
            }
        }

        public void bindZone(List<NewCountryBean.ZoneListBean> allZones, int position, Context context) {
            // The stored ids decide how strictly the selected mark is matched.
            String selectedZone = SkyPreferences.getIds();
            infoLayout.setAlpha(1.0f);
            String selectedCountry = SkyPreferences.getSelectedCountry(DTApplication.getInstance());
            // With no stored ids, the row is marked when its zone equals the selected country,
            // ignoring case. With stored ids, the row is marked only when both the ids and the
            // zone match. For example, two rows with the same zone but different ids can't both be
            // marked.
            if (selectedZone == null) {
                if (allZones.get(position).getZone().equalsIgnoreCase(selectedCountry)) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
            } else {
                if (selectedZone.equalsIgnoreCase(allZones.get(position).getIds()) && selectedCountry.equalsIgnoreCase(allZones.get(position).getZone())) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
            }


            int icon = CountryUtils.getCountryFlag(allZones.get(position).getZone());
            if (icon != DrawableIds.flagdefault) {
                flagView.setImageResource(icon);
            } else if (allZones.get(position).getImgUrl()!= null) {
                Glide.with(context).load(allZones.get(position).getImgUrl()).placeholder(icon).into(flagView);
            }
            String title = allZones.get(position).getTitle()!= null? allZones.get(position).getTitle() : "US";
            if (allZones.get(position).getTitle()!= null) {
                title = allZones.get(position).getTitle();
            }
            nameView.setText(title);
            nameView.setTextColor(context.getResources().getColor(ColorResources.white));
            rateView.setVisibility(View.GONE);
            DTLog.d("NewCountryAdapter","zone :"+allZones.get(position).getTitle()+" rtt: " + allZones.get(position).getAverageRtt());
            // The average RTT must be strictly between 0 and 100 to show the stronger icon. For
            // example, 80 gives signal4, while 0, a negative value or 150 gives signal3.
            if (allZones.get(position).getAverageRtt() <100 && allZones.get(position).getAverageRtt()>0) {
                signalView.setImageResource(DrawableIds.signal4);
            } else {
                signalView.setImageResource(DrawableIds.signal3);
            }
            // This row type shows the signal icon and hides the basic/premium label, the reverse
            // of bindBasicZone.
            signalView.setVisibility(View.VISIBLE);
            unblockView.setVisibility(View.GONE);
        }


        /**
         * View.setBackground exists from API level 16. Older releases fall back to
         * setBackgroundDrawable, which does the same job.
         */
        public final void setBackgroundCompat(View view, Drawable drawable) {
            int version = Build.VERSION.SDK_INT;
            if (version >= 16) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }


}
