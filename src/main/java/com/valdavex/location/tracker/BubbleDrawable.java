/*
 * Draws a speech-bubble background by painting a mask shape, tinting it with a settable colour and
 * laying a shadow image on top; IconBubble changes the colour before each icon is rendered.
 */
package com.valdavex.location.tracker;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.valdavex.locationshare.R;

final class BubbleDrawable extends Drawable {
    private final Drawable mask;
    private final Drawable shadow;
    /**
     * Tint for the mask; package-visible so IconBubble can change it directly, without any
     * invalidation, before drawing.
     */
    int color;

    public BubbleDrawable(Resources resources) {
        this.color = Color.WHITE;
        this.mask = resources.getDrawable(R.drawable.amu_bubble_mask);
        this.shadow = resources.getDrawable(R.drawable.amu_bubble_shadow);
    }

    @Override
    public final void draw(Canvas canvas) {
        this.mask.draw(canvas);
        // SRC_IN keeps the alpha already on the canvas and replaces its colour, so the mask's
        // shape takes the tint; the shadow is drawn afterwards so it keeps its own colours.
        canvas.drawColor(this.color, PorterDuff.Mode.SRC_IN);
        this.shadow.draw(canvas);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha and colour filters are not supported, and any caller that sets them gets this
        // exception.
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean getPadding(Rect padding) {
        return this.mask.getPadding(padding);
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // Both layers get the same bounds so the shadow lines up with the mask.
        this.mask.setBounds(left, top, right, bottom);
        this.shadow.setBounds(left, top, right, bottom);
    }

    @Override
    public final void setBounds(Rect bounds) {
        this.mask.setBounds(bounds);
        this.shadow.setBounds(bounds);
    }
}
