/*
 * Holds a result code, an isBasic flag, a list of country strings and a list of zones, each zone
 * described by the nested ZoneListBean. The country list is created on first read, but the zone
 * list is not, so the zone list can still be null. Each zone keeps a title, description, IPs,
 * rate, average round-trip time and a checked flag, and it builds a screen-dependent image URL
 * from its stored one when read.
 */
package zalvidex.bean;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.manager.DTApplication;

public class NewCountryBean {
    private int isBasic;
    private List<String> payCountryList;
    private int result;
    private List<ZoneListBean> zoneList;

    public int getIsBasic() {
        return this.isBasic;
    }

    /**
     * Creates and stores an empty list the first time a null list is read, so this getter never
     * returns null and items a caller adds stay in the bean.
     */
    public List<String> getPayCountryList() {
        if (this.payCountryList == null) {
            this.payCountryList = new ArrayList();
        }
        return this.payCountryList;
    }

    public int getResult() {
        return this.result;
    }

    /**
     * Has no lazy creation, unlike getPayCountryList, so callers must handle null.
     */
    public List<ZoneListBean> getZoneList() {
        return this.zoneList;
    }

    public void setIsBasic(int isBasic) {
        this.isBasic = isBasic;
    }

    public void setPayCountryList(List<String> payCountryList) {
        this.payCountryList = payCountryList;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setZoneList(List<ZoneListBean> zoneList) {
        this.zoneList = zoneList;
    }

    public static class ZoneListBean {
        private float averageRtt;
        private String des;
        private int highlight;
        private String ids;
        private String imgUrl;
        private List<String> ips;
        private int isBasic;
        /**
         * Read through isChecked and written through setChecked, not through accessors that keep
         * the is prefix.
         */
        private boolean isChecked;
        private int rate;
        private String title;
        private String zone;

        public float getAverageRtt() {
            return this.averageRtt;
        }

        public String getDes() {
            return this.des;
        }

        public int getHighlight() {
            return this.highlight;
        }

        public String getIds() {
            return this.ids;
        }

        /**
         * A null imgUrl, or one too short to hold a file extension, gives an empty string. Any
         * other value has a density suffix inserted, so the result differs from what was stored.
         */
        public String getImgUrl() {
            if (this.imgUrl == null || this.imgUrl.length() < 4) {
                return "";
            }
            // Insert the density suffix before the file extension
            int width = DTApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
            StringBuilder urlBuil = new StringBuilder(this.imgUrl);
            if (width >= 1080) {
                urlBuil.insert(this.imgUrl.length() - 4, "@3x");
            } else {
                urlBuil.insert(this.imgUrl.length() - 4, "@2x");
            }
            return urlBuil.toString();
        }

        public List<String> getIps() {
            return this.ips;
        }

        public int getIsBasic() {
            return this.isBasic;
        }

        public int getRate() {
            return this.rate;
        }

        public String getTitle() {
            return this.title;
        }

        public String getZone() {
            return this.zone;
        }

        public boolean isChecked() {
            return this.isChecked;
        }

        public void setAverageRtt(float averageRtt) {
            this.averageRtt = averageRtt;
        }

        public void setChecked(boolean checked) {
            this.isChecked = checked;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setHighlight(int highlight) {
            this.highlight = highlight;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIps(List<String> ips) {
            this.ips = ips;
        }

        public void setIsBasic(int isBasic) {
            this.isBasic = isBasic;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        /**
         * Prints the stored imgUrl, not the suffixed form that getImgUrl returns.
         */
        public String toString() {
            return "ZoneListBean{des='" + this.des + '\'' + ", highlight=" + this.highlight + ", ids='" + this.ids + '\'' + ", imgUrl='" + this.imgUrl + '\'' + ", isBasic=" + this.isBasic + ", rate=" + this.rate + ", title='" + this.title + '\'' + ", zone='" + this.zone + '\'' + ", ips=" + this.ips + ", averageRtt=" + this.averageRtt + ", isChecked=" + this.isChecked + '}';
        }
    }
}
