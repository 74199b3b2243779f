/*
 * Builds fixed folder paths under Android/data/<package>/Files/ on external storage when the class
 * loads, and creates those folders on demand. The derived paths are computed once from rootDir in
 * declaration order, so reassigning rootDir later does not move them.
 */
package app.tools;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;
import me.elrania.app.im.util.DtUtil;

public class PathUtil {
    public static String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath()
        + File.separator + "Android" + File.separator + "data" + File.separator + DtUtil.getPackageName(DTApplication.getInstance()) + File.separator
        + "Files/";

    public static String logDir = rootDir + "log/";

    /**
     * This path has no trailing slash, so feedbackZipFile supplies its own "/".
     */
    public static String feedbackDir = logDir+"zipForFeedBack";
    public static String feedbackZipFile = feedbackDir+"/log.zip";

    public static String defaultDir = rootDir + "default/";
    public static String ringtoneDir = rootDir + "Ringtones/";
    public static String splashImageDir = rootDir + "splash_image/";

    public static String diagnoseDir = rootDir + "Diagnose/";

    public static boolean isExternalStorageReady() {
        try {
            String state = Environment.getExternalStorageState();
            // True if the state is mounted, or if DtUtil reports the storage as not removable; any
            // exception while checking gives false.
            return (Environment.MEDIA_MOUNTED.equals(state) || !DtUtil.isExternalStorageRemovable());
        } catch (Exception e) {
            return false;
        }
    }

    public static void initDirectories() {
        initDirectory(rootDir);
        initDirectory(logDir);
        initDirectory(feedbackDir);
        initDirectory(defaultDir);
        initDirectory(ringtoneDir);
        initDirectory(splashImageDir);
        initDirectory(diagnoseDir);
    }

    public static boolean initDirectory(String path){
        DTLog.i("PathUtil", "initDirectory path: " + path);
        if(TextUtils.isEmpty(path)) return false;

        File dir = new File(path);
        // Anything already at the path counts as success, even a plain file. Otherwise mkdirs also
        // creates missing parents, and its result is returned.
        if(!dir.exists()){
            return dir.mkdirs();
        }

        return true;
    }
}
