/*
 * Button handler that closes the hotel shift: after confirmation over the panel's parent
 * component, it has AccessManager authenticate a user against the main frame and passes that user
 * to HotelManager.closeTurn with true.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

/**
 * inchide turele hoteliere
 *
 */
public final class ShiftCloseListener implements ActionListener {
  //panou lista rezervari
  private ListaRezervariPanel panel;
  //panou
  private JComponent component;
  
  public ShiftCloseListener(final ListaRezervariPanel panelP, final JComponent componentP) {
    this.panel = panelP;
    // Used only for the authentication-failure message; the confirmation dialog uses the panel's
    // parent component.
    this.component = componentP;
  }
  
  /**
   * la folosirea ecranului
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //confirma inchiderea schimbului
    if (DialogUtils.confirm(ListaRezervariPanel.getParentComponent(this.panel), "Inchidem tura hoteliera ", UiStrings.confirmare)) {
      //valideaza utilizator
      StockRecord user = AccessManager.getInstance().authenticate(UiUtils.mainFrame);
      // A null user means authentication failed, so the message is shown and closeTurn is not
      // called.
      if (user == null) {
        DialogUtils.showNimbusMessage(this.component, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
        return;
      }

      //inchidem tura
      HotelManager.getInstance().closeTurn(user, true);
    }
  }
}
