/*
 * Builds and sends every server request for the app through static methods. Each method puts its
 * arguments into an HttpRequest as string parameters, either on a BASE_URL path or, for uploads,
 * on a SERVER path. It wraps the caller's listener in a BaseResponseCallback together with a
 * response class, and that class decides which JSON type the body is parsed into.
 * RequestFactory.create() sends the request with post, get or upload. Through
 * BaseResponseCallback, a response code of 0 or a parse error reaches the listener's onFailure,
 * and any other code hands the parsed body to onSuccess.
 */
package com.sydarel.app.roll.http;

import com.google.gson.Gson;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.bean.EmailCode;
import com.sydarel.app.roll.bean.Home;
import com.sydarel.app.roll.bean.StatisticsInfo;
import com.sydarel.app.roll.bean.Student;
import com.sydarel.app.roll.bean.UploadUrl;
import com.sydarel.app.roll.bean.User;
import com.sydarel.app.roll.bean.VersionInfo;
import com.sydarel.app.roll.http.bean.AttendanceListResponse;
import com.sydarel.app.roll.http.bean.AttendanceResponse;
import com.sydarel.app.roll.http.bean.ClazzListResponse;
import com.sydarel.app.roll.http.bean.ClazzResponse;
import com.sydarel.app.roll.http.bean.CourseListResponse;
import com.sydarel.app.roll.http.bean.CourseResponse;
import com.sydarel.app.roll.http.bean.EmailCodeResponse;
import com.sydarel.app.roll.http.bean.HomeResponse;
import com.sydarel.app.roll.http.bean.SelectItemsResponse;
import com.sydarel.app.roll.http.bean.StatisticsInfoListResponse;
import com.sydarel.app.roll.http.bean.StringResponse;
import com.sydarel.app.roll.http.bean.StudentListResponse;
import com.sydarel.app.roll.http.bean.StudentStatisticalResponse;
import com.sydarel.app.roll.http.bean.UploadResponse;
import com.sydarel.app.roll.http.bean.UserResponse;
import com.sydarel.app.roll.http.bean.VersionInfoResponse;
import com.sydarel.app.roll.http.bean.impl.SelectItems;
import com.sydarel.app.roll.http.bean.impl.StudentStatistical;
import com.sydarel.library.http.core.HttpRequest;
import com.sydarel.library.http.core.RequestFactory;
import com.sydarel.library.http.core.ResponseHandler.ResultListener;

import java.io.File;
import java.util.List;

public class ApiClient {

    /**
     * The server's address; the system property "roll.server" (e.g. http://127.0.0.1:8080) points
     * every call, uploads included, at another server.
     */
    private static final String SERVER = System.getProperty("roll.server", "https://service.example");
    /**
     * Every non-upload endpoint is a path added to this prefix.
     */
    private static final String BASE_URL = SERVER + "/api";

    /**
     * Posts account and password. The body is parsed as a User through UserResponse.
     */
    public static void login(final ResultListener<User> listener,
                             String account, String password) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
        builder.setUrl(BASE_URL + "/user/login")
                .addParam("account", account)
                .addParam("password", password);
        BaseResponseCallback<User> callback = new BaseResponseCallback<>(
                UserResponse.class, listener);
        RequestFactory.create().post(builder.build(), callback);
    }

    /**
     * The mobile argument is sent under the parameter name "account".
     */
    public static void resetPassword(final ResultListener<String> listener,
                                     String mobile, String password) {
        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
        builder.setUrl(BASE_URL + "/user/reset")
                .addParam("account", mobile)
                .addParam("password", password);
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(builder.build(), callback);
    }

    /**
     * isMobile picks the SMS path, which sends mobile and verifyCode, or the email path, which
     * sends verifyCode, email and sendCode. Both paths return a plain string body.
     */
    public static void sendVerifyCode(final ResultListener<String> listener,
                                      String address, String code, boolean isMobile) {
        HttpRequest request;
        if (!isMobile) {
            request = new HttpRequest.RequestBuilder()
                    .setUrl(BASE_URL + "/user/verifyCode/email")
                    .addParam("verifyCode", code)
                    .addParam("email", address)
                    .addParam("sendCode", code)
                    .build();
        } else {
            request = new HttpRequest.RequestBuilder()
                    .setUrl(BASE_URL + "/user/verifyCode/sms")
                    .addParam("mobile", address)
                    .addParam("verifyCode", code)
                    .build();
        }
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Chooses the SMS or email endpoint the same way as sendVerifyCode, but the test is not
     * negated here. The body is parsed through EmailCodeResponse.
     */
    public static void findBackPassword(final ResultListener<EmailCode> listener,
                                        String address, boolean isMobile) {
        HttpRequest request;
        if (isMobile) {
            request = new HttpRequest.RequestBuilder()
                    .setUrl(BASE_URL + "/user/findBackPassword/sms")
                    .addParam("mobile", address)
                    .build();
        } else {
            request = new HttpRequest.RequestBuilder()
                    .setUrl(BASE_URL + "/user/findBackPassword/email")
                    .addParam("email", address)
                    .build();
        }
        BaseResponseCallback<EmailCode> callback = new BaseResponseCallback<>(
                EmailCodeResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Sends userId together with the old and new password in a single post.
     */
    public static void updatePassword(final ResultListener<String> listener,
                                      String userId, String oldPassword, String newPassword) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/user/updatePassword")
                .addParam("userId", userId)
                .addParam("oldPassword", oldPassword)
                .addParam("newPassword", newPassword)
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * The only request sent with get. It always asks for the "ANDROID" entry.
     */
    public static void getVersionInfo(final ResultListener<VersionInfo> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/version/info")
                .addParam("os", "ANDROID")
                .build();
        BaseResponseCallback<VersionInfo> callback = new BaseResponseCallback<>(
                VersionInfoResponse.class, listener);
        RequestFactory.create().get(request, callback);
    }

    /**
     * The body is parsed as a list of Clazz through ClazzListResponse.
     */
    public static void getClassList(final ResultListener<List<Clazz>> listener,
                                    String userId, String instituteId) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/myClass/classList")
                .addParam("userId", userId)
                .addParam("instituteId", instituteId)
                .build();
        BaseResponseCallback<List<Clazz>> callback = new BaseResponseCallback<>(
                ClazzListResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * pageNum is turned into a decimal string by adding "", so page 2 is sent as "2".
     */
    public static void getClassDetail(final ResultListener<Clazz> listener,
                                      String instituteId, String classId,
                                      int pageNum) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/myClass/classDetail")
                .addParam("instituteId", instituteId)
                .addParam("classId", classId)
                .addParam("pageNum", pageNum + "")
                .build();
        BaseResponseCallback<Clazz> callback = new BaseResponseCallback<>(
                ClazzResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Lists courses one page at a time. pageNum is sent as a string.
     */
    public static void getCourseList(final ResultListener<List<Course>> listener,
                                     String userId, String instituteId,
                                     int pageNum) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/myCourse/list")
                .addParam("userId", userId)
                .addParam("instituteId", instituteId)
                .addParam("pageNum", pageNum + "")
                .build();
        BaseResponseCallback<List<Course>> callback = new BaseResponseCallback<>(
                CourseListResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Uses the same parameters and CourseListResponse parsing as getCourseList, but a different
     * path.
     */
    public static void getAttendanceCourseList(final ResultListener<List<Course>> listener,
                                               String userId, String instituteId,
                                               int pageNum) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/myCourse/attendanceList")
                .addParam("userId", userId)
                .addParam("instituteId", instituteId)
                .addParam("pageNum", pageNum + "")
                .build();
        BaseResponseCallback<List<Course>> callback = new BaseResponseCallback<>(
                CourseListResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Reads classId, courseId and courseType from the course, so course must not be null.
     */
    public static void getCourseDetail(final ResultListener<Course> listener,
                                       Course course, int pageNum) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/myCourse/detail")
                .addParam("classId", course.getClassId())
                .addParam("courseId", course.getCourseId())
                .addParam("courseType", course.getCourseType())
                .addParam("pageNum", pageNum + "")
                .build();
        BaseResponseCallback<Course> callback = new BaseResponseCallback<>(
                CourseResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Pages through the given user's attendance records.
     */
    public static void getMyAttendance(final ResultListener<List<Attendance>> listener,
                                       String userId, int pageNum) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance/myAttendance")
                .addParam("userId", userId)
                .addParam("pageNum", pageNum + "")
                .build();
        BaseResponseCallback<List<Attendance>> callback = new BaseResponseCallback<>(
                AttendanceListResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Gets one attendance record, paged by pageNum.
     */
    public static void getMyAttendanceDetail(final ResultListener<Attendance> listener,
                                             String attendanceId, int pageNum) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance/myAttendanceDetail")
                .addParam("attendanceId", attendanceId)
                .addParam("pageNum", pageNum + "")
                .build();
        BaseResponseCallback<Attendance> callback = new BaseResponseCallback<>(
                AttendanceResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Gson serialises course.getStudents() into one JSON string sent as "attList", next to the
     * course identifiers and the userId.
     */
    public static void saveAttendance(final ResultListener<String> listener,
                                      String userId, Course course) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance/save")
                .addParam("attList", new Gson().toJson(course.getStudents()))
                .addParam("userId", userId)
                .addParam("classId", course.getClassId())
                .addParam("courseId", course.getCourseId())
                .addParam("courseType", course.getCourseType())
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Works like saveAttendance, but also sends dateTime as "additionalTime". The path text is
     * used exactly as written.
     */
    public static void saveAdditionalAttendance(final ResultListener<String> listener,
                                                String userId, Course course,
                                                String dateTime) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance//v2.0/additional")
                .addParam("attList", new Gson().toJson(course.getStudents()))
                .addParam("userId", userId)
                .addParam("additionalTime", dateTime)
                .addParam("classId", course.getClassId())
                .addParam("courseId", course.getCourseId())
                .addParam("courseType", course.getCourseType())
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * The caller supplies the attList JSON already built. The listener comes last in this method's
     * parameters, unlike in most others here.
     */
    public static void updateAttendance(String jsonStr, final ResultListener<String> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance/update")
                .addParam("attList", jsonStr)
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Posts the feedback message and contact for the user. The server returns a string.
     */
    public static void saveFeedback(final ResultListener<String> listener,
                                    String userId, String message, String contact) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/feedback/save")
                .addParam("userId", userId)
                .addParam("message", message)
                .addParam("contact", contact)
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Takes the attendance id first and the listener last.
     */
    public static void deleteAttendance(String attendanceId, final ResultListener<String> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance/delete")
                .addParam("attendanceId", attendanceId)
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Upload address on SERVER, outside BASE_URL. The file is sent as an image part named
     * "imageUpload" through upload() instead of post().
     */
    public static void uploadImage(final ResultListener<UploadUrl> listener,
                                   String userId, File file) {
        // The file is attached with setFile, so this request must be sent with upload. The body is
        // parsed as an UploadUrl.
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(SERVER + "/upload/mobile/uploadImage")
                .addParam("userId", userId)
                .setFile(file, "imageUpload", HttpRequest.MediaType.Image)
                .build();
        BaseResponseCallback<UploadUrl> callback = new BaseResponseCallback<>(
                UploadResponse.class, listener);
        RequestFactory.create().upload(request, callback);
    }

    /**
     * Loads the home screen data for a user and institute. The body is parsed through
     * HomeResponse.
     */
    public static void getHome(final ResultListener<Home> listener,
                               String userId, String instituteId) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendance/index")
                .addParam("userId", userId)
                .addParam("instituteId", instituteId)
                .build();
        BaseResponseCallback<Home> callback = new BaseResponseCallback<>(
                HomeResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Returns a string body for the institute id.
     */
    public static void getCustomTitle(String instituteId, final ResultListener<String> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/custom/title")
                .addParam("instituteId", instituteId)
                .build();
        BaseResponseCallback<String> callback = new BaseResponseCallback<>(
                StringResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * type is the code chosen in StatisticsFilterFragment (1 month, 2 season, 3 week), sent as a
     * string. value is the matching condition, such as "201703" for month mode.
     */
    public static void getStudentStatistics(int type, String value, String studentId,
                                            final ResultListener<StudentStatistical> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendanceByStudent/attendanceList")
                .addParam("statisticalType", type + "")
                .addParam("statisticalValue", value)
                .addParam("studentId", studentId)
                .build();
        BaseResponseCallback<StudentStatistical> callback = new BaseResponseCallback<>(
                StudentStatisticalResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Uses the same statisticalType and statisticalValue pair as getStudentStatistics, narrowed to
     * one course and also carrying the userId.
     */
    public static void getAttendanceDetail(String courseId, String courseType,
                                           int statisticalType, String statisticalValue,
                                           String studentId, String userId,
                                           final ResultListener<List<StatisticsInfo>> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendanceByStudent/attendanceDetail")
                .addParam("courseId", courseId)
                .addParam("courseType", courseType)
                .addParam("statisticalType", statisticalType + "")
                .addParam("statisticalValue", statisticalValue)
                .addParam("studentId", studentId)
                .addParam("userId", userId)
                .build();
        BaseResponseCallback<List<StatisticsInfo>> callback = new BaseResponseCallback<>(
                StatisticsInfoListResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Reads the institute id from App.user, so a null user or academy throws before any request is
     * sent.
     */
    public static void getSelectItems(final ResultListener<SelectItems> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendanceByStudent/getSchoolYearList")
                .addParam("instituteId", App.user.getAcademy().getId())
                .build();
        BaseResponseCallback<SelectItems> callback = new BaseResponseCallback<>(
                SelectItemsResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Like getSelectItems, it needs App.user and its academy to be set. The search text is sent
     * as given.
     */
    public static void searchStudents(String text, ResultListener<List<Student>> listener) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(BASE_URL + "/attendanceByStudent/search")
                .addParam("instituteId", App.user.getAcademy().getId())
                .addParam("search", text)
                .build();
        BaseResponseCallback<List<Student>> callback = new BaseResponseCallback<>(
                StudentListResponse.class, listener);
        RequestFactory.create().post(request, callback);
    }

    /**
     * Same upload path as uploadImage, on SERVER with the image part "imageUpload", but it sends
     * classId in place of userId.
     */
    public static void uploadLogo(final ResultListener<UploadUrl> listener,
                                  String classId, File file) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(SERVER + "/upload/mobile/uploadLogo")
                .addParam("classId", classId)
                .setFile(file, "imageUpload", HttpRequest.MediaType.Image)
                .build();
        BaseResponseCallback<UploadUrl> callback = new BaseResponseCallback<>(
                UploadResponse.class, listener);
        RequestFactory.create().upload(request, callback);
    }

}
