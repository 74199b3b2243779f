/*
 * Lists payment methods as an icon plus an optional discount label, and reports the tapped method
 * to a PaymentSelectListener. The constructor decides once, from the given list, whether discount
 * labels appear at all. Each bind then picks the row's icon from its type and chooses whether its
 * label is shown, hidden, or kept as empty space.
 */
package app.adapter2;

import android.content.Context;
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

import java.util.List;

import zalvidex.bean.ConfigBean;

public class PaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<ConfigBean.AndroidPayMethodBean> payMethods;
    public PaymentSelectListener listener;

    // discount labels stay hidden unless at least one method has a discount
    public boolean hideDiscounts = true;

    /**
     * hideDiscounts becomes false as soon as one method has a non-empty discount, and the loop
     * stops there. For example, methods [A "10% off", B ""] set it to false, while [A "", B null]
     * leave it true. The value is fixed from this list only.
     */
    public PaymentAdapter(Context context, List<ConfigBean.AndroidPayMethodBean> payMethods) {
        this.context = context;
        this.payMethods = payMethods;
        if (payMethods != null) {
            for(ConfigBean.AndroidPayMethodBean bean: payMethods) {
                if (!TextUtils.isEmpty(bean.getDiscount())) {
                    hideDiscounts = false;
                    break;
                }
            }
        }
    }

    public void setListener(PaymentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null method list counts as zero rows.
        return payMethods == null ? 0 : payMethods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type -1 shows the Google Play icon, 1 the credit card icon and 2 the PayPal icon. Any
        // other type leaves typeView unchanged.
        switch (payMethods.get(position).getType()) {
            case -1:
                ((PaymentViewHolder) holder).typeView.setImageResource(DrawableIds.payment_google_play);
                break;
            case 1:
                ((PaymentViewHolder) holder).typeView.setImageResource(DrawableIds.payment_credit_card);
                break;
            case 2:
                ((PaymentViewHolder) holder).typeView.setImageResource(DrawableIds.payment_pay_pal);
                break;
        }

        // When no method has a discount, the label is removed from the layout (GONE). Otherwise a
        // method with a discount shows it, and a method without one gets INVISIBLE. INVISIBLE
        // keeps the label's space, so rows stay aligned with rows that do show a discount.
        if (hideDiscounts) {
            ((PaymentViewHolder) holder).discountView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(payMethods.get(position).getDiscount())) {
            ((PaymentViewHolder) holder).discountView.setVisibility(View.VISIBLE);
            ((PaymentViewHolder) holder).discountView.setText(payMethods.get(position).getDiscount());
        } else {
            ((PaymentViewHolder) holder).discountView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, and the method passed is the one at
                // the position captured when the row was bound.
                if (listener != null) {
                    listener.onPaymentSelected(payMethods.get(position));
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(LayoutRes.payment_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new PaymentViewHolder(view);
        return holder;
    }

    public class PaymentViewHolder extends RecyclerView.ViewHolder {


        public ImageView typeView;
        public TextView discountView;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(ViewIds.item_payment_type);
            discountView = itemView.findViewById(ViewIds.item_payment_off);
        }
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(ConfigBean.AndroidPayMethodBean payMethod);
    }
}
