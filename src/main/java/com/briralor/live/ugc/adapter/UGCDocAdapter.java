/*
 * Adapter that binds remote UGCDoc entries to the same row layout as the local document list, with
 * an extra creation-time field. Thumbnails are requested through a RequestImageBitmap using the
 * Channel image type, which falls back to the app logo bitmap. initData colours the status label
 * for statuses 0, 1 and 2 and adds up the sizes of all resources. It takes the duration from the
 * first resource only, and colours the type label with the Document type constants. updateList
 * replaces the backing list and redraws.
 */
package com.briralor.live.ugc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.ugc.entities.UGCDoc;
import com.briralor.live.ugc.utils.TextFormat;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;
import com.briralor.live.utils.impl.RequestImageBitmap;
import com.briralor.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class UGCDocAdapter extends BaseAdapter{
	private List<UGCDoc> listDoc;
	private Context ctx;
	private String TAG = "DocRemoteAdapter";
	private RequestImageBitmap mRequestImageBitmap;
	public UGCDocAdapter(Context ctx,  List<UGCDoc> listDoc){
		this.ctx = ctx;
		this.listDoc = listDoc;
		// Supplies the default image by decoding R.drawable.logo as a BitmapDrawable each time it
		// is asked.
		mRequestImageBitmap = new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Channel, new RequestImageBitmap.ImageViweDefaultBitmap(){
			@Override
			public Bitmap getDefaultBitmap() {
				BitmapDrawable bitmapDraw = (BitmapDrawable) UGCDocAdapter.this.ctx.getResources()
						.getDrawable(R.drawable.logo);
				return bitmapDraw.getBitmap();
			}
		});
	}
	
	@Override
	public int getCount() {
		return listDoc.size();
	}

	@Override
	public Object getItem(int position) {
		return listDoc.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		Holder holder = null;
		// New rows are inflated and their views cached in a Holder. Recycled rows reuse the holder
		// from the tag.
		if(convertView == null){
			convertView = View.inflate(ctx, R.layout.ugc_doc_listitem, null);	
			holder = new Holder();
			holder.thumb = (ImageView) convertView.findViewById(R.id.doc_thumb);
			holder.title = (TextView) convertView.findViewById(R.id.doc_title);
			holder.intro = (TextView) convertView.findViewById(R.id.doc_intro);
			holder.status = (TextView) convertView.findViewById(R.id.doc_status);
			holder.size = (TextView)convertView.findViewById(R.id.doc_size);
			holder.timeLen = (TextView)convertView.findViewById(R.id.doc_timelen);
			holder.type = (TextView)convertView.findViewById(R.id.doc_type);
			holder.createtime = (TextView)convertView.findViewById(R.id.doc_createtime);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		UGCDoc doc = listDoc.get(position);
		initData(holder, doc);
		return convertView;
	}
	/**
	 * 初始化数据
	 * @param holder
	 * @param doc
	 */
	private void initData(Holder holder, UGCDoc doc) {
		// A null entry is only logged, so the recycled row keeps its previous contents.
		if(Utility.isEmpty(doc)){
			Log.e(TAG, "initData doc is null ");
		}else{
			//缩略图
			mRequestImageBitmap.download(doc.getThumb(), holder.thumb);
			holder.title.setText(doc.getTitle());
			holder.intro.setText(doc.getContent());
			holder.status.setText(TextFormat.formateUGCDocStatus(doc.getStatus()));
			holder.createtime.setText(doc.getCreateTime());
			
			// Statuses other than 0, 1 and 2 set no colour and keep the previous background.
			if(doc.getStatus() == 0){
				holder.status.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_gray));
			}else if(doc.getStatus() == 1){
				holder.status.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_refereesed));
			}else if(doc.getStatus() == 2){
				holder.status.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_use));
			}
			
			// Only the first resource gives the duration. A null or empty resource list leaves it
			// at 0.
			int duration = 0;
			if( ! Utility.isEmpty(doc.getResList() ) ) {
				duration = doc.getResList().get(0).getDuration();
			}
			// The size starts from the first resource and adds the rest. For example, resources of
			// 300, 200 and 500 give 1000. An empty list leaves it at 0.
			int size =0;
			if( ! Utility.isEmpty(doc.getResList() ) ) {
				size = doc.getResList().get(0).getSize();
				int countResources = doc.getResList().size();
				for( int i = 1; i < countResources; i++) {
					size += doc.getResList().get(i).getSize();
				}
			}
			
			holder.size.setText(TextFormat.formatSize(size));
			holder.timeLen.setText( TextFormat.formatTimeLen(duration));
			
			holder.type.setText(doc.getTypeNameById(doc.getType()));
			Log.e(TAG, "type" + doc.getType());
			// Uses the same type-to-colour mapping as the local document list. Unknown types keep
			// the existing background.
			if(Document.TYPE_AUDIO.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_green));
			}else if(Document.TYPE_VIDEO.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_yello));
			}else if(Document.TYPE_DRAFT.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_blue));
			}else if(Document.TYPE_PICTURE.equals(doc.getType())){
				holder.type.setBackgroundColor(ctx.getResources().getColor(R.color.ugc_red));
			}
		}
	}
	
	/**
	 * Stores the caller's list reference rather than a copy, so later changes to that list reach
	 * the adapter.
	 */
	public void updateList(List<UGCDoc> listDoc){
		this.listDoc = listDoc;
		notifyDataSetChanged();
	}
	
	class Holder{
		private ImageView thumb;
		private TextView title;
		private TextView intro;
		private TextView status;
		private TextView size;
		private TextView timeLen;
		private TextView type;
		private TextView createtime;
	}
}
