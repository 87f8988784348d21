/*
 * Base activity that makes each subclass supply its own initView.
 */
package com.calrinex.newwifiplug;

import android.app.Activity;

public abstract class ReviewUIActivity extends Activity {
	
	//初始化
	public abstract void initView();
}
