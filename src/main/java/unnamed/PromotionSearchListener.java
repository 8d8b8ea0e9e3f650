/*
 * Filters the client list on action. It first refreshes the table, then, for non-empty text, keeps
 * each ClientCard whose lowercased name, or raw code or address, contains the lowercased search
 * text. Those cards become the model's data.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JTextField;

import ro.ixsanix.promo.gui.PromotiiClientiList;

public final class PromotionSearchListener implements ActionListener {
    private JTextField searchField;
    private PromotiiClientiList promotionsList;

    public PromotionSearchListener(PromotiiClientiList list, JTextField field) {
        promotionsList = list;
        searchField = field;

    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        PromotiiClientiList.refreshTable(promotionsList);
        String lower;
        if ((lower = searchField.getText().toLowerCase()) == null) return;
        // Empty text leaves the freshly refreshed, unfiltered table showing.
        if (lower.isEmpty()) return;
        Vector vector = new Vector();
        Iterator iterator = PromotiiClientiList.getAllDataForTable(promotionsList).iterator();
        // The loop ends only through this return, so no match sets an empty vector and an empty
        // table.
        while (true) {
            if (!iterator.hasNext()) {
                PromotiiClientiList.getModel(promotionsList).setData(vector);
                return;
            }
            ClientCard card = (ClientCard) iterator.next();
            String lower1 = card.name.toLowerCase();
            String code = card.code;
            String addr = card.address;
            // Code and address are not lowercased, so they are compared as stored against the
            // lowercased text.
            if (lower1.contains(lower)
                    || (code.contains(lower)
                    || addr.contains(lower))) vector.add(card);
        }
    }

}
