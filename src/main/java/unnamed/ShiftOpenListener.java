package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * autentificam utilizatorul si procesam tura hoteliera
 *
 */
public final class ShiftOpenListener implements ActionListener {
  //componenta parinte pentru mesaje
  private JComponent component;
  
  public ShiftOpenListener(final JComponent componentP) {
    this.component = componentP;
  }
  
  /**
   * la folosirea ecranului
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //valideaza utilizator
    StockRecord user = AccessManager.getInstance().authenticate(UiUtils.mainFrame);
    // A failed or cancelled login stops here before any shift processing.
    if (user == null) {
      DialogUtils.showNimbusMessage(this.component, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
      return;
    }
    
    //procesam tura
    HotelManager.getInstance().closeTurn(user, false);
  }
}
