// Stand-in for the DU Ad Platform SDK: the native-ad list manager type (the app never creates one).
package com.duapps.ad.list;

public class DuNativeAdsManager {
}
