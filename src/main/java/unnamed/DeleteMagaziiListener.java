/*
 * Deletes the warehouse that is in edit mode in the panel once the user confirms, through the
 * shared stock logic. It then reloads the table rows, reports success and clears the entry form.
 * Nothing happens when no warehouse is being edited.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.stocks.gui.MagaziiPanel;

public final class DeleteMagaziiListener implements ActionListener {
  private MagaziiPanel magaziiPanel;
  private Component parentComponent;

  public DeleteMagaziiListener(MagaziiPanel mpDelete, Component component) {
    this.magaziiPanel = mpDelete;
    this.parentComponent = component;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    if (MagaziiPanel.getToEdit(magaziiPanel) == null) return;
    if (DialogUtils.confirm(parentComponent, "Aceasta magazie si toate cantitatile asociate ei vor fi sterse.\nContinuati",
        UiStrings.confirmare)) {
      StockLogic.getInstance().deleteMagazie(MagaziiPanel.getToEdit(magaziiPanel).getId());
      MagaziiPanel.getTableModel(magaziiPanel).setData(magaziiPanel.getRows());
      // The success notice goes through the error-dialog helper, with the success string as its
      // title.
      DialogUtils.showError(parentComponent, UiStrings.operatieExecutata, UiStrings.succes);
      MagaziiPanel.showEntry(magaziiPanel, null);
    }

  }
}
