/*
 * When focus leaves the date field, stores its value as the panel's current date through
 * setDataCurenta. If the text cannot be parsed, the current date falls back to the present moment,
 * so the schedule still gets a day to show.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.Date;

import mseries.Calendar.MFieldListener;
import mseries.ui.MDateEntryField;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class StartDateFieldListener implements MFieldListener {
	private MDateEntryField dateField;
	private ProgramPanel panel;

	public StartDateFieldListener(ProgramPanel programPanel,MDateEntryField newDateField) {
		panel = programPanel;
		this.dateField = newDateField;
	}

	public final void fieldEntered(FocusEvent pE) {

	}

	public final void fieldExited(FocusEvent pE) {
		try {
			ProgramPanel.setDataCurenta(panel,dateField.getValue());
		} catch (ParseException e) {
			ProgramPanel.setDataCurenta(panel,new Date());
		}
	}
}
