/*
 * Confirm/cancel dialog built from the download_channel_prompt layout and the provider_dialog
 * style, reporting the choice to a ProviderBinderDialog. OK passes the dialog itself to binderOK
 * and leaves it open, while the cancel button and the back key call binderCannel and close it.
 */
package com.briralor.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.briralor.live.R;

/**
 *	{@link RCProvider}提示对话框
 */
public class DownloadProviderDialog extends Dialog implements android.view.View.OnClickListener {
	private static final String TAG="DownloadProviderDialog";
	private Context mContext;
	
	/**	对话框确定按钮 */
	private Button mButtonOk;
	
	/**	对话框取消按钮 */
	private Button mButtonUnOk;
	
	/**	回调函数声明 */
	ProviderBinderDialog mProviderBinderDialog;

	/**
	 * 构造方法
	 * @param context	上下文
	 * @param providerBinderDialog		回调函数
	 */
	public DownloadProviderDialog(Context context, ProviderBinderDialog providerBinderDialog) {
		super(context, R.style.provider_dialog);
		mContext = context;
		mProviderBinderDialog = providerBinderDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before the buttons are looked up; initLayout depends on this
		// order, because findViewById returns null until the layout is in place.
		setContentView(R.layout.download_channel_prompt);
		super.onCreate(savedInstanceState);
		initLayout();
		bindWidgetListener();
	}
	
	/**
	 *	初始化窗体控件 
	 */
	public void initLayout() {
		mButtonOk = (Button) findViewById(R.id.ok);
		mButtonUnOk = (Button) findViewById(R.id.unok);
	}
	
	/**
	 *	窗体控件绑定事件 
	 */
	private void bindWidgetListener() {
		mButtonOk.setOnClickListener(this);
		mButtonUnOk.setOnClickListener(this);
	}
	
	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void onBackPressed() {
		// super cancels the dialog first, when it is cancelable, and then the callback is told.
		super.onBackPressed();
		if (mProviderBinderDialog != null) {
			mProviderBinderDialog.binderCannel();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			if (mProviderBinderDialog != null) {
				// The dialog is not dismissed here; the callback receives it and decides when to
				// close it.
				mProviderBinderDialog.binderOK(this);
			}
			break;
		case R.id.unok:
			if (mProviderBinderDialog != null) {
				mProviderBinderDialog.binderCannel();
			}
			dismiss();
			break;
		}
	}
	

	/**
	 *  回调函数接口
	 * 
	 */
	public interface ProviderBinderDialog  {
		/**
		 * 确定显示连接，重写此处函数实现确定需要的操作
		 * @param providerDialog 窗体对象
		 */
		public void binderOK(DownloadProviderDialog providerDialog);

		/**
		 * 取消现实界面，重写此方法实现功能操作
		 */
		public void binderCannel();
	}

}
