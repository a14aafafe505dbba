/*
 * Turns UTF-8 or UTF-16 properties text into ASCII by writing each character above 127 as a
 * backslash-u escape, then hands it to Properties.load, which reads ISO-8859-1 and decodes those
 * escapes back. The File overload sniffs a byte-order mark with detectUTF16 and stores the result
 * in the static wasUTF16 for itWasUTF16. It then reopens the file to decode it from its first
 * byte.
 */
package thumb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.util.Properties;

class TextLoader {
    /**
     * Reflects only the most recent File-based load; the stream overload leaves it unchanged.
     */
    private static boolean wasUTF16;

    static boolean itWasUTF16() {
        return wasUTF16;
    }

    static void fail(String s) throws IOException {
        throw new IOException(s);
    }

    private static String intToHexString(int n) throws IOException {
        char[] vec= new char[4];

        for (int i=0;i<4;i++) {
            // Shifts of 12, 8, 4 and 0 take the low 16 bits one nibble at a time, most significant
            // first, so 233 (0xe9) gives "00e9".
            int k= 4*(3-i);

            switch ((n>>>k) & 0xf) {
                case 0:
                    vec[i] = '0';
                    break;

                case 1:
                    vec[i] = '1';
                    break;

                case 2:
                    vec[i] = '2';
                    break;

                case 3:
                    vec[i] = '3';
                    break;

                case 4:
                    vec[i] = '4';
                    break;

                case 5:
                    vec[i] = '5';
                    break;

                case 6:
                    vec[i] = '6';
                    break;

                case 7:
                    vec[i] = '7';
                    break;

                case 8:
                    vec[i] = '8';
                    break;

                case 9:
                    vec[i] = '9';
                    break;

                case 10:
                    vec[i] = 'a';
                    break;

                case 11:
                    vec[i] = 'b';
                    break;

                case 12:
                    vec[i] = 'c';
                    break;

                case 13:
                    vec[i] = 'd';
                    break;

                case 14:
                    vec[i] = 'e';
                    break;

                case 15:
                    vec[i] = 'f';
                    break;

                default:
                    fail("error in intToHexString");
            }
        }

        return new String(vec);
    }

    /**
     * Decodes the whole stream and closes it through the reader, so the caller's stream is closed
     * on return.
     */
    public static String readAndConvert(InputStream is,
                                        boolean utf16) throws FileNotFoundException, IOException {
        // read as UTF16 or UTF8 and escape every non-ASCII char as \\uXXXX
        InputStreamReader isr= new InputStreamReader(is,
                utf16 ? "UTF16"
                                : "UTF8");
        StringBuffer sb      = new StringBuffer();
        int          c;

        // read returns UTF-16 code units, so a character outside the Basic Multilingual Plane
        // becomes two escapes, one per surrogate.
        while ((c= isr.read()) >= 0) {
            if (c< 128)
                sb.append((char) c);
            else {
                // Example: é (233) becomes the six characters backslash, u, 0, 0, e, 9, which
                // Properties.load turns back into é.
                sb.append("\\u"+intToHexString(c));
            }
        }

        isr.close();

        return sb.toString();
    }

    public static void loadProperties(Properties ps,
                                      File prop_file) throws FileNotFoundException, IOException {
        FileInputStream fis= new FileInputStream(prop_file);

        // detectUTF16 consumes up to four bytes, hence the reopen; decoding from byte zero lets
        // the UTF-16 decoder see the mark and pick the byte order.
        wasUTF16=detectUTF16(fis);
        fis.close();
        fis= new FileInputStream(prop_file);

        String s= readAndConvert(fis,
                                 wasUTF16);

        fis.close();

        StringBufferInputStream sbis= new StringBufferInputStream(s);

        ps.load(sbis);
    }

    public static void loadProperties(Properties ps, InputStream is,
                                      boolean utf16) throws FileNotFoundException, IOException {
        String s= readAndConvert(is,
                                 utf16);
        StringBufferInputStream sbis= new StringBufferInputStream(s);

        ps.load(sbis);
    }

    /**
     * True only when the first two bytes are FF FE or FE FF; a UTF-8 mark or no mark gives false.
     */
    public static boolean detectUTF16(InputStream is) throws IOException {
        boolean rv= false;
        byte[] head= new byte[4];

        // A short read leaves the rest of head zero, so an empty or one-byte stream returns false.
        is.read(head);

        if ((head[0]==(byte) 0xff) && (head[1]==(byte) 0xfe))
            rv=true;

        if ((head[0]==(byte) 0xfe) && (head[1]==(byte) 0xff))
            rv=true;

        return rv;
    }
}
