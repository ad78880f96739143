package com.valdavex.location.tracker;

/**
 * Writes the symbol characters of a name (emoji and the like) as ":tag:" text, the tag being the
 * code point in hex, and reads such a tag back: "\uD83D\uDE00Bob" gives ":1f600:Bob".
 */
final class NameCodec {

    private NameCodec() {
    }

    static String decode(String name) {
        StringBuilder text = new StringBuilder();
        int i = 0;
        while (i < name.length()) {
            int codePoint = name.codePointAt(i);
            if (Character.getType(codePoint) == Character.OTHER_SYMBOL) {
                text.append(':').append(Integer.toHexString(codePoint)).append(':');
            } else {
                text.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return text.toString();
    }

    /**
     * A tag that is not a hex code point gives null.
     */
    static String decodeTag(String tag) {
        try {
            int codePoint = Integer.parseInt(tag.substring(1, tag.length() - 1), 16);
            return Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
