package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Stand-in for the dynamic grid library's grid (org.askerov.dynamicgrid, not served by any
 * registry), under the names the app calls. In edit mode a cell pressed and dragged over other
 * cells moves there (its adapter, a {@link BaseDynamicGridAdapter}, reorders), and lifting the
 * finger reports the drop.
 */
public class DynamicGridView extends GridView {

    /** Told when a dragged cell is dropped. */
    public interface OnDropListener {
        void onActionDrop();
    }

    /** Told when edit mode is turned on (true) or off (false). */
    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean editMode);
    }

    private OnDropListener dropListener;
    private OnEditModeChangeListener editModeListener;
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        editModeListener = listener;
    }

    /** Turns edit mode on. */
    public void startEditMode() {
        setEditMode(true);
    }

    /** Turns edit mode off. */
    public void stopEditMode() {
        setEditMode(false);
    }

    /** Whether edit mode is on. */
    public boolean isEditMode() {
        return editMode;
    }

    private void setEditMode(boolean on) {
        dragPosition = INVALID_POSITION;
        if (editMode != on) {
            editMode = on;
            if (editModeListener != null) {
                editModeListener.onEditModeChanged(on);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION
                        && position != dragPosition && getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorder(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition != INVALID_POSITION && dropListener != null) {
                    dropListener.onActionDrop();
                }
                dragPosition = INVALID_POSITION;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        return true;
    }
}
