/*
 * Adapts a list of articles to rows that hold a thumbnail and a title split over two lines. The
 * list passed in is kept and changed in place: insertData prepends and addMoreData appends, and
 * each then refreshes the view.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.Article;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章适配器
 *
 */
public class ArticleAdapter extends BaseAdapter {

	//ImageView,TextView Display Data
	class Holder{
		ImageView imageView;
		TextView textView;
		
		public Holder(ImageView pImageView,TextView pTextView) {
			imageView=pImageView;
			textView=pTextView;
		}
		
	}
	
	private List<Article> mListArticles;
	private Context mContext;
	private Map<String ,View> mListView;
	
	public ArticleAdapter(Context pContext,List<Article> pList){
		mListArticles=pList;
		mContext=pContext;
		mListView=new HashMap<String, View>();
	}
	
	@Override
	public int getCount() {
		return mListArticles.size();
	}

	@Override
	public Object getItem(int position) {
		return mListArticles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The article id goes through Utility.CInt, with 0 as the second argument, to give a
		// numeric row id.
		return Utility.CInt(mListArticles.get(position).getArticleId(), 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View _view=mListView.get(position);
		if(_view==null){
			_view=LayoutInflater.from(mContext).inflate(R.layout.channel_program_details_article_listitem, null);
			ImageView _imageView=(ImageView) _view.findViewById(R.id.article_thumbnail);
			TextView _textView=(TextView) _view.findViewById(R.id.article_title);
			// The holder is stored as the view's tag so the code below can reach the title view
			// without another lookup.
			Holder holder=new Holder(_imageView, _textView);
			_view.setTag(holder);
		}
		
		Article _Article=mListArticles.get(position);
		if(_view!=null&&_Article!=null){
			Holder holder=(Holder) _view.getTag();
			// The length is taken from the title before toDBC converts it. stringLength/2 is
			// integer division, so a 7-character title gives 3 and the line break goes after the
			// third character; Math.ceil then has nothing to round.
			int stringLength=_Article.getArticleTitle().length();
			StringBuilder _stringBuilder=new StringBuilder();
			_stringBuilder.append(Utility.toDBC(_Article.getArticleTitle()));
			_stringBuilder.insert((int)Math.ceil(stringLength/2), "\n");
			Log.i("wave", ""+stringLength);
			holder.textView.setText(_stringBuilder.toString());
		}
		return _view;
	}

	public List<Article> getData() {
		return mListArticles;
	}

	/**
	 * New items are added at index 0, so they appear above the existing rows.
	 */
	public void insertData(List<Article> list) {
		mListArticles.addAll(0, list);
		this.notifyDataSetChanged();
	}

	public void addMoreData(List<Article> list) {
		mListArticles.addAll(list);
		this.notifyDataSetChanged();
	}
}
