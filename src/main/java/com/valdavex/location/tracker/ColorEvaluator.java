/*
 * Animator evaluator that blends two packed ARGB colours. It decodes each colour channel from sRGB
 * to linear light with a 2.2 gamma, interpolates there, and re-encodes the result, while alpha is
 * interpolated directly without gamma.
 */
package com.valdavex.location.tracker;

import android.animation.TypeEvaluator;

public final class ColorEvaluator implements TypeEvaluator {

	/**
	 * Holds no state, so one shared instance can serve every animator.
	 */
	private static final ColorEvaluator instance = new ColorEvaluator();

	public static ColorEvaluator getInstance() {
		return instance;
	}

	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue) {

		// Both values must be boxed Integers, or the cast throws ClassCastException.
		int startInt = (Integer) startValue;
		float startA = ((startInt >> 24) & 0xff) / 255.0f;
		float startR = (float) Math.pow(((startInt >> 16) & 0xff) / 255.0f, 2.2);
		float startG = (float) Math.pow(((startInt >>  8) & 0xff) / 255.0f, 2.2);
		float startB = (float) Math.pow(((startInt >>  0) & 0xff) / 255.0f, 2.2);

		int endInt = (Integer) endValue;
		float endA = ((endInt >> 24) & 0xff) / 255.0f;
		float endR = (float) Math.pow(((endInt >> 16) & 0xff) / 255.0f, 2.2);
		float endG = (float) Math.pow(((endInt >>  8) & 0xff) / 255.0f, 2.2);
		float endB = (float) Math.pow(((endInt >>  0) & 0xff) / 255.0f, 2.2);

		// interpolate in linear space
		float a = startA + fraction * (endA - startA);
		float r = startR + fraction * (endR - startR);
		float g = startG + fraction * (endG - startG);
		float b = startB + fraction * (endB - startB);

		// convert back to sRGB in the [0..255] range
		a = a * 255.0f;
		r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
		g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
		b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

		// Example: halfway between opaque black and opaque white gives 0.5 per channel in linear
		// space, and 0.5^(1/2.2)*255 ≈ 186, so the result is 0xFFBABABA rather than a naive
		// midpoint of 0x80 per channel.
		return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
	}
}
