/*
 * Darkens the button's background and compound drawables with a color filter while the button is
 * pressed and clears the filter on release, reacting to changes in drawable state.
 */
package com.briralor.live.weiget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 遥控器面板的按键：按下时按键图片（背景和文字旁的图片）变暗，松开后恢复，
 * 不需要为每个按键图片另做按下状态的 selector。
 */
public class CustomButton extends Button {

	/** 按下时图片乘上的颜色 */
	private static final int PRESSED_COLOR = 0xFFAAAAAA;

	private boolean mShowPressed = false;

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		boolean pressed = isPressed();
		// Ignores state changes that do not flip the pressed state, so each press and each release
		// applies the filters only once.
		if (pressed == mShowPressed) {
			return;
		}
		mShowPressed = pressed;
		applyPressed(getBackground(), pressed);
		// getCompoundDrawables gives the left, top, right and bottom drawables. Empty slots are
		// null, and applyPressed skips them.
		for (Drawable d : getCompoundDrawables()) {
			applyPressed(d, pressed);
		}
		invalidate();
	}

	private void applyPressed(Drawable d, boolean pressed) {
		if (d == null) {
			return;
		}
		// 图片可能与其他按键共用，先复制一份再改
		d = d.mutate();
		if (pressed) {
			// MULTIPLY scales each color channel by 0xAA/0xFF, so a channel value of 255 becomes
			// 170.
			d.setColorFilter(PRESSED_COLOR, PorterDuff.Mode.MULTIPLY);
		} else {
			d.clearColorFilter();
		}
	}
}
