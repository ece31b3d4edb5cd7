/*
 * Gathers static UI helpers that screens call directly: toasts, a loading dialog, login checks,
 * navigation, screen and device values, tab styling and small string helpers. Toasts are always
 * shown on the main thread through runOnMainThread, using the application context. Login state is
 * read from values kept by DataUtils. The login prompt writes the caller's origin into ContextData
 * before opening LoginActivity, so the login screen can route back afterwards. The splash step
 * chooses between opening the configured home activity and closing with an authorization failure.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.activity.LoginActivity;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.SplashInfo;
import com.briralor.live.entities.TagInfo;
import com.briralor.live.entities.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面公用方法：提示、加载框、登录状态、界面跳转、屏幕参数等
 */
public class UiUtility {
	private static final String TAG = UiUtility.class.getSimpleName();

	/** 登录方式：1 本应用帐号登录，2 注册(LoginActivity 保存在 "login_type") */
	private static final String LOGIN_TYPE = "login_type";

	/**
	 * Created on the first getTypeface call and shared by all later callers.
	 */
	private static Typeface typeface;

	// ************************* 提示 *************************

	/**
	 * 在主线程显示提示，工作线程中调用时转到主线程
	 */
	private static void runOnMainThread(Runnable runnable) {
		// Toasts must be made on a thread with a Looper, so worker threads post to the main
		// looper. On the main thread the action runs at once instead of waiting in the queue.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}

	public static void showToast(Context ctx, int resId) {
		showToast(ctx, ctx.getResources().getString(resId));
	}

	public static void showToast(Context ctx, final String text) {
		// The application context outlives the activity, so a toast posted from a finishing screen
		// still shows and does not keep that screen alive.
		final Context context = ctx.getApplicationContext();
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 黑底白字的提示
	 */
	public static void showBlackToast(Context ctx, String text) {
		showCustomToast(ctx, text, Color.argb(0xcc, 0, 0, 0), Color.WHITE, Gravity.CENTER,
				Toast.LENGTH_SHORT);
	}

	/**
	 * 灰底白字的提示
	 */
	public static void showCustToast(Context ctx, String text) {
		showCustomToast(ctx, text, Color.argb(0xcc, 0x50, 0x50, 0x50), Color.WHITE, Gravity.CENTER,
				Toast.LENGTH_SHORT);
	}

	/**
	 * 白底黑字的提示
	 */
	public static void showCustWhiteToast(Context ctx, String text) {
		showCustomToast(ctx, text, Color.WHITE, Color.BLACK, Gravity.CENTER, Toast.LENGTH_SHORT);
	}

	/**
	 * 编辑界面顶部的操作说明
	 */
	public static void showCustEditToast(Context ctx, String text) {
		showCustomToast(ctx, text, Color.argb(0xcc, 0, 0, 0), Color.WHITE, Gravity.TOP
				| Gravity.CENTER_HORIZONTAL, Toast.LENGTH_LONG);
	}

	private static void showCustomToast(Context ctx, final String text, final int background,
			final int textColor, final int gravity, final int duration) {
		final Context context = ctx.getApplicationContext();
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// At density 1.5, 12 dp gives 12 * 1.5 + 0.5 = 18.5, truncated to 18 pixels. That
				// makes the padding 18 left and right and 9 top and bottom.
				int padding = dip2px(context, 12);
				TextView textView = new TextView(context);
				textView.setText(text);
				textView.setTextColor(textColor);
				textView.setTextSize(15);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(padding, padding / 2, padding, padding / 2);
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(background);
				drawable.setCornerRadius(dip2px(context, 6));
				textView.setBackgroundDrawable(drawable);
				Toast toast = new Toast(context);
				toast.setView(textView);
				toast.setDuration(duration);
				// Only a toast centered on both axes has no offset. The top-aligned edit hint is
				// pushed 80 dp down from the top edge.
				toast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : dip2px(context, 80));
				toast.show();
			}
		});
	}

	// ************************* 加载框 *************************

	/**
	 * 加载框，按返回键可取消
	 */
	public static Dialog createLoadingDialog(Context ctx, String msg) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.loading_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.loading_textView);
		textView.setText(msg);
		Dialog dialog = new Dialog(ctx, R.style.loading_dialog);
		// The dialog is only built here; the caller must show and dismiss it.
		dialog.setCancelable(true);
		dialog.setContentView(view);
		return dialog;
	}

	/**
	 * 设备操作(遥控上传、频道更新等)的加载框
	 */
	public static Dialog createLoadingDialogForDevice(Context ctx, String msg) {
		return createLoadingDialog(ctx, msg);
	}

	// ************************* 登录 *************************

	/**
	 * 是否已登录(保存了本应用的登录凭证)
	 */
	public static boolean isLogin(Context ctx) {
		Object cookie = DataUtils.getSuncamOauth(ctx).get(UserInfo.COOKIE_AUTH);
		// A missing or empty cookie counts as logged out. The stored value must be a String, or
		// the cast throws.
		return !Utility.isEmpty((String) cookie);
	}

	/**
	 * 是否以本应用帐号登录(帐号登录或注册，不是新浪、QQ、微信登录)
	 */
	public static boolean isCalvirioLogin(Context ctx) {
		int loginType = DataUtils.getKeyIntValue(ctx, LOGIN_TYPE);
		// Requires both a stored cookie and login type 1 or 2; any other type counts as a login
		// through another service.
		return isLogin(ctx) && (loginType == 1 || loginType == 2);
	}

	/**
	 * 提示未登录，确定后记下登录来源并打开登录界面
	 * 
	 * @param from
	 *            登录来源，登录成功后 LoginActivity 据此跳转
	 */
	public static void createisLoginDialog(final Activity activity, final String from) {
		new DialogUtil(activity).dialog(activity.getString(R.string.app_no_login),
				new DialogUtil.BinderDialog() {
					@Override
					public void binderOK() {
						// The origin is saved before the login page opens so that LoginActivity
						// can read it after login. Cancel saves nothing and does nothing.
						ContextData.instanceContextData(activity).addBusinessData(
								Contants.LOGIN_PAGE_FROM, from);
						forwardLoginPage(activity);
					}

					@Override
					public void binderCannel() {
					}
				});
	}

	/**
	 * 打开登录界面
	 */
	public static void forwardLoginPage(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	// ************************* 跳转 *************************

	/**
	 * 打开首页的Intent，首页类名由 R.string.home_page 指定(包名之后的部分，如 activity.HomeActivity)
	 */
	public static Intent getIntent(Activity activity) {
		String homePage = activity.getResources().getString(R.string.home_page);
		Intent intent = new Intent();
		intent.setClassName(activity, activity.getPackageName() + "." + homePage);
		// If the home activity is already in the task, the activities above it are closed instead
		// of another copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	/**
	 * 启动页结束后打开首页并关闭启动页；商家版未授权(没有保存商家，也不是合作运营商)时提示授权失败，不进入首页
	 */
	public static void forwardAct(SplashInfo splashInfo) {
		Activity activity = splashInfo.getAct();
		Log.i(TAG, "forward home, authPass:" + splashInfo.isAuthPass());
		// All four conditions must hold to block entry: the splash did not pass authorization, the
		// app is the business build, no shop BAPP value is stored, and TV_COOPERATE is 0 or less.
		// If any one fails, the user goes home. The splash activity finishes in both branches.
		if (!splashInfo.isAuthPass() && Utility.isBusinessVersion(activity.getApplicationContext())
				&& Utility.isEmpty(DataUtils.getKeyStrValue(activity, Shop.BAPP))
				&& DataUtils.getKeyIntValue(activity, DataUtils.TV_COOPERATE) <= 0) {
			showToast(activity, "授权失败");
			activity.finish();
			return;
		}
		activity.startActivity(getIntent(activity));
		activity.finish();
	}

	/**
	 * 在网页界面打开地址
	 * 
	 * @param title
	 *            标题栏文字
	 */
	public static void forwardWebViewAct(Activity activity, String title, String url) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra(WebViewActivity.HIDE_HEADER, title);
		intent.putExtra(WebViewActivity.URL_PARAM, url);
		activity.startActivity(intent);
	}

	/**
	 * 关闭全部界面并结束应用进程
	 */
	public static void exitApplication(Context ctx) {
		// Activities are finished first, through the activity manager, before the process ends;
		// nothing after killProcess runs.
		SuncamActivityManager.getScreenManager().popAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	// ************************* 设备与屏幕 *************************

	/**
	 * 本机电话号码，取不到时为空串
	 */
	public static String getTelphone(Context ctx) {
		TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// getLine1Number returns null when the number is not available, and that null becomes an
		// empty string.
		String number = manager.getLine1Number();
		return number == null ? "" : number;
	}

	/**
	 * 应用的 versionCode
	 */
	public static int getVersion(Context ctx) {
		try {
			// A failed package lookup is logged and gives 0.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage() + "");
			return 0;
		}
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int getWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context ctx, float dipValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 1 dp at density 1.5 gives 1.5 + 0.5 = 2 pixels instead of a truncated 1.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 标题文字的字体
	 */
	public static Typeface getTypeface(Context ctx) {
		if (typeface == null) {
			// The bold font is built once and the same object is returned to every later caller.
			typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		}
		return typeface;
	}

	/**
	 * 选中的标签文字用高亮色，其余用默认色
	 */
	public static void updateTabStyle(Context ctx, TabHost tabHost) {
		// Call this after every tab change, because it only sets the colors for the tab that is
		// current at the time of the call. Tabs whose indicator has no R.id.title view are
		// skipped.
		TabWidget tabWidget = tabHost.getTabWidget();
		int current = tabHost.getCurrentTab();
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			TextView title = (TextView) tabWidget.getChildTabViewAt(i).findViewById(R.id.title);
			if (title != null) {
				title.setTextColor(ctx.getResources().getColor(
						i == current ? R.color.tab_indicator_textview
								: R.color.tab_indicator_textview_default));
			}
		}
	}

	// ************************* 其他 *************************

	/**
	 * 频道列表的导航标签，来自 R.array.channel_navigation，每项为 "id,名称"
	 */
	public static List<TagInfo> getTagInfosNavigation(Context ctx) {
		List<TagInfo> tagInfos = new ArrayList<TagInfo>();
		String[] navigation = ctx.getResources().getStringArray(R.array.channel_navigation);
		for (String item : navigation) {
			// The text splits at the first comma, so "3,News" gives id 3 and name "News", and any
			// extra commas stay in the name. An item without a comma makes substring throw, and a
			// non-numeric id makes parseInt throw NumberFormatException.
			int index = item.indexOf(',');
			tagInfos.add(new TagInfo(Integer.parseInt(item.substring(0, index).trim()), item
					.substring(index + 1).trim()));
		}
		return tagInfos;
	}

	/**
	 * 频道编辑完成：记下返回首页时按运营编辑刷新频道，并关闭编辑界面
	 */
	public static void setDefaultChannel(Activity activity) {
		// The flag is stored before the editor closes, so it is already saved when control returns
		// to the home screen.
		DataUtils.editToHome(Contants.EDIT_TO_HOME_RUN, activity);
		activity.finish();
	}

	/**
	 * 记下当前使用的机顶盒遥控
	 */
	public static void setUsedSTBDeviceID(Context ctx, String deviceId) {
		DataUtils.setKeyValue(ctx, DataUtils.STB_USED_DEVICEID, deviceId);
	}

	/**
	 * 去掉末尾的逗号，如 "5,9," 得 "5,9"
	 */
	public static String subString(StringBuffer buffer) {
		String str = buffer.toString();
		// Only one trailing comma is removed, so "5,9,," becomes "5,9,". An empty buffer gives an
		// empty string.
		if (str.endsWith(",")) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}
}
