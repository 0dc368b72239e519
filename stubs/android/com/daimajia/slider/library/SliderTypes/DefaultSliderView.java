/*
 * Stand-in for the image slider library, whose served build needs support libraries that are not
 * served: the slides are images in the platform ViewFlipper, loaded with Universal Image Loader.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class DefaultSliderView {
	private final ImageView imageView;
	private String url;

	public DefaultSliderView(Context context) {
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	}

	public DefaultSliderView image(String url) {
		this.url = url;
		return this;
	}

	public View getView() {
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
