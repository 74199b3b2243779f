// Stand-in for the shrunk net.lingala.zip4j.model.ZipParameters (g.a.a.d.l, zip4j 1.3): hands on to
// the served zip4j 1.3.3. p = compression method, o = compression level, q = encrypt files,
// r = encryption method, s = password.
package g.a.a.d;

import net.lingala.zip4j.model.ZipParameters;

public class l {

    public final ZipParameters parameters = new ZipParameters();

    /** setCompressionMethod. */
    public void p(int method) {
        parameters.setCompressionMethod(method);
    }

    /** setCompressionLevel. */
    public void o(int level) {
        parameters.setCompressionLevel(level);
    }

    /** setEncryptFiles. */
    public void q(boolean encrypt) {
        parameters.setEncryptFiles(encrypt);
    }

    /** setEncryptionMethod. */
    public void r(int method) {
        parameters.setEncryptionMethod(method);
    }

    /** setPassword. */
    public void s(String password) {
        parameters.setPassword(password);
    }
}
