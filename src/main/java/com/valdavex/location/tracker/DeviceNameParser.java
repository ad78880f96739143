/*
 * Lazily builds a ContactLabel from a device's display name, splitting off a leading emoji as its
 * tag when there is one. The name is first turned into emoji aliases, so a leading emoji becomes a
 * colon-wrapped alias prefix. That prefix is turned back into Unicode and kept only if
 * EmojiManager accepts it.
 */
package com.valdavex.location.tracker;

import com.vdurmont.emoji.EmojiManager;
import com.vdurmont.emoji.EmojiParser;

final class DeviceNameParser implements Lazy.Supplier {

    private final TrackedDevice device;

    DeviceNameParser(TrackedDevice device) {
        this.device = device;
    }

    public final Object get() {

        String tag = null;
        String displayName = device.displayName;
        String decoded = EmojiParser.parseToAliases(displayName);
        ContactLabel result = null;

        // A tag comes only from a leading ":tag:" prefix; for example ":abc:Bob" passes ":abc:" to
        // parseToUnicode.
        boolean hasColonAt0 = decoded.startsWith(":");
        if (hasColonAt0) {
            String substr = decoded.substring(1);
            // The index counts from just after the leading colon, so it is the length of the alias
            // itself.
            int nextColonIdx = substr.indexOf(":");
            if (nextColonIdx != -1) {
                String mid = substr.substring(0, nextColonIdx);
                String raw = ":" + mid + ":";
                String candidate = EmojiParser.parseToUnicode(raw);
                boolean valid = EmojiManager.isEmoji(candidate);
                if (valid) {
                    tag = candidate;
                }
            }
        }

        if(tag != null) {
            // The full original displayName is passed, not just the text after the tag.
            result = new ContactLabel(tag, displayName);
        } else {
            result = new ContactLabel(displayName);
        }

        return result;        
    }
}
