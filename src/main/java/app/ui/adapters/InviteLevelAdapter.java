/*
 * Shows invite reward levels in a RecyclerView, one row per InviteLevelConfigBean with a title, a
 * "+traffic" line and a state button. setLevels swaps in a new list and redraws every row. The
 * adapter starts with an empty list, so it reports zero rows before data arrives. Clicks on the
 * state view go to an optional listener with the level's status and the row position.
 */
package app.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;

import java.util.ArrayList;
import java.util.List;

import zalvidex.bean.InviteLevelConfigBean;

public class InviteLevelAdapter extends RecyclerView.Adapter<InviteLevelAdapter.TaskViewHolder> {

    public Context context;
    public List<InviteLevelConfigBean> levels;

    public OnTaskClickListener listener;

    /**
     * 构造方法传入上下文
     *
     * @param context
     */
    public InviteLevelAdapter(Context context) {
        this.context = context;
        this.levels = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, final int position) {
        // A fresh click listener is set on each bind, so its captured position matches the row now
        // shown. The status is read from the list at click time, not at bind time.
        holder.bind(position, levels.get(position),context);
        holder.stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored.
                if (listener != null) {
                    listener.onTaskClick(levels.get(position).getStatus(), position);
                }
            }
        });
    }

    /**
     * 创建item
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(LayoutRes.item_invite_monitor_task_type,
            parent, false);
        return new TaskViewHolder(view);
    }

    public void setListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given list reference as is. It must not be null, because getItemCount calls size()
     * on it.
     */
    public void setLevels(List<InviteLevelConfigBean> levels) {
        this.levels = levels;
        notifyDataSetChanged();
    }

    /**
     * ViewHolder类
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView descView;
        public TextView stateView;

        public TaskViewHolder(View itemView) {
            super(itemView);
            // Looks up the three text views once per holder so bind only sets content.
            titleView = (TextView) itemView.findViewById(ViewIds.title_tv);
            descView = (TextView) itemView.findViewById(ViewIds.desc_tv);
            stateView = (TextView) itemView.findViewById(ViewIds.mission_state_tv);
        }

        public void bind(int position, InviteLevelConfigBean levelConfigBean, Context context) {
        String title = "";
        // Only a count of exactly 1 uses the singular format string; every other count, including
        // 0, uses the plural one.
        if (levelConfigBean.getNum() == 1) {
            title =  itemView.getContext().getString(StringResources.invite_monitor_times_share,levelConfigBean.getNum());
        } else {
            title = itemView.getContext().getString(StringResources.invite_monitor_multi_times_share,levelConfigBean.getNum());
        }
            titleView.setText(title);
            // For example, traffic "50mb" becomes "+50MB". %s takes the value's string form, so a
            // non-string traffic value also works.
            descView.setText(String.format("+%s", levelConfigBean.getTraffic()).toUpperCase());
            // Status 1 and 2 share the clickable background with different labels, and 3 shows the
            // received look and disables clicks. Any other value changes nothing, so the view
            // keeps whatever a previous bind set.
            if(levelConfigBean.getStatus() == 1){
                stateView.setBackgroundResource(DrawableIds.shape_invite_monitor_mission_state_get);
                stateView.setText(context.getString(StringResources.invite_code_adapter_un));
                stateView.setClickable(true);
            }else if(levelConfigBean.getStatus() == 2){
                stateView.setBackgroundResource(DrawableIds.shape_invite_monitor_mission_state_get);
                stateView.setText(context.getString(StringResources.invite_code_adapter_get));
                stateView.setClickable(true);
            }else if(levelConfigBean.getStatus() == 3){
                stateView.setBackgroundResource(DrawableIds.shape_invite_monitor_mission_state_receive);
                stateView.setText(context.getString(StringResources.invite_code_adapter_received));
                stateView.setClickable(false);
            }
        }
    }

    /**
     * 获取数目
     */
    @Override
    public int getItemCount() {
        return levels.size();
    }

    /**
     * 任务状态按钮的点击接口
     */
    public interface OnTaskClickListener {
        /**
         * Receives the raw status code (1, 2 or 3 as bound) and the adapter position of the tapped
         * row.
         */
        void onTaskClick(int status, int position);
    }


}
