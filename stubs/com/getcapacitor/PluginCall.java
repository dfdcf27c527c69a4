// Stand-in for Capacitor's PluginCall (the host, Capacitor's bridge, can't be had here): one call
// from JS with its data, and what the plug-in resolved or rejected it with.
package com.getcapacitor;

public class PluginCall {
    private final JSObject data;
    private JSObject resolved;
    private String rejectMessage;

    /** Host side: a call carrying the options JS passed. */
    public PluginCall(JSObject data) {
        this.data = data;
    }

    public Integer getInt(String name, Integer defaultValue) {
        Object value = data.opt(name);
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : defaultValue;
    }

    public String getString(String name, String defaultValue) {
        Object value = data.opt(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void resolve(JSObject result) {
        resolved = result;
    }

    public void reject(String message, Exception exception) {
        // The exception is dropped here, unlike Capacitor's PluginCall, which logs it with the
        // rejection.
        rejectMessage = message;
    }

    /** Host side: what JS's promise resolved with, or null. */
    public JSObject getResolved() {
        return resolved;
    }

    /** Host side: the message JS's promise was rejected with, or null. */
    public String getRejectMessage() {
        return rejectMessage;
    }
}
