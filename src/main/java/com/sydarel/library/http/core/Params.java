/*
 * Describes one request: the Builder collects a URL, key/value fields and an optional file with
 * its form key and media type, and build() refuses an empty URL. A manager then reads the fields
 * either as an encoded query URL through toUrl or as form fields through getParams.
 */
package com.sydarel.library.http.core;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Http连接类
 */
public class Params {

    /**
     * Stays null until the first accepted add call, so readers must handle a null map.
     */
    private Map<String, String> params;//请求map
    private String url;//连接
    private File file;
    private String fileKey;
    private FileType type;

    private Params(Builder builder) {
        params = builder.params;
        url = builder.url;
        file = builder.file;
        fileKey = builder.fileKey;
        type = builder.type;

    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public String getFileKey() {
        return fileKey;
    }

    public FileType getFileType() {
        return type;
    }

    public enum FileType {
        Image("image/");

        private String type;

        FileType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    @Override
    public String toString() {
        // Gives a readable form without encoding, and the substring cuts the trailing & left after
        // the last pair. Example: url u with a=1 and b=2 gives u?a=1&b=2, in HashMap iteration
        // order.
        if (params != null && params.size() > 0) {
            StringBuilder textBuilder = new StringBuilder();
            textBuilder.append(url + "?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                textBuilder.append(entry.getKey() + "=" + entry.getValue());
                textBuilder.append("&");
            }

            return textBuilder.substring(0, textBuilder.length() - 1);
        } else {
            return url;
        }
    }

    public String toUrl() {
        // Unlike toString, each pair goes through Uri.Builder, which percent-encodes keys and
        // values and appends them after any query already in the URL.
        if (params != null && params.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return builder.toString();
        } else {
            return url;
        }
    }

    public static class Builder {
        private String url;
        private Map<String, String> params;
        private File file;
        private String fileKey;
        private FileType type;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Uses the form key file when none is given.
         */
        public Builder file(File file, FileType type) {
            file(file, "file", type);
            return this;
        }

        public Builder file(File file, String fileKey, FileType type) {
            this.file = file;
            this.fileKey = fileKey;
            this.type = type;
            return this;
        }

        public Builder add(String key, String value) {
            // A pair with a null or empty key or value is dropped, and a repeated key replaces the
            // earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                params.put(key, value);
            }
            return this;
        }

        private Builder sign(String key, SignCallback callback) {
            // The callback sees only the fields added before this call, or null if none were
            // added. Because add skips empty values, a null or empty signature adds no field.
            String sign = callback.getSign(params);
            return add(key, sign);
        }

        public Params build() {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalStateException("url is null.");
            }
            return new Params(this);
        }

        public Params build(String key, SignCallback callback) {
            if (TextUtils.isEmpty(url)) {
                throw new IllegalStateException("url is null.");
            }
            // Runs after the URL check, so an empty URL throws before the callback is called.
            sign(key, callback);
            return new Params(this);
        }
    }

    public interface SignCallback {
        String getSign(Map<String, String> params);
    }

}
