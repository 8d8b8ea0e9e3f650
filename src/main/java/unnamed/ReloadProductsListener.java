/*
 * Button handler that, once the user confirms in a dialog over the owner component, reloads the
 * products through ProductCatalog; declining does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * reincarcam produsele
 *
 */
public final class ReloadProductsListener implements ActionListener {
  //component main
  private Component owner;
  
  public ReloadProductsListener(final Component ownerP) {
    this.owner = ownerP;
  }
  
  /**
   * cand dam click
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //confirma
    if (DialogUtils.confirm(this.owner, "Reincarcam produsele", UiStrings.confirmare)) {
      //reload
      ProductCatalog.getInstance().reloadProducts();
    }
  }
}
