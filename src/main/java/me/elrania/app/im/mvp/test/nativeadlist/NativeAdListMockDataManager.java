package me.elrania.app.im.mvp.test.nativeadlist;

import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import f.a.a.a.adtest.MockDataStore;
import f.a.a.a.adtest.model.MockAdItem;

/**
 * Test ad lists by ad position, stored as JSON under "key_test_native_ad_list_mock_data". While
 * its test mode is on, VideoInterstitialConfig answers the position lists from here instead of
 * the server's adPositionList (see AdConfig.syncVideoInterstitialConfig).
 */
public class NativeAdListMockDataManager extends MockDataStore {

    /**
     * Gson reads and writes this class, so the field names are the stored JSON keys.
     */
    public static class NativeAdListMockData {
        public boolean testMode;
        /**
         * One item per position: the key is the position number, the values its ad types in order.
         */
        public List<MockAdItem> items = new ArrayList<>();
    }

    /**
     * Replaced whole by the stored object in the constructor when one was saved.
     */
    public NativeAdListMockData mockData = new NativeAdListMockData();

    /**
     * 静态内部类，实现单例
     */
    public static class NativeAdListHolder {
        /**
         * Created on the first getInstance call, which is when the stored data is read. Later
         * reads go to this object, not to storage.
         */
        public static NativeAdListMockDataManager instance = new NativeAdListMockDataManager();
    }

    public static NativeAdListMockDataManager getInstance() {
        return NativeAdListHolder.instance;
    }

    /**
     * "{}" means nothing saved, and the defaults (test mode off, no lists) stay.
     */
    public NativeAdListMockDataManager() {
        String mockDataJson = readMockData("key_test_native_ad_list_mock_data");
        if (mockDataJson != null && !"{}".equals(mockDataJson)) {
            NativeAdListMockData saved = new Gson().fromJson(mockDataJson, NativeAdListMockData.class);
            if (saved != null) {
                mockData = saved;
            }
        }
    }

    public boolean isTestMode() {
        return mockData.testMode;
    }

    public void setTestMode(boolean testMode) {
        mockData.testMode = testMode;
    }

    /**
     * Returns a fresh map with copied lists on each call. With a duplicate position the later item
     * wins. Keys written by setAdPositionListString are always numeric.
     */
    public SparseArray<List<Integer>> getAdPositionListForTest() {
        SparseArray<List<Integer>> lists = new SparseArray<>();
        for (MockAdItem item : mockData.items) {
            lists.put(Integer.parseInt(item.key), new ArrayList<>(item.values));
        }
        return lists;
    }

    /**
     * The lists in the server's adPositionList form, "position:type,type;position:type".
     */
    public String getAdPositionListString() {
        // For example, items 1:[3,5] and 2:[7] give "1:3,5;2:7". An item with no types gives "4:",
        // which setAdPositionListString drops when read back.
        StringBuilder text = new StringBuilder();
        for (MockAdItem item : mockData.items) {
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(item.key).append(':');
            for (int i = 0; i < item.values.size(); i++) {
                if (i > 0) {
                    text.append(',');
                }
                text.append(item.values.get(i));
            }
        }
        return text.toString();
    }

    /**
     * Replaces the lists with those of a text in the adPositionList form; an entry without a
     * numeric position, and types that are not numbers, are left out.
     */
    public void setAdPositionListString(String text) {
        // Empty text gives no items and clears the lists. For example, "1: 3, x,5 ;
        // 2:7;abc:1;1:2:3" keeps 1:[3,5] and 2:[7]. A duplicate position is kept twice here.
        List<MockAdItem> items = new ArrayList<>();
        for (String entry : text.split(";")) {
            String[] parts = entry.split(":");
            // Also drops "4:", because split removes the trailing empty part and leaves one piece.
            if (parts.length != 2) {
                continue;
            }
            int position;
            try {
                position = Integer.parseInt(parts[0].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            List<Integer> types = new ArrayList<>();
            for (String type : parts[1].split(",")) {
                try {
                    types.add(Integer.parseInt(type.trim()));
                } catch (NumberFormatException e) {
                    // not an ad type
                }
            }
            // The key is stored normalized: " 07" becomes "7".
            items.add(new MockAdItem(String.valueOf(position), types));
        }
        mockData.items = items;
    }

    public void saveMockData() {
        // Writes testMode together with the items.
        writeMockData("key_test_native_ad_list_mock_data", new Gson().toJson(mockData));
    }
}
