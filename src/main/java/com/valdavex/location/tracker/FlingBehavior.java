/*
 * Moves an attached view vertically by an offset as the user drags it, then continues with a fling
 * animated frame by frame. onInterceptTouchEvent decides when a vertical drag past the touch slop
 * begins, onTouchEvent turns finger movement into offset changes through dragBy and
 * applyClampedOffset, and on release an OverScroller computes a fling that FlingRunnable applies
 * each animation frame until onFlingFinished. Both touch handlers share the pointer id, last touch
 * y, drag flag and velocity tracker, so state from interception carries into handling. Subclasses
 * enable dragging by returning true from canDrag.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * Behavior that lets the user drag the view vertically and fling it.
 * Dragging is enabled by overriding {@link #canDrag()}.
 *
 * @param <V> the type of the view this behavior is attached to
 */
public abstract class FlingBehavior<V extends View> extends ViewOffsetBehavior<V> {

    /**
     * Id of the pointer that started the gesture; INVALID_POINTER_ID when no drag-eligible touch
     * is in progress, which makes move events be ignored.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Y of the last applied touch point, truncated to int; each move's delta is taken from it.
     */
    private int lastTouchY;
    /**
     * -1 means not read yet; both handlers load the scaled touch slop lazily on the first event,
     * using the parent's context.
     */
    private int touchSlop = -1;
    /**
     * Obtained on a drag-eligible down, fed the following events, and recycled and nulled on up or
     * cancel.
     */
    private VelocityTracker velocityTracker;
    private boolean isBeingDragged;
    /**
     * Pending fling step posted on the view, kept so a new release can remove it before starting
     * another fling.
     */
    private Runnable flingRunnable;
    /**
     * Created lazily on the first release and reused for later flings; FlingRunnable reads it each
     * frame.
     */
    OverScroller scroller;

    public FlingBehavior() {
        super();
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTopBottomOffset() {
        return getTopOffset();
    }

    /**
     * Lowest offset a drag may reach: the view may move up by its full height, for example -200
     * for a 200 pixel view.
     */
    public int getMinOffset(V v) {
        return -v.getHeight();
    }

    /**
     * onTouchEvent negates this to get the lowest fling offset, so a 200 pixel view flings down to
     * at most -200.
     */
    public int getMaxOffset(V v) {
        return v.getHeight();
    }

    /**
     * Clamps the requested offset, applies it and returns old minus new offset as the amount
     * consumed. Example: current -10, requested -40, range [-100, 0] sets -40 and returns 30. When
     * minOffset is 0 or the current offset lies outside the range, nothing moves and 0 is
     * returned.
     */
    public int applyClampedOffset(CoordinatorLayout parent, V v, int newOffset, int minOffset, int maxOffset) {
        final int curOffset = getTopBottomOffset();
        int consumed = 0;

        if (minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset) {
            // If we have some scrolling range, and we're currently within the min and max
            // offsets, calculate a new offset
            newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);

            // Keeps consumed at 0 when the clamp leaves the offset unchanged, for example dragging
            // further up while already at the minimum.
            if (curOffset != newOffset) {
                setTopOffset(newOffset);
                // Update how much dy we have consumed
                consumed = curOffset - newOffset;
            }
        }
        return consumed;
    }

    /**
     * Hook called when a fling ends, or right away when a release produces nothing to animate.
     */
    public void onFlingFinished(CoordinatorLayout parent, V layout) {
        // no-op
    }

    /**
     * Returns true only once a vertical move from the down point exceeds the touch slop, so taps
     * and small jitters still reach the child views; after that every move is intercepted.
     */
    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V v, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Checked before the switch so an ongoing drag is claimed without repeating the slop test.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isBeingDragged) {
            // We're currently dragging, so we intercept the touch event
            return true;
        }

        switch (ev.getActionMasked()) {
            // Each new gesture starts undragged; the pointer is only tracked when dragging is
            // enabled and the touch lands on the view.
            case MotionEvent.ACTION_DOWN: {
                isBeingDragged = false;
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();
                if (canDrag() && parent.isPointInChildBounds(v, x, y)) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerId = this.activePointerId;
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    // If we don't have a valid id, the touch down wasn't on
                    // one of the child views
                    break;
                }

                // -1 when the tracked pointer is not part of this event, for example after that
                // finger lifted while another stays down.
                final int pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) ev.getY(pointerIndex);
                final int yDiff = Math.abs(y - lastTouchY);
                // Slop is measured from the down point; once it is exceeded, lastTouchY is reset
                // so onTouchEvent measures further movement from here.
                if (yDiff > touchSlop) {
                    isBeingDragged = true;
                    lastTouchY = y;
                }
                break;
            }
            // End of gesture: drop the drag state and release the velocity tracker so the next
            // down starts fresh.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isBeingDragged = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event, including the down that created the tracker, is recorded so a velocity is
        // available on release.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return isBeingDragged;
    }

    /**
     * The default disables dragging: with false no pointer is tracked, so neither handler drags or
     * flings.
     */
    public boolean canDrag() {
        return false;
    }

    /**
     * Claims every event of a gesture that began on the view with dragging enabled; a down
     * elsewhere or with dragging off returns false.
     */
    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V v, MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) ev.getX();
                final int y = (int) ev.getY();

                if (parent.isPointInChildBounds(v, x, y) && canDrag()) {
                    lastTouchY = y;
                    activePointerId = ev.getPointerId(0);
                    ensureVelocityTracker();
                } else {
                    return false;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(activePointerIndex);
                // Positive dy means the finger moved up; dragBy subtracts it from the offset, so
                // the view follows the finger.
                int dy = lastTouchY - y;

                if (!isBeingDragged && Math.abs(dy) > touchSlop) {
                    isBeingDragged = true;
                    // Removing the slop avoids a jump as the drag starts: with slop 8 and a first
                    // move of 20 pixels up, dy becomes 12.
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }

                // Drags are limited to [-height, 0], so the view only moves up from its resting
                // place and back.
                if (isBeingDragged) {
                    lastTouchY = y;
                    // We're being dragged so scroll the view
                    dragBy(parent, v, dy, getMinOffset(v), 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);

                    // Velocity in pixels per second; the up event is added first so the final
                    // movement counts.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float yvel = velocityTracker.getYVelocity(activePointerId);
                    // Negated height, used as the scroller's lowest y; the highest is 0, matching
                    // the drag range.
                    final int maxOffset = -getMaxOffset(v);

                    // Cancels a fling still running from an earlier release so two runnables never
                    // drive the offset together.
                    if (flingRunnable != null) {
                        v.removeCallbacks(flingRunnable);
                        flingRunnable = null;
                    }

                    if (scroller == null) {
                        scroller = new OverScroller(v.getContext());
                    }

                    // Flings only vertically from the current offset, with x fixed at 0 and y
                    // bounded to [-height, 0].
                    scroller.fling(0, getTopBottomOffset(), 0,
                        Math.round(yvel), 0, 0,
                        maxOffset, 0);

                    // False means the fling has nothing to animate, so the finish hook runs at
                    // once instead of posting a runnable.
                    if (scroller.computeScrollOffset()) {
                        flingRunnable = new FlingRunnable(parent, v);
                        ViewCompat.postOnAnimation(v, flingRunnable);
                    } else {
                        onFlingFinished(parent, v);
                    }
                }

                // Intentional fall through
            }
            // Reached from cancel and by fall-through from up, so the tracker is recycled only
            // after the fling velocity was read.
            case MotionEvent.ACTION_CANCEL: {
                isBeingDragged = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // After up or cancel the tracker is already null here, so only down and move events are
        // recorded.
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        return true;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Sets an absolute offset with int-wide limits, so no clamping happens here; fling offsets
     * stay in range because the scroller bounds y itself.
     */
    public final int setTopBottomOffset(CoordinatorLayout parent, V header, int newOffset) {
        return applyClampedOffset(parent, header, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    /**
     * Moves by a relative dy within the given range: the target is the current offset minus dy,
     * and the return is the part actually applied.
     */
    protected final int dragBy(CoordinatorLayout parent, V view, int dy,
                               int minOffset, int maxOffset) {
        return applyClampedOffset(parent, view, getTopBottomOffset() - dy, minOffset,
            maxOffset);
    }

    /**
     * Advances the shared scroller once per animation frame and applies its y as the offset,
     * reposting itself until the scroller finishes.
     */
    final class FlingRunnable implements Runnable {
        private final V header;
        private final CoordinatorLayout parent;

        FlingRunnable(CoordinatorLayout parent, V header) {
            this.parent = parent;
            this.header = header;
        }

        @Override
        public void run() {
            // Ends without calling onFlingFinished when the view or the scroller is missing.
            if (header != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    setTopBottomOffset(parent, header, scroller.getCurrY());
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(header, this);
                } else {
                    onFlingFinished(parent, header);
                }
            }
        }
    }
}
