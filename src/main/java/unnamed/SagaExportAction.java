package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ro.ixsanix.restaurant.gui.ActiuniPanel;

/**
 * Writes the files the Saga accounting program imports (suppliers, clients, articles, consumption
 * notes and invoices of a period) into a new folder; the article costs come from the logic.
 */
public final class SagaExportAction implements ActionListener {
    private JPanel parent;
    private ActiuniPanel restaurantPanel;

    public SagaExportAction( ActiuniPanel restaurantPanel_, JPanel parent_ ) {
        this.restaurantPanel = restaurantPanel_;
        this.parent = parent_;
    }

    @Override
    public void actionPerformed( ActionEvent e ) {
        String dir = WinMentorExporter.getInstance().exportToDirectory( parent, ActiuniPanel.getLogic( restaurantPanel ) );
        if( dir != null ) {
            DialogUtils.showError( parent, UiStrings.fisierulAFostSalvatLaLocatia + dir, UiStrings.succes );
        }
    }
}
