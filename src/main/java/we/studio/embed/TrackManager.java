package we.studio.embed;

import java.util.List;

/**
 * The ad-unit (广告位) white and black lists. While a list's switch is on in EmbedConstant, it
 * decides which ad events go out: with the white list only listed ad units, with the black list
 * all but the listed ones.
 */
final class TrackManager {
    private static volatile List<String> sBlacklist;
    private static volatile List<String> sWhitelist;

    private TrackManager() {
    }

    static void setBlacklist(List<String> blacklist) {
        sBlacklist = blacklist;
    }

    static void setWhitelist(List<String> whitelist) {
        sWhitelist = whitelist;
    }

    static boolean isTracked(String adUnitId) {
        List<String> white = sWhitelist;
        List<String> black = sBlacklist;
        if (EmbedConstant.ENABLE_WHITE_LIST && (white == null || !white.contains(adUnitId))) {
            return false;
        }
        return !(EmbedConstant.ENABLE_BLACK_LIST && black != null && black.contains(adUnitId));
    }
}
