/*
 * Volley request that decodes the whole body with Gson into the given class and hands the result
 * to the listener. When the local flag is set, it also saves the raw text to the file cache keyed
 * by the URL's hashCode. Encoding and syntax failures reach the error listener as ParseError.
 */
package com.sydarel.library.http.moduls.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sydarel.library.http.tools.CacheFile;

import java.io.UnsupportedEncodingException;

public class GsonRequest<T> extends Request<T> {

	private final Gson mGson;
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;
	private final boolean mIsLocal;
	private final String url;

	public GsonRequest(int method, String url, Class<T> serverResponseClass,
					   Response.Listener<T> listener, Response.ErrorListener errorListener, boolean isLocal) {
		super(method, url, errorListener);
		this.mClass = serverResponseClass;
		this.mListener = listener;
		this.mIsLocal = isLocal;
		this.url = url;
		this.mGson = new Gson();
		// The first attempt times out after 10000 ms and there is one retry. With a backoff
		// multiplier of 1 the timeout doubles, so the retry waits up to 20000 ms.
		setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			final String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// The save comes before Gson runs, so the text is kept even if parsing then fails.
			if (mIsLocal) {
				//本地缓存JSON文件
				CacheFile.save(url.hashCode(), text);
			}
			return Response.success(mGson.fromJson(text, mClass), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);

	}

}
