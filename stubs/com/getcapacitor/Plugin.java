// Stand-in for Capacitor's Plugin base class (the host, Capacitor's bridge, can't be had here): the
// plug-in's context, its load and destroy hooks, and events to JS listeners. A retained event with no
// listener waits for the first listener added for it.
package com.getcapacitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class Plugin {
    private Context context;
    private final Map<String, List<Consumer<JSObject>>> listeners = new HashMap<>();
    private final Map<String, List<JSObject>> retained = new HashMap<>();

    public Context getContext() {
        return context;
    }

    /** Host side: hands the plug-in the app's context before load(). */
    public void setContext(Context context) {
        this.context = context;
    }

    public void load() {
    }

    protected void handleOnDestroy() {
    }

    protected void notifyListeners(String eventName, JSObject data, boolean retainUntilConsumed) {
        List<Consumer<JSObject>> eventListeners = listeners.get(eventName);
        if (eventListeners == null || eventListeners.isEmpty()) {
            if (retainUntilConsumed) {
                retained.computeIfAbsent(eventName, k -> new ArrayList<>()).add(data);
            }
            return;
        }
        for (Consumer<JSObject> listener : eventListeners) {
            listener.accept(data);
        }
    }

    /** Host side: a JS listener for eventName; it first receives the events retained for it. */
    public void addListener(String eventName, Consumer<JSObject> listener) {
        // Capacitor's addListener is called from JS with a PluginCall; here a Consumer receives
        // the events directly.
        listeners.computeIfAbsent(eventName, k -> new ArrayList<>()).add(listener);
        List<JSObject> waiting = retained.remove(eventName);
        if (waiting != null) {
            waiting.forEach(listener);
        }
    }
}
