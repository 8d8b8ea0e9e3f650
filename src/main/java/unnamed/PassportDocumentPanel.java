/*
 * Builds the "Alt act" form for an identity document: type and series text fields, each shown only
 * when the "pasapoarte" group of the rights map from RestLogic.parseClientRights marks it visible,
 * followed by issue and expiry date fields that are always shown. The date getters parse the
 * fields' text with the short Romanian date format, and clear empties all four inputs.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Formatters;

public final class PassportDocumentPanel extends JPanel {
	public JTextField seria;
	public JTextField tipAct;
	private MDateEntryField dataEliberarii, dataExpirarii;
	private HashMap<String, HashMap<String, PhysicalPersonRights>> rightsRetainerMap;

	public PassportDocumentPanel() {
		super();

		setLayout(new GridBagLayout());
		final GridBagConstraints constraints = new GridBagConstraints();

		RestLogic.copyCount();
		// The lookups below need the "pasapoarte" group and its "tip_act" and "seria" entries; a
		// missing key makes get return null and the constructor throws NullPointerException.
		rightsRetainerMap = RestLogic.parseClientRights();

		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(2, 0, 2, 0);

		constraints.gridy = 0;
		constraints.gridx = 0;
		// Both text fields are created even when hidden, so clear and code reading the public
		// fields never meet null.
		tipAct = new JTextField();
		if (rightsRetainerMap.get("pasapoarte").get("tip_act").visible) {
			add(new JLabel("Tip act (*)"), constraints);
			constraints.gridx++;
			add(tipAct, constraints);
		}
		seria = new JTextField();
		if (rightsRetainerMap.get("pasapoarte").get("seria").visible) {
			constraints.gridy++;
			constraints.gridx = 0;
			add(new JLabel("Seria (*)"), constraints);
			constraints.gridx++;
			add(seria, constraints);
		}

		// The date rows always advance gridy, so they sit below whichever text rows were added.
		constraints.gridy++;
		constraints.gridx = 0;
		add(new JLabel("Data eliberarii (dd.MM.yy) "), constraints);
		constraints.gridx++;
		dataEliberarii = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		dataEliberarii.setValue(new Date());
		dataEliberarii.setEditable(true);
		MDefaultPullDownConstraints pdcon = new MDefaultPullDownConstraints();
		pdcon.firstDay = 2;
		pdcon.changerStyle = 2;

		dataEliberarii.setConstraints(pdcon);
		dataEliberarii.setToolTipText("Data eliberarii");
		dataEliberarii.setMinimum(DateUtils.minDate());		
		dataEliberarii.setShowTodayButton(true);
		add(dataEliberarii, constraints);

		constraints.gridy++;
		constraints.gridx = 0;
		add(new JLabel("Data expirarii (dd.MM.yy)"), constraints);
		constraints.gridx++;
		dataExpirarii = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		dataExpirarii.setValue(new Date());
		dataExpirarii.setEditable(true);
		MDefaultPullDownConstraints pdcon2 = new MDefaultPullDownConstraints();
		pdcon2.firstDay = 2;
		pdcon2.changerStyle = 2;

		dataExpirarii.setConstraints(pdcon);
		dataExpirarii.setToolTipText("Data expirarii");	
		dataExpirarii.setMinimum(DateUtils.minDate());		
		dataExpirarii.setShowTodayButton(true);
		add(dataExpirarii, constraints);

		setBorder(new TitledBorder("Alt act"));
	}

	public final void clear() {		
		this.tipAct.setText("");
		this.seria.setText("");
		this.dataEliberarii.setText("");
		this.dataExpirarii.setText("");
	}

	
	/**
	 * Takes raw text, not a Date; for getDataEliberarii to read it back, the text must match
	 * Formatters.SHORT_DATE_FORMAT_RO.
	 */
	public final void setDataEliberarii(String textValue) {
		dataEliberarii.setText(textValue);
	}
	
	public final void setDataExpirarii(String textValue) {
		dataExpirarii.setText(textValue);
	}
	
	/**
	 * Parses the visible text with the same pattern the field was built with, via
	 * DateUtils.parseDateWithPattern.
	 */
	public final Date getDataEliberarii() {
		return DateUtils.parseDateWithPattern(dataEliberarii.getText(),
				Formatters.SHORT_DATE_FORMAT_RO);
	}
	
	public final Date getDataExpirarii() {
		return DateUtils.parseDateWithPattern(dataExpirarii.getText(),
				Formatters.SHORT_DATE_FORMAT_RO);
	}
}
