/*
 * Replacement for the app's servers, for runs and tests here: the user calls of the app server
 * (api.Api: phone checks, SMS codes, register, the logins, password reset, logout, session
 * check, profile change, file upload). Users, sessions, codes and files are kept in memory; an
 * SMS code is printed to System.out instead of being sent.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Users by phone, id and Flyme account; one session token per user (a new login replaces it);
 * SMS codes per phone and code type, single-use, expiring after {@link #CODE_TTL_MS}.
 */
final class UserApi {
    static final long CODE_TTL_MS = TimeUnit.MINUTES.toMillis(5);
    static final long SESSION_TTL_MS = TimeUnit.DAYS.toMillis(30);
    /** wrong tries after which a code is dropped */
    static final int CODE_MAX_TRIES = 5;

    /** code types of LoginPresenter.SENDCODE_* */
    static final int CODE_REGIST = 1;
    static final int CODE_FIND_PSW = 2;
    static final int CODE_SET_PSW = 3;
    static final int CODE_RESET_TRADE_PSW = 4;
    static final int CODE_LOGIN = 5;

    /** register ways of LoginPresenter.REGIST_* */
    static final int REGIST_PSW = 1;
    static final int REGIST_MZ_NOT_BIND = 2;
    static final int REGIST_MZ_BINDED = 3;

    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    /** dir/objectName of an uploaded file */
    private static final Pattern FILE_PATH = Pattern.compile("[A-Za-z0-9_.-]+(/[A-Za-z0-9_.-]+)*");
    /** largest file uploadFile takes */
    static final int MAX_FILE_BYTES = 5 * 1024 * 1024;

    private final Map<String, User> mByPhone = new HashMap<>();
    private final Map<String, User> mById = new HashMap<>();
    private final Map<String, User> mByMeizu = new HashMap<>();
    private final Map<String, Code> mCodes = new HashMap<>();
    /** uploaded files by stored name, and the stored name of each dir/objectName */
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Map<String, String> mFileNames = new HashMap<>();
    private ReplacementServer mServer;
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextId = 10001;

    private static final class User {
        String userId;
        String phone;
        /** as the app sends it (MD5 hex), null when never set */
        String password;
        String tradePwd;
        String nickName;
        String iconInfo = "";
        String meizuAccount;
        String thirdSystemUserId;
        String token;
        long tokenExpiry;
    }

    private static final class Code {
        String value;
        long expiry;
        int wrongTries;
    }

    void register(ReplacementServer server) {
        server.post("/api/user/isPhoneUsed", r -> isPhoneUsed(r.appData()));
        server.post("/api/user/isMeizuExist", r -> isMeizuExist(r.appData()));
        server.post("/api/user/sendVerificationCode", r -> sendVerificationCode(r.appData()));
        server.post("/api/user/register", r -> registerUser(r.appData()));
        server.post("/api/user/loginByVerificationCode", r -> loginByVerificationCode(r.appData()));
        server.post("/api/user/login", r -> login(r.appData()));
        server.post("/api/user/loginFromMeizu", r -> loginFromMeizu(r.appData()));
        server.post("/api/user/quickLogin", r -> quickLogin(r.appData()));
        server.post("/api/user/resetPwd", r -> resetPwd(r.appData()));
        server.post("/api/user/loginOut", r -> loginOut(r.appData()));
        server.post("/api/user/checkLoginValid", r -> checkLoginValid(r.appData()));
        server.post("/api/user/updateUserInfo", r -> updateUserInfo(r.appData()));
        server.post("/api/file/upload", r -> uploadFile(r.appData(), Codec.parseUrlQuery(r.body).get("file")));
        server.raw("GET", "/api/file", this::file);
        mServer = server;
    }

    private synchronized Object isPhoneUsed(Map<String, String> p) {
        return Reply.ok(mByPhone.containsKey(phone(p)));
    }

    private synchronized Object isMeizuExist(Map<String, String> p) {
        return Reply.ok(mByMeizu.containsKey(Request.required(p, "meizuAccount")));
    }

    private synchronized Object sendVerificationCode(Map<String, String> p) {
        String phone = phone(p);
        int type = (int) Request.requiredLong(p, "type");
        if (type < CODE_REGIST || type > CODE_LOGIN) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数type无效");
        }
        if (type != CODE_REGIST && !mByPhone.containsKey(phone)) {
            throw Reply.fail(Reply.REFUSED, "该手机号未注册");
        }
        Code code = new Code();
        code.value = String.format("%06d", mRandom.nextInt(1000000));
        code.expiry = System.currentTimeMillis() + CODE_TTL_MS;
        mCodes.put(phone + "#" + type, code);
        // The code goes only to this console line, and the reply carries no data, so a run or test
        // must read the code from System.out to go on with register, login or reset; the real
        // server delivers it to the phone by SMS.
        System.out.println("[ReplacementServer] SMS to " + phone + " (type " + type + "): verification code "
                + code.value + ", valid " + TimeUnit.MILLISECONDS.toMinutes(CODE_TTL_MS) + " min");
        return Reply.ok(null, "验证码已发送");
    }

    private synchronized Object registerUser(Map<String, String> p) {
        String phone = phone(p);
        int way = (int) Request.requiredLong(p, "registerWay");
        User user = mByPhone.get(phone);
        if (way == REGIST_PSW) {
            String password = Request.required(p, "password");
            if (user != null) {
                throw Reply.fail(Reply.REFUSED, "该手机号已注册");
            }
            useCode(phone, CODE_REGIST, Request.required(p, "code"));
            user = newUser(phone, null, null);
            user.password = password;
            return loggedIn(user);
        }
        if (way != REGIST_MZ_NOT_BIND && way != REGIST_MZ_BINDED) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数registerWay无效");
        }
        // a Flyme account without a bound phone proves the phone with a code; one that has a
        // phone (REGIST_MZ_BINDED) brings it from the account
        String meizuAccount = p.get("meizuAccount");
        if (way == REGIST_MZ_BINDED && (meizuAccount == null || meizuAccount.isEmpty())) {
            throw Reply.fail(Reply.BAD_REQUEST, "缺少参数meizuAccount");
        }
        if (meizuAccount != null && !meizuAccount.isEmpty()) {
            User owner = mByMeizu.get(meizuAccount);
            if (owner != null && owner != user) {
                throw Reply.fail(Reply.REFUSED, "该魅族账号已绑定其他手机号");
            }
            if (user != null && user.meizuAccount != null && !user.meizuAccount.equals(meizuAccount)) {
                throw Reply.fail(Reply.REFUSED, "该手机号已绑定其他魅族账号");
            }
        }
        if (way == REGIST_MZ_NOT_BIND) {
            useCode(phone, CODE_REGIST, Request.required(p, "code"));
        }
        if (user == null) {
            user = newUser(phone, p.get("nickName"), p.get("iconInfo"));
        }
        if (meizuAccount != null && !meizuAccount.isEmpty()) {
            user.meizuAccount = meizuAccount;
            mByMeizu.put(meizuAccount, user);
        }
        return loggedIn(user);
    }

    private synchronized Object loginByVerificationCode(Map<String, String> p) {
        String phone = phone(p);
        User user = registered(phone);
        useCode(phone, CODE_LOGIN, Request.required(p, "code"));
        return loggedIn(user);
    }

    private synchronized Object login(Map<String, String> p) {
        String phone = phone(p);
        String password = Request.required(p, "password");
        User user = registered(phone);
        if (user.password == null) {
            throw Reply.fail(Reply.REFUSED, "该账号未设置密码，请使用验证码登录");
        }
        if (!user.password.equalsIgnoreCase(password)) {
            throw Reply.fail(Reply.REFUSED, "手机号或密码错误");
        }
        return loggedIn(user);
    }

    private synchronized Object loginFromMeizu(Map<String, String> p) {
        User user = mByMeizu.get(Request.required(p, "meizuAccount"));
        if (user == null) {
            throw Reply.fail(Reply.REFUSED, "该魅族账号未注册");
        }
        return loggedIn(user);
    }

    /** the operator token can only be checked with the operator, which is not reachable here */
    private Object quickLogin(Map<String, String> p) {
        Request.required(p, "token");
        // Every request that has a token is refused here, whatever the token holds, so this route
        // never opens a session; the real server can check the token with the operator and log the
        // user in.
        throw Reply.fail(Reply.REFUSED, "本机号码校验不可用，请使用其他方式登录");
    }

    private synchronized Object resetPwd(Map<String, String> p) {
        String phone = phone(p);
        int type = (int) Request.requiredLong(p, "verificationCodeType");
        if (type != CODE_FIND_PSW && type != CODE_SET_PSW && type != CODE_RESET_TRADE_PSW) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数verificationCodeType无效");
        }
        String password = Request.required(p, type == CODE_RESET_TRADE_PSW ? "tradePwd" : "password");
        User user = registered(phone);
        useCode(phone, type, Request.required(p, "code"));
        if (type == CODE_RESET_TRADE_PSW) {
            user.tradePwd = password;
        } else {
            user.password = password;
        }
        return loggedIn(user);
    }

    private synchronized Object loginOut(Map<String, String> p) {
        User user = session(p);
        String phone = p.get("phone");
        if (phone != null && !phone.isEmpty() && !phone.equals(user.phone)) {
            throw Reply.fail(Reply.REFUSED, "手机号与账号不符");
        }
        user.token = null;
        user.tokenExpiry = 0;
        return Reply.ok(true);
    }

    private synchronized Object checkLoginValid(Map<String, String> p) {
        User user = mById.get(Request.required(p, "userId"));
        if (user == null || !hasSession(user)) {
            throw Reply.fail(Reply.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return Reply.ok(true);
    }

    private synchronized Object updateUserInfo(Map<String, String> p) {
        User user = session(p);
        String nickName = p.get("nickName");
        String iconInfo = p.get("iconInfo");
        if (nickName == null && iconInfo == null) {
            throw Reply.fail(Reply.BAD_REQUEST, "缺少参数nickName或iconInfo");
        }
        if (nickName != null) {
            if (nickName.trim().isEmpty()) {
                throw Reply.fail(Reply.REFUSED, "昵称不能为空");
            }
            user.nickName = nickName.trim();
        }
        if (iconInfo != null) {
            user.iconInfo = iconInfo.trim();
        }
        return Reply.ok(info(user));
    }

    /**
     * stores the user's file (Base64) as dir/objectName, replacing the one stored before under
     * that name; the reply is its URL, a new one for each upload so no cached copy of the old
     * file is shown
     */
    private synchronized Object uploadFile(Map<String, String> p, String file) {
        session(p);
        String path = Request.required(p, "dir") + "/" + Request.required(p, "objectName");
        if (!FILE_PATH.matcher(path).matches()) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数dir或objectName无效");
        }
        if (file == null || file.isEmpty()) {
            throw Reply.fail(Reply.BAD_REQUEST, "缺少参数file");
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(file);
        } catch (IllegalArgumentException e) {
            throw Reply.fail(Reply.BAD_REQUEST, "参数file无效");
        }
        if (bytes.length == 0 || bytes.length > MAX_FILE_BYTES) {
            throw Reply.fail(Reply.REFUSED, "文件为空或超过" + (MAX_FILE_BYTES >> 20) + "MB");
        }
        String name = path + "_" + randomHex(4);
        String old = mFileNames.put(path, name);
        if (old != null) {
            mFiles.remove(old);
        }
        mFiles.put(name, bytes);
        // the name is the whole query: no "&" or "=", which the app's parameters can't carry
        return Reply.ok(mServer.url() + "/api/file?" + name);
    }

    /** GET api/file?NAME: an uploaded file */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getRawQuery();
        byte[] bytes;
        synchronized (this) {
            bytes = name == null ? null : mFiles.get(name);
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(bytes));
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String contentType(byte[] b) {
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        return "application/octet-stream";
    }

    private String phone(Map<String, String> p) {
        String phone = Request.required(p, "phone");
        if (!PHONE.matcher(phone).matches()) {
            throw Reply.fail(Reply.BAD_REQUEST, "手机号格式错误");
        }
        return phone;
    }

    private User registered(String phone) {
        User user = mByPhone.get(phone);
        if (user == null) {
            throw Reply.fail(Reply.REFUSED, "该手机号未注册");
        }
        return user;
    }

    /** checks the code sent to phone for type and uses it up */
    private void useCode(String phone, int type, String value) {
        String key = phone + "#" + type;
        Code code = mCodes.get(key);
        if (code == null) {
            throw Reply.fail(Reply.REFUSED, "请先获取验证码");
        }
        if (System.currentTimeMillis() > code.expiry) {
            mCodes.remove(key);
            throw Reply.fail(Reply.REFUSED, "验证码已过期，请重新获取");
        }
        if (!code.value.equals(value)) {
            if (++code.wrongTries >= CODE_MAX_TRIES) {
                mCodes.remove(key);
            }
            throw Reply.fail(Reply.REFUSED, "验证码错误");
        }
        mCodes.remove(key);
    }

    /** the user of the request's userId whose live session is token_sign */
    private User session(Map<String, String> p) {
        User user = mById.get(Request.required(p, "userId"));
        String token = p.get("token_sign");
        if (user == null || token == null || !hasSession(user) || !token.equals(user.token)) {
            throw Reply.fail(Reply.NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        return user;
    }

    private boolean hasSession(User user) {
        return user.token != null && System.currentTimeMillis() < user.tokenExpiry;
    }

    private User newUser(String phone, String nickName, String iconInfo) {
        User user = new User();
        user.userId = String.valueOf(mNextId++);
        user.phone = phone;
        user.nickName = nickName == null || nickName.trim().isEmpty()
                ? "用户" + phone.substring(phone.length() - 4) : nickName.trim();
        if (iconInfo != null) {
            user.iconInfo = iconInfo.trim();
        }
        user.thirdSystemUserId = randomHex(8);
        mByPhone.put(phone, user);
        mById.put(user.userId, user);
        return user;
    }

    /** a new session for user, replacing its last one, and the UserInfoBean reply */
    private Object loggedIn(User user) {
        user.token = randomHex(16);
        user.tokenExpiry = System.currentTimeMillis() + SESSION_TTL_MS;
        return Reply.ok(info(user));
    }

    /** the fields of module.UserInfo */
    private Map<String, Object> info(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userId", user.userId);
        info.put("token", user.token);
        info.put("phone", user.phone);
        info.put("nickName", user.nickName);
        info.put("iconInfo", user.iconInfo);
        info.put("thirdSystemUserId", user.thirdSystemUserId);
        info.put("systemTime", System.currentTimeMillis());
        return info;
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        mRandom.nextBytes(data);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
