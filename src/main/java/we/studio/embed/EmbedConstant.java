package we.studio.embed;

/**
 * Process-wide switches and values of the SDK. EmbedSDK's enable* and set* methods write them,
 * init reads the stored expiry date and first-install time into them.
 */
final class EmbedConstant {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The L suffix makes the product a long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    static boolean ENABLE_DEBUG_MODE = false;
    // AppsFlyer ships with the app (its setter is not public), so it is on unless turned off.
    static boolean ENABLE_APPSFLYER = true;
    static boolean ENABLE_GOEVENT = false;
    static boolean ENABLE_UMENG = false;
    static boolean ENABLE_FACEBOOK = false;
    static boolean ENABLE_FIREBASE = false;
    static boolean ENABLE_EVENT_EXPIRED = false;
    static boolean ENABLE_WHITE_LIST = false;
    static boolean ENABLE_BLACK_LIST = false;

    /**
     * Both units start at one day, so a value of n units means n * 86,400,000 ms.
     */
    static long REFRESH_CONFIG_TIME_UNIT = DAY;
    static long EVENT_EXPIRED_TIME_UNIT = DAY;
    static String EVENT_EXPIRED_CONFIG_URL = "";

    /**
     * 0 here means no date has been read yet.
     */
    static long eventExpiredDate = 0L;
    static long FIRST_INSTALL_TIMESTAMP = 0L;

    // An impression-to-close span longer than this (ms) is not reported as an EC event.
    private static final long EC_THRESHOLD = 60 * 1000L;

    private EmbedConstant() {
    }

    static long getECThreshold() {
        return EC_THRESHOLD;
    }
}
