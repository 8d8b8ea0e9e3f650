/*
 * When focus leaves the date field, stores its value in the panel through setDataProgramare. If
 * the text cannot be parsed, it stores null, and ProgramComboListener then loads no free slots.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.text.ParseException;

import mseries.Calendar.MFieldListener;
import mseries.ui.MDateEntryField;

import ro.ixsanix.restaurant.gui.clinica.ProgramPanel;

public final class EndDateFieldListener implements MFieldListener {
	private MDateEntryField dateField;
	private ProgramPanel panel;

	public EndDateFieldListener( ProgramPanel programPanel,MDateEntryField newDateField) {
		panel = programPanel;
		this.dateField = newDateField;
	}

	public final void fieldEntered(FocusEvent pE) {

	}

	public final void fieldExited(FocusEvent pE) {
		try {
			ProgramPanel.setDataProgramare(panel,dateField.getValue());
		} catch (ParseException e) {
			ProgramPanel.setDataProgramare(panel,null);
		}
	}
}
