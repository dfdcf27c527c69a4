// Stand-in for Capacitor's JSObject (the host, Capacitor's bridge, can't be had here): the JSON
// object a plug-in hands back to JS.
package com.getcapacitor;

import org.json.JSONObject;

/**
 * The body is empty here, while Capacitor's JSObject adds its own typed put and get methods.
 */
public class JSObject extends JSONObject {
}
