package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The checkin button: saves the reservation with the checkin checks on.
 */
final class ComponentActionListener2 implements ActionListener
{
    private RoomCheckinPanel panel;
    private Component component;

    ComponentActionListener2(RoomCheckinPanel panel, Component component)
    {
        this.panel = panel;
        this.component = component;
    }

    @Override
    public final void actionPerformed(ActionEvent e)
    {
        RoomCheckinPanel.doCheckin(panel, component);
    }
}
