/*
 * Easing curve made of two square-root halves, steep at both ends and slowest near t = 0.5; e.g.
 * 0.125 maps to 0.25.
 */
package com.mivinia.call.net;

import android.view.animation.Interpolator;

public class HesitateInterpolator implements Interpolator {

	private static double POW = 0.5;

	@Override
	public float getInterpolation(float t) {
		if (t < 0.5f)
			return (float) (0.5f * Math.pow(t*2f, POW));
		else {

			return (float) (1f - 0.5f * (Math.pow((1f - t)*2f, POW)));
		}
	}

}
