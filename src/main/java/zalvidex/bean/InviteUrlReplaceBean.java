package zalvidex.bean;

/**
 * The inviteUrlReplace section of the server config, kept in SkyAppInfo. Nothing reads its
 * contents, so it declares no fields.
 */
public class InviteUrlReplaceBean {
}
