/*
 * ButtonModeAction with the fixed label "CU ..." that draws selection through
 * RestGuiUtils.setButtonSelected.
 */
package unnamed;

import javax.swing.JButton;

final class CuButtonLabel implements ButtonModeAction
{

    @Override
    public final void setSelected(JButton b, boolean value) {
        RestGuiUtils.setButtonSelected(b, value);
    }

    @Override
    public final String getLabel() {
        return "CU ...";
    }
}
