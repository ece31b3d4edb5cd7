/*
 * Shows chat rooms as rows of chat_room_item, each row displaying the room's editable text in its
 * title view. Both constructors go through init, which keeps the context and creates the inflater
 * used for every row.
 */
package com.briralor.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.briralor.live.R;
import com.briralor.live.entities.ChatRoom;

import java.util.List;

public class ChatRoomAdapter extends ArrayAdapter<ChatRoom> {

	private LayoutInflater inflater;
	private Context mContext;

	public ChatRoomAdapter(Context context) {
		super(context, R.layout.chat_room_item);
		this.init(context);
	}

	public ChatRoomAdapter(Context context, List<ChatRoom> mChatRooms) {
		super(context, R.layout.chat_room_item, mChatRooms);
		this.init(context);
	}

	public void init(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Inflates a new row on every call rather than reusing convertView, so no holder is kept in a
	 * tag; of the three views found, only the title receives data from the ChatRoom.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView = new HodlerView();
		convertView = inflater.inflate(R.layout.chat_room_item, null);
		mHodlerView.mTitle = (TextView) convertView
				.findViewById(R.id.face_item_title);
		mHodlerView.mName = (TextView) convertView
				.findViewById(R.id.face_item_name);
		mHodlerView.mTime = (TextView) convertView
				.findViewById(R.id.face_item_time);
		ChatRoom mChatRoom = this.getItem(position);
		mHodlerView.mTitle.setText(mChatRoom.getEditable());
		return convertView;
	}

	private class HodlerView {
		TextView mTitle;
		TextView mName;
		TextView mTime;
	}

}
