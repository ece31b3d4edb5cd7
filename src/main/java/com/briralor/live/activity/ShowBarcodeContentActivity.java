/*
 * Displays the page a scanned barcode points to inside a WebView. The URL comes from the
 * "barcodeContent" intent extra or, if that is empty, from the shared ContextData business data.
 * onCreate reads the URL, configures the WebView and loads the page, either directly or through
 * Handler messages. onStart reloads the page and shows or hides the WebView by login state, while
 * page callbacks toggle the loading layout. When the activity is hosted in one of two
 * channel-detail parents, onResume installs a barcode button on the parent that reopens the
 * scanner. JavaScript alert and confirm calls are shown as native dialogs.
 */
package com.briralor.live.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briralor.live.Contants;
import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.cache.ContextData;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.NavigationOnClickListener;

import java.util.HashMap;

/**
 * 条形码扫描结果
 */
public class ShowBarcodeContentActivity extends RotationActivity {
    private final String TAG = ShowBarcodeContentActivity.class.getName();
    private ContextData contextData;

    private WebView webView;
    boolean blockLoadingNetworkImage = false;
    /**
     * Holds the URL being shown; the Handler's SHOW_CONTENT case and onStart both read it, so it
     * must be set before either runs.
     */
    String contentUrl = "";

    private LinearLayout mainLayout;

    private static final int ERROR = 0;// 频道不属于栏目
    private static final int SHOW_CONTENT = 1;// 加载内容页
    private static final int SHOW_WEBVIEW = 3;
    private static final int HIDE_WEBVIEW = 4;

    /**
     * Created on the main thread during field initialisation, so it is bound to the main looper
     * and its messages run on the UI thread in the order they were sent. SHOW_CONTENT loads the
     * current contentUrl field, not a value carried in the message; ERROR shows a toast and closes
     * the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERROR:
                    UiUtility.showToast(getApplicationContext(), getResources().getString(
                            R.string.column_does_not_belong_to_the_channel));
                    finish();
                    break;
                case SHOW_CONTENT:
                    progressWebView(contentUrl);
                    break;
                case SHOW_WEBVIEW:
                    Utility.showView(webView);
                    break;
                case HIDE_WEBVIEW:
                    Utility.goneView(webView);
                    break;
                default:
                    break;
            }
        }

    };
    private String fromDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_barcode_content);
        contextData = ContextData.instanceContextData(this);
        contentUrl = getIntent().getStringExtra("barcodeContent");
        fromDetails = getIntent().getStringExtra("channelDetails");

        // Falls back to the URL cached in ContextData when the intent carries none; if both are
        // empty, progressWebView later substitutes the site's index page.
        if (Utility.isEmpty(contentUrl))
            contentUrl = (String) contextData.getBusinessData("barcodeContent");
        String tempContentUrl = contentUrl;
        Log.i(TAG, "contentUrl:" + contentUrl);
        // Views must be looked up before setWebView, which configures both webView and mainLayout.
        initWeiget();
        setWebView();
        Intent intent = getIntent();
        boolean isChannelHome = false;// 是否在频道首页扫描二维码
        if (!Utility.isEmpty(intent)) {
            isChannelHome = intent.getBooleanExtra("isChannelHome", false);
        }
        // Only APP_VERSION 20 scanning from a channel home page takes the Handler route; every
        // other case loads immediately.
        if (Contants.APP_VERSION == 20 && isChannelHome) {
            getChannelIDByLanmuId(tempContentUrl);
        } else
            progressWebView(contentUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart follows onCreate, so for a logged-in user the page is requested again here. For
        // a logged-out user the WebView is hidden, although the load started in onCreate still
        // runs.
        if (UiUtility.isLogin(this)) {
            progressWebView(contentUrl);
            Utility.showView(webView);
        } else
            Utility.goneView(webView);
        webView.invalidate();
    }

    @Override
    public void onBackPressed() {
        // Only APP_VERSION 30 uses double-press to exit. A first press, or one more than 2000 ms
        // after the last, shows a prompt and records the time; a second press within 2000 ms
        // closes the activity and the application. Example: presses at 10000 ms and 11500 ms
        // differ by 1500 ms, so the second one exits.
        if (Contants.APP_VERSION != 30) {
            super.onBackPressed();
        } else {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                UiUtility.showToast(this, R.string.prompt_click_again);
                exitTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
                UiUtility.exitApplication(getApplicationContext());
            }
        }
    }

    /**
     * Starts at 0, so the first press always falls outside the 2000 ms window and only shows the
     * prompt.
     */
    private long exitTime = 0;// 用于退出时连续点击两次

    /**
     * Posts SHOW_WEBVIEW then SHOW_CONTENT, so the WebView is made visible before the page load
     * starts on a later pass of the main looper.
     */
    private void getChannelIDByLanmuId(String tempContentUrl) {
        mHandler.sendEmptyMessage(SHOW_WEBVIEW);
        mHandler.sendEmptyMessage(SHOW_CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
        // When the intent carries a "VIEW" extra equal to "VIEW", the WebView is hidden again on
        // every resume.
        String view = getIntent().getStringExtra("VIEW");
        if ("VIEW".equals(view))
            Utility.goneView(webView);
        Activity mActivity = getParent();
        // The parent's navigation button is reset on each resume so that it opens CaptureActivity.
        // The parent starts that activity for result with OPEN_CAPTURE, so the scan result goes to
        // the parent, not to this activity.
        if (mActivity instanceof ChannelProgramDetailsActivity) {
            ((ChannelProgramDetailsActivity) mActivity).setNavigationRightImage(R.drawable.barcode, new NavigationOnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent openCameraIntent = new Intent(ShowBarcodeContentActivity.this, CaptureActivity.class);
                    // CLEAR_TOP reuses an existing CaptureActivity in the task by removing the
                    // activities above it, instead of stacking another copy.
                    openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
                }
            });
        } else if (mActivity instanceof TVOChannelProgramDetailsActivity) {
            ((TVOChannelProgramDetailsActivity) mActivity).setNavigationRightImage(R.drawable.barcode,
                    new NavigationOnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent openCameraIntent = new Intent(ShowBarcodeContentActivity.this, CaptureActivity.class);
                            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mActivity.startActivityForResult(openCameraIntent, Contants.OPEN_CAPTURE);
                        }
                    });

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    private void initWeiget() {
        webView = (WebView) findViewById(R.id.show_barcode);
        mainLayout = (LinearLayout) findViewById(R.id.loading_layout);
    }

    private void setWebView() {
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        // Network images stay blocked until onPageFinished lifts the block, so text renders before
        // images download.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A scale of 0 leaves the initial zoom to the WebView's default.
        webView.setInitialScale(0);
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // MEDIUM is kept for any density other than 120, 160 or 240; a 320 dpi screen, for
        // example, gets MEDIUM.
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (densityDpi) {
            case 120:// 低密屏
                zoomDensity = WebSettings.ZoomDensity.CLOSE;
                break;

            case 160:// 中密度
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;
                break;

            case 240:// 高密度
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;

            default:
                break;
        }
        webView.getSettings().setDefaultZoom(zoomDensity);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Utility.showView(mainLayout);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page lifts the image block set above, hides the loading layout and
                // shows the page only to a logged-in user.
                webView.getSettings().setBlockNetworkImage(false);
                Utility.goneView(mainLayout);
                if (UiUtility.isLogin(ShowBarcodeContentActivity.this))
                    Utility.showView(webView);
                else {
                    Utility.goneView(webView);
                }
            }

        });

        webView.setWebChromeClient(new BarcodeWebChromeClient());

        // onTouch hands every event to this detector and returns its result. A true result counts
        // as consumed, so the WebView's own touch handling is skipped for that event.
        final GestureDetector gestureScanner = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            public boolean onDoubleTapEvent(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }
        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureScanner.onTouchEvent(event);
            }
        });
        // Returning true marks every long press as handled, which suppresses the WebView's default
        // long-press handling such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
    }

    /**
     * The parameter shadows the field. An empty value is replaced by the domain's index.php, and
     * every request carries the extra HTTP header client: yaokantv.
     */
    private void progressWebView(String contentUrl) {
        if (Utility.isEmpty(contentUrl))
            contentUrl = "http://" + RequestUrl.DOMAIN + "/index.php";
        Log.i(TAG, "contentUrl:" + contentUrl);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("client", "yaokantv");
        webView.loadUrl(contentUrl, hashMap);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped, stripped of child views and destroyed before super.onDestroy,
        // while the activity is still alive.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    /**
     * Returning true from these overrides tells the WebView that the app shows the dialog itself.
     * Each path must therefore end in result.confirm() or result.cancel(), or the page's script
     * stays blocked waiting for an answer.
     */
    final class BarcodeWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(ShowBarcodeContentActivity.this)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            result.confirm();
                        }
                    });
            TextView textView = new TextView(ShowBarcodeContentActivity.this);
            textView.setText(message);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundColor(Color.GRAY);
            textView.setTextColor(Color.BLACK);
            textView.setPadding(20, 0, 20, 0);
            // Dismissing with back or an outside touch resolves the alert as cancelled, so the
            // script resumes.
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            mAlertDialog.setView(textView);
            mAlertDialog.create();
            mAlertDialog.show();

            return true;

        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(ShowBarcodeContentActivity.this)
                    .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            result.confirm();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            TextView textView = new TextView(ShowBarcodeContentActivity.this);
            textView.setText(message);
            textView.setGravity(Gravity.CENTER);
            // Dismissal counts as cancel, the same as the negative button, so the page's confirm()
            // call returns false.
            mAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            mAlertDialog.setView(textView);
            mAlertDialog.create();
            mAlertDialog.show();
            return true;

        }
    }

}
