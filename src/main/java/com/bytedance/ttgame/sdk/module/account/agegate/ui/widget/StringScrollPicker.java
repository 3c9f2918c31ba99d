/*
 * Draws a vertical list of strings with the selected item centred and two neighbours on each side,
 * and lets a drag change the selection. The touch handler and the draw pass share selectedPosition
 * and offset. A drag adds its pixel movement to offset, and each time offset passes half a row the
 * selection steps by one and offset is pulled back by a row height. Releasing or cancelling sets
 * offset to zero, so the chosen item snaps to the middle row. setData and setSelectedPosition also
 * reset offset.
 */
package com.bytedance.ttgame.sdk.module.account.agegate.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of strings. The selected item is drawn in the middle row; dragging scrolls
 * the list one item per row height, and releasing settles on the item in the middle.
 */
public class StringScrollPicker extends View {
    /**
     * Sets the row height (view height divided by this count) and how many rows sit around the
     * middle.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SELECTED_COLOR = 0xFF222222;
    private static final int NORMAL_COLOR = 0xFF999999;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selectedPosition;
    /**
     * Pixel shift of every row from the current drag; a positive value moves the text down.
     */
    private float offset;
    /**
     * Y of the previous touch event, so each move adds only the change since then.
     */
    private float lastY;

    public StringScrollPicker(Context context) {
        this(context, null);
    }

    public StringScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        // Null becomes an empty list, so the later size() and get() calls need no null check. The
        // given list itself is kept, so later changes to it show on the next draw.
        this.data = data != null ? data : new ArrayList<>();
        selectedPosition = 0;
        offset = 0;
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Clamps into 0..size-1, so 9 with 4 items gives 3. With no items, min gives -1 and max
        // lifts it to 0.
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public String getSelectedItem() {
        // Empty data gives null rather than reading index 0.
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setCurrentSelectedItem(String item) {
        // indexOf matches by equals and takes the first match; an item not in the list leaves the
        // selection as it was.
        int position = data.indexOf(item);
        if (position >= 0) {
            setSelectedPosition(position);
        }
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two text sizes per visible row. At 18sp and a scaledDensity of 2 the text is 36 px, so
        // the wanted height is 360 px, which resolveSize may cut to the parent's limit.
        int height = (int) (paint.getTextSize() * 2 * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        // Ascent is negative, so subtracting the mean of descent and ascent puts the text's
        // vertical middle on the view's middle.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        // With integer division, VISIBLE_ITEMS / 2 is 2, so rows -3..3 are drawn: one spare on
        // each side, so a row sliding in during a drag is already painted.
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int position = selectedPosition + row;
            if (position < 0 || position >= data.size()) {
                continue;
            }
            // Only row 0 gets the dark colour, even while the offset moves it away from the
            // centre.
            paint.setColor(row == 0 ? SELECTED_COLOR : NORMAL_COLOR);
            canvas.drawText(data.get(position), getWidth() / 2f, baseline + row * itemHeight + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Returning true claims the gesture, so the move and up events reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float itemHeight = itemHeight();
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half a row selects the earlier item. With 72 px rows and
                // offset 40, the selection drops by one and offset becomes -32, so the text stays
                // under the finger. At the first item the loop stops and offset may keep growing.
                while (offset > itemHeight / 2 && selectedPosition > 0) {
                    selectedPosition--;
                    offset -= itemHeight;
                }
                // Mirrors the loop above for upward drags, stopping at the last item.
                while (offset < -itemHeight / 2 && selectedPosition < data.size() - 1) {
                    selectedPosition++;
                    offset += itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the leftover offset snaps the selected item back into the middle row.
                offset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
