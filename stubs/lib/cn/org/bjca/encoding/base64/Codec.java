// Stand-in for the BJCA encoding library's codec interface.
package cn.org.bjca.encoding.base64;

import java.io.IOException;
import java.io.OutputStream;

public interface Codec {
    int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    int decodeBytes(byte[] data, int off, int length, OutputStream out) throws IOException;

    int decode(String data, OutputStream out) throws IOException;
}
