/*
 * Tracks two promotion tasks, numbered 1 and 2 in a stored task config, plus a first-launch
 * timestamp, all kept through UserTaskFileUtils. Completing a task checks a SkyPreferences flag,
 * then flips the task's isComplete entry in the config through writeTaskConfig. An analytics event
 * is sent only when that write happened, and then the flag is set. The single instance comes from
 * a holder class with a private constructor.
 */
package zalvidex.manager2;

import android.text.TextUtils;

import me.elrania.app.im.log.DTLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.analytics.AnalyticsTracker;
import app.pref.SkyPreferences;
import app.util.UserTaskFileUtils;

public class OfferTaskManager {

    private OfferTaskManager() {
    }

    public static OfferTaskManager getInstance() {
        return OfferTaskManagerHolder.getInstance();
    }

    public static class OfferTaskManagerHolder {
        public static final OfferTaskManager instance = new OfferTaskManager();

        public static OfferTaskManager getInstance() {
            return instance;
        }
    }

    public void recordFirstLaunchTime() {
        long firstTime = UserTaskFileUtils.readInfoTime();
        // A stored time of zero counts as never recorded, so the current timestamp is written only
        // on a call that finds none.
        if (firstTime == 0) {
            DTLog.i("OfferTaskManager", " write first launch app time");
            UserTaskFileUtils.writeCurrentTimestamp();
        }
    }

    public void checkConnectComplete() {
        DTLog.i("OfferTaskManager", "checkTask_2_ConnectComplete");
        // The preference check makes this a one-time action; completeConnectTask itself has no
        // such check.
        if (!SkyPreferences.isOfferTask2Complete()) {
            completeConnectTask();
        } else {
            DTLog.i("OfferTaskManager", "checkTask_2_ConnectComplete , Task connect is already completed");
        }
    }

    /**
     * These are keys into the task config: promoteInfoKey names the array of task entries, and
     * each entry holds stepNumberKey and isCompleteKey.
     */
    public final String promoteInfoKey = "zalvidexPromoteInfo";
    public final String stepNumberKey = "stepNumber";
    public final String isCompleteKey = "isComplete";

    public void completeInstallTask() {
        DTLog.i("OfferTaskManager", "completeTaskInstall");
        if (!SkyPreferences.isOfferTask1Complete()) {
            boolean hasSucceed = writeTaskConfig(1, true);
            if (hasSucceed) {
                AnalyticsTracker.getInstance().trackEventImpl("sky_promote", "complete_task_1", null, 0L);
            }
            // The flag is set even when writeTaskConfig returns false. A missing or
            // already-updated config is therefore not retried, and no analytics event is sent for
            // it.
            SkyPreferences.setOfferTask1Complete(true);
        }

    }

    public final void completeConnectTask() {
        DTLog.i("OfferTaskManager", "complete Task_2_Connect");
        boolean hasSucceed = writeTaskConfig(2, true);
        if (hasSucceed) {
            AnalyticsTracker.getInstance().trackEventImpl("sky_promote", "complete_task_2", null, 0L);
        }
        // As in completeInstallTask, the flag is set whatever writeTaskConfig returned.
        SkyPreferences.setOfferTask2Complete(true);
    }

    /**
     * @param step       目前有两个task 、 Task1 : 插件安装 , Task2 : 成功翻墙。
     */
    public final boolean writeTaskConfig(int step, boolean isComplete) {
        DTLog.i("OfferTaskManager", "Write user task config. Step: " + step + ", isComplete: " + isComplete);
        String config = UserTaskFileUtils.readTask();
        DTLog.i("OfferTaskManager", "Current Config: " + config);
        // An empty or absent config returns false without one being created.
        if (TextUtils.isEmpty(config)) {
            // 配置文件不存在
            DTLog.i("OfferTaskManager", "Config file not exist.");
            return false;
        }
        try {
            boolean hasModifiedInfos = false;
            JSONObject tempJsonObj = new JSONObject(config);
            // The array is stored as a JSON string inside the object, so it is parsed a second
            // time here and written back as a string below. A missing key yields an empty string,
            // which makes the JSONArray constructor throw and the method return false.
            String promoteInfoArrayStr = tempJsonObj.optString(promoteInfoKey);
            JSONArray promoteInfoArray = new JSONArray(promoteInfoArrayStr);
            JSONObject object;
            int arrayLength = promoteInfoArray.length();
            for (int i = 0; i < arrayLength; i++) {
                object = promoteInfoArray.optJSONObject(i);
                int stepNumber = object.optInt(stepNumberKey);
                // Only the first entry for this step whose flag differs is changed. An entry that
                // already has the wanted value is passed over, and the loop continues.
                if (step == stepNumber) {
                    boolean completeFlag = object.optBoolean(isCompleteKey);
                    if (completeFlag != isComplete) {
                        object.put(isCompleteKey, isComplete);
                        hasModifiedInfos = true;
                        break;
                    }
                }
            }
            String finalConfig;
            // Example: with the array [{stepNumber:2,isComplete:false}], writeTaskConfig(2, true)
            // sets the flag, writes the file and returns true. A repeat call finds nothing to
            // change and returns false.
            if (hasModifiedInfos) {
                tempJsonObj.put(promoteInfoKey, promoteInfoArray.toString());
                finalConfig = tempJsonObj.toString();
                DTLog.i("OfferTaskManager", "has modified config. Final config: " + finalConfig);
                UserTaskFileUtils.writeTask(finalConfig);
                return true;
            } else {
                DTLog.i("OfferTaskManager", "not modified config. do not write config.");
                return false;
            }
        } catch (JSONException e) {
            // A malformed config is printed as a stack trace and reported as false, leaving the
            // file untouched.
            e.printStackTrace();
        }
        return false;

    }
}
