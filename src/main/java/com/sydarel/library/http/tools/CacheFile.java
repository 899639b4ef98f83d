/*
 * Maps each int key to a file in the app cache directory. save writes the string and getJson reads
 * it back, both through private helpers that print and swallow I/O errors. A save(7, s) followed
 * by getJson(7) uses the file named "7" and returns s, while a key never saved gives null.
 */
package com.sydarel.library.http.tools;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Keeps JSON strings in the app cache directory, one file per key, named by the key's decimal
 * digits. Call init first, or mCacheDir stays null and save or getJson throw
 * NullPointerException.
 */
public class CacheFile {

    private static File mCacheDir;

    public static void init(Context ctx){
        mCacheDir = ctx.getCacheDir();
    }

    public static void save(int key, String json){
        String absolutePath = mCacheDir.getAbsolutePath();
        // Concatenating with an empty string gives the key's decimal text, so a negative key
        // yields a file name such as "-3".
        File cacheFile = new File(absolutePath, key + "");
        writeFile(cacheFile, json);
    }

    public static String getJson(int key){
        String absolutePath = mCacheDir.getAbsolutePath();
        File cacheFile = new File(absolutePath, key + "");
        return readFile(cacheFile);
    }

    private static void writeFile(File cacheFile, String json) {
        // FileWriter built from a File alone truncates any earlier content, so each save replaces
        // the whole entry.
        try (FileWriter writer = new FileWriter(cacheFile)) {
            writer.write(json);
            writer.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readFile(File cacheFile){
        StringBuilder sb;
        try (FileReader fr = new FileReader(cacheFile)) {
            sb = new StringBuilder();
            char[] chars = new char[64];
            int len;
            while ((len = fr.read(chars, 0, chars.length)) != -1) {
                // Only len chars are appended, so a short final read doesn't copy chars left over
                // from the previous chunk.
                sb.append(chars, 0, len);
            }
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
