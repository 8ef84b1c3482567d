package we.studio.embed;

/** Turns the tracker's network id and ad type numbers into the names the events carry. */
final class ADs {
    static final String TYPE_REWARDED_VIDEO = "rewarded_video";

    private ADs() {
    }

    /** Unknown ids are passed through as they are. */
    static String transSdkName(String networkId) {
        // networkId must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (networkId) {
            case "1": return "toutiao";
            case "2": return "gdt";
            case "3": return "mobrain";
            default: return networkId;
        }
    }

    static String transType(String adType) {
        // adType must not be null, because a switch on a null String throws NullPointerException.
        // Unknown types pass through unchanged.
        switch (adType) {
            case "1": return "banner";
            case "2": return "interstitial";
            case "3": return "splash";
            case "4": return "native";
            case "5": return TYPE_REWARDED_VIDEO;
            default: return adType;
        }
    }
}
