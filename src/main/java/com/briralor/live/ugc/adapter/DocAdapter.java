/*
 * List adapter that binds local Document objects to ugc_doc_listitem rows. Recycled rows are
 * reused through a Holder kept in the view's tag. getView creates or fetches the holder, and
 * initData writes the thumbnail, texts, size, duration and a type label coloured by document type.
 * updateList either replaces the backing list or prepends one document, and both then ask the list
 * to redraw.
 */
package com.briralor.live.ugc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.ugc.entities.Document;
import com.briralor.live.ugc.utils.MediaUtils;
import com.briralor.live.ugc.utils.TextFormat;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

public class DocAdapter extends BaseAdapter{
	private MediaUtils mediaUtils;
	private List<Document> listDoc;
	private Context ctx;
	private String TAG = "DocAdapter";
	public DocAdapter(Context ctx,  List<Document> listDoc){
		this.ctx = ctx;
		this.listDoc = listDoc;
		mediaUtils = new MediaUtils(ctx);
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
		// The id is just the position, so it changes whenever documents are inserted or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {  
		Holder holder = null;
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// cached holder, which avoids repeated findViewById calls.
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
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		Document doc = listDoc.get(position);
		initData(holder, doc);
		return convertView;
	}
	/**
	 * 初始化数据
	 * @param holder
	 * @param doc
	 */
	private void initData(Holder holder, Document doc) {
		// A null document is only logged, so a recycled row keeps the values it showed before.
		if(Utility.isEmpty(doc)){
			Log.e(TAG, "initData doc is null ");
		}else{
			//缩略图
			if(Utility.isEmpty(doc.getThumb())){
				if(doc.getType().equals(Document.TYPE_AUDIO)){
					holder.thumb.setImageResource(R.drawable.ugc_audio_bg);
				}else if(doc.getType().equals(Document.TYPE_DRAFT)){
					holder.thumb.setImageResource(R.drawable.ugc_draft_bg);
				}else{
					holder.thumb.setImageBitmap(mediaUtils.getBitmap(doc.getThumb(), null));
				}
			}else{
				holder.thumb.setImageBitmap(mediaUtils.getBitmap(doc.getThumb(), null));
			}
			Log.e("DocAdapter", "" + doc.getThumb());

			holder.title.setText(doc.getTitle());
			holder.intro.setText(doc.getContent());
			holder.status.setText(doc.getStatus());
			// The duration is a boxed number converted to int before formatting.
			holder.timeLen.setText( TextFormat.formatTimeLen(doc.getTimeLen().intValue()));
			holder.size.setText(TextFormat.formatSize(doc.getSize()));
			Log.e(TAG, "doc.getSize()" + doc.getSize());
			holder.type.setText(doc.getTypeNameById(doc.getType()));
			
			// Only these four types set a colour. Any other type leaves the label with whatever
			// background it already has, from the layout or from a recycled row.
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
	
	public void updateList(List<Document> docList){
		this.listDoc = docList;
		notifyDataSetChanged();
	}
	
	public void updateList(Document doc){
		// Inserts at index 0 of the current list, which changes the list the caller passed in, so
		// the newest document appears first.
		this.listDoc.add(0,doc);
		notifyDataSetChanged();
	}
	/**
	 * Holds one row's child views so that rebinding a recycled row skips the view lookups.
	 */
	class Holder{
		private ImageView thumb;
		private TextView title;
		private TextView intro;
		private TextView status;
		private TextView size;
		private TextView timeLen;
		private TextView type;
	}
}
