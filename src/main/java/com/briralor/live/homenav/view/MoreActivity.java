/*
 * Shows up to four shortcut rows for extra home tags passed in as JSON, and opens the activity
 * mapped to a row's tag when it is tapped. Routing uses the same home_tag_value table as the side
 * menu: the tag's key selects an entry whose suffix is appended to the package name, and the tag
 * type decides which extras go into the Intent.
 */
package com.briralor.live.homenav.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.briralor.live.R;
import com.briralor.live.activity.WebViewActivity;
import com.briralor.live.cache.ContextData;
import com.briralor.live.homenav.entities.HomeTagItem;
import com.briralor.live.utils.JsonUtil;
import com.briralor.live.utils.Log;

import java.lang.reflect.Type;
import java.util.List;

public class MoreActivity extends Activity implements View.OnClickListener {
    private RelativeLayout ugc_rl, details_rl, official_rl, ctrl_rl;
    private String[] itemForward = new String[]{};

    private List<HomeTagItem> otherHomeTagItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more);

        initView();
        setListener();
    }

    private void initView() {
        ugc_rl = (RelativeLayout) findViewById(R.id.ugc_rl);
        details_rl = (RelativeLayout) findViewById(R.id.details_rl);
        official_rl = (RelativeLayout) findViewById(R.id.official_rl);
        ctrl_rl = (RelativeLayout) findViewById(R.id.ctrl_rl);
        itemForward = getResources().getStringArray(R.array.home_tag_value);

        // A JSON list under "OtherHomeTagItems"; onClick reads indices 0 to 3, so rows without an item are hidden.
        String data = getIntent().getStringExtra("OtherHomeTagItems");
        Type type = new TypeToken<List<HomeTagItem>>() {
        }.getType();
        otherHomeTagItems = (List<HomeTagItem>) JsonUtil.parseObjecta(data, type);
        View[] rows = { ugc_rl, details_rl, official_rl, ctrl_rl };
        // With two items, i runs from 2 to 3 and hides official_rl and ctrl_rl; with four or more
        // items nothing is hidden, and items past index 3 have no row.
        for (int i = otherHomeTagItems.size(); i < rows.length; i++) rows[i].setVisibility(View.GONE);
    }

    private void setListener() {
        ugc_rl.setOnClickListener(this);
        details_rl.setOnClickListener(this);
        official_rl.setOnClickListener(this);
        ctrl_rl.setOnClickListener(this);
    }

    /**
     * Keys follow the side menu's rule, "0_<value>," for type 0 and "<type>," otherwise; the
     * remainder of the first matching entry becomes the class suffix, and with no match only the
     * package name is looked up.
     */
    private void createTab(HomeTagItem tagItem) {
        try {
            String key;
            if (tagItem.getTagType() == 0)
                key = tagItem.getTagType() + "_" + tagItem.getTagValue() + ",";
            else
                key = tagItem.getTagType() + ",";
            String value = "";
            for (int j = 0; j < itemForward.length; j++) {
                if (itemForward[j].startsWith(key)) {
                    value = itemForward[j].replace(key, "");
                    break;
                }
            }

            String className = getPackageName() + value;
            Class forwardClass = Class.forName(className);
            Intent intent = new Intent(this, forwardClass);
            // Types 1 and 3 to 10 pass the item as the "tagItem" extra and in ContextData; type 2
            // passes its numeric value as "id"; type 11 passes the value as WebViewActivity's URL
            // plus a "hideHeader" text; any other type, including 0, gets no extras.
            switch (tagItem.getTagType()) {
                case 1:// 单一新闻.
                    intent.putExtra("tagItem", tagItem);
                    ContextData.instanceContextData(getApplicationContext()).addBusinessData("tagItem", tagItem);
                    break;
                case 2:
                    intent.putExtra("id", Integer.parseInt(tagItem.getTagValue()));
                    break;
                case 3:
                case 4:
                case 7:
                case 8:
                case 9:
                case 5:
                case 6:
                case 10:
                    intent.putExtra("tagItem", tagItem);
                    ContextData.instanceContextData(getApplicationContext()).addBusinessData("tagItem", tagItem);
                    break;
                case 11:// 网页显示

                    intent.putExtra(WebViewActivity.URL_PARAM, tagItem.getTagValue());
                    intent.putExtra("hideHeader", "指尖时光");
                    break;
            }
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            Log.e("error", "error:" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each row maps to a fixed list index, ugc_rl to 0 through ctrl_rl to 3, matching the
        // hiding rule in initView.
        switch (v.getId()) {
            case R.id.ugc_rl:
                createTab(otherHomeTagItems.get(0));
                break;
            case R.id.details_rl:
                createTab(otherHomeTagItems.get(1));
                break;
            case R.id.official_rl:
                createTab(otherHomeTagItems.get(2));
                break;
            case R.id.ctrl_rl:
                createTab(otherHomeTagItems.get(3));
                break;

        }

    }
}
