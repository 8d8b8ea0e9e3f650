package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * Links the client's other checked-in rooms to the current reservation, so their lines and totals
 * are shown and paid together with it.
 */
final class AddRoomsListener implements ActionListener
{
    private RoomCheckinPanel panel;
    private Component component;

    AddRoomsListener(RoomCheckinPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        if ( panel.order == null )
        {
            return;
        }
        int idClient = panel.order.getIdClient();
        if ( idClient == -1 )
        {
            Dialogs.showNimbusMessage(component, Messages.alegetiUnClient, Messages.nuPotContinua);
            return;
        }

        // The client's checked-in rooms, without the current one, which stays the reservation the
        // others are linked to.
        Vector<ReservationDetails> others = new Vector<ReservationDetails>();
        for ( Object room : HotelManager.getInstance().getCalendarsByStatus(idClient) )
        {
            ReservationDetails bean = (ReservationDetails) room;
            if ( bean.id != panel.idCalendar )
            {
                others.add(bean);
            }
        }
        if ( others.size() <= 0 )
        {
            Dialogs.showNimbusMessage(component, "Clientul nu are alte camere cazate", Messages.nuPotContinua);
            return;
        }
        if ( !Dialogs.confirm(component,
            "Acest client mai are " + others.size() + " camere cazate. Le platim impreuna ?",
            Messages.confirmare) )
        {
            return;
        }

        RoomCheckinPanel.linkRooms(panel, others);
        // As when a reservation is loaded, the current room is listed with its linked rooms.
        panel.camereMultiple.add(panel.currentRezervareBean);
        panel.reloadOrderTable();
        panel.refreshOrderTotals();
    }
}
