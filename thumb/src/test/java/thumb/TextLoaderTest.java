/*
 * Feeds short byte sequences to TextLoader.detectUTF16 through an in-memory stream, checking that
 * both UTF-16 byte order marks are recognised while plain ASCII text and a lone 0xff byte are not.
 */
package thumb;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import org.junit.Test;

public class TextLoaderTest {
    static boolean detect(int... bytes) throws Exception {
        byte[] head = new byte[bytes.length];

        for (int i = 0; i < bytes.length; i++)
            head[i] = (byte) bytes[i];
        return TextLoader.detectUTF16(new ByteArrayInputStream(head));
    }

    @Test
    public void detectsUTF16ByteOrderMarks() throws Exception {
        assertTrue(detect(0xff, 0xfe, 'a', 0));
        assertTrue(detect(0xfe, 0xff, 0, 'a'));
        assertFalse(detect('a', '=', 'b', '\n'));
        assertFalse(detect(0xff));
    }
}
