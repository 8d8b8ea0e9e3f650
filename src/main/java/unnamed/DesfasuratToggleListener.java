package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Toggles the right-side expanded flag, then updates the button text and the view to match.
 */
final class DesfasuratToggleListener implements ActionListener
{

    private ProductAssociationPanel owner;
    private JButton button;

    DesfasuratToggleListener(ProductAssociationPanel owner, JButton button)
    {
        this.owner = owner;
        this.button = button;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        owner.isDesfasuratRight = !owner.isDesfasuratRight;
        button.setText(ProductAssociationPanel.buttonText(owner.isDesfasuratRight));
        ProductAssociationPanel.refreshView(owner);
    }

}
