// Stand-in for the shrunk net.lingala.zip4j.core.ZipFile (g.a.a.a.c, zip4j 1.3): hands on to the
// served zip4j 1.3.3. a = addFiles, d = getFile.
package g.a.a.a;

import g.a.a.d.l;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class c_2 {

    private final ZipFile zipFile;

    public c_2(String path) throws ZipException {
        zipFile = new ZipFile(path);
    }

    /** addFiles. */
    public void a(ArrayList<File> files, l parameters) throws ZipException {
        zipFile.addFiles(files, parameters.parameters);
    }

    /** getFile. */
    public File d() {
        return zipFile.getFile();
    }
}
