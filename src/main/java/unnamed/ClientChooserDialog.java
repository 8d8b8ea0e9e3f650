/*
 * Opens a modal window that holds a ClientChooserPanel, links the panel back to it, sizes it,
 * centres it on the parent and shows it. Because the dialog is modal, setVisible(true) in the
 * constructor blocks until the dialog is hidden, and only then can the caller read the chosen
 * address.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class ClientChooserDialog extends JDialog {
    public ClientChooserPanel panel;

    public ClientChooserDialog(JFrame parent) {
        this(parent, "");
    }

    public ClientChooserDialog(JFrame parent, String phoneText) {
        // The true flag makes the dialog modal, which is why the constructor does not return until
        // the window is hidden.
        super(parent, true);

        setTitle("Alegeti clientul");
        panel = new ClientChooserPanel(phoneText);
        // The panel's listeners hide and reshow the dialog through this back-reference, so it is
        // set before the dialog becomes visible.
        panel.dialog = this;

        Dimension dim = new Dimension(800, 250);

        panel.setPreferredSize(dim);
        panel.setMinimumSize(dim);

        add(panel);

        // pack() lays out the window so getWidth and getHeight below return real sizes, not zero.
        pack();

        int width = getWidth();
        int height = getHeight();

        int posX = 0;
        int posY = 0;

        if (parent != null) {
            int parentWidth = parent.getWidth();
            int parentHeight = parent.getHeight();

            // The dialog is centred on the parent; for example, a parent 1000 wide at x=100 with a
            // dialog 800 wide gives posX = 100 + 200/2 = 200.
            posX = parent.getX() + ((parentWidth - width) / 2);
            posY = parent.getY() + ((parentHeight - height) / 2);
        }

        // A dialog wider or taller than its parent would get a negative offset; clamping to 0
        // keeps its top-left corner on screen.
        if (posX < 0)
            posX = 0;

        if (posY < 0)
            posY = 0;

        setBounds(posX, posY, width, height);
        setVisible(true);
    }

    /**
     * Returns an empty string rather than null when no address is selected, so callers can pass
     * the result straight to a string check.
     */
    public final String getSelectedAddressText() {
        AddressValue adresa = panel.getSelectedAddress();

        return (adresa != null) ? adresa.toString() : "";
    }
}
