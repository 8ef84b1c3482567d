package com.tornerel.ads.mediation.helper;

import android.text.TextUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the info listeners of the live Mobrain ads, so an event of the mediation SDK, which names
 * the network and slot that served it, can be matched to the request it belongs to.
 */
public class MobrainEventCallback {

    public interface GetAdInfoListener {
        String getLineItemRequestId();

        int getAdNetworkPlatformId();

        String getAdNetworkRitId();
    }

    /**
     * Iteration works on a snapshot, so registering or unregistering during a lookup neither
     * throws nor changes that lookup.
     */
    private static final CopyOnWriteArrayList<GetAdInfoListener> sListeners = new CopyOnWriteArrayList<>();

    public static void registerGetAdInfoListener(GetAdInfoListener listener) {
        if (listener != null) {
            // addIfAbsent keeps a listener from being listed twice when it is registered again.
            sListeners.addIfAbsent(listener);
        }
    }

    public static void unRegisterGetAdInfoListener(GetAdInfoListener listener) {
        // Removing a listener that is not registered, or null, leaves the list as it was.
        sListeners.remove(listener);
    }

    /** The request id of the live ad served by this network and slot, or null. */
    public static String getLineItemRequestId(int adNetworkPlatformId, String adNetworkRitId) {
        // The first listener in registration order that matches wins. Two live ads on the same
        // network and slot cannot be told apart.
        for (GetAdInfoListener listener : sListeners) {
            if (listener.getAdNetworkPlatformId() == adNetworkPlatformId
                    && TextUtils.equals(listener.getAdNetworkRitId(), adNetworkRitId)) {
                return listener.getLineItemRequestId();
            }
        }
        return null;
    }
}
