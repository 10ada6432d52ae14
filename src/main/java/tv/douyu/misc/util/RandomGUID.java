/*
 * Builds a fresh id for each instance by hashing the current time and two random longs, then
 * cutting the hash into five groups.
 */
package tv.douyu.misc.util;

import java.security.SecureRandom;

/**
 * A random globally unique id: 128 random bits with the time, hashed with MD5. guid is the hash in
 * the 8-4-4-4-12 upper-case form, md5Value the plain 32 hex digits.
 */
public class RandomGUID {

    /**
     * A single generator shared by all instances.
     */
    private static final SecureRandom random = new SecureRandom();

    public String md5Value;
    public String guid;

    public RandomGUID() {
        long time = System.currentTimeMillis();
        long rand = random.nextLong();
        md5Value = MD5.encode(time + ":" + rand + ":" + random.nextLong());
        String raw = md5Value.toUpperCase();
        // Cuts at 8, 12, 16 and 20, so the 32 digits form groups of 8, 4, 4, 4 and 12.
        guid = raw.substring(0, 8) + "-" + raw.substring(8, 12) + "-" + raw.substring(12, 16) + "-"
                + raw.substring(16, 20) + "-" + raw.substring(20);
    }
}
