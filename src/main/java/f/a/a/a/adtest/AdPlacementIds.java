/*
 * Holds one process-wide list of ad type ids and exposes it as a List or as a primitive int array.
 * The list is filled once, from the AdConfig black ad type array, when the singleton is first
 * built. The holder class creates that instance on the first getInstance call, so AdConfig must be
 * usable by then.
 */
package f.a.a.a.adtest;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.ad.AdConfig;

public class AdPlacementIds {
    public List<Integer> ids = new ArrayList<>();

    public static AdPlacementIds getInstance() {
        return PlacementIdsHolder.getInstance();
    }

    /**
     * 静态内部类，实现单例
     */
    public static class PlacementIdsHolder {
        public static AdPlacementIds instance = new AdPlacementIds();

        public static AdPlacementIds getInstance() {
            return instance;
        }
    }

    /**
     * Unboxes each element in list order; a null element in the list would throw
     * NullPointerException here.
     */
    public int[] toIntArray(){
        int[] intArray = new int[ids.size()];
        for(int i= 0; i<ids.size(); i++){
            intArray[i] = ids.get(i).intValue();
        }
        return intArray;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }

    /**
     * A null black array leaves the list empty; otherwise values are copied in array order,
     * duplicates included.
     */
    public AdPlacementIds() {
        if(AdConfig.getSharedInstance().getBlackAdTypeArray() != null) {
            for (int value : AdConfig.getSharedInstance().getBlackAdTypeArray()) {
                ids.add(value);
            }
        }
    }


}
