/*
 * Draws a padded badge holding a logo and a TextSwitcher that cycles through short messages.
 * setMessages trims the input, drops blank entries, shows the first message, and resets the index.
 * A main-thread handler posts the RotateTask, which is built with this view, five seconds later.
 * That only happens while the view is visible and holds more than one message. Visibility changes
 * and detaching cancel the pending task, so at most one post is outstanding at a time.
 */
package com.elratro.player.ui.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import jobs.RotateTask;
import watermark.TextViewFactory;
import watermark.WatermarkCompanion;

import com.elratro.player.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.text.StringsKt;

public final class WatermarkView extends FrameLayout {

    public static final int DEFAULT_INDEX = 0;
    private static final WatermarkCompanion Companion = new WatermarkCompanion();
    /**
     * Reset to 0 whenever setMessages installs a new list.
     */
    public int messageIndex;
    /**
     * Declared as Object but always holds a List and is cast at each use; it starts empty, so no
     * rotation can begin before setMessages is called.
     */
    public Object messages = CollectionsKt.emptyList();
    /**
     * Bound to the main looper, so the rotate task runs on the UI thread where the switcher may be
     * touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final RotateTask rotateTask = new RotateTask(17, this);
    /**
     * Starts false, so nothing is posted until the view is first reported visible.
     */
    public boolean visible;
    public final TextSwitcher switcher;

    public WatermarkView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setBackgroundResource(R.drawable.bg_watermark);
        int hp = this.dpToPx(13);
        int vp = this.dpToPx(8);
        this.setPadding(hp, vp, hp, vp);
        LinearLayout row = new LinearLayout(context);
        // 0 is a horizontal row and 16 centres the children vertically.
        row.setOrientation(0);
        row.setGravity(16);
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.logo_elratro);
        iv.setContentDescription(null);
        int logoSize = this.dpToPx(22);
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(logoSize, logoSize);
        lp.setMarginEnd(this.dpToPx(10));
        row.addView(iv, lp);
        TextSwitcher switcher = new TextSwitcher(context);
        TextViewFactory factory = new TextViewFactory(context);
        switcher.setFactory(factory);
        switcher.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.watermark_in));
        switcher.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.watermark_out));
        this.switcher = switcher;
        // -2 is WRAP_CONTENT, so both the switcher and the row size to their content.
        row.addView(this.switcher, new LinearLayout.LayoutParams(-2, -2));
        this.addView(row, new FrameLayout.LayoutParams(-2, -2));
    }

    public final int dpToPx(int dp) {
        // The float result is truncated: 13 dp at density 1.5 gives 19.5, which becomes 19 px.
        return (int)((float)dp * this.getResources().getDisplayMetrics().density);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Prevents a pending rotation from running against a view that has left the window.
        this.handler.removeCallbacks(this.rotateTask);
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Repeated reports of the same visibility are ignored; on a real change any pending task
        // is removed before a new one might be posted.
        if (this.visible != isVisible) {
            this.visible = isVisible;
            this.handler.removeCallbacks(this.rotateTask);
            // A single message has nothing to rotate to, so no task is posted.
            if (this.visible && ((List)this.messages).size() > 1) {
                this.handler.postDelayed(this.rotateTask, 5000L);
            }
        }
    }

    public final void setMessages(List<String> msgs) {
        List<String> list = msgs;
        // The first pass trims each entry and the second keeps the non-empty ones. For example, ["
        // Hi ", "  ", "Bye"] becomes ["Hi", "", "Bye"] and then ["Hi", "Bye"].
        ArrayList<String> target = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String item = iterator.next();
            CharSequence charSequence = StringsKt.trim(item);
            target.add(charSequence.toString());
        }
        ArrayList<String> source = new ArrayList<>();
        Iterator<String> iterator2 = target.iterator();
        while (iterator2.hasNext()) {
            String element2 = iterator2.next();
            if (!(element2.length() > 0)) continue;
            source.add(element2);
        }
        this.messages = source;
        this.messageIndex = 0;
        // With an empty result the switcher keeps whatever text it showed before.
        if (!source.isEmpty()) {
            Object object2 = ((List)this.messages).get(0);
            this.switcher.setCurrentText((CharSequence)object2);
        }
        // Restarting the timer gives a newly set list a full five seconds before its first switch.
        this.handler.removeCallbacks(this.rotateTask);
        if (this.visible && ((List)this.messages).size() > 1) {
            this.handler.postDelayed(this.rotateTask, 5000L);
        }
    }
}
