package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

/**
 * la focus se reincarca combo
 *
 */
public final class PanelFocusListener2 implements FocusListener {
  //panou lista rezervari
  private ListaRezervariPanel panel;
  
  public PanelFocusListener2(final ListaRezervariPanel panelP) {
    this.panel = panelP;
  }
  
  /**
   * la obtinerea focus
   */
  @Override
  public final void focusGained(final FocusEvent event) {
    // The clients combo is reloaded every time the panel gains focus, so a client added elsewhere
    // shows up.
    ListaRezervariPanel.getClientsCombo(this.panel).reloadItems();
  }
  
  /**
   * la pierderea focus
   */
  @Override
  public final void focusLost(final FocusEvent event) {
    
  }
}
