// Stand-in for androidx.core.content.FileProvider (AndroidX core, Google Maven only): builds the
// content Uri a FileProvider with a root path gives for a file (content://authority/root/abs/path).
// e(..) is the shrunk name of the same call that one caller uses.
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/root" + Uri.encode(file.getAbsolutePath(), "/")).build();
    }

    /** getUriForFile. */
    public static Uri e(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }
}
