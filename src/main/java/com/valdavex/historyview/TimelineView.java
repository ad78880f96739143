/*
 * A horizontally scrollable timeline widget that draws one circle per timestamp along a line. The
 * circle nearest the current position grows, the selected date is shown above the line, and local
 * noon and midnight boundaries between dates are marked with sun and moon icons. The fractional
 * currentPosition drives all drawing, and selectedIndex is its rounding. Drags, flings and
 * snap-back animations move currentPosition, and notifySelectionChanged reports each new rounded
 * index to the listener. onSizeChanged must run before drawing so the layout coordinates exist,
 * and setDates must run before setIndex.
 */
package com.valdavex.historyview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Scroller;

import com.valdavex.locationshare.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimelineView extends View {

    private final Interpolator interpolator;
    private final GestureDetectorCompat gestureDetector;
    /**
     * Pixel offsets of local-noon boundaries, measured from the centre of item 0; each is drawn
     * with the sun icon.
     */
    private final List<Integer> majorMarks = new ArrayList<Integer>();
    /**
     * Pixel offsets of local-midnight boundaries in the same coordinates; each is drawn with the
     * moon icon.
     */
    private final List<Integer> minorMarks = new ArrayList<Integer>();
    /**
     * Works in pixels: scroller x equals currentPosition times itemSpacing.
     */
    public final Scroller scroller;
    public int itemSpacing;
    /**
     * Fractional item index under the horizontal centre; drags clamp it to 0..count-1.
     */
    public float currentPosition;
    private List<Long> dates;
    private OnDateSelectedListener listener;
    private int viewWidth;
    private int viewHeight;
    private int dateTextY;
    private int lineY;
    private int iconY;
    private int minRadius;
    private int maxRadius;
    private int selectedIndex;
    private float strokeWidth;
    private int padding;
    private int centerX;
    private int centerY;
    /**
     * Number of item spacings from the centre to the view edge, set in onSizeChanged; it limits
     * which circles are drawn.
     */
    private float visibleRange;
    private int backgroundColor;
    private int pointColor;
    private float textSize;
    private int textColor;
    private final Paint backgroundPaint = new Paint();
    private final Paint circleStrokePaint = new Paint();
    private final Paint circleFillPaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint dateTextPaint = new Paint();
    private final Paint noDataPaint = new Paint();
    private final Rect visibleBounds = new Rect();
    /**
     * Taken once for the instant of construction and then added to every date, so all day
     * boundaries use this single offset.
     */
    private int timeZoneOffset;
    private Drawable sunIcon;
    private Drawable moonIcon;
    private SimpleDateFormat dateFormat;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        // Default values (dp):
        textSize = 13 * density;
        // ARGB values, so these are opaque black and white.
        backgroundColor = 0xff000000;
        textColor = 0xffffffff;
        pointColor = 0xffffffff;
        itemSpacing = (int) (30 * density);
        minRadius = (int) (5 * density);
        maxRadius = (int) (10 * density);
        strokeWidth = 2 * density;
        padding = (int) (4 * density);

        // Custom values (px):
        TypedArray custom = context.obtainStyledAttributes(attrs, R.styleable.TimelineView);
        // Attributes that are absent keep the density-scaled defaults above.
        textSize = custom.getDimension(R.styleable.TimelineView_textSize, textSize);
        backgroundColor = custom.getColor(R.styleable.TimelineView_backgroundColor, backgroundColor);
        pointColor = custom.getColor(R.styleable.TimelineView_pointColor, pointColor);
        textColor = custom.getColor(R.styleable.TimelineView_textColor, textColor);
        custom.recycle();

        // Configure paints:
        backgroundPaint.setColor(backgroundColor);

        noDataPaint.setColor(textColor);
        noDataPaint.setTextSize(textSize);
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setAntiAlias(true);
        noDataPaint.setFakeBoldText(true);

        circleStrokePaint.setStyle(Paint.Style.STROKE);
        circleStrokePaint.setStrokeWidth(strokeWidth);
        circleStrokePaint.setAntiAlias(true);
        circleStrokePaint.setColor(pointColor);

        circleFillPaint.setStyle(Paint.Style.FILL);
        circleFillPaint.setAntiAlias(true);
        circleFillPaint.setColor(backgroundColor);

        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setColor(pointColor);

        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setFakeBoldText(true);
        dateTextPaint.setTextAlign(Paint.Align.CENTER);
        dateTextPaint.setTextSize(textSize);
        dateTextPaint.setColor(pointColor);

        sunIcon = loadDrawable(context, R.drawable.ic_wb_sunny_white_18dp);
        // MULTIPLY tints the white icons with pointColor, and alpha 150 dims them against the
        // points.
        sunIcon.setColorFilter(pointColor, PorterDuff.Mode.MULTIPLY);
        sunIcon.setAlpha(150);

        moonIcon = loadDrawable(context, R.drawable.ic_brightness_3_white_18dp);
        moonIcon.setColorFilter(pointColor, PorterDuff.Mode.MULTIPLY);
        moonIcon.setAlpha(150);

        // Configure interpolator:
        interpolator =
                (Build.VERSION.SDK_INT >= 21) ?
                        new PathInterpolator(0.2f, 0.1f, 0.65f, 0.95f) :
                        PathInterpolatorCompat.create(0.2f, 0.1f, 0.65f, 0.95f);

        // Create date format:
        Configuration config = context.getResources().getConfiguration();
        // On API 24 and later, the first locale of the configuration's list is used.
        Locale locale =
                (Build.VERSION.SDK_INT >= 24) ?
                        config.getLocales().get(0) :
                        //noinspection deprecation
                        config.locale;
        dateFormat = new SimpleDateFormat("MMM d, h:mm a", locale);
        timeZoneOffset = TimeZone.getDefault().getOffset(new Date().getTime());

        // Create GestureDetector:
        gestureDetector = new GestureDetectorCompat(context, new GestureListener());

        // The accelerate-decelerate curve shapes the startScroll snap-back started on finger up.
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator(), false);
        // The touch listener sees each event before onTouchEvent; because it returns false, the
        // gesture detector still receives everything.
        setOnTouchListener(new TouchListener());
    }

    private static Drawable loadDrawable(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getResources().getDrawable(resId, context.getTheme());
        } else {
            //noinspection deprecation
            return context.getResources().getDrawable(resId);
        }
    }

    /**
     * Rounds currentPosition and calls the listener only when the rounded index changes. For
     * example, a move from 2.4 to 2.6 reports dates.get(3) with index 3, while a move from 2.1 to
     * 2.4 reports nothing.
     */
    private void notifySelectionChanged() {
        int lastValue = selectedIndex;
        selectedIndex = Math.round(currentPosition);
        if (selectedIndex != lastValue && listener != null) {
            listener.onDateSelected(dates.get(selectedIndex), selectedIndex);
        }
    }

    /**
     * Centres the drawable at its intrinsic size on (x, y); the bounds are reset on every call
     * because the same icon is drawn at many places.
     */
    private static void drawCenteredDrawable(Drawable drawable, Canvas canvas, int x, int y) {
        int x0 = x - drawable.getIntrinsicWidth() / 2;
        int y0 = y - drawable.getIntrinsicHeight() / 2;
        drawable.setBounds(x0, y0, x0 + drawable.getIntrinsicWidth(), y0 + drawable.getIntrinsicHeight());
        drawable.draw(canvas);
    }

    private int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    /**
     * Requires setDates to have run, because it reads dates.size().
     */
    @SuppressLint("DefaultLocale")
    public final void checkIndex(int index) {
        if (index < 0 || index >= dates.size()) {
            throw new IndexOutOfBoundsException(String.format("Cannot set index %d", index));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills only the rectangle captured in onSizeChanged.
        canvas.drawRect(visibleBounds, backgroundPaint);
        if (getItemCount() == 0) {
            String text = getResources().getString(R.string.no_data);
            canvas.drawText(text, centerX, centerY, noDataPaint);
        } else {
            // Draw line:
            canvas.drawLine(0, lineY, viewWidth, lineY, circleStrokePaint);
            // Draw text:
            long date = dates.get(selectedIndex);
            // Shows the rounded selection's date, so the text changes at the half-way point
            // between two items.
            canvas.drawText(dateFormat.format(date), centerX, dateTextY, dateTextPaint);
            // Draw circles:
            int startPosition = Math.max(Math.round(currentPosition - visibleRange), 0);
            int endPosition = Math.min(Math.round(currentPosition + visibleRange), getItemCount() - 1);
            for (int i = startPosition; i <= endPosition; i++) {
                int cx = centerX + (int) ((i - currentPosition) * itemSpacing);
                int cy = lineY;
                int radius = minRadius;
                // A circle at distance 0 gets maxRadius, and one at distance 1 or more keeps
                // minRadius. In between, the path interpolator eases the growth, so at 0.5 the
                // radius is minRadius plus interpolation(0.5) times the difference.
                float fraction = Math.abs((i) - currentPosition);
                if (fraction < 1) {
                    radius += interpolator.getInterpolation(1 - fraction) * (maxRadius - minRadius);
                }
                canvas.drawCircle(cx, cy, radius, circleFillPaint);
                canvas.drawCircle(cx, cy, radius, circleStrokePaint);
                if (i == selectedIndex) {
                    // Only the selected item gets the inner filled dot, inset by the stroke width.
                    canvas.drawCircle(cx, cy, radius - strokeWidth, selectedPaint);
                }
            }
            // Converts the drawn index range into mark coordinates, which are pixels from item 0.
            // The range is widened by one spacing so that icons lying between the last drawn item
            // and the edge stay visible.
            int visibleLeftEdge = (startPosition - 1) * itemSpacing;
            int visibleRightEdge = (endPosition + 1) * itemSpacing;
            for (int i = 0; i < majorMarks.size(); i++) {
                int x = majorMarks.get(i);
                if (x < visibleLeftEdge || x > visibleRightEdge) {
                    continue;
                }
                // Shifts mark coordinates so that currentPosition lands on centerX.
                drawCenteredDrawable(sunIcon, canvas, x + centerX - (int) (currentPosition * itemSpacing), iconY);
            }
            for (int i = 0; i < minorMarks.size(); i++) {
                int x = minorMarks.get(i);
                if (x < visibleLeftEdge || x > visibleRightEdge) {
                    continue;
                }
                drawCenteredDrawable(moonIcon, canvas, x + centerX - (int) (currentPosition * itemSpacing), iconY);
            }
            // Advances any running fling or snap one frame, maps the scroller's pixels back to a
            // position, and posts another frame until the scroller finishes.
            if (!scroller.isFinished()) {
                scroller.computeScrollOffset();
                currentPosition = scroller.getCurrX() * 1.0f / itemSpacing;
                notifySelectionChanged();
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        viewWidth = width;
        viewHeight = height;
        getLocalVisibleRect(visibleBounds);

        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // The content stack is the text height, one full circle diameter including the stroke, and
        // the padding, centred vertically. At density 3 that is 39 + 2*(6+30) + 12 = 123 px.
        int contentHeight = (int) (dateTextPaint.getTextSize() + 2 * (strokeWidth + maxRadius) + padding);
        dateTextY = centerY - contentHeight / 2 + (int) dateTextPaint.getTextSize();
        lineY = centerY + contentHeight / 2 - maxRadius - (int) strokeWidth;
        iconY = dateTextY - (int) dateTextPaint.getTextSize() / 2;
        // For example, a width of 1080, minRadius 15, stroke 6 and spacing 90 give (540 - 21) /
        // 90, which is about 5.77 items each side.
        visibleRange = 1f * (centerX - minRadius - strokeWidth) / itemSpacing;

        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events not consumed by the gesture detector fall through to the default View handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * Stores the caller's list as given and selects its last entry. Mark placement walks the list
     * in order and treats the first and last entries as bounds, so the dates are expected in
     * ascending order. With an empty list the index becomes -1 and onDraw shows the no-data text.
     */
    public void setDates(List<Long> dates) {
        this.dates = dates;
        selectedIndex = dates.size() - 1;
        currentPosition = selectedIndex;

        majorMarks.clear();
        minorMarks.clear();

        if (getItemCount() == 0) {
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }

        // Shifted to local time so that the modulo tests find local midnight and noon.
        long start = this.dates.get(0) + timeZoneOffset;

        // A first date lying exactly on a boundary gets its mark at x = 0.
        if (start % (24 * 60 * 60 * 1000) == 0) {
            minorMarks.add(0);
        } else if (start % (24 * 60 * 60 * 1000) == 12 * 60 * 60 * 1000) {
            majorMarks.add(0);
        }
        // Rounds down to the previous 12-hour boundary. Here `major` tells whether that floor is
        // noon, and the loop flips it before each new boundary.
        start -= start % (12 * 60 * 60 * 1000);
        boolean major = (start % (24 * 60 * 60 * 1000) == 12 * 60 * 60 * 1000);

        long end = this.dates.get(this.dates.size() - 1) + timeZoneOffset;
        int i = 0;
        // Each pass steps one boundary ahead and finds the first date at or after it, stopping
        // once no date remains. Because the floor is at most dates[0] and dates[0] is under 12
        // hours past it, the first boundary already exceeds dates[0], so i is at least 1 and i - 1
        // is valid.
        for (long date = start; date < end; ) {
            date += 12 * 60 * 60 * 1000;
            major = !major;
            while (i < this.dates.size() && this.dates.get(i) + timeZoneOffset < date) {
                i++;
            }
            if (i == this.dates.size()) {
                break;
            }
            long d0 = this.dates.get(i - 1) + timeZoneOffset;
            long d1 = this.dates.get(i) + timeZoneOffset;
            // Linear interpolation between the neighbouring items. For example, with spacing 90,
            // d0 at 10:00, d1 at 14:00, a boundary at 12:00 and i = 3, x = 90 * (0.5 + 2) = 225.
            int x = (int) (itemSpacing * ((1.0f * (date - d0)) / (d1 - d0) + i - 1.0f));
            if (major) {
                majorMarks.add(x);
            } else {
                minorMarks.add(x);
            }
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Jumps straight to the index without animation and without calling the listener.
     */
    public void setIndex(int index) {
        checkIndex(index);
        selectedIndex = index;
        currentPosition = index;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long date, int index);
    }

    final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning true for the down event is what keeps the detector delivering the scroll
            // and fling callbacks that follow.
            return true;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int startX = (int) (currentPosition * itemSpacing);
            int maxX = (getItemCount() - 1) * itemSpacing;
            // Velocity is negated, so a leftward swipe moves forward, and quartered; travel is
            // bounded to 0..maxX. The end is then snapped to the nearest item, so a predicted end
            // of 410 with spacing 90 rounds to item 5 at 450.
            scroller.fling(startX, 0, (int) -velocityX / 4, 0, 0, maxX, 0, 0);
            int pos = Math.round(1f * scroller.getFinalX() / itemSpacing);
            scroller.setFinalX(pos * itemSpacing);
            ViewCompat.postInvalidateOnAnimation(TimelineView.this);
            return true;
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is positive when the finger moves left, which advances the position; the
            // result is then clamped to the first and last items.
            currentPosition += distanceX / itemSpacing;
            currentPosition = Math.max(currentPosition, 0);
            currentPosition = Math.min(currentPosition, getItemCount() - 1);
            notifySelectionChanged();
            ViewCompat.postInvalidateOnAnimation(TimelineView.this);
            return true;
        }
    }

    final class TouchListener implements View.OnTouchListener {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Stopping a running animation on touch-down lets the finger catch and hold the
            // timeline.
            if (event.getAction() == MotionEvent.ACTION_DOWN && !scroller.isFinished()) {
                scroller.abortAnimation();
            }
            // On release, animates back to the rounded selection, at 1000 ms per item of distance,
            // so 2.3 to 2 takes 300 ms. When the release is a fling, the gesture detector runs
            // afterwards and its fling replaces this snap.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (currentPosition != selectedIndex) {
                    int duration = (int) (1000 * Math.abs(currentPosition - selectedIndex));
                    int startX = (int) (currentPosition * itemSpacing);
                    int finalX = selectedIndex * itemSpacing;
                    scroller.startScroll(startX, 0, finalX - startX, 0, duration);
                    ViewCompat.postInvalidateOnAnimation(TimelineView.this);
                }
            }
            // Returning false leaves the events for onTouchEvent and the gesture detector.
            return false;
        }
    }

}
