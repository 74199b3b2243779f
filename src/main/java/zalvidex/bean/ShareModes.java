package zalvidex.bean;

import java.util.List;

/**
 * The share channels the invite screen offers: a reply of the share-modes request, or the
 * built-in list of SkyAppInfo.getShareModes. Each channel has a type (1 to 11) and a name;
 * InviteShareAdapter fills in its package name and icon.
 */
public class ShareModes {
    private int result;
    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    private List<ShareModesBean> shareModes;

    public int getResult() {
        return result;
    }

    public List<ShareModesBean> getShareModes() {
        return shareModes;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setShareModes(List<ShareModesBean> shareModes) {
        this.shareModes = shareModes;
    }

    /**
     * One share channel. packageName and drawableImagId are set by InviteShareAdapter from the
     * type.
     */
    public static class ShareModesBean {
        /**
         * A value from 1 to 11. InviteShareAdapter maps each one to a package and an icon.
         */
        private int type;
        private String name;
        private String packageName;
        /**
         * This is 0 until InviteShareAdapter fills it in. 0 is never a valid resource id.
         */
        private int drawableImagId;

        public int getDrawableImagId() {
            return drawableImagId;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getType() {
            return type;
        }

        public void setDrawableImagId(int drawableImagId) {
            this.drawableImagId = drawableImagId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
