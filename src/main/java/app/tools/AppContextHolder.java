package app.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Same access as AppContext, under the name some callers use.
 */
public class AppContextHolder extends AppContext {

    /**
     * The whole file as UTF-8 text, or null when it does not exist or cannot be read.
     */
    public static String readFile(String path) {
        File file = new File(path);
        // A missing file gives null, while an empty file gives "".
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open. If the file shrinks, the loop stops at
            // end of stream and only the bytes read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the file's content with the text, as UTF-8.
     */
    public static void writeFile(String content, String path) throws IOException {
        // false truncates on open, so a null content throws NullPointerException after the file
        // was already emptied.
        try (FileOutputStream out = new FileOutputStream(path, false)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
