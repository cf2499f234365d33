/*
 * Builds log tags by adding the prefix "pw_" and shortening long names so the whole tag is at most
 * 23 characters.
 */
package com.rk.elvolor.util.background;

public class TagUtil {
    private static final String PREFIX_TOKEN = "pw_";

    private static final int PREFIX_LENGTH = PREFIX_TOKEN.length();

    public static String withPrefix(String tag) {
        // Tags of up to 20 characters are kept whole, giving at most 23; a 21-character tag is cut
        // to its first 19 characters, giving 22.
        if (tag.length() > 23 - PREFIX_LENGTH) {
            return PREFIX_TOKEN + tag.substring(0, 23 - PREFIX_LENGTH - 1);
        } else {
            return PREFIX_TOKEN + tag;
        }
    }

    public static String tagFor(Class<?> clazz) {
        return withPrefix(clazz.getSimpleName());
    }
}
