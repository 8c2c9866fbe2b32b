/*
 * Holds the app's fixed identifiers, server base addresses and URL templates, plus helpers that
 * fill those templates, make random IDs and convert sizes for the screen. The format-based
 * builders substitute their arguments in order into the templates' %s placeholders, while
 * getMethodUrl and getHiWatchClientUrl return relative paths with no host. toServer rewrites the
 * host part of an absolute URL to the server_address string resource, and the size helpers depend
 * on the given Context's display metrics.
 */
package cn.dalnetix.triplodging.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.UUID;

import cn.dalnetix.triplodging.R;
import cn.dalnetix.triplodging.application.Application;

public class Common {

	public static final String APP_ID = "107";

	/**
	 * Not final, so any code can reassign this shared value at runtime.
	 */
	public static String andminUser = "admin";

	public static final String BASEURL = "http://203.0.113.10:8999/LivingApi/living_api/";
	public static final String ORG_ID = "QLY10147";
	public static final String BASE_ORG_ID = "QLY30001";
	public static final String REG_WAY = "LJAND";
	public static final String LAST_LOGIN_OS = "ANDROID";
	private static final String specialNewsUrl = "http://app.portal.example/app_newsInfo/activity.php?SN=%s&NEWS_TYPE=%s&ACC_GUID=%s";

	public static final String UpadteUrl = "tripLodgingjson.php?ver.json";
	private static final String tripLodgingUrl = "http://app.portal.example/app_newsInfo/article.php?SN=%s";
	public static final String checkUpadteUrl = "http://update.appupdates.example/out_update/bj-qlyj/";
	public static final String healthUrl = "http://app.portal.example/app_health/%s/%s.php?username=%s";
	public static final String insideUrl = "http://app.portal.example/";
	public static final String locationUrl = "http://app.portal.example/app_newsInfo/article_org.php?ORG_ID=";
	public static final String productUrl="http://app.portal.example/app_newsInfo/product_show.php?SN=";
	
	
	public static final String getPublucNewsUrl(String SN) {
		// Arguments are inserted as given and not URL-encoded; SN "123" ends the URL with SN=123.
		return String.format(tripLodgingUrl, SN);
	}

	public static final String getSpecialNewsUrl(String organSN,String tripLodgingType, String acc_GUID) {
		return String.format(specialNewsUrl, organSN,tripLodgingType, acc_GUID);
	}

	public static String getGUID() {
		// A random UUID with its four hyphens removed, giving 32 lowercase hex characters.
		String uuid = UUID.randomUUID().toString().replace("-", "");
		return uuid;
	}


	public static final String getMethodUrl(String Method) {
		// Only the method is filled in; session, timestamp, app_key, v, sign and sign_method are
		// always sent empty.
		return "rest?method=" + Method
				+ "&session=&timestamp=&format=json&app_key=&v=&sign=&sign_method=";
	}

	public static final String getHiWatchClientUrl(String Method) {
		return "hiwatchclient?action=" + Method;
	}

	public static final String getHealthUrl(String product, String accid) {
		// product fills both the directory and the page name, so product "bp" and accid "u1" end
		// in app_health/bp/bp.php?username=u1.
		return String.format(healthUrl, product, product, accid);
	}

	/** The same URL on the server that the app's setting server_address names. */
	public static String toServer(String url) {
		Context context = Application.getInstance();
		if (context == null || url == null || !url.matches("^https?://.*")) return url;
		return url.replaceFirst("^https?://[^/]+", context.getString(R.string.server_address));
	}

	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to nearest: 15 dp at density 1.5 gives 22.5 + 0.5 =
		// 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	public static int screenPx = 40;

	public static int getFontSize(Context context, int fontSize) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));
		manager.getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		
		// Scales fontSize by screen height against a 1280-pixel reference: height 1920 with
		// fontSize 20 gives 30.
		int fontsize = (int) (1f * height * fontSize / 1280);
		
		// Then adjusts by branch: taller than 1280 subtracts 14 (30 becomes 16); at or below 1280
		// with a width of at least 720 adds 10; narrower screens at or below 1280 keep the scaled
		// value.
		if (height>1280) {
			fontsize=fontsize-14;
		}else if (height==1280&&width>=720) {
			fontsize=fontsize+10;
		}else if (height<1280&&width>=720) {
			fontsize=fontsize+10;
		}

		return fontsize;

	}

}
