/*
 * Gathers the rows ticked in the reservation panel's data and opens the panel's new-reservation
 * dialog for them, from now until the date DateUtils.nextDay gives. With no ticked rows it shows a
 * warning on the given component instead.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.modules.rezervari.ListaRezervariPanel;

/**
 * actiune pe camerele bifate
 *
 */
public final class CheckedRoomsActionListener implements ActionListener {
  //panou
  private ListaRezervariPanel panel;
  /**
   * Parent used only for the warning dialog; the reservation dialog opens through the panel.
   */
  private JComponent component;
  
  public CheckedRoomsActionListener(final ListaRezervariPanel panelP, final JComponent componentP) {
    this.panel = panelP;
    this.component = componentP;
  }
  
  @Override
  public final void actionPerformed(final ActionEvent event) {
    //obtinem camerele bifate
    Vector rooms = new Vector();
    // panel.data may be null, in which case rooms stays empty and the warning branch runs.
    if (panel.data != null) {
      for (int i=0; i<panel.data.size(); i++) {
      RoomRow row = (RoomRow)panel.data.get(i);
        if (row.selected) {
          rooms.add(row);
        }
      }
    }

    //validam daca avem bifate
    if (rooms.size() > 0) {
      Date fd = new Date();
      // The end date is derived from the same instant as the start, so both dates refer to the
      // moment of the click.
      Date td = DateUtils.nextDay(fd);

      //adaugam o rezervare
      panel.openNewReservationDialog(rooms, fd, td);
    }
    else {
      DialogUtils.showNimbusMessage(this.component, "Selectati cel putin o camera", UiStrings.nuPotContinua);
    }
  }
}
