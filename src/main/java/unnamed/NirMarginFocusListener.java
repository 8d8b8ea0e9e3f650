package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import ro.ixsanix.contabilitate.gui.EditNirPanel;

/**
 * handles margin being changed in Nir
 * 
 *
 */
public final class NirMarginFocusListener implements FocusListener {
	
	private EditNirPanel panel;
	
	public NirMarginFocusListener(final EditNirPanel panel) {
		this.panel = panel;
	}

	@Override
	public void focusGained(final FocusEvent evt) {
		AppUtils.selectAllText(EditNirPanel.getVatField(this.panel));

		//in adaos ppu field we pick the adaos mode
    	EditNirPanel.getMarginCheckBox(this.panel).setSelected(true);
	}

	@Override
	public void focusLost(final FocusEvent evt) {
    	// On leaving the field, the line is recomputed with margin as the source.
    	EditNirPanel.recalculateAdaos(this.panel, EditNirPanel.getVatField(this.panel));
	}

}
