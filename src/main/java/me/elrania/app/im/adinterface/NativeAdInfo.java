package me.elrania.app.im.adinterface;

/**
 * One fetched native ad: its texts and image urls (null when the network gives none).
 */
public class NativeAdInfo {

    /**
     * Public fields, each possibly null. Check an image url before loading it.
     */
    public String title;
    public String summary;
    public String logoUrl_40x40;
    public String imageUrl_82x82;
    public String imageUrl_627x627;
    public String imageUrl_1200x627;

    /**
     * Logs the texts and urls as they are, including "null" for missing ones.
     */
    @Override
    public String toString() {
        return "NativeAdInfo{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", logoUrl_40x40='" + logoUrl_40x40 + '\'' +
                ", imageUrl_82x82='" + imageUrl_82x82 + '\'' +
                ", imageUrl_627x627='" + imageUrl_627x627 + '\'' +
                ", imageUrl_1200x627='" + imageUrl_1200x627 + '\'' +
                '}';
    }
}
