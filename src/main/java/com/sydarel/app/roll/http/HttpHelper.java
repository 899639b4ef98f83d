/*
 * Static methods that each issue one call to the server and report back through a listener instead
 * of a return value. Every method packs its arguments into a Params built against one of the
 * address constants. It then wraps the caller's listener in a GsonResponse bound to a response
 * class and hands both to HttpFactory.create() for a POST, a GET or a file upload. GsonResponse
 * turns the reply's code into onResponse or onError. The class holds no state beyond its
 * constants.
 */
package com.sydarel.app.roll.http;

import com.google.gson.Gson;
import com.sydarel.app.roll.App;
import com.sydarel.app.roll.bean.Attendance;
import com.sydarel.app.roll.bean.Clazz;
import com.sydarel.app.roll.bean.Course;
import com.sydarel.app.roll.bean.EmailCode;
import com.sydarel.app.roll.bean.Home;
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
import com.sydarel.app.roll.http.bean.StringResponse;
import com.sydarel.app.roll.http.bean.UploadResponse;
import com.sydarel.app.roll.http.bean.UserResponse;
import com.sydarel.app.roll.http.bean.VersionInfoResponse;
import com.sydarel.library.http.core.HttpFactory;
import com.sydarel.library.http.core.Params;
import com.sydarel.library.http.core.Response;

import java.io.File;
import java.util.List;

public class HttpHelper {

    // The system property "roll.server" (e.g. http://127.0.0.1:8080) points every address here at another server
    private static final String BASE_ADDRESS = System.getProperty("roll.server", "http://rollcall.example") + "/";
    private static final String SERVER_URL = BASE_ADDRESS + "api/";

    // UPLOAD URL
    private static final String UPLOAD_AVATAR = BASE_ADDRESS + "upload/mobile/uploadImage"; // 上传头像
    /**
     * The upload addresses sit directly under BASE_ADDRESS, so unlike the rest they carry no api/
     * segment.
     */
    private static final String UPLOAD_LOGO = BASE_ADDRESS + "upload/mobile/uploadLogo"; // 上传Logo

    // User
    private static final String USER_LOGIN = SERVER_URL + "user/login"; // 登录
    private static final String USER_CONFIRM = SERVER_URL + "user/updatePassword"; // 修改密码
    private static final String USER_RESET = SERVER_URL + "user/reset"; // 重置密码
    private static final String USER_SEND_CODE = SERVER_URL + "user/findBackPassword/email"; // 验证码通过邮箱
    private static final String USER_GET_CODE = SERVER_URL + "user/findBackPassword/sms"; // 验证码通过手机
    private static final String USER_VERIFY_EMAIL = SERVER_URL + "user/verifyCode/email"; // 比对验证码
    private static final String USER_VERIFY_SMS = SERVER_URL + "user/verifyCode/sms"; // 比对验证码

    // Home
    private static final String HOME = SERVER_URL + "attendance/index"; // 点名主页

    // Attendance
    private static final String MY_ATTENDANCE_LIST = SERVER_URL + "attendance/myAttendance"; // 我的点名列表
    private static final String MY_ATTENDANCE_DETAIL = SERVER_URL + "attendance/myAttendanceDetail"; // 我的点名详情
    private static final String MY_ATTENDANCE_SAVE = SERVER_URL + "attendance/save"; // 保存点名结果

    // Course
    private static final String MY_COURSE_LIST = SERVER_URL + "myCourse/list"; // 我的课程列表
    /**
     * Despite the constant's name, its path is noPageList, and getCoursePage, its only user in
     * this class, sends no page number.
     */
    private static final String MY_COURSE_LIST_PAGE = SERVER_URL + "myCourse/noPageList"; // 我的课程列表
    private static final String MY_COURSE_INFO_LIST = SERVER_URL + "myCourse/attendanceList"; // 点名历史
    /**
     * Shared by getCourseInfo and by the getAttendanceInfo overload that yields a Course, each
     * sending a different set of keys.
     */
    private static final String MY_COURSE_INFO = SERVER_URL + "myCourse/detail"; // 点名历史详情

    // Clazz
    private static final String MY_CLAZZ_LIST = SERVER_URL + "myClass/classList"; // 班级
    private static final String MY_CLAZZ_INFO = SERVER_URL + "myClass/classDetail"; // 班级详情

    // APK version
    private static final String VERSION_INFO = SERVER_URL + "version/info"; // apk更新版本

    // Params
    private static final String PARAM_ACCOUNT = "account";
    private static final String PARAM_PASSWORD = "password";
    private static final String PARAM_PASSWORD_OLD = "oldPassword";
    private static final String PARAM_PASSWORD_NEW = "newPassword";
    private static final String PARAM_USER_ID = "userId";
    private static final String PARAM_CLASS_ID = "classId";
    private static final String PARAM_COURSE_ID = "courseId";
    private static final String PARAM_ATTENDANCE_ID = "attendanceId";
    private static final String PARAM_INSTITUTE_ID = "instituteId";
    /**
     * Always sent as decimal text, because the methods convert their int page with page + "", so
     * page 3 goes out as "3" with no offset applied.
     */
    private static final String PARAM_PAGE_NUMBER = "pageNum";
    private static final String PARAM_COURSE_TYPE = "courseType";
    /**
     * Carries a JSON array as text rather than a plain value; attendanceSave fills it with Gson
     * output of the course's students.
     */
    private static final String PARAM_ATTENDANCE_LIST = "attList";
    private static final String PARAM_PHONE = "mobile";
    private static final String PARAM_SEND_TIME = "sendTime";
    private static final String PARAM_SEND_CODE = "sendCode";
    private static final String PARAM_EMAIL = "email";
    private static final String PARAM_VERIFY = "verifyCode";

    /**
     * On a nonzero reply code, the User parsed from the UserResponse body reaches the listener;
     * code 0 delivers the server's message to onError.
     */
    public static void login(Response.Listener<User> listener, String username,
                             String password) {
        Params params = new Params.Builder()
                .url(USER_LOGIN)
                .add(PARAM_ACCOUNT, username)
                .add(PARAM_PASSWORD, password)
                .build();

        // The response class decides what Gson parses the reply into, so its body type must match
        // the listener's type. The compiler does not check this, because the GsonResponse
        // constructor takes a raw Class.
        GsonResponse<User> gsonResponse =
                new GsonResponse<User>(UserResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    /**
     * Identifies the user by id rather than by account, and reports through a String listener fed
     * from StringResponse.
     */
    public static void confirm(Response.Listener<String> listener, String userId,
                               String oldPassword, String newPassword) {
        Params params = new Params.Builder()
                .url(USER_CONFIRM)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_PASSWORD_OLD, oldPassword)
                .add(PARAM_PASSWORD_NEW, newPassword)
                .build();
        GsonResponse<String> gsonResponse =
                new GsonResponse<String>(StringResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    /**
     * The phone number goes out under the account key, the same key login uses for its username.
     */
    public static void reset(Response.Listener<String> listener, String phone,
                             String password) {
        Params params = new Params.Builder()
                .url(USER_RESET)
                .add(PARAM_ACCOUNT, phone)
                .add(PARAM_PASSWORD, password)
                .build();
        GsonResponse<String> gsonResponse =
                new GsonResponse<String>(StringResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    /**
     * isPhone picks both the address and the field name: true posts mobile to the sms path, false
     * posts email to the email path.
     */
    public static void sendCode(Response.Listener<EmailCode> listener,
                                String sendContent, boolean isPhone) {
        Params params;
        if (isPhone) {
            params = new Params.Builder()
                    .url(USER_GET_CODE)
                    .add(PARAM_PHONE, sendContent).build();
        } else {
            params = new Params.Builder()
                    .url(USER_SEND_CODE)
                    .add(PARAM_EMAIL, sendContent).build();
        }
        // Both channels parse their reply as EmailCodeResponse, so the sms reply has to fit the
        // same EmailCode shape.
        GsonResponse<EmailCode> gsonResponse =
                new GsonResponse<EmailCode>(EmailCodeResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    /**
     * The branch test is the reverse of sendCode's, so false takes the email branch; callers
     * should pass the same isPhone they gave sendCode so the check reaches the matching path.
     */
    public static void compareCode(Response.Listener<String> listener,
                                   String sendContent, String code, boolean isPhone) {
        Params params;
        if (!isPhone) {
            // The email branch sends the code twice, under verifyCode and sendCode, next to the
            // email; the sms branch below sends only mobile and verifyCode.
            params = new Params.Builder()
                    .url(USER_VERIFY_EMAIL)
                    .add(PARAM_VERIFY, code)
                    .add(PARAM_EMAIL, sendContent)
                    .add(PARAM_SEND_CODE, code).build();
        } else {
            params = new Params.Builder()
                    .url(USER_VERIFY_SMS)
                    .add(PARAM_PHONE, sendContent)
                    .add(PARAM_VERIFY, code).build();
        }
        GsonResponse<String> gsonResponse =
                new GsonResponse<String>(StringResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    public static void home(Response.Listener<Home> listener, String userId,
                            String academyId) {
        // academyId goes out under the instituteId key, as it does in every academy-scoped call in
        // this class.
        Params params = new Params.Builder()
                .url(HOME)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_INSTITUTE_ID, academyId).build();

        GsonResponse<Home> gsonResponse =
                new GsonResponse<Home>(HomeResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    // 点名列表
    public static void getAttendanceList(
            Response.Listener<List<Attendance>> listener, String userId, int page) {
        // GsonResponse unwraps the list from AttendanceListResponse, so the listener receives the
        // List itself or onError, never the wrapper.
        Params params = new Params.Builder()
                .url(MY_ATTENDANCE_LIST)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_PAGE_NUMBER, page + "").build();

        GsonResponse<List<Attendance>> gsonResponse =
                new GsonResponse<List<Attendance>>(AttendanceListResponse.class,
                        listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    // 点名详情
    public static void getAttendanceInfo(Response.Listener<Attendance> listener,
                                         String attendanceId, int page) {
        // Pages through one attendance record selected by attendanceId. Unlike the four-argument
        // overload further down, it hits the attendance detail path and yields an Attendance.
        Params params = new Params.Builder()
                .url(MY_ATTENDANCE_DETAIL)
                .add(PARAM_ATTENDANCE_ID, attendanceId)
                .add(PARAM_PAGE_NUMBER, page + "").build();

        GsonResponse<Attendance> gsonResponse =
                new GsonResponse<Attendance>(
                        AttendanceResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    // 课程列表
    public static void getCourseList(Response.Listener<List<Course>> listener,
                                     String userId, String academyId, int page) {
        // This is the paged form; getCoursePage below asks the noPageList path for the same List
        // of Course without any pageNum.
        Params params = new Params.Builder()
                .url(MY_COURSE_LIST)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_INSTITUTE_ID, academyId)
                .add(PARAM_PAGE_NUMBER, page + "").build();

        GsonResponse<List<Course>> gsonResponse =
                new GsonResponse<List<Course>>(
                        CourseListResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    // 课程列表
    public static void getCoursePage(Response.Listener<List<Course>> listener,
                                     String userId, String academyId) {
        Params params = new Params.Builder()
                .url(MY_COURSE_LIST_PAGE)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_INSTITUTE_ID, academyId).build();

        GsonResponse<List<Course>> gsonResponse =
                new GsonResponse<List<Course>>(
                        CourseListResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    // 点名历史列表
    public static void getCourseInfoList(
            Response.Listener<List<Course>> listener, String userId, String academyId,
            int page) {
        // Reuses CourseListResponse, so the history entries arrive as Course objects rather than
        // as a type of their own.
        Params params = new Params.Builder()
                .url(MY_COURSE_INFO_LIST)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_INSTITUTE_ID, academyId)
                .add(PARAM_PAGE_NUMBER, page + "").build();

        GsonResponse<List<Course>> gsonResponse =
                new GsonResponse<List<Course>>(
                        CourseListResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    // 点名历史详情
    public static void getCourseInfo(final Response.Listener<Course> listener,
                                     Course course, int page) {
        // course must not be null, since its class id, course id and course type are read here and
        // become the request keys alongside the page.
        Params params = new Params.Builder()
                .url(MY_COURSE_INFO)
                .add(PARAM_CLASS_ID, course.getClassId())
                .add(PARAM_COURSE_ID, course.getCourseId())
                .add(PARAM_COURSE_TYPE, course.getCourseType())
                .add(PARAM_PAGE_NUMBER, page + "")
                .build();

        GsonResponse<Course> gsonResponse =
                new GsonResponse<Course>(
                        CourseResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    public static void getClassList(Response.Listener<List<Clazz>> listener,
                                    String userId, String academyId) {
        // Sends no page number, so one call covers the whole class list for the user and academy.
        Params params = new Params.Builder()
                .url(MY_CLAZZ_LIST)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_INSTITUTE_ID, academyId).build();

        GsonResponse<List<Clazz>> gsonResponse =
                new GsonResponse<List<Clazz>>(ClazzListResponse.class,
                        listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    public static void getClassInfo(Response.Listener<Clazz> listener,
                                    String academyId, String classId, int page) {
        Params params = new Params.Builder()
                .url(MY_CLAZZ_INFO)
                .add(PARAM_INSTITUTE_ID, academyId)
                .add(PARAM_CLASS_ID, classId)
                .add(PARAM_PAGE_NUMBER, page + "").build();

        // Writes the URL form of the built params to the debug log before posting.
        App.debug("url:" + params.toUrl());

        GsonResponse<Clazz> gsonResponse =
                new GsonResponse<Clazz>(ClazzResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    public static void getAttendanceInfo(Response.Listener<Course> listener,
                                         String userId, String classId, int page) {
        // Uses the same detail path as getCourseInfo but is keyed by user and class. The institute
        // id is read from App.user, so App.user and its academy must already be set, or this line
        // throws NullPointerException.
        Params params = new Params.Builder()
                .url(MY_COURSE_INFO)
                .add(PARAM_USER_ID, userId)
                .add(PARAM_CLASS_ID, classId)
                .add(PARAM_INSTITUTE_ID, App.user.getAcademy().getId())
                .add(PARAM_PAGE_NUMBER, page + "").build();

        GsonResponse<Course> gsonResponse =
                new GsonResponse<Course>(CourseResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    public static void attendanceSave(Response.Listener<String> listener,
                                      String userId, Course course) {
        // The students are serialized by a fresh Gson into one JSON string field, so the whole
        // roll travels in attList next to the class, course and course type keys. An empty list
        // goes out as [] and a null list as null.
        Params params = new Params.Builder()
                .url(MY_ATTENDANCE_SAVE)
                .add(PARAM_ATTENDANCE_LIST, new Gson().toJson(course.getStudents()))
                .add(PARAM_USER_ID, userId)
                .add(PARAM_CLASS_ID, course.getClassId())
                .add(PARAM_COURSE_ID, course.getCourseId())
                .add(PARAM_COURSE_TYPE, course.getCourseType())
                .build();

        GsonResponse<String> gsonResponse =
                new GsonResponse<String>(StringResponse.class, listener);
        HttpFactory.create().doPost(params, gsonResponse);
    }

    public static void uploadAvatar(Response.Listener<UploadUrl> listener,
                                    String userId, File file) {
        // Attaches the file as an image part named imageUpload and sends it through uploadFile
        // rather than doPost; the reply is parsed into an UploadUrl.
        Params params = new Params.Builder()
                .url(UPLOAD_AVATAR)
                .add(PARAM_USER_ID, userId)
                .file(file, "imageUpload", Params.FileType.Image).build();
        GsonResponse<UploadUrl> gsonResponse =
                new GsonResponse<UploadUrl>(UploadResponse.class, listener);
        HttpFactory.create().uploadFile(params, gsonResponse);
    }

    public static void uploadLogo(Response.Listener<UploadUrl> listener,
                                  String classId, File file) {
        // Same upload as uploadAvatar, with classId in place of userId and the logo path in place
        // of the avatar path.
        Params params = new Params.Builder()
                .url(UPLOAD_LOGO)
                .add(PARAM_CLASS_ID, classId)
                .file(file, "imageUpload", Params.FileType.Image).build();
        GsonResponse<UploadUrl> gsonResponse =
                new GsonResponse<UploadUrl>(UploadResponse.class, listener);
        HttpFactory.create().uploadFile(params, gsonResponse);
    }

    public static void checkVersion(Response.Listener<VersionInfo> listener) {

        // The only GET in this class: it sends a fixed os=ANDROID pair and prints the resulting
        // URL to standard output before calling doGet.
        Params params = new Params.Builder()
                .url(VERSION_INFO)
                .add("os", "ANDROID")
                .build();
        System.out.println("url:" + params.toUrl());
        GsonResponse<VersionInfo> gsonResponse =
                new GsonResponse<VersionInfo>(VersionInfoResponse.class, listener);

        HttpFactory.create().doGet(params, gsonResponse);

    }
}
