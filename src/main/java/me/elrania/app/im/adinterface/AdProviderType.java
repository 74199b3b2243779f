/*
 * Maps integer ad-provider and offer codes to text labels and to two yes/no categories. The codes
 * are plain static final int constants, not an enum, so any int can reach the methods. Unknown
 * values fall through to defaults rather than failing. Two label methods turn a code into text and
 * return the code's decimal digits when no case matches. Two predicates classify a code as native
 * or as a LorviLor offer. The class holds no instance state.
 */
package me.elrania.app.im.adinterface;

/**
 * Constants must stay distinct, because getAdNameForGALabel and getName use them as case labels
 * and Java rejects duplicate labels in one switch at compile time. Values are not kept in numeric
 * order (33 sits beside 22 and 24, and 36 beside 1239), so scan the whole list before picking a
 * new number.
 */
public class AdProviderType {

	/**
	 * Code 0 gets the label "none" from both label methods and makes isLorviLorOffer return false.
	 */
	public final static int AD_PROVIDER_TYPE_NONE = 0;
	
	public final static int AD_PROVIDER_TYPE_TAPJOY = 1;
	public final static int AD_PROVIDER_TYPE_SPONSORPAY = 2;
	public final static int AD_PROVIDER_TYPE_FLURRY = 3;
	public final static int AD_PROVIDER_TYPE_ADCOLONY = 4;
	public final static int AD_PROVIDER_TYPE_AARKI = 5;
	public final static int AD_PROVIDER_TYPE_SUPERSONIC = 6;
	
	public final static int AD_PROVIDER_TYPE_YUME = 7;
	public final static int AD_PROVIDER_TYPE_NATIVEX = 8;
	
	/**
	 * Neither switch has a case for 11, so both label methods return "11"; isLorviLorOffer(11) is
	 * false.
	 */
	public final static int AD_PROVIDER_TYPE_WAPS = 11;
	
	public final static int AD_PROVIDER_TYPE_YOUMI = 12;
	public final static int AD_PROVIDER_TYPE_LIMEI = 13;
	
	public final static int AD_PROVIDER_TYPE_DUOMEN = 14;
	public final static int AD_PROVIDER_TYPE_DIANLE = 15;
	
	public final static int AD_PROVIDER_TYPE_MEDIABRIX = 17;
	public final static int AD_PROVIDER_TYPE_GROW = 18;
	
	public final static int AD_PROVIDER_TYPE_GDT = 20;
	public final static int AD_PROVIDER_TYPE_INMOBI = 21;
	public final static int AD_PROVIDER_TYPE_FLURRY_NATIVE = 22;
	/**
	 * Value 33 is out of sequence with its neighbours. It still has its own label case in both
	 * switches, and isLorviLorOffer excludes it.
	 */
	public final static int AD_PROVIDER_TYPE_FLURRY_NATIVE_VIDEO = 33;
	public final static int AD_PROVIDER_TYPE_INMOBI_REWARD = 24;
	public final static int AD_PROVIDER_TYPE_PUBNATIVE = 27;
	
	public final static int AD_PROVIDER_TYPE_ADMOB = 28;
	public final static int AD_PROVIDER_TYPE_ADMOB_NATIVE = 34;
	
	public final static int AD_PROVIDER_TYPE_DRARATIX = 31;
	public final static int AD_PROVIDER_TYPE_TREMOR = 32;

	public final static int AD_PROVIDER_TYPE_APP_NEXT = 38;
	public final static int AD_PROVIDER_TYPE_PERS_LY = 40;
	public final static int AD_PROVIDER_TYPE_PEANUTLABS = 41;
	public final static int AD_PROVIDER_TYPE_TAPRESEARCH = 42;
	public final static int AD_PROVIDER_TYPE_POLLFISH = 43;
	public final static int AD_PROVIDER_TYPE_SMAATO = 44;
	public final static int AD_PROVIDER_TYPE_APPNEXT_VIDEO = 45;
	
	public final static int AD_PROVIDER_TYPE_FB_NATIVE = 39;
	
	public final static int AD_PROVIDER_TYPE_MOTIVE = 46;
	public final static int AD_PROVIDER_TYPE_MOTIVE_VIDEO = 47;
	public final static int AD_PROVIDER_TYPE_APPOW_MOTIVE = 48;
	public final static int AD_PROVIDER_TYPE_HYPR_VIDEO = 49;
	
	
	/**
	 * Codes 51 to 55 have no descriptive name. The switches map 51–54 to their own digits, and 55
	 * has no case, so it reaches default and yields the same kind of string, "55".
	 */
	public final static int AD_PROVIDER_TYPE_51 = 51;
	public final static int AD_PROVIDER_TYPE_52 = 52;
	public final static int AD_PROVIDER_TYPE_53 = 53;
	public final static int AD_PROVIDER_TYPE_54 = 54;
	public final static int AD_PROVIDER_TYPE_55 = 55;
	
	
	/**
	 * Most codes from 110 upward have no label case. Only 133 has one in both methods, and 112 has
	 * one only in getName, so 120, for example, labels as "120".
	 */
	public final static int AD_PROVIDER_TYPE_MOPUB_REWARDEDVIDEO = 110;
	public final static int AD_PROVIDER_TYPE_MOPUB_INTERSTITIAL = 111;
	public final static int AD_PROVIDER_TYPE_MOPUB_NATIVE = 112;
	public final static int AD_PROVIDER_TYPE_AOL_INTERSITIAL = 113;
	public final static int AD_PROVIDER_TYPE_AOL_VIDEO = 114;
	public final static int AD_PROVIDER_TYPE_MEDIABRIX_INTERSTITIAL = 116;
	public final static int AD_PROVIDER_TYPE_MEDIABRIX_REWARDEDVIDEO = 117;
	public final static int AD_PROVIDER_TYPE_ADMOB_REWARDEDVIDEO = 118;
	
	public final static int AD_PROVIDER_TYPE_VUNGLE_VIDEO = 120;
	
	public final static int AD_PROVIDER_TYPE_AMAZON = 133;
	
	public final static int AD_PROVIDER_TYPE_VUNGLE_INTERSTITIAL = 130;
	
	public final static int AD_PROVIDER_TYPE_APPONBOARD = 128;
	public final static int AD_PROVIDER_TYPE_FYBER = 129;

	/**
	 * The four-digit codes share one int space with the smaller ones. 1231 and 1235–1239 have no
	 * label case and come out as their digits.
	 */
	public final static int AD_PROVIDER_TYPE_CHARTBOOST_INTERSTITIAL = 1235;//1235, use chartboost
	public final static int AD_PROVIDER_TYPE_FACEBOOK_INTERSTITIAL = 1236;//1236, use facebook
	public final static int AD_PROVIDER_TYPE_FACEBOOK_VIDEO = 1237;//1237, use facebook
	public final static int AD_PROVIDER_TYPE_ADCOLONY_INTERSTITIAL = 1238;//1238, use adcolony
	public final static int AD_PROVIDER_TYPE_APPLOVIN_INTERSTITIAL = 1239;//1239, use applovin
	public final static int AD_PROVIDER_TYPE_APPLOVIN_VIDEO = 36;//36, use Applovin
	public final static int AD_PROVIDER_TYPE_AMAZON_INTERSTITIAL = 1231;//1231, use amazon
	public final static int AD_PROVIDER_TYPE_MOPUB_BANNER = 1501;//1501, use mopub
	
	/**
	 * 1001, 1003 and AD_REWARD_CLICK_NATIVE (1002, further down) form one consecutive run split
	 * across the class.
	 */
	public final static int AD_PROVIDER_TYPE_MSOWTIP = 1001;
	public final static int AD_PROVIDER_TYPE_NATIVE_OFFER = 1003;
	
	public final static int AD_PROVIDER_TYPE_MNATIVEINTERSTITIAL = 999;
	public final static int AD_PROVIDER_TYPE_APP_OFFER_WALL_NATIVE = 97;//97, Native offer wall offer

	public final static int AD_PROVIDER_TYPE_INTERSTITIAL = 98;//98, interstitial ad
	/**
	 * isLorviLorOffer(99) returns true, since 99 is not among the codes it excludes.
	 */
	public final static int AD_PROVIDER_TYPE_LORVILOR = 99;//99,super offer wall offer
	public final static int AD_PROVIDER_TYPE_GIANTOFFERWALL = 100;//100,giant offer wall offer
	
	public final static int AD_PROVIDER_TYPE_INHOUSE = 101;
	public final static int AD_PROVIDER_TYPE_LOCATION = 102;
	public final static int AD_PROVIDER_TYPE_PROMOTION = 103;
	
	/**
	 * These carry the AD_OFFER_ID prefix but use the same number space as the provider types,
	 * directly after 101–103. None has a label case, so 105 labels as "105".
	 */
	public final static int AD_PROVIDER_VIDEO_AFTER_INTERSTITIAL = 104;
	public final static int AD_OFFER_ID_ZALVIDEX_NEW_VERSION = 105;
	public final static int AD_OFFER_ID_GODAP = 106;
	public final static int AD_OFFER_ID_ZALVIDEX = 107;

	
	public final static int AD_PROVIDER_TYPE_VIDEO_FOR_AD_VPN = 998;
	
	
	public final static int AD_REWARD_CLICK_NATIVE = 1002;
	
	/**
	 * 5002 is the largest code. Neither switch has a case for it, so it labels as "5002", and
	 * isLorviLorOffer(5002) returns true.
	 */
	public static final int AD_PROVIDER_TYPE_REWARD_FLURRY = 5002;
	
	/**
	 * Returns a fixed word for each listed code and otherwise the decimal string of providerType
	 * built by concatenation: 98 gives "INTERSTITIAL", 11 gives "11" and -1 gives "-1". It never
	 * returns null. The empty initial value never survives, because every branch, default
	 * included, assigns label. Unlike getName, this method joins the words of the labels for 22,
	 * 33 and 34, and it has no case for 112 or 48, so those return "112" and "48".
	 */
	public static String getAdNameForGALabel(int providerType) {
		String label = "";
		switch(providerType) {
		case AD_PROVIDER_TYPE_NONE:
			label = "none";
			break;
		case AD_PROVIDER_TYPE_TAPJOY:
			label = "Tapjoy";
			break;
		case AD_PROVIDER_TYPE_SPONSORPAY:
			label = "Sponsorpay";
			break;
		case AD_PROVIDER_TYPE_FLURRY:
			label = "Flurry";
			break;
		case AD_PROVIDER_TYPE_ADCOLONY:
			label = "Adcolony";
			break;
		case AD_PROVIDER_TYPE_AARKI:
			label = "Aarki";
			break;
		case AD_PROVIDER_TYPE_SUPERSONIC:
			label = "Supersonic";
			break;
		case AD_PROVIDER_TYPE_NATIVEX:
			label = "NativeX";
			break;
		case AD_PROVIDER_TYPE_MEDIABRIX:
			label = "Mediabrix";
			break;
		case AD_PROVIDER_TYPE_YOUMI:
			label = "Youmi";
			break;
		case AD_PROVIDER_TYPE_FLURRY_NATIVE:
			label = "FlurryNative";
			break;
		case AD_PROVIDER_TYPE_FLURRY_NATIVE_VIDEO:
			label = "FlurryNativeVideo";
			break;
		case AD_PROVIDER_TYPE_TREMOR:
			label = "Tremor";
			break;
		case AD_PROVIDER_TYPE_ADMOB:
			label = "Admob";
			break;
		case AD_PROVIDER_TYPE_ADMOB_NATIVE:
			label = "AdmobNative";
			break;
		case AD_PROVIDER_TYPE_DRARATIX:
			label = "DraraTix";
			break;
		case AD_PROVIDER_TYPE_APPLOVIN_VIDEO:
			label = "Applovin";
			break;
		case AD_PROVIDER_TYPE_APP_NEXT:
			label = "AppNext";
			break;
		case AD_PROVIDER_TYPE_FB_NATIVE:
			label = "FacebookNative";
			break;
		case AD_PROVIDER_TYPE_PUBNATIVE:
			label = "Pubnative";
			break;
		case AD_PROVIDER_TYPE_SMAATO:
			label = "Smaato";
			break;
		case AD_PROVIDER_TYPE_APPNEXT_VIDEO:
			label = "AppNextVideo";
			break;
		case AD_PROVIDER_TYPE_AMAZON:
			label = "Amazon";
			break;
		case AD_PROVIDER_TYPE_INTERSTITIAL:
			label = "INTERSTITIAL";
			break;
		case AD_PROVIDER_TYPE_LORVILOR:
			label = "LORVILOR";
			break;
		case AD_PROVIDER_TYPE_GIANTOFFERWALL:
			label = "GIANTOFFERWALL";
			break;	
		// These cases produce the same digits the default branch would, so 51–54 label exactly as
		// the uncased 55 does.
		case AD_PROVIDER_TYPE_51:
			label = "51";
			break;	
		case AD_PROVIDER_TYPE_52:
			label = "52";
			break;	
		case AD_PROVIDER_TYPE_53:
			label = "53";
			break;	
		case AD_PROVIDER_TYPE_54:
			label = "54";
			break;	
		default:
			label = providerType + "";
			break;	
		}
		
		return label;
	}
	
	
	
	
	/**
	 * Follows the same switch-with-digit-fallback pattern as getAdNameForGALabel, with two extra
	 * cases (112 and 48). It also uses space-separated labels for 22, 33 and 34. Callers that
	 * compare labels from both methods must not assume the two methods return equal strings.
	 */
	public static String getName(int providerType) {
		String label = "";
		switch(providerType) {
		case AD_PROVIDER_TYPE_NONE:
			label = "none";
			break;
		case AD_PROVIDER_TYPE_TAPJOY:
			label = "Tapjoy";
			break;
		case AD_PROVIDER_TYPE_SPONSORPAY:
			label = "Sponsorpay";
			break;
		case AD_PROVIDER_TYPE_FLURRY:
			label = "Flurry";
			break;
		case AD_PROVIDER_TYPE_ADCOLONY:
			label = "Adcolony";
			break;
		case AD_PROVIDER_TYPE_AARKI:
			label = "Aarki";
			break;
		case AD_PROVIDER_TYPE_SUPERSONIC:
			label = "Supersonic";
			break;
		case AD_PROVIDER_TYPE_NATIVEX:
			label = "NativeX";
			break;
		case AD_PROVIDER_TYPE_MEDIABRIX:
			label = "Mediabrix";
			break;
		case AD_PROVIDER_TYPE_YOUMI:
			label = "Youmi";
			break;
		case AD_PROVIDER_TYPE_FLURRY_NATIVE:
			label = "Flurry native";
			break;
		case AD_PROVIDER_TYPE_FLURRY_NATIVE_VIDEO:
			label = "Flurry Native Video";
			break;
		case AD_PROVIDER_TYPE_TREMOR:
			label = "Tremor";
			break;
		case AD_PROVIDER_TYPE_ADMOB:
			label = "Admob";
			break;
		case AD_PROVIDER_TYPE_ADMOB_NATIVE:
			label = "Admob Native";
			break;
		case AD_PROVIDER_TYPE_DRARATIX:
			label = "DraraTix";
			break;
		case AD_PROVIDER_TYPE_APPLOVIN_VIDEO:
			label = "Applovin";
			break;
		case AD_PROVIDER_TYPE_APP_NEXT:
			label = "AppNext";
			break;
		case AD_PROVIDER_TYPE_FB_NATIVE:
			label = "FacebookNative";
			break;
		case AD_PROVIDER_TYPE_PUBNATIVE:
			label = "Pubnative";
			break;
		case AD_PROVIDER_TYPE_SMAATO:
			label = "Smaato";
			break;
		case AD_PROVIDER_TYPE_MOPUB_NATIVE:
			label = "MopubNative";
			break;
		case AD_PROVIDER_TYPE_APPNEXT_VIDEO:
			label = "AppNextVideo";
			break;
		case AD_PROVIDER_TYPE_AMAZON:
			label = "Amazon";
			break;
		case AD_PROVIDER_TYPE_INTERSTITIAL:
			label = "INTERSTITIAL";
			break;
		case AD_PROVIDER_TYPE_LORVILOR:
			label = "LORVILOR";
			break;
		case AD_PROVIDER_TYPE_GIANTOFFERWALL:
			label = "GIANTOFFERWALL";
			break;
		// Code 48 is the only code from 46 to 48 with a case here; 46 and 47 fall to default and
		// return "46" and "47".
		case AD_PROVIDER_TYPE_APPOW_MOTIVE:
			label = "Motive";
			break;
		case AD_PROVIDER_TYPE_51:
			label = "51";
			break;	
		case AD_PROVIDER_TYPE_52:
			label = "52";
			break;	
		case AD_PROVIDER_TYPE_53:
			label = "53";
			break;	
		case AD_PROVIDER_TYPE_54:
			label = "54";
			break;	
		default:
			label = providerType + "";
			break;	
		}
		
		return label;
	}
	
	/**
	 * True only for 22, 34, 39 and 112. The native-video code 33 is not included, so
	 * isNativeAd(33) is false, as it is for any unlisted int.
	 */
	public static boolean isNativeAd(int providerType) {
		if((providerType == AD_PROVIDER_TYPE_FLURRY_NATIVE) || 
				(providerType == AD_PROVIDER_TYPE_ADMOB_NATIVE) || (providerType == AD_PROVIDER_TYPE_FB_NATIVE)
				|| providerType == AD_PROVIDER_TYPE_MOPUB_NATIVE) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Works as an exclusion list. Twenty-one codes return false, and every other int returns true,
	 * including unknown or negative values, 2 and 24. For example, 99 gives true and 28 gives
	 * false. Each check returns at once, so their order doesn't affect the result.
	 */
	public static boolean isLorviLorOffer(int offerType) {
		  if (AD_PROVIDER_TYPE_NONE == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_TAPJOY == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_FLURRY == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_ADCOLONY == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_WAPS == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_YOUMI == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_LIMEI == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_DUOMEN == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_DIANLE == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_MEDIABRIX == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_FLURRY_NATIVE == offerType) {
              return false;
          }


          if (AD_PROVIDER_TYPE_APPNEXT_VIDEO == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_AMAZON == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_PUBNATIVE == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_ADMOB == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_DRARATIX == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_FLURRY_NATIVE_VIDEO == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_APPLOVIN_VIDEO == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_PEANUTLABS == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_TAPRESEARCH == offerType) {
              return false;
          }

          if (AD_PROVIDER_TYPE_POLLFISH == offerType) {
              return false;
          }

          // Reached by any code not listed above, so a newly added constant counts as a LorviLor
          // offer until a check for it is added before this return.
          return true;
	}
}
