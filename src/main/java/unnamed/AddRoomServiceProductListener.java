/*
 * Button handler that asks for confirmation over the reservation panel's parent component, then
 * asks HotelManager to close the hotel day using the accommodation product from AppSettings3. The
 * boolean result picks which message the user sees next.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

/**
 * adaugam serviciu pentru fiecare camera cu client
 *
 */
public final class AddRoomServiceProductListener implements ActionListener {
  //panou lista rezervari
  private ListaRezervariPanel panel;
  
  public AddRoomServiceProductListener(final ListaRezervariPanel panelP) {
    this.panel = panelP;
  }
  
  /**
   * la apasarea butonului
   */
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //confirma optiunea
    if (DialogUtils.confirm(ListaRezervariPanel.getParentComponent(this.panel), "Adaugam produsul cazare pentru toate camerele ocupate", UiStrings.confirmare)) {
      //rulam pe toate camerele ocupate
      if (!HotelManager.getInstance().closeHotelDay(AppSettings3.getInstance().accommodationProduct)) {
        // A false result from closeHotelDay means the day was not closed, so the user is told to
        // fix the errors already shown and nothing more is done.
        DialogUtils.showNimbusMessage(ListaRezervariPanel.getParentComponent(this.panel), "Reparati erorile afisate", UiStrings.nuPotContinua);
      }
      else {
        // Reached only when closeHotelDay returns true.
        DialogUtils.showError(ListaRezervariPanel.getParentComponent(this.panel), UiStrings.operatieExecutata, UiStrings.succes);
      }
    }
  }
}
