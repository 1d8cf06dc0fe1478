/*
 * Shows a class code full screen, both as a QR image and as text, and closes on any tap of the
 * layout. The QR payload is the code with a fixed scheme prefix, Base64-encoded, drawn into a file
 * whose path comes from the intent.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.utils.QRCodeUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.widget.AutoFitTextView;

public class FullScreenQRCodeActivity extends BaseActivity {
	private RelativeLayout layout;
	private ImageView iv;
	private AutoFitTextView tv;
	private String mFilePath;
	private String mCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rwui_activity_full_screen_qr_code);
	}
	@Override
	protected void findView() {
		layout=(RelativeLayout) findViewById(R.id.layout);
		iv=(ImageView) findViewById(R.id.iv);
		tv=(AutoFitTextView) findViewById(R.id.tv);
	}
	@Override
	protected void setListener() {
		layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FullScreenQRCodeActivity.this.finish();
			}
		});
	}
	@Override
	protected void initData() {
		mFilePath=getIntent().getStringExtra("FilePath");
		mCode=getIntent().getStringExtra("Code");
		
		DisplayMetrics dm=getResources().getDisplayMetrics();
		int iw=dm.widthPixels;
		// Makes the image view a square as wide as the screen, for example 1080 by 1080 pixels on
		// a 1080-pixel-wide display.
		RelativeLayout.LayoutParams mp= new RelativeLayout.LayoutParams(iw, iw);
		iv.setLayoutParams(mp);

		String qrcode="JY_CLASS_CODE://"+mCode;
		// The QR image encodes this Base64 text, not the raw prefixed code, so a reader must
		// decode it before parsing.
		qrcode=Base64.encodeToString(qrcode.getBytes(), Base64.DEFAULT);
		// The image is only loaded when the 300 by 300 QR file was written; if that fails, the
		// view is left as it was, while the code text below is still set.
		if(QRCodeUtil.createQRImage(qrcode,300, 300, null,mFilePath)){
			Utils.showImage(mFilePath, R.mipmap.home_bg_default, R.mipmap.home_bg_default, iv);
		}
		
		tv.setCode(mCode);
		

	}

}
