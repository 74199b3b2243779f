/*
 * Keeps one FreeCallMockData object for mocking free calls. The singleton restores it from JSON
 * under key_test_freecall_mock_data in the shared mock preferences when it is built, and
 * saveMockData writes it back as JSON.
 */
package f.a.a.a.adtest.mock;

import com.google.gson.Gson;

import f.a.a.a.adtest.MockDataStore;

public class MockFreeCallStore extends MockDataStore{

    public static class FreeCallMockData {
        public boolean enabled;

        public FreeCallMockData() {
            this.enabled = false;
        }
    }

    public FreeCallMockData mockData = new FreeCallMockData();

    /**
     * 静态内部类，实现单例
     */
    public static class FreeCallHolder {
        public static MockFreeCallStore instance = new MockFreeCallStore();

        public static MockFreeCallStore getInstance() {
            return instance;
        }
    }

    public static MockFreeCallStore getInstance() {
        return FreeCallHolder.getInstance();
    }

    /**
     * The field initializer has already set a default object with enabled false. An absent or "{}"
     * entry keeps that default. Otherwise Gson parses the JSON, and a null result is replaced by a
     * new default.
     */
    public MockFreeCallStore() {
        String mockDataJson = readMockData("key_test_freecall_mock_data");
        if (mockDataJson == null || "{}".equals(mockDataJson)) {
            resetMockData();
        }else {
            mockData = new Gson().fromJson(mockDataJson, FreeCallMockData.class);

            if (mockData == null)
                mockData = new FreeCallMockData();
        }
    }

    public final void resetMockData(){
    }

    public void saveMockData() {
        writeMockData("key_test_freecall_mock_data", new Gson().toJson(mockData));
    }
}
