package zalvidex.bean;

/**
 * The appsFlyer section of the server config (ConfigBean.appsFlyer). Nothing reads its contents,
 * so it declares no fields.
 */
public class AppsFlyerBean {
}
