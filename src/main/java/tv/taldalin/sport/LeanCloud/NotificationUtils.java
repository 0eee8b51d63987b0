/*
 * One static set of on-screen conversation tags for the whole process; add and remove take the
 * class lock, and a tag added twice is stored once.
 */
package tv.taldalin.sport.LeanCloud;

import java.util.HashSet;
import java.util.Set;

/**
 * The conversations whose screen is in front: no notification is wanted for their messages.
 */
public class NotificationUtils {

    private static final Set<String> tags = new HashSet<>();

    public static synchronized void addTag(String tag) {
        tags.add(tag);
    }

    public static synchronized void removeTag(String tag) {
        tags.remove(tag);
    }
}
