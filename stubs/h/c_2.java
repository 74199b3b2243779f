// Stand-in for the shrunk okio.Buffer (h.c, okio 1.x): hands on to the served okio 1.17.2.
// J = outputStream, a0 = readByteString.
package h;

import java.io.OutputStream;

import okio.Buffer;
import okio.ByteString;

public final class c_2 {

    private final Buffer buffer = new Buffer();

    /** outputStream. */
    public OutputStream J() {
        return buffer.outputStream();
    }

    /** readByteString. */
    public ByteString a0() {
        return buffer.readByteString();
    }
}
