/*
 * Keeps one process-wide store, reached through a(), that maps each download URL to its latest
 * model and to an insertion-ordered map of listeners. Binding fills both maps. Unbinding removes
 * only the listener, so a(url) still finds the model afterwards, and b() empties both maps.
 * Readers get a copied list, so a listener may unbind while the list is being walked.
 */
package com.ss.android.downloadlib.addownload.b;

import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bound models by URL, each with its status listeners by bind index. Main thread only.
 */
public class f {

    private static final f instance = new f();

    private final Map<String, c> modelsByUrl = new HashMap<>();
    private final Map<String, Map<Integer, d>> listenersByUrl = new HashMap<>();

    public static f a() {
        return instance;
    }

    /** Starts the store empty. */
    public void b() {
        modelsByUrl.clear();
        listenersByUrl.clear();
    }

    /**
     * If the same URL comes again, its model is replaced. If the same index comes again, its
     * listener is replaced but keeps its first place in the notification order.
     */
    public void a(c model, int index, d listener) {
        modelsByUrl.put(model.getDownloadUrl(), model);
        Map<Integer, d> listeners = listenersByUrl.get(model.getDownloadUrl());
        if (listeners == null) {
            listeners = new LinkedHashMap<>();
            listenersByUrl.put(model.getDownloadUrl(), listeners);
        }
        listeners.put(index, listener);
    }

    public void a(String url, int index) {
        Map<Integer, d> listeners = listenersByUrl.get(url);
        if (listeners != null) {
            listeners.remove(index);
        }
    }

    public c a(String url) {
        return modelsByUrl.get(url);
    }

    public List<d> b(String url) {
        Map<Integer, d> listeners = listenersByUrl.get(url);
        // A URL with no bindings gives an empty list, never null.
        return listeners == null ? new ArrayList<d>() : new ArrayList<>(listeners.values());
    }
}
