/*
 * Renders text inside a tinted speech bubble into a bitmap. The constructor inflates the bubble
 * layout once and installs a BubbleDrawable as its background. makeIcon then reuses those same
 * views on every call: it sets the colour and text, measures, lays out and draws into a fresh
 * bitmap.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.maps.android.ui.RotationLayout;
import com.valdavex.locationshare.R;

public final class IconBubble {
    public final Context context;
    private BubbleDrawable bubbleDrawable;
    public ViewGroup container;
    public TextView textView;
    public RotationLayout rotationLayout;
    public View contentView;
    public int rotation;
    private float anchorU = 0.5F;
    private float anchorV = 1.0F;

    public IconBubble(Context context) {
        this.context = context;
        this.bubbleDrawable = new BubbleDrawable(this.context.getResources());
        this.container = (ViewGroup)LayoutInflater.from(this.context).inflate(R.layout.amu_text_bubble, (ViewGroup)null);
        this.rotationLayout = (RotationLayout)this.container.getChildAt(0);
        this.textView = (TextView)this.rotationLayout.findViewById(R.id.amu_text);
        this.contentView = this.textView;
        // -1 has all bits set, which is opaque white, the same as the drawable's default.
        this.bubbleDrawable.color = -1;
        this.setBackground(this.bubbleDrawable);
        this.setTextAppearance(this.context, R.style.amu_Bubble_TextAppearance_Dark);
    }

    public final void setTextAppearance(Context context, int resId) {
        if(this.textView != null) {
            this.textView.setTextAppearance(context, resId);
        }

    }

    public final void setBackground(Drawable background) {
        this.container.setBackgroundDrawable(background);
        if(background != null) {
            Rect padding = new Rect();
            // The background's padding becomes the container's padding, so the text stays inside
            // the bubble's content area; for BubbleDrawable that padding comes from its mask.
            background.getPadding(padding);
            this.container.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        } else {
            this.container.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * Draws the bubble with the text on the colour into a new bitmap of its measured size (at
     * least 1 by 1).
     */
    public final Bitmap makeIcon(CharSequence text, int color) {
        this.bubbleDrawable.color = color;
        this.textView.setText(text);
        // UNSPECIFIED lets the container take its natural size for the current text.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        this.container.measure(spec, spec);
        int width = this.container.getMeasuredWidth();
        int height = this.container.getMeasuredHeight();
        // Layout must run before draw so the children have positions.
        this.container.layout(0, 0, width, height);
        // Guarding against 0 avoids the IllegalArgumentException that createBitmap throws for an
        // empty width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        this.container.draw(new Canvas(bitmap));
        return bitmap;
    }
}
