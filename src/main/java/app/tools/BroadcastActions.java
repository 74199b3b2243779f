/*
 * Defines the action names the app's components use to broadcast and receive events, each built by
 * appending a fixed suffix to the installed package name. All fields are static and derive from
 * packageName, so they are computed once, during class initialisation, from the DTApplication
 * instance. A sender and a receiver match only when both use the same constant, because the
 * suffixes differ in form: some carry an ".action." segment and some do not. The four upper-case
 * names at the end reuse three existing actions under other names and add one new action.
 */
package app.tools;

import me.elrania.app.im.manager.DTApplication;

public class BroadcastActions {
	/**
	 * Read once when the class loads, and every constant below is prefixed with it: for a package
	 * "a.b" the next field is "a.b.action.refresh_contact_complete".
	 */
	public static final String packageName = DTApplication.getInstance().getPackageName(); //获取包名
	public final static String refreshContactCompleteAction = packageName + ".action.refresh_contact_complete";	// 本地通讯录读取完毕
	public final static String refreshElraniaCompleteAction = packageName + ".action.refresh_elrania_complete";	// Dingtone通讯录读取完毕
	public final static String changeNickCompleteAction = packageName + ".action.change_nick_complete";	// 修改昵称
	public final static String deleteFriendRelationCompleteAction = packageName + ".action.delete_friend_relation_complete";	// 删除好友关系完成
	public final static String deleteFriendRelationMessageReceivedAction = packageName + ".action.delete_friend_relation_message_received";	// 收到对方用户被删除消息
	public final static String refreshGroupCompleteAction = packageName + ".action.refresh_group_complete";	// 本地群组读取完毕
	public final static String appConnectingAction = packageName + ".action.app_connecting"; // 主页面开始连接
	public final static String appConnectFailedAction = packageName + ".action.app_connectfailed"; // 主页面连接失败
	public final static String appConnectedWithServerAction = packageName + ".action.app_connectedwithserver"; // 主页面连接成功
	public final static String appLogingAction = packageName + ".action.app_loging"; // 主页面登录中
	public final static String appDisconnectedAction = packageName + ".action.app_disconnected"; // 主页面与XMPP断开连接
	public final static String loginSuccessAction = packageName + ".action.longin_success"; // 登录成功
	/**
	 * This suffix and the next one omit the ".action." segment, giving for example
	 * "a.b.get_private_number_list". A receiver must use these constants rather than assume the
	 * common pattern.
	 */
	public final static String getPrivateNumberListAction = packageName + ".get_private_number_list"; // 获取号码列表
	public final static String savePrivateNumberSettingFailedAction = packageName + ".save_private_number_setting_failed"; // 保存号码设置失败
	public final static String refreshUnreadNumAction = packageName + ".action.refresh_unread_num"; //刷新未读消息数目
    /**
     * This is a different string from appDisconnectedAction, so a receiver registered for one does
     * not get broadcasts sent with the other.
     */
    public final static String xmppDisconnectAction = packageName + ".xmpp_disconnect";
	public final static String appEnterBackgroundAction = packageName + ".action.appenterbackground";
	public final static String acceptYourInviteAction = packageName + ".accept.your.invite"; //接收了你的邀请，客户端直接进入会话界面
	public final static String acceptYourInviteFailedAction = packageName + ".accept.your.invite.failed";    //接收了你的邀请，本地处理失败
	public final static String refreshChatSendContactAction = packageName + ".refresh.chat_send_contact";    //会话界面发送了一张名片消息
	public final static String refreshConversationMemberChangedAction = packageName + ".refresh.conversation_member_changed";    //群组会话成员变化
	public final static String getBalanceAction = packageName + ".get_balance";	// 获取余额成功
	public final static String readBillingDbFinishAction = packageName + ".read.billing.db.finish";	//读取充值信息DB完毕
	public final static String refreshGroupConversationStateAction = packageName + ".refresh.group.conversation.state";	//解散群组会话状态变化
	public final static String userIdAction = packageName + ".userId";	//解散群组会话UserId
	public final static String refreshConversationVoicemailDownloadOkAction = packageName + ".refresh.conversation.voicemail_download_ok";    //语音留言语音数据就绪
	public final static String refreshConversationVoicemailPlayProgressAction = packageName + ".refresh.conversation.voicemail.play_progress";    //语音留言语音播放进度
	public final static String refreshLorviLorAction = packageName + ".refresh.lorvilor";	//offerwall
	public final static String updateClickedOfferAction = packageName + ".updateClickedOffer";	//offerwall
	public final static String lorviLorLoadDataCompletedAction = packageName + ".lorvilor.loaddata.completed";	//lorvilor is ready
    public final static String networkChangedToWifiAction = packageName + ".network_changed_to_wifi";    //network changed

	public final static String bindEmailChangeAction = packageName + ".bind.email.change";  //bind email

	public final static String hopNumberChangedAction = packageName + ".hop_number_changed";  //hop number changed

	/**
	 * Names the get-credits screen registers for: the super offer wall was refreshed, the credit
	 * balance arrived, the login succeeded (the same actions as refreshLorviLorAction,
	 * getBalanceAction and loginSuccessAction), and the credits changed.
	 */
	public final static String SUPER_OFFER_WALL_UPDATED = refreshLorviLorAction;
	/**
	 * Same string as getBalanceAction, so a broadcast sent under either name reaches receivers
	 * registered under the other. The same holds for the next line and loginSuccessAction.
	 */
	public final static String GET_BALANCE_SUCCESS = getBalanceAction;
	public final static String APP_LOGIN_SUCCESS = loginSuccessAction;
	/**
	 * The only one of these four names that adds a new action string rather than aliasing an
	 * earlier one.
	 */
	public final static String CREDITS_CHANGED = packageName + ".action.credits_changed";
}
