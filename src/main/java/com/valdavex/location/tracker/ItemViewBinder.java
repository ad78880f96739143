/*
 * Binds a tracked device's avatar. It shows the photo when one exists, or else a coloured shape
 * with the name's initial, and hides whichever view is not used.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdavex.locationshare.R;

public final class ItemViewBinder {

	public static void bind(final Context context, final ImageView photoImageView, final TextView initialsTextView, final TrackedDevice item) {

		if (item.photo != null) {

			// mutate() gives this view its own drawable state, so replacing the bitmap layer does
			// not leak into other views that share the same background resource.
			final LayerDrawable background = (LayerDrawable) photoImageView.getBackground().mutate();

			background.setDrawableByLayerId(R.id.layer_bitmap, new BitmapDrawable(context.getResources(), item.photo));
			photoImageView.setVisibility(View.VISIBLE);
			initialsTextView.setVisibility(View.GONE);
		} else {
			final LayerDrawable background = (LayerDrawable) initialsTextView.getBackground().mutate();
			// Requires the layer with id layer_text to be a GradientDrawable, or the cast throws.
			// The background is mutated first for the same isolation reason as in the photo
			// branch.
			final GradientDrawable shape = (GradientDrawable) background.findDrawableByLayerId(R.id.layer_text);

			// color is passed as the fill colour, so it is read as an ARGB int.
			shape.setColor(item.color);

			initialsTextView.setText(item.getParsedName().initial);
			initialsTextView.setVisibility(View.VISIBLE);
			photoImageView.setVisibility(View.GONE);
		}
	}
}
