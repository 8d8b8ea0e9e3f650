/*
 * On an action event, takes the RestLogic from RestLogic.copyCount and hands it to
 * RestGuiUtils.applyLogic.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.restaurant.logic.RestLogic;

public final class ApplyLogicAction implements ActionListener {

	public final void actionPerformed(final ActionEvent event) {
		RestLogic stuff = RestLogic.copyCount();
		RestGuiUtils.applyLogic(stuff);
	}

}
