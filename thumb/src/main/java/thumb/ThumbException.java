/*
 * Checked exception whose getMessage returns the message stored at construction.
 */
package thumb;

class ThumbException extends Exception {
    String message;

    public ThumbException(String s) {
        super(s);

        message = s;
    }

    public String getMessage() {
        return message;
    }
}
