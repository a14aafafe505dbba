/*
 * Holds one image's file names, caption, line and thumbnail dimensions as package-visible fields;
 * toString prints only the original file name and caption.
 */
package thumb;

class ImageRecord {
    String original_filename;
    String caption;
    int    line;
    String thumbnail_filename;
    String new_filename;
    String framepage_filename;
    int    tn_width,  tn_height;

    public String toString() {
        return new StringBuffer().append("[")
                .append(original_filename)
                .append(",")
                .append(caption)
                .append("]")
                .toString();    
    }
}
