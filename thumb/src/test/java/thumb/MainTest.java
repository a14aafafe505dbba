/*
 * Runs makeGallery on a temporary folder holding a wide PNG, a tall JPEG and a UTF-16 captions.txt
 * that also names a missing b.jpg. It then checks the thumbnail sizes, the numbered file names,
 * the number gap left by the missing picture, and that non-ASCII captions reach the UTF-8 pages
 * intact. A second test expects a folder without captions.txt to throw ThumbException.
 */
package thumb;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void makesGalleryAndLeavesOutMissingPicture() throws Exception {
        File dir = tmp.getRoot();

        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
        ImageIO.write(new BufferedImage(50, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "c.jpg"));
        Files.write(new File(dir, "captions.txt").toPath(),
                "a.png=Wide\nb.jpg=Gone\nc.jpg=Straße \u6771\u4eac\n".getBytes("UTF-16"));

        Main.makeGallery(dir);

        File web = new File(dir, "web");
        BufferedImage wide = ImageIO.read(new File(web, "1_tn.jpg"));
        BufferedImage tall = ImageIO.read(new File(web, "3_tn.jpg"));

        // 300x100 scales by 0.4 to 120x40, and 50x200 scales by min(2.4, 0.6) = 0.6 to 30x120.
        assertEquals(120, wide.getWidth());
        assertEquals(40, wide.getHeight());
        assertEquals(30, tall.getWidth());
        assertEquals(120, tall.getHeight());
        assertTrue(new File(web, "1.png").isFile());
        // b.jpg took number 2 but has no file, so no frame page is made for it.
        assertFalse(new File(web, "2.html").exists());

        String index = new String(Files.readAllBytes(new File(web, "index.html").toPath()), "UTF-8");

        assertTrue(index.contains("<a href=\"3.html\"><img src=\"3_tn.jpg\" width=\"30\" height=\"120\"></a> Straße \u6771\u4eac"));
        assertTrue(index.contains("Wide"));
        assertFalse(index.contains("Gone"));
        assertTrue(new String(Files.readAllBytes(new File(web, "3.html").toPath()), "UTF-8")
                .contains("<img src=\"3.jpg\">\n<p>Straße \u6771\u4eac</p>"));
    }

    @Test(expected = ThumbException.class)
    public void missingCaptionsFileFails() throws Exception {
        // The temporary root is empty here, so captions.txt is missing.
        Main.makeGallery(tmp.getRoot());
    }
}
