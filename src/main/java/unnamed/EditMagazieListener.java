/*
 * A popup-menu action created for each right-clicked row: it loads that row's warehouse into the
 * owner listener's panel form for editing and then hides the menu it belongs to.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

import ro.ixsanix.stocks.gui.MagaziiPanel;

final class EditMagazieListener implements ActionListener {
  private StockItem3 magazie;

  public EditMagazieListener(MagaziiTableMouseListener mouseAdapter, StockItem3 tag, JPopupMenu popup) {
    this.owner = mouseAdapter;
    this.magazie = tag;
    this.menu = popup;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    MagaziiPanel.showEntry(owner.panel, this.magazie);
    menu.setVisible(false);
  }

  private JPopupMenu menu;
  private MagaziiTableMouseListener owner;
}
