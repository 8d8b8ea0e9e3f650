/*
 * Builds the identity-card form. The series, number and CNP text fields are shown or hidden by the
 * per-field rights from RestLogic.parseClientRights, while the two date pickers and the issuer
 * field always appear. Rights are looked up under "buletine", so that entry and its "seria",
 * "numarul" and "cnp" entries must exist, or construction fails with a NullPointerException.
 * Callers read the public text fields directly. The dates go through the setter and getter pairs,
 * which parse the text with the short RO format.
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

public final class DateDocumentPanel extends JPanel {

	public JTextField seria;
	public JTextField numar;
	public JTextField cnp;

	public JTextField sectia;

	private MDateEntryField dataEliberarii;
	private MDateEntryField dataExpirarii;

	/**
	 * Maps a section name to field names to rights. Only the visible and mandatory flags are read
	 * here.
	 */
	private HashMap<String, HashMap<String, PhysicalPersonRights>> rightsRetainerMap;

	public DateDocumentPanel() {

		setLayout(new GridBagLayout());
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();

		RestLogic.copyCount();

		rightsRetainerMap = RestLogic.parseClientRights();

		gridBagConstraints2.anchor = GridBagConstraints.CENTER;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 1.0D;
		gridBagConstraints2.weighty = 1.0D;
		gridBagConstraints2.gridheight = 1;
		gridBagConstraints2.gridwidth = 1;
		gridBagConstraints2.insets = new Insets(2, 0, 2, 0);

		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridx = 0;
		// Hidden fields are still created, so clear() and callers that touch seria, numar or cnp
		// never meet null.
		seria = new JTextField();
		if (rightsRetainerMap.get("buletine").get("seria").visible) {
			this.add(new JLabel("Seria (*)"), gridBagConstraints2);
			gridBagConstraints2.gridx++;
			this.add(seria, gridBagConstraints2);
		}
		numar = new JTextField();
		if (rightsRetainerMap.get("buletine").get("numarul").visible) {
			// gridy is bumped before each later visible row. If seria is hidden, row 0 stays empty
			// and numar lands on row 1.
			gridBagConstraints2.gridy++;
			gridBagConstraints2.gridx = 0;
			this.add(new JLabel("Numarul (*)"), gridBagConstraints2);
			gridBagConstraints2.gridx++;
			this.add(numar, gridBagConstraints2);
		}
		cnp = new JTextField();
		if (rightsRetainerMap.get("buletine").get("cnp").visible) {
			gridBagConstraints2.gridy++;
			gridBagConstraints2.gridx = 0;
			// Seria and Numarul are always marked (*). CNP gets the mark only when its mandatory
			// flag is set.
			this.add(new JLabel("CNP" + (rightsRetainerMap.get("buletine").get("cnp").mandatory
					? " (*)"
					: "")), gridBagConstraints2);
			gridBagConstraints2.gridx++;
			this.add(cnp, gridBagConstraints2);
		}

		// From this row on, every row is added unconditionally.
		gridBagConstraints2.gridy++;
		gridBagConstraints2.gridx = 0;
		this.add(new JLabel("Data eliberarii (dd.MM.yy) "), gridBagConstraints2);
		gridBagConstraints2.gridx++;
		dataEliberarii = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		// Both pickers start at today's date and use the mseries pull-down with firstDay 2 and
		// changerStyle 2.
		dataEliberarii.setValue(new Date());
		dataEliberarii.setEditable(true);
		MDefaultPullDownConstraints pdpc;
		(pdpc = new MDefaultPullDownConstraints()).firstDay = 2;
		pdpc.changerStyle = 2;

		dataEliberarii.setConstraints(pdpc);
		dataEliberarii.setToolTipText("Data eliberarii");
		// The lower bound comes from DateUtils.minDate, the same bound the other date panels use.
		dataEliberarii.setMinimum(DateUtils.minDate());

		dataEliberarii.setShowTodayButton(true);
		this.add(dataEliberarii, gridBagConstraints2);

		gridBagConstraints2.gridy++;
		gridBagConstraints2.gridx = 0;
		this.add(new JLabel("Data expirarii (dd.MM.yy)"), gridBagConstraints2);
		gridBagConstraints2.gridx++;
		dataExpirarii = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		dataExpirarii.setValue(new Date());
		dataExpirarii.setEditable(true);
		MDefaultPullDownConstraints pdpc2;
		(pdpc2 = new MDefaultPullDownConstraints()).firstDay = 2;
		pdpc2.changerStyle = 2;

		dataExpirarii.setConstraints(pdpc);
		dataExpirarii.setToolTipText("Data expirarii");
		dataExpirarii.setMinimum(DateUtils.minDate());

		dataExpirarii.setShowTodayButton(true);
		this.add(dataExpirarii, gridBagConstraints2);

		gridBagConstraints2.gridy++;
		gridBagConstraints2.gridx = 0;
		this.add(new JLabel("Eliberat de"), gridBagConstraints2);
		gridBagConstraints2.gridx++;
		sectia = new JTextField();
		this.add(sectia, gridBagConstraints2);

		this.setBorder(new TitledBorder("Buletin"));
	}

	public final void clear() {
		this.seria.setText("");
		this.numar.setText("");
		this.cnp.setText("");
		// The pickers are cleared through their text, so the getters afterwards parse an empty
		// string.
		this.dataEliberarii.setText("");
		this.dataExpirarii.setText("");
		this.sectia.setText("");
	}

	public final void setIssueDate(String text) {
		this.dataEliberarii.setText(text);
	}

	public final void setExpiryDate(String text) {
		this.dataExpirarii.setText(text);
	}

	public final Date getIssueDate() {
		// Parses the displayed text rather than the picker's value, so text set through
		// setIssueDate is what gets parsed here.
		return DateUtils.parseDateWithFormat(dataEliberarii.getText(), Formatters.SHORT_DATE_FORMAT_RO);
	}

	public final Date getExpiryDate() {
		return DateUtils.parseDateWithFormat(dataExpirarii.getText(), Formatters.SHORT_DATE_FORMAT_RO);
	}
}
