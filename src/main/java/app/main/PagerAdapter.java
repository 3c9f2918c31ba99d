/*
 * Base class for a paging adapter that supplies page views and notifies observers of data changes.
 * Each ViewGroup method forwards to a deprecated View overload. The View forms of instantiateItem
 * and destroyItem throw by default, so a subclass must override one form of each.
 * notifyDataSetChanged reaches a single package-level observer first, then every observer
 * registered through the public methods.
 */
package app.main;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {

    /**
     * getItemPosition()的常量，该返回值指示项目位置在Adapter中保持不变。
     */
    public static final int POSITION_UNCHANGED = -1;

    /**
     * getItemPosition()的常量，用于指示项目已移出Adapter。
     */
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;

    /**
     * @return Number of pages the ViewPager should present to the user.
     */
    public abstract int getCount();

    /**
     * 判断页面视图是否与给定对象关联。
     */
    public abstract boolean isViewFromObject(View view, Object object);

    public int getItemPosition(Object object) {
        // By default every item keeps its position, so no page is treated as moved or removed.
        return POSITION_UNCHANGED;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public float getPageWidth(int position) {
        // Each page defaults to a width factor of 1.
        return 1.f;
    }

    /**
     * @deprecated 使用 {@link #instantiateItem(ViewGroup, int)}
     */
    @Deprecated
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The cast routes the call to the deprecated overload, which throws unless a subclass
        // overrides one of the two.
        return instantiateItem((View) container, position);
    }

    /**
     * @deprecated 使用 {@link #startUpdate(ViewGroup)}
     */
    @Deprecated
    public void startUpdate(View container) {
    }

    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    /**
     * @deprecated 使用 {@link #destroyItem(ViewGroup, int, Object)}
     */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    /**
     * @deprecated 使用 {@link #finishUpdate(ViewGroup)}
     */
    @Deprecated
    public void finishUpdate(View container) {
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public void notifyDataSetChanged() {
        // The single observer is read under the lock on this adapter, the same lock that
        // setObserver takes.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        // Registered observers are notified after the single observer, outside that lock.
        observable.notifyChanged();
    }

    /**
     * Passing null removes the single observer.
     */
    void setObserver(DataSetObserver observer) {
        synchronized (this) {
            this.observer = observer;
        }
    }
}
