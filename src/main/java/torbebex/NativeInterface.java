/*
 * Forwards calls to static methods of the app's own AppActivity class by reflection. Most
 * forwarding methods refresh the shared appPackage field from Cocos2dxHelper.getPackageName(),
 * load "<package>.AppActivity", look up a public method by name and parameter types, and invoke it
 * with a null receiver, passing any string or int argument through unchanged. The Class and Method
 * are resolved afresh on each call, with nothing cached between calls. Reflection failures and
 * exceptions thrown by the target are caught, logged and printed. After such a failure the void
 * methods simply return, the reflecting String getters return "" and the reflecting boolean
 * getters return false. A few methods answer true or the package name without any reflection.
 */
package torbebex;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NativeInterface {

	/**
	 * Holds the package name used to build the AppActivity class name. Each forwarding method
	 * overwrites it from Cocos2dxHelper before use, so the initializer value only shows up in the
	 * log lines of getAndroidID, GetoaId, getUserIP, changeOritation and getProdName, which print
	 * the field before refreshing it, and only until some forwarding method has run.
	 */
	private static String appPackage = "com.dorratec.compmelon";//包名

	/**
	 * Returns true unconditionally without consulting AppActivity, so the answer does not depend
	 * on whether that class or any matching method exists.
	 */
	public static boolean bSplashAdCallback()
	{
		return true;
	}
	/**
	 * A constant true with no reflection, like bSplashAdCallback; changing it changes what every
	 * caller sees, with no AppActivity involvement.
	 */
	public static boolean bHaveFeedAd()
	{
		return true;
	}
	/**
	 * Also a constant true with no lookup or side effect.
	 */
	public static boolean bHaveMasterInvited()
	{
		return true;
	}

	/**
	 * Constant true, independent of the wxShouQuan forwarding below; it does not check whether
	 * AppActivity can actually handle that call.
	 */
	public static boolean hasWxShouQuan()
	{
		return true;
	}

	/**
	 * Returns the package name straight from Cocos2dxHelper without reflection and, unlike the
	 * forwarding methods, leaves appPackage untouched.
	 */
	public static String getPackName() {
		Log.e("Interface.getPackName", "zzz");
		return Cocos2dxHelper.getPackageName();
	}


	/**
	 * Forwards scope to AppActivity.wxShouQuan(String). The target is entered on the caller's
	 * thread before this returns, and nothing is reported back to the caller.
	 */
	public static void wxShouQuan(String scope){

		Log.e("NativeInterface.sdkLogi",scope);
		// Refreshed on every call so the class name follows the package Cocos2dxHelper reports at
		// that moment.
		appPackage = Cocos2dxHelper.getPackageName();

		try {
			// Builds the fully qualified name by appending ".AppActivity"; for a package x.y the
			// class loaded is x.y.AppActivity. A missing class raises ClassNotFoundException,
			// handled below.
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			// getMethod sees only public methods, including inherited ones, and needs the exact
			// parameter list; a target declared with any other parameter types, or none, gives
			// NoSuchMethodException.
			Method method = SDKClass.getMethod("wxShouQuan", String.class );
			// The null receiver works only when the target is static; for an instance method
			// Method.invoke throws NullPointerException, which none of the catch clauses here
			// handle.
			method.invoke(null, scope);

			// Reached only when invoke returned without throwing, so this debug line marks a
			// completed call into the target.
			Log.d("method.wxShouQuan","wxShouQuan succ");

		} catch (ClassNotFoundException e) {
			// Every handler logs and prints the stack trace, then falls out of the method
			// normally, so the caller cannot tell success from failure. Exceptions other than the
			// six listed types propagate to the caller.
			Log.e("wxShouQuan.wxShouQuan", "wxShouQuan exception:" + e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("wxShouQuan.wxShouQuan", "wxShouQuan exception:" + e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("wxShouQuan.wxShouQuan", "wxShouQuan exception:" + e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("wxShouQuan.wxShouQuan", "wxShouQuan exception:" + e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("wxShouQuan.wxShouQuan", "wxShouQuan exception:" + e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("wxShouQuan.wxShouQuan", "wxShouQuan exception:" + e.getMessage());
			e.printStackTrace();
		}

	}

	//参数类型，json格式
	public static void initSdk(String jsonStr) {
		// Forwards jsonStr, unparsed and unchecked, to AppActivity.initSdk(String); the whole
		// payload goes to the error log here and again just before the lookup.
		Log.e("initSdk",jsonStr);
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("sdkInit",appPackage);
		try {
			Class<?> SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("NativeInterface.initSdk",jsonStr);
			Method method = SDKClass.getMethod("initSdk", String.class);

			// Any exception the target throws arrives wrapped in InvocationTargetException and is
			// handled by the last catch.
			method.invoke(null, jsonStr);
			// Logged only when the target returned normally.
			Log.e("obj.xxx","xxxx");

		} catch (ClassNotFoundException e) {
			Log.e("initSdk exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("initSdk exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("initSdk exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("initSdk exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("initSdk exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			// getCause() is what the target itself threw; String.valueOf writes "null" instead of
			// failing when there is no cause.
			Log.e("initSdk exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
	}

	/**
	 * Forwards loginType to AppActivity.sdkLogin(String); nothing is returned or stored here, so
	 * any login outcome does not pass through this method.
	 */
	public static void sdkLogin(String loginType) {
		Log.e("NativeInterface.sdkLogi", loginType);
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("sdkLogin", String.class);
			method.invoke(null, loginType);
			// Debug level, unlike the surrounding error-level logs, so it is hidden when the log
			// filter shows only errors.
			Log.d("NativeInterFace.sdkLogi","sdkLogin succ");

		} catch (ClassNotFoundException e) {
			Log.e("sdkLogin exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("sdkLogin exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("sdkLogin exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("sdkLogin exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("sdkLogin exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("sdkLogin exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
	}

	/**
	 * Asks AppActivity.isWxAvilible() and converts its result to a boolean; false means either a
	 * false answer or a caught failure, and the two are not distinguished.
	 */
	public static boolean isWxAvilible(){
		Log.e("Interface.isWxAvilible", "isWxAvilible");
		appPackage = Cocos2dxHelper.getPackageName();

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");

			// No parameter types are given, so only the zero-argument overload matches.
			Method method = SDKClass.getMethod("isWxAvilible");

			// The result is converted through its string form, and Boolean.parseBoolean yields true
			// only for "true" in any letter case. A Boolean or a String "true" both work. Any
			// other text, such as "1", gives false.
			boolean available = Boolean.parseBoolean( method.invoke(null).toString() );
			Log.d("Interface.wxAvilable","wxisavailable = "+ available);
			return available;

		} catch (ClassNotFoundException e) {
			Log.e("isWxAvilible exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("isWxAvilible exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("isWxAvilible exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("isWxAvilible exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("isWxAvilible exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("isWxAvilible exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		// Reached only after a caught exception, so a missing AppActivity or method reads as
		// unavailable.
		return false;
	}

	/**
	 * Forwards jsonstr unchanged to AppActivity.lookAd(String); the JSON is neither parsed nor
	 * validated on this side.
	 */
	public static void lookAd(String jsonstr) {
		Log.e("NativeInterface.lookAd", jsonstr);
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("NativeInterface.xxx", appPackage);
		try {
			Class<?> SDKClass = Class.forName(appPackage + ".AppActivity");
			// The "lookAd.json" tag is reused by preLookAd and preLookFeedAd, so a log filter on
			// it catches the payloads of all three.
			Log.e("lookAd.json", jsonstr);
			Method method = SDKClass.getMethod("lookAd", String.class);
			method.invoke(null, jsonstr);

		} catch (ClassNotFoundException e) {
			Log.e("lookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("lookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("lookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("lookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("lookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("lookAd exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}
	//普通广告预加载
	public static void preLookAd(String jsonstr) {
		// Same forwarding pattern as lookAd but to AppActivity.preLookAd(String); only the target
		// name and some log tags differ.
		Log.e("NativeInterface", "preLookAd: " +jsonstr);
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("NativeInterface.xxx", appPackage);
		try {
			Class<?> SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("lookAd.json", jsonstr);
			Method method = SDKClass.getMethod("preLookAd", String.class);
			method.invoke(null, jsonstr);

		} catch (ClassNotFoundException e) {
			Log.e("preLookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("preLookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("preLookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("preLookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("preLookAd exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("preLookAd exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}

	//大图广告预加载
	public static void preLookFeedAd(String jsonstr) {
		// Forwards to AppActivity.preLookFeedAd(String) in the same way, with the JSON passed
		// through untouched.
		Log.e("NativeInterface", "preLookFeedAd: " +jsonstr);
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("NativeInterface.xxx", appPackage);
		try {
			Class<?> SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("lookAd.json", jsonstr);
			Method method = SDKClass.getMethod("preLookFeedAd", String.class);
			method.invoke(null, jsonstr);

		} catch (ClassNotFoundException e) {
			Log.e("preLookFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("preLookFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("preLookFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("preLookFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("preLookFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("preLookFeedAd exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}
	/**
	 * Calls the zero-argument AppActivity.hideFeedAd(); it takes nothing from the caller and
	 * reports nothing back.
	 */
	public static void hideFeedAd() {
		Log.e("NativeInterface", "hideFeedAd");
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("NativeInterface.xxx", appPackage);
		try {
			Class<?> SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("hideFeedAd");
			method.invoke(null);

		} catch (ClassNotFoundException e) {
			Log.e("hideFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("hideFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("hideFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("hideFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("hideFeedAd exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("hideFeedAd exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
	}

	/**
	 * Returns the string form of whatever AppActivity.getMacID() returns, or "" after a caught
	 * failure, so an empty string is ambiguous between a real empty value and an error.
	 */
	public static String getMacID(){
		Log.e("Interface.getMacID","zzz");
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.package",appPackage);
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("getMacID.json","xxx");
			Method method = SDKClass.getMethod("getMacID");
			// invoke returns Object, and a primitive result would arrive boxed.
			Object mac = method.invoke(null);
			// A null result makes toString throw NullPointerException, which is not among the
			// caught types and reaches the caller.
			Log.e("getMacId","mac = "+ mac.toString());
			return mac.toString();

		} catch (ClassNotFoundException e) {
			Log.e("getMacId exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getMacId exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getMacId exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getMacId exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getMacId exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getMacId exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same pattern for AppActivity.getSmallChannel(): the result's toString() on success, "" after
	 * a caught failure.
	 */
	public static String getSmallChannel(){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.SmallChannel",appPackage);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("SmallChannel.json","xxx");
			Method method = SDKClass.getMethod("getSmallChannel");
			Object channel = method.invoke(null);
			Log.e("SmallChannel","channel = "+ channel.toString());
			return channel.toString();

		} catch (ClassNotFoundException e) {
			Log.e("SmallChannel exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("SmallChannel exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("SmallChannel exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("SmallChannel exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("SmallChannel exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("SmallChannel exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same pattern for AppActivity.getLargeVersion(); a non-String result such as a boxed number
	 * is returned as its decimal text.
	 */
	public static String getLargeVersion(){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.LargeVersion",appPackage);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("LargeVersion.json","xxx");
			Method method = SDKClass.getMethod("getLargeVersion");
			Object version = method.invoke(null);
			Log.e("LargeVersion","version = "+ version.toString());
			return version.toString();

		} catch (ClassNotFoundException e) {
			Log.e("LargeVersion exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("LargeVersion exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("LargeVersion exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("LargeVersion exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("LargeVersion exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("LargeVersion exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		return "";
	}


	/**
	 * Forwards strJson to AppActivity.reportData(String) and returns once the target returns; no
	 * delivery status is passed back.
	 */
	public static void reportData(String strJson) {
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.reportData", strJson);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("reportData.json","xxx");
			Method method = SDKClass.getMethod("reportData", String.class);
			method.invoke(null, strJson);

		} catch (ClassNotFoundException e) {
			Log.e("reportData exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("reportData exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("reportData exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("reportData exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("reportData exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("reportData exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}

	/**
	 * Returns the toString() of AppActivity.getIMEI()'s result, or "" if a caught exception
	 * occurs; the value is also written to the error log.
	 */
	public static String getIMEI(){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.getIMEI","getIMEI");

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("getIMEI.json","xxx");
			Method method = SDKClass.getMethod("getIMEI");
			Object imei = method.invoke(null);
			Log.e("getIMEI","imei = "+ imei.toString());
			return imei.toString();

		} catch (ClassNotFoundException e) {
			Log.e("getIMEI exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getIMEI exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getIMEI exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getIMEI exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getIMEI exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getIMEI exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Falls back to "" after a caught failure, as the other string getters do.
	 */
	public static String getDeviceId(){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.getDeviceId","getDeviceId");

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("getDeviceId.json","xxx");
			// Context has its own instance getDeviceId() since API 34, which a static method of the
			// same name in AppActivity cannot hide, so the activity answers under this name.
			Method method = SDKClass.getMethod("getTelephonyDeviceId");
			Object deviceId = method.invoke(null);
			Log.e("getDeviceId","deviceid = "+ deviceId.toString());
			return deviceId.toString();
		} catch (ClassNotFoundException e) {
			Log.e("getDeviceId exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getDeviceId exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getDeviceId exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getDeviceId exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getDeviceId exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getDeviceId exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Forwards jsonstr to AppActivity.WXPayReq(String). The target's return value is used only for
	 * the log line and never reaches the caller.
	 */
	public static void WXPayReq(String jsonstr){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.WXPayReq",jsonstr);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("WXPayReq.json","xxx");
			Method method = SDKClass.getMethod("WXPayReq", String.class );

			Object sent = method.invoke(null,jsonstr);
			Log.e("WXPayReq", "WXPayReq = "+ sent.toString());
		} catch (ClassNotFoundException e) {
			Log.e("WXPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("WXPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("WXPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("WXPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("WXPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("WXPayReq exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
	}
	/**
	 * Forwards jsonstr to AppActivity.WXShare(String) and ignores any result.
	 */
	public static void WXShare(String jsonstr){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.WXShare",jsonstr);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("WXShare.json","xxx");
			Method method = SDKClass.getMethod("WXShare", String.class );

			method.invoke(null,jsonstr);
			Log.e("WXShare", "WXShare = ");
		} catch (ClassNotFoundException e) {
			Log.e("WXShare exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("WXShare exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("WXShare exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("WXShare exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("WXShare exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("WXShare exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
	}
	/**
	 * Forwards to AppActivity.AliPayReq(String) with the same pattern; failures are only logged,
	 * so a request that never reached the target looks like a normal return to the caller.
	 */
	public static void AliPayReq(String jsonstr){
		//参数是调用参数使用json格式
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.AliPayReq",jsonstr);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("AliPay.json","xxx");
			Method method = SDKClass.getMethod("AliPayReq", String.class );

			method.invoke(null,jsonstr);
			Log.e("AliPay", "AliPay = ");

		} catch (ClassNotFoundException e) {
			Log.e("AliPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("AliPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("AliPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("AliPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("AliPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("AliPayReq exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}
	/**
	 * Same as AliPayReq but targeting AppActivity.ChannelPayReq(String).
	 */
	public static void ChannelPayReq(String jsonstr){
		//参数是调用参数使用json格式
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.ChannelPayReq",jsonstr);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("ChannelPayReq.json","xxx");
			Method method = SDKClass.getMethod("ChannelPayReq", String.class );

			method.invoke(null,jsonstr);
			Log.e("ChannelPayReq", "ChannelPayReq = ");

		} catch (ClassNotFoundException e) {
			Log.e("ChannelPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("ChannelPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("ChannelPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("ChannelPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("ChannelPayReq exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("ChannelPayReq exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}
	//开始下载
	public static void startDownLoad(String jsonstr){
		//参数是调用参数使用json格式
		appPackage = Cocos2dxHelper.getPackageName();
		// Forwards the JSON to AppActivity.startDownLoad(String) without inspecting it.
		Log.e("Interface.startDownLoad",jsonstr);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("startDownLoad.json","xxx");
			Method method = SDKClass.getMethod("startDownLoad", String.class );

			method.invoke(null,jsonstr);
			Log.e("startDownLoad", "startDownLoad = ");

		} catch (ClassNotFoundException e) {
			// All six handlers share the tag "startDownLoad.notClass" whatever the failure type;
			// the printed stack trace shows which one occurred.
			Log.e("startDownLoad.notClass", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("startDownLoad.notClass", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("startDownLoad.notClass", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("startDownLoad.notClass", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("startDownLoad.notClass", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("startDownLoad.notClass", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}
	//隐藏广告
	public static void closeBanner(){
		// Calls the zero-argument AppActivity.closeBanner(); there is no input and no result.
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.closeBanner", "vvvvvvv");

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("closeBanner.json","xxx");
			Method method = SDKClass.getMethod("closeBanner");

			method.invoke(null);
			Log.e("closeBanner", "closeBanner = ");

		} catch (ClassNotFoundException e) {
			Log.e("closeBanner.exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("closeBanner.exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("closeBanner.exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("closeBanner.exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("closeBanner.exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("closeBanner.exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}
	//关闭插屏广告
	public static void closeInsertAd(){
		// Calls the zero-argument AppActivity.closeInsertAd() with no success log.
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.closeInsertAd", "xxxxx");

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("closeInsertAd.json","xxx");
			Method method = SDKClass.getMethod("closeInsertAd");

			method.invoke(null);
		} catch (ClassNotFoundException e) {
			// Each handler here logs the fixed text "InvocationTargetException" whatever was
			// caught, so the message alone does not identify the failure; the stack trace printed
			// next does.
			Log.e("InterFace.closeInsertAd", "InvocationTargetException");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("InterFace.closeInsertAd", "InvocationTargetException");
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("InterFace.closeInsertAd", "InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("InterFace.closeInsertAd", "InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("InterFace.closeInsertAd", "InvocationTargetException");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("InterFace.closeInsertAd", "InvocationTargetException");
			e.printStackTrace();
		}

	}

	/**
	 * Passes pkg unchanged to AppActivity.isAppInstalled(String) and maps the result through
	 * Boolean.parseBoolean; false covers both a false answer and any caught failure.
	 */
	public static boolean isAppInstalled(String pkg){
		appPackage = Cocos2dxHelper.getPackageName();
		// Logs under the "Interface.startDownLoad" tag, shared with startDownLoad and
		// startAppByPackName.
		Log.e("Interface.startDownLoad",pkg);

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("isAppInstalled.json","xxx");
			Method method = SDKClass.getMethod("isAppInstalled", String.class );

			Object result = method.invoke(null,pkg);

			// Boolean.parseBoolean is true only for "true" in any letter case, so a Boolean true or a
			// String "true" returned by the target both give true.
			boolean  installed = Boolean.parseBoolean( result.toString() );
			Log.e("isAppInstalled", "xxxxxxxx"+installed);
			return installed;
		} catch (ClassNotFoundException e) {
			Log.e("AppInstalled.exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("AppInstalled.exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("AppInstalled.exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("AppInstalled.exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("AppInstalled.exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("AppInstalled.exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
		// Reached only after a caught exception, so a missing target reads as not installed.
		return false;
	}

	/**
	 * Passes pkg unchanged to AppActivity.startAppByPackName(String); nothing tells the caller
	 * whether the launch happened.
	 */
	public static void startAppByPackName(String pkg){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.startDownLoad",pkg);
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("isAppInstalled.json","xxx");
			Method method = SDKClass.getMethod("startAppByPackName", String.class );
			method.invoke(null,pkg);
		} catch (ClassNotFoundException e) {
			Log.e("startApp.exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("startApp.exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("startApp.exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("startApp.exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("startApp.exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("startApp.exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}
	}

	/**
	 * Returns the string form of AppActivity.getAndroidID()'s result, or "" after a caught
	 * failure.
	 */
	public static String getAndroidID() {
		// Logs appPackage before it is refreshed, so this shows the value left by the previous
		// call or the initializer.
		Log.e("Interface.getAndroidID", appPackage);
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("getAndroidID.json","xxx");
			Method method = SDKClass.getMethod("getAndroidID");
			Object androidId = method.invoke(null);
			Log.e("getAndroidID","channel = "+ androidId.toString());
			return androidId.toString();

		} catch (ClassNotFoundException e) {
			// These handlers reuse the "InterFace.SmallChannel" tag with fixed text and carry no
			// exception message; only the stack trace identifies the failure.
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Returns the string form of AppActivity.GetoaId()'s result, or "" after a caught failure;
	 * like getAndroidID it logs the previous appPackage before refreshing it.
	 */
	public static String GetoaId() {
		Log.e("Interface.GetoaId", appPackage);
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("GetoaId.json","xxx");
			Method method = SDKClass.getMethod("GetoaId");
			Object oaid = method.invoke(null);
			Log.e("GetoaId","channel = "+ oaid.toString());
			return oaid.toString();

		} catch (ClassNotFoundException e) {
			// Shares tag and fixed text with getAndroidID's handlers, so log lines from the two
			// cannot be told apart without the stack trace.
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("InterFace.SmallChannel", "InvocationTargetException");
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Calls the zero-argument AppActivity.callLoginPage(); its lookup and failure logs use
	 * ChannelShare tags, so search for those when tracing it.
	 */
	public static void callLoginPage(){
		appPackage = Cocos2dxHelper.getPackageName();
		Log.e("Interface.callLoginPage","jsonstr");

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("ChannelShare.json","xxx");
			Method method = SDKClass.getMethod("callLoginPage" );
			method.invoke(null);
			Log.e("callLoginPage", "callLoginPage = ");

		} catch (ClassNotFoundException e) {
			Log.e("ChannelShare exception", e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("ChannelShare exception", e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("ChannelShare exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("ChannelShare exception", e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("ChannelShare exception", e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("ChannelShare exception", String.valueOf(e.getCause()));
			e.printStackTrace();
		}

	}


	/**
	 * Returns AppActivity.getUserAgent()'s result as a string, converted directly in the return
	 * statement, or "" after a caught failure.
	 */
	public static String getUserAgent(){

		Log.e("Interface.getUserAgent","getUserAgent");
		appPackage = Cocos2dxHelper.getPackageName();

		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("getUserAgent.json","xxx");
			Method method = SDKClass.getMethod("getUserAgent");
			return  method.invoke(null).toString();

		} catch (ClassNotFoundException e) {
			// Handlers log under the "getAndroidID" tag, the same tag getUserIP and
			// changeOritation use.
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Same pattern for AppActivity.getUserIP(); it logs the previous appPackage before refreshing
	 * it.
	 */
	public static String getUserIP(){
		Log.e("Interface.getUserIP", appPackage);
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("getUserIP.json","xxx");
			Method method = SDKClass.getMethod("getUserIP");
			return  method.invoke(null).toString();

		} catch (ClassNotFoundException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Passes oritation to AppActivity.changeOritation(int) and returns nothing.
	 */
	public static void changeOritation(int oritation) {
		Log.e("changeOritation", appPackage);
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Log.e("changeOritation", "xxx");
			// int.class matches only a primitive int parameter; a target declared with Integer
			// gives NoSuchMethodException.
			Method method = SDKClass.getMethod("changeOritation", int.class);
			// The int is autoboxed into invoke's argument array and unboxed again for the
			// primitive parameter of the target.
			method.invoke(null, oritation);
		} catch (ClassNotFoundException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getAndroidID","getAndroidID exception:"+ e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Returns AppActivity.getProdName()'s result as a string, or "" after a caught failure.
	 */
	public static String getProdName(){
		Log.e("Interface.getProdName", appPackage);
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("getProdName");
			return  method.invoke(null).toString();

		} catch (ClassNotFoundException e) {
			Log.e("getProdName","getProdName exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getProdName","getProdName exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getProdName","getProdName exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getProdName","getProdName exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getProdName","getProdName exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getProdName","getProdName exception:"+ e.getMessage());
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Forwards userinfo unchanged to AppActivity.openUDesk(String); unlike most forwarding methods
	 * it writes no log line unless a failure is caught.
	 */
	public static void openUDesk(String userinfo){
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("openUDesk", String.class);
			method.invoke(null,userinfo);
		} catch (ClassNotFoundException e) {
			Log.e("openUDesk","openUDesk exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("openUDesk","openUDesk exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("openUDesk","openUDesk exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("openUDesk","openUDesk exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("openUDesk","openUDesk exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("openUDesk","openUDesk exception:"+ e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Calls the zero-argument AppActivity.requestPermission(); no outcome is returned here.
	 */
	public static void requestPermission() {
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("requestPermission");
			method.invoke(null);
		} catch (ClassNotFoundException e) {
			Log.e("requestPermission","requestPermission exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("requestPermission","requestPermission exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("requestPermission","requestPermission exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("requestPermission","requestPermission exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("requestPermission","requestPermission exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("requestPermission","requestPermission exception:"+ e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Forwards the URL string unchanged to AppActivity.openWebView(String).
	 */
	public static void openWebView(String url) {
		// Refreshes the package as every forwarding method does; only failures are logged.
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("openWebView", String.class);
			method.invoke(null, url);
		} catch (ClassNotFoundException e) {
			Log.e("openWebView","openWebView exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("openWebView","openWebView exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("openWebView","openWebView exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("openWebView","openWebView exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("openWebView","openWebView exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("openWebView","openWebView exception:"+ e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Forwards info to AppActivity.genShareURL(String); any value the target returns is discarded.
	 */
	public static void genShareURL(String info){
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("genShareURL", String.class);
			method.invoke(null,info);
		} catch (ClassNotFoundException e) {
			Log.e("genShareURL","genShareURL exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("genShareURL","genShareURL exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("genShareURL","genShareURL exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("genShareURL","genShareURL exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("genShareURL","genShareURL exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("genShareURL","genShareURL exception:"+ e.getMessage());
			e.printStackTrace();
		}
	}
	/**
	 * Calls the zero-argument AppActivity.getInstallParams() and discards any value it returns, so
	 * this method itself yields nothing.
	 */
	public  static void getInstallParams(){
		appPackage = Cocos2dxHelper.getPackageName();
		try {
			Class SDKClass = Class.forName(appPackage + ".AppActivity");
			Method method = SDKClass.getMethod("getInstallParams");
			method.invoke(null);
		} catch (ClassNotFoundException e) {
			Log.e("getInstallParams","getInstallParams exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			Log.e("getInstallParams","getInstallParams exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (SecurityException e) {
			Log.e("getInstallParams","getInstallParams exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			Log.e("getInstallParams","getInstallParams exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Log.e("getInstallParams","getInstallParams exception:"+ e.getMessage());
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			Log.e("getInstallParams","getInstallParams exception:"+ e.getMessage());
			e.printStackTrace();
		}
	}

}
