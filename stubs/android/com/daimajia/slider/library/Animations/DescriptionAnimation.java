/*
 * Stand-in for the image slider library, whose served build needs support libraries that are not
 * served: the slides are images in the platform ViewFlipper, loaded with Universal Image Loader.
 */
package com.daimajia.slider.library.Animations;

public class DescriptionAnimation {
}
