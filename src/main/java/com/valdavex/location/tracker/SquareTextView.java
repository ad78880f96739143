/*
 * Text view that measures as a square of its larger side and shifts its drawing by half the added
 * space so the content is centred.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public final class SquareTextView extends TextView {
    private int offsetY = 0;
    private int offsetX = 0;

    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.translate((float)(this.offsetX / 2), (float)(this.offsetY / 2));
        super.draw(canvas);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int size = Math.max(width, height);
        if(width > height) {
            // For example, 40 by 24 gives a 40 by 40 view with offsetY 16, drawn 8 lower; integer
            // halving rounds odd offsets down.
            this.offsetY = width - height;
            this.offsetX = 0;
        } else {
            this.offsetY = 0;
            this.offsetX = height - width;
        }

        this.setMeasuredDimension(size, size);
    }
}
