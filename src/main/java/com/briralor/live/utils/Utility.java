/*
 * Gathers the app's static helpers: checks and conversions for strings, arrays and lists, view
 * visibility and sizing, bitmap loading and scaling, unit conversion, analytics forwarding, area
 * saving, and driver and volume configuration. Mutable state is shared rather than owned here: the
 * two click timestamps, static fields on Contants, Audio.CONN_STATUS, and the driver list returned
 * by SuncamApplication.getResultParams. LoadConfigPars copies resource values into Contants and
 * must run before the methods that read them. Driver text comes from getDriverConfig (saved file,
 * else raw resource), and getCanUseDriverParams filters parsed drivers by device model.
 * initParams, isUEIDevice, isHaveIR and the driver-code lookups read the application's list and
 * treat its first entry as the primary driver.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.SuncamApplication;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.dal.LogSQLiteHelper;
import com.briralor.live.dal.SQLiteDateBaseConfig;
import com.briralor.live.dal.SQLiteHelper;
import com.briralor.live.devices.Audio;
import com.briralor.live.entities.Area;
import com.briralor.live.entities.ChannelInfo;
import com.briralor.live.entities.DriverParams;
import com.briralor.live.entities.Guessing;
import com.briralor.live.entities.PackageInfoDIY;
import com.briralor.live.entities.RecommendPlayProgramInfo;
import com.briralor.live.entities.RemoteControl;
import com.briralor.live.entities.Shop;
import com.briralor.live.entities.TvOption;
import com.briralor.live.entities.VolParams;
import com.briralor.live.http.impl.AreaInfoServiceImpl;
import com.briralor.live.quickset.UEIQuicksetAppManager;
import com.briralor.live.services.android.SendWeiboService;
import com.briralor.live.services.bluetooth.BluetoothControlService;
import com.briralor.live.services.business.BusinessRemoteControl;
import com.briralor.live.services.business.ChannelInfoBusiness;
import com.briralor.live.statistics.StasContants;
import com.briralor.live.statistics.StasManager;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the private constructor prevents instances; the raw List, Map and Set
 * signatures are what the suppressed warning covers.
 */
@SuppressWarnings("rawtypes")
public class Utility {

    private Utility() {
    }

    /**
     * Last accepted click time in epoch milliseconds for the one-second check. It starts at 0, so
     * the first call always passes, and every caller of the no-argument isFastDoubleClick shares
     * it.
     */
    private static long lastClickTime = 0;
    /**
     * Separate timestamp for the duration overload, so the two overloads never block each other.
     */
    private static long dClickTime = 0;
    /**
     * App-private file name written by writeToDriverconfig and read by readFromDriverconfig.
     */
    private static final String DRIVERFIL = "driverconfig.txt";

    /**
     * 1秒内的重复点击视为快速双击
     *
     * @return
     */
    public static boolean isFastDoubleClick() {
        // Rejected clicks do not move lastClickTime, so the window is measured from the last
        // accepted click. After an accept at 1000 ms, a click at 1500 returns true, and one at
        // 2100 gives 1100 > 1000, so it returns false and becomes the new reference. A difference
        // of 0 (same millisecond) or a backward clock also counts as not fast.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static boolean isFastDoubleClick(int dDuration) {

        // Same rule as the one-second variant but with the caller's window: with dDuration 500
        // after an accept at 0, a click at 400 is rejected and one at 600 is accepted.
        long time = System.currentTimeMillis();

        long timeD = time - dClickTime;
        if (0 < timeD && timeD <= dDuration) {
            return true;
        }

        dClickTime = time;
        return false;
    }

    /**
     * 得到系统当前的时间的Calendar
     *
     * @return
     */
    public static Calendar getCurrentCalendarTime() {
        // Calendar.getInstance already holds the current time in the default zone and locale;
        // setTime restates it from a fresh Date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        return calendar;
    }

    /**
     * 按指定的格式格式化时间
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDate(Date date, String pattern) {
        // A null date or pattern yields "" rather than an exception, but an invalid pattern still
        // throws IllegalArgumentException from SimpleDateFormat, which uses the default locale
        // here.
        String dateString = "";
        if (date != null && pattern != null) {
            SimpleDateFormat simpleDS = new SimpleDateFormat(pattern);
            dateString = simpleDS.format(date);
        }
        return dateString;
    }


    /**
     * Log tag for messages written by this class.
     */
    private static String TAG = Utility.class.getSimpleName();

    /**
     * 字符串判空（null、""、空格、"null"）
     *
     * @param str
     * @return
     */
    public static boolean isEmpty(String str) {
        // Whitespace-only text and the literal word null in any case also count as empty, so "
        // NULL " is empty; toDBC and trimSytax inherit this and return "" for such input.
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isEmpty(StringBuffer str) {
        // Unlike the String overload, the text null is not treated as empty here.
        return str == null || str.length() == 0 || str.toString().trim().equals("");
    }

    /**
     * 数组判空
     *
     * @param val
     * @return true 为空 false 不为空
     */
    public static boolean isEmpty(Object[] val) {
        return val == null || val.length == 0;
    }

    public static boolean isEmpty(String[] val) {
        return val == null || val.length == 0;
    }

    /**
     * 对象判空
     *
     * @param val
     * @return true 为空 false 不为空
     */
    public static boolean isEmpty(Object val) {
        // Only null counts as empty, so this serves as the plain null test for views, managers and
        // entities below. Java picks overloads at compile time, so a String typed as Object
        // reaches this one, not the text check.
        return null == val;
    }

    /**
     * 列表判空
     *
     * @param list
     * @return
     */
    public static boolean isEmpty(List list) {
        // isEmpty() and size()==0 test the same thing; null or no elements means empty.
        return list == null || list.isEmpty() ||list.size()==0;
    }

    public static boolean isEmpty(Vector list) {
        return list == null || list.size() == 0;
    }

    public static Timestamp getCurrentTimestamp() {
        // Clearing MILLISECOND makes the time resolve with 0 ms, so the Timestamp always falls on
        // a whole second.
        Calendar tmp = Calendar.getInstance();
        tmp.clear(Calendar.MILLISECOND);
        return new Timestamp(tmp.getTime().getTime());
    }

    public static String[] getStringArray(Object[] obj) {
        // Each element goes through toString, so a null element throws NullPointerException; a
        // null array returns null rather than an empty array.
        if (obj == null) {
            return null;
        }
        String[] strArray = new String[obj.length];
        for (int i = 0; i < obj.length; i++) {
            strArray[i] = obj[i].toString();
        }
        return strArray;
    }

    /**
     * <p>List：特征：1.元素允许重复</p> <p>2.元素都是有序的（即可以根据index方位）</p> <p>ArrayList<T> eg:Object obj[]=new
     * Object[2];obj[0]="1";obj[1]=1; List l=getList(obj);</p> <p>for(int i=0;i<l.size();i++) { Object
     * o = l.get(i);</p> <p>System.out.println(o); }</p> <p>注意：3.ArrayList是线程不安全的,在多线程时,需要同步</p>
     * Collections.ArrayList与数组<p>4.ArrayList<Object> ary=new ArrayList<Object>();</p>
     *
     * @param ary
     */
    public static List getList(Object[] ary) {
        // Copies into a new ArrayList in array order, keeping duplicates and nulls; null input
        // returns null.
        List result = null;
        if (ary == null)
            return null;
        result = new ArrayList();
        for (Object element : ary) {
            result.add(element);
        }
        return result;
    }

    public static String[] getStringArray(List list) {
        // Elements must be String or Integer: a String (or null) is cast directly, an Integer is
        // converted in the catch, and any other type throws ClassCastException from the second
        // cast.
        String[] result = null;
        if (list == null) {
            return null;
        }
        result = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            try {
                result[i] = (String) list.get(i);
            } catch (ClassCastException ex) {
                result[i] = ((Integer) list.get(i)).toString();
            }
        }
        return result;
    }

    /**
     * 解析ResourceBundle的内容，转换成符合规范的Map对象
     *
     * @param bundleName
     * @return
     */
    public static Map parseResourceBundle(String bundleName) {
        // A missing bundle is swallowed and yields an empty map, so callers cannot tell it apart
        // from a bundle with no keys; the lookup uses ResourceBundle.getBundle with the default
        // locale.
        Map paraMap = new HashMap();
        try {
            ResourceBundle resourceBundle = ResourceBundle.getBundle(bundleName);
            Enumeration e = resourceBundle.getKeys();
            while (e.hasMoreElements()) {
                String key = (String) e.nextElement();
                String value = resourceBundle.getString(key);
                if (value == null) {
                    value = "";
                }
                paraMap.put(key, value);
            }
        } catch (MissingResourceException e) {
        }
        return paraMap;
    }

    /**
     * 去除重复的字符串
     *
     * @param repeatStr
     * @param separator
     * @return
     */
    public static String deleteRepeatStr(String repeatStr, String separator) {
        // String.split treats separator as a regular expression, while the rebuild appends it as
        // plain text. First occurrences keep their order, so "a,b,a,c" with "," gives "a,b,c", and
        // split drops trailing empty pieces.
        if (repeatStr == null) {
            return null;
        }
        StringBuffer noRepeatStr = new StringBuffer();
        // 将repeatStr用separator作为分隔符分割到一个字符串数组里
        String[] strElement = repeatStr.split(separator);
        List strlist = new ArrayList();
        for (int i = 0; i < strElement.length; i++) {
            if (!strlist.contains(strElement[i])) {
                strlist.add(strElement[i]);
            }
        }
        for (int i = 0; i < strlist.size(); i++) {
            noRepeatStr.append(strlist.get(i));
            if (i != strlist.size() - 1) {
                noRepeatStr.append(separator);
            }
        }
        return noRepeatStr.toString();
    }

    /**
     * 去除重复的对象
     *
     * @param list
     * @return
     */
    public static List removeDuplicate(List list) {
        // HashSet equality decides what counts as a duplicate, and the result follows the set's
        // iteration order, not the input order; null or empty input returns null instead of an
        // empty list.
        if (isEmpty(list)) {
            return null;
        }
        HashSet h = new HashSet(list);
        List newlist = new ArrayList();
        newlist.addAll(h);
        return newlist;
    }

    public static String inputStream2String(InputStream is) throws IOException {
        // Reads one byte per call and decodes the bytes with the platform default charset; the
        // stream stays open for the caller, and a null stream gives "".
        if (is == null) {
            return "";
        }
        int i = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while ((i = is.read()) != -1) {
            baos.write(i);
        }
        return baos.toString();
    }

    public static Set keySetFromMap(Map map) {
        // Returns the map's live key view, so removing from it removes map entries.
        return map.keySet();
    }

    public static Set valueSetFromMap(Map map) {
        // Returns the entry set, so its elements are Map.Entry pairs, not bare values.
        return map.entrySet();
    }

    public static void showView(View v) {
        // Null views are ignored, and visibility is written only when it differs from the current
        // state.
        if (isEmpty(v) == false && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View v) {
        // INVISIBLE keeps the view's space in layout, unlike goneView.
        if (isEmpty(v) == false && View.INVISIBLE != v.getVisibility()) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public static void goneView(View v) {
        // GONE takes the view out of layout measurement as well as hiding it.
        if (isEmpty(v) == false && View.GONE != v.getVisibility()) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * 转换为半角符号
     *
     * @param input
     */
    public static String toSemiangle(String input) {
        // Maps 12288 to 32 and shifts each char from 65281 to 65374 down by 65248, so 65313
        // becomes 65; other chars stay. A null input throws NullPointerException.
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 转换为全角符号
     *
     * @param input
     */
    public static String toDBC(String input) {
        // Inverse of toSemiangle: 32 becomes 12288 and chars 33 to 126 move up by 65248, so 65
        // becomes 65313. Anything isEmpty treats as empty, including "null", returns "".
        if (isEmpty(input)) {
            return "";
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == ' ') {
                c[i] = (char) 12288;
            } else if (c[i] > ' ' && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Integer类型变为String类型，并在字符串的前面添加特定数量的0
     *
     * @param src：需要转换的整数
     * @param num：最终返回的字符串的长度
     * @return ：最后返回的字符串
     */

    public static String addZeroInNum(int src, int num) {
        // addZeroInNum(7, 3) gives "007"; when the digits already reach num, as with 1234 and 3,
        // the text is unchanged.
        return addCharInString(Integer.toString(src), num, '0');
    }

    public static String addCharInString(String src, int num, char tempChar) {
        // Prepends tempChar num - length times, so only shorter input is padded and nothing is
        // truncated.
        String tempStr = src;
        int length = src.length();

        if (length < num) {
            for (int i = 0; i < num - length; i++) {
                tempStr = tempChar + tempStr;
            }
        }

        return tempStr;
    }


    public static String getChinaMonthOfYear(Context context, int position) {
        // position indexes the array directly, so it is 0-based and must be below the array
        // length.
        String[] tempMonth = context.getResources().getStringArray(R.array.program_list_month);
        return !isEmpty(tempMonth) ? tempMonth[position] : "";
    }

    public static String getChinaWeekDay(Context context, int day) {
        // day is 1-based: 1 reads index 0, and 0 throws ArrayIndexOutOfBoundsException.
        String[] tempWeek = context.getResources().getStringArray(R.array.program_list_week);
        return !isEmpty(tempWeek) ? tempWeek[day - 1] : "";
    }

    /**
     * 随机生成1到4之间的数字
     *
     * @return
     */
    public static int getRandom() {
        // Draws a value from 0 to 9 and retries on 0 or 5 and above, so 1 to 4 are equally likely;
        // on average about two and a half draws are needed.
        int random = 0;

        do {
            random = (int) (10 * Math.random());
        } while (0 >= random || random >= 5);

        return random;
    }

    public static void connectDevice(Activity context, RemoteControl rc, BluetoothAdapter mBluetoothAdapter) {
        // The control's stored address picks the Bluetooth device, and the shared
        // BluetoothControlService instance connects to it. A missing adapter, control or address
        // makes the call a no-op, and context is not used.
        if (mBluetoothAdapter != null && rc != null && !isEmpty(rc.getDeviceAddr())) {
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(rc.getDeviceAddr());
            BluetoothControlService.getInstance().connect(device);
        }
    }
    public static void connectDevice(Activity context, String deviceId, BluetoothAdapter mBluetoothAdapter) {
        // Loads the RemoteControl stored under deviceId, then defers to the address-based
        // overload, which also ignores a null lookup result.
        if (mBluetoothAdapter != null &&!isEmpty(deviceId)) {
            BusinessRemoteControl remoteControl=new BusinessRemoteControl(context);
            RemoteControl rc=remoteControl.getRemoteControl(deviceId);
            connectDevice(context, rc , mBluetoothAdapter);
        }
    }
    /**
     * 调整照片的大小
     *
     * @param bitmap    调整大小之前的照片
     * @param oldWidth  调整大小之前的宽
     * @param oldHeight 调整大小之前的高
     * @param newWidth  调整大小之后的宽
     * @param newHeight 调整大小之后的高
     * @return 返回调整好大小的照片
     */
    public static Drawable getDrawable(Bitmap bitmap, int oldWidth, int oldHeight, int newWidth, int newHeight) {

        // createScaledBitmap resizes straight to newWidth by newHeight, so the aspect ratio is not
        // kept; a null bitmap returns null.
        BitmapDrawable bmd = null;
        if (bitmap != null) {
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / oldWidth;
            float scaleHeight = ((float) newHeight) / oldHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
            bmd = new BitmapDrawable(resizedBitmap);
        }
        return bmd;
    }

    public static float getRatio(Activity context) {
        // Multiplies a factor chosen by exact screen width with densityDpi / 160. Width 600 at 240
        // dpi gives 5/4 × 1.5 = 1.875, and any width not listed uses factor 1.
        float bili = 1f;
        int screemWidth = context.getWindowManager().getDefaultDisplay().getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float display = dm.densityDpi;
        if (screemWidth == 400) {
            bili = 5f / 6;
        } else if (screemWidth == 480) {
            bili = 1;
        } else if (screemWidth == 600) {
            bili = 5f / 4;
        } else if (screemWidth == 800) {
            bili = 5f / 3;
        }

        return bili * (display / 160);
    }

    /**
     * 天威部分接口单独判断
     */
    public static boolean isTianweiVersion(final Context context) {
        // Returns true only for a release name equal, ignoring case, to entry 1 of
        // APPLICATION_NAME_COLLECTION; the loop stops at the first matching name.
        boolean res = false;
        String appName = context.getResources().getString(R.string.app_release_name);
        String[] allApplicationNames = Contants.APPLICATION_NAME_COLLECTION;
        for (int i = 0; i < allApplicationNames.length; i++) {
            if (appName.equalsIgnoreCase(allApplicationNames[i])) {
                switch (i) {
                    case 1:
                        res = true;
                        break;
                    default:
                        break;
                }
                break;
            }
        }
        return res;
    }

    /**
     *  @param context
     * @return int 以竖屏为基准的分辨率宽度
     */
    public static int getScreenWidth(Activity context) {
        // Returns the shorter side so the value is the same in portrait and landscape; 1280 by 720
        // gives 720.
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        if (width > height) {
            return height;
        } else {
            return width;
        }
    }

    /**
     * @return listview 的高度
     */
    public static int getListViewHeightByChildren(ListView listView) {
        // Builds each row with the adapter, measures it with unspecified constraints, then adds
        // count - 1 dividers. Three rows of 50 px with a 2 px divider give 154.
        int totalHeight = 0;
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }
        for (int index = 0; index < listAdapter.getCount(); index++) {
            View listItem = listAdapter.getView(index, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }

    /**
     * 判断图片文件大小是否小于限制值
     *
     * @param filePath       文件路径
     * @param bitmapMaxSize 最大字节数  byte
     * @return
     * @throws FileNotFoundException
     */
    public static boolean checkBitmapSize(String filePath, long bitmapMaxSize) throws FileNotFoundException {
        File file = new File(filePath);
        // A missing file returns false rather than throwing, despite the declared exception.
        return (file.exists() && file.length() <= bitmapMaxSize) ? true : false;
    }

    public static boolean checkBitmapSize(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        // 4194304 is 4 × 1024 × 1024 bytes; the checks match the two-argument form.
        return (file.exists() && file.length() <= 4194304L) ? true : false;
    }

    /**
     * 保持图片原有的比例缩小到指定宽高，无需缩小时返回null
     *
     * @param filePath
     * @return
     */
    public static Bitmap checkBitmapWidth(String filePath, int bitmapMaxWidth) throws FileNotFoundException {
        // The file must exist and decode, or the null bitmap throws NullPointerException on the
        // next line. The longer side is compared with bitmapMaxWidth and both axes share one
        // ratio: 2000 by 1000 with a limit of 800 gives 0.4 and 800 by 400. Returns null when no
        // scaling is needed.
        Bitmap bitmap = getFile(new File(filePath));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bitmapWidth = -1;
        if (width > height) {
            bitmapWidth = width;
        } else {
            bitmapWidth = height;
        }
        Bitmap newBitmap = null;
        if (bitmapWidth > bitmapMaxWidth) {
            float scaleRatio = bitmapMaxWidth / ((float)bitmapWidth);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleRatio, scaleRatio);    // 长和宽放大缩小的比例
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return newBitmap;
    }

    public static Bitmap getFile(File file) throws FileNotFoundException {
        // 已打开的文件对象未被开发者代码引用，因此文件的资源会在对象GC时被释放
        Bitmap bitmap = null;
        // A missing file returns null, and a file BitmapFactory cannot decode also gives null.
        // inPurgeable lets older platform versions reclaim the pixel memory.
        if (file.exists()) {
            BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
            sBitmapOptions.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, sBitmapOptions);
        }

        return bitmap;
    }

    public static Bitmap getFile(String filePath) throws FileNotFoundException {
        // 已打开的文件对象未被开发者代码引用，因此文件的资源会在对象GC时被释放
        File file = new File(filePath);
        Bitmap bitmap = null;
        // Same decoding as the File overload, starting from a path string.
        if (file.exists()) {
            BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();
            sBitmapOptions.inPurgeable = true;
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file), null, sBitmapOptions);
        }

        return bitmap;
    }

    /**
     * 检查文件是否为图片类型，依据是文件结尾
     *
     * @param filePath
     * @return
     * @throws FileNotFoundException
     */
    public static boolean checkFileIsImage(String filePath) throws FileNotFoundException {
        boolean flag = false;
        File file = new File(filePath);
        // The lowercased text after the last dot is tested with contains against the list string,
        // so "a.JPG" gives "jpg" and true. A name without a dot is tested whole, and a missing
        // file gives false.
        if (file.exists()) {
            String fileName = file.getName();
            int index = fileName.lastIndexOf(".");
            String postfix = fileName.substring(index + 1).toLowerCase();
            String postfixs = "png, jpg,gif";
            if (postfixs.contains(postfix)) {
                flag = true;
            }
        }
        return flag;
    }

    public static float getWindowDisplayDpi(Activity context) {
        // Returns the density scale factor, such as 1.5, not a dots-per-inch value.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density;
    }

    /**
     * 截取视频截图：宽度超过480时等比缩小到480，高度超过200时截取上部200
     * @param bm
     * @return
     */
    public static Bitmap scaleImg(Bitmap bm) {
        // Wide images are scaled to width 480 keeping aspect, then cut to the top 200 rows. Narrow
        // but tall images are cut to the top 200 rows, and small ones come back as the same
        // instance. Example: 960 by 540 scales by 0.5 to 480 by 270, then is cut to 480 by 200.
        int width = bm.getWidth();
        int height = bm.getHeight();
        android.util.Log.e("bm", bm.getWidth() + ":" + bm.getHeight());
        int presetWidth = 480;
        int presetHeight = 200;
        Bitmap newbm = bm;
        Matrix matrix = new Matrix();
        if (width <= presetWidth) {
            if (height > presetHeight) {
                newbm = Bitmap.createBitmap(bm, 0, 0, width, presetHeight);
            }
        } else {
            // Always true in this branch; the scaled height decides whether the second cut
            // applies.
            if (width > presetWidth) {
                float scale = presetWidth / ((float)width);    // 长和宽放大缩小的比例
                matrix.postScale(scale, scale);
                float tempHeight = height * scale;
                Bitmap tempBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
                if (tempHeight > presetHeight) {
                    tempBitmap = Bitmap.createBitmap(tempBitmap, 0, 0, presetWidth, presetHeight);
                }
                newbm = tempBitmap;
            }
        }

        android.util.Log.e("newbm", newbm.getWidth() + ":" + newbm.getHeight());
        return newbm;
    }

    /**
     * 依据给定的字符串计算所含的汉字的字符数
     * 针对可能出现带汉字的昵称和id显示不完整的情况
     * @param nickname 给定的字符串
     * @return
     */
    public static int getLenOfString(String nickname) {
        // Counts only characters from U+4E00 to U+9FFF, not the total length, so "ab中文" gives 2; a
        // null nickname throws NullPointerException from the matcher.
        int chCnt = 0;
        String regEx = "[\\u4e00-\\u9fff]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(nickname);
       while (m.find()) {
           chCnt++;
       }

        return chCnt;
    }

    public static void LoadConfigPars(Context mContext) {
        // Copies resource values into static Contants fields. It must run before anything that
        // reads them, such as isStandardVersion, onResume or openQQClient. A non-numeric
        // standard_version gives APP_VERSION 0, so neither branch below runs.
        Resources res = mContext.getResources();
        Contants.APP_VERSION = CInt(res.getString(R.string.standard_version), 0);
        Contants.APP_RELEASE_VERSION = res.getString(R.string.release_version);
        // Version 20 also reads a sub-provider and an area id, and version 30 reads a lanmu id; a
        // blank id leaves the existing Contants value untouched.
        if (Contants.APP_VERSION == 20) {
            Contants.SUB_PROVIDE = res.getString(R.string.sub_provider);
            String areaId = res.getString(R.string.sub_areaid);
            if(!isEmpty(areaId)){
                Contants.SUB_AREAID = Utility.CInt(areaId, 0);
            }

        } else if (Contants.APP_VERSION == 30) {
            String lanmuId = res.getString(R.string.lanmu_id);
            if(!Utility.isEmpty(lanmuId)){
                Contants.LANMU_ID = Utility.CInt(lanmuId, 0) ;
            }
        }
        Contants.APP_UID = res.getString(R.string.app_uid, "");
        // Caches the database version and the analytics flag so later calls test Contants instead
        // of resources.
        Contants.APP_DATABASE_VERSION = SQLiteDateBaseConfig.getInstance(mContext).getVersion();
        Contants.isEmbedYoumeny = Utility.isEmbedYoumeny(mContext);
        Contants.MENULIMIT = Utility.CInt(res.getString(R.string.menu_limit), 0);
        Contants.WEIBO_CONSUMER_KEY = res.getString(R.string.sina_weibokey);
        Contants.WEIBO_CONSUMER_SECRET = res.getString(R.string.sina_weibosecret);
        Contants.TENCENT_APP_ID = res.getString(R.string.qq_appid);
        Contants.TENCENT_OAUTH_CONSUME_KEY = res.getString(R.string.tencent_weibokey);
        Contants.TENCENT_OAUTH_CONSUMER_SECRET = res.getString(R.string.tencent_weibosecret);

    }
    public static int isStandardVersion(Context context){
        // Returns the value cached by LoadConfigPars; context is not used, so before that call
        // this returns whatever Contants starts with.
        return Contants.APP_VERSION;
    }
    public static String isReleaseVersion(Context context){
        // Same cached lookup, for the release version string.
        return Contants.APP_RELEASE_VERSION;
    }
    /**
     * 过滤掉在mListGuessing中已存在的guessing
     * @param guessings
     * @param mListGuessing
     */
    public static List<Guessing> ObjectEquals(List<Guessing> guessings, List<Guessing> mListGuessing) {
        // Keeps each guessing whose link prefix is not already in mListGuessing, preserving input
        // order; null entries are dropped because isObjectEquals reports them as present.
        List<Guessing> list = new ArrayList<Guessing>();
        for (Guessing guessing : guessings) {
            boolean flag = isObjectEquals(guessing, mListGuessing);
            if (flag == false) {
                list.add(guessing);
            }

        }
        return list;
    }

    private static boolean isObjectEquals(Guessing guessing, List<Guessing> mListGuessing) {
        boolean flag = false;
        // Only the part of the link before "&r" is compared. For "a?id=5&r=9" the cut is at 6,
        // giving "a?id=5", so "a?id=5&r=1" in the list counts as a match; a link without "&r" is
        // compared whole.
        if (guessing != null) {
            String guessingLinks = guessing.getLinks();
            int rIndex = 0;
            if (false == isEmpty(guessing.getLinks())) {
                rIndex = guessing.getLinks().indexOf("&r");
            }
            if (rIndex < 0) {
                rIndex = guessing.getLinks().length();
            }
            guessingLinks = guessingLinks == null ? null : guessingLinks.substring(0, rIndex);
            // Each list link must be at least rIndex long and start with the prefix; empty links
            // are skipped.
            for (Guessing _guessing : mListGuessing) {
                String link = _guessing.getLinks();
                if (isEmpty(link)) {
                    continue;
                }
                if (link.length() >= rIndex && link.subSequence(0, rIndex).equals(guessingLinks)) {
                    flag = true;
                    break;
                }
            }
        } else {
            flag = true;
        }
        return flag;
    }

    public static Bitmap createImage(Bitmap bitmap, int w, int h) {
        // Both targets 0 keeps the size. Only h set scales height alone and only w set scales
        // width alone, so aspect changes. With both set, the larger ratio applies to both axes so
        // the image covers the box: 200 by 100 into 100 by 100 gives ratios 0.5 and 1, so scale 1
        // and the size stays 200 by 100.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = 1F;
        float scaleHeight = 1F;
        if(w==0&&h!=0) {
            if(height!=0){
               scaleHeight = ((float) newHeight) / height;
            }

        }else if(h==0&&w!=0){

        	if(width!=0){
        		scaleWidth = ((float) newWidth) / width;
        	}
        }else if(h==0&&w==0){
            scaleHeight =  1F;
            scaleWidth = 1F;
        }else{
        	if(width!=0&&height!=0){
        		float  sw =  ((float) newWidth) / width;
                float  sh =  ((float) newHeight) / height;
                scaleHeight =  sw>sh? sw:sh;
                scaleWidth = scaleHeight;
        	}
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 根据tags查询代发语列表
     * @param mGuessing
     * @param tagId
     */
    public static List<Guessing> getGuessings(List<Guessing> mGuessing, String tagId) {
        // tagId is matched as a substring of each tag, so "1" also matches a tag holding "12"; a
        // null or empty source yields an empty list, never null.
        List<Guessing> guessings = new ArrayList<Guessing>();
        if (!isEmpty(mGuessing)) {
            for (Guessing guessing : mGuessing) {
                String tag = guessing.getTag();
                if (!isEmpty(tag) && tag.indexOf(tagId) > -1) {
                    guessings.add(guessing);
                }
            }
        }
        return guessings;
    }

    /**
     * 根据isPlaying 查询直播列表
     * @param tvOptions
     * @param tag
     * @return
     */
    public static List<TvOption> getSearchTvOption(List<TvOption> tvOptions, int tag) {
        // Matches the isPlaying value exactly; the result is a new list and the input is left
        // unchanged.
        List<TvOption> mTvOptions = new ArrayList<TvOption>();
        if (!isEmpty(tvOptions)) {
            for (TvOption tvOption : tvOptions) {
                int tagId = tvOption.getIsPlaying();
                if (tagId == tag) {
                    mTvOptions.add(tvOption);
                }
            }
        }

        return mTvOptions;
    }

    /**
     * 根据getTagid 查询片段列表
     * @param recommendPlayProgramInfos
     * @param tag
     * @return
     */
    public static List<RecommendPlayProgramInfo> getRecommend(List<RecommendPlayProgramInfo> recommendPlayProgramInfos, int tag) {
        // Keeps entries whose tagid contains the tag number as text and whose display value is
        // positive; tag 3 matches "13,30".
        List<RecommendPlayProgramInfo> mRecommendPlays = new ArrayList<RecommendPlayProgramInfo>();
        if (!isEmpty(recommendPlayProgramInfos)) {
            for (RecommendPlayProgramInfo recommend : recommendPlayProgramInfos) {
                String tagId = recommend.getTagid();
                if (!isEmpty(tagId) && tagId.indexOf(tag + "") > -1
                        && recommend.getDisplay() > 0) {
                    mRecommendPlays.add(recommend);
                }
            }
        }
        return mRecommendPlays;
    }

    /**
     * 字符串分割
     * @param data
     * @param s
     * @return
     */
    public static String splitString(String data, int s) {
        // Returns the s-th comma-separated field, or null for blank data or an s past the field
        // count; "a,b,c" with 1 gives "b". s must not be negative.
        if (!isEmpty(data)) {
            String[] string = data.split(",");
            int len = string.length;
            if (s < len) {
                return string[s];
            }
        }
        return null;
    }

    /**
     * 根据手机分辨率从DP单位转换为PX
     */

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 9 dp at density 1.5 gives
        // 13.5 + 0.5, cast to 14.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (float) 0.5);

    }

    /**
     * 根据手机分辨率从PX单位转DP
     *
     */

    public static int px2dip(Context context, float pxValue) {
        // Same rounding the other way: 100 px at density 1.5 gives 66.7 + 0.5, cast to 67.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }

    /**
     * 列表的分页
     * @param list
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static List<?> subList(List<?> list, int startIndex, int endIndex) {
        // Null or empty input gives null, and so does a start beyond size; a start after end
        // returns the whole list. Otherwise end is clamped to size, so size 10 with 5 and 20 gives
        // items 5 to 9. The result is a view backed by the input list.
        if (Utility.isEmpty(list)) {
            return null;
        }
        if (startIndex > endIndex) {
            return list;
        }
        int size = list.size();
        if (size < startIndex) {
            return null;
        }
        if (size >= endIndex) {
            return list.subList(startIndex, endIndex);
        } else {
            return list.subList(startIndex, size);
        }

    }

    /**
     * 将文字分段着色
     * @param mContext
     * @param mTextView
     * @param resid
     * @param args Object... 若是基本类型则需要包装类
     */
    public static void setColorAndTextForTextView(Context mContext, TextView mTextView, int resid, Object...args) {
        // Formats the resource string with args, then colours argument text red at its first
        // occurrence in the result. The arguments are cast to String there, so other types throw
        // ClassCastException. With no args nothing is set on the view.
        String text = String.format(mContext.getResources().getString(resid), args);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int [] index = new int[args.length];
       int length = index.length;
        if(length>0){
            for (int i = 0; i < length-1; i++) {
                index[i]= text.indexOf((String)args[i]);
                 /*生成一个文本颜色对象    使用内置颜色 Color.RED*/
            builder.setSpan(new ForegroundColorSpan(Color.RED), index[i],  index[i]+args[i].toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
               
            }          
          mTextView.setText(builder);
        }
     
    }
    /**
     * <p>Title:loading显示动画 </p>
     * @param mContext
     * @return
     */
    public static View getViewLoad(Context mContext) {
        // Inflated without a parent, so the layout's root parameters are not applied until it is
        // added somewhere.
        return LayoutInflater.from(mContext).inflate(R.layout.common_abslistview_loading, null);
    }

    /**
     * 向列表最后添加加载动画
     * @param mContext
     * @param mLoadingLayout
     */
    public static void addView(Context mContext,LinearLayout mLoadingLayout) {
        View view = getViewLoad(mContext);
        // The layout id doubles as the view tag so deleteView can find this view later without
        // keeping a reference.
        view.setTag(R.layout.common_abslistview_loading);
        mLoadingLayout.addView(view);
    }

    /**
     * 去除列表最后的加载动画
     * @param mContext
     * @param mLoadingLayout
     */
    public static void deleteView(Context mContext,LinearLayout mLoadingLayout) {
        // findViewWithTag returns the first view with that tag, so each call removes one loading
        // view.
        View view = mLoadingLayout.findViewWithTag(R.layout.common_abslistview_loading);
        mLoadingLayout.removeView(view);
    }

    public static boolean isNetworkAvailable(Context mContext) {
        // Returns true as soon as any network reports connected; a missing connectivity service
        // gives false.
        boolean flag = false;
        @SuppressWarnings("static-access")
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(mContext.CONNECTIVITY_SERVICE);
        if (!Utility.isEmpty(connectivity)) {
            NetworkInfo[] networkInfos = connectivity.getAllNetworkInfo();
            for (NetworkInfo networkInfo : networkInfos) {
                if (!Utility.isEmpty(networkInfo)) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * <p>Description: 1.0全屏显示</p>
     * @param mContext
     */
    public static void setWidthAndHeight(Activity mContext) { //全屏代码
        //获取WindowManager
        WindowManager m = mContext.getWindowManager();
        //获取屏幕的宽、高
        Display d = m.getDefaultDisplay();
        //获取LayoutParams
        WindowManager.LayoutParams p = mContext.getWindow().getAttributes();
        // Multiplying by 1.0 keeps the full display size: the window is sized to the display,
        // fully opaque, with no dimming behind it.
        p.height = (int) (d.getHeight() * 1.0);
        p.width = (int) (d.getWidth() * 1.0);
        android.util.Log.e("w:h", "width" + p.width + "height" + p.height);
        p.alpha = 1.0f;      //设置本身透明度
        p.dimAmount = 0.0f;      //设置黑暗度
        //设置窗口属性
        mContext.getWindow().setAttributes(p);
    }

    /**
     * 
     * @param str
     *            待转的字符串
     * @param iDefault
     *            默认值
     * @return
     */
    public static int CInt(String str, int iDefault) {
        // Any value parseInt rejects, including null, gives iDefault: "12" gives 12 and "x" gives
        // the default.
        int iR = 0;
        try {
            iR = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            iR = iDefault;
        }
        return iR;
    }

    public static byte CByte(String str, byte iDefault) {
        // Values outside -128 to 127 also fall back, so "200" gives iDefault.
        byte iR = 0;
        try {
            iR = Byte.parseByte(str);
        } catch (NumberFormatException e) {
            iR = iDefault;
        }
        return iR;
    }

    /**
     * int 数组转 byte 数组
     * 
     * @param cmd
     * @return
     */
    public static byte[] intToByteArray(int[] cmd) {
        // Each int is narrowed to its low eight bits: 200 becomes -56 and 256 becomes 0.
        byte[] result = new byte[cmd.length];

        for (int i = 0; i < cmd.length; i++) {
            result[i] = (byte) cmd[i];
        }
        return result;
    }

    /**
     * byte 数组转int 数组
     * 
     * @param cmd
     * @return
     */
    public static int[] byteToIntArray(byte[] cmd) {
        // Bytes are sign-extended, so -56 stays -56 rather than 200; a round trip through
        // intToByteArray only restores values from -128 to 127.
        int[] result = new int[cmd.length];
        for (int i = 0; i < cmd.length; i++) {
            result[i] = cmd[i];
        }

        return result;
    }

    public static int[] String2Int(String _s) {
        // Splits on commas and converts each field with CInt, so bad fields become 0: "1,x,3"
        // gives [1, 0, 3]. A null string throws NullPointerException.
        String[] s = _s.split(",");
        int iLen = s.length;
        int[] aCMD = new int[iLen];

        for (int i = 0; i < s.length; i++) {
            aCMD[i] = CInt(s[i], 0);
        }
        return aCMD;
    }

    public static byte[] str2Byte(String _s) {
        // Same as String2Int but through CByte, so out-of-range fields such as "300" also become
        // 0.
        String[] s = _s.split(",");
        int iLen = s.length;
        byte[] aCMD = new byte[iLen];

        for (int i = 0; i < s.length; i++) {
            aCMD[i] = CByte(s[i], (byte) 0);
        }
        return aCMD;
    }

    public static String trimSytax(String _s) {

        // Strips at most one leading "[" and one trailing "]": "[1,2]" gives "1,2", and anything
        // isEmpty treats as empty gives "".
        String s = _s;
        String c = "";
        if (!isEmpty(_s)) {
            if (s.substring(0, 1).equals("[")) {
                s = s.substring(1);
            }

            if (s.substring(s.length() - 1, s.length()).equals("]")) {
                s = s.substring(0, s.length() - 1);
            }

            c = s;
        }
        return c;
    }

    public static String int2Str(int[] _a) {

        // Joins with commas and no trailing comma, so [1, 2] gives "1,2" and an empty array gives
        // ""; String2Int reads this form back.
        String s = "";
        for (int i = 0; i < _a.length; i++) {
            if (s.equals("")) {
                s = "" + (_a[i]);
            } else {
                s = s + "," + (_a[i]);
            }
        }
        return s;
    }

    public static String byte2Str(byte[] _a) {

        // Same joining for bytes, printed as signed values such as -56.
        String s = "";
        for (int i = 0; i < _a.length; i++) {
            if (s.equals("")) {
                s = "" + (_a[i]);
            } else {
                s = s + "," + (_a[i]);
            }
        }
        return s;
    }
    
    /**
     * 版本类型
     * @param mContext
     * @return
     */
    public static String getDeviceType(Context mContext) {
        // Falls back to "3" when DataUtils holds no stored device code.
        String type ="3";
        String tempType=DataUtils.getKeyStrValue(mContext, DataUtils.DEVICE_CODE);
        if(!isEmpty(tempType)){
            type=tempType;
        }
        return "" + type;
    }

    /**
     * UEI QuickSet 的设备类型（类型字母）换成本应用的设备类型（R.array.type 的id），本应用的类型原样返回
     */
    public static int getCalvirioTypeByUEIID(int ueiId) {
        // The case labels are char literals compared with the int code; unmatched values,
        // including this app's own type ids, pass through unchanged.
        switch (ueiId) {
            case 'C': return 1;// 机顶盒
            case 'T': return 2;// 电视
            case 'Y': return 3;// DVD
            case 'I': return 4;// IPTV
            case 'M': return 5;// 投影仪
            case 'F': return 6;// 风扇
            case 'Z': return 7;// 空调
            case 'L': return 8;// 灯
            case 'N': return 10;// 网络盒子
            case 'S': return 11;// 卫星电视
            case 'V': return 12;// 扫地机
            case 'R': return 13;// 音响
            default: return ueiId;
        }
    }

    /**
     * 判断是否嵌入友盟
     * 
     * @param context
     * @return
     */
    public static boolean isEmbedYoumeny(Context context) {
        // Reads the flag straight from resources; LoadConfigPars caches it in
        // Contants.isEmbedYoumeny, which most of the analytics wrappers test.
        return "true".equalsIgnoreCase(context.getResources().getString(R.string.youmeng_embed));
    }

    public static void onError(Context mContext) {
        if (Contants.isEmbedYoumeny) {
        }
    }

    public static void updtateVersion(Context mContext) {

        // Clears YOUMENG_UPDATE_PROMPT after the first check, so later calls in the same process
        // skip the update request; setUpdateOnlyWifi(false) allows the check on any network.
        if (Contants.isEmbedYoumeny && Contants.YOUMENG_UPDATE_PROMPT) {

            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.update(mContext);
            Contants.YOUMENG_UPDATE_PROMPT = false;
        }
    }

    public static void onResume(Context mContext) {
        // Forwarded to MobclickAgent only when analytics is embedded; it pairs with onPause for
        // session timing.
        if (Contants.isEmbedYoumeny) {
            MobclickAgent.onResume(mContext);
        }
    }

    public static void onPause(Context mContext) {
        // Same gate as onResume, so pairs stay balanced whenever the flag is set.
        if (Contants.isEmbedYoumeny) {
            MobclickAgent.onPause(mContext);
        }
    }

    public static void onEvent(Context mContext, String s) {
        // Event forwarding gated by the cached flag.
        if (Contants.isEmbedYoumeny) {
            MobclickAgent.onEvent(mContext, s);
        }
    }
    
    public static void onEventBegin(Context mContext, String s) {
        // Tests the resource flag directly instead of the cached one, so it works before
        // LoadConfigPars has run.
        if (isEmbedYoumeny(mContext)) {
            MobclickAgent.onEventBegin(mContext, s);
        }
    }

    public static void onEventEnd(Context mContext, String s) {
        // Ends the timed event opened by onEventBegin with the same name, gated by the cached
        // flag.
        if (Contants.isEmbedYoumeny) {
            MobclickAgent.onEventEnd(mContext, s);
        }
    }
    
    public static void createDBTable(Context context){
        // The readable databases are opened here only for their side effect, and the returned
        // handles are discarded; the last line only makes sure the Bluetooth service singleton
        // exists.
        SQLiteHelper.getInstance(context).getReadableDatabase();//创建数据库表
        LogSQLiteHelper.getInstance(context).getReadableDatabase();//创建日志信息数据库表
        BluetoothControlService.getInstance();//初始化蓝牙
    }
    

    /**
     * 更新SQLite数据库中的ChannelInfo的播放次数部分属性
     * @param context
     */
    public static void updateChannelData(Context context) {
        // Writes the play-count data cached on the application through ChannelInfoBusiness, then
        // clears the cache so the same entries are not written twice.
        SuncamApplication suncamApplication = (SuncamApplication) context.getApplicationContext();
        List<ChannelInfo> _channelInfos = suncamApplication.getmChannelInfos();
        if (!Utility.isEmpty(_channelInfos)) {
            android.util.Log.i("wave", "updateChannelData:" + _channelInfos.size());
            ChannelInfoBusiness channelInfoBusiness = new ChannelInfoBusiness(context);
            channelInfoBusiness.updateChannelData(_channelInfos);
            suncamApplication.clearChannelInfos();
        }

    }

    /**
     * 地理位置的的保存 
     * @param location
     * @param ctx
     * @return Area 最后的地理位置对象
     */
    public static Area saveAreaInfoByLocation(BDLocation location, Context ctx) {
        Area area = null;
        // Null locations and server-error fixes are ignored and give null. Otherwise the address
        // goes to DataUtils, a location action is logged, and saveAreaInfo resolves the area.
        if (!Utility.isEmpty(location) && location.getLocType() != BDLocation.TypeServerError) {
            android.util.Log.i(TAG, TAG + " addr:" + location.getAddrStr() + " city:" + location.getCity());
            DataUtils.serviceGPS(location.getAddrStr(), location.getProvince(), location.getCity(), ctx);
            StasManager.addActionLog(StasContants.MODULE_APP, "app_location", location.getProvince()+location.getCity());
            
            area = saveAreaInfo(location.getProvince(), location.getCity(), ctx);
        }

        return area;
    }
    
    /**
     * 区域的保存
     * @param province
     * @param city
     * @param ctx
     */
    public static Area saveAreaInfo(String province, String city, Context ctx) {
        //1.查询区域id
        AreaInfoServiceImpl mAreaInfoServiceImpl = new AreaInfoServiceImpl(ctx);
        // Looks up the city name first and falls back to the province name.
        Area mArea = mAreaInfoServiceImpl.getAreaByAreaName(city);
        if (Utility.isEmpty(mArea)) {
            mArea = mAreaInfoServiceImpl.getAreaByAreaName(province);
        }
        //保存区域id
        if (mArea != null) {
            // Stores the area and its parent's name, then replaces the returned area's id with
            // what DataUtils.getCityID now reports.
            Area parentArea = mAreaInfoServiceImpl.getAreaByID(mArea.getAreaParent());
            DataUtils.locationGPS(mArea.getAreaName(), !isEmpty(parentArea) ? parentArea.getAreaName() : "",
                    mArea.getId(), mArea.getAreaParent(), ctx);
            mArea.setId(DataUtils.getCityID(ctx));
        } else {
            //save error
            DataUtils.locationGPS(city, "", Integer.MAX_VALUE, Integer.MAX_VALUE, ctx);
        }
        // When neither name matched, the city was stored with Integer.MAX_VALUE as both ids, and
        // null is returned.
        return mArea;
    }
    
    /**
     * 遍历列表 获取Id值--以","隔开
     * @param cInfos
     * @return
     */
    public static String getChannelIds(List<ChannelInfo> cInfos){
    	// Every id is followed by a comma, so [3, 7] gives "3,7,"; null or empty input gives "".
    	StringBuffer stringBuffer  = new StringBuffer();
    	if (isEmpty(cInfos)) {
			return "";
		}
    	
    	for (ChannelInfo channelInfo : cInfos) {
    		stringBuffer.append(channelInfo.getId()).append(",");
		}
    	return stringBuffer.toString();
    }

    public static int getAndroidOSVersion() {
        int osVersion;
        try {
            // Parses the legacy string form of the SDK level; a non-numeric value gives 0.
            osVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            osVersion = 0;
        }
        return osVersion;
    }
    public static void clearCache(Context mActivity) {
    }
    public static void clearCookie(Context ctx){
          // The sync manager is created before CookieManager is used, as older platform versions
          // require, and then every cookie is removed.
          CookieSyncManager.createInstance(ctx);  
          CookieManager cookieManager = CookieManager.getInstance();  
          cookieManager.removeAllCookie();  
    }

    public static String getStringFromJsonObj(String jsonStr, String key){
        // A parse error or missing key is logged and gives "".
        String value = "";
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            value = jsonObj.getString(key);
        } catch (JSONException e) {
            android.util.Log.i(TAG, "JSONException :" + e.getMessage());
        }
        return value;
    }

    /**华为手机---新乐视的机顶盒--专用*/
    public static boolean isHSLDevice() {
        // Matches when the upper-cased model contains either prefix, such as "H60-L01".
        String model = Build.MODEL.toUpperCase(Locale.CHINA);
        String[] hwModel = new String[]{"H60-L", "PE-TL"};
        for (String str : hwModel) {
            if (model.toUpperCase(Locale.CHINA).contains(str)) {
                return true;
            }
        }
        return false;
    }

    /*
    * 获取当前的驱动器是UEI
    * */
    public static boolean isUEIDevice(Context ctx) {
        // Decides from the first driver in the application's result list, which must not be empty.
        List<DriverParams> canselectedDR = ((SuncamApplication) ctx.getApplicationContext()).getResultParams();
        DriverParams mDriverParams = canselectedDR.get(0);
        return (isUEIDevice(ctx, mDriverParams.getDriverType()));
    }

    public static boolean isUEIDevice(Context ctx, String connType) {
        //检测可以使用dcf 的驱动器
        if (connType.equals("oppo")
                || connType.equals("lg")
                || connType.equals("hsix")
                || connType.contains("uei") || connType.contains("ykan")) {
            // Only the listed driver types qualify, and even then the result is true only when the
            // UEICONTROLPACKAGE app is installed.
            UEIQuicksetAppManager.getSingleton(ctx);
            if (isAppInstalled(ctx, UEIQuicksetAppManager.UEICONTROLPACKAGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getSreenWidth(Activity ctx) {
        // Reports pixels in the current orientation, unlike getScreenWidth, which returns the
        // shorter side.
        DisplayMetrics metrics = new DisplayMetrics();
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
    /**
     * 获取屏幕高度
     */
    public static int getSreenHeight(Activity ctx) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Current-orientation height in pixels.
        ctx.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
    /**
     * 将内容写入SD卡中的event文件（覆盖原内容）；如果没有文件则创建
     * @param content 字符串
     */
    public static void saveFileByFirstLine( String content){
        File file = null;
        BufferedWriter writer = null;
        // Writes to a file named event at the external storage root, replacing any old content;
        // failures are only logged.
        String fileName = Environment.getExternalStorageDirectory().getPath() + File.separator + "event";
        file = new File(fileName);
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
         } catch (IOException e) {
             android.util.Log.i("SdCardUtils", "exception:" + e.getMessage());
         } finally {
              if (writer != null) {
                  try {
                      writer.close();
                    } catch (IOException e) {
                        
                    }
               }
        }
    }
    
    /**
     * 获取包名，放入SD卡中
     * @param ctx
     */
    public static void saveFileByPackage(Context ctx){
        File file = null;
        BufferedWriter writer = null;
        // Same write pattern into event2, with this app's package name as the content.
        String fileName = Environment.getExternalStorageDirectory().getPath() + File.separator + "event2";
        file = new File(fileName);
        try {
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(ctx.getPackageName());
        } catch (IOException e) {
            android.util.Log.i("SdCardUtils", "exception:" + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    
                }
            }
        }
    }
    
    public static String getAppVersion(Context ctx) {
        PackageInfo pinfo = null;
        String appversion = "";
        try {
            // Returns "" if the package cannot be found.
            pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            appversion = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
        }

        return appversion;
    }
    
    public static boolean isAppInstalled(Context context, String packageName) {

        // Scans every installed package name, so the cost grows with the number of installed apps.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);
    }
    
    /**
     * 驱动器的方法得到串口路径，修改串口的权限
     * @param serialPortDev
     */
    public static void changeDevAuthority(String serialPortDev) {
        // Sends chmod 666 for the given path to a su shell, followed by exit. It then sleeps 3000
        // ms on the calling thread instead of waiting for the process, so that thread is blocked
        // the whole time.
        String chmodCmd = "chmod 666";
        chmodCmd = chmodCmd + " " + serialPortDev;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec("su");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(chmodCmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            android.util.Log.i(TAG, "changeDevAuthority error:" + e.getMessage());
        }
    }

    /**针对LG-D802*/
    public static boolean isLGDevice() {
        // Requires both the exact model name and an SDK level of at least 18.
        String model = Build.MODEL.toUpperCase();
        int sdkInt = Build.VERSION.SDK_INT;
        if (model.equals("LG-D802") && sdkInt >= 18) {
            return true;
        }
        return false;
    }

    public static String getIMEI(Context ctx) {
        // Delegates to a new IMEI helper on each call.
        return new IMEI().getIMEI(ctx);
    }

    /**初始化参数*/
    public static DriverParams initParams(Context ctx) {
        // Takes the first driver, or the second when the first has the ykan type. The driver is
        // kept only when its code is "5"; otherwise null is returned. A ykan first entry needs a
        // second entry to exist.
        SuncamApplication application = (SuncamApplication) ctx.getApplicationContext();
        List<DriverParams> canselectedDR = application.getResultParams();
        DriverParams driverParams = canselectedDR.get(0);
        if ("ykan".equals(driverParams.getDriverType())) {
            driverParams = canselectedDR.get(1);
        }

        if (!"5".equals(driverParams.getDriverCode())) {
            driverParams = null;
        }
        return driverParams;
    }

    /**得到区域名字，用于统计分析*/
    public static String getLocalAreaName(Context ctx) {
        // Falls back to the fixed local label when cooperate is 0 or less or no provider name is
        // stored.
        int cooperate = DataUtils.getKeyIntValue(ctx, DataUtils.TV_COOPERATE);
        String localName = DataUtils.getProviderLocalName(ctx);
        if (cooperate <= 0 || Utility.isEmpty(localName))
            localName = "本地";

        return localName;
    }
    /**
     * QQ临时会话
     * @param ctx
     * @param QQID
     */
    public static void openQQClient(Activity ctx, String QQID){
    	// Uses the TENCENT_APP_ID set by LoadConfigPars.
    	Tencent mTencent = Tencent.createInstance(Contants.TENCENT_APP_ID,ctx);
    	mTencent.startWPAConversation(ctx,QQID,"");
    }
    /**
     * QQ临时会话
     * @param ctx
     * @param qqUrl
     * @param isUrl
     */
    public static void openQQClient(Activity ctx, String qqUrl, boolean isUrl) {
        // With isUrl the text opens as a page in WebViewActivity; otherwise it is passed on as a
        // QQ id.
        if (isUrl) {
            Intent _intent = new Intent(ctx, WebViewActivity.class);
            _intent.putExtra(WebViewActivity.HIDE_HEADER, "用户反馈");
            _intent.putExtra(WebViewActivity.URL_PARAM , qqUrl);
            ctx.startActivity(_intent);
        } else {
            openQQClient(ctx, qqUrl);
        }
    }

    public static boolean isBusinessVersion(Context ctx) {
        // True only for the exact resource value "business".
        String vtype = ctx.getString(R.string.app_version);
        return "business".equals(vtype) ;
    }

    /**
     * UEI控制通道
     * @param ctx
     * @return
     */
    public static boolean isUEICtrlVersion(Context ctx) {
        // Either of two channel names enables UEI control.
        String appchannel = ctx.getResources().getString(R.string.app_channel);
        return "ueictrl".equals(appchannel)||"coolpad".equals(appchannel) ;
    }

    public static String getAPPId(Context ctx) {
        // A business id stored through DataUtils under Shop.BAPP overrides the resource uid.
        String appid = ctx.getString(R.string.app_uid);
        String businessId =DataUtils.getKeyStrValue(ctx, Shop.BAPP);
        if(!Utility.isEmpty(businessId))
            appid = businessId;
        return appid;
    }
    
    /**
     * 引导页逻辑
     * 4.0版本以下，直接隐藏不予处理
     * @return true隐藏，false不隐藏
     */
    public static boolean hideGuide(Context ctx){
        // Depends only on the platform SDK level; ctx is not used.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 14) {
            return true;
        }
        return false;
    }

    /**
     * 读取驱动配置的json数据
     * @param ctx
     * @return
     */
    public static String readDriverConfig(Context ctx) {
        // Reads the raw driver_config resource in 8 KB chunks. StringBuffer.append(out) stores the
        // buffer's text decoded with the default charset. On an I/O error nothing has been
        // appended yet, so "" is returned.
        StringBuffer txtContent = new StringBuffer();
        byte[] b = new byte[8192];
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = ctx.getResources().openRawResource(R.raw.driver_config);
            out = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            txtContent.append(out);
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String s = txtContent.toString();
        android.util.Log.e("driverParams", "s:" + s);
        return txtContent.toString();
    }

    /**
     * 获取最终使用的配置code
     * @param ctx
     * @param driverType
     * @return
     */
    public static String getDriverCode(Context ctx, String driverType) {
        // Unlike getDriverCodeByDriverType, this loop has no break, so the last entry with the
        // type wins; "3" is returned when none matches.
        List<DriverParams> canselectedDR = ((SuncamApplication) ctx.getApplicationContext())
                .getResultParams();
        String driverCode = "3";
        int size = canselectedDR.size();
        for (int i = 0; i < size; i++) {
            if (canselectedDR.get(i).getDriverType().equals(driverType)) {
                driverCode = canselectedDR.get(i).getDriverCode();
            }
        }
        return driverCode;
    }

    /**
     * 根据检测的结果得到驱动的配置结果
     * @param driverConfigStr
     * @return
     */
    public static List<DriverParams> getCanUseDriverParams(String driverConfigStr) {
        // Entry 0 is always kept. A later entry is kept when it has no model limits, when the
        // upper-cased model equals one of its modelEquals tokens, or when the model contains one
        // of its modelContain tokens. A matched audio entry also sets the shared
        // Audio.CONN_STATUS.
        String model = Build.MODEL.toUpperCase(Locale.getDefault());
        Type type = new TypeToken<List<DriverParams>>() {
        }.getType();
        // Parsing is done by JsonUtil.parseObjecta; a null or empty list skips all filtering and
        // returns an empty result.
        List<DriverParams> driverParams = JsonUtil.parseObjecta(driverConfigStr, type);
        List<DriverParams> resultParams = new ArrayList<DriverParams>();
        if (!Utility.isEmpty(driverParams)) {
            resultParams.add(driverParams.get(0));
            for (int i = 1; i < driverParams.size(); i++) {
                String emodelEquals;
                String emodelContain;
                emodelEquals = driverParams.get(i).getModelEquals();
                emodelContain = driverParams.get(i).getModelContain();
                if (Utility.isEmpty(emodelEquals) && Utility.isEmpty(emodelContain)) {
                    resultParams.add(driverParams.get(i));
                } else {
                    if (!Utility.isEmpty(emodelEquals)) {
                        String[] ee = emodelEquals.split(",");
                        for (String string : ee) {
                            if (model.equals(string)) {
                                if ("audio".equals(driverParams.get(i).getDriverType())) {
                                    Audio.CONN_STATUS = true;
                                }
                                resultParams.add(driverParams.get(i));
                                break;
                            }
                        }
                    }
                    if (!Utility.isEmpty(emodelContain)) {
                        String[] ec = emodelContain.split(",");
                        for (String string : ec) {
                            if (model.contains(string)) {
                                if ("audio".equals(driverParams.get(i).getDriverType())) {
                                    Audio.CONN_STATUS = true;
                                }
                                resultParams.add(driverParams.get(i));
                                break;
                            }
                        }
                    }
                }

            }

            // 确保倒数第三个驱动配置在结果列表中
            if (!resultParams.contains(driverParams.get(driverParams.size() - 3))) {
                // Inserts the third-to-last parsed entry just before the last two kept entries
                // when filtering dropped it; contains relies on DriverParams equality. This needs
                // at least three parsed and two kept entries, or the list calls throw
                // IndexOutOfBoundsException.
                resultParams.add(resultParams.size() - 2, driverParams.get(driverParams.size() - 3));
            }

            if(!Utility.isEmpty(resultParams)){
                // The first kept entry stays only if one of its model tokens appears in the second
                // entry's driver type. With modelContain "ykan" and a second type of "ykan_ir" it
                // is kept; otherwise it is removed. At least two kept entries are required.
                DriverParams driverParams1 = resultParams.get(0);
                DriverParams driverParams2 = resultParams.get(1);
                String emodelEquals1;
                String emodelContain1;
                emodelEquals1 = driverParams1.getModelEquals();
                emodelContain1 = driverParams1.getModelContain();
                String driverType = driverParams2.getDriverType();
                boolean isYkanDriver = false;

                if (!Utility.isEmpty(emodelEquals1)) {
                    String[] ee = emodelEquals1.split(",");
                    for (String string : ee) {
                        if (driverType.contains(string)) {
                            isYkanDriver = true;
                        }
                    }
                }

                if (!Utility.isEmpty(emodelContain1)) {
                    String[] ec = emodelContain1.split(",");
                    for (String string : ec) {
                        if (driverType.contains(string)) {
                            isYkanDriver = true;
                        }
                    }
                }

                if (!isYkanDriver) {
                    //移除第一个驱动配置
                    resultParams.remove(0);
                }
            }

            //第一个驱动有机型限制且不是audio驱动时，移除最后一个驱动配置
            DriverParams mDriverParams = resultParams.get(0);
            // If the resulting first entry has model limits and is not audio, the last entry is
            // dropped. Continuing the example, [P0, P1, P2, P3] with P0 kept and limited by "ykan"
            // loses P3, leaving [P0, P1, P2].
            if (Utility.isEmpty(mDriverParams.getModelContain())
                    && Utility.isEmpty(mDriverParams.getModelEquals())) {
            } else {
                int size = resultParams.size();
                if (!mDriverParams.getDriverType().equals("audio"))
                    resultParams.remove(size - 1);
            }

        }
        return resultParams;
    }

    public static boolean isHaveIR(Context ctx) {
        // The first driver counts as IR only when it is not audio and carries a model limit.
        boolean IR = false;
        List<DriverParams> canselectedDR = ((SuncamApplication) ctx.getApplicationContext())
                .getResultParams();
        DriverParams mDriverParams = canselectedDR.get(0);
        if (mDriverParams.getDriverType().equals("audio")) {
            IR = false;
        } else {
            IR = !Utility.isEmpty(mDriverParams.getModelContain()) || !Utility.isEmpty(mDriverParams.getModelEquals());
        }
        return IR;
    }

    public static String getDriverCodeByDriverType(Context mContext, String connType) {
        // A blank connType or an empty result list falls back to getDeviceType. Otherwise the
        // first entry with that type supplies the code, defaulting to "1". A first entry of type
        // uei forces "5" whatever matched.
        String driverCode = "1";
        if (!Utility.isEmpty(connType)) {
            List<DriverParams> resultParams = ((SuncamApplication) mContext.getApplicationContext()).getResultParams();
            if (Utility.isEmpty(resultParams)) {
                return Utility.getDeviceType(mContext);
            }
            for (int i = 0; i < resultParams.size(); i++) {
                if (resultParams.get(i).getDriverType().equals(connType)) {
                    driverCode = resultParams.get(i).getDriverCode();
                    break;
                }
            }
            if (resultParams.get(0).getDriverType().equals("uei"))
                driverCode = "5";
        } else {
            driverCode = Utility.getDeviceType(mContext);
        }
        return driverCode;
    }

    /**是否为CONDOR_CTRL渠道版本*/
    public static boolean iSCondorctrol(Context ctx) {
        boolean z = false;
        // A SendWeiboService context is never treated as this channel; other contexts compare the
        // channel resource with Contants.CONDOR_CTRL.
        if (!(ctx instanceof SendWeiboService)) {
            String appChannel = ctx.getResources().getString(R.string.app_channel);
            if (appChannel.equals(Contants.CONDOR_CTRL)) {
                z = true;
            }
        }
        return z;
    }

    /**默认音量*/
    public static int getDefaultStrength(Context ctx) {
        // Starts from the music stream's maximum and lets each matching config entry replace it,
        // so the last match wins; an exact token or a contained token both match.
        AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
        int iVolDefault = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        List<VolParams> volParams = getVolParams(readVolConfig(ctx));
        String model = Build.MODEL.toUpperCase(Locale.getDefault());
        for (int i = 0; i < volParams.size(); i++) {
            String emodelEquals = volParams.get(i).getModelEquals();
            String emodelContain = volParams.get(i).getModelContain();

            if (!Utility.isEmpty(emodelEquals)) {
                String[] ee = emodelEquals.split(",");
                for (String string : ee) {
                    if (model.equals(string)) {
                        iVolDefault = volParams.get(i).getDefaultVol();
                    }
                }
            }
            if (!Utility.isEmpty(emodelContain)) {
                String[] ec = emodelContain.split(",");
                for (String string : ec) {
                    if (model.contains(string)) {
                        iVolDefault = volParams.get(i).getDefaultVol();
                    }
                }
            }

        }
        return iVolDefault;
    }

    public static int getAudioMax(Context ctx) {
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        // Maximum index of the music stream, not its current level.
        return  am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    /**
     * 设置音量
     * @param iVol 音量值
     */
    public static void setSystemVolume(Context ctx, int iVol) {
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);

        // Writes only when the level differs; FLAG_SHOW_UI brings up the system volume panel.
        if(am.getStreamVolume(AudioManager.STREAM_MUSIC) != iVol)
            am.setStreamVolume(AudioManager.STREAM_MUSIC,iVol,AudioManager.FLAG_SHOW_UI);
    }

    public static void setExitSystemVolume(Context ctx, int iVol) {
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);;
        
        // Same as setSystemVolume but with flags 0, so no volume panel appears.
        if(am.getStreamVolume(AudioManager.STREAM_MUSIC) != iVol)
        am.setStreamVolume(AudioManager.STREAM_MUSIC,iVol,0);
    }


    public static int getFistAudioMax(Context ctx) {
        AudioManager am = (AudioManager)ctx.getSystemService(Context.AUDIO_SERVICE);
        // Returns the current music stream level, not its maximum.
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static List<PackageInfoDIY> getShareTargets(Context ctx) {
        List<PackageInfoDIY> data = new ArrayList<PackageInfoDIY>();
        String weixin = "com.tencent.mm";
        String[] show_shareList = new String[]{//弹出菜单中显示的应用表
                "com.android.mms",// 短信
                weixin,
                "com.sina.weibo", "com.tencent.mobileqq", "com.qzone", "com.tencent.WBlog",
                "com.renren.mobile.android"
        };

        // Queries activities that accept a plain-text send and keeps those whose package is in
        // show_shareList. Each one becomes a PackageInfoDIY with its label, icon and activity
        // names.
        final Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        PackageManager pm = ctx.getPackageManager();

        // 直接获取符合条件的应用集合
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);

        // 只保留分享列表中的应用
        List<ResolveInfo> returnInfos = new ArrayList<ResolveInfo>();
        for (ResolveInfo resolveInfo : infos) {
            String packageName = resolveInfo.activityInfo.packageName;
            for (String strPackage : show_shareList) {
                if (strPackage.equals(packageName)) {
                    returnInfos.add(resolveInfo);
                    break;
                }
            }
        }
        if (returnInfos.size() > 0) {
            boolean isAddWeixin = false;//设置为没有微信
            // 添加应用程序列表
            for (int i = 0; i < returnInfos.size(); i++) {
                ApplicationInfo apinfo = returnInfos.get(i).activityInfo.applicationInfo;
                ActivityInfo mActivityInfo = returnInfos.get(i).activityInfo;

                PackageInfoDIY packageInfo = new PackageInfoDIY();

                packageInfo.setInfo(apinfo.loadLabel(pm).toString());
                packageInfo.setDrawable(apinfo.loadIcon(pm));
                packageInfo.setActivityInfoName(mActivityInfo.name);
                packageInfo.setActivityInfoPackageName(mActivityInfo.packageName);
                // Duplicate detection relies on PackageInfoDIY.equals. For the weixin package, the
                // entry's label gets a suffix and a second entry is added whose package name ends
                // in ".friend", so one resolved activity yields two menu items.
                if (!data.contains(packageInfo)) {
                    data.add(packageInfo);
                    if (mActivityInfo.packageName.equals(weixin)) {
                        //正常添加微信
                        packageInfo.setInfo(apinfo.loadLabel(pm).toString() + "朋友圈");
                        PackageInfoDIY pInfo = new PackageInfoDIY();

                        pInfo.setInfo(apinfo.loadLabel(pm).toString() + "好友");
                        pInfo.setDrawable(apinfo.loadIcon(pm));
                        pInfo.setActivityInfoName(mActivityInfo.name);
                        pInfo.setActivityInfoPackageName(mActivityInfo.packageName + ".friend");
                        data.add(pInfo);
                        isAddWeixin = true;
                    }
                }

                //最后一项时，若未添加微信且已安装微信，则单独添加
                if(i == returnInfos.size() - 1)
                    if (!isAddWeixin && Utility.isAppInstalled(ctx, weixin))
                        try {
                            // Runs only on the last loop pass, when no weixin entry was added but
                            // the app is installed; both entries are built from ApplicationInfo.
                            // The outer block needs at least one match, so nothing is added when
                            // no listed app answered the query.
                            ApplicationInfo applicationInfo = pm.getApplicationInfo(weixin, PackageManager.GET_UNINSTALLED_PACKAGES);
                            PackageInfoDIY weixins = new PackageInfoDIY();
                            weixins.setInfo(applicationInfo.loadLabel(pm).toString() + "朋友圈");
                            weixins.setDrawable(applicationInfo.loadIcon(pm));
                            weixins.setActivityInfoName(applicationInfo.name);
                            weixins.setActivityInfoPackageName(applicationInfo.packageName);
                            data.add(weixins);

                            PackageInfoDIY weixinFriend = new PackageInfoDIY();
                            weixinFriend.setInfo(applicationInfo.loadLabel(pm).toString() + "好友");
                            weixinFriend.setDrawable(applicationInfo.loadIcon(pm));
                            weixinFriend.setActivityInfoName(applicationInfo.name);
                            weixinFriend.setActivityInfoPackageName(applicationInfo.packageName + ".friend");
                            data.add(weixinFriend);
                        } catch (PackageManager.NameNotFoundException e) {
                            android.util.Log.i("TAG", "eror" + e.getMessage());
                        }

            }
        }
        return data;
    }

    /**
     * 读取配置的音量配置比例
     * @param ctx
     * @return
     */
    public static String readVolConfig(Context ctx) {
        // Same buffered raw-resource read as readDriverConfig, for vol_config; errors give "".
        StringBuffer txtContent = new StringBuffer();
        byte[] b = new byte[8192];
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = ctx.getResources().openRawResource(R.raw.vol_config);
            out = new ByteArrayOutputStream();
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
            txtContent.append(out);
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        txtContent.toString();
        return txtContent.toString();
    }

    public static List<VolParams> getVolParams(String vloConfigStr) {
        Type type = new TypeToken<List<VolParams>>() {
        }.getType();
        // JsonUtil.parseObjecta does the parsing, and getDefaultStrength iterates the result
        // without a null check.
        return JsonUtil.parseObjecta(vloConfigStr, type);
    }


    // 获得应用的版本名称
    // 1.获取PackageManager
    // 2.获取PackageInfo
    // 3.获取versionName。
    public static String getContantsName(Context context) {
        // Any failure is logged and gives "", and a null or empty versionName also gives "".
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            android.util.Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static boolean iSzhongyan(Context ctx){
    	boolean z = false;
        // Same channel check as iSCondorctrol, against Contants.ZHONG_YAN.
        if (!(ctx instanceof SendWeiboService)) {
            String appChannel = ctx.getResources().getString(R.string.app_channel);
            if (appChannel.equals(Contants.ZHONG_YAN)) {
                z = true;
            }
        }
        return z;
    }

    //读取保存在本地文件中的驱动配置
    public static String readFromDriverconfig(Context ctx) {
        FileInputStream inStream = null;
        ByteArrayOutputStream outStream = null;
        try {
            // openFileInput throws while the file does not exist yet; that is caught and gives "".
            // The bytes are decoded with the default charset.
            inStream = ctx.openFileInput(DRIVERFIL);
            outStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            return new String(data);
        } catch (Exception e) {
            android.util.Log.e(TAG, ctx.getResources().getString(R.string.error_reading_file));
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception e) {
                android.util.Log.e(TAG, ctx.getResources().getString(R.string.error_reading_file));
            }
        }
        return "";
    }

    public static void writeToDriverconfig(Context ctx, String content) {
        FileOutputStream fos = null;
        ByteArrayInputStream putStream = null;

        try {
            // MODE_PRIVATE replaces the whole file. The content's default-charset bytes are copied
            // in 1 KB chunks, and write errors are only logged.
            fos = ctx.openFileOutput(DRIVERFIL, Context.MODE_PRIVATE);
            putStream = new ByteArrayInputStream(content.getBytes());
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = putStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

        } catch (Exception e) {
            android.util.Log.e(TAG, ctx.getResources().getString(R.string.error_writing_file));
        } finally {
            try {
                if (putStream != null) {
                    putStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception exp) {
                android.util.Log.e(TAG, "exp:" + exp.getMessage());
            }
        }
    }

    // 优先读取本地文件中的驱动配置，本地配置为空或无法解析时，读取raw中的默认配置
    public static String getDriverConfig(Context ctx) {
        // Prefers the saved file, but falls back to the raw resource when the file is empty, fails
        // to parse, or parses to an empty list; the chosen configuration is returned as text, not
        // as the parsed list.
        String driverConfig = Utility.readFromDriverconfig(ctx);
        List<DriverParams> driverParams = null;
        if (!Utility.isEmpty(driverConfig)) {
            try {
                Type type = new TypeToken<List<DriverParams>>() {
                }.getType();
                driverParams = JsonUtil.parseObjecta(driverConfig, type);
            } catch (Exception e) {
                android.util.Log.e(TAG, "e:" +e.getMessage());
            }
        }

        if (Utility.isEmpty(driverConfig) || Utility.isEmpty(driverParams)) {
            driverConfig = Utility.readDriverConfig(ctx);
        }

        return driverConfig;
    }
}
