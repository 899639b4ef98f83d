/*
 * Stand-in for the app's server, written for tests and local runs; it is not part of the app.
 * Store holds the whole state in memory, seeded from data.json, and does the work of every call
 * ApiClient and HttpHelper make. call() answers the body of the BaseResponse envelope, or throws
 * Fail, whose message goes out with code 0. Attendance states: 0 normal, 1 late (迟到),
 * 2 absent (旷课), 3 leave (请假).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {

    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A failed call; the message is answered with code 0. */
    public static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    /** No call is served at this path. */
    public static class NotFound extends RuntimeException {
        NotFound(String path) { super(path); }
    }

    /** The file part of a multipart request, kept as an upload the server serves back. */
    public static class Upload {
        String fileName, contentType;
        byte[] bytes;
    }

    // State, in the shapes of data.json
    static class Academy { String id, name, customTitle; }
    static class Role { int id; String name; }
    static class User { String id, account, password, nickname, avatar, mobile, email, academyId; int roleId; }
    static class Clazz { String id, academyId, name, grade, logo; }
    static class Student { String id, classId, name, nameEn, studentNo, avatar; }
    static class Course { String id, name, type, classId, userId; }
    static class Season { String id, academyId, schoolYear, start, end, current; }
    /** One attendance (one lesson); states is the seed's sparse form, details the full state. */
    static class Rec {
        String id, userId, courseId, time;
        Map<String, Integer> states;
        transient List<Det> details;
    }
    /** One student's state in one attendance. */
    static class Det {
        String id, studentId;
        int type;
        Det(String id, String studentId, int type) { this.id = id; this.studentId = studentId; this.type = type; }
    }
    static class Seed {
        List<Academy> academies; List<Role> roles; List<User> users; List<Clazz> classes;
        List<Student> students; List<Course> courses; List<Season> seasons; List<Rec> attendances;
        JsonObject version;
    }

    private final Seed s;
    private final String baseUrl;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    /** Each feedback as sent: user id, message, contact. */
    final List<List<String>> feedbacks = new ArrayList<>();
    private final Random random = new Random();
    private int nextRecId = 1;
    private int nextFile = 1;

    public Store(String seedJson, String baseUrl) {
        this.s = new Gson().fromJson(seedJson, Seed.class);
        this.baseUrl = baseUrl;
        for (Rec r : s.attendances) {
            r.details = new ArrayList<>();
            for (Student st : studentsOf(course(r.courseId).classId)) {
                r.details.add(new Det(r.id + "-" + st.id, st.id, r.states.getOrDefault(st.id, 0)));
            }
            nextRecId = Math.max(nextRecId, Integer.parseInt(r.id) + 1);
        }
    }

    public synchronized Object call(String path, Map<String, String> p, Upload file) {
        switch (path) {
            case "/api/user/login": return login(p);
            case "/api/user/reset": return reset(p);
            case "/api/user/findBackPassword/sms": return makeCode(p, "mobile");
            case "/api/user/findBackPassword/email": return makeCode(p, "email");
            case "/api/user/verifyCode/sms": return checkCode(p, "mobile");
            case "/api/user/verifyCode/email": return checkCode(p, "email");
            case "/api/user/updatePassword": return updatePassword(p);
            case "/api/version/info": return versionInfo(p);
            case "/api/myClass/classList": return classList(p);
            case "/api/myClass/classDetail": return classDetail(p);
            case "/api/myCourse/list": return courseList(p, true, false);
            case "/api/myCourse/noPageList": return courseList(p, false, false);
            case "/api/myCourse/attendanceList": return courseList(p, true, true);
            case "/api/myCourse/detail": return courseDetail(p);
            case "/api/attendance/myAttendance": return myAttendance(p);
            case "/api/attendance/myAttendanceDetail": return myAttendanceDetail(p);
            case "/api/attendance/save": return save(p, false);
            case "/api/attendance//v2.0/additional": return save(p, true);
            case "/api/attendance/update": return update(p);
            case "/api/attendance/delete": return delete(p);
            case "/api/feedback/save": return feedback(p);
            case "/api/attendance/index": return home(p);
            case "/api/custom/title": return academy(req(p, "instituteId")).customTitle;
            case "/api/attendanceByStudent/attendanceList": return studentStatistics(p);
            case "/api/attendanceByStudent/attendanceDetail": return attendanceDetail(p);
            case "/api/attendanceByStudent/getSchoolYearList": return selectItems(p);
            case "/api/attendanceByStudent/search": return search(p);
            case "/upload/mobile/uploadImage": return upload(p, file, true);
            case "/upload/mobile/uploadLogo": return upload(p, file, false);
            default: throw new NotFound(path);
        }
    }

    /** A stored upload by its served name, or null. */
    public synchronized Upload file(String name) {
        return files.get(name);
    }

    // ---- user

    private Object login(Map<String, String> p) {
        String account = req(p, "account");
        User u = userByAccount(account);
        if (u == null || !u.password.equals(req(p, "password"))) throw new Fail("账号或密码错误");
        return user(u);
    }

    /** The mobile number comes under "account"; the login account is taken too. */
    private Object reset(Map<String, String> p) {
        User u = userByAccount(req(p, "account"));
        if (u == null) throw new Fail("账号不存在");
        u.password = req(p, "password");
        return "密码已重置";
    }

    private Object makeCode(Map<String, String> p, String key) {
        String address = req(p, key);
        boolean known = s.users.stream().anyMatch(u -> address.equals("mobile".equals(key) ? u.mobile : u.email));
        if (!known) throw new Fail("mobile".equals(key) ? "该手机号未绑定账号" : "该邮箱未绑定账号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(key + ":" + address, code);
        return m("code", code, "sendTime", String.valueOf(System.currentTimeMillis()));
    }

    /** The email path sends the code as verifyCode and sendCode; either is taken. */
    private Object checkCode(Map<String, String> p, String key) {
        String address = req(p, key);
        String code = p.containsKey("verifyCode") ? p.get("verifyCode") : req(p, "sendCode");
        String made = codes.get(key + ":" + address);
        if (made == null) throw new Fail("请先获取验证码");
        if (!made.equals(code)) throw new Fail("验证码错误");
        return "验证成功";
    }

    private Object updatePassword(Map<String, String> p) {
        User u = user(req(p, "userId"));
        if (!u.password.equals(req(p, "oldPassword"))) throw new Fail("原密码错误");
        u.password = req(p, "newPassword");
        return "密码修改成功";
    }

    private Object versionInfo(Map<String, String> p) {
        if (!req(p, "os").equalsIgnoreCase(s.version.get("os").getAsString())) throw new Fail("没有该系统的版本");
        JsonObject out = s.version.deepCopy();
        out.remove("os");
        return out;
    }

    // ---- classes and courses

    private Object classList(Map<String, String> p) {
        User u = user(req(p, "userId"));
        String academyId = academy(req(p, "instituteId")).id;
        return s.classes.stream()
                .filter(c -> c.academyId.equals(academyId)
                        && s.courses.stream().anyMatch(k -> k.classId.equals(c.id) && k.userId.equals(u.id)))
                .map(this::clazz).collect(Collectors.toList());
    }

    private Object classDetail(Map<String, String> p) {
        String academyId = academy(req(p, "instituteId")).id;
        Clazz c = clazz(req(p, "classId"));
        if (!c.academyId.equals(academyId)) throw new Fail("班级不存在");
        Map<String, Object> out = clazz(c);
        out.put("students", page(studentsOf(c.id), p).stream().map(this::studentWithCounts).collect(Collectors.toList()));
        return out;
    }

    /** The user's courses in the academy; the history list only those with attendance. */
    private Object courseList(Map<String, String> p, boolean paged, boolean attendedOnly) {
        User u = user(req(p, "userId"));
        String academyId = academy(req(p, "instituteId")).id;
        List<Course> list = s.courses.stream()
                .filter(c -> c.userId.equals(u.id) && clazz(c.classId).academyId.equals(academyId))
                .filter(c -> !attendedOnly || s.attendances.stream().anyMatch(r -> r.courseId.equals(c.id)))
                .collect(Collectors.toList());
        if (paged) list = page(list, p);
        return list.stream().map(this::course).collect(Collectors.toList());
    }

    /** The course with every student of its class, all in state 0, ready for a roll call. */
    private Object courseDetail(Map<String, String> p) {
        Course c = findCourse(p);
        Map<String, Object> out = course(c);
        List<Object> students = new ArrayList<>();
        for (Student st : studentsOf(c.classId)) {
            Map<String, Object> one = student(st);
            one.put("type", 0);
            students.add(one);
        }
        out.put("students", students);
        return out;
    }

    // ---- attendance

    private Object myAttendance(Map<String, String> p) {
        User u = user(req(p, "userId"));
        List<Rec> list = s.attendances.stream().filter(r -> r.userId.equals(u.id))
                .sorted(Comparator.comparing((Rec r) -> r.time).thenComparing(r -> Integer.parseInt(r.id)).reversed())
                .collect(Collectors.toList());
        return page(list, p).stream().map(this::attendance).collect(Collectors.toList());
    }

    /** The attendance with one page of its students, each with type and attendanceDetailId. */
    private Object myAttendanceDetail(Map<String, String> p) {
        Rec r = rec(req(p, "attendanceId"));
        Map<String, Object> out = attendance(r);
        List<Det> details = new ArrayList<>(r.details);
        details.sort(Comparator.comparing(d -> student(d.studentId).studentNo));
        List<Object> students = new ArrayList<>();
        for (Det d : page(details, p)) {
            Map<String, Object> one = student(student(d.studentId));
            one.put("type", d.type);
            one.put("attendanceDetailId", d.id);
            students.add(one);
        }
        out.put("students", students);
        return out;
    }

    /** attList is the JSON of the course's students: each needs "id", "type" is 0 when missing. */
    private Object save(Map<String, String> p, boolean additional) {
        String attList = req(p, "attList");
        User u = user(req(p, "userId"));
        Course c = findCourse(p);
        LocalDateTime time = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        if (additional) {
            String text = req(p, "additionalTime");
            try {
                time = LocalDateTime.parse(text.length() > 16 ? text.substring(0, 16) : text, TIME);
            } catch (RuntimeException e) {
                throw new Fail("补录时间格式错误: " + text);
            }
        }
        Map<String, Integer> states = new LinkedHashMap<>();
        for (JsonElement e : jsonList(attList)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("id")) throw new Fail("学生缺少 id");
            String id = o.get("id").getAsString();
            Student st = s.students.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
            if (st == null || !st.classId.equals(c.classId)) throw new Fail("学生不在该班级: " + id);
            states.put(id, state(o.has("type") ? o.get("type").getAsInt() : 0));
        }
        if (states.isEmpty()) throw new Fail("没有学生");
        Rec r = new Rec();
        r.id = String.valueOf(nextRecId++);
        r.userId = u.id;
        r.courseId = c.id;
        r.time = time.format(TIME);
        r.details = new ArrayList<>();
        states.forEach((id, type) -> r.details.add(new Det(r.id + "-" + id, id, type)));
        s.attendances.add(r);
        return "保存成功";
    }

    /** attList is a JSON list of {attendanceDetailId, typeId}; all are checked before any change. */
    private Object update(Map<String, String> p) {
        Map<Det, Integer> changes = new LinkedHashMap<>();
        for (JsonElement e : jsonList(req(p, "attList"))) {
            JsonObject o = e.getAsJsonObject();
            String id = o.has("attendanceDetailId") ? o.get("attendanceDetailId").getAsString() : "";
            Det d = s.attendances.stream().flatMap(r -> r.details.stream())
                    .filter(x -> x.id.equals(id)).findFirst().orElse(null);
            if (d == null) throw new Fail("考勤明细不存在: " + id);
            changes.put(d, state(o.has("typeId") ? o.get("typeId").getAsInt() : -1));
        }
        if (changes.isEmpty()) throw new Fail("没有修改");
        changes.forEach((d, type) -> d.type = type);
        return "修改成功";
    }

    private Object delete(Map<String, String> p) {
        s.attendances.remove(rec(req(p, "attendanceId")));
        return "删除成功";
    }

    private Object feedback(Map<String, String> p) {
        feedbacks.add(List.of(user(req(p, "userId")).id, p.getOrDefault("message", ""), p.getOrDefault("contact", "")));
        return "提交成功";
    }

    /** Counts over all of the user's attendances; courseNum is the user's courses in the academy. */
    private Object home(Map<String, String> p) {
        User u = user(req(p, "userId"));
        String academyId = academy(req(p, "instituteId")).id;
        List<Rec> mine = s.attendances.stream().filter(r -> r.userId.equals(u.id)).collect(Collectors.toList());
        int[] n = counts(mine.stream().flatMap(r -> r.details.stream()).collect(Collectors.toList()));
        long courseNum = s.courses.stream()
                .filter(c -> c.userId.equals(u.id) && clazz(c.classId).academyId.equals(academyId)).count();
        return m("lateNum", n[1], "absenteeismNum", n[2], "leaveNum", n[3],
                "courseNum", courseNum, "submitAttendanceNum", mine.size());
    }

    // ---- statistics

    /** Per course and teacher, the student's states in the attendances of the period. */
    private Object studentStatistics(Map<String, String> p) {
        Student st = student(req(p, "studentId"));
        Predicate<Rec> inPeriod = period(p);
        Map<String, List<Det>> groups = new LinkedHashMap<>();
        s.attendances.stream().filter(inPeriod)
                .sorted(Comparator.comparing((Rec r) -> r.courseId).thenComparing(r -> r.userId))
                .forEach(r -> r.details.stream().filter(d -> d.studentId.equals(st.id)).forEach(d ->
                        groups.computeIfAbsent(r.courseId + "|" + r.userId, k -> new ArrayList<>()).add(d)));
        List<Object> list = new ArrayList<>();
        List<Det> all = new ArrayList<>();
        groups.forEach((key, details) -> {
            Course c = course(key.split("\\|")[0]);
            User teacher = user(key.split("\\|")[1]);
            Map<String, Object> one = m("courseId", c.id, "courseName", c.name, "courseType", c.type,
                    "userId", teacher.id, "userName", teacher.nickname);
            one.putAll(countMap(counts(details)));
            list.add(one);
            all.addAll(details);
        });
        return m("list", list, "student", student(st), "total", countMap(counts(all)));
    }

    /** Each attendance of the course (and teacher, when userId is given) in the period. */
    private Object attendanceDetail(Map<String, String> p) {
        Course c = course(req(p, "courseId"));
        if (p.containsKey("courseType") && !p.get("courseType").equals(c.type)) throw new Fail("课程类型不符");
        Student st = student(req(p, "studentId"));
        String userId = p.get("userId");
        List<Object> out = new ArrayList<>();
        s.attendances.stream().filter(period(p))
                .filter(r -> r.courseId.equals(c.id) && (userId == null || r.userId.equals(userId)))
                .sorted(Comparator.comparing(r -> r.time))
                .forEach(r -> r.details.stream().filter(d -> d.studentId.equals(st.id))
                        .forEach(d -> out.add(m("time", r.time, "typeId", d.type))));
        return out;
    }

    /**
     * statisticalType 1: month, value "yyyyMM" (or "yyyy-MM"); 2: season, value a season id;
     * 3: week, value "1" this week, "2" last week (weeks start on Monday), or a "yyyy-MM-dd" in it.
     */
    private Predicate<Rec> period(Map<String, String> p) {
        String type = req(p, "statisticalType");
        String value = req(p, "statisticalValue");
        LocalDate from, to;
        try {
            switch (type) {
                case "1":
                    YearMonth month = YearMonth.parse(value.replace("-", ""), DateTimeFormatter.ofPattern("yyyyMM"));
                    from = month.atDay(1);
                    to = month.plusMonths(1).atDay(1);
                    break;
                case "2":
                    Season season = s.seasons.stream().filter(x -> x.id.equals(value)).findFirst()
                            .orElseThrow(() -> new Fail("学期不存在: " + value));
                    from = LocalDate.parse(season.start);
                    to = LocalDate.parse(season.end).plusDays(1);
                    break;
                case "3":
                    LocalDate day = "1".equals(value) ? LocalDate.now()
                            : "2".equals(value) ? LocalDate.now().minusWeeks(1) : LocalDate.parse(value);
                    from = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
                    to = from.plusWeeks(1);
                    break;
                default:
                    throw new Fail("统计方式错误: " + type);
            }
        } catch (java.time.DateTimeException e) {
            throw new Fail("统计条件错误: " + value);
        }
        String a = from.atStartOfDay().format(TIME), b = to.atStartOfDay().format(TIME);
        return r -> r.time.compareTo(a) >= 0 && r.time.compareTo(b) < 0;
    }

    /** The academy's seasons, latest first, and every year they touch, latest first. */
    private Object selectItems(Map<String, String> p) {
        String academyId = academy(req(p, "instituteId")).id;
        List<Season> seasons = s.seasons.stream().filter(x -> x.academyId.equals(academyId))
                .sorted(Comparator.comparing((Season x) -> x.start).reversed()).collect(Collectors.toList());
        TreeSet<String> years = new TreeSet<>(Comparator.reverseOrder());
        List<Object> list = new ArrayList<>();
        for (Season x : seasons) {
            for (int y = LocalDate.parse(x.start).getYear(); y <= LocalDate.parse(x.end).getYear(); y++) {
                years.add(String.valueOf(y));
            }
            long millis = LocalDate.parse(x.start).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            list.add(m("id", x.id, "schoolYear", x.schoolYear, "current", x.current, "instituteId", x.academyId,
                    "isDeleted", false, "createTime", millis, "updateTime", millis));
        }
        return m("schoolYearList", list, "yearList", new ArrayList<>(years));
    }

    /** Students of the academy whose name, English name or number contains the text. */
    private Object search(Map<String, String> p) {
        String academyId = academy(req(p, "instituteId")).id;
        String text = req(p, "search").toLowerCase();
        return s.students.stream()
                .filter(st -> clazz(st.classId).academyId.equals(academyId))
                .filter(st -> (st.name + "\n" + st.nameEn + "\n" + st.studentNo).toLowerCase().contains(text))
                .sorted(Comparator.comparing(st -> st.studentNo))
                .map(this::student).collect(Collectors.toList());
    }

    // ---- uploads

    /** Stores the "imageUpload" part and sets it as the user's avatar or the class logo. */
    private Object upload(Map<String, String> p, Upload file, boolean avatar) {
        User u = avatar ? user(req(p, "userId")) : null;
        Clazz c = avatar ? null : clazz(req(p, "classId"));
        if (file == null || file.bytes.length == 0) throw new Fail("没有收到图片");
        String name = file.fileName == null ? "" : file.fileName;
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "") : "";
        String served = (nextFile++) + ext;
        files.put(served, file);
        String url = baseUrl + "/files/" + served;
        if (avatar) u.avatar = url; else c.logo = url;
        return m("url", url);
    }

    // ---- lookups

    private User userByAccount(String account) {
        return s.users.stream().filter(u -> account.equals(u.account) || account.equals(u.mobile))
                .findFirst().orElse(null);
    }

    private User user(String id) {
        return s.users.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("用户不存在"));
    }

    private Academy academy(String id) {
        return s.academies.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("学院不存在"));
    }

    private Clazz clazz(String id) {
        return s.classes.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("班级不存在"));
    }

    private Student student(String id) {
        return s.students.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("学生不存在"));
    }

    private Course course(String id) {
        return s.courses.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("课程不存在"));
    }

    /** By courseId; classId and courseType, when sent, must match too. */
    private Course findCourse(Map<String, String> p) {
        Course c = course(req(p, "courseId"));
        if (p.containsKey("classId") && !p.get("classId").equals(c.classId)
                || p.containsKey("courseType") && !p.get("courseType").equals(c.type)) throw new Fail("课程不存在");
        return c;
    }

    private Rec rec(String id) {
        return s.attendances.stream().filter(x -> x.id.equals(id)).findFirst().orElseThrow(() -> new Fail("考勤记录不存在"));
    }

    private List<Student> studentsOf(String classId) {
        return s.students.stream().filter(x -> x.classId.equals(classId))
                .sorted(Comparator.comparing(x -> x.studentNo)).collect(Collectors.toList());
    }

    // ---- answers (keys follow the app's getters)

    private Map<String, Object> user(User u) {
        Academy a = academy(u.academyId);
        Role r = s.roles.stream().filter(x -> x.id == u.roleId).findFirst().orElseThrow();
        return m("id", u.id, "account", u.account, "nickname", u.nickname, "avatar", u.avatar,
                "mobile", u.mobile, "email", u.email,
                "academy", m("id", a.id, "name", a.name), "role", m("id", r.id, "name", r.name));
    }

    private Map<String, Object> clazz(Clazz c) {
        return m("id", c.id, "name", c.name, "grade", c.grade, "logo", c.logo,
                "studentCount", studentsOf(c.id).size());
    }

    private Map<String, Object> student(Student st) {
        Clazz c = clazz(st.classId);
        return m("id", st.id, "name", st.name, "nameEn", st.nameEn, "studentNo", st.studentNo,
                "avatar", st.avatar, "classId", c.id, "className", c.name, "gradeName", c.grade);
    }

    private Map<String, Object> studentWithCounts(Student st) {
        Map<String, Object> out = student(st);
        out.putAll(countMap(counts(s.attendances.stream().flatMap(r -> r.details.stream())
                .filter(d -> d.studentId.equals(st.id)).collect(Collectors.toList()))));
        out.remove("normalNum");
        return out;
    }

    private Map<String, Object> course(Course c) {
        Clazz k = clazz(c.classId);
        Map<String, Object> out = m("courseId", c.id, "courseName", c.name, "courseType", c.type,
                "classId", k.id, "className", k.name, "logo", k.logo, "userId", c.userId);
        out.putAll(countMap(counts(s.attendances.stream().filter(r -> r.courseId.equals(c.id))
                .flatMap(r -> r.details.stream()).collect(Collectors.toList()))));
        out.remove("normalNum");
        return out;
    }

    private Map<String, Object> attendance(Rec r) {
        Course c = course(r.courseId);
        Map<String, Object> out = m("id", r.id, "courseId", c.id, "courseName", c.name, "courseType", c.type,
                "classId", c.classId, "dmClassName", clazz(c.classId).name, "userId", r.userId,
                "username", user(r.userId).nickname, "updateTime", r.time);
        out.putAll(countMap(counts(r.details)));
        out.remove("normalNum");
        return out;
    }

    // ---- helpers

    /** n[state] = how many details have that state. */
    private static int[] counts(List<Det> details) {
        int[] n = new int[4];
        for (Det d : details) n[d.type]++;
        return n;
    }

    private static Map<String, Object> countMap(int[] n) {
        return m("normalNum", n[0], "lateNum", n[1], "absenteeismNum", n[2], "leaveNum", n[3]);
    }

    private static int state(int type) {
        if (type < 0 || type > 3) throw new Fail("考勤状态错误: " + type);
        return type;
    }

    private static List<JsonElement> jsonList(String json) {
        try {
            List<JsonElement> out = new ArrayList<>();
            JsonParser.parseString(json).getAsJsonArray().forEach(e -> {
                if (!e.isJsonObject()) throw new IllegalStateException();
                out.add(e);
            });
            return out;
        } catch (RuntimeException e) {
            throw new Fail("attList 格式错误");
        }
    }

    /** pageNum counts from 1; a missing or bad one reads as 1. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("pageNum", "1")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String req(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.isEmpty()) throw new Fail("缺少参数 " + key);
        return value;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }
}
