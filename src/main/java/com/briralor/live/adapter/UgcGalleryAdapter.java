/*
 * Shows a list of DocResource items as image tiles, each with a delete button that is visible only
 * in edit mode. getView fills a tile from the resource's thumbnails, and both the image and the
 * button route their clicks through ButtonOnClickListener to a DeleteItem callback. That callback
 * must be set with setmDeleteItem before any tile is tapped. updateList swaps in a new list and
 * redraws.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.briralor.live.R;
import com.briralor.live.ugc.entities.DocResource;
import com.briralor.live.ugc.utils.MediaUtils;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class UgcGalleryAdapter extends BaseAdapter {
    /**
     * Edit mode flag; a change made through setImageedit shows up when rows are next drawn, for
     * example after notifyDataSetChanged.
     */
    private boolean imageedit = false;
    private Context ctx;
    private MediaUtils mediaUtils;
    private List<DocResource> mResources;
    private DeleteItem mDeleteItem;

    public void setmDeleteItem(DeleteItem mDeleteItem) {
        this.mDeleteItem = mDeleteItem;
    }

    public void setImageedit(boolean imageedit) {
        this.imageedit = imageedit;
    }

    public UgcGalleryAdapter(Context ctx, List<DocResource> data, boolean imageedit) {
        this.ctx = ctx;
        this.mResources = data;
        this.imageedit = imageedit;
        mediaUtils = new MediaUtils(ctx);
        // Logging data.size() means the constructor needs a non-null list, even though getCount
        // and getItem also cope with an empty one.
        Log.e("UgcGalleryAdapter", "mResources:" + data.size());
    }

    @Override
    public int getCount() {
        return Utility.isEmpty(mResources) ? 0 : mResources.size();
    }

    @Override
    public Object getItem(int position) {
        return Utility.isEmpty(mResources) ? null : mResources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DocResource mDocResource = mResources.get(position);
        HodlerView mHodlerView = null;
        // The holder stored as the view's tag saves repeated findViewById calls when the list
        // recycles a row; the placeholder background and bounds setting are applied once per
        // inflated row.
        if (convertView == null) {// 优化项进行
            mHodlerView = new HodlerView();
            convertView = View.inflate(ctx, R.layout.upload_gallery_item, null);
            // View.inflate 解析布局文件 返回
            mHodlerView.mResImage = (ImageView) convertView.findViewById(R.id.imageview);
            mHodlerView.mResImage.setBackgroundResource(R.drawable.wine);
            mHodlerView.mResImage.setAdjustViewBounds(true);
            mHodlerView.deleteBtn = (Button) convertView.findViewById(R.id.delete);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }

        if (!imageedit) {
            mHodlerView.deleteBtn.setVisibility(View.GONE);
        } else {
            mHodlerView.deleteBtn.setVisibility(View.VISIBLE);
        }

        // The stored thumbnail is drawn first, and a temporary thumbnail string, when present,
        // replaces it, so the temporary one wins if both are set.
        if (!Utility.isEmpty(mDocResource.getThumbImg())) {
            mHodlerView.mResImage.setImageBitmap(mediaUtils.getBitmap(mDocResource.getThumbImg(),
                    null));
        }

        if (!Utility.isEmpty(mDocResource.getTempThumbImg())) {
            Bitmap bitmap = mediaUtils.convertStringToIcon(mDocResource.getTempThumbImg());
            mHodlerView.mResImage.setImageBitmap(bitmap);
        }
        // New listeners are attached on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        mHodlerView.deleteBtn.setOnClickListener(new ButtonOnClickListener(position));
        mHodlerView.mResImage.setOnClickListener(new ButtonOnClickListener(position));

        return convertView;
    }


    public void updateList(List<DocResource> mResources) {
        this.mResources = mResources;
        this.notifyDataSetChanged();
    }


    private class HodlerView {
        ImageView mResImage;
        Button deleteBtn;
    }

    class ButtonOnClickListener implements View.OnClickListener {
        int position;

        public ButtonOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Both views share this listener, so the clicked view's id picks the action: delete
            // passes the position to the callback and then redraws, while tapping the image asks
            // the callback to show that item.
            switch (v.getId()) {
                case R.id.delete:
                    Log.e("UgcGalleryAdapter", "" + v.getId());
                    if (position > -1) {
                        mDeleteItem.deletedata(position);
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.imageview:
                    mDeleteItem.show(position);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The adapter never changes its own list here; after deletedata it only redraws, so any
     * removal of the entry has to happen in the callback's implementation.
     */
    public interface DeleteItem {
        void deletedata(int position);

        void show(int position);
    }
}
