/*
 * Stores and reads cache files in external storage under a suncam folder, each named by
 * MD5Encrypt.encryptStr of its URL. setPath picks the folder, either from EnumImageType through
 * getImageFolder or as a given directory, and must be called before the read, write, exists and
 * path methods, which all resolve names against it. Text goes through writerData and readerData,
 * image bytes through fromTargetToSdcWriterImage and fromSdcToTaegetReadImage. The remaining
 * methods report mount state and free space, or delete a type folder or the whole root.
 */
package com.briralor.live.utils.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import com.briralor.live.utils.MD5Encrypt;
import com.briralor.live.utils.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;

/**
 * the class is for sdc read and write
 */
public class SdcWithReadWrite {
    private final String COMPANY_ROOT = "suncam";
    /**
     * Directory used by the file methods; null until setPath is called.
     */
    private String path;
    /**
     * defind folder name
     */
    public enum EnumImageType {
        /**
         * Channel maps to the symbol folder, Face to avatar and json to json.
         */
        Channel, Face, json
    }

    private final int NOT_FROM_SDC_WRITE = 10;

    public SdcWithReadWrite() {

    }

    public void setPath(EnumImageType enumImageType) {
        path = getImageFolder(enumImageType);
    }

    public void setPath(String fileDir) {
        path = fileDir;
    }

    public String getFilePath(String fileName) {
        // Same name the read and write methods use, so this gives the file they would touch for
        // fileName.
        return path + File.separator + MD5Encrypt.encryptStr(fileName);
    }

    /**
     * define the folder what type and folder
     *
     * @param imageType EnumImageType:
     * @return build the full address ,such /mnt/sdcard/CompanyFolder/FolderType
     */
    public String getImageFolder(EnumImageType imageType) {
        // The result ends with a separator.
        String pathStr = Environment.getExternalStorageDirectory().getPath() + File.separator + COMPANY_ROOT
                + File.separator;

        // Example: Face gives <external storage>/suncam/avatar/; Channel falls to the default and
        // gives <external storage>/suncam/symbol/.
        switch (imageType) {
            case Face:
                // /mnt/sdcard/CompanyFolder/avatar/
                pathStr += "avatar" + File.separator;
                break;
            case json:
                pathStr += "json" + File.separator;
                break;
            default:
                pathStr += "symbol" + File.separator;
                break;

        }

        return pathStr;
    }

    /**
     * sdc exite or not
     *
     * @return true:status:mounted，false：status：no mounted
     */
    public boolean isSdcExite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * the sdc remaining space
     *
     * @return remaining size
     */
    public double getAvailaleSize() {
        // Stays 0 when storage is not mounted, which isSdcAmount then reads as too little space.
        double avaSize = 0;
        if (isSdcExite()) {
            File sdcFile = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(sdcFile.getPath());
            long blockSize = statFs.getBlockSize();
            long availaleSize = statFs.getAvailableBlocks();
            // Bytes converted to MiB: 4096-byte blocks with 2560 available give 10,485,760 bytes,
            // which is 10.0.
            avaSize = ((blockSize * availaleSize) / Math.pow(1024, 2));
        }

        return avaSize;
    }

    /**
     * sdc size not enough
     *
     * @return true:less 10M，else return false 
     */
    public boolean isSdcAmount() {
        double avaSize = getAvailaleSize();
        // Threshold is 10 MiB: exactly 10.0 returns false, 9.99 returns true.
        return avaSize < 10;
    }

    /**
     * check sdc have url or not
     *
     * @param imagUrl string
     * @return true or false
     */
    public boolean isImagesExists(String imagUrl) {
        boolean isExists = false;
        if (!Utility.isEmpty(imagUrl)) {
            //sdc exite
            if (isSdcExite()) {
                // Looks in the folder set by setPath, under the same name the writers use.
                File file = new File(path, MD5Encrypt.encryptStr(imagUrl));
                isExists = file.exists();
            }
        }
        return isExists;
    }

    /**
     * delete the special folder and set folder
     *
     * @param imageType :EnumImageType:
     * @return true:delete sucessful，false：delete failed
     */
    public boolean isDeleteDirectoryFile(EnumImageType imageType) {
        // The local variable shadows the field, so the folder set by setPath is left unchanged.
        String path = getImageFolder(imageType);
        return DeleteFileUtil.deleteDirectoryFile(path);
    }

    /**
     * delete company folder
     *
     * @return delete company folder
     */
    public String deleteCache() {
        String rs = "error";
        try {
            // Measures the whole suncam root, not just the folder in path.
            File path = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + File.separator + COMPANY_ROOT);
            double sizeBefore = getFileSize(path);
            boolean isDelete = DeleteFileUtil.deleteDirectory(path.getCanonicalPath());
            if (isDelete) {
                double sieeAfter = getFileSize(path);
                DecimalFormat df = new DecimalFormat("#.00");
                // Freed MiB with two decimals: 3,145,728 bytes before and 0 after gives "3.00". A
                // failed delete returns "cleared" and an IOException leaves "error".
                rs = df.format((sizeBefore - sieeAfter) / (1024 * 1024));
            } else {
                rs = "cleared";
            }

        } catch (IOException e) {
        }
        return rs;
    }

    /**
     * get the file total size in sdc
     *
     * @param file file
     * @return file size
     */
    public double getFileSize(File file) {
        // Files give their length; directories sum their children recursively. A path that is
        // neither a file nor a listable directory, such as one already deleted, counts as 0.
        long size = 0;
        if (file.isFile()) {
            size = file.length();
        } else {
            long total = 0;
            File sub;
            File[] list = file.listFiles();
            if (list != null) {
                for (int i = 0, len = list.length; i < len; i++) {
                    sub = list[i];
                    total += getFileSize(sub);
                }
            }
            size = total;
        }
        return size;
    }

    /**
     * write with encrypt string into SDC
     *
     * @param url  external url
     * @param data data web return the url
     */
    public void writerData(String url, String data) {
        // An empty url or data writes nothing. An existing file is overwritten, and the text is
        // encoded with the platform default charset.
        if (!Utility.isEmpty(url) && !Utility.isEmpty(data)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                File writFile = new File(file, MD5Encrypt.encryptStr(url));
                OutputStream outStream = new FileOutputStream(writFile);
                OutputStreamWriter out = new OutputStreamWriter(outStream);
                BufferedWriter buff = new BufferedWriter(out);
                // Closing the BufferedWriter already closes the wrapped streams; the later closes
                // have no further effect.
                buff.write(data, 0, data.length());
                buff.flush();
                buff.close();
                out.close();
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String readerData(String url) {
        String data = null;
        // Returns null for an empty url, unmounted storage, or any IOException, including a
        // missing file.
        if (!Utility.isEmpty(url) && isSdcExite()) {
            try {
                StringBuffer buffer = new StringBuffer();
                File file = new File(path, MD5Encrypt.encryptStr(url));
                InputStream inStream = new FileInputStream(file);
                InputStreamReader in = new InputStreamReader(inStream);
                BufferedReader buff = new BufferedReader(in);
                String temp = "";
                while ((temp = buff.readLine()) != null) {
                    // readLine drops line terminators, so lines are joined with nothing between
                    // them: "a\nb" comes back as "ab".
                    buffer.append(temp);
                }
                buff.close();
                in.close();
                inStream.close();
                data = buffer.toString();
            } catch (IOException e) {
            }
        }
        return data;
    }

    /**
     * download file，save into SDC
     *
     * @param imagUrl download url
     * @param out     will convert the stream
     */
    public void fromTargetToSdcWriterImage(String imagUrl, ByteArrayOutputStream out) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File writFile = new File(file, MD5Encrypt.encryptStr(imagUrl));
        // An existing file is never replaced, and nothing is written when less than 10 MiB is free
        // or out is null.
        if (!writFile.exists()) {
            if (!isSdcAmount()) {
                try {
                    if (out != null) {
                        OutputStream outStream = new FileOutputStream(writFile);
                        out.writeTo(outStream);
                        outStream.close();
                        // The caller's stream is closed here once its bytes are written.
                        out.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * read the cached bitmap from SDC
     *
     * @param imagUrl download url
     * @return bitmap
     */
    public Bitmap fromSdcToTaegetReadImage(String imagUrl) throws IOException {
        // Returns null for an empty url, unmounted storage, a missing or undecodable file, or an
        // exception during decoding; only an IOException from closing the stream propagates.
        Bitmap bitmap = null;
        if (!Utility.isEmpty(imagUrl)) {
            if (isSdcExite()) {
                String imgPath = new File(path, MD5Encrypt.encryptStr(imagUrl)).getPath();
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imgPath);
                    BitmapFactory.Options opts = new BitmapFactory.Options();

                    // RGB_565 uses 2 bytes per pixel with no alpha, and inSampleSize 1 keeps full
                    // resolution.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    opts.inSampleSize = 1;
                    opts.inPurgeable = true;
                    opts.inInputShareable = true;

                    bitmap = BitmapFactory.decodeFileDescriptor(fis.getFD(), null, opts);

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
        }
        return bitmap;
    }
}
