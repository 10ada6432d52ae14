/*
 * Every typed getter and setter converts to and from text and goes through read and write. Those
 * map the key name with storedKey and the value with encrypt or decrypt. The AES key is the MD5
 * digest of the secret string. Ints and booleans are stored as their decimal or true/false text
 * before encryption. Reads that fail to decrypt or parse fall back to the caller's default.
 */
package com.evmeto.dputils.SharePreferenceUtils;

import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A preference file whose values (and, when asked, keys) are stored AES-encrypted with a key made
 * from a secret string. Writes are applied at once.
 */
public class SecurePreferences {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public SecurePreferences(SharedPreferences preferences, String secretKey, boolean encryptKeys) {
        this.preferences = preferences;
        // MD5 yields 16 bytes, which makes this an AES-128 key.
        this.key = new SecretKeySpec(digest("MD5", secretKey), "AES");
        this.encryptKeys = encryptKeys;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            // A missing algorithm or a null text both surface as IllegalStateException.
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stored name of a key: a SHA-256 hash when keys are encrypted, else the key itself. */
    private String storedKey(String name) {
        if (!encryptKeys) {
            return name;
        }
        // The same name always hashes to the same stored name, which lets read, write and remove
        // find an entry. Changing encryptKeys for an existing file leaves entries written under
        // the other setting unreachable.
        return Base64.encodeToString(digest("SHA-256", name), Base64.NO_WRAP);
    }

    private String encrypt(String value) {
        try {
            // No IV is involved, so decrypt needs only the same key.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(value.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The plain value, or null when the stored text cannot be read with this key. */
    private String decrypt(String stored) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(stored, Base64.NO_WRAP)), UTF8);
        } catch (Exception e) {
            // A different secret, corrupt Base64 or bad padding all end here, so the getters treat
            // the entry as absent.
            return null;
        }
    }

    private String read(String name) {
        String stored = preferences.getString(storedKey(name), null);
        return stored == null ? null : decrypt(stored);
    }

    private void write(String name, String value) {
        // apply() updates the in-memory values at once and writes to disk asynchronously.
        preferences.edit().putString(storedKey(name), encrypt(value)).apply();
    }

    public String getString(String name, String defValue) {
        String value = read(name);
        return value == null ? defValue : value;
    }

    public void putString(String name, String value) {
        // Storing null becomes removal, so getString later returns the default.
        if (value == null) {
            remove(name);
        } else {
            write(name, value);
        }
    }

    public int getInt(String name, int defValue) {
        String value = read(name);
        try {
            // A stored value that is not a decimal int, such as one written by putString, returns
            // defValue.
            return value == null ? defValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putInt(String name, int value) {
        write(name, String.valueOf(value));
    }

    public boolean getBoolean(String name, boolean defValue) {
        String value = read(name);
        // Boolean.parseBoolean gives false for any text other than "true" (case-insensitive). A
        // non-boolean stored string therefore reads as false, not as defValue.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public void putBoolean(String name, boolean value) {
        write(name, String.valueOf(value));
    }

    public void remove(String name) {
        preferences.edit().remove(storedKey(name)).apply();
    }
}
