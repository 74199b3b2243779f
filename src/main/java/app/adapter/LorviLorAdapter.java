/*
 * Adapts a list of offers into rows of an Android ListView offer wall. setOffers first sorts
 * offers into four buckets: download-type (type 1) and other offers, each split into unclicked and
 * clicked. It then fills displayOffers, either with everything or, for long lists, with a trimmed
 * set and a footer that restores the full list when tapped. At most one native ad offer (type 3)
 * is then appended. getView binds each row through a shared ViewHolder, and native-ad rows use a
 * wrapper layout that can turn taps into an interstitial plus a reward. The native ad's expand and
 * collapse callbacks flip the shared expandable flag, which later binds read.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import ad.manager.AdManager;
import ad.manager.AdManager.InterstitialCallback;
import ad.manager.CommonConfig;
import app.ad.banner.BannerTrickUtil;
import app.analytics.AnalyticsTracker;
import app.ads.stats.AppConfig;
import app.res.dimen.ColorResources;
import app.res.dimen.DimenRes;
import app.res.dimen.DrawableIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.StringResources;
import app.res.dimen.ViewIds;
import app.lorvilor.OfferUtils;
import app.tools.DisplayUtils;
import app.tools.ImageLoaderUtil;
import app.tools.VpnChecker;

import java.util.ArrayList;

import me.elrania.app.im.activity.FeedbackMissingCreditsOfferListActivity;
import me.elrania.app.im.adinterface.NativeAd;
import me.elrania.app.im.adinterface.NativeAdEventListener;
import me.elrania.app.im.entity.AppWallOfferConfig;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.lorvilor.DTLorviLorObject;
import me.elrania.app.im.tp.TpClient;
import me.elrania.app.im.view.RecyclingImageView;

public class LorviLorAdapter extends BaseAdapter {
    private static final String TAG = "LorvilorAdapter";

    /**
     * Last list handed to the constructor or to updateOffers; setOffers tests its size, not the
     * size of its own argument, when deciding whether to trim.
     */
    public ArrayList<DTLorviLorObject> allOffers;
    /**
     * Rows actually shown; getCount, getItem and getView read only this list. setOffers and
     * addAllOffers only append, so the list must be empty or cleared before a rebuild
     * (updateOffers and the footer click clear it first).
     */
    public ArrayList<DTLorviLorObject> displayOffers = new ArrayList<DTLorviLorObject>();

    /**
     * Used to attach and detach the footer, to find the on-screen child in refreshNativeAd and to
     * move the selection when the native ad expands.
     */
    public ListView listView;

    public Activity activity;

    /**
     * Set to true when the footer is tapped and never set back to false in this class; once true,
     * updateOffers shows every offer instead of re-trimming.
     */
    public boolean flurryExpanded = false;
    /**
     * Inflated lazily the first time a trimmed list needs it and reused afterwards.
     */
    public View footerView;

    /**
     * Shared by every native-ad row: the native ad's onExpanded and onCollapsed set it, and
     * bindNativeAd reads it to choose between the expanded and collapsed look.
     */
    public boolean expandable = true;

    /**
     * Buckets filled by classifyOffers; keeping unclicked and clicked offers apart lets each group
     * list its unclicked offers first.
     */
    public ArrayList<DTLorviLorObject> appOffers = new ArrayList<DTLorviLorObject>();
    public ArrayList<DTLorviLorObject> clickedAppOffers = new ArrayList<DTLorviLorObject>();
    public ArrayList<DTLorviLorObject> notAppOffers = new ArrayList<DTLorviLorObject>();
    public ArrayList<DTLorviLorObject> clickedNotAppOffers = new ArrayList<DTLorviLorObject>();

    /**
     * allOffers is assigned before setOffers runs because setOffers reads its size.
     */
    public LorviLorAdapter(Activity activity, ListView listView,
                                 ArrayList<DTLorviLorObject> offers) {
        super();
        this.activity = activity;
        this.listView = listView;
        this.allOffers = offers;
        setOffers(offers);
    }

    /**
     * Clears all four buckets and refills them in input order. Type 1 goes to the app buckets and
     * type 3 is skipped, so native offers never appear through the buckets. Every other type goes
     * to the non-app buckets. An offer counts as clicked when getClickedTime() is above 0.
     * Example: a type 2 offer with clicked time 0 lands in notAppOffers.
     */
    public final void classifyOffers(ArrayList<DTLorviLorObject> offers) {
        appOffers.clear();
        clickedAppOffers.clear();
        notAppOffers.clear();
        clickedNotAppOffers.clear();

        for (DTLorviLorObject offer : offers) {
            if (offer.getOffertype() == 1) {
                if (offer.getClickedTime() > 0) {
                    clickedAppOffers.add(offer);
                } else {
                    appOffers.add(offer);
                }
            } else if (offer.getOffertype() == 3) {
                // native ad offers are added separately by addNativeOffer
            } else {
                if (offer.getClickedTime() > 0) {
                    clickedNotAppOffers.add(offer);
                } else {
                    notAppOffers.add(offer);
                }
            }
        }

        DTLog.d(TAG, "preProcessOfferList, all offers count:" + offers.size());
        DTLog.d(TAG, "preProcessOfferList, app offers count(not clicked):" + appOffers.size());
        DTLog.d(TAG, "preProcessOfferList, app offers count(clicked):" + clickedAppOffers.size());
        DTLog.d(TAG, "preProcessOfferList, not app offers count(not clicked):" + notAppOffers.size());
        DTLog.d(TAG, "preProcessOfferList, not app offers count(clicked):" + clickedNotAppOffers.size());
    }

    /**
     * Returns the same list object, not a copy, when the whole range 0..size is asked for. Bounds
     * that are negative, reversed or past the end give null. Otherwise it returns a new list
     * holding elements start through end-1; e.g. 12 items with (0, 8) yield items 0 to 7. The only
     * caller passes bounds already checked in range.
     */
    public final ArrayList<DTLorviLorObject> subListCopy(ArrayList<DTLorviLorObject> array, int start, int end) {
        int length = array.size();
        if (start == 0 && end == length) {
            return array;
        } else if (start < 0 || start > end || end > length) {
            return null;
        }
        ArrayList<DTLorviLorObject> copy = new ArrayList<DTLorviLorObject>();
        int copySize = end - start;
        for (int i = 0; i < copySize; i++) {
            copy.add(array.get(start + i));
        }
        return copy;
    }

    @Override
    public int getCount() {
        return displayOffers.size();
    }

    /**
     * A position past the end gives null instead of throwing, which getItemViewType relies on;
     * negative positions still reach ArrayList.get.
     */
    public Object getItem(int position) {
        if (position >= displayOffers.size()) {
            return null;
        }
        return displayOffers.get(position);
    }

    /**
     * Ids are just row positions, so they change whenever displayOffers is rebuilt.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two row kinds, 0 for ordinary offers and 1 for the native ad. This count must match
     * getItemViewType so the ListView only recycles native rows into native rows, whose root
     * carries the touch override.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item (position past the end) is treated as an ordinary row.
        DTLorviLorObject obj = (DTLorviLorObject) getItem(position);
        if (obj != null && obj.getOffertype() == 3) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads displayOffers directly rather than through getItem, so an out-of-range position throws
     * here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DTLog.i(TAG, "getView position " + position);
        DTLorviLorObject localOfferObj = displayOffers.get(position);
        return getOfferView(localOfferObj, convertView, getItemViewType(position));
    }

    /**
     * Runs after each native-offer insertion and from recheckOfferCount; it returns at once when
     * the app-wall offer config is disabled.
     */
    public final void checkMinOfferCount() {
        AppWallOfferConfig config = CommonConfig.getAppWallOfferConfig();
        if (!config.enable) {
            return;
        }

        int minCount = config.minCount;
        int offerSize = displayOffers.size();
        if (offerSize < minCount) {

        }
    }

    /**
     * When the special-ad flag is on, it only records an analytics event and adds nothing, and the
     * min-count check is skipped too. Otherwise it appends the first type-3 offer found in the
     * given list to the end of displayOffers.
     */
    public final void addNativeOffer(ArrayList<DTLorviLorObject> offers) {
        if (BannerTrickUtil.isSpecialAdEnabled()) {
            AnalyticsTracker.getInstance().trackEvent("black_user", "sow_in_black", "", 0);
            return;
        }
        for (DTLorviLorObject obj : offers) {
            if (obj.getOffertype() == 3) {
                displayOffers.add(obj);
                // Stops after the first match so each call adds at most one native row.
                break;
            }
        }

        checkMinOfferCount();
    }

    /**
     * The image width is unknown until layout, so a one-shot layout listener sizes the image to
     * the layout width and a height of width divided by ratio. Example: a width of 1200 at
     * 1200/627 gives a height of 627. The listener is stored in the view tag and removes
     * itself once a positive width is seen. Layouts with zero width leave it in place.
     */
    public final void sizeImageToRatio(final ViewHolder holder, final String imageUrl, final double ratio) {
        ViewTreeObserver.OnGlobalLayoutListener observer;

        observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int imageLayoutWidth = holder.imageLayout.getWidth();

                // The cast relies on the image view sitting inside a LinearLayout parent.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                if (imageLayoutWidth > 0) {
                    layoutParams.width = imageLayoutWidth;
                    // The int cast truncates: a width of 1000 at ratio 1200/627 gives 522.5,
                    // stored as 522.
                    layoutParams.height = (int) (imageLayoutWidth / ratio);
                    holder.imageView.setLayoutParams(layoutParams);

                    ImageLoaderUtil.displayImage(imageUrl, holder.imageView);

                    // Each listener removes itself, even if a newer listener replaced the tag.
                    holder.imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

            }
        };
        holder.imageView.getViewTreeObserver().addOnGlobalLayoutListener(observer);
        holder.imageView.setTag(observer);
    }

    /**
     * Linear scan returning the index of the first type-3 row in displayOffers, or -1 when there
     * is none.
     */
    public final int findNativeOfferPosition() {
        for (int i = 0; i < displayOffers.size(); i++) {
            DTLorviLorObject objGet = displayOffers.get(i);
            DTLog.d(TAG, "getNativeFlurryAdOfferObjPosition obj " + objGet.toString());
            if (objGet.getOffertype() == 3) {
                DTLog.d(TAG, "find the flurry object index " + i + " name " + objGet.getName());
                return i;
            }
        }
        return -1;
    }

    /**
     * Grants a fixed reward of 1.2 and logs it only while AdManager still allows a native reward
     * today. It always requests a fresh native ad afterwards, whether or not a reward was given.
     * It is reached from the interstitial tap path and from the native ad's onClicked.
     */
    public final void grantAdReward() {

        if (AdManager.getInstance().canRewardNativeToday()) {
            float rewardPrice  = 1.2f;
            AdManager.getInstance().rewardFlurryNative(rewardPrice);
            AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_native_ad_reward", null, 0);
        }

        AdManager.getInstance().fetchFlurryNative();
    }

    /**
     * Rebuilds the displayed rows from the buckets, assuming displayOffers is empty on entry.
     * Under 10 offers in total, every bucket is shown. Otherwise, more than 20 unclicked app
     * offers are filtered and capped, and more than 8 unclicked non-app offers are cut to 8;
     * either cut adds the footer. The native offer is appended last in both paths.
     */
    public final void setOffers(ArrayList<DTLorviLorObject> offers) {
        classifyOffers(offers);
        // Detaches a footer left from an earlier build so that a list which no longer needs
        // trimming does not keep it.
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
        if (allOffers.size() < 10) {
            DTLog.d(TAG, "preProcessOfferList, all offers < 10, show all");
            addAllOffers();
        } else {
            int size = appOffers.size();
            boolean showFooter = false;


            // Example: with 30 unclicked app offers, only those with a conversion rate of at least
            // 0.1 are kept, then at most 40 of them.
            if (size > 20) {
                DTLog.d(TAG, "preProcessOfferList, app offers(not clicked) > 20, show more offers");
                ArrayList<DTLorviLorObject> copyOffers = new ArrayList<DTLorviLorObject>();
                for (DTLorviLorObject offer : appOffers) {
                    if (offer.getConverationRate() >= 0.1f) {
                        copyOffers.add(offer);
                    }
                }
                DTLog.d(TAG, "preProcessOfferList, app offers(not clicked) > 20, after multiply by 10%, count:" + copyOffers.size());


                if (copyOffers.size() > 40) {
                    // Keeps the first 40 in their original order; wrapping the subList in a new
                    // ArrayList gives an independent list that later adds can grow.
                    copyOffers = new ArrayList<DTLorviLorObject>(copyOffers.subList(0, 40));

                }
                DTLog.d(TAG, "preProcessOfferList, app offers(not clicked) > 20, after multiply by 10%, count:" + copyOffers.size());

                // When the VPN feature is on and fewer than 20 offers survived, it tops up from
                // the first 20 unclicked app offers, skipping any already kept (compared by
                // equals). Indices 0 to 19 are in range because this branch needs more than 20.
                // Example: 12 kept, all among the first 20, gives 20; 5 kept from beyond the first
                // 20 gives 25.
                if (VpnChecker.getInstance().isFeatureEnabled()
                        && copyOffers.size() < 20) {
                    for (int i = 0; i < 20; i++) {
                        DTLorviLorObject obj = appOffers.get(i);
                        if (!copyOffers.contains(obj)) {
                            copyOffers.add(obj);
                        }
                    }
                    DTLog.d(TAG, "preProcessOfferList, app offers(not clicked) > 20, after multiply by 10%, in vpn state count:" + copyOffers.size());
                }

                displayOffers.addAll(copyOffers);
                // Clicked app offers follow the unclicked ones and are never filtered.
                displayOffers.addAll(clickedAppOffers);
                showFooter = true;
            } else {
                displayOffers.addAll(appOffers);
                displayOffers.addAll(clickedAppOffers);
            }

            // When non-app offers are trimmed to 8, clicked non-app offers are left out entirely
            // until the footer is tapped.
            if (notAppOffers.size() > 8) {
                ArrayList<DTLorviLorObject> copyOffers = subListCopy(notAppOffers, 0, 8);
                displayOffers.addAll(copyOffers);
                showFooter = true;
            } else {
                displayOffers.addAll(notAppOffers);
                displayOffers.addAll(clickedNotAppOffers);
            }

            if (showFooter) {
                if (footerView == null) {
                    LayoutInflater inflater = (LayoutInflater) activity
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    footerView = inflater.inflate(LayoutRes.activity_lorvilor_foot,
                            null, false);
                }
                // Removing before adding keeps exactly one copy of the reused footer on the list.
                listView.removeFooterView(footerView);
                listView.addFooterView(footerView);

                // A new listener replaces the old one on each build, so a tap rebuilds from the
                // offers passed to the latest setOffers call. It shows all buckets plus the native
                // offer and marks the list as expanded for later updateOffers calls.
                footerView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        flurryExpanded = true;
                        listView.removeFooterView(footerView);
                        displayOffers.clear();
                        addAllOffers();
                        addNativeOffer(offers);
                        notifyDataSetChanged();
                    }
                });
            }
        }

        addNativeOffer(offers);
    }


    /**
     * Copies the current native offer item from AdManager into the displayed type-3 row with
     * assign, so off-screen rows pick it up on their next getView. If that row is on screen, it is
     * rebound in place without notifyDataSetChanged. Nothing happens when AdManager has no item or
     * the list has no native row.
     */
    public void refreshNativeAd() {
        DTLorviLorObject objGet = AdManager.getInstance().getFlurryNativeOfferItem();
        if (objGet != null) {
            int position = findNativeOfferPosition();
            DTLog.i(TAG, "native ad offer obj " + objGet.toString() + " position " + position);
            if (position >= 0) {
                DTLorviLorObject displayObj = displayOffers.get(position);
                displayObj.assign(objGet);
                int firstVisiblePosition = listView.getFirstVisiblePosition();
                // Child views are indexed from the first visible row: position 14 with first
                // visible 10 gives child 4; a row off screen gives null.
                View localChildView = listView.getChildAt(position - firstVisiblePosition);
                if (localChildView != null) {
                    DTLog.d(TAG, " refresh flurry native ad view");
                    getOfferView(objGet, localChildView, 1);
                }
            }
        }
    }

    public void recheckOfferCount() {
        checkMinOfferCount();

    }

    /**
     * Appends without clearing, in the order unclicked app, clicked app, unclicked non-app,
     * clicked non-app; type-3 offers never appear here.
     */
    public final void addAllOffers() {
        displayOffers.addAll(appOffers);
        displayOffers.addAll(clickedAppOffers);
        displayOffers.addAll(notAppOffers);
        displayOffers.addAll(clickedNotAppOffers);
    }

    /**
     * Clears the rows and swaps in the new offers. An expanded list is rebuilt in full, and
     * otherwise setOffers re-applies the trimming and footer. It does not call
     * notifyDataSetChanged itself, so the ListView shows the change only after a notify.
     */
    public void updateOffers(ArrayList<DTLorviLorObject> offers) {
        displayOffers.clear();
        allOffers = offers;

        if (flurryExpanded) {
            classifyOffers(offers);
            addAllOffers();
            addNativeOffer(offers);
        } else {
            setOffers(offers);
        }

    }

    /**
     * Views of one row looked up once and kept in the row's tag. The holder's imageView keeps its
     * own tag for the layout listener.
     */
    public class ViewHolder {
        public RecyclingImageView adImage;
        public ImageView newImage;
        public TextView adTypeText;
        public TextView titleText;
        public TextView contentText;

        public LinearLayout bottomImageLayout;
        public LinearLayout rightLayout;
        public TextView creditNumText;

        public TextView creditText;
        public ImageView typeImage;
        public TextView conversionRateText;
        public TextView claimText;
        /**
         * Set to 1 when the row last bound a type-3 offer, otherwise 0.
         */
        public int nativeFlag;

        public LinearLayout imageLayout;
        public ImageView imageView;
        public RelativeLayout collapseLayout;
        public RelativeLayout ctaLayout;

    }

    /**
     * Gives non-download offers the dedicated description text size and renders their detail as
     * HTML; getDetail must be non-null because it is trimmed. The image, collapse and bottom-image
     * areas are hidden here, and bindNativeAd re-shows parts of them for native rows.
     */
    public final void bindNonDownloadOffer(ViewHolder holder, DTLorviLorObject localOfferObj) {
        float size = DTApplication.getInstance().getResources().getDimension(
                DimenRes.non_download_offer_desc_text_size);
        holder.contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        //update none download offer
        holder.contentText.setText(Html.fromHtml(localOfferObj.getDetail().trim()));

        holder.bottomImageLayout.setVisibility(View.GONE);
        holder.collapseLayout.setVisibility(View.GONE);
        holder.imageLayout.setVisibility(View.GONE);
    }

    /**
     * Creates a row when convertView is null, otherwise reuses its holder, then binds the offer.
     * Both view types inflate the same item layout; type 1 wraps it in a LinearLayout that
     * overrides touch dispatch. refreshNativeAd also calls this directly with a visible row and
     * view type 1.
     */
    public final View getOfferView(DTLorviLorObject localOfferObj, View convertView, final int viewtype) {
        final ViewHolder holder;
        DTLog.i(TAG, "setOfferItemView convertView = " + convertView + "; viewType = " + viewtype);

        // Built on every call but attached only to the type label of clicked offers, where it
        // opens the missing-credits feedback screen.
        OnClickListener adTypeClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, FeedbackMissingCreditsOfferListActivity.class);
                activity.startActivity(intent);
            }
        };

        if (convertView == null) {
            if (viewtype == 1) {
                LinearLayout viewRoot = new LinearLayout(activity) {

                    // users redirected to AdMob get an interstitial instead of the native ad click
                    public boolean dispatchTouchEvent(MotionEvent ev) {

                        // The holder comes from this root's tag, which is set only at the end of
                        // row creation, so touches before then dispatch normally.
                        ViewHolder holder = (ViewHolder) this
                                .getTag();
                        if (holder != null) {
                            if (AppConfig.getInstance()
                                    .isRedirectToAdmob(1) == true) {
                                DTLog.i(TAG, " flury native low epc user");
                                if (ev.getAction() == MotionEvent.ACTION_UP) {
                                    DTLog.i(TAG, "Show admob");
                                    AdManager
                                            .getInstance()
                                            .showAdmobInterstitial(
                                                    activity,
                                                    13,
                                                    new InterstitialCallback() {

                                                        @Override
                                                        public void onClosed(
                                                                int adCode) {
                                                        }

                                                        @Override
                                                        public void onShown(
                                                                int adCode,
                                                                int providerType) {
                                                            DTLog.i(TAG, "Admob onInterstitialSuccessful adCode " +
                                                                    adCode);
                                                            AnalyticsTracker.getInstance().trackEventImpl("flurry_native", "sow_admob_load_success", null, 0);
                                                        }

                                                        @Override
                                                        public void onAllFailed() {
                                                            DTLog.i(TAG, "Admob onInterstitialFailed");
                                                            AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_admob_load_failed", null, 0);
                                                        }
                                                    });
                                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_admob_load", null, 0);
                                    grantAdReward();
                                }
                                // While redirection is on, every event of the gesture is consumed
                                // here, so the row's children never get any; only ACTION_UP shows
                                // the interstitial and calls grantAdReward.
                                return true;
                            }
                        }

                        // With no holder yet or redirection off, touches reach the row's children
                        // as usual.
                        return super.dispatchTouchEvent(ev);
                    }

                };

                convertView = viewRoot;
                int layoutId = LayoutRes.activity_lorvilor_item;
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                View contentView = layoutInflater.inflate(layoutId,
                        null);
                viewRoot.addView(contentView);
            } else {
                int layoutId = LayoutRes.activity_lorvilor_item;
                LayoutInflater layoutInflater = LayoutInflater.from(activity);
                // Inflating with a null parent means the item layout's root layout params are not
                // applied.
                convertView = layoutInflater.inflate(layoutId,
                        null);
            }

            holder = new ViewHolder();
            holder.adImage = (RecyclingImageView) convertView.findViewById(ViewIds.imageview_offer_image);
            holder.newImage = (ImageView) convertView.findViewById(ViewIds.imageview_offer_image_new);
            holder.adTypeText = (TextView) convertView.findViewById(ViewIds.tv_ad_type);
            holder.titleText = (TextView) convertView.findViewById(ViewIds.textview_title);
            holder.contentText = (TextView) convertView.findViewById(ViewIds.textview_content);
            holder.bottomImageLayout = (LinearLayout) convertView.findViewById(ViewIds.textview_bottom_img);
            holder.rightLayout = (LinearLayout) convertView.findViewById(ViewIds.ll_right);
            // The right-hand panel is inflated for each new row and replaces whatever ll_right
            // held. It must be added before the credit, type, rate and claim views are looked up
            // below, because those views live inside it.
            int subLayoutId = LayoutRes.activity_lorvilor_item_right;
            LinearLayout subLayoutView = (LinearLayout) LayoutInflater.from(activity).inflate(subLayoutId, null);
            holder.rightLayout.removeAllViews();
            holder.rightLayout.addView(subLayoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.creditNumText = (TextView) convertView.findViewById(ViewIds.tv_credit_num);
            holder.creditText = (TextView) convertView.findViewById(ViewIds.tv_credit_text);
            holder.typeImage = (ImageView) convertView.findViewById(ViewIds.imageview_type);
            holder.conversionRateText = (TextView) convertView.findViewById(ViewIds.textview_converation_rate);
            holder.claimText = (TextView) convertView.findViewById(ViewIds.textview_claim);
            holder.imageLayout = (LinearLayout) convertView.findViewById(ViewIds.ll_img);
            holder.imageView = (ImageView) convertView.findViewById(ViewIds.iv_img);
            holder.collapseLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_collapse);
            holder.ctaLayout = (RelativeLayout) convertView.findViewById(ViewIds.rl_cta);

            // Stored last; the native root's dispatchTouchEvent reads this holder from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Runs for every bind, even for a null offer, so a recycled row always gets the visibility
        // matching the build type.
        if (TpClient.getBuildType() == 1) {
            holder.conversionRateText.setVisibility(View.VISIBLE);
        } else {
            holder.conversionRateText.setVisibility(View.GONE);
        }
        // A null offer leaves the rest of a recycled row as it was last bound.
        if (localOfferObj != null) {
            holder.claimText.setVisibility(View.GONE);
            FacebookHeadImageFetcher.D(
                    localOfferObj.getImageUrl(), holder.adImage);

            if (localOfferObj.isNewOffer()) {
                holder.newImage.setVisibility(View.VISIBLE);
            } else {
                holder.newImage.setVisibility(View.GONE);
            }

            if (localOfferObj.getClickedTime() > 0) {
                holder.adTypeText.setTextColor(activity.getResources().getColor(ColorResources.top_title_blue));
                holder.adTypeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                holder.adTypeText.getPaint().setAntiAlias(true);
                holder.adTypeText.setOnClickListener(adTypeClickListener);
            } else {
                holder.adTypeText.setOnClickListener(null);
                holder.adTypeText.setTextColor(activity.getResources().getColor(ColorResources.gray));
                // Clearing all paint flags removes the underline a recycled row may carry from a
                // clicked offer.
                holder.adTypeText.getPaint().setFlags(0);
                holder.adTypeText.getPaint().setAntiAlias(false);
                String offerType = OfferUtils.offerTypeCode(localOfferObj.getAdProviderType());
                holder.adTypeText.setText(offerType);
            }
            holder.titleText.setText(localOfferObj.getName());

            if (localOfferObj.getReward() == null
                    || localOfferObj.getReward().equals("0")) {
                holder.creditNumText.setVisibility(View.GONE);
                holder.creditText.setVisibility(View.GONE);
            } else {
                // Each reward unit is shown as 30 credits, so a reward string of "2" displays as
                // "+60". The reward is parsed as a float, as the offer dialog does, and an
                // unparsable reward counts as 0; null and "0" are filtered out just above.
                int creditValue = 0;
                try {
                    // The cast truncates: a reward of "0.25" gives 7.5 and shows as "+7".
                    creditValue = (int) (30 * Float.parseFloat(localOfferObj.getReward()));
                } catch (NumberFormatException e) {
                    DTLog.e(TAG, e.toString());
                }
                holder.creditNumText.setVisibility(View.VISIBLE);
                String creditString = "+" + creditValue;
                holder.creditNumText.setText(creditString);
                holder.creditText.setVisibility(View.VISIBLE);
            }
            if (localOfferObj.getOffertype() == 3) {
                holder.nativeFlag = 1;
            } else {
                holder.nativeFlag = 0;
            }
            NativeAd nativeAd = AdManager.getInstance()
                    .getFlurryNativeAd();
            // Download offers get the standard text size, the detail built by OfferUtils and the
            // download icon, with the native image and collapse areas hidden. When a native ad
            // exists, the row is passed to removeTrackingView on it.
            if (localOfferObj.getOffertype() == 1) {
                holder.collapseLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);

                float size = DTApplication.getInstance()
                        .getResources().getDimension(
                                DimenRes.Text_TextView_M);
                holder.contentText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, size);

                holder.contentText.setText(Html.fromHtml(OfferUtils
                        .getDisplayDetail(activity, localOfferObj)));
                holder.typeImage.setImageResource(DrawableIds.icon_offer_download);
                holder.bottomImageLayout.setVisibility(View.VISIBLE);
                if (nativeAd != null) {
                    nativeAd.removeTrackingView(convertView);
                }
            } else {
                // Every non-download offer, type 3 included, gets the plain binding first; only
                // rows of view type 1 then get the native ad binding on top.
                bindNonDownloadOffer(holder, localOfferObj);
                if (viewtype == 1) {
                    bindNativeAd(localOfferObj, convertView, holder, nativeAd);

                }
            }
            // Written as the float's string form, e.g. 0.25 becomes "0.25"; it is visible only on
            // build type 1.
            holder.conversionRateText.setText(localOfferObj.getConverationRate()
                    + "");
        }
        return convertView;
    }

    /**
     * Acts only when the offer's provider type is 3 and a native ad is loaded; otherwise the row
     * keeps the plain non-download look. The ad is posted on the default EventBus, and the claim
     * text shows only while a reward is still available today. It picks the wide 1200x627 image
     * when present, else the square one, then applies the shared expandable state.
     */
    public final void bindNativeAd(DTLorviLorObject localOfferObj, View convertView, ViewHolder holder, NativeAd nativeAd) {
        if (localOfferObj.getAdProviderType() == 3 && nativeAd != null) {
            EventBus.getDefault().post(nativeAd);

            if (AdManager.getInstance().canRewardNativeToday()) {
                holder.claimText.setVisibility(View.VISIBLE);
                DisplayUtils.applyTextStyle(holder.claimText);
                CharSequence nativeAdCreditReminder = DTApplication.getInstance().getResources().getText(StringResources.native_ad_credit_reminder);
                holder.claimText.setText(nativeAdCreditReminder);
            } else {
                holder.claimText.setVisibility(View.GONE);
            }

            String url = null;
            double imagePerRatio = 0;
            if (localOfferObj.getImg_1200x627() != null) {
                url = localOfferObj.getImg_1200x627();
                // The ratio is about 1.914 for the wide image and 1 for the square one, feeding
                // the height computed in sizeImageToRatio.
                imagePerRatio = 1200.0 / 627.0;
            } else {
                url = localOfferObj.getImg_627x627();
                imagePerRatio = 1;
            }

            DTLog.d(TAG, "expandable state is ----->" + expandable);
            if (expandable) {
                holder.imageLayout.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(url, holder.imageView);
                // A width of 0 means the row has not been laid out yet, so the sizing waits for
                // the layout listener, which loads the image again at the final size.
                if (holder.imageView.getWidth() == 0) {
                    sizeImageToRatio(holder, url, imagePerRatio);
                }
            } else {
                holder.imageLayout.setVisibility(View.GONE);
            }

            if (expandable) {
                showExpandableAdView(convertView, holder, nativeAd);
            } else {
                hideExpandedAdView(convertView, holder, nativeAd);
            }

            // Each bind sets a new listener on the same shared ad, so only the most recently bound
            // row's views are updated by expand and collapse.
            nativeAd.setNativeAdEventListener(new NativeAdEventListener() {

                @Override
                public void onError(int errorCode) {

                }

                @Override
                public void onFetched() {
                }

                @Override
                public void onImpressioned() {
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_native_ad_impression", null, 0);
                    DTLog.i(TAG, "Flurry native onImpressioned");
                }

                @Override
                public void onClicked() {
                    DTLog.i(TAG, "Flurry native on clicked");
                    grantAdReward();
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_native_ad_clikced", null, 0);
                }

                @Override
                public void onCancelled() {
                    DTLog.i(TAG, "Flurry native on cancelled");
                }

                @Override
                public void onUnavailable() {

                }

                @Override
                public void onExpanded() {

                    // Updating the shared flag makes later binds of any native row open in the
                    // expanded state too.
                    expandable = true;

                    showExpandableAdView(convertView, holder, nativeAd);
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_native_ad_expanded", null, 0);
                }

                @Override
                public void onCollapsed() {
                    // Later binds of native rows stay collapsed until onExpanded fires again.
                    expandable = false;
                    hideExpandedAdView(convertView, holder, nativeAd);
                    AnalyticsTracker.getInstance().trackEventLegacy("flurry_native", "sow_native_ad_collapsed", null, 0);
                }

                @Override
                public void onShowFullscreen() {
                    DTLog.i(TAG, "on show full screen");
                    AnalyticsTracker.getInstance().trackEventImpl("flurry_native", "lorvilor_shown", null, 0);
                }

                @Override
                public void onCloseFullscreen() {
                    DTLog.i(TAG, "on close full screen");
                    AnalyticsTracker.getInstance().trackEventImpl("flurry_native", "lorvilor_closed", null, 0);
                }

            });

        }
    }


    /**
     * Shows the image and the collapse control and hides the call-to-action area. It registers the
     * collapse layout as the view the ad tracks for collapsing, then moves the list's selection.
     */
    public final void showExpandableAdView(View convertView,
                                      final ViewHolder holder, final NativeAd nativeAd) {
        holder.imageLayout.setVisibility(View.VISIBLE);
        holder.ctaLayout.setVisibility(View.GONE);
        holder.collapseLayout.setVisibility(View.VISIBLE);
        nativeAd.setCollapsableTrackingView(convertView,
                holder.collapseLayout);
        final ListView listView = this.listView;
        listView.setSelection(listView.getBottom());
    }

    /**
     * Hides the image, collapse and call-to-action areas and registers the call-to-action layout
     * as the view the ad tracks for expanding, the counterpart of showExpandableAdView.
     */
    public final void hideExpandedAdView(View convertView, final ViewHolder holder,
                                    final NativeAd nativeAd) {
        holder.imageLayout.setVisibility(View.GONE);
        holder.ctaLayout.setVisibility(View.GONE);
        holder.collapseLayout.setVisibility(View.GONE);
        nativeAd.setExpandableTrackingView(convertView,
                holder.ctaLayout);
    }
}
