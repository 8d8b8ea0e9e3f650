/*
 * Reacts to a mouse press on the picture component by asking whether to load another picture. When
 * the form's finit checkbox is selected, it opens a file chooser limited to gif, jpg, jpeg and png
 * files and passes the chosen path to the form's image picker. Otherwise it shows a message and
 * stops. The other mouse events do nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

import ro.ixsanix.stocks.gui.StockInput;

/**
 * Listener for image selection
 */
public final class ImagePickMouseListener implements MouseListener {
    /**
     * Parent for the confirmation dialog, the file chooser and the message.
     */
    private JComponent  component;
    private StockInput stockInput;

    /**
     * Constructor
     */
    public ImagePickMouseListener(StockInput stockInput, JComponent component) {
        this.stockInput = stockInput;
        this.component = component;
    }

    /**
     * Handle
     */
    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    /**
     * Handle
     */
    @Override
    public final void mousePressed(MouseEvent e) {
        // Handled on press rather than click, so presses of any button start the dialog.
        if (DialogUtils.confirm(component, AppUtils.lookup(Messages.incarcamAltaPoza, new String[0]), Messages.confirmare)) {
            // Pictures are only loaded for a finished product; otherwise an
            // explanatory message is shown.
            if (stockInput.finit.isSelected()) {

                String name = null;

                // A null result from the chooser leaves the picture unchanged.
                if ((name = FileChooserUtils.chooseOpenFileWithFilter((Component) component, AppUtils.lookup(Messages.selectatiPoza, new String[0]) + " jpg/png/gif", "gif,jpg,jpeg,png")) != null) {
                    StockInput.getImagePicker(stockInput).importPicture(name);
                }
            } else {
                // The finit box is not selected here, so no picture is loaded.
                DialogUtils.showNimbusMessage(component, AppUtils.lookup(Messages.materiilePrimeNuAuPoza, new String[0]), AppUtils.identity(Messages.nuPotContinua));
            }
        }//end if
    }

    /**
     * Handle
     */
    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    /**
     * Handle
     */
    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    /**
     * Handle
     */
    @Override
    public final void mouseExited(MouseEvent e) {
    }
}
