/*
 * Hosts a message input screen and embeds FaceGridViewActivity in it as a child activity, started
 * through the ActivityGroup's local manager.
 */
package com.briralor.live.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.briralor.live.R;

/**
 * 聊天消息输入界面：输入框R.id.msg，下方嵌入表情网格FaceGridViewActivity，
 * 点击表情时FaceGridViewActivity通过getParent()把表情插入这里的输入框。
 */
public class SocketMessageActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.misc_socket_message);
		FrameLayout faces = (FrameLayout) findViewById(R.id.socket_message_faces);
		Intent intent = new Intent(this, FaceGridViewActivity.class);
		// The child's decor view is added to the frame, so the face grid is drawn inside this
		// screen; "faces" is the id the local manager uses for the child.
		View faceView = getLocalActivityManager().startActivity("faces", intent).getDecorView();
		faces.addView(faceView);
	}
}
