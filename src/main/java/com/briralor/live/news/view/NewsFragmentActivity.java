/*
 * Shows the first page of articles for one column and opens an article's details on tap. onCreate
 * takes the HomeTagItem from the Intent extra "tagItem", or from ContextData's business data when
 * the extra is absent, then starts ArticleThread. That thread requests PAGE_SIZE articles for
 * tagItem's tagValue and posts LOAD_FINISH with the list, or LOAD_ERROR with a message, to
 * mHandler. listArticle is replaced by each successful load and is what the click listener
 * indexes, so the list rows and listArticle must stay in the same order.
 */
package com.briralor.live.news.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.activity.RotationFragmentActivity;
import com.briralor.live.activity.ShowArticleDetailsActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.entities.Article;
import com.briralor.live.entities.ArticleList;
import com.briralor.live.exception.ChannelProgramException;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.http.impl.ProgramDetailsServiceImpl;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.UiUtility;
import com.briralor.live.utils.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目资讯：栏目（tagItem 的值为栏目或节目id）的文章列表，点击打开文章详情。
 * tagItem 由 intent 传入；作为节目详情的标签页时从 ContextData 取。
 */
public class NewsFragmentActivity extends RotationFragmentActivity {

	private static final String TAG = NewsFragmentActivity.class.getSimpleName();
	private static final int LOAD_FINISH = 1;
	private static final int LOAD_ERROR = -1;
	/**
	 * Kept as a string because getListArticle takes every paging argument as a string.
	 */
	private static final String PAGE_SIZE = "20";

	private ListView mListView;
	private TextView mEmptyView;
	private HomeTagItem tagItem;
	/**
	 * Starts empty rather than null, and each LOAD_FINISH replaces it.
	 */
	private List<Article> listArticle = new ArrayList<Article>();

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_FINISH:
				// Titles are built from this same list in order, so row n is listArticle.get(n) in
				// the click listener.
				listArticle = (List<Article>) msg.obj;
				List<String> titles = new ArrayList<String>();
				for (Article article : listArticle) {
					titles.add(article.getArticleTitle());
				}
				mListView.setAdapter(new ArrayAdapter<String>(NewsFragmentActivity.this,
						android.R.layout.simple_list_item_1, titles));
				mEmptyView.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case LOAD_ERROR:
				// On error the empty text is shown, while the previous list and rows stay as they
				// were.
				mEmptyView.setVisibility(View.VISIBLE);
				UiUtility.showToast(NewsFragmentActivity.this, (String) msg.obj);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_article_list);
		tagItem = (HomeTagItem) getIntent().getSerializableExtra("tagItem");
		// ContextData is read only when the extra gives nothing.
		if (Utility.isEmpty(tagItem)) {
			tagItem = (HomeTagItem) ContextData.instanceContextData(this).getBusinessData("tagItem");
		}
		mListView = (ListView) findViewById(R.id.news_article_list);
		mEmptyView = (TextView) findViewById(R.id.news_article_empty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewsFragmentActivity.this, ShowArticleDetailsActivity.class);
				// The tapped position indexes listArticle directly, and ShowArticleDetailsActivity
				// gets type "A" with that article's id.
				intent.putExtra("type", "A");
				intent.putExtra("articleId", listArticle.get(position).getArticleId());
				startActivity(intent);
			}
		});
		new ArticleThread().start();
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

	/**
	 * 加载栏目的第一页文章
	 */
	private class ArticleThread extends Thread {
		@Override
		public void run() {
			List<Article> articles = new ArrayList<Article>();
			try {
				// With no tagItem, no request is made and an empty list is posted, so the empty
				// text appears.
				if (!Utility.isEmpty(tagItem)) {
					ArticleList articleList = new ProgramDetailsServiceImpl(NewsFragmentActivity.this)
							.getListArticle("0", "", "1", PAGE_SIZE, tagItem.getTagValue());
					// A null ArticleList also leaves the empty list in place.
					if (articleList != null) {
						articles = articleList.getDataList();
					}
				}
				mHandler.sendMessage(mHandler.obtainMessage(LOAD_FINISH, articles));
			} catch (ChannelProgramException e) {
				Log.e(TAG, "get article list error:" + e.getMessage());
				// The server's error text is preferred, and the empty-data string is used
				// otherwise.
				String error = !Utility.isEmpty(e.getHttpbaseData()) ? e.getHttpbaseData().getError()
						: getString(R.string.app_data_empty);
				mHandler.sendMessage(mHandler.obtainMessage(LOAD_ERROR, error));
			}
		}
	}
}
