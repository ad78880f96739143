package com.valdavex.location.tracker;

/**
 * A decoded tag may stand as a contact's initial when it is a single symbol character.
 */
final class NameValidator {

    private NameValidator() {
    }

    static boolean isValid(String candidate) {
        return candidate != null
                && candidate.codePointCount(0, candidate.length()) == 1
                && Character.getType(candidate.codePointAt(0)) == Character.OTHER_SYMBOL;
    }
}
