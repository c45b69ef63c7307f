/*
 * Runs on the view's handler and reposts itself, reading and advancing the view's messageIndex
 * each time.
 */
package jobs;

import com.elratro.player.ui.player.WatermarkView;

import java.util.List;

/** The watermark rotation: shows the next message and comes back in 5 s while there are two or more. */
public final class RotateTask implements Runnable {
    public final WatermarkView view;

    /** The int selects nothing here. */
    public RotateTask(int kind, WatermarkView view) {
        this.view = view;
    }

    @Override
    public void run() {
        List messages = (List) view.messages;
        // Returning without a repost ends the chain; the task must be posted again from elsewhere
        // to resume.
        if (!view.visible || messages.size() < 2) return;
        // Example: with three messages, index 2 wraps to 0.
        view.messageIndex = (view.messageIndex + 1) % messages.size();
        view.switcher.setText((CharSequence) messages.get(view.messageIndex));
        view.handler.postDelayed(this, 5000L);
    }
}
