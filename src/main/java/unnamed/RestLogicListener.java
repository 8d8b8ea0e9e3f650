package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

final class RestLogicListener implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Opens the administration window for the shared logic.
        RestGuiUtils.show(RestLogic.copyCount());
    }
}
