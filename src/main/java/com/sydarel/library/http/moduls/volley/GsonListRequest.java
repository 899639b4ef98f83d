/*
 * Volley request that removes the first and last character of the body text, decodes what remains
 * with Gson into one object of the given class and delivers it to the listener. Encoding or JSON
 * syntax failures become a ParseError for the error listener.
 */
package com.sydarel.library.http.moduls.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

public class GsonListRequest<T> extends Request<T> {
	private final Gson mGson;
	private final Class<T> mClass;
	private final Response.Listener<T> mListener;
	private final boolean isLocal;
	private final String url;

	public GsonListRequest(int method, String url, Class<T> serverResponseClass,
						   Response.Listener<T> listener, Response.ErrorListener errorListener, boolean local) {
		super(method, url, errorListener);
		this.mClass = serverResponseClass;
		this.mListener = listener;
		this.isLocal = local;
		this.url = url;
		this.mGson = new Gson();
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			final String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			// For a body [{"a":1}] this leaves {"a":1}, so an array holding one object parses as
			// that object.
			String newText = text.substring(1, text.length() - 1);
			return Response.success(mGson.fromJson(newText, mClass), HttpHeaderParser.parseCacheHeaders(response));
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
