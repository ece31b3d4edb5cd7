/*
 * Shows an article or advert page in a WebView with JavaScript on and file access off, taking the
 * URL from the launching intent.
 */
package com.briralor.live.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.briralor.live.R;
import com.briralor.live.RequestUrl;
import com.briralor.live.SuncamActivityManager;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

public class ShowArticleDetailsActivity extends RotationActivity {

	private final String TAG="ShowArticleDetailsActivity";

    private WebView mWebView;  
    private String pathUrl;  
    private String articleId;   
      
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
		Utility.onError(this);

        setContentView(R.layout.show_article_details);  
        SuncamActivityManager.getScreenManager().pushActivity(this);

        mWebView = (WebView)findViewById(R.id.article_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowFileAccess(false);
        String type=getIntent().getStringExtra("type");
        // Type "A" fills the {article_id} placeholder of the PROGRAM_ARTICLE template with the
        // articleId extra; any other or missing type loads the advertUrl extra as given.
        if("A".equals(type)){
        	articleId = getIntent().getStringExtra("articleId");
            pathUrl = RequestUrl.PROGRAM_ARTICLE.replace("{article_id}", articleId);
        }else{
        	pathUrl=getIntent().getStringExtra("advertUrl");
        }


        Log.i(TAG, "path:"+pathUrl);
        mWebView.loadUrl(pathUrl);  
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
