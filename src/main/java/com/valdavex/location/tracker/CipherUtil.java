/*
 * Provides small holder types for a key string and an encrypted string, for use by
 * EncryptedStringResolver. parseKey wraps its argument without checking it. decrypt returns the
 * wrapped text and never reads the key.
 */
package com.valdavex.location.tracker;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

/**
 * Holds the members EncryptedStringResolver calls. It decodes nothing: decrypt hands the text back
 * as it stands, so the hidden strings stay placeholders.
 */
final class CipherUtil {

    private CipherUtil() {
    }

    static final class Key {
        final String value;

        Key(String value) {
            this.value = value;
        }
    }

    static final class EncryptedText {
        final String text;

        EncryptedText(String text) {
            this.text = text;
        }
    }

    static Key parseKey(String value) throws InvalidKeyException {
        return new Key(value);
    }

    /**
     * The declared checked exceptions are never thrown here, but callers must still catch or
     * declare them.
     */
    static String decrypt(EncryptedText text, Key key) throws GeneralSecurityException, UnsupportedEncodingException {
        return text.text;
    }
}
