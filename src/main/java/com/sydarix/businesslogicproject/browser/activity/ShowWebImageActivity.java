package com.sydarix.businesslogicproject.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows one image whose URL comes from the "image" extra. The URL is also shown as the title.
 * Nothing in the app puts that extra or starts this screen; it opens from an explicit intent.
 */
public class ShowWebImageActivity extends Activity {
	private TextView titleView =null;
	private String imageUrl=null;
	private ImageView imageView =null;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		imageUrl=this.getIntent().getStringExtra("image");
		titleView =(TextView)findViewById(R.id.show_textview);
		titleView.setText(imageUrl);
		imageView = (ImageView)findViewById(R.id.show_webimage);
		// Any exception from loader setup or display is only printed, so the page still opens.
		try {
			ImageLoader loader = ImageLoader.getInstance(this, getResources().getString(R.string.cache_dir));
			// R.drawable.default_net_logo is handed to the loader together with the URL.
			loader.displayImage(imageUrl,imageView, 1, R.drawable.default_net_logo);
	 } catch (Exception e) {
		e.printStackTrace();
	}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowWebImageActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowWebImageActivity");
		MobclickAgent.onPause(this);
	}

}
