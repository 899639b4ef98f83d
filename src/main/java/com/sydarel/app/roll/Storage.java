/*
 * Keeps the account, a salted password hash, a code and a send time in the app's default
 * SharedPreferences. initialize must run first with a Context; until it has, every other method
 * throws IllegalStateException. Writes go through an instance from create, whose setters chain on
 * one editor and take effect only when save commits them. Reads are static and return an empty
 * string for a key never written.
 */
package com.sydarel.app.roll;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class Storage {

    private static final String EXCEPTION_STORAGE_INIT = "storage must initialize at first!";

    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CODE = "code";
    private static final String KEY_SEND_TIME = "sendTime";


    /**
     * Shared by all instances and the static getters; it is set only once, so later initialize
     * calls with another Context leave the first preferences in place.
     */
    private static SharedPreferences mSharedPreferences;

    /**
     * 初始化存储器
     *
     * @param ctx 上下文
     */
    public static void initialize(Context ctx) {
        if (mSharedPreferences == null) {
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        }
    }

    /**
     * 创建编辑存储对象
     */
    public static synchronized Storage create() {
        return new Storage();
    }

    private Storage() {
        editor();
    }

    /**
     * Each instance opens its own editor in the constructor and holds pending values there until
     * save.
     */
    private SharedPreferences.Editor mEditor;


    private void editor() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        mEditor = mSharedPreferences.edit();
    }

    /**
     * Empty or null values are skipped, so the stored account stays as it was rather than being
     * cleared; the other setters follow the same rule.
     */
    public Storage setAccount(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_ACCOUNT, value);
        return this;
    }

    /**
     * Keeps only a salted hash of the password, as "salt:hash" in Base64; isPassword checks it.
     */
    public Storage setPassword(String value) {
        if (!TextUtils.isEmpty(value)) {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            mEditor.putString(KEY_PASSWORD, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + hash(value, salt));
        }
        return this;
    }

    /**
     * Derives a 256-bit key with PBKDF2 over HMAC-SHA1 at 10000 iterations and returns it Base64
     * encoded without line breaks; a missing algorithm surfaces as IllegalStateException.
     */
    private static String hash(String password, byte[] salt) {
        try {
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when password is the one last given to setPassword.
     */
    public static boolean isPassword(String password) {
        // With nothing saved the stored value is empty, split gives one element, and the check
        // returns false. Otherwise the saved salt is decoded, the given password is hashed with
        // it, and the result is compared.
        String[] saved = getPassword().split(":");
        return saved.length == 2 && saved[1].equals(hash(password, Base64.decode(saved[0], Base64.NO_WRAP)));
    }

    public Storage setCode(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_CODE, value);
        return this;
    }

    public Storage setSendTime(String value) {
        if (!TextUtils.isEmpty(value))
            mEditor.putString(KEY_SEND_TIME, value);
        return this;
    }

    /**
     * commit writes synchronously and returns false if the write failed.
     */
    public boolean save() {
        return mEditor.commit();
    }

    public static String getAccount() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_ACCOUNT, "");
    }

    public static String getPassword() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_PASSWORD, "");
    }

    public static String getCode() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_CODE, "");
    }

    public static String getSendTime() {
        if (mSharedPreferences == null) {
            throw new IllegalStateException(EXCEPTION_STORAGE_INIT);
        }
        return mSharedPreferences.getString(KEY_SEND_TIME, "");
    }


}
