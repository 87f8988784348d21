/*
 * Builds one tab indicator by inflating main_tab_view into this horizontal LinearLayout and
 * filling its label and icon from the constructor arguments; each draw pass then picks the label's
 * shadow from the pressed and selected state.
 */
package com.calrinex.newwifiplug.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrinex.newwifiplug.R;

public class TabView extends LinearLayout {

	private TextView tv;
	private ImageView iv;
	private LayoutInflater inflater;
	private LinearLayout innerView;

	public TabView(Context ctx, String tabName, int ImageResourse) {
		super(ctx);
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		innerView = (LinearLayout) inflater
				.inflate(R.layout.main_tab_view, null);
		tv = (TextView) innerView.findViewById(R.id.tab_label);
		tv.setText(tabName);
		addView(innerView);
		iv = (ImageView) innerView.findViewById(R.id.tab_icon);
		iv.setImageResource(ImageResourse);
		setOrientation(LinearLayout.HORIZONTAL);
		innerView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// A LinearLayout skips onDraw by default, so clearing this flag is what lets the shadow
		// update below run.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Pressed is tested first, so a pressed tab gets the plain shadow even when selected; only
		// an unpressed selected tab gets the second color.
		if (isPressed()) {
			tv.setShadowLayer(4, 0, 0, 0x7f000000);
		} else if (isSelected()) {
			tv.setShadowLayer(4, 0, 0, 0x7fcc3300);
		} else {
			tv.setShadowLayer(4, 0, 0, 0x7f000000);
		}
	}

}
