package qyff.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The courseware cipher: each byte is XORed with the key's UTF-8 bytes in turn, so the same call
 * encrypts and decrypts.
 */
public class Encryption {

    /** Decrypts the whole input into the output; neither stream is closed. */
    public static void de(InputStream in, OutputStream out, String key) throws IOException {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] buffer = new byte[8192];
        long pos = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            for (int i = 0; i < n; i++, pos++) {
                buffer[i] ^= k[(int) (pos % k.length)];
            }
            out.write(buffer, 0, n);
        }
    }
}
