/*
 * Describes one HTTP call: a base url, optional string params, and an optional file with its form
 * field name and a media type prefix. Callers fill a RequestBuilder and call build, which rejects
 * an empty url. The requester backends then read the getters, and use buildFullUrl for GET so the
 * params become the query. For POST and upload they use getUrl with the params placed in the body.
 */
package com.sydarel.library.http.core;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    /**
     * Image is the only constant; its value is a MIME type prefix to which the uploader appends
     * the file's suffix.
     */
    public enum MediaType {
        Image("image/");

        private String mimeType;

        MediaType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getMimeType() {
            return mimeType;
        }
    }

    /**
     * Null unless addParam stored at least one pair, so every reader checks for null before
     * iterating. It is the same map object the builder holds, so later addParam calls on that
     * builder also reach this request.
     */
    private Map<String, String> params;
    private String url;
    private File file;
    private String fileKey;
    private MediaType mediaType;

    private HttpRequest(RequestBuilder builder) {
        this.params = builder.params;
        this.url = builder.url;
        this.file = builder.file;
        this.fileKey = builder.fileKey;
        this.mediaType = builder.mediaType;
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

    public MediaType getMediaType() {
        return mediaType;
    }

    public String buildFullUrl() {
        String fullUrl;
        if (params != null && params.size() > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            fullUrl = builder.toString();
        } else {
            fullUrl = url;
        }
        return fullUrl;

    }

    @Override
    public String toString() {
        String fullUrl;
        // Same shape as buildFullUrl but unencoded, for logging. The substring cuts the trailing
        // "&", so {a=1, b=2} gives "url?a=1&b=2" in map order.
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(url + "?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue());
                sb.append("&");
            }
            fullUrl = sb.substring(0, sb.length() - 1);
        } else {
            fullUrl = url;
        }
        return fullUrl;
    }


    public static class RequestBuilder {
        private Map<String, String> params;
        private String url;
        private File file;
        private String fileKey;
        private MediaType mediaType;

        public RequestBuilder setFile(File file, String fileKey, MediaType mediaType) {
            this.file = file;
            this.fileKey = fileKey;
            this.mediaType = mediaType;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            // A pair with a null or empty key or value is dropped without notice. A repeated key
            // replaces the earlier value.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(key, value);
            }
            return this;
        }

        public HttpRequest build() {
            // Only the url is checked; the file, key and media type may still be null.
            if (TextUtils.isEmpty(this.url)) {
                throw new IllegalStateException("url is null.");
            }
            return new HttpRequest(this);
        }
    }
}
