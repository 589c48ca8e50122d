/*
 * Click listener that passes its fixed action id and the clicked view to an ActionHandler, which
 * lets one handler tell several views apart by id.
 */
package ui.click;

import android.view.View;

public final class BindingClickListener implements View.OnClickListener {

    public interface ActionHandler {
        void handleAction(int actionId, View view);
    }

    public final ActionHandler handler;

    public final int actionId;

    public BindingClickListener(ActionHandler handler, int actionId) {
        this.handler = handler;
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        handler.handleAction(actionId, view);
    }
}
