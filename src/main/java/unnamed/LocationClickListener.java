/*
 * Shows one location's table panel on the owning TableMapPanel when its location button is
 * pressed, passing the location id captured at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LocationClickListener implements ActionListener {
    private ListItem2 location;
    private TableMapPanel owner;

    LocationClickListener(TableMapPanel owner, ListItem2 location) {
        this.owner = owner;
        this.location = location;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        this.owner.showLocation(this.location.getId());
    }
}
