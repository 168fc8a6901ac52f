package com.zenroza.taiko.DontTouch;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The login kept on the device: user, password and whether this device has claimed its phone
 * number ("use"), stored in the app's SharedPreferences so that they survive a restart.
 */
public class Configuracion {

    private static final String PREFS = "com.zenroza.taiko.configuracion";
    private static final String KEY_USER = "user";
    private static final String KEY_PASS = "pass";
    private static final String KEY_USE = "use";

    private final SharedPreferences prefs;

    public Configuracion(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * An empty string when nothing has been stored yet.
     */
    public String getUser() { return prefs.getString(KEY_USER, ""); }
    /**
     * apply() writes to disk in the background. Reads on these preferences see the new value at
     * once.
     */
    public void setUser(String user) { prefs.edit().putString(KEY_USER, user).apply(); }

    public String getPass() { return prefs.getString(KEY_PASS, ""); }
    public void setPass(String pass) { prefs.edit().putString(KEY_PASS, pass).apply(); }

    /** Null until this device has claimed a number. */
    public String getUse() { return prefs.getString(KEY_USE, null); }
    public void setUse(String use) { prefs.edit().putString(KEY_USE, use).apply(); }

    /** What is sent off the device in place of a password: its salted PBKDF2 hash, in hex. */
    public static String hashPass(String pass, String salt) {
        try {
            // 10000 iterations and a 256-bit key give 32 bytes, which is 64 hex digits.
            PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(), salt.getBytes("UTF-8"), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // Signum 1 keeps the number positive. %064x restores leading zeros that BigInteger
            // drops, e.g. a hash starting 0x00 would otherwise print 62 digits.
            return String.format("%064x", new BigInteger(1, hash));
        } catch (Exception e) {
            // Checked exceptions from a missing algorithm or charset are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
