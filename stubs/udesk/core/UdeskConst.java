// Stand-in for the Udesk core SDK's constants: only the version line callers show.
package udesk.core;

public class UdeskConst {
    public static String sdkversion = "stand-in";
}
