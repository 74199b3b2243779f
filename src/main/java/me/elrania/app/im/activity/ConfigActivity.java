/*
 * Shows one level of a debug browser over the ad configuration held by AdConfig, picked by the
 * "Title" extra. onCreate passes that title to buildItems, which turns it into row maps made by
 * createItem, and hands them to ConfigAdapter. The click listener reads the same items field. A
 * few fixed keys open their own test screens. A row whose Value is a non-empty List starts another
 * ConfigActivity titled with that row's Key, so screens nest by title. A null Value or an empty
 * List shows a toast, and any other Value does nothing.
 */
package me.elrania.app.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ad.manager.NativeAdRatioControl;
import app.adapter.ConfigAdapter;
import app.res.dimen.LayoutRes;
import app.res.dimen.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.elrania.app.im.ad.AdConfig;
import me.elrania.app.im.adinterface.AdProviderType;
import me.elrania.app.im.datatype.BannerInfo;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.mvp.test.AdTestModeActivity;
import me.elrania.app.im.mvp.test.BlackTestActivity;
import me.elrania.app.im.mvp.test.nativeadlist.AdListMockActivity;

public class ConfigActivity extends DTActivity {
    private String title;
    /**
     * Rows shown by the adapter and read back by position in the click listener. Each map holds
     * "Type", "Key" and "Value", and the field is null when buildItems returns null.
     */
    private List<Map<String, Object>> items;
    private Context context;
    private ListView listView;

    /**
     * Type 1 rows here always carry Value 0, which is not a List, so clicking one does nothing.
     * Type 0 rows carry the data, and their Key becomes the next screen's title when Value is a
     * List.
     */
    private Map<String, Object> createItem(int type, String key, Object value) {
        Map<String, Object> item = new HashMap<>();
        item.put("Type", type);
        item.put("Key", key);
        item.put("Value", value);
        return item;
    }

    /**
     * Picks rows by exact string match on the title. A title with no case, other than
     * "过渡界面点击诱导灰度控制", yields an empty list. Several cases return null rather than an empty list
     * when their source is null or empty, and onCreate passes that result straight to the adapter.
     */
    private List<Map<String, Object>> buildItems(String title) {
        List<Map<String, Object>> items = new ArrayList<>();
        switch (title) {
            case "插屏广告链":
                // String.split never returns null and always returns at least one element, so the
                // guard after the split does not catch an empty config. The early return below
                // yields an empty list for an empty or null interstitialList instead.
                if (TextUtils.isEmpty(AdConfig.getSharedInstance().interstitialList)) {
                    return items;
                }
                // Each comma-separated entry must be a decimal integer with no spaces, or
                // Integer.valueOf throws NumberFormatException. For "3,7" the keys become "3(...)"
                // and "7(...)", with the name from AdProviderType.getName, and each Value is "",
                // so clicking these rows does nothing.
                String[] interstitialList = AdConfig.getSharedInstance().interstitialList.split(",");
                if (interstitialList == null || interstitialList.length == 0) {
                    return null;
                }
                for (int i = 0; i < interstitialList.length; i++) {
                    items.add(createItem(0, interstitialList[i] + String.format("(%s)", AdProviderType.getName(Integer.valueOf(interstitialList[i]))), ""));
                }
                break;
            case "视频广告链":
                if (TextUtils.isEmpty(AdConfig.getSharedInstance().videoListEx)) {
                    return items;
                }
                String[] strings = AdConfig.getSharedInstance().videoListEx.split(",");
                String[] videoListEx = AdConfig.getSharedInstance().videoListEx.split(",");
                if (videoListEx == null || videoListEx.length == 0) {
                    return null;
                }
                for (int i = 0; i < videoListEx.length; i++) {
                    // Same "<type>(<name>)" format and the same integer rule as the interstitial
                    // chain.
                    items.add(createItem(0, videoListEx[i] + String.format("(%s)", AdProviderType.getName(Integer.valueOf(videoListEx[i]))), ""));
                }
                break;
            case "广告商黑名单":
                // Blacklisted provider types are listed as bare numbers, without a provider name.
                int[] black_ad_types = AdConfig.getSharedInstance().getBlackAdTypeArray();
                if (black_ad_types == null || black_ad_types.length == 0) {
                    return null;
                }
                for (int i = 0; i < black_ad_types.length; i++) {
                    items.add(createItem(0, String.valueOf(black_ad_types[i]), ""));
                }
                break;
            case "native广告链配置": {
                // The header and entry rows share a Key; only the entry row, whose Value is the
                // split chain as a List, opens a nested screen.
                items.add(createItem(1, "视频广告链", 0));
                if (!TextUtils.isEmpty(AdConfig.getSharedInstance().videoListEx)) {
                    items.add(createItem(0, "视频广告链", Arrays.asList(AdConfig.getSharedInstance().videoListEx.split(","))));
                }
                items.add(createItem(1, "插屏广告链", 0));
                // This row is added even when interstitialList is empty: "".split(",") gives one
                // empty element, so the List has size 1 and a click opens "插屏广告链", whose case then
                // returns an empty list.
                items.add(createItem(0, "插屏广告链", Arrays.asList(AdConfig.getSharedInstance().interstitialList.split(","))));
                items.add(createItem(1, "Native广告链", 0));

                // The parser's lists are passed through as they are: a null list makes Value null
                // and an empty one is empty, and both show the toast on click.
                items.add(createItem(0, "过度界面广告链", AdConfig.getSharedInstance().getNativeAdParser().getLoadingNativeAdList()));
                items.add(createItem(0, "native插屏广告链", AdConfig.getSharedInstance().getNativeAdParser().getEndShowNativeAdList()));
                items.add(createItem(0, "暂时没有广告位使用，不带诱导点击的过渡界面展示的native广告链", AdConfig.getSharedInstance().getNativeAdParser().getWaitLoadingAdList()));

                // The array is sized to the ratio map and filled in keySet order, one toString per
                // value. The row's List length therefore equals the number of keys, and a click
                // opens a screen only when the map has at least one key.
                String[] s = new String[AdConfig.getSharedInstance().getAdConfigSettings().getRnRatioControl()
                        .getRatioMap().size()];
                int i = 0;
                for (Integer key : AdConfig.getSharedInstance().getAdConfigSettings().getRnRatioControl()
                        .getRatioMap().keySet()) {
                    s[i] = AdConfig.getSharedInstance().getAdConfigSettings().getRnRatioControl()
                            .getRatioMap().get(key).toString();
                    i++;
                }
                // The title "过渡界面点击诱导灰度控制" has no case of its own and is handled under default.
                // That branch reads getNativeAdParser().getRatioControl(), not the settings'
                // ratio control shown in this row.
                items.add(createItem(0, "过渡界面点击诱导灰度控制", Arrays.asList(s)));
                break;
            }
            case "native插屏广告链":
                // The parser's lists already hold Integers, so nothing is parsed; each becomes
                // "<type>(<name>)" with Value "".
                List<Integer> list = AdConfig.getSharedInstance().getNativeAdParser().getEndShowNativeAdList();
                if (list == null || list.size() == 0) {
                    return null;
                }
                for (int i = 0; i < list.size(); i++) {
                    items.add(createItem(0, list.get(i)
                            + String.format("(%s)", AdProviderType.getName(list.get(i))), ""));
                }
                break;

            case "暂时没有广告位使用，不带诱导点击的过渡界面展示的native广告链":
                List<Integer> transitionNativeAdList = AdConfig.getSharedInstance().getNativeAdParser().getEndShowNativeAdList();
                if (transitionNativeAdList == null || transitionNativeAdList.size() == 0) {
                    return null;
                }
                for (int i = 0; i < transitionNativeAdList.size(); i++) {
                    items.add(createItem(0, transitionNativeAdList.get(i)
                            + String.format("(%s)", AdProviderType.getName(transitionNativeAdList.get(i))), ""));
                }
                break;

            case "过度界面广告链":
                List<Integer> interstitialFullScreen = AdConfig.getSharedInstance().getNativeAdParser().getLoadingNativeAdList();
                if (interstitialFullScreen == null || interstitialFullScreen.size() == 0) {
                    return null;
                }
                for (int i = 0; i < interstitialFullScreen.size(); i++) {
                    items.add(createItem(0, interstitialFullScreen.get(i)
                            + String.format("(%s)", AdProviderType.getName(interstitialFullScreen.get(i))), ""));
                }
                break;

            case "Client Console":
                // The click handler matches these Client Console keys before it looks at Value, so
                // their empty lists never bring up the toast.
                items.add(createItem(0, "测试模式开关", new ArrayList<>()));
                String[] blackAdTypeArrayString = null;
                int[] black_ad_types1 = AdConfig.getSharedInstance().getBlackAdTypeArray();
                if (black_ad_types1 != null && black_ad_types1.length != 0) {
                    blackAdTypeArrayString = new String[black_ad_types1.length];
                    for (int i = 0; i < black_ad_types1.length; i++) {
                        blackAdTypeArrayString[i] = String.valueOf(black_ad_types1[i]);
                    }

                }
                // Arrays.toString gives the text "null" for a null array and "[3, 7]" for types 3
                // and 7. A click on this key opens BlackTestActivity whatever the Value.
                items.add(createItem(0, "广告商黑名单",
                        Arrays.toString(blackAdTypeArrayString) != null ? (Arrays.toString(blackAdTypeArrayString)) : null));
                items.add(createItem(1, "AdList接口配置", 0));
                // Holds the video chain first, only when it is configured, then the interstitial
                // chain. Clicking this key opens AdListMockActivity, not a nested screen.
                List<List<String>> admobAdOrderList = new ArrayList<>();

                if (!TextUtils.isEmpty(AdConfig.getSharedInstance().videoListEx)) {
                    admobAdOrderList.add(Arrays.asList(AdConfig.getSharedInstance().videoListEx.split(",")));
                }
                admobAdOrderList.add(Arrays.asList(AdConfig.getSharedInstance().interstitialList.split(",")));
                items.add(createItem(0, "native广告链配置", admobAdOrderList));
                items.add(createItem(0, "视频插屏广告链配置", new ArrayList<>()));
                items.add(createItem(0, "AppCommonConfig 配置", new ArrayList<>()));
                items.add(createItem(0, "AdConfig CommonConfig 配置", new ArrayList<>()));
                items.add(createItem(0, "快捷入口", new ArrayList<>()));
                break;
            default:
                // For each provider-type key in the parser's ratio map, adds a header row
                // "<type>(<name>)" and then one row per placement, whose Value is the ratio text.
                // All these Values are Strings, so the rows do nothing on click.
                if (title.equals("过渡界面点击诱导灰度控制")) {
                    for (Integer key : AdConfig.getSharedInstance().getNativeAdParser().getRatioControl()
                            .getRatioMap().keySet()) {
                        DTLog.i("ConfigActivity", "key=" + key);
                        List<NativeAdRatioControl.PlacementRatio> placementRatios = AdConfig.getSharedInstance().getNativeAdParser().getRatioControl()
                                .getRatioMap().get(key);
                        items.add(createItem(1, key + String.format("(%s)", AdProviderType.getName(key)), 0));
                        for (int j = 0; j < placementRatios.size(); j++) {
                            DTLog.i("ConfigActivity", "adplacement=" + placementRatios.get(j).adPlacement);
                            DTLog.i("ConfigActivity", "ratio=" + placementRatios.get(j).ratio);
                            // The placement number is shown with its prefix from
                            // BannerInfo.getGaActionPrefix.
                            items.add(createItem(0, "广告位:" + placementRatios.get(j).adPlacement + String.format("(%s)", BannerInfo.getGaActionPrefix(placementRatios.get(j).adPlacement)), "不进行诱导比例:" + placementRatios.get(j).ratio));
                        }
                    }
                }


        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        this.setContentView(LayoutRes.activity_config);
        // The launching Intent must carry a "Title" String extra. With no extras getExtras returns
        // null and the get call throws; the nested launch below always supplies the extra.
        Bundle bundle = getIntent().getExtras();
        title = (String) bundle.get("Title");
        LinearLayout btnBack = (LinearLayout) findViewById(ViewIds.config_activity_button_back);
        listView = (ListView) findViewById(ViewIds.lv_config);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with an empty Intent to a caller that started this screen for
                // a result, then closes this level.
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                finish();
            }
        });
        TextView titleText = (TextView) findViewById(ViewIds.config_title);
        titleText.setText(title);
        // items is set before the listener is attached, and the listener reads this field, so a
        // position indexes the same list the adapter shows.
        items = buildItems(title);
        listView.setAdapter(new ConfigAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Fixed keys are checked first, and each returns after launching its screen, so
                // they take priority over the Value handling below.
                if ("测试模式开关".equals(items.get(position).get("Key"))) {
                    AdTestModeActivity.launch(ConfigActivity.this);
                    return;
                }
                if ("广告商黑名单".equals(items.get(position).get("Key"))) {
                    BlackTestActivity.launch(ConfigActivity.this);
                    return;
                }
                if ("视频插屏广告链配置".equals(items.get(position).get("Key"))) {
                    QATestChangeConfigurationsActivity.launch(ConfigActivity.this);
                    return;
                }
                if ("native广告链配置".equals(items.get(position).get("Key"))) {
                    AdListMockActivity.launch(ConfigActivity.this);
                    return;
                }
                if ("AppCommonConfig 配置".equals(items.get(position).get("Key"))) {
                    // These two launches differ only in the int argument: 1 for this key, 2 for
                    // the AdConfig CommonConfig key.
                    TestAdConfigJsonActivity.launch(ConfigActivity.this, 1);
                    return;
                }
                if ("AdConfig CommonConfig 配置".equals(items.get(position).get("Key"))) {
                    TestAdConfigJsonActivity.launch(ConfigActivity.this, 2);
                    return;
                }
                if ("快捷入口".equals(items.get(position).get("Key"))) {
                    TestAdEntryActivity.launch(ConfigActivity.this);
                    return;
                }
                // A non-empty List opens a nested ConfigActivity whose buildItems case is picked
                // by this row's Key. An empty List or a null Value shows the toast. Any other
                // non-null Value, such as "" or 0, does nothing.
                if (items.get(position).get("Value") != null) {
                    if (items.get(position).get("Value") instanceof List) {
                        if (((List) items.get(position).get("Value")).size() == 0) {
                            Toast.makeText(context, "No Entry or non-existent or empty!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(context, ConfigActivity.class);
                            intent.putExtra("Title", items.get(position).get("Key").toString());
                            startActivity(intent);
                        }
                    }
                } else {
                    Toast.makeText(context, "No Entry or non-existent or empty!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
