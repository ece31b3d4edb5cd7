/*
 * Looks for a newer APK in an update server's directory listing, asks the user to confirm, and
 * downloads the file. If the file has the same package name and signatures as the running app, it
 * opens the system installer. start runs DownloadAPK off the calling thread; that thread parses
 * the listing with Jsoup and posts the result to mHandler, which is bound to the thread that
 * constructs this object. mHandler shows a toast when there is no update, or a confirmation dialog
 * whose positive button starts another thread running downloadApk. dialogUtils is shown as a
 * progress dialog during both the check and the download.
 */
package com.briralor.live.controls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.ProgressDialogUtils;
import com.briralor.live.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Checks the update server for a newer APK, then downloads and installs it.
 */
public class CondorUpdateAPK {
    /**
     * Server file names are this prefix, then the version, then .apk; the local version name is
     * expected to carry the same prefix.
     */
    final String condorPrex = "CondorSmartRemote_IR_MCC1_";
    /**
     * The listing page that is scraped, and also the base that each download file name is appended
     * to.
     */
    private String apkPath = "http://files.update-server.example/ir-apk/";
    private Activity mActivity;
    private ProgressDialogUtils dialogUtils;

    public CondorUpdateAPK(Activity activity) {
        mActivity = activity;
        dialogUtils = new ProgressDialogUtils(mActivity, mActivity.getResources().getString(R.string.checking_for_updated));
    }

    /**
     * Runs on a worker thread. Saves into the Downloads folder of external storage, deleting an
     * older file with the same name first. Any exception is only logged, and the progress dialog
     * is hidden whether or not the download succeeds.
     */
    private void downloadApk(String url, String filename) {
        dialogUtils.setMessage(R.string.downloading);
        dialogUtils.sendMessage(1);
        String savaPath = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        File directory = new File(savaPath);
        if (!directory.exists()) {
            directory.mkdir();
        }
        savaPath = savaPath + File.separator + filename;
        File fileApk = new File(savaPath);
        if (fileApk.exists()) {
            fileApk.delete();
        }
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            InputStream is = conn.getInputStream();

            FileOutputStream fos = new FileOutputStream(savaPath);
            // Copies in 8 KB chunks until read returns -1.
            byte[] buf = new byte[8 * 1024];
            while (true) {
                int ch = is.read(buf);
                if (ch == -1) {
                    break;
                }
                fos.write(buf, 0, ch);
            }
            fos.close();
            is.close();
            // Installs only when the archive matches the running app; otherwise the file is
            // deleted and only a log line records it.
            if (hasSameSignature(savaPath)) {
                installApk(savaPath);
            } else {
                new File(savaPath).delete();
                Log.e("error", "error: package signature does not match");
            }
        } catch (Exception e) {
            Log.e("error", "error:" + e.getMessage());
        }
        dialogUtils.sendMessage(-1);

    }

    /**
     * Returns true only when the archive can be parsed, has at least one signature, has this app's
     * package name, and has a signature array equal to the installed one element by element in
     * order. Any missing piece returns false.
     */
    private boolean hasSameSignature(String archivePath) {
        PackageManager pm = mActivity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(archivePath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            return mActivity.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(String filename) {
        File apkFile = new File(filename);
        Intent intent = new Intent();
        // NEW_TASK lets the installer start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(apkFile), type);
        mActivity.startActivity(intent);
    }

    /**
     * Message 0 means no update or a failed check; message 1 carries the newer version string in
     * obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_new_version), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    final String localeDefaultVersion = (String) msg.obj;
                    // The download prepends condorPrex to this name, so version 1.2.3 is fetched
                    // as condorPrex + "1.2.3.apk" under apkPath.
                    final String defaultFileName = localeDefaultVersion + ".apk";
                    AlertDialog dialog = new AlertDialog.Builder(mActivity)
                            .setPositiveButton(R.string.app_yes, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The download does network and file I/O, so it runs on a new
                                    // thread rather than inside the dialog callback.
                                    new Thread() {
                                        public void run() {
                                            String fileName = condorPrex + defaultFileName;
                                            final String url = apkPath + fileName;
                                            downloadApk(url, fileName);
                                        }

                                        ;
                                    }.start();
                                    dialog.dismiss();
                                    Log.i("wave", "localVersionValue else:");
                                }
                            })
                            .setNegativeButton(R.string.app_no, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setMessage(R.string.update_version)
                            .create();
                    dialog.show();
                    break;
            }
        }

        ;
    };

    public void start() {
        DownloadAPK downloadAPK = new DownloadAPK();
        downloadAPK.start();
    }

    /**
     * Versions are compared by removing the dots and parsing the digits as integers. Local 1.2.3
     * becomes 123 and a server file at 1.2.10 becomes 1210, so the server file wins.
     * localeDefaultVersion is raised to each larger version found, so the loop ends on the highest
     * one.
     */
    class DownloadAPK extends Thread {
        public void run() {
            try {
                dialogUtils.setMessage(R.string.checking_for_updated);
                dialogUtils.sendMessage(1);
                Document doc = Jsoup.connect(apkPath).get();
                Elements eles = doc.select("a");
                // The name from getContantsName is expected to start with condorPrex; removing the
                // prefix leaves the bare version.
                String localVersionValue = Utility.getContantsName(mActivity);
                String localeDefaultVersion = localVersionValue.replace(condorPrex, "");
                for (int i = 0; i < eles.size(); i++) {
                    Element l = eles.get(i);
                    String relHref = l.attr("href");
                    Log.i("wave", "relHref:" + relHref);
                    // Only links ending in .apk, in any letter case, and starting with the prefix
                    // are counted.
                    if (relHref.toLowerCase(Locale.getDefault()).endsWith(".apk") && relHref.startsWith(condorPrex)) {
                        String serverVersion = relHref.replace(condorPrex, "").replace(".apk", "");
                        String iServerVersion = serverVersion.replace(".", "");
                        String iLocalVersion = localeDefaultVersion.replace(".", "");
                        if ((Integer.parseInt(iLocalVersion)) < (Integer.parseInt(iServerVersion))) {
                            localeDefaultVersion = serverVersion;
                        }
                    }
                }
                // If no larger server version was found, the local name still ends with
                // localeDefaultVersion and "no update" is reported.
                if (localVersionValue.endsWith(localeDefaultVersion)) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    Message message = mHandler.obtainMessage(1);
                    message.obj = localeDefaultVersion;
                    mHandler.sendMessage(message);
                }
            } catch (IOException e) {
                Log.e("wave", "error:" + e.getMessage());
                mHandler.sendEmptyMessage(0);
            }
            // Hides the progress dialog after either the result or the I/O failure has been
            // posted.
            dialogUtils.sendMessage(-1);
        }
    }


}
