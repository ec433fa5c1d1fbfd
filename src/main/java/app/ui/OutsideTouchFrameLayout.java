/*
 * Content frame that closes its WindowDelegate's panel 0 when a press starts outside its bounds.
 * It also lets that delegate handle key events before normal dispatch.
 */
package app.ui;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

/**
 * Layout used to detect touch outside bounds of
 * container widget.
 */

public final class OutsideTouchFrameLayout extends ContentFrameLayout {
	public final WindowDelegate controller;
	
	public OutsideTouchFrameLayout(WindowDelegate controller, ContextThemeWrapper context) {
		super(context, null);
		this.controller = controller;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {			
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			
			int margin = 5;
			// Coordinates are relative to this view and truncated to int. With a width of 100, an
			// x of 106 closes the panel. An x of 105 does not, and neither does -5.9, which
			// truncates to -5.
			if (x < -margin || y < -margin || x > getWidth() + margin || y > getHeight() + margin) {
				controller.closePanel(controller.getPanel(0), true);
				return true;
			}
		}
		
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public void setBackgroundResource(int id) {
		setBackgroundDrawable(AppCompatResources.getDrawable(getContext(), id));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if (controller.dispatchKeyEvent(event)) {
			return true;
		}
		
		return super.dispatchKeyEvent(event);
	}
}
