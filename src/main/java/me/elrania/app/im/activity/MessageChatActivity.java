/*
 * Runs a chat screen that lists the current conversation's messages in a pull-to-refresh list
 * backed by MessageChatListAdapter; the messages are held by the shared ChatMessageManager
 * singleton. onCreate registers broadcast receivers and the EventBus and builds the views. onStart
 * resolves the conversation, reloads its messages when the conversation has changed, and calls
 * setupListView, which builds the adapter once and attaches the list listeners. Later pages come
 * from loadMessages, which queries on BackgroundExecutor and hands the results to loadHandler on
 * the main thread. Broadcasts and REST callbacks become message codes posted to uiHandler, and a
 * Timer-driven MenuSlideTimer slides a side menu in from the right edge.
 */
package me.elrania.app.im.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.greenrobot.event.EventBus;

import app.lorvilor.OfferTipManager;
import app.lorvilor.LorviLorManager;
import app.chat.conversation.ConversationStatus;
import app.chat.conversation.Conversation;
import app.tools.BroadcastActions;
import app.tools.ScreenUtils;
import app.tools.PrefsStore;
import app.tools.DisplayUtils;
import app.tools.BackgroundExecutor;
import app.main.core.base.tools.Global;
import app.res.dimen.ViewIds;
import app.res.dimen.LayoutRes;
import app.res.dimen.DimenRes;
import app.res.dimen.ColorResources;
import app.res.dimen.StringResources;
import app.res.dimen.DrawableIds;
import app.ui.pull.PullRefreshLayout;
import app.database.DatabaseHelper;
import app.event.ProductListEvent;
import app.ads.stats.UnreadManager;
import app.ads.stats.ChatMessageManager;
import app.ads.stats.ChatUtil;
import app.ads.stats.AppInfo;
import app.ads.stats.AdReportCallback;
import app.ads.stats.EventDispatcher;
import app.adapter.MessageChatListAdapter;
import app.task.MessageSaveTask;
import app.analytics.AnalyticsTracker;
import ad.manager.AdManager;
import app.util.SimpleDialogs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import me.elrania.app.im.datatype.DTCallingPlanProduct;
import me.elrania.app.im.datatype.DTGetAdListResponse;
import me.elrania.app.im.datatype.enums.DTActivityType;
import me.elrania.app.im.datatype.message.DTMessage;
import me.elrania.app.im.headimg.FacebookHeadImageFetcher;
import me.elrania.app.im.headimg.HeadImgMgr;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.secretary.UtilSecretary;
import me.elrania.app.im.util.DTTimer;
import me.elrania.app.im.view.InterceptLayout;
import me.elrania.app.im.view.MessageChatInterceptAbsLayout;
import me.elrania.app.im.view.pulltorefresh.PullToRefreshListView;
import sky.event.NewMessageEvent;

/**
 * Acts as the click listener for the header back button, the menu button and the secretary menu
 * rows, as the touch listener for the transparent overlay, and as the AdReportCallback for ad list
 * and REST event results.
 */
public class MessageChatActivity extends DTActivity implements AdReportCallback, View.OnClickListener, View.OnTouchListener {
    /**
     * These are the chatState values that onResume compares against. chatState itself starts at 0,
     * and resetFooterLayout sets it back to 0, the state in which loading, unread updates and
     * pull-to-refresh run.
     */
    public static int MODE_NORMAL = 1;
    public static int MODE_EDIT = 2;
    /**
     * These are the keyboardState values. hideKeyboard, updateFootVisibility and
     * onConfigurationChanged all put the state back to KEYBOARD_HIDDEN.
     */
    public static int KEYBOARD_HIDDEN = 1;
    public static int KEYBOARD_SHOWN = 2;

    public TextView clearTextView;

    public Activity activity;
    public Resources resources;

    public LinearLayout headBackLayout;
    public LinearLayout firstPopLayout;

    /**
     * Set in onStart from the manager's conversation id. onStart compares against it to decide
     * whether to reload, and every ChatUtil query and unread lookup here passes it.
     */
    public String curConversationId;

    /**
     * Taken from ChatMessageManager. When it is null, onStart and onResume finish the screen
     * through finishIfNoConversation.
     */
    public Conversation conversation;

    /**
     * Panel whose AbsoluteLayout x is shifted by MenuSlideTimer while menuLayout, which is built
     * in code and added to the window decor view, slides in.
     */
    public RelativeLayout superLeftLayout;
    public LinearLayout menuLayout;

    public LinearLayout menuView;

    public InterceptLayout interceptLayout;

    public LinearLayout menuButton;

    public TextView headName;
    public TextView headStatus;

    // left side menu ui items
    public ImageView secretaryHeadImg;
    public RelativeLayout secretaryInfo;
    public LinearLayout secretaryDeleteMsg;
    public LinearLayout secretarySetting;

    public PullToRefreshListView pullToRefreshListView;
    public ListView listView;
    public MessageChatListAdapter messageAdapter;

    public MessageChatInterceptAbsLayout interceptAbsLayout;

    public RelativeLayout appWallLayout;

    public LinearLayout bottomEditLayout;
    public EditText footEdit;
    public LinearLayout bottomToolsLayout;

    /**
     * Non-null while running. startPollTimer only creates a timer when this is null, and
     * stopPollTimer sets it back to null.
     */
    public DTTimer pollTimer;
    public LinearLayout transparentLayout;
    public LinearLayout voiceDialogLayout;

    public TextView newChatUnreadView;

    public DTTimer mediaBrixTimer;

    public DTTimer refreshTimer;

    public GestureDetector gestureDetector;
    /**
     * Codes for messages posted to uiHandler; loadHandler uses its own codes 0 and 1.
     */
    public final int MSG_DELAYED_REFRESH = 3;
    public final int MSG_CHECK_RESUME = 6;
    public final int MSG_REFRESH_CONVERSATION = 9;
    public final int MSG_CLEAR_UNREAD = 10;
    public final int MSG_BROADCAST_BUNDLE = 11;
    public final int MSG_INSERT_MESSAGE = 12;
    public final int MSG_REFRESH_UI = 13;
    public final int MSG_REFRESH_GROUP = 17;
    public final int MSG_REFRESH_FOOTER = 18;
    public final int MSG_REFRESH_OFFERWALL = 20;

    public final int MSG_PRIVATE_NUMBER_OK = 22;
    public final int MSG_PRIVATE_NUMBER_ERR = 23;
    public final int MSG_BALANCE_UPDATE = 25;

    public final int MSG_REQUEST_FOCUS = 27;

    public final int MSG_UPDATE_TITLE = 29;
    public final int MSG_SHOW_AD = 30;

    /**
     * Holds the conversation's reserved float saved in onStop. setupListView compares it with
     * ChatMessageManager.normalTextSize and redraws the visible rows when they differ.
     */
    public float savedScrollPosition = 0;
    /**
     * -1 when the launching intent carries no extra_cur_message_id. A value of 0 or more makes
     * onStart load the messages around that id and enables the forward-paging check in onScroll.
     */
    public int curMessageId;
    /**
     * Status bar height in pixels. It is read in onCreate before initUI so that createMenuLayout
     * can place the menu below the status bar.
     */
    public float topMargin = 0;

    public boolean isTouchScrolling = false;

    /**
     * Chooses the query direction in loadMessages. It is set by onScroll and by the
     * NewMessageEvent handler, and cleared only when loadHandler receives a non-empty page.
     */
    public boolean isLoadMoreAfter = false;
    public int chatState = 0;

    /**
     * Delay in milliseconds for the MSG_DELAYED_REFRESH post in handleRestCallEvent.
     */
    public int delayRefreshMillis = 5000;

    public int keyboardState = KEYBOARD_HIDDEN;
    public boolean needsRefresh = false;

    public OfferTipManager.ConversationListener conversationListener = null;

    public boolean isMenuAnimating = false;
    public boolean isCreated = false;
    public boolean needsReload = false;

    /**
     * Badge count of new messages below the visible area. onScroll decrements it and removes one
     * entry from unreadQueue each time; hideNewChatUnread resets it to 0.
     */
    public int newChatUnreadCount = 0;
    public LinkedList<String> unreadQueue = new LinkedList<>();
    public boolean isInBackground = false;
    /**
     * Last measured height of the content view. 0 means not measured yet, so the first layout pass
     * only records the height.
     */
    public int lastScrollHeight = 0;

    /**
     * Registered in onCreate for login success and four connection state actions. A login success
     * builds a bundle that the end of onReceive posts as MSG_BROADCAST_BUNDLE; every other action
     * either returns early or leaves the bundle null, so nothing is posted.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DTLog.d("MessageChatActivity", "mReceiver1=" + intent.getAction());
            Bundle bundle = null;
            if (intent.getAction().equals(BroadcastActions.loginSuccessAction)) {
                bundle = new Bundle();
                bundle.putString("status", "");
                // The offer wall list is prepared again only when the offer bar applies, and
                // shouldShowOfferBar allows that for secretary conversations alone.
                if (shouldShowOfferBar()) {
                    DTLog.i("MessageChatActivity", " MessageChatActivity login success refresh super offerwall");
                    // re-init lorvilor data
                    LorviLorManager.getInstance().prepareLorviLorList();
                    uiHandler.sendEmptyMessage(MSG_REFRESH_OFFERWALL);
                }
            }

            if (intent.getAction().equals(BroadcastActions.refreshGroupConversationStateAction)) {
                if (conversation != null) {

                    String validConversationId = intent.getStringExtra(BroadcastActions.userIdAction);

                    // Only a broadcast naming this screen's conversation reloads it from the
                    // manager. The new object replaces the field, so later reads see its current
                    // state.
                    if (conversation.getConversationId().equals(validConversationId)) {
                        DTLog.d("MessageChatActivity", "refresh conversation valid or in valid");
                        conversation = ChatMessageManager.getInstance().getConversation();

                        uiHandler.sendEmptyMessage(MSG_REFRESH_UI);

                        String pendingMessage = conversation.getPendingMessage();
                        if (pendingMessage != null) {
                            // A pending message starting with http also posts MSG_SHOW_AD; a null
                            // or other pending message posts nothing more.
                            if (pendingMessage.startsWith("http")) {
                                uiHandler.sendEmptyMessage(MSG_SHOW_AD);
                            }
                        }
                        DisplayUtils.refreshDisplay(MessageChatActivity.this);
                    }
                }
                return;
            } else if (BroadcastActions.deleteFriendRelationMessageReceivedAction.equals(intent.getAction())) {
                uiHandler.sendEmptyMessage(MSG_REFRESH_UI);
                return;
            } else if (BroadcastActions.deleteFriendRelationCompleteAction.equals(intent.getAction())) {
                uiHandler.sendEmptyMessage(MSG_REFRESH_UI);
                // The user id defaults to 0 when the extra is missing, and the userId > 0 check
                // then skips the comparison. Otherwise the conversation's user id is parsed as a
                // decimal long, and a match finishes the screen, e.g. extra 12345 against user id
                // "12345".
                long userId = intent.getLongExtra("extra_userid", 0);
                if (conversation != null && userId > 0) {
                    if (Long.parseLong(conversation.getConversationUserId()) == userId) {
                        finish();
                    }
                }
                return;
            }

            if (BroadcastActions.hopNumberChangedAction.equals(intent.getAction())) {
                return;
            }

            // Only a login success leaves a non-null bundle, whose status entry is set to an empty
            // string.
            if (bundle != null) {
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = MSG_BROADCAST_BUNDLE;
                uiHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Only logs. It is registered for the voicemail download and play progress actions.
     */
    public BroadcastReceiver voiceMailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DTLog.d("MessageChatActivity", "voicemail receiver action=" + intent.getAction());
            DTLog.d("MessageChatActivity", "bundle == null");
        }
    };

    public int lastScrolledItemTop = 0;
    /**
     * Runs on the main thread and applies the results of loadMessages. Code 0 means the query
     * found nothing and only ends the pull-to-refresh spinner; code 1 carries the loaded page in
     * obj.
     */
    public Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    pullToRefreshListView.onRefreshComplete();
                    DTLog.d("MessageChatActivity", "mChatHandler 0");
                    break;
                case 1: {
                    DTMessage msg;
                    ArrayList<DTMessage> messageList = (ArrayList<DTMessage>) message.obj;
                    if (messageList != null && messageList.size() > 0) {
                        // Each loaded message is normalized and added to the shared manager before
                        // the adapter list is rebuilt from the manager's sorted messages.
                        ChatUtil.normalizeMessageList(messageList);
                        for (DTMessage macMsg : messageList) {
                            ChatMessageManager.getInstance().addMessage(macMsg, false);
                        }
                    }

                    DTLog.d("MessageChatActivity", "mChatHandler 1");
                    pullToRefreshListView.onRefreshComplete();
                    // After merging, read notifications are sent for the conversation, the unread
                    // header is refreshed, and the adapter is given the manager's sorted list.
                    ChatMessageManager.getInstance().sendReadNotifyForInit(conversation);

                    updateUnreadCount();
                    refreshListWithHoldPosition();
                    // The conversation's last message only moves forward. With a stored message of
                    // sql id 40, a found message with id 42 replaces it, but one with id 38 does
                    // not. A null stored message takes whatever is found, and an empty manager
                    // clears it.
                    if (ChatMessageManager.getInstance().getMessageCount() > 0) {

                        DTMessage dbMsg = conversation.getLastMessage();
                        msg = ChatMessageManager.getInstance().findLastDisplayableMessage();
                        if (dbMsg == null) {
                            conversation.setLastMessage(msg);
                        } else if (msg != null) {
                            if (dbMsg.getMsgSqlId() < msg.getMsgSqlId()) {
                                conversation.setLastMessage(msg);
                            }
                        }
                    } else {
                        conversation.setLastMessage(null);
                    }
                    // Only this branch clears isLoadMoreAfter; an empty result arrives as code 0
                    // and leaves the flag set.
                    isLoadMoreAfter = false;
                }
                break;
            }

            super.handleMessage(message);
        }
    };

    /**
     * Called from hideKeyboard. The timer is stopped but the reference is kept; onDestroy stops it
     * and drops the reference.
     */
    public final void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    public boolean isMenuAnimationDone = true;
    /**
     * Registered in onCreate for refreshLorviLorAction. Each branch maps an action to a uiHandler
     * code or a direct refresh, and the private number and refresh-complete results also dismiss
     * the waiting dialog.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DTLog.d("MessageChatActivity", "mReceiver2=" + intent.getAction());

            if (intent.getAction().equals(BroadcastActions.refreshLorviLorAction)) {
                if (shouldShowOfferBar()) {
                    DTLog.i("MessageChatActivity", " MessageChatActivity refresh lorvilor");
                    uiHandler.sendEmptyMessage(MSG_REFRESH_OFFERWALL);
                }
            } else if (intent.getAction().equals(BroadcastActions.xmppDisconnectAction)) {
                Message msg = new Message();
                msg.what = MSG_CLEAR_UNREAD;
                uiHandler.sendMessage(msg);
            } else if (intent.getAction().equals(BroadcastActions.refreshChatSendContactAction)) {
                refreshMessagesAndUnread();
            } else if (intent.getAction().equals(BroadcastActions.refreshConversationMemberChangedAction)) {
                Message msg = new Message();
                msg.what = MSG_REFRESH_FOOTER;
                uiHandler.sendMessage(msg);
            } else if (intent.getAction().equals(BroadcastActions.getBalanceAction)) {
                DTLog.i("MessageChatActivity", "mBroadcastReceiver...GET_BALANCE_SUCCESS");
                uiHandler.sendEmptyMessage(MSG_BALANCE_UPDATE);
            } else if (intent.getAction().equals(BroadcastActions.getPrivateNumberListAction)) {
                // Secretary conversations return before the waiting dialog is dismissed or
                // MSG_PRIVATE_NUMBER_OK is posted.
                if (conversation.getConversationType() == UtilSecretary.CONVERSATION_TYPE_SECRETARY) {
                    return;
                }
                DTLog.i("MessageChatActivity", "SETTING_PRIVATE_NUMBER...ok");

                dismissWaitingDialog();
                uiHandler.sendEmptyMessage(MSG_PRIVATE_NUMBER_OK);
            } else if (intent.getAction().equals(BroadcastActions.savePrivateNumberSettingFailedAction)) {
                DTLog.i("MessageChatActivity", "SETTING_PRIVATE_NUMBER...err");

                dismissWaitingDialog();
                uiHandler.sendEmptyMessage(MSG_PRIVATE_NUMBER_ERR);
            } else if (intent.getAction().equals(BroadcastActions.refreshElraniaCompleteAction)) {
                DTLog.d("MessageChatActivity", "mReceiver2...ELRANIA_REFRESH_COMPLETE...");

                dismissWaitingDialog();
                uiHandler.sendEmptyMessage(MSG_REFRESH_UI);
            } else if (BroadcastActions.refreshGroupCompleteAction.equals(intent.getAction())) {

                // For group conversations of a type other than 3, a groupId extra that differs
                // from the parsed conversation id returns at once. The extra defaults to 0 when it
                // is absent.
                if (conversation.isGroup() && conversation.getConversationType() != 3) {
                    if (Long.parseLong(conversation.getConversationId()) != intent.getLongExtra("groupId", 0)) {
                        return;
                    }
                }

            } else if (BroadcastActions.refreshUnreadNumAction.equals(intent.getAction())) {
                updateUnreadCount();
            }

        }
    };

    /**
     * Main-thread dispatcher for the MSG_ codes posted by receivers, timers and REST events. Its
     * switch has cases for the focus, footer, title and full UI refresh codes.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                // Focus is requested before the soft keyboard is shown, so the keyboard opens for
                // footEdit.
                case MSG_REQUEST_FOCUS:
                    footEdit.requestFocus();
                    DisplayUtils.showKeyboard(activity, footEdit);
                    break;

                case MSG_REFRESH_FOOTER:
                    updateTitle();
                    break;
                case MSG_UPDATE_TITLE:
                    updateTitle();
                    break;
                case MSG_REFRESH_UI:
                    // For type 0 conversations with a positive unknown flag, the first pop layout
                    // is emptied and hidden before the list, title and unread header are
                    // refreshed.
                    if (conversation != null && conversation.getConversationType() == 0) {
                        if (conversation.getUnknownFlag() > 0) {
                            hideFirstPopLayout();
                        }
                    }
                    setupListView();
                    updateTitle();
                    updateUnreadCount();
                    break;

            }
        }
    };

    public void hideFirstPopLayout() {
        if (firstPopLayout != null) {
            firstPopLayout.setVisibility(View.GONE);
            // Removing the children as well leaves the layout empty if it is made visible again.
            firstPopLayout.removeAllViews();
        }
    }

    public final void resetKeyboardState() {
        this.keyboardState = KEYBOARD_HIDDEN;
    }

    /**
     * Writes false to the chatStatusFlag preference; onActivityResult calls it after an OK result
     * for request code 3022.
     */
    public final void clearChatStatusFlag() {
        PrefsStore.setBooleanPref("chatStatusFlag", false);
    }

    /**
     * A tools layout with no children counts as having no tools, so its visibility is left
     * unchanged.
     */
    public final void hideBottomTools() {
        if (!hasBottomTools()) {
            return;
        }
        bottomToolsLayout.setVisibility(View.GONE);
    }

    /**
     * Applies an ad list response of type 788. With error code 0, the video list is replaced and
     * the interstitial order is set from the response lists; a null response or any other error
     * code changes nothing.
     */
    @Override
    public void onReportSuccess(int type, Object data) {
        if (type == 788) {
            DTGetAdListResponse response = (DTGetAdListResponse) data;
            if (response != null && response.getErrCode() == 0) {
                DTLog.i("MessageChatActivity", "handleEvent...video=" + response.videoList + ", interstitial=" + response.screenADList);
                AdManager.getInstance().resetVideoList(response.videoList);
                AdManager.getInstance().setInterstitialOrder(response.screenADList);
            }
        }
    }

    /**
     * Clears focus, hides the app wall and the keyboard, returns keyboardState to hidden and hides
     * the bottom tools if they are visible. After stopping refreshTimer it posts
     * MSG_REFRESH_OFFERWALL 300 ms later, but only while the screen is not in the background.
     */
    public void hideKeyboard(boolean newActivity) {
        footEdit.clearFocus();
        interceptAbsLayout.hideAppWall(false);
        DisplayUtils.hideKeyboard(MessageChatActivity.this, footEdit);

        if (this.keyboardState == KEYBOARD_SHOWN) {
            this.resetKeyboardState();
        }

        if (hasBottomTools()) {
            if (bottomToolsLayout.getVisibility() == View.VISIBLE) {
                this.hideBottomTools();
            }
        }
        stopRefreshTimer();
        if (!this.isInBackground) {
            this.uiHandler.sendEmptyMessageDelayed(MSG_REFRESH_OFFERWALL, 300);
        }
    }

    /**
     * Returns the footer to chatState 0 with the edit layout gone. The header status stays visible
     * only for types 0 and 3 and for types where ConversationStatus.isTrafficStatus is true; the
     * menu button and footer visibility are then recomputed from the conversation.
     */
    public final void resetFooterLayout() {
        // for reset footLayout
        chatState = 0;
        bottomEditLayout.setVisibility(View.GONE);

        if (this.conversation.getConversationType() != 0 && this.conversation.getConversationType() != 3 && !ConversationStatus.isTrafficStatus(this.conversation.getConversationType())) {
            headStatus.setVisibility(View.GONE);
        }

        updateMenuVisibility();
        updateFootVisibility();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeats of the MENU key (repeat count above 0) are consumed, so holding the key acts
        // only once. The first press and all other keys go to the default dispatch.
        if ((event.getRepeatCount() > 0) && (event.getKeyCode() == KeyEvent.KEYCODE_MENU)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the side menu container in the window decor view, so it overlays the whole activity.
     * Its width comes from chat_menu_layout_width and its right margin from
     * negative_chat_menu_layout_width, the closed position that MenuSlideTimer slides from.
     * topMargin keeps it below the status bar, and the container stays empty until
     * inflateMenuLayout fills it.
     */
    public final void createMenuLayout() {
        menuLayout = new LinearLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) getResources().getDimension(DimenRes.chat_menu_layout_width), FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        params.rightMargin = (int) getResources().getDimension(DimenRes.negative_chat_menu_layout_width);

        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        params.topMargin = (int) topMargin;
        menuLayout.setLayoutParams(params);
        decorView.addView(menuLayout);
    }

    // inflate menu view, with secretary info for secretary conversations
    public final void inflateMenuLayout() {
        DTLog.d("MessageChatActivity", "icon_offers havn't inited, init it");

        if (conversation == null) {
            DTLog.e("MessageChatActivity", "error inflating sonMenuLayout...conversation == null");
            return;
        }

        // Secretary conversations inflate the layout that holds the secretary rows.
        // findSecretaryViews and setupSecretaryMenu look up those rows, so they run only for that
        // type.
        if (conversation.getConversationType() == UtilSecretary.CONVERSATION_TYPE_SECRETARY) {
            menuView = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutRes.chat_menu_secretary_layout, null);
        } else {
            menuView = (LinearLayout) LayoutInflater.from(activity).inflate(LayoutRes.chat_menu_layout, null);
        }

        if (menuView == null) {
            DTLog.e("MessageChatActivity", "error inflating sonMenuLayout");
            return;
        }
        // The inflated view fills menuLayout. animateMenu inflates it only while menuView is null,
        // so this happens once.
        menuLayout.addView(menuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // find menu secretary views
        if (conversation.getConversationType() == UtilSecretary.CONVERSATION_TYPE_SECRETARY) {
            findSecretaryViews();
        }

        // setup menu secretary views
        if (conversation != null && conversation.getConversationType() == UtilSecretary.CONVERSATION_TYPE_SECRETARY) {
            setupSecretaryMenu();
        }
    }

    // find left side menu secretary view
    public void findSecretaryViews() {
        DTLog.i("MessageChatActivity", "findViewOfMenuSecretaryUI is called");

        if (menuView == null) {
            DTLog.e("MessageChatActivity", "can not find icon_offers view");
            return;
        }

        // The views are looked up inside menuView rather than the activity content, because the
        // menu lives in the decor view.
        secretaryHeadImg = (ImageView) menuView.findViewById(ViewIds.chat_menu_secretary_head_img);
        secretaryInfo = (RelativeLayout) menuView.findViewById(ViewIds.chat_menu_secretary_info);
        secretaryDeleteMsg = (LinearLayout) menuView.findViewById(ViewIds.chat_menu_secretary_delete_msg);
        secretarySetting = (LinearLayout) menuView.findViewById(ViewIds.chat_menu_secretary_setting);
    }

    /**
     * Looks up the chat views, wires interceptAbsLayout to the list and app wall, and watches the
     * content height. It must run after topMargin is set, because createMenuLayout reads it, and
     * before setupClickListeners and onStart, which use the fields set here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) // API 11
    public void initUI() {
        DTLog.d("MessageChatActivity", "initUI");

        firstPopLayout = (LinearLayout) findViewById(ViewIds.messages_chat_first_pop);
        headBackLayout = (LinearLayout) findViewById(ViewIds.chat_head_back);
        headName = (TextView) findViewById(ViewIds.chat_head_name);
        headStatus = (TextView) findViewById(ViewIds.chat_head_status);

        menuButton = (LinearLayout) findViewById(ViewIds.chat_menu_btn);

        superLeftLayout = (RelativeLayout) findViewById(ViewIds.chat_super_left_layout);

        // create super left layout
        createMenuLayout();

        interceptLayout = (InterceptLayout) findViewById(ViewIds.chat_interceptlayout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(ViewIds.pulltorefresh_listview_holder);
        // Scroll events go to ChatListScrollListener, which drives the unread badge, forward
        // paging and transcript mode.
        pullToRefreshListView.setOnScrollListener(new ChatListScrollListener());
        listView = pullToRefreshListView.getRefreshableView();
        clearTextView = (TextView) findViewById(ViewIds.tv_clear);

        View emptyView = getLayoutInflater().inflate(LayoutRes.zalvidex_message_empty_view, null);
        listView.setEmptyView(emptyView);

        bottomToolsLayout = (LinearLayout) findViewById(ViewIds.chat_layout_bottom_tools);
        footEdit = (EditText) findViewById(ViewIds.chat_foot_edit);
        bottomEditLayout = (LinearLayout) findViewById(ViewIds.chat_layout_bottom_edit);

        transparentLayout = (LinearLayout) findViewById(ViewIds.messages_chat_transparent);
        voiceDialogLayout = (LinearLayout) findViewById(ViewIds.chat_layout_voice_dialog);

        // The transparent overlay and the voice dialog start hidden; when the overlay is shown,
        // onTouch consumes its touches.
        transparentLayout.setVisibility(View.GONE);
        voiceDialogLayout.setVisibility(View.GONE);

        appWallLayout = (RelativeLayout) findViewById(ViewIds.chat_app_wall_layout);
        interceptAbsLayout = (MessageChatInterceptAbsLayout) findViewById(ViewIds.chat_intercept_abs_layout);
        interceptAbsLayout.setPullToRefreshListView(pullToRefreshListView);
        interceptAbsLayout.setAppWallLayout(appWallLayout);
        interceptAbsLayout.setMessageChatActivity(this);
        // The app wall starts disabled inside interceptAbsLayout.
        interceptAbsLayout.setCanShowAppWallLayout(false);

        transparentLayout.setOnTouchListener(this);
        newChatUnreadView = (TextView) findViewById(ViewIds.tv_new_chat_unread);

        final FrameLayout contentView = (FrameLayout) activity.findViewById(android.R.id.content);

        // Watches the layout of the first content child: a change in content height, as when the
        // soft keyboard resizes the window, hides the app wall. The first pass only records the
        // height (0 becomes 1800 with no hide), and a later height of 1100 triggers one.
        contentView.getChildAt(0).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lastScrollHeight == 0) {
                    lastScrollHeight = contentView.getHeight();
                }

                if (lastScrollHeight != contentView.getHeight()) {
                    // Keyboard status changed
                    interceptAbsLayout.hideAppWall(false);
                }

                lastScrollHeight = contentView.getHeight();
            }
        });
    }

    /**
     * True only when the last visible index equals the message count plus newChatUnreadCount minus
     * 1 and that row's bottom fits within the list height. With 20 messages and 2 unread, the last
     * visible index must be 21; a missing child view counts as fully shown.
     */
    public boolean isListAtBottom() {
        // listview bottom view's index
        int index = listView.getLastVisiblePosition();

        // last visible item's view and its bottom position
        View last = listView.getChildAt(index - listView.getFirstVisiblePosition());
        boolean isLastItem = false;

        if (last != null) {
            isLastItem = listView.getHeight() >= last.getBottom();
        } else {
            isLastItem = true;
        }

        boolean result = index == (messageAdapter.getMessageCount() + newChatUnreadCount - 1) && isLastItem;

        return result;
    }

    /**
     * Returns true only for a secretary conversation in chatState 0, outside the China region, in
     * the foreground, and when isFirstGoIntoGetCreditView reports false. Every other path returns
     * false.
     */
    public final boolean shouldShowOfferBar() {
        if (AppInfo.getInstance().isChinaRegion()) {
            DTLog.d("MessageChatActivity", "isShowOfferBar, isChinaVersion");
            return false;
        }

        if (isInBackground) {
            return false;
        }

        if (conversation != null) {
            if (conversation.getConversationType() == UtilSecretary.CONVERSATION_TYPE_SECRETARY) {
                if (chatState != 0) {
                    return false;
                } else {
                    boolean isFirstGoIntoGetCreditView = AppInfo.getInstance().isFirstGoIntoGetCreditView();
                    if (isFirstGoIntoGetCreditView) {
                        return false;
                    } else {
                        return true;
                    }
                }

            } else if (ConversationStatus.isTrafficStatus(conversation.getConversationType())) {
                return false;
            }
        }

        return false;
    }

    public final boolean hasBottomTools() {
        if (bottomToolsLayout.getChildCount() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Runs only in chatState 0. The query runs on BackgroundExecutor, and its result goes to
     * loadHandler as code 1 with the list, or code 0 when nothing was found, so all UI and manager
     * updates happen on the main thread.
     */
    public final void loadMessages(final boolean appendNewMessage) {
        if (chatState != 0) {
            return;
        }

        // The anchor is captured on the calling thread before the background query starts: the
        // last message in sorted order when newer messages load, the first (oldest) one when
        // older messages load.
        final DTMessage anchor;
        int curSize = ChatMessageManager.getInstance().getMessageCount();
        if (curSize > 0) {
            ArrayList<DTMessage> msgList = ChatMessageManager.getInstance().getSortedMessages();
            anchor = isLoadMoreAfter ? msgList.get(curSize - 1) : msgList.get(0);
        } else {
            anchor = null;
        }

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<DTMessage> paramList = null;
                int resultCount = 0;

                DTLog.d("MessageChatActivity", "load more messages isLoadMoreAfter = " + isLoadMoreAfter);
                // With isLoadMoreAfter set, the anchor's sql id is passed to
                // ChatUtil.loadMoreBefore. An empty manager gives a null anchor and no query, so
                // code 0 follows.
                if (isLoadMoreAfter) {
                    if (anchor != null) {
                        paramList = ChatUtil.loadMoreBefore(curConversationId, anchor.getMsgSqlId());
                        resultCount = paramList != null ? paramList.size() : 0;
                    }
                } else {
                    // Otherwise the anchor's sql id goes to ChatUtil.loadMoreAfter, or, when
                    // nothing is loaded yet, initChatListData fetches the first page.
                    if (anchor != null) {
                        paramList = ChatUtil.loadMoreAfter(curConversationId, anchor.getMsgSqlId());
                    } else {
                        paramList = ChatUtil.initChatListData(curConversationId);
                    }
                    resultCount = paramList != null ? paramList.size() : 0;
                    // The saved row offset is reset when nothing came back or when the load was
                    // started for a new message.
                    if (resultCount <= 0 || appendNewMessage) {
                        lastScrolledItemTop = 0;
                    }
                }

                if (resultCount > 0) {
                    Message msg = loadHandler.obtainMessage(1);
                    msg.obj = paramList;
                    loadHandler.sendMessage(msg);
                } else {
                    loadHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Called from onResume to rebuild the list state. resetFooterLayout runs first, so chatState
     * is 0 by the time loadMessages checks it. Setting the adapter again rebinds every row, and an
     * empty manager then triggers a fresh first-page load.
     */
    public final void reloadChatList() {
        resetFooterLayout();

        updateUnreadCount();

        messageAdapter.clearSelection();
        messageAdapter.setEditMode(-1);
        listView.setOnItemClickListener(null);
        listView.setAdapter(messageAdapter);
        updateMenuButtonState();
        if (ChatMessageManager.getInstance().getMessageCount() == 0) {
            loadMessages(false);
        }
    }

    /**
     * Deletes rows from the adapter and the manager, then hands them to MessageSaveTask. The
     * branch depends on the adapter's current id: MODE_SELECT_ALL takes every deletable row,
     * otherwise only the positions in getSelectedPositions are deleted.
     */
    public void onClickForEditDelete() {
        DTLog.d("MessageChatActivity", "onClickForEditDelete");

        ArrayList<DTMessage> tempList = new ArrayList<>();
        DTMessage msg;
        if (messageAdapter.getCurrentId() == MessageChatListAdapter.MODE_SELECT_ALL) {
            DTLog.i("MessageChatActivity", "onClickForEditDelete  messageAdapter.getCurrentID() == 1");
            int totalCount = messageAdapter.getCount();
            int deleteNum = 0;
            // Each deletion shifts later rows up, so the adapter index is i minus the number of
            // rows deleted so far. For rows [H, A, B] with H a header, H is kept at 0, A is
            // deleted at 1, and B is then found at 1 as well.
            for (int i = 0; i < totalCount; i++) {
                int curPosition = i - deleteNum;
                msg = (DTMessage) messageAdapter.getItem(curPosition);
                // Null rows, load-more and unread headers, and two further message types stay in
                // the list.
                if (msg == null || msg.getMsgType() == 1048626
                        || msg.getMsgType() == 1048629 || msg == null || msg.getMsgType() == MessageChatListAdapter.TYPE_LOAD_MORE_HEADER
                        || msg.getMsgType() == MessageChatListAdapter.TYPE_UNREAD_HEADER) {
                    continue;
                } else {
                    tempList.add(msg);
                    markMessageRead(msg, curPosition);
                    deleteNum++;
                }
            }
        } else {
            DTLog.i("MessageChatActivity", "onClickForEditDelete  messageAdapter.getCurrentID() != 1");
            int totalCount = messageAdapter.getCount();
            int deleteNum = 0;
            for (int i = 0; i < totalCount; i++) {
                int curPosition = i - deleteNum;
                // Selected positions are original indices matched against i, while the row is
                // fetched at the shifted index. With selections {1, 3} in [a, b, c, d], b is
                // deleted at 1 and d is then found at 2.
                if (messageAdapter.getSelectedPositions().contains(i)) {
                    msg = (DTMessage) messageAdapter.getItem(curPosition);
                    if (msg != null) {
                        tempList.add(msg);
                        markMessageRead(msg, curPosition);
                        deleteNum++;
                    }
                } else {
                    continue;
                }
            }
        }

        DTLog.d("MessageChatActivity", "tempList.size()=" + tempList.size());
        if (tempList.size() > 0) {
            // The deleted messages go to MessageSaveTask in the first of three array slots; the
            // task is not started when no row was deleted.
            new MessageSaveTask().execute(new ArrayList[]{tempList, null, null});
        }
        // Selection and edit mode are reset and the adapter is set again so the list redraws. The
        // conversation's last message becomes the last displayable one, or null when the manager
        // is empty.
        messageAdapter.clearSelection();
        messageAdapter.setEditMode(0);
        listView.setAdapter(messageAdapter);

        updateMenuButtonState();
        if (ChatMessageManager.getInstance().getMessageCount() > 0) {
            conversation.setLastMessage(ChatMessageManager.getInstance().findLastDisplayableMessage());
        } else {
            conversation.setLastMessage(null);
        }
    }

    public final void resetBackState() {
        if (conversation == null) {
            return;
        }
    }

    public final void setupClickListeners() {
        headBackLayout.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    /**
     * Creates the 30-second DTTimer only when none exists, so repeated onResume calls do not stack
     * timers; each fire posts MSG_REFRESH_OFFERWALL. stopPollTimer in onStop clears it for the
     * next start.
     */
    public void startPollTimer() {
        if (this.pollTimer == null) {
            this.pollTimer = new DTTimer(30 * 1000, true, new DTTimer.TimerCallback() {

                @Override
                public void onTimer(DTTimer timer) {
                    // offer wall refresh
                    uiHandler.sendEmptyMessage(MSG_REFRESH_OFFERWALL);
                }
            });
            this.pollTimer.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DTLog.d("MessageChatActivity", "onActivityResult, requestCode:" + requestCode + "; resultCode:" + resultCode);

        // The app wall is hidden for every result, before the result code is checked.
        interceptAbsLayout.hideAppWall(true);

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }

        // After an OK result, the list keeps scrolling to new rows as they arrive at the bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

        if (requestCode == 3022) {
            clearChatStatusFlag();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        resetBackState();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.chat_head_back) {
            finish();
        } else if (viewId == ViewIds.chat_menu_btn) {
            // The menu button asks for confirmation before deleting all messages. OK records an
            // analytics event, calls selectAll on the adapter and runs the delete; cancel only
            // closes the dialog.
            SimpleDialogs.showTwoBtnDialog(MessageChatActivity.this, getString(StringResources.sky_alert_delete_all_msg), "", getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                        @Override
                        public void onClick2(DialogInterface dialog,
                                                  int which) {
                            AnalyticsTracker.getInstance().trackEventImpl("sky_secretary", "secretary_click_clear",
                                    null, 0L);
                            dialog.dismiss();
                            messageAdapter.selectAll();
                            onClickForEditDelete();
                        }
                    }, getString(StringResources.cancel), new SimpleDialogs.ButtonListener() {
                        @Override
                        public void onClick2(DialogInterface dialog,
                                                  int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FirebaseCrashlytics.getInstance().log("onConfigurationChanged isOnCreateCalled = " + isCreated);

        // Views exist only after onCreate finishes, so a change that arrives earlier returns
        // before touching interceptAbsLayout.
        if (!isCreated) {
            return;
        }

        this.interceptAbsLayout.resetLayout();
        DTLog.d("MessageChatActivity", "onConfigurationChanged orientation = " + newConfig.orientation);
        // After the intercept layout is reset, the stored keyboard state is set back to hidden.
        if (keyboardState != KEYBOARD_HIDDEN) {
            this.keyboardState = KEYBOARD_HIDDEN;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The status bar height is read before initUI, which builds the menu below it.
        this.topMargin = ScreenUtils.getStatusBarHeight(this);
        AnalyticsTracker.getInstance().trackScreenView("secretary");
        setContentView(LayoutRes.messages_chat_super);
        activity = this;
        resources = getResources();
        // -1 when the extra is missing.
        this.curMessageId = getIntent().getIntExtra("extra_cur_message_id", -1);
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
        });

        // Each receiver gets its own filter; they are unregistered in onDestroy or in
        // finishIfNoConversation.
        IntentFilter offerWallFilter = new IntentFilter();
        offerWallFilter.addAction(BroadcastActions.refreshLorviLorAction);
        registerReceiver(actionReceiver, offerWallFilter);

        IntentFilter connectionFilter = new IntentFilter();
        connectionFilter.addAction(BroadcastActions.loginSuccessAction);
        connectionFilter.addAction(BroadcastActions.appConnectedWithServerAction);
        connectionFilter.addAction(BroadcastActions.appDisconnectedAction);
        connectionFilter.addAction(BroadcastActions.appConnectingAction);
        connectionFilter.addAction(BroadcastActions.appLogingAction);
        registerReceiver(messageReceiver, connectionFilter);

        IntentFilter voiceMailFilter = new IntentFilter();
        voiceMailFilter.addAction(BroadcastActions.refreshConversationVoicemailDownloadOkAction);
        registerReceiver(voiceMailReceiver, voiceMailFilter);

        voiceMailFilter = new IntentFilter();
        voiceMailFilter.addAction(BroadcastActions.refreshConversationVoicemailPlayProgressAction);
        registerReceiver(voiceMailReceiver, voiceMailFilter);

        // May be null at this point; onStart retries the lookup and finishes the screen if no
        // conversation is found.
        conversation = ChatMessageManager.getInstance().getConversation();

        OfferTipManager.getInstance().loadTipConfig();

        initUI();
        setupClickListeners();

        //Init the event bus
        EventBus.getDefault().register(this);

        // Set last, so onConfigurationChanged acts only once all views and receivers are in place.
        isCreated = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getInstance().unregisterListener(this);
        DTLog.d("MessageChatActivity", "Chat Activity onDestroy");
        // Messages are cleared only while this screen's conversation is still the manager's
        // current one, which leaves another conversation's list intact.
        if (conversation != null
                && conversation.getConversationId().equals(ChatMessageManager.getInstance().getConversation().getConversationId())) {
            DTLog.d("MessageChatActivity", "Chat Activity onDestroy BitmpaCache ClearCache");
            ChatMessageManager.getInstance().clearMessages();
            ChatMessageManager.getInstance().clearPendingReadMessages();
        }

        // finishIfNoConversation may already have unregistered and nulled these receivers; the
        // null checks keep them from being unregistered twice.
        if (messageReceiver != null) {
            unregisterReceiver(messageReceiver);
        }

        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }

        if (voiceMailReceiver != null) {
            unregisterReceiver(voiceMailReceiver);
        }

        // Group conversations record the time of leaving as their last access time.
        if (this.conversation != null && this.conversation.isGroup()) {
            DatabaseHelper.getInstance().saveLastAccessTime(this.conversation.getConversationUserId(), System.currentTimeMillis(), 0L);
        }

        AdManager.getInstance().resetInterstitialQueue();
        AdManager.getInstance().releaseInterstitial(this);
        // Queued and delayed handler messages are removed, so none of them runs against a
        // destroyed screen.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (loadHandler != null) {
            loadHandler.removeCallbacksAndMessages(null);
        }
        if (refreshTimer != null) {
            refreshTimer.stop();
            refreshTimer = null;
        }
        if (conversationListener != null) {
            OfferTipManager.getInstance().removeTipListener(conversationListener);
            conversationListener = null;
        }

        //Close the event bus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Messages that arrived while the screen is open (AppTPTask, once they are stored) are listed.
     */
    public void onEventMainThread(NewMessageEvent event) {
        // The ones after the last listed message; with none listed, the first page.
        isLoadMoreAfter = ChatMessageManager.getInstance().getMessageCount() > 0;
        // With messages already listed, isLoadMoreAfter is true, so the anchor is the last message
        // and lastScrolledItemTop is kept. With none listed, the first page loads and
        // appendNewMessage resets lastScrolledItemTop to 0.
        loadMessages(true);
    }

    public void onEventMainThread(ProductListEvent event) {
        ArrayList<DTCallingPlanProduct> productList = event.getResponse().callingPlanProductList;
        if (productList != null) {
            productList.isEmpty();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        DTLog.d("MessageChatActivity", "onNewIntent...");
        super.onNewIntent(intent);

        // Stores the new intent for getIntent; curMessageId keeps the value read in onCreate.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        DTLog.d("MessageChatActivity", "Chat Activity onPause");
        super.onPause();

        // The head image shape is set to a circle here and to a rectangle in onResume, in both
        // cases only when the offer bar applies.
        if (shouldShowOfferBar()) {
            FacebookHeadImageFetcher.setHeadShape(FacebookHeadImageFetcher.Shape.Circle);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        DTLog.d("MessageChatActivity", "Chat Activity onRestoreInstanceState");
        // A failure while restoring view state is logged and reported rather than ending the
        // activity, and the views stay as they were created.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            DTLog.d("MessageChatActivity", "Chat Activity onRestoreInstanceState Exception");
            AnalyticsTracker.getInstance().trackExceptionFlag("Chat Activity onRestoreInstanceState Exception", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Without a conversation, the screen finishes before any view or state is touched.
        if (conversation == null) {
            finishIfNoConversation("onResume");
            return;
        }

        Global.CurActivityType = DTActivityType.ACTIVITY_TYPE_CHAT;

        DTLog.d("MessageChatActivity", "onResume~~~Global.CurActivityType=" + Global.CurActivityType);

        // chatState values 1 and 2 rebuild the list; state 0 keeps the current one.
        if (chatState == MODE_NORMAL || chatState == MODE_EDIT) {
            reloadChatList();
        }

        if (needsReload) {
            needsReload = false;
            refreshMessagesAndUnread();
        }

        Message msg = new Message();
        msg.what = MSG_CHECK_RESUME;
        uiHandler.sendMessageDelayed(msg, 1000);

        // When the offer bar applies, the offer wall poll timer also starts; onStop stops it.
        if (shouldShowOfferBar()) {
            FacebookHeadImageFetcher.setHeadShape(FacebookHeadImageFetcher.Shape.Rectangle);
            startPollTimer();
        }

        if (isMenuAnimating && !isInBackground) {
            isMenuAnimating = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        DTLog.d("MessageChatActivity", "Chat Activity onSaveInstanceState");

        super.onSaveInstanceState(bundle);//save activity state
    }

    @Override
    public void onStart() {
        super.onStart();

        // The manager's current conversation is used first. When it has none, the id saved under
        // chatCurConversationUserId is set on the manager and the lookup is repeated.
        conversation = ChatMessageManager.getInstance().getConversation();
        if (conversation == null) {
            ChatMessageManager.getInstance().setConversationId(PrefsStore.getStringPref("chatCurConversationUserId"));
            conversation = ChatMessageManager.getInstance().getConversation();
        }

        if (conversation == null) {
            finishIfNoConversation("onStart");
            return;
        }

        // The same conversation as before keeps its loaded messages and its adapter.
        if (this.curConversationId != null && this.curConversationId.equals(ChatMessageManager.getInstance().getConversationId())) {
            DTLog.i("MessageChatActivity", "Chat onStart curConId = CurConversationUserID=" + this.curConversationId);

        } else {
            // initialize data
            DTLog.i("MessageChatActivity", "Chat onStart curConId != CurConversationUserID=" + ChatMessageManager.getInstance().getConversationId());
            // A different conversation clears the manager and drops the adapter, so setupListView
            // builds a new adapter from the freshly loaded messages.
            curConversationId = ChatMessageManager.getInstance().getConversationId();

            ChatMessageManager.getInstance().clearMessages();
            messageAdapter = null;
            ArrayList<DTMessage> newMessages;
            // With curMessageId set, the page around that message loads; otherwise the first page
            // loads. A null or empty result leaves the manager empty.
            if (curMessageId >= 0) {
                // Ask for around messages
                newMessages = ChatUtil.initChatListWithMessage(curConversationId, curMessageId);
            } else {
                newMessages = ChatUtil.initChatListData(curConversationId);
            }

            if (newMessages != null && newMessages.size() > 0) {
                ChatUtil.normalizeMessageList(newMessages);
                for (DTMessage message : newMessages) {
                    ChatMessageManager.getInstance().addMessage(message, false);
                }
            }
        }

        setupListView();
        updateTitle();
    }

    @Override
    public void onStop() {
        DTLog.d("MessageChatActivity", "Chat Activity onStop");
        super.onStop();

        if (conversation != null) {
            // Stores the conversation's reserved float for the comparison in setupListView.
            savedScrollPosition = conversation.getReservedFloat();
        }

        // Timers and any pending interstitial are stopped while the screen is not visible;
        // onResume restarts the poll timer.
        stopPollTimer();

        AdManager.getInstance().cancelInterstitial();

        this.stopMediaBrixTimer();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming ACTION_DOWN makes the overlay receive the rest of the gesture, so touches on
        // it do not reach the views below. ACTION_UP is consumed as well; other actions are not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_UP;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DTLog.d("MessageChatActivity", "onTouchEvent... :" + event);
        return super.onTouchEvent(event);
    }

    /**
     * Removes the message from the adapter at pos and from the manager. A received message that
     * was still unread lowers the conversation's unread count by 1, and for voice messages the
     * voice count by 1 as well; sent and read messages leave the counts unchanged.
     */
    public final void markMessageRead(DTMessage msg, int pos) {
        messageAdapter.removeMessageAt(pos);
        ChatMessageManager.getInstance().removeMessage(msg, true);
        if (!msg.isSentMsg(AppInfo.getInstance().getUserId(), AppInfo.getInstance().getBindFacebookId())
                && msg.getIsRead() == 0) {
            UnreadManager.getInstance().decreaseUnreadCount(msg.getConversationId(), 1);
            if (msg.getMsgType() == UnreadManager.MSG_TYPE_VOICE) {
                UnreadManager.getInstance().decreaseVoiceUnreadCount(msg.getConversationId(), 1);
            }
        }
    }

    /**
     * Redraws each on-screen row by passing its existing child view to the adapter's getView,
     * avoiding a full notifyDataSetChanged. The returned view is not attached, so the adapter must
     * update the view it is given; a position at or past the adapter count stops the loop.
     */
    public final void refreshVisibleItems() {
        if (listView == null || messageAdapter == null) {
            return;
        }

        int firstVisibleItem = listView.getFirstVisiblePosition();
        int loadCount = listView.getLastVisiblePosition() - firstVisibleItem;

        for (int i = 0; i <= loadCount; i++) {
            int position = firstVisibleItem + i;
            if (position >= messageAdapter.getCount()) {
                break;
            }

            View itemView = listView.getChildAt(position - firstVisibleItem);

            DTLog.d("MessageChatActivity", "refreshWholeItemView refresh now");
            messageAdapter.getView(position, itemView, listView);

        }
    }

    /**
     * Starts as INVISIBLE, which keeps its layout space. The button is shown for types 0 and 3 and
     * for types where isTrafficStatus is true when the unknown flag is 0, and always for secretary
     * conversations.
     */
    public final void updateMenuVisibility() {
        menuButton.setVisibility(View.INVISIBLE);
        if (conversation.getConversationType() == 0) {
            if (conversation.getUnknownFlag() == 0) {
                menuButton.setVisibility(View.VISIBLE);
            }
        } else if (conversation.getConversationType() == 3) {
            if (conversation.getUnknownFlag() == 0) {
                menuButton.setVisibility(View.VISIBLE);
            }
        } else if (ConversationStatus.isTrafficStatus(conversation.getConversationType())) {
            if (conversation.getUnknownFlag() == 0) {
                menuButton.setVisibility(View.VISIBLE);
            }
        } else if (conversation.getConversationType() == UtilSecretary.CONVERSATION_TYPE_SECRETARY) {
            menuButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In state 0, an unknown flag of 1 resets keyboardState and hides the bottom tools.
     */
    public final void updateFootVisibility() {
        if (chatState == 0) {
            DTLog.d("MessageChatActivity", "resetFootLayoutVisibility conversation is valid = " + conversation.getUnknownFlag());
            if (conversation.getUnknownFlag() == 1) {
                resetKeyboardState();
                hideBottomTools();
            }
            conversation.getConversationType();
        }
    }

    public void stopPollTimer() {
        if (this.pollTimer != null) {
            Log.d("MessageChatActivity", "stopTimeTask...mTimer != null...");
            this.pollTimer.stop();
            this.pollTimer = null;
        } else {
            Log.d("MessageChatActivity", "stopTimeTask...mTimer == null...");
        }
    }

    public final void stopMediaBrixTimer() {
        if (this.mediaBrixTimer != null) {
            DTLog.d("MessageChatActivity", "destroyTimerForMediabrix...stop");
            this.mediaBrixTimer.stop();
            this.mediaBrixTimer = null;
        }
    }

    /**
     * Uses the adapter's message count rather than its row count, so header rows alone leave the
     * clear button unclickable with its label in the white_transparent_70 colour.
     */
    public final void updateMenuButtonState() {
        if (this.messageAdapter.getMessageCount() == 0) {
            menuButton.setClickable(false);
            clearTextView.setTextColor(getResources().getColor(ColorResources.white_transparent_70));
        } else {
            menuButton.setClickable(true);
            clearTextView.setTextColor(getResources().getColor(ColorResources.white));
        }
    }

    /**
     * While the first row is the unread header, the adapter keeps its current list and is only
     * notified. Otherwise it takes the manager's sorted messages first.
     */
    public final void refreshListWithHoldPosition() {
        DTMessage firstMsg = (DTMessage) this.messageAdapter.getItem(0);
        if (firstMsg == null || firstMsg.getMsgType() != MessageChatListAdapter.TYPE_UNREAD_HEADER) {
            this.messageAdapter.setMessageList(ChatMessageManager.getInstance().getSortedMessages());
        }
        DTLog.d("MessageChatActivity", "changeListDataWithHoldPosition adapter's size is " + this.messageAdapter.getCount());

        this.messageAdapter.notifyDataSetChanged();
        updateMenuButtonState();
    }

    /**
     * Always replaces the adapter list. When a displayable message exists, the conversation's last
     * message is the sending message if there is one, else the draft, else that displayable
     * message; an empty manager clears it. The new-message badge is hidden afterwards.
     */
    public void refreshMessagesAndUnread() {
        messageAdapter.setMessageList(ChatMessageManager.getInstance().getSortedMessages());
        messageAdapter.notifyDataSetChanged();
        updateMenuButtonState();

        if (ChatMessageManager.getInstance().getMessageCount() > 0) {
            DTMessage lastMsg = ChatMessageManager.getInstance().findLastDisplayableMessage();
            DTMessage editMsg = conversation.getDraftMessage();
            DTMessage pendingMessage = conversation.getSendingMessage();
            if (lastMsg != null) {
                if (pendingMessage != null) {
                    conversation.setLastMessage(pendingMessage);
                } else if (editMsg != null) {
                    conversation.setLastMessage(editMsg);
                } else {
                    conversation.setLastMessage(lastMsg);
                }
            }
        } else {
            conversation.setLastMessage(null);
        }

        hideNewChatUnread();
    }

    /**
     * Unregisters and nulls all three receivers so that onDestroy skips them, reports the tag to
     * analytics and finishes the screen. When the conversation is non-null, this does nothing.
     */
    public final void finishIfNoConversation(String tag) {
        if (this.conversation == null) {
            if (messageReceiver != null) {
                unregisterReceiver(messageReceiver);
            }

            if (actionReceiver != null) {
                unregisterReceiver(actionReceiver);
            }

            if (voiceMailReceiver != null) {
                unregisterReceiver(voiceMailReceiver);
            }

            messageReceiver = null;
            actionReceiver = null;
            voiceMailReceiver = null;

            DTLog.i("MessageChatActivity", tag + " conversaiton is null");
            AnalyticsTracker.getInstance().trackExceptionFlag(tag + "...conversation is null", false);
            finish();
        }
    }

    /**
     * Shows the app icon cut to a circle as the secretary head image, and hides the delete row
     * when the list has no rows.
     */
    public void setupSecretaryMenu() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), DrawableIds.sky_icon120);
        if (icon != null) {
            secretaryHeadImg.setImageBitmap(HeadImgMgr.getInstance().toCircleImage(icon));
        }

        secretaryInfo.setOnClickListener(this);
        secretaryDeleteMsg.setOnClickListener(this);
        DTLog.d("MessageChatActivity", "setListenerForMenuSecretaryUI, listView.getCount():" + listView.getCount());
        if (listView == null || listView.getCount() == 0) {
            secretaryDeleteMsg.setVisibility(View.GONE);
        } else {
            secretaryDeleteMsg.setVisibility(View.VISIBLE);
        }
        secretarySetting.setOnClickListener(this);
    }

    /**
     * The title is always the messages string in white, whatever the conversation.
     */
    public void updateTitle() {
        headName.setText(getString(StringResources.sky_messages));
        headName.setTextColor(getResources().getColor(ColorResources.white));
    }

    /**
     * Resets the badge only while it is shown; a hidden badge keeps its count.
     */
    public final void hideNewChatUnread() {
        if (this.newChatUnreadView.getVisibility() == View.VISIBLE) {
            this.newChatUnreadCount = 0;
            this.newChatUnreadView.setText(String.valueOf(this.newChatUnreadCount));
            this.newChatUnreadView.setVisibility(View.GONE);
        }
    }

    /**
     * Most codes post a uiHandler message and return. Codes 288 and 292 reach the end, which posts
     * MSG_REFRESH_CONVERSATION and, for DTMessage data, sets the read timestamp to the message
     * timestamp plus 1000 ms, e.g. 1,700,000 becomes 1,701,000.
     */
    @Override
    public void handleRestCallEvent(int type, Object data) {
        switch (type) {
            case 288:
                break;
            case 289: {
                Message msg = new Message();
                msg.what = MSG_DELAYED_REFRESH;
                // Delayed by delayRefreshMillis, which is 5000 ms unless it is changed.
                uiHandler.sendMessageDelayed(msg, delayRefreshMillis);
                return;
            }
            case 292:
                if (conversation == null) {
                    finishIfNoConversation("DTRESTCALL_TYPE_MESSAGE_CHAT_GROUP_CHANGE");
                    break;
                }
                updateTitle();
                break;
            case 293: {
                Message msg = new Message();
                msg.what = MSG_REFRESH_GROUP;
                uiHandler.sendMessage(msg);
                return;
            }
            case 294:
                uiHandler.sendEmptyMessage(MSG_REFRESH_UI);
                return;
            case 295:
                // The message travels in a bundle as a Serializable under the key Message; null
                // data posts nothing.
                if (data != null) {
                    DTMessage dtMessage = (DTMessage) data;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Message", dtMessage);
                    Message msg = new Message();
                    msg.what = MSG_INSERT_MESSAGE;
                    msg.setData(bundle);
                    uiHandler.sendMessage(msg);
                }
                return;
            case 297:
                uiHandler.sendEmptyMessage(MSG_SHOW_AD);
                return;
            default:
                return;
        }
        Message msg = new Message();
        msg.what = MSG_REFRESH_CONVERSATION;
        uiHandler.sendMessage(msg);
        if (data instanceof DTMessage) {
            DTMessage dtMessage = (DTMessage) data;
            UnreadManager.getInstance().setReadTimestamp(conversation.getConversationId(), dtMessage.getMsgTimestamp() + 1000L);
        }
    }

    /**
     * Runs only in chatState 0 and only when ChatUtil.loadedCount is positive, passing that count
     * and the conversation's unread count to the adapter. An unread header in the first row
     * triggers a full notify; otherwise, if row 0 is on screen, only that row is rebound in place.
     */
    public void updateUnreadCount() {
        DTLog.d("MessageChatActivity", "setUnloadNum");
        if (this.chatState != 0) {
            return;
        }

        int itemCount = ChatUtil.loadedCount;
        if (itemCount > 0) {
            Integer unreadCount = UnreadManager.getInstance().getUnreadCount(curConversationId);
            this.messageAdapter.setUnloadNum(itemCount, unreadCount);
            DTMessage msg0 = (DTMessage) this.messageAdapter.getItem(0);
            if (msg0 != null && msg0.getMsgType() == MessageChatListAdapter.TYPE_UNREAD_HEADER) {
                this.messageAdapter.notifyDataSetChanged();
                updateMenuButtonState();
            } else if (this.listView.getFirstVisiblePosition() == 0) {
                View itemView = this.listView.getChildAt(0);
                messageAdapter.getView(0, itemView, this.listView);
            }
        }
    }

    /**
     * Called from onStart and on MSG_REFRESH_UI, so it replaces the listeners on each call but
     * creates the adapter only while messageAdapter is null. The pull-to-refresh listener is set
     * only when ChatUtil.loadedCount is positive.
     */
    public void setupListView() {
        if (ChatUtil.loadedCount > 0) {
            pullToRefreshListView.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull loads more only in chatState 0, and only when the list is empty or
                    // starts with a load-more header or a null row. In every other case, code 0
                    // ends the spinner without a query.
                    if (chatState == 0) {
                        if (messageAdapter.getCount() > 0) {
                            DTLog.i("MessageChatActivity", "mPullToRefreshListView OnRefreshListener");
                            DTMessage msg0 = (DTMessage) messageAdapter.getItem(0);
                            if (msg0 == null || msg0.getMsgType() == MessageChatListAdapter.TYPE_LOAD_MORE_HEADER) {
                                loadMessages(false);
                            } else {
                                loadHandler.sendEmptyMessage(0);
                                DTLog.i("MessageChatActivity", "mPullToRefreshListView OnRefreshListener send empty message");
                            }
                        } else {
                            loadMessages(false);
                        }
                    } else {
                        loadHandler.sendEmptyMessage(0);
                    }
                }
            });
        }

        if (this.messageAdapter == null) {
            this.messageAdapter = new MessageChatListAdapter(this, ChatMessageManager.getInstance().getSortedMessages(), curMessageId);
            DTLog.i("MessageChatActivity", "adapter's size is " + this.messageAdapter.getCount());
            this.listView.setAdapter(this.messageAdapter);
            updateMenuButtonState();
        }

        // When the value has changed since the last call, the visible rows are rebound and the
        // stored value is updated, so the next call skips this.
        if (this.savedScrollPosition != ChatMessageManager.normalTextSize) {
            refreshVisibleItems();

            this.savedScrollPosition = ChatMessageManager.normalTextSize;
        }

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Releasing a touch more than 15 dp above the bottom hides the keyboard and runs
                // openMenu. With density 2 the offset is 30 px: in an 800 px list, y 790 leaves 10
                // px and nothing happens, while y 500 leaves 300 px and triggers it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int touchY = (int) event.getY();
                    int listviewHeight = listView.getHeight();
                    int clickViewHeight = listviewHeight - touchY;
                    int offset = (int) (getResources().getDisplayMetrics().density * 15.0F);

                    if (!isTouchScrolling && clickViewHeight > offset) {
                        hideKeyboard(true);
                        openMenu();
                    }
                    isTouchScrolling = false;
                }
                // Returning false lets the list handle the touch and keep scrolling.
                return false;
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapter, View itemView, final int position, long l) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_secretary",
                        "secretary_delete_msg", null, 0L);
                SimpleDialogs.showTwoBtnDialog(MessageChatActivity.this, getString(StringResources.sky_alert_delete_msg), "", getString(StringResources.sky_ok), new SimpleDialogs.ButtonListener() {
                            @Override
                            public void onClick2(DialogInterface dialog,
                                                      int which) {
                                dialog.dismiss();
                                // The long-pressed position is added to the selection, and
                                // onClickForEditDelete deletes it through the selected-positions
                                // path when the adapter is not in select-all mode.
                                messageAdapter.getSelectedPositions().add(position);
                                onClickForEditDelete();
                            }
                        }, MessageChatActivity.this.getString(StringResources.cancel), new SimpleDialogs.ButtonListener() {
                            @Override
                            public void onClick2(DialogInterface dialog,
                                                      int which) {
                                dialog.dismiss();
                            }
                        });
                return false;
            }
        });
    }

    /**
     * Proceeds only when the menu's right margin is already 0. MenuSlideTimer then receives open
     * true with a start margin of 0, which sets isOpening to false, so the menu slides back out.
     */
    public void openMenu() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        if (params.rightMargin != 0) {
            return;
        }
        animateMenu(true);
    }

    /**
     * Refuses to start while a slide is still running, inflates the menu on first use, and starts
     * a new MenuSlideTimer from the current right margin.
     */
    public final void animateMenu(boolean open) {
        if (!isMenuAnimationDone) {
            return;
        }

        if (menuView == null) {
            inflateMenuLayout();
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
        MenuSlideTimer menuSlideTimer = new MenuSlideTimer(params.rightMargin, open);
        menuSlideTimer.start();
    }

    /**
     * A Timer whose task fires every 10 ms and posts to a main-looper handler, which moves the
     * menu margin and the left panel's x by 25 px per tick in opposite directions. When the margin
     * passes its end value it is clamped, the timer is cancelled, isMenuAnimationDone is set, and
     * the intercept layout's slider flags are swapped.
     */
    public class MenuSlideTimer extends Timer {
        public boolean isOpening;
        public final float menuWidth;
        public final float slideStep = 25.0F;
        public Handler slideHandler;
        public TimerTask slideTask;

        public MenuSlideTimer(float startMargin, boolean open) {
            // Uses the same resource as the closed right margin in createMenuLayout, so this is
            // the end value when closing.
            this.menuWidth = resources.getDimension(DimenRes.negative_chat_menu_layout_width);
            this.isOpening = true;
            this.slideHandler = new Handler(MessageChatActivity.this.getMainLooper()) {
                @Override
                public void handleMessage(Message message) {
                    FrameLayout.LayoutParams menuParams;
                    AbsoluteLayout.LayoutParams leftParams;
                    menuParams = (FrameLayout.LayoutParams) menuLayout.getLayoutParams();
                    leftParams = (AbsoluteLayout.LayoutParams) superLeftLayout.getLayoutParams();
                    if (isOpening) {
                        // slide in menu, slide out appwall
                        menuParams.rightMargin = ((int) (menuParams.rightMargin + 25.0F));
                        leftParams.x = ((int) (leftParams.x + -25.0F));
                        // Opening adds 25 px per tick until the margin exceeds 0. If menuWidth
                        // were -250 px, ten ticks would reach 0 exactly and the eleventh would
                        // reach 25, which is clamped to 0 with the left panel at x = menuWidth.
                        if (menuParams.rightMargin > 0) {
                            menuParams.rightMargin = 0;
                            leftParams.x = ((int) menuWidth);
                            MenuSlideTimer.this.cancel();
                            isMenuAnimationDone = true;

                            interceptLayout.setSliderToLeft(false);
                            interceptLayout.setSliderToRight(true);
                        }
                    } else {
                        // slide out menu, slide in appwall
                        menuParams.rightMargin = ((int) (menuParams.rightMargin + -25.0F));
                        leftParams.x = ((int) (leftParams.x + 25.0F));
                        // Closing subtracts 25 px per tick until the margin drops below menuWidth,
                        // then clamps it there and puts the left panel back at x = 0.
                        if (menuParams.rightMargin < menuWidth) {
                            menuParams.rightMargin = ((int) menuWidth);
                            leftParams.x = 0;
                            MenuSlideTimer.this.cancel();
                            isMenuAnimationDone = true;

                            interceptLayout.setSliderToLeft(true);
                            interceptLayout.setSliderToRight(false);
                        }
                    }
                    menuLayout.setLayoutParams(menuParams);
                    superLeftLayout.setLayoutParams(leftParams);
                }
            };

            // With open true, a non-zero start margin opens the menu and 0 closes it. With open
            // false, the nearer end wins: for menuWidth -250 the midpoint is -125, so -100 opens
            // and -200 closes.
            if (open) {
                if (startMargin != 0) {
                    this.isOpening = true;
                } else {
                    this.isOpening = false;
                }
            } else if (startMargin >= this.menuWidth / 2.0F) {
                this.isOpening = true;
            } else {
                this.isOpening = false;
            }

            this.slideTask = new TimerTask() {
                @Override
                public void run() {
                    slideHandler.sendEmptyMessage(0);
                }
            };
        }

        public void start() {
            // The first tick runs at once, then every 10 ms. isMenuAnimationDone turns false, so
            // animateMenu rejects another slide until the clamp sets it back.
            schedule(this.slideTask, 0L, 10L);
            isMenuAnimationDone = false;
        }
    }

    /**
     * Consumes the new-message badge as rows come into view, pages forward after a jump to a
     * message, and switches transcript mode when the list stops at the bottom.
     */
    public class ChatListScrollListener implements AbsListView.OnScrollListener {

        public ChatListScrollListener() {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            DTLog.d("MessageChatActivity", "onScroll firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount + ", totalItemCount = " + totalItemCount);
            if (newChatUnreadView.getVisibility() == View.VISIBLE) {
                DTLog.d("MessageChatActivity", "onScroll newChatUnreadCount = " + newChatUnreadCount);
                // listen to unread view when visible
                totalItemCount = messageAdapter.getMessageCount();
                // The total is taken as the adapter's message count so it can be compared with the
                // visible range plus the pending badge count.
                int allVisibleItemCount = firstVisibleItem + visibleItemCount + newChatUnreadCount - 1;
                // Show new message when all messages in Listview
                if (allVisibleItemCount >= totalItemCount) {
                    // Each callback that meets the condition removes one badge entry: first 10,
                    // visible 5 and 3 unread give 17, so a total of 17 lowers the count to 2 and
                    // drops the head of unreadQueue.
                    newChatUnreadCount--;
                    unreadQueue.poll();
                    if (newChatUnreadCount <= 0) {
                        newChatUnreadCount = 0;
                        newChatUnreadView.setVisibility(View.GONE);
                    }
                    newChatUnreadView.setText(String.valueOf(newChatUnreadCount));
                }
            }

            // Only screens opened at a given message page forward. totalItemCount may have been
            // replaced by the message count above. When the last row is visible and no forward
            // load is pending, the row's sql id is compared with ChatUtil.getDbMessageCount; if it
            // is smaller, isLoadMoreAfter is set and loadMessages runs.
            if (curMessageId >= 0 && chatState == 0) {
                int lastVisibleItem = listView.getLastVisiblePosition();
                if (lastVisibleItem + 1 == totalItemCount) {
                    if (!isLoadMoreAfter && totalItemCount > 0) {
                        DTMessage dbMessage = (DTMessage) messageAdapter.getItem(lastVisibleItem);
                        // check whether the database holds more messages
                        if (dbMessage.getMsgSqlId() < ChatUtil.getDbMessageCount(dbMessage.getConversationId())) {
                            isLoadMoreAfter = true;
                            loadMessages(false);
                        }
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // In the idle state, the first row's top offset is stored as lastScrolledItemTop.
            if (scrollState == 0) {
                // AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                if (view.getChildAt(0) != null) {
                    lastScrolledItemTop = view.getChildAt(0).getTop();
                    DTLog.d("MessageChatActivity", "onScrollStateChanged mLastScrolledItemToTop = " + lastScrolledItemTop);
                }

                int lastVisibleItemIndex = listView.getLastVisiblePosition();
                View lastVisibleItem =
                        listView.getChildAt(lastVisibleItemIndex - listView.getFirstVisiblePosition());
                if (lastVisibleItem != null) {
                    boolean isBottom = listView.getHeight() >= lastVisibleItem.getBottom();
                    // When the last row is fully visible: pending badge entries disable transcript
                    // mode and refresh the adapter with keep-position off. With no badge entries,
                    // transcript mode scrolls to new rows automatically.
                    if (lastVisibleItemIndex == listView.getCount() - 1 && isBottom) {
                        // show new unread when scrolling at bottom
                        if (newChatUnreadCount > 0) {
                            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                            // refresh list data
                            messageAdapter.setKeepPosition(false);
                            messageAdapter.notifyDataSetChanged();
                            updateMenuButtonState();
                        } else {
                            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                        }
                    }
                }
            }
        }
    }
}
