/*
 * ViewSwitcher calls makeView for each child it needs, so both views it swaps between look the
 * same.
 */
package watermark;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/** Makes the watermark's message views: one line of small white text. */
public final class TextViewFactory implements ViewSwitcher.ViewFactory {
    public final Context context;

    public TextViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public View makeView() {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        // The float overload of setTextSize uses sp, so the size follows the user's font scale.
        view.setTextSize(14f);
        view.setSingleLine(true);
        // Long messages are cut with an ellipsis at the end instead of wrapping, so the text stays
        // on one line.
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }
}
