/*
 * Answers the data-binding runtime for this module. It owns no layouts, so it creates no bindings
 * and finds no layout ids, but it maps its bindable property ids to names and hands on the base
 * adapters' mapper as its one dependency.
 */
package com.example.adlibrary;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Data-binding mapper of the ad library module, as the data-binding compiler generates it: the
 * module binds no layouts of its own, it only names its bindable properties.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null for every layout id, since none belongs to this module.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get gives null for an id that is not in the table.
    return BrIdNames.brIdNameMap.get(id);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class BrIdNames {
    /**
     * Ids 0 to 7, one name each; the capacity of 8 fits them exactly.
     */
    static final SparseArray<String> brIdNameMap = new SparseArray<String>(8);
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
}
