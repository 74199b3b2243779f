// Stand-in for androidx.core.content.FileProvider (AndroidX core, Google Maven only): builds the
// content Uri a FileProvider with a root path gives for a file (content://authority/root/abs/path).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        // Ignores the provider's XML paths, unlike AndroidX.
        return new Uri.Builder().scheme("content").authority(authority)
                .encodedPath("/root" + Uri.encode(file.getAbsolutePath(), "/")).build();
    }
}
