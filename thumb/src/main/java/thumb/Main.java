/*
 * Builds a static HTML gallery from a folder. main points makeGallery at the working directory,
 * and makeGallery loads captions.txt and walks the names in sorted order, giving each a running
 * number. For each name, makePicture writes a numbered copy, a JPEG thumbnail and a frame page
 * into web/ and fills in the ImageRecord; makeGallery then uses that record for the picture's
 * index entry. A ThumbCondition skips only that picture with a printed message, while a
 * ThumbException stops the run and main exits with 1.
 */
package thumb;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Makes the gallery of the current folder: reads captions.txt and writes into web/ a copy, a
 * thumbnail and a frame page for each picture listed, and index.html.
 */
public class Main {
    /**
     * Side of the square box, in pixels, that each thumbnail is fitted into.
     */
    static final int TN_SIZE = 120;

    public static void main(String[] args) throws IOException {
        try {
            makeGallery(new File(System.getProperty("user.dir")));
        } catch (ThumbException e) {
            System.out.println(e.getMessage());
            // A missing captions.txt ends with exit value 1, while an IOException leaves main
            // uncaught instead.
            System.exit(1);
        }
    }

    static void makeGallery(File dir) throws ThumbException, IOException {
        File captions_file = new File(dir, "captions.txt");

        if (!captions_file.isFile())
            throw new ThumbException("No captions.txt in " + dir.getPath());

        Properties captions = new Properties();

        // MainTest shows that captions written as UTF-16 with a byte order mark load correctly
        // here.
        TextLoader.loadProperties(captions, captions_file);

        File web = new File(dir, "web");

        // An existing web/ is reused, and the files written below replace any earlier ones with
        // the same names.
        web.mkdirs();

        StringBuffer index = new StringBuffer();
        int line = 0;

        // The TreeSet sorts the names, so numbering follows sorted order rather than the order of
        // lines in captions.txt.
        for (String name : new TreeSet<String>(captions.stringPropertyNames())) {
            ImageRecord r = new ImageRecord();

            r.original_filename = name;
            r.caption = captions.getProperty(name);
            // The counter advances before makePicture can fail, so a skipped name still uses up
            // its number: with a.png, b.jpg missing and c.jpg, the outputs are 1 and 3, with no 2.
            r.line = ++line;

            try {
                makePicture(dir, web, r);
                // Runs only if makePicture returned, so the record's file names and thumbnail size
                // are set.
                index.append("<p><a href=\"" + r.framepage_filename + "\"><img src=\"" + r.thumbnail_filename
                        + "\" width=\"" + r.tn_width + "\" height=\"" + r.tn_height + "\"></a> " + r.caption + "</p>\n");
            } catch (ThumbCondition c) {
                System.out.println(c.getMessage());
            }
        }

        writePage(new File(web, "index.html"), "Index", index.toString());
    }

    static void makePicture(File dir, File web, ImageRecord r) throws ThumbCondition, IOException {
        File original = new File(dir, r.original_filename);
        // ImageIO.read gives null when no reader accepts the file, so a missing file and an
        // unreadable one end up in the same condition.
        BufferedImage picture = original.isFile() ? ImageIO.read(original) : null;

        if (picture == null)
            throw new ThumbCondition("Left out " + r + " of line " + r.line + ": no picture that can be read");

        String name = original.getName();

        r.new_filename = r.line + name.substring(Math.max(0, name.lastIndexOf('.')));
        r.thumbnail_filename = r.line + "_tn.jpg";
        r.framepage_filename = r.line + ".html";
        Files.copy(original.toPath(), new File(web, r.new_filename).toPath(), StandardCopyOption.REPLACE_EXISTING);

        // scaled to fit the box, proportions kept
        double scale = Math.min((double) TN_SIZE / picture.getWidth(), (double) TN_SIZE / picture.getHeight());

        // For 300x100 the scale is min(0.4, 1.2) = 0.4, giving 120x40. Smaller pictures are
        // enlarged too: 20x10 gets 6, giving 120x60. max(1, ...) stops a very thin side from
        // rounding to 0, as 1000x1 would.
        r.tn_width = Math.max(1, (int) Math.round(picture.getWidth() * scale));
        r.tn_height = Math.max(1, (int) Math.round(picture.getHeight() * scale));

        // TYPE_INT_RGB has no alpha channel, which suits the JPEG writer used below.
        BufferedImage thumbnail = new BufferedImage(r.tn_width, r.tn_height, BufferedImage.TYPE_INT_RGB);

        // Transparent pixels are drawn over white instead of being left black.
        thumbnail.getGraphics().drawImage(picture.getScaledInstance(r.tn_width, r.tn_height, Image.SCALE_SMOOTH),
                0, 0, Color.WHITE, null);
        ImageIO.write(thumbnail, "jpg", new File(web, r.thumbnail_filename));
        // The frame page shows the numbered copy in web/, not the original, and links back to
        // index.html.
        writePage(new File(web, r.framepage_filename), r.caption, "<p><a href=\"index.html\">Index</a></p>\n<img src=\""
                + r.new_filename + "\">\n<p>" + r.caption + "</p>\n");
    }

    static void writePage(File file, String title, String body) throws IOException {
        // The bytes are written as UTF-8 to match the charset declared in the page head.
        Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");

        w.write("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>\n"
                + body + "</body></html>\n");
        // Closing flushes the writer's buffer; without it the page could stay empty.
        w.close();
    }
}
