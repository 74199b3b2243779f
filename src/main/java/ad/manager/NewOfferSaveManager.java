/*
 * Saves three kinds of pushed-offer data as text files in one app directory and reads them back.
 * The files are a JSON list of cached offers, the offer being handled, and the offer waiting to be
 * reactivated. The constructor resolves the directory once, and each file path is fixed from then
 * on. Writers turn offers into JSON with toJsonString; readers rebuild them through
 * NewOfferManager.newPushedOfferData. An empty or missing file reads back as null. Handling and
 * reactivate writes are posted through LorviLorManager.postTask, but the cached list is written
 * directly by the caller.
 */
package ad.manager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import app.analytics.AnalyticsTracker;
import app.lorvilor.LorviLorManager;
import app.tools.PathUtil;
import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewOfferSaveManager {
    private String newOfferDataPath; //缓存未展示的new offer data List
    private String handlingNewOfferPath; //正在处理的new offer data
    private String reactivateNewOfferPath; //reactivate new offer data
    /**
     * If no directory can be found, all three paths stay null, and writeFile returns early for a
     * null path, so nothing is written.
     */
    private NewOfferSaveManager() {
        String path = getSaveDirectory();
        if (null == path) {
            return;
        }
        newOfferDataPath = path + "/newoffer_data.txt";
        handlingNewOfferPath = path + "/newoffer_handling.txt";
        reactivateNewOfferPath = path + "/newoffer_reactivate.txt";
        DTLog.d("NewOfferSaveManager", "mSaveNewOfferPath:" + newOfferDataPath);
    }

    public static NewOfferSaveManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the whole file as a string, or null if reading throws an IOException. The reader is
     * closed in finally either way.
     */
    private String readFile(File file) {
        String result = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String readStr = null;
            StringBuffer sb = new StringBuffer();
            // A newline is added after each line, so a file holding {} comes back as "{}\n". An
            // empty file gives "" because the loop never runs.
            while ((readStr = br.readLine()) != null) {
                sb.append(readStr + "\n");
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns null when the file is missing, empty or unreadable, or when its JSON does not parse
     * or lacks "cachedNewOffers". A stored empty array gives an empty list, not null.
     */
    public ArrayList<NewOfferManager.PushedOfferData> getCachedNewOffers() {
        DTLog.d("NewOfferSaveManager", "getCachedNewOfferData");
        File srcFile = new File(newOfferDataPath);
        if (!srcFile.exists()) {
            return null;
        }
        String content = readFile(srcFile);

        if (content != null && !content.isEmpty()) {
            ArrayList<NewOfferManager.PushedOfferData> newOfferDataList = new ArrayList<NewOfferManager.PushedOfferData>();
            JSONObject jsonObject;  //把json字符串转成json格式
            try {
                jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.getJSONArray("cachedNewOffers");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // updateCachedNewOfferList stores each offer as a JSON string inside the
                    // array, so each element is cast to String and parsed on its own.
                    String json = (String) jsonArray.get(i);
                    newOfferDataList.add(NewOfferManager.getInstance().newPushedOfferData(json));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return newOfferDataList;
        }
        return null;
    }

    /**
     * Writing "" (updateHandlingNewOffer(null)) clears this slot, because readFile then returns ""
     * and the isEmpty check returns null.
     */
    public NewOfferManager.PushedOfferData getHandlingNewOffer() {
        DTLog.d("NewOfferSaveManager", "getHandlingNewOfferData");
        File srcFile = new File(handlingNewOfferPath);
        if (!srcFile.exists()) {
            return null;
        }
        String content = readFile(srcFile);
        if (content != null && !content.isEmpty()) {
            NewOfferManager.PushedOfferData data = NewOfferManager.getInstance().newPushedOfferData(content);
            return data;
        }
        return null;
    }

    /**
     * Cleared the same way as the handling slot: setReactivateNewOffer(null) writes "", which
     * reads back as null.
     */
    public NewOfferManager.PushedOfferData getReactivateNewOffer() {
        DTLog.d("NewOfferSaveManager", "getWartingForReactivateNewOffer");
        File srcFile = new File(reactivateNewOfferPath);
        if (!srcFile.exists()) {
            return null;
        }
        String content = readFile(srcFile);
        if (content != null && !content.isEmpty()) {
            NewOfferManager.PushedOfferData data = NewOfferManager.getInstance().newPushedOfferData(content);
            return data;
        }
        return null;
    }

    /**
     * Overwrites the file at path with content encoded in the platform default charset. Any
     * Throwable is sent to Crashlytics and not rethrown, so callers never learn that a write
     * failed.
     */
    private void writeFile(String content, String path) {
        if (null == path || path.isEmpty()) {
            return;
        }
        DataOutputStream stream = null;
        try {
            // FileOutputStream is opened without append, so the file is truncated first and each
            // write replaces its whole contents.
            stream = new DataOutputStream(new FileOutputStream(path));
            stream.write(content.getBytes());
            stream.flush();
        } catch (Throwable e1) {
            FirebaseCrashlytics.getInstance().recordException(e1);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Prefers the app's external files directory when PathUtil reports storage ready. It falls
     * back to the internal files directory if that is unavailable or throws. It returns null,
     * after tracking the event, only when both give null.
     */
    private String getSaveDirectory() {
        File contactsDir = null;
        if (PathUtil.isExternalStorageReady()) {
            try {
                contactsDir = DTApplication.getInstance().getExternalFilesDir(null);
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        if (contactsDir == null) {
            contactsDir = DTApplication.getInstance().getFilesDir();
        }
        if (contactsDir != null) {
            return contactsDir.getAbsolutePath();
        } else {
            AnalyticsTracker.getInstance().trackExceptionFlag("ContactsDataCollection file path is null", false);
            return null;
        }
    }

    /**
     * The file is written inside the posted task, so a read straight after this call may still see
     * the previous offer. A null offer clears the slot.
     */
    public void updateHandlingNewOffer(final NewOfferManager.PushedOfferData offer) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                DTLog.d("NewOfferSaveManager", "updateHandlingNewOffer");
                if (null == offer) {
                    writeFile("", handlingNewOfferPath);
                } else {
                    writeFile(offer.toJsonString(), handlingNewOfferPath);
                }
            }
        };
        LorviLorManager.getInstance().postTask(task);
    }

    /**
     * Same write-or-clear pattern as updateHandlingNewOffer, but for the reactivate file.
     */
    public void setReactivateNewOffer(final NewOfferManager.PushedOfferData offer) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                DTLog.d("NewOfferSaveManager", "setWartingForReactivateNewOffer");
                if (null == offer) {
                    writeFile("", reactivateNewOfferPath);
                } else {
                    writeFile(offer.toJsonString(), reactivateNewOfferPath);
                }
            }
        };
        LorviLorManager.getInstance().postTask(task);
    }

    /**
     * Writes synchronously on the caller's thread, replacing the whole list file.
     */
    public void updateCachedNewOfferList(ArrayList<NewOfferManager.PushedOfferData> cachedList) {
        DTLog.d("NewOfferSaveManager", "updateCachedNewOfferList");
        // A null list leaves the file untouched; an empty list writes {"cachedNewOffers":[]}.
        if (null == cachedList) return;
        JSONObject object = new JSONObject();
        try {
            JSONArray stringArray = new JSONArray();
            for (NewOfferManager.PushedOfferData offerData : cachedList) {
                // Each offer goes in as a string, not as a nested object, which matches the String
                // cast in getCachedNewOffers.
                stringArray.put(offerData.toJsonString());
            }
            object.put("cachedNewOffers", stringArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        writeFile(object.toString(), newOfferDataPath);
    }

    /**
     * The holder class is initialised on the first getInstance call, so the constructor runs once,
     * at that time.
     */
    private static final class InstanceHolder {
        private static final NewOfferSaveManager INSTANCE = new NewOfferSaveManager();
    }
}
