package utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one sink of the library's reports. The statistics server is the maker's and is not here:
 * each event is written with its values as one log line instead of being sent.
 */
public class AdEventReporter {
    private static final AdEventReporter instance = new AdEventReporter();

    public static AdEventReporter getInstance() {
        return instance;
    }

    public void reportEvent(String event, Map<String, ?> values) {
        LogUtil.LogDByDebug("AdEvent " + event + " " + values);
    }

    public void reportAdSuccess() {
        reportEvent("ad_success", new LinkedHashMap<>());
    }

    public void reportErrorMsg(ErrorMsg errorMsg) {
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("code", errorMsg.code);
        values.put("msg", errorMsg.msg);
        reportEvent("error", values);
    }

    public static class ErrorMsg {
        final int code;
        final String msg;

        public ErrorMsg(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
