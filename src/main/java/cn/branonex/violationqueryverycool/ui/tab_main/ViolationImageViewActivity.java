/*
 * Full-screen viewer that loads the image at the URL passed in the launching intent's "image_url"
 * extra into a PhotoView, which the user can pinch to zoom.
 */
package cn.branonex.violationqueryverycool.ui.tab_main;

import android.os.Bundle;

import cn.branonex.violationqueryverycool.ui.NoStatusBarActivity;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.github.chrisbanes.photoview.PhotoView;

public class ViolationImageViewActivity extends NoStatusBarActivity {

	private PhotoView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String url = getIntent().getStringExtra("image_url");
		
		photoView = new PhotoView(this);
		ImageLoader.displayImage(this, new ImageRequest.Builder().url(url)
				.into(photoView).build());
		// Opaque light grey (ARGB) fills any area the image does not cover.
		photoView.setBackgroundColor(0xffdddddd);
		// Lets the user zoom in to ten times the image's fitted size.
		photoView.setMaximumScale(10);
		setContentView(photoView);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

}
