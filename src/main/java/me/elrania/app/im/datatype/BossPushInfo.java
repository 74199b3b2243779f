/*
 * Holds one push message as plain data. The KEY_ constants name the JSON fields the values travel
 * under, and the int constants list the allowed values for schemaType, showType and showStyle.
 * Fields are public and mutable, and they keep the Java defaults of 0 or null until assigned.
 */
package me.elrania.app.im.datatype;

import java.util.ArrayList;

public class BossPushInfo {
    public static final String KEY_META_ACTION = "ac";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SUMMARY = "summary";
    public static final String KEY_LIFETIME = "lifeTime";
    public static final String KEY_PUSH_CONTENT = "pushContent";
    public static final String KEY_PRIORITY = "priority";
    public static final String KEY_CHANNEL = "channel";
    public static final String KEY_ADTYPE = "adtype";
    public static final String KEY_SCHEMA = "schema";
    public static final String KEY_BODY = "body";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_SCHEMA_TYPE = "schemaType";
    public static final String KEY_DETAILED_DESCRIPTION_URL = "detailedDescriptionURL";
    public static final String KEY_SHORT_DESCRIPTION = "shortDescription";
    public static final String KEY_LONG_DESCRIPTION = "longDescription";
    public static final String KEY_DISCOUNT = "discount";
    public static final String KEY_BONUS = "bonus";
    public static final String KEY_EXPIRE = "expire";
    public static final String KEY_COUPONID = "couponId";
    public static final String KEY_PRODUCT_ID = "productId";
    public static final String KEY_CREDITS_BONUS = "creditsBonus";
    public static final String KEY_SHORT_DESCHEIGHT = "shortDescheight";
    public static final String KEY_SHORT_DESCWIDTH = "shortDescWidth";
    public static final String KEY_LONG_DESCHEIGHT = "longDescheight";
    public static final String KEY_LONG_DESCWIDTH = "longDescWidth";
    public static final String KEY_SHOW_TYPE = "showType";
    public static final String KEY_SHOW_STYLE = "showStyle";
    public static final String KEY_DISPLAY = "display";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ACTION_NAME = "actionName";
    public static final String KEY_URL = "url";
    public static final String KEY_VERSION_CODE = "vc";//版本号
    public static final String KEY_VERSION_NAME = "vn";//版本名
    public static final String KEY_UPDATE_URL = "l";//更新地址
    public static final String KEY_BONUS_PRODUCT_LIST = "bonusProductList";
    public static final String KEY_COUPON = "coupon";

    // inapplink start
    public static final String KEY_INAPPLINK = "inapplink";
    /**
     * Opening and closing markers that enclose an inapplink section, used as a pair.
     */
    public static final String KEY_INAPPLINK_PREFIX = "<inapplink>";
    public static final String KEY_INAPPLINK_SUFFIX = "</inapplink>";
    // inapplink end

    //=========== 具体type中的值
    /** 下载卡券直接购买 */
    public static final int SCHEMATYPE_NORMAL = 1;
    /** 下载卡券免费赠送 */
    public static final int SCHEMATYPE_COUPON = 3;
    /** 进入一个界面，来显示卡券信息 */
    public static final int SCHEMATYPE_ADVANCED = 4;
    /** 什么都没有，只有一段简单的语句做智能推荐 */
    public static final int SCHEMATYPE_TIPS = 5;

    /** 普通的notification或提示信息*/
  	public static final int SHOW_TYPE_NOTIFICATION = 0;
    /** 打开特微的卖力界面 */
  	public static final int SHOW_TYPE_SALES = 1;
    /** 打开一个带有信息的界面 */
  	public static final int SHOW_TYPE_ACTIVITY = 2;
    /** 打开一个用户中心的礼品卡 */
  	public static final int SHOW_TYPE_GIFT = 3;

    /** 卡券的显示样式：对话框 */
    public static final int SHOW_STYLE_DIALOG = 4;


    public String pushContent;
    public int type;
    public int channel;
    /**
     * Stored under KEY_ADTYPE, whose key is all lowercase "adtype" while the field is adType.
     */
    public int adType;
    public String schema;
    public String title;
    public String summary;
    // inapplink的msgId
    public String msgTitle;
    // inapplink的meta
    public String msgMeta;

    /**
     * Takes one of the SCHEMATYPE_ values 1, 3, 4 or 5; no constant is defined for 2.
     */
    public int schemaType;
    public String detailedDescriptionURL;
    public String shortDescription;
    public String longDescription;
    public int discount;
    public long expire;
    public long couponId;
    public int priority;
    /**
     * List of product id and bonus pairs; it is null until assigned, so check it before iterating.
     */
    public ArrayList<CreditsBonusInfo> creditsBonus;
    /**
     * The key strings keep this casing: "shortDescheight" has a lowercase h but "shortDescWidth"
     * has a capital W, and the long description pair follows the same pattern.
     */
    public int shortDescheight;
    public int shortDescWidth;
    public int longDescheight;
    public int longDescWidth;
    /**
     * Takes a SHOW_TYPE_ value from 0 to 3, where 0 is the notification case.
     */
    public int showType;
    /**
     * The only style constant defined is SHOW_STYLE_DIALOG, 4, which lies outside the 0 to 3
     * showType range.
     */
    public int showStyle;
    public String display;
    public int action;
    public String url;
    public String actionName;
    public long lifeTime;
    
    /**
     * Kept as a raw string, unlike creditsBonus, which is a typed list.
     */
    public String bonusProductList;

    /**
     * One bonus entry: the product it applies to and the bonus amount, matching KEY_PRODUCT_ID and
     * KEY_BONUS.
     */
    public static class CreditsBonusInfo {
        public String productId;
        public int bonus;
    }
};
