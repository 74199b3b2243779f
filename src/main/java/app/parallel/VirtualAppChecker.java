/*
 * Tests whether the app runs inside a host that clones or virtualizes apps, using three probes
 * that detectVirtualApp tries in order. The first counts installed packages with this app's name.
 * The second scans the ps listing for processes of this app's ps user whose /data/data directories
 * exist. The third checks the class of the binder returned for the phone service. A probe that
 * fires writes evidence into the shared params map, and detectVirtualApp returns that map with a
 * checkType entry, or null when nothing fires. The shell helpers run commands through sh and
 * collect stdout as text.
 */
package app.parallel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import me.elrania.app.im.log.DTLog;

public class VirtualAppChecker {

    // 检查包名
    public static boolean hasDuplicatePackage(Context context) {
        if (context == null) {
            return false;
        }
        try {
            int count = 0;
            final String packageName = context.getPackageName();
            // Flags 0 list every package visible to this app, so two or more entries with this
            // app's name return true. Any exception is swallowed and gives false.
            Iterator<PackageInfo> iterator = context.getPackageManager().getInstalledPackages(0).iterator();
            while (iterator.hasNext()) {
                if (packageName.equals(iterator.next().packageName)) {
                    count++;
                }
            }
            if (count > 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // 进程列表中与当前uid对应的进程，若其中有多个应用的数据目录存在，视为在虚拟应用中
    @SuppressLint("SdCardPath")
    public static boolean checkByProcessList(Map<String, String> params) {
        // The ps user name derived from this process's cgroup, for example u0_a123. Without it no
        // line can match, so the probe returns false.
        final String regex = getVirtualUid();
        if (TextUtils.isEmpty(regex)) {
            return false;
        }
        DTLog.i("ParallelHelper", "checkByPs: uid " + regex);
        String psText = execShellCommand("ps");
        if (psText == null || psText.isEmpty()) {
            return false;
        }
        DTLog.i("ParallelHelper", "checkByPs: ps " + psText);

        String[] psLines = psText.split("\n");
        if (psLines != null && psLines.length > 0) {
            int count = 0;
            String processNames = "";
            try {
                for (int i = 0; i < psLines.length; i++) {
                    if (psLines[i].contains(regex)) {
                        DTLog.i("ParallelHelper", "checkByPs: lines " + psLines[i]);

                        // The process name is the text after the last space. A line with no space,
                        // or whose only space is at index 0, is used whole.
                        int i1 = psLines[i].lastIndexOf(" ");
                        String processName = psLines[i].substring(i1 > 0 ? i1 + 1 : 0, psLines[i].length());
                        DTLog.i("ParallelHelper", "checkByPs: processName " + processName);
                        // A process counts only if a /data/data directory of that name exists.
                        // processNames keeps the names already counted, so a repeated name is not
                        // counted again.
                        if (new File(String.format(Locale.CHINA, "/data/data/%s", processName)).exists()) {
                            if (!processNames.contains(processName)) {
                                processNames += " " + processName;
                                count++;
                                DTLog.i("ParallelHelper", "checkByPs: processName " + processName + " exist");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Evidence goes into params only when the probe fires, so a single match leaves the
            // map untouched.
            if (count > 1) {
                params.put("process", processNames);
            }
            return count > 1; //大于一个虚拟应用进程视为在虚拟应用中
        }
        return false;
    }

    // 通过ServiceManager获取phone服务来进行判断
    public static boolean checkBySystemManager(Map<String, String> params) {
        try {
            // ServiceManager is reached by reflection. Any lookup or invoke failure is printed,
            // logged, and gives false.
            Class serviceManagerClass = Class.forName("android.os.ServiceManager");
            Method getService = serviceManagerClass.getMethod("getService", String.class);
            Object serviceManager = serviceManagerClass.newInstance();

            Object binder = getService.invoke(serviceManager, "phone");
            // Only a non-null binder whose class is not android.os.BinderProxy counts. Its class
            // name is recorded under the binder key.
            if(binder != null && !binder.getClass().getName().equals("android.os.BinderProxy")){
                DTLog.i("ParallelHelper", "checkBySystemManager:" + binder.getClass().getName() + " is in virtual app ");
                params.put("binder", binder.getClass().getName());
                return true;
            } else {
                DTLog.i("ParallelHelper", "checkBySystemManager is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            DTLog.i("ParallelHelper", e.getMessage());
        }
        return false;
    }

    public static String execShellCommand(String cmd) {
        Process process = null;
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        try {
            // Starts sh and feeds it the command on stdin. Closing stdin after the newline lets
            // the shell exit once the command finishes, which ends the stream that the read loop
            // drains.
            process = Runtime.getRuntime().exec("sh");
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());

            outputStream.write(cmd.getBytes());
            outputStream.write('\n');
            outputStream.flush();
            outputStream.close();

            StringBuilder output = new StringBuilder();
            String chunk;
            // readStream returns an empty string once it reaches end of stream, so this loop
            // collects output until the shell closes stdout. stderr is never read.
            while (!(chunk = readStream(inputStream)).isEmpty()) {
                output.append(chunk);
            }

            process.waitFor();

            return output.toString();
        } catch (Exception e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        // Reached when any exception, including an interrupted waitFor, skips the normal return.
        // The finally block has already closed the streams and destroyed the process.
        return null;
    }

    public static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        // Reads 512-byte blocks and stops early after a short read, decoding with the platform
        // default charset. The result is empty only when the stream is null, the first read hits
        // end of stream, or the read fails.
        byte[] readBytes = new byte[512];
        StringBuilder resultBuilder = new StringBuilder();
        try {
            int readCount = 0;
            while ((readCount = inputStream.read(readBytes)) > 0) {
                String input = new String(readBytes, 0, readCount);
                resultBuilder.append(input);
                if (readCount < 512) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBuilder.toString();
    }

    public static String getVirtualUid() {
        String cgroupText = execShellCommand("cat /proc/self/cgroup");
        if (cgroupText == null || cgroupText.length() == 0) {
            return null;
        }

        // Example: for a tail like uid_10123/pid_456, the value starts four characters after the
        // last "uid", skipping the separator, and ends before /pid. That gives 10123, which
        // becomes u0_a123. Without /pid the rest of the text is taken, then newlines are removed.
        final int i0 = cgroupText.lastIndexOf("uid");
        if (i0 < 0) {
            return null;
        }
        int i1 = cgroupText.lastIndexOf("/pid");
        String uidText = cgroupText.substring(i0 + "uid".length() + 1, i1 <= 0 ? cgroupText.length() : i1);
        try {
            String id = uidText.replaceAll("\n", "");
            // Non-digit text gives null. A digit string too long for int makes Integer.valueOf
            // throw, which is caught and also gives null.
            if (isNumeric(id)) {
                int uid = Integer.valueOf(id);
                String userId = String.format("u0_a%d", uid - 10000);
                return userId;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 依次通过包名、进程列表、系统服务检查
    public static Map<String, String> detectVirtualApp(Context context) {
        // Probes run in order and stop at the first that fires, so later ones run only when
        // earlier ones find nothing. The returned map holds checkType plus whatever evidence that
        // probe added.
        if (context == null) {
            return null;
        }

        Map<String, String> params = new HashMap<>();

        boolean isInVirtualApp = false;
        if (hasDuplicatePackage(context)) {
            isInVirtualApp = true;
            DTLog.i("ParallelHelper", "checkByPackageName app in virtual APP");
            params.put("checkType", "checkByPackageName");
        } else if (checkByProcessList(params)) {
            isInVirtualApp = true;
            DTLog.i("ParallelHelper", "checkByPS app in virtual APP");
            params.put("checkType", "checkByPS");
        } else if (checkBySystemManager(params)) {
            isInVirtualApp = true;
            DTLog.i("ParallelHelper", "checkBySystemManager app in virtual APP");
            params.put("checkType", "checkBySystemManager");
        }

        return isInVirtualApp ? params : null;
    }

    public static boolean isNumeric(String str) {
        // Null or empty input is not numeric. Every character must pass Character.isDigit, which
        // also accepts non-ASCII digits.
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
