package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;

/**
 * Exports the NIR files and the barcode log of a period chosen by the user, in the Platphorma
 * text format, into the folder of the setting nirExportDir.
 */
public final class Platphorma9ExportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public Platphorma9ExportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        // null: cancelled, bad date or failed export; the user has already been told why
        String dir = ActiuniPanel.getLogic( restaurantPanel ).exportByDateRange( parent );
        if( dir != null ) {
            DialogUtils.showError( parent, UiStrings.fisierulAFostSalvatLaLocatia + dir, UiStrings.succes );
        }
    }
}
