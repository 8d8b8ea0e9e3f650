/*
 * Flips SplitProductsDialog's isDesfasuratRight flag, relabels the button to match and reloads the
 * tables.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

final class DesfasuratToggleListener implements ActionListener
{

    private SplitProductsDialog owner;
    private JButton button;

    DesfasuratToggleListener(SplitProductsDialog owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // The flag is flipped before toggleLabel and reloadTables read it, so the label and the
        // tables both show the new state.
        owner.isDesfasuratRight = !owner.isDesfasuratRight;
        button.setText(SplitProductsDialog.toggleLabel(owner.isDesfasuratRight));
        SplitProductsDialog.reloadTables(owner);
    }

}
