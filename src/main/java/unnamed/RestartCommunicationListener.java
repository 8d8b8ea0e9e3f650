/*
 * Button handler that, after the user confirms in a dialog over the owner component, calls
 * ProductCatalog.refresh; declining does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * repornim comunicatia
 *
 */
public final class RestartCommunicationListener implements ActionListener {
  //component main
  private Component owner;
  
  public RestartCommunicationListener(final Component ownerP) {
    this.owner = ownerP;
  }
  
  /**
   * cand dam click
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //confirma
    if (DialogUtils.confirm(this.owner, "Repornim comunicatia", UiStrings.confirmare)) {
      //repornire
      ProductCatalog.getInstance().refresh();
    }
  }
}
