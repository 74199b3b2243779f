/*
 * Lists call plans in a RecyclerView where the first row uses a head layout and every later row a
 * normal layout. Both holders fill the term and price from the plan's name and average, and the
 * head row also shows the title as a sign label when one exists. Tapping a row's layout hands its
 * NetFreeCallPlanBean to an optional listener. The list passed to the constructor is used as
 * given, and a null list shows zero rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import java.util.List;

import zalvidex.bean.NetFreeCallPlanBean;

public class NetFreeCallPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public List<NetFreeCallPlanBean> plans;
    public Context context;

    public NetFreeCallPlanAdapter(Context context,List<NetFreeCallPlanBean> plans) {
        this.context = context;
        this.plans = plans;
    }

    public interface OnPlanClickListener {
        void onPlanClick(NetFreeCallPlanBean planBean);
    }

    public OnPlanClickListener listener;

    public void setListener(OnPlanClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null plan list yields zero rows instead of throwing.
        return plans != null ? plans.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Declared final so each click listener reports the plan bound to this row.
        final NetFreeCallPlanBean planBean = plans.get(position);
        if (holder instanceof HeadPlanViewHolder) {
            ((HeadPlanViewHolder) holder).bind(planBean);
            ((HeadPlanViewHolder) holder).layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlanClick(planBean);
                    }
                }
            });
        } else if (holder instanceof NormalPlanViewHolder) {
            ((NormalPlanViewHolder) holder).bind(planBean);
            ((NormalPlanViewHolder) holder).layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlanClick(planBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 comes from getItemViewType for position 0 only; any other value falls through to
        // the normal layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(LayoutRes.net_free_item_head, parent, false);
            return new HeadPlanViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(LayoutRes.net_free_item_normal, parent, false);
            return new NormalPlanViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, positions 0, 1 and 2 give types 1, 2 and 2.
        return position == 0 ? 1 : 2;
    }

    public static class HeadPlanViewHolder extends RecyclerView.ViewHolder {
        public TextView signView, termView, priceView;
        public RelativeLayout layoutView;

        public HeadPlanViewHolder(View itemView) {
            super(itemView);
            signView = ((TextView) itemView.findViewById(ViewIds.net_free_subs_head_item_sign));
            termView = ((TextView) itemView.findViewById(ViewIds.net_free_subs_head_item_term));
            priceView = ((TextView) itemView.findViewById(ViewIds.net_free_subs_head_item_price));
            layoutView = ((RelativeLayout) itemView.findViewById(ViewIds.net_free_subs_head_item_layout));
        }

        public void bind(NetFreeCallPlanBean planBean) {
            // INVISIBLE rather than GONE keeps the sign's space, so the head layout does not shift
            // when the title is missing.
            if(planBean.getTitle()!=null){
                signView.setVisibility(View.VISIBLE);
                signView.setText(planBean.getTitle());
            }else{
                signView.setVisibility(View.INVISIBLE);
            }
            // Null fields are skipped, which leaves whatever text a recycled holder showed before.
            if(planBean.getAvg()!= null){
                priceView.setText(planBean.getAvg());
            }

            if(planBean.getName()!= null){
                termView.setText(planBean.getName());
            }
        }
    }

    public static class NormalPlanViewHolder extends RecyclerView.ViewHolder {

        public TextView termView, priceView;
        public RelativeLayout layoutView;

        public NormalPlanViewHolder(View itemView) {
            super(itemView);
            // The normal holder looks up the same view ids as the head holder, so both layouts
            // must define them.
            termView = ((TextView) itemView.findViewById(ViewIds.net_free_subs_head_item_term));
            priceView = ((TextView) itemView.findViewById(ViewIds.net_free_subs_head_item_price));
            layoutView = ((RelativeLayout) itemView.findViewById(ViewIds.net_free_subs_head_item_layout));
        }

        public void bind(NetFreeCallPlanBean planBean) {
            if(planBean.getAvg()!= null){
                priceView.setText(planBean.getAvg());
            }

            if(planBean.getName()!=null){
                termView.setText(planBean.getName());
            }
        }
    }

}
