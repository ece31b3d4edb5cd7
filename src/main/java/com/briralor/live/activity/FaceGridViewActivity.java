/*
 * Shows a grid of chat emoticons and, on a tap, inserts the chosen one as an image into the
 * message box of the enclosing SocketMessageActivity, at its cursor. Each cell from FaceAdapter
 * carries the emoticon text in its view tag, and its item id serves as the drawable resource id.
 */
package com.briralor.live.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.briralor.live.R;
import com.briralor.live.adapter.FaceAdapter;
import com.briralor.live.utils.Utility;

/**
 * 聊天表情的网格显示
 */
public class FaceGridViewActivity extends RotationActivity {

    private GridView mGridView;

    private FaceAdapter mGridViewFaceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.onError(this);
        setContentView(R.layout.face_gridview);
        initWeidget();
        bindWidgetListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utility.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utility.onResume(this);
    }

    public void initWeidget() {
        mGridView = (GridView) findViewById(R.id.face_gridview1);
        mGridViewFaceAdapter = new FaceAdapter(this, 1);
        // 设置适配器
        mGridView.setAdapter(mGridViewFaceAdapter);
    }

    private void bindWidgetListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tag text stays in the message, while an ImageSpan covering all of it draws
                // the picture at 35 by 35 instead.
                SpannableString ss = new SpannableString(view.getTag().toString());
                Drawable d = getResources().getDrawable((int)mGridViewFaceAdapter.getItemId(position));
                d.setBounds(0, 0, 35, 35);//设置表情图片的显示大小
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //获取父activity

                SocketMessageActivity mActivity = (SocketMessageActivity) FaceGridViewActivity.this.getParent();
                // This works only when the activity is embedded in a parent. The cast above throws
                // ClassCastException if the parent is not a SocketMessageActivity, and without a
                // parent nothing is inserted.
                if (mActivity != null) {
                    EditText mEditText = (EditText) mActivity.findViewById(R.id.msg);
                    // The emoticon is inserted at the selection start, so any selected text is
                    // kept and the emoticon goes in front of it.
                    mEditText.getText().insert(mEditText.getSelectionStart(), ss);
                }
            }
        });
    }
}
