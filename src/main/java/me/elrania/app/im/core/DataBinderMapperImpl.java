/*
 * Picks the generated binding class for an inflated layout. A layout resource id is first mapped
 * through layoutCodes to a local code, and then the root view's tag must match the expected tag
 * string or the call throws. Reverse lookups turn a tag into a layout id and a BR id into a
 * property name. collectDependencies lists the mappers of two library modules.
 */
package me.elrania.app.im.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.elrania.app.im.core.databinding.ActivityQatestChangeConfigurationsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYQATESTCHANGECONFIGURATIONS = 1;

  /**
   * SparseIntArray.get returns 0 for unknown keys, so local codes start at 1, and 0 means the
   * layout is not handled here, which gives null.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(1);
  static {
    layoutCodes.put(app.res.dimen.LayoutRes.activity_qatest_change_configurations, (LAYOUT_ACTIVITYQATESTCHANGECONFIGURATIONS));
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is an error here, rather than a fall-through to null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYQATESTCHANGECONFIGURATIONS: {
          // The tag must match exactly, so a root tagged with a different suffix such as _1 throws
          // below.
          if("layout/activity_qatest_change_configurations_0".equals(tag)) {
            return new ActivityQatestChangeConfigurationsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qatest_change_configurations is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no case in this switch, so even a registered layout whose first view has a tag
      // returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag also yields 0, the same not-found value that layoutCodes uses.
    Integer tmpVal = LayoutIdLookup.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Ids that are not registered, such as 8, return null, and id 0 is the catch-all "_all".
    String tmpVal = BrIdNames.brIdNameMap.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.example.adlibrary.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder classes are initialized on first use, so each table is built only when its
   * lookup method first runs.
   */
  private static class BrIdNames {
    static final SparseArray<String> brIdNameMap = new SparseArray<String>(9);
    static {
      brIdNameMap.put(0, "_all");
      brIdNameMap.put(1, "startLoadTime");
      brIdNameMap.put(2, "startLoad");
      brIdNameMap.put(3, "loadSuccess");
      brIdNameMap.put(4, "loadSpendTime");
      brIdNameMap.put(5, "playSuccess");
      brIdNameMap.put(6, "playClosed");
      brIdNameMap.put(7, "errorMsg");
    }
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(1);
    static {
      layoutIdMap.put("layout/activity_qatest_change_configurations_0", app.res.dimen.LayoutRes.activity_qatest_change_configurations);
    }
  }
}
