package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;

/**
 * Exports the documents of a period chosen by the user (partners, invoices, receipts, cash
 * reports, articles) in the WinMentor format, into the accounting export folder.
 */
public final class WinMentorExportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public WinMentorExportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        if( !DialogUtils.confirm( parent, "Exportam datele pentru WinMentor", UiStrings.confirmare ) ) {
            return;
        }
        String dir = WinmentorExport.getInstance().exportDocuments( parent );
        if( dir != null ) {
            DialogUtils.showError( parent, UiStrings.fisierulAFostSalvatLaLocatia + dir, UiStrings.succes );
        } else {
            DialogUtils.showNimbusMessage( parent, UiStrings.operatieEsuata, UiStrings.eroare );
        }
    }
}
