/*
 * Handles double clicks on the promotions table by passing the clicked row's Promotion to the
 * panel's action.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import ro.ixsanix.promo.gui.PromotionsPanel;

/**
 * Selects the promotion on a double click on its table row.
 */
final public class PromotionsRowClickListener extends MouseAdapter {
    private PromotionsPanel promotionsPanel;

    public PromotionsRowClickListener( PromotionsPanel promotionsPanel_ )  {
        this.promotionsPanel = promotionsPanel_;
    }

    @Override
    public final void mousePressed( MouseEvent e ) {
        int currentRowIndex = PromotionsPanel.getTable( promotionsPanel ).rowAtPoint( e.getPoint() );
        // rowAtPoint gives -1 outside any row. The check runs on press, so it fires on the second
        // press when getClickCount is 2, and a third quick press (count 3) does nothing.
        if( currentRowIndex != -1 && e.getClickCount() == 2 ) {
            Promotion promoFile = ( Promotion ) PromotionsPanel.getTableModel( promotionsPanel ).getRow( currentRowIndex );
            PromotionsPanel.getAction( promotionsPanel ).handleRow( promoFile );
        }
    }
}
