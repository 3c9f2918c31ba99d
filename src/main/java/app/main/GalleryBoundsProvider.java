package app.main;

import android.view.View;

/**
 * The screen bounds of the views a gallery opens from and shows its pages in; each element is the
 * view itself.
 */
class GalleryBoundsProvider extends ViewBoundsProvider {
    @Override
    protected View getView(Object element) {
        return element instanceof View ? (View) element : null;
    }
}
