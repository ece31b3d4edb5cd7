/*
 * Builds and shows the app's standard AlertDialogs and checks connectivity, all against the one
 * Context given to the constructor. Each dialog method makes a fresh builder, shows it at once and
 * returns nothing. Two-button dialogs report the choice through BinderDialog: binderOK for the
 * positive button and binderCannel for the negative one. Canceling with the back key or an outside
 * tap runs neither callback, except in ProvidateAlertDialog, whose back handler calls
 * binderCannel.
 */
package com.briralor.live.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.Toast;

import com.briralor.live.R;

/**
 * 处理 窗口显示类
 * 
 */
public class DialogUtil {
	/** 设备上下文 */
	private Context mContext;

	/**
	 * The stored Context backs every builder, string lookup and service call in this class, so it
	 * must stay valid while its dialogs are showing.
	 */
	public DialogUtil(Context cxt) {
		this.mContext = cxt;
	}

	/**
	 * 系统自身Dialog 两个按钮的Dialog对象的创建及显示
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param draw
	 *            图标
	 * @param mBinderDialog
	 *            回调函数接口
	 */
	public void dialog(String title, String message, int draw,
			final BinderDialog mBinderDialog) {
		// mBinderDialog is not checked here, so a null callback only fails when a button is
		// clicked, not when the dialog is built.
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setIcon(draw)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.diglog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderOK();
								dialog.dismiss();
							}
						})
				.setNegativeButton(mContext.getString(R.string.diglog_unOk),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderCannel();
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 系统自身Dialog 两个按钮的Dialog对象的创建及显示;点击的时候相应事件 中不为dialog赋值
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param draw
	 *            图标
	 * @param mBinderDialog
	 *            回调函数接口
	 */
	public void dialogProvidate(String title, String message, int draw,
			final BinderDialog mBinderDialog) {
		// Same as the four-argument dialog, except that setCanceledOnTouchOutside(false) is
		// applied to the AlertDialog returned by show(), so an outside tap no longer closes it;
		// the back key still cancels it without either callback.
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setIcon(draw)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.diglog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderOK();
								dialog.dismiss();
							}
						})
				.setNegativeButton(mContext.getString(R.string.diglog_unOk),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderCannel();
								dialog.dismiss();
							}
						}).show()
				.setCanceledOnTouchOutside(
						false);
	}

	/**
	 * 系统自身Dialog 两个按钮的Dialog对象的创建及显示(无标题)
	 * 
	 * @param message
	 *            内容
	 * @param mBinderDialog
	 *            回调函数接口
	 */
	public void dialog(String message, final BinderDialog mBinderDialog) {
		// Untitled variant with no icon; its buttons use the app_yes and app_no strings rather
		// than diglog_ok and diglog_unOk.
		new AlertDialog.Builder(mContext)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.app_yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderOK();
								dialog.dismiss();
							}
						})
				.setNegativeButton(mContext.getString(R.string.app_no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderCannel();
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 单个按钮
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param draw
	 *            图标
	 * @param mBinderDialog
	 *            回调函数接口
	 */
	public void dialogAlert(String title, String message, int draw,
			final BinderDialog mBinderDialog) {
		// Single positive button, so binderCannel is never called from this dialog; a back-key
		// cancel closes it with no callback at all.
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setIcon(draw)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.diglog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mBinderDialog.binderOK();
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 单按钮对话框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 */
	public void dialog(String title, String message) {
		// The only button just dismisses, so no caller code runs.
		new AlertDialog.Builder(mContext)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(mContext.getString(R.string.diglog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 重写的窗口关闭窗口
	 */
	public void onBackPressed() {
		// Quit finishes the Activity behind mContext, so this method needs mContext to be an
		// Activity or the cast in the handler throws.
		new AlertDialog.Builder(mContext)
				.setTitle(
						mContext.getResources().getString(R.string.quit_app))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(
						mContext.getResources().getString(R.string.ok_quit_app))
				.setPositiveButton(
						mContext.getResources().getString(R.string.quit),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Thread.interrupted() both tests and clears the current thread's
								// interrupt flag: if the flag was clear it is then set, if it was
								// already set it ends up cleared.
								Thread mThread = Thread.currentThread();
								if (mThread != null
										&& !Thread.interrupted()) {
									mThread.interrupt();
								}
								((Activity) mContext).finish();
								System.gc();
							}
						})
				.setNegativeButton(
						mContext.getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * 网络判断
	 * 
	 * @return true 为网络畅通
	 */
	public boolean isNetworkAvailable() {
		// Returns true as soon as any entry from getAllNetworkInfo is connected; null entries are
		// skipped, and with no ConnectivityManager or no connected entry the result stays false.
		boolean flag = false;
		NetworkInfo[] networkInfos;
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			networkInfos = connectivity.getAllNetworkInfo();
			for (NetworkInfo mNetworkInfo : networkInfos) {
				if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	/**
	 * 网络错误时的对话框
	 */
	public void network() {
		// Network error prompt: the positive button opens a system settings screen, the negative
		// one only dismisses.
		new AlertDialog.Builder(mContext)
				.setTitle(
						mContext.getResources().getString(
								R.string.network_error))
				.setIcon(R.drawable.error)
				.setMessage(
						mContext.getResources()
								.getString(R.string.newwork_is_ok))
				.setPositiveButton(
						mContext.getResources()
								.getString(R.string.diglog_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// SDK_INT 11 and above opens the general settings screen, 10 and
								// below the wireless settings screen.
								if (Build.VERSION.SDK_INT > 10) {
									// 3.0以上的
									mContext.startActivity(new Intent(
											android.provider.Settings.ACTION_SETTINGS));
								} else {// 3.0 以下的
									mContext.startActivity(new Intent(
											android.provider.Settings.ACTION_WIRELESS_SETTINGS));
								}
							}
						})
				.setNegativeButton(mContext.getString(R.string.diglog_unOk),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Toast的显示
	 * 
	 * @param msg
	 *            需要显示的内容
	 */
	void show(String msg) {
		Toast.makeText(mContext, msg, 3000).show();
	}

	/**
	 * 回调函数接口
	 * 
	 */
	public interface BinderDialog {
		public void binderOK();

		/**
		 * Called from the negative button handlers and from ProvidateAlertDialog's back handler.
		 */
		public void binderCannel();
	}

	/**
	 * 回调函数接口
	 *  此接口扩展能处理“返回键”
	 */
	public interface providerBinderDialog extends BinderDialog {
		public void binderBack();
	}
	
	/**
	 * AlertDialog whose back key, after the normal cancel, also calls binderCannel on the callback
	 * stored by its builder.
	 */
	class ProvidateAlertDialog extends AlertDialog{
		/**
		 * Set only through the ProvidateBuilder constructor; while null, back presses run no
		 * callback.
		 */
		BinderDialog mBinderDialog;
		
		public ProvidateAlertDialog(Context context) {
			super(context);

		}
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			if(mBinderDialog!=null){
				mBinderDialog.binderCannel();
			}
		}
		
		/**
		 * Non-static inner class, so creating one needs an enclosing ProvidateAlertDialog, and its
		 * constructor writes the callback into that dialog's field.
		 */
		public class ProvidateBuilder extends AlertDialog.Builder{

			public ProvidateBuilder(Context context, BinderDialog binderDialog) {
				super(context);
				mBinderDialog=binderDialog;
			}
			@Override
			public AlertDialog.Builder setPositiveButton(CharSequence text,
					final android.content.DialogInterface.OnClickListener listener) {
				// Wraps the caller's listener so binderOK runs first and the listener second; a
				// null listener is allowed, but mBinderDialog must be non-null when the button is
				// clicked.
				return super.setPositiveButton(text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBinderDialog.binderOK();
						if (listener != null) listener.onClick(dialog, which);
					}
				});
			}
			@Override
			public AlertDialog.Builder setNegativeButton(CharSequence text,
					final android.content.DialogInterface.OnClickListener listener) {
				// Mirrors the positive wrapper: binderCannel runs first, then the optional
				// listener.
				return super.setNegativeButton(text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBinderDialog.binderCannel();
						if (listener != null) listener.onClick(dialog, which);
					}
				});
			}
		}
	}
}
