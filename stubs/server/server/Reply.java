/*
 * Replacement for the app's servers, for runs and tests here: the reply shapes. App and ad
 * server replies are {resp_status, resp_info, resp_data} with "1000" = success; the yoyoplat
 * ad server replies {code, error, data} with "0" = success.
 */
package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds replies and the failure that ends a request with an error reply.
 */
final class Reply {
    static final String OK = "1000";
    /** the request could not be read or lacks a parameter */
    static final String BAD_REQUEST = "1001";
    /** the request was read but is refused (wrong code, phone taken, ...) */
    static final String REFUSED = "1002";
    /** the session is missing, replaced or expired */
    static final String NOT_LOGGED_IN = "1206";

    private Reply() {
    }

    /** a success reply carrying data (may be null) */
    static Map<String, Object> ok(Object data) {
        return ok(data, "");
    }

    static Map<String, Object> ok(Object data, String info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("resp_status", OK);
        reply.put("resp_info", info);
        reply.put("resp_data", data);
        return reply;
    }

    /** a failure of the app or ad servers, to throw from a route */
    static Failure fail(String status, String info) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("resp_status", status);
        reply.put("resp_info", info);
        return new Failure(reply);
    }

    /** a yoyoplat success reply */
    static Map<String, Object> yoyoOk(Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("error", "");
        reply.put("data", data);
        return reply;
    }

    /** a yoyoplat failure, to throw from a route */
    static Failure yoyoFail(String error) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "1");
        reply.put("error", error);
        return new Failure(reply);
    }

    /** ends a request; the router sends reply as it is */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final transient Object reply;

        Failure(Object reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
