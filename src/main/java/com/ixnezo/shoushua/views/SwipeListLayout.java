/*
 * Makes a row that slides its front left to reveal the menu under it. A ViewDragHelper captures
 * only the front child, clamps its left edge between minus the menu width and zero, and on release
 * settles it open or closed. setStatus moves the front either at once or by an animated slide that
 * computeScroll advances frame by frame, and it reports only real status changes to the listener.
 * onLayout puts the open offset back after every layout pass. The children are taken at inflation,
 * so the menu must be the first child and the front the second.
 */
package com.ixnezo.shoushua.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose front (child 1) slides left by the width of the menu behind it (child 0).
 * A sideways drag past half the menu opens it, a shorter one closes it again.
 */
public class SwipeListLayout extends FrameLayout {

    public enum Status { Open, Close }

    /** Told when the row opens or closes. */
    public interface OnSwipeStatusListener {
        void onStatusChanged(Status status);
    }

    private final ViewDragHelper mDragHelper;
    private View mMenuView;
    private View mFrontView;
    private Status mStatus = Status.Close;
    private OnSwipeStatusListener mListener;

    public SwipeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the front view can be dragged; a touch that starts on the menu is never
                // captured.
                return child == mFrontView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper take horizontal movement as a drag even when the
                // row's children are clickable.
                return mMenuView.getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-menuWidth, 0]. With a 120 px menu, a proposed -150 becomes
                // -120 and +30 becomes 0, so the front never slides right or past the menu.
                return Math.max(-mMenuView.getWidth(), Math.min(0, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // A sideways drag: keep the list from taking the gesture over.
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens only when more than half the menu shows. With a 120 px menu, left -61
                // opens but -60 closes, since 60 > 60 is false. Fling velocity plays no part.
                boolean open = -mFrontView.getLeft() > mMenuView.getWidth() / 2;
                setStatus(open ? Status.Open : Status.Close, true);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mMenuView = getChildAt(0);
        mFrontView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mStatus == Status.Open) {
            // super.onLayout has just put the front back at its layout position, so without this
            // offset an open row would snap shut on any relayout.
            mFrontView.offsetLeftAndRight(-mMenuView.getWidth());
        }
    }

    public void setOnSwipeStatusListener(OnSwipeStatusListener listener) {
        mListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    /** Opens or closes the row, sliding when smooth, and tells the listener about a change. */
    public void setStatus(Status status, boolean smooth) {
        int left = status == Status.Open ? -mMenuView.getWidth() : 0;
        // smoothSlideViewTo returns false when the front is already at the target. The else branch
        // then offsets by zero; it also moves the front at once when smooth is false.
        if (smooth && mDragHelper.smoothSlideViewTo(mFrontView, left, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mFrontView.offsetLeftAndRight(left - mFrontView.getLeft());
        }
        // The status and listener change immediately, before a smooth slide ends, and setting the
        // same status again is not reported.
        if (status != mStatus) {
            mStatus = status;
            if (mListener != null) {
                mListener.onStatusChanged(status);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Moves the slide one step per frame and asks for another frame while the helper says it
        // is still settling.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Claiming every event keeps the gesture's later move and up events coming here, so the
        // helper can follow the drag.
        return true;
    }
}
