/*
 * Builds an invite panel: a titled three-column grid of share targets and an optional copy-link
 * row, and passes every tap to an InvitePresenter2 it creates for itself. The constructor stores
 * the title type and copy flag before init, because initViews reads both while it builds the
 * layout. The scenes value given through setScenes goes with each share and with the copy-click
 * analytics event. Tapping the close view asks the presenter to release; the panel does not remove
 * itself.
 */
package app.ui.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.InviteAdapter;
import app.ui.callback.ItemClickListener;
import app.alvirio.SkyAppInfo;
import app.presenter.InvitePresenter2;
import app.login.view.CopyUiView;
import app.analytics.AnalyticsTracker;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import zalvidex.bean.InviteItemBean;

public class InviteView extends LinearLayout implements CopyUiView, View.OnClickListener, ItemClickListener {
    /***Context***/
    public Context context;

    /**
     * Views  *
     */
    public RecyclerView recyclerView;
    public LinearLayout copyLayout;
    public TextView linkText;
    public View closeView;
    public TextView titleView;
    public LinearLayout copyContainer;

    /**
     * Adapter
     **/
    public InviteAdapter adapter;
    public GridLayoutManager layoutManager;

    /**
     * dialog title
     ***/
    public int titleType;

    /**
     * is show copy link ?
     ***/
    public boolean copyEnabled;

    /**
     * link
     ***/
    public String copyLink;

    /**
     * scenes
     ***/
    public String scenes;

    /**
     * Presenter
     ***/
    public InvitePresenter2 presenter;


    /**
     * The titleType and copyEnabled fields have to be set before init runs, since initViews reads
     * them to pick the title text and the copy row's visibility.
     */
    public InviteView(Context context, int titleType, boolean copyEnabled) {
        super(context);
        this.titleType = titleType;
        this.copyEnabled = copyEnabled;
        init(context);
    }

    /**
     * The order matters: the presenter must exist before initViews, which asks it for the grid
     * items. The context field must be set before initViews, which reads this.context for the
     * title string. bindEvents needs the adapter that initViews creates. presenter.init() runs
     * last, once the views are in place.
     */
    public final void init(Context context) {
        this.presenter = new InvitePresenter2(this, context);
        this.context = context;
        initViews(context);
        bindEvents();
        this.presenter.init();
    }

    public final void bindEvents() {
        this.adapter.setListener(this);
    }

    public final void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(LayoutRes.view_invite_common, this);
        this.recyclerView = contentView.findViewById(ViewIds.rv_invite);
        this.titleView = contentView.findViewById(ViewIds.tv_title);
        // A title type of 0 picks the first title string, and any other value picks the second.
        if (this.titleType == 0) {
            this.titleView.setText(this.context.getString(StringResources.invite_dialog_title));
        } else {
            this.titleView.setText(this.context.getString(StringResources.invite_dialog_title_2));
        }
        // The grid items come from the presenter and depend on the title type, so the two titles
        // can show different share targets.
        this.adapter = new InviteAdapter(presenter.getInviteItems(this.titleType));
        this.layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(adapter);

        this.copyLayout = contentView.findViewById(ViewIds.ll_copy);
        this.linkText = contentView.findViewById(ViewIds.tv_link);
        this.closeView = contentView.findViewById(ViewIds.view_close);
        this.copyContainer = contentView.findViewById(ViewIds.ll_container_copy);
        this.copyLink = SkyAppInfo.getInstance().getShareUrl();
        // The link comes from the shared app info when the view is built; setCopyUi then decides
        // whether the copy row is shown.
        setCopyUi(this.copyLink);
        this.copyLayout.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
    }

    /**************Public Methods******************/
    public String getScenes() {
        return scenes;
    }

    public void setScenes(String scenes) {
        this.scenes = scenes;
    }


    /*************Events***************/
    @Override
    public void onClick(View target) {
        int id = target.getId();
        if (id == ViewIds.ll_copy) {
            // The event carries the current scenes, which stays null until setScenes is called.
            AnalyticsTracker.getInstance().trackEventImpl("zalvidex_invite", "click_copy", this.scenes, 0L);
            // The link is read back from the TextView, so it is the text that setCopyUi last
            // showed.
            this.presenter.shareLink(linkText.getText().toString());
        } else if (id == ViewIds.view_close) {
            this.presenter.release();
        }
    }

    /***********CopyUiView**************/
    @Override
    public void setCopyUi(String data) {
        // The copy row is shown only when the link is non-empty and copying was enabled in the
        // constructor. Otherwise it is GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(data) && this.copyEnabled) {
            this.copyContainer.setVisibility(VISIBLE);
            linkText.setText(data);
        } else {
            this.copyContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onItemClick(View view) {
        // The clicked child view is mapped back to its adapter position, and that position picks
        // the item whose id is shared.
        int position = this.recyclerView.getChildAdapterPosition(view);
        InviteItemBean model = this.adapter.getItem(position);
        this.presenter.shareInvite(model.getId(), this.scenes);
    }
}
