package com.sydarix.businesslogicproject.browser.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;

/**
 * A list whose rows can be dragged to a new place, or slid sideways off the list to remove them.
 * A drag starts on a long press of a row, or on a touch of the row's drag handle when a
 * DragSortController is set. The list does not move its data itself: on release it calls the
 * DropListener with the old and new positions, or the RemoveListener with the position.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    /**
     * Gives the auto-scroll speed, in pixels per move, for a drag that is slide (0 to 1) deep
     * into the top or bottom third of the list.
     */
    public interface ScrollSpeedProfile {
        float getSpeed(float slide);
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private ScrollSpeedProfile scrollProfile;
    private DragSortController controller;
    private boolean removeEnabled = false;

    private int dragFrom = INVALID_POSITION;
    private int dragTo = INVALID_POSITION;
    private int downX;
    private View dragView;

    public DragSortListView(Context context) {
        super(context);
        setOnItemLongClickListener(new LongPressDragListener());
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new LongPressDragListener());
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragScrollProfile(ScrollSpeedProfile profile) {
        scrollProfile = profile;
    }

    public void setController(DragSortController controller) {
        this.controller = controller;
    }

    public void setRemoveEnabled(boolean enabled) {
        removeEnabled = enabled;
    }

    public boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    /**
     * Starts dragging the row at position; x and y are where the finger is, in list coordinates.
     */
    public boolean startDrag(int position, int x, int y) {
        if (position == INVALID_POSITION || position >= getCount() || isDragging()) {
            return false;
        }
        dragFrom = position;
        dragTo = position;
        downX = x;
        dragView = getChildAt(position - getFirstVisiblePosition());
        if (dragView != null) {
            ViewHelper.setAlpha(dragView, 0.5f);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition(x, y);
                if (position != INVALID_POSITION) {
                    dragTo = position;
                }
                autoScroll(y);
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(x, true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(x, false);
                break;
            default:
                break;
        }
        return true;
    }

    private void autoScroll(int y) {
        int third = getHeight() / 3;
        if (third <= 0) {
            return;
        }
        float slide;
        int direction;
        if (y < third) {
            slide = (third - y) / (float) third;
            direction = -1;
        } else if (y > getHeight() - third) {
            slide = (y - (getHeight() - third)) / (float) third;
            direction = 1;
        } else {
            return;
        }
        float speed = scrollProfile != null ? scrollProfile.getSpeed(slide)
                : slide * 10 * (controller != null ? controller.getDragSpeed() : 1);
        smoothScrollBy(direction * (int) Math.min(speed, getHeight()), 0);
    }

    private void stopDrag(int x, boolean drop) {
        int from = dragFrom;
        int to = dragTo;
        dragFrom = INVALID_POSITION;
        dragTo = INVALID_POSITION;
        if (dragView != null) {
            ViewHelper.setAlpha(dragView, 1f);
            dragView = null;
        }
        if (!drop) {
            return;
        }
        if (removeEnabled && removeListener != null && Math.abs(x - downX) > getWidth() / 2) {
            removeListener.remove(from);
        } else if (dropListener != null && (controller == null || controller.isSortEnabled())) {
            dropListener.drop(from, to);
        }
    }

    /**
     * Without a controller, or with one in long-press mode, a long press starts the drag.
     */
    private final class LongPressDragListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (controller != null && (!controller.isDragEnabled()
                    || controller.getSortMode() == DragSortController.ON_DOWN)) {
                return false;
            }
            return startDrag(position, view.getLeft() + view.getWidth() / 2,
                    view.getTop() + view.getHeight() / 2);
        }
    }
}
