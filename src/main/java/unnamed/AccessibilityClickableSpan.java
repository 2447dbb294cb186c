/*
 * Turns a click on a text span into an accessibility action on the listener, passing the span's id
 * in a bundle so the handler can tell which span fired.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A {@link android.text.style.ClickableSpan} that performs an accessibility action
 * when it is clicked.
 */
public final class AccessibilityClickableSpan extends ClickableSpan {
    private final int spanId;
    private final AccessibilityActionTarget listener;
    private final int actionId;

    public AccessibilityClickableSpan(int spanId, AccessibilityActionTarget listener, int actionId) {
        this.spanId = spanId;
        this.listener = listener;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View widget) {
        Bundle arguments = new Bundle();
        // The key is a fixed string, so whatever handles actionId must read this same key to find
        // the span.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        listener.performAction(actionId, arguments);
    }
}
