/*
 * Pairs a string key with integer values, storing the given list reference as it is.
 */
package f.a.a.a.adtest.model;

import java.util.List;

public class MockAdItem {
    public String key;
    public List<Integer> values;

    public MockAdItem(String key, List<Integer> values){
        this.key = key;
        this.values = values;
    }
}
