/*
 * Builds the toast's view in code and shows it centered on screen for the short duration.
 */
package app.optional.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/** The share toasts: the text with its icon before it. */
public class UiDependImpl {
    public void showToast(Context context, int iconRes, String text) {
        // dp sizes become pixels through density: at density 3, the 8 dp icon gap is 24 px and the
        // 16 dp side padding is 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // An iconRes of 0 shows no icon, since 0 means no drawable for this call.
        view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view.setCompoundDrawablePadding((int) (8 * density));
        view.setPadding((int) (16 * density), (int) (10 * density), (int) (16 * density), (int) (10 * density));
        GradientDrawable background = new GradientDrawable();
        // 0xCC000000 is black at alpha 204 of 255, about 80% opacity, behind white text.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        view.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
