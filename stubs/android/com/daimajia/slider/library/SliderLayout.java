/*
 * Stand-in for the image slider library, whose served build needs support libraries that are not
 * served: the slides are images in the platform ViewFlipper, loaded with Universal Image Loader.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

public class SliderLayout extends ViewFlipper {

	/**
	 * Holds only two of the library's transformers, each a platform slide or fade animation.
	 */
	public enum Transformer {
		Default(android.R.anim.slide_in_left, android.R.anim.slide_out_right),
		Fade(android.R.anim.fade_in, android.R.anim.fade_out);

		final int inAnimation;
		final int outAnimation;

		Transformer(int inAnimation, int outAnimation) {
			this.inAnimation = inAnimation;
			this.outAnimation = outAnimation;
		}
	}

	public enum PresetIndicators {
		Center_Bottom
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addSlider(DefaultSliderView slider) {
		addView(slider.getView());
	}

	public void setPresetTransformer(Transformer transformer) {
		setInAnimation(getContext(), transformer.inAnimation);
		setOutAnimation(getContext(), transformer.outAnimation);
	}

	/** The stand-in draws no page indicator. */
	public void setPresetIndicator(PresetIndicators indicator) {
	}

	/** The stand-in's slides carry no description to animate. */
	public void setCustomAnimation(DescriptionAnimation animation) {
	}

	public void setDuration(long period) {
		setFlipInterval((int) period);
		startFlipping();
	}
}
