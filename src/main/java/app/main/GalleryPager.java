/*
 * Keeps at most three adapter pages, the current one and its neighbours, as children one view
 * width apart, and scrolls so the current one fills the view. setAdapter, setCurrentItem and
 * adapter changes rebuild that window through populate; onLayout places the pages.
 * onInterceptTouchEvent claims a gesture once a drag starts, and onTouchEvent scrolls and picks
 * the page on release.
 */
package app.main;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages of a {@link PagerAdapter} side by side, one screen wide each: it holds the current page and
 * its neighbours, and a sideways drag that the current page does not take (see
 * {@link View#canScrollHorizontally}) turns to the next or previous page once it passes a third of
 * the width.
 */
public class GalleryPager extends ViewGroup {
    /**
     * Adapter objects by position, kept only within one of currentItem.
     */
    private final Map<Integer, Object> items = new HashMap<>();
    private final int touchSlop;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };
    private PagerAdapter adapter;
    private int currentItem;
    /**
     * downX is where the gesture began, lastX the x of the last scroll step.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    public GalleryPager(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.setObserver(observer);
        populate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // An empty adapter gives max(0, -1) = 0. Before the first layout the width is 0, so
        // onLayout repeats the scroll.
        currentItem = Math.max(0, Math.min(item, adapter.getCount() - 1));
        populate();
        scrollTo(currentItem * getWidth(), 0);
    }

    /** The page view shown for the position, or null when it is not held. */
    public View getPage(int position) {
        Object object = items.get(position);
        // Asks the adapter, since the held object need not be the view itself.
        for (int i = 0; object != null && i < getChildCount(); i++) {
            if (adapter.isViewFromObject(getChildAt(i), object)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void populate() {
        adapter.startUpdate(this);
        // Keys are copied so entries can be removed during the loop. Example: holding 2, 3, 4 with
        // current 5 destroys 2 and 3, and creates 5 and 6 when the count reaches them.
        for (Integer position : new ArrayList<>(items.keySet())) {
            if (Math.abs(position - currentItem) > 1 || position >= adapter.getCount()) {
                adapter.destroyItem(this, position, items.remove(position));
            }
        }
        for (int position = Math.max(0, currentItem - 1); position <= Math.min(adapter.getCount() - 1, currentItem + 1); position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.setPrimaryItem(this, currentItem, items.get(currentItem));
        adapter.finishUpdate(this);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int position : items.keySet()) {
            View page = getPage(position);
            if (page != null) {
                // Page n spans n to n+1 widths, so scrollX = currentItem * width shows it alone.
                page.layout(position * width, 0, (position + 1) * width, b - t);
            }
        }
        // Skipped mid-drag so a relayout does not snap the page from under the finger.
        if (!dragging) {
            scrollTo(currentItem * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDrag(event);
        }
        // Once true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    /** A one-finger sideways move past the touch slop that the current page does not take starts a drag. */
    private void startDrag(MotionEvent event) {
        float x = event.getX();
        if (!dragging && event.getPointerCount() == 1 && Math.abs(x - downX) > touchSlop) {
            View page = getPage(currentItem);
            // A finger moving left asks whether the page can scroll right (1); a page that can
            // keeps the gesture.
            dragging = page == null || !page.canScrollHorizontally(x < downX ? 1 : -1);
            lastX = x;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                startDrag(event);
                if (dragging) {
                    // Scroll moves opposite to the finger: 20 px left raises scrollX by 20.
                    scrollBy((int) (lastX - x), 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: width 1080, a third is 360; moved 400 turns to the next page, -400
                    // to the previous, 200 springs back. setCurrentItem clamps at the ends.
                    int moved = getScrollX() - currentItem * getWidth();
                    setCurrentItem(currentItem + (moved > getWidth() / 3 ? 1 : moved < -getWidth() / 3 ? -1 : 0));
                }
                break;
            default:
                break;
        }
        return true;
    }
}
