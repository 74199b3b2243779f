/*
 * Base for mock stores: reads and writes string values by key in the sp_mock_data_manager
 * preferences through SpUtils, passing "{}" as the read default.
 */
package f.a.a.a.adtest;

import app.tools.SpUtils;

import me.elrania.app.im.manager.DTApplication;

public abstract class MockDataStore {

    public String readMockData(String key) {
        return (String) SpUtils.getValue(DTApplication.getInstance(), "sp_mock_data_manager", key, "{}");
    }

    public void writeMockData(String key, String value) {
        SpUtils.putValue(DTApplication.getInstance(), "sp_mock_data_manager", key, value);
    }

}
