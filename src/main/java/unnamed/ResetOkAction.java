/*
 * On OK, only refreshes frame activity. The frame passed to the constructor is not kept.
 */
package unnamed;

import ro.prinezo.cashkiosk.gui.MainFrame;

public final class ResetOkAction implements OkHandler {

    public ResetOkAction(MainFrame frame) {
    }

    @Override
    public final void okPressed() {
        MainFrame.refreshActivity();
    }
}
