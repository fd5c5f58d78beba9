/*
 * Decides, on each touch of a DragSortListView, whether the finger came down on a row's drag
 * handle, and if so starts a drag there. The list also reads this controller's flags: dragEnabled
 * and sortMode gate the long-press start, sortEnabled decides whether a release reaches the drop
 * listener, and dragSpeed scales the default auto-scroll.
 */
package com.sydarix.businesslogicproject.browser.myview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts drags on a DragSortListView. In ON_DOWN mode a touch on a row's drag handle starts the
 * drag at once; in ON_LONG_PRESS mode the list's long press starts it.
 */
public class DragSortController implements View.OnTouchListener {

    public static final int ON_DOWN = 0;
    public static final int ON_LONG_PRESS = 1;

    private final DragSortListView listView;
    /**
     * 0 makes the whole row the handle.
     */
    private int dragHandleId;
    private boolean dragEnabled = true;
    private boolean sortEnabled = true;
    private int sortMode = ON_DOWN;
    /**
     * Multiplies the list's default auto-scroll speed when no speed profile is set.
     */
    private int dragSpeed = 1;

    public DragSortController(DragSortListView listView) {
        this.listView = listView;
    }

    public void setDragHandleId(int id) {
        dragHandleId = id;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setSortEnabled(boolean enabled) {
        sortEnabled = enabled;
    }

    public void setSortMode(int mode) {
        sortMode = mode;
    }

    public void setDragSpeed(int speed) {
        dragSpeed = speed;
    }

    boolean isDragEnabled() {
        return dragEnabled;
    }

    boolean isSortEnabled() {
        return sortEnabled;
    }

    int getSortMode() {
        return sortMode;
    }

    int getDragSpeed() {
        return dragSpeed;
    }

    /**
     * Returns false so the list still gets the touch and follows the drag.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN || !dragEnabled || sortMode != ON_DOWN) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = listView.pointToPosition(x, y);
        if (position == AdapterView.INVALID_POSITION) {
            return false;
        }
        // pointToPosition gives an adapter position, but child views are indexed from the first
        // visible row.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View handle = dragHandleId != 0 ? row.findViewById(dragHandleId) : row;
        if (handle == null) {
            return false;
        }
        int[] listXY = new int[2];
        int[] handleXY = new int[2];
        listView.getLocationOnScreen(listXY);
        handle.getLocationOnScreen(handleXY);
        // Gives the handle's place inside the list. With the list at screen y 200 and the handle
        // at 500, hy is 300, so a 48-pixel handle is hit for y from 300 to 347.
        int hx = handleXY[0] - listXY[0];
        int hy = handleXY[1] - listXY[1];
        if (x >= hx && x < hx + handle.getWidth() && y >= hy && y < hy + handle.getHeight()) {
            listView.startDrag(position, x, y);
        }
        return false;
    }
}
