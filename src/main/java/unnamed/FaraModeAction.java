package unnamed;

import javax.swing.JButton;

/**
 * Mode entry that selects or clears a button and reports its label as "FARA ...".
 */
final class FaraModeAction implements ButtonModeAction {

    @Override
    public final void setSelected(JButton button, boolean z) {
        // Selection state is rendered by RestGuiUtils, not by this class.
        RestGuiUtils.setButtonSelected(button, z);
    }

    @Override
    public final String getLabel() {
        return "FARA ...";
    }

}
