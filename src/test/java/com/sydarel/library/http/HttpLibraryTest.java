/*
 * Drives the library's HTTP clients end to end under Robolectric, against the server that Screens
 * provides. The Handler and Listener recorders store whatever their callback receives and set
 * done, and each test waits on that flag through Screens.waitFor before it asserts anything. setUp
 * calls reset on the server before every test, so a changed password or a stored upload from one
 * test is not seen by the next. Both requester tests go through postsFormAndGetsQuery, so OkHttp
 * and Volley must pass the same login and version checks.
 */
package com.sydarel.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sydarel.app.roll.Screens;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.UploadUrl;
import com.sydarel.app.roll.http.HttpHelper;
import com.sydarel.app.roll.http.bean.UserResponse;
import com.sydarel.library.http.core.HttpFactory;
import com.sydarel.library.http.core.HttpRequest;
import com.sydarel.library.http.core.HttpRequester;
import com.sydarel.library.http.core.Params;
import com.sydarel.library.http.core.RequestFactory;
import com.sydarel.library.http.core.Response;
import com.sydarel.library.http.core.ResponseHandler;
import com.sydarel.library.http.core.SimpleListResponse;
import com.sydarel.library.http.core.SimpleResponse;
import com.sydarel.library.http.tools.CacheFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The requesters and managers of the HTTP library, each against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HttpLibraryTest {

    private String api;

    @Before
    public void setUp() {
        // Only the /api calls are built from this prefix; the upload paths sit beside /api, so
        // those tests start again from url().
        api = Screens.server().url() + "/api";
        Screens.server().reset();
    }

    /** Records what a requester hands to its handler. */
    private static class Handler extends ResponseHandler<String> {
        String body;
        String error;
        boolean done;

        Handler() {
            super(String.class, null);
        }

        @Override
        public void onSuccess(String json) {
            body = json;
            done = true;
        }

        @Override
        public void onError(String e) {
            // done is set on failure as well, so a failed call ends the wait at once and the error
            // then shows up in the assertion.
            error = e;
            done = true;
        }
    }

    /**
     * Sends one request and waits for either callback. It fails the test if an error came back,
     * and otherwise returns the raw body, which callers check by substring.
     */
    private String send(HttpRequester requester, HttpRequest request, boolean post) {
        Handler handler = new Handler();
        if (post) {
            requester.post(request, handler);
        } else {
            requester.get(request, handler);
        }
        Screens.waitFor(() -> handler.done);
        assertEquals(null, handler.error);
        return handler.body;
    }

    private void postsFormAndGetsQuery(HttpRequester requester) {
        HttpRequest login = new HttpRequest.RequestBuilder().setUrl(api + "/user/login")
                .addParam("account", "teacher").addParam("password", "123456").build();
        String body = send(requester, login, true);
        // The body is the assertion message, so a failure prints exactly what the server answered.
        assertTrue(body, body.contains("\"code\":1") && body.contains("王老师"));

        HttpRequest version = new HttpRequest.RequestBuilder().setUrl(api + "/version/info")
                .addParam("os", "ANDROID").build();
        body = send(requester, version, false);
        assertTrue(body, body.contains("\"code\":1") && body.contains("targetVersionName"));
    }

    @Test
    public void okHttpRequesterPostsFormAndGetsQuery() throws Exception {
        postsFormAndGetsQuery(RequestFactory.create());

        // a file whose name has no dot is uploaded too
        File file = new File(Files.createTempDirectory("upload").toFile(), "avatar");
        Files.writeString(file.toPath(), "png");
        Handler handler = new Handler();
        // The upload is built from url() rather than api, because its path does not start with
        // /api.
        RequestFactory.create().upload(new HttpRequest.RequestBuilder().setUrl(Screens.server().url() + "/upload/mobile/uploadImage")
                .addParam("userId", "1").setFile(file, "imageUpload", HttpRequest.MediaType.Image).build(), handler);
        Screens.waitFor(() -> handler.done);
        assertTrue(handler.body, handler.body.contains("\"code\":1"));
    }

    @Test
    public void volleyRequesterPostsFormAndGetsQuery() {
        postsFormAndGetsQuery(RequestFactory.create(RequestFactory.HttpLibrary.Volley));
    }

    /** Records what a manager hands to its Response's listener. */
    private static class Listener<T> implements Response.Listener<T> {
        T value;
        String error;
        boolean done;

        @Override
        public void onResponse(T response) {
            value = response;
            done = true;
        }

        @Override
        public void onError(String e) {
            error = e;
            done = true;
        }
    }

    /** OkHttp manager: HttpHelper uploads a file (GsonResponse unwraps the url), GET reads it back as a list. */
    @Test
    public void okHttpManagerUploadsAndReadsAList() throws Exception {
        File file = File.createTempFile("list", ".png");
        // The upload holds a JSON array of one class. When its URL is fetched back it parses as a
        // List of Clazz, whatever the .png extension says.
        Files.writeString(file.toPath(), "[{\"id\":\"7\",\"name\":\"一班\"}]");
        Listener<UploadUrl> uploaded = new Listener<>();
        HttpHelper.uploadLogo(uploaded, "11", file);
        Screens.waitFor(() -> uploaded.done);
        // This check has to pass before the next call, because the read below uses uploaded.value
        // for its URL.
        assertEquals(null, uploaded.error);

        Listener<List<Clazz>> read = new Listener<>();
        HttpFactory.create().doGet(new Params.Builder().url(uploaded.value.getUrl()).build(),
                new SimpleListResponse<Clazz>(Clazz.class, read));
        Screens.waitFor(() -> read.done);
        assertEquals(1, read.value.size());
        assertEquals("一班", read.value.get(0).getName());
    }

    /** Volley manager: form POST parsed by SimpleResponse, the body kept under its key. */
    @Test
    public void volleyManagerPostsAndKeepsTheBody() {
        Params params = new Params.Builder().url(api + "/user/login")
                .add("account", "teacher").add("password", "123456").build();
        Listener<UserResponse> listener = new Listener<>();
        HttpFactory.create(HttpFactory.Type.Volley).doPost(params,
                new SimpleResponse<>(UserResponse.class, listener, "login"));
        Screens.waitFor(() -> listener.done);
        assertEquals("王老师", listener.value.getBody().getNickname());
        // The cache is looked up by "login".hashCode(), so this holds only while SimpleResponse
        // keys its cache on the hash of the string it was given.
        assertTrue(CacheFile.getJson("login".hashCode()).contains("王老师"));
    }
}
