/*
 * Shows a swipeable gallery of the images carried in the ResultSinPhoto parcelable from the
 * launching intent, with a "current/total" title. onCreate runs initView, which reads the list and
 * builds the pager, before initData, which sets the title and tracks page changes. That order is
 * needed because setPosition uses both the list and the title view. The download button copies the
 * visible image to the SD download folder under a timestamp name and asks the media scanner to
 * index it.
 */
package com.briralor.live.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briralor.live.R;
import com.briralor.live.entities.ImgResult;
import com.briralor.live.entities.ResultSinPhoto;
import com.briralor.live.utils.DateTools;
import com.briralor.live.utils.SDCManager;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * sin图片列表
 */
public class SinPictureActivity extends RotationActivity implements View.OnClickListener {

    private GalleryViewPager viewpager;
    private ImageView btnBack, btnDownload;
    private TextView imgTitle;
    private SDCManager sdcManager;
    /**
     * Starts as an empty list and is replaced in initView by the parcelable's list, which the
     * adapter, the title and the download button all share.
     */
    private List<ImgResult> imgResults = new ArrayList<ImgResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sin_picture);
        initView();
        initData();
    }

    public void setPosition(final int position) {
        // Turns a zero-based page index into a one-based label. The integer addition runs before
        // string concatenation, so position 0 with 5 images reads "1/5".
        imgTitle.setText(position + 1 + "/" + imgResults.size());
    }

    private void initView() {
        // The intent must carry a "mResultSinPhoto" extra; its image list backs both the adapter
        // and the title count.
        ResultSinPhoto mResultSinPhoto = getIntent().getParcelableExtra("mResultSinPhoto");
        imgResults = mResultSinPhoto.getImgResults();
        viewpager = (GalleryViewPager) findViewById(R.id.viewer);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnDownload = (ImageView) findViewById(R.id.btn_download);
        imgTitle = (TextView) findViewById(R.id.img_title);
        sdcManager = new SDCManager();
        btnBack.setOnClickListener(this);
        btnDownload.setOnClickListener(this);
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, imgResults);
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {

            @Override
            public void onItemChange(int currentPosition) {
            }
        });
        // Keeps three pages on each side of the current one alive, so nearby images are not
        // rebuilt when swiping back.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(pagerAdapter);

    }

    private void initData() {
        // The pager does not report its initial page through the listener, so the title is set for
        // page 0 here.
        setPosition(0);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                setPosition(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_download:
                // The pager's current item indexes the same list the adapter shows, so the saved
                // image is the one on screen.
                ImgResult img = imgResults.get(viewpager.getCurrentItem());
                String filename = DateTools.getCurrentTime() + ".png";
                String picPath = sdcManager.getDownloadPicture() + filename;
                Log.i("wave", " picture:" + picPath);
                boolean successful = sdcManager.copyToSdcWriterImage(img.getImg(), picPath);
                // 利用发送广播更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + picPath));
                // The scan broadcast is sent whether or not the copy succeeded; only the toast
                // reflects the copy result.
                sendBroadcast(intent);
                Toast.makeText(getApplication(), (successful ? "下载成功" : "下载失败"), Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

}
