/*
 * A ThumbException subtype with only a message; catching ThumbException also catches it.
 */
package thumb;

class ThumbCondition extends ThumbException {
    public ThumbCondition(String s) {
        super(s);
    }
}
