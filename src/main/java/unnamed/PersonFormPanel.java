/*
 * Builds the "Nume" form for a physical person. Every text and date field is created, but each is
 * added to the grid only when its entry in the "persoane_fizice" group of the rights map from
 * RestLogic.parseClientRights is visible, and most labels gain " (*)" when that entry is
 * mandatory; the legal-entity search combo is always shown. Contact labels come from the
 * FormLabelProvider, which also supplies the citizenship and nationality defaults that clear
 * writes. The constructor ends with clear, so a new panel already shows those defaults and today's
 * dates.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import mseries.Calendar.MDefaultPullDownConstraints;
import mseries.ui.MDateEntryField;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class PersonFormPanel extends JPanel {

	public JTextField numeField;
	public JTextField prenumeField;
	public JTextField telFixField;
	public JTextField faxField;
	public JTextField telMobilField;
	public JTextField emailField;
	public JTextField webField;
	public JTextField loculNasterii;
	public JTextField cetatenie;
	public JTextField nationalitate;
	/**
	 * Initialised before the constructor body runs, so ClientManager must already hold the
	 * legal-entity list when the panel is built; setClients later replaces the items.
	 */
	private FilterableListModel pjComboModel = new FilterableListModel(
			ClientManager.getInstance().getPersJuridice());
	public SearchComboBox persJuridice;
	private MDateEntryField dateField, nameDateField;
	/**
	 * Kept past the constructor because clear reads the citizenship and nationality defaults from
	 * it.
	 */
	private FormLabelProvider labelProvider;
	private HashMap<String, HashMap<String, PhysicalPersonRights>> rightsRetainerMap;

	public PersonFormPanel(FormLabelProvider labelProvider) {
		super();
		this.labelProvider = labelProvider;
		RestLogic.copyCount();
		// Every lookup below needs the "persoane_fizice" group and the field's key; a missing one
		// makes get return null and construction fails with NullPointerException.
		rightsRetainerMap = RestLogic.parseClientRights();
		setLayout(new GridBagLayout());

		final GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(2, 0, 2, 0);

		constraints.gridy = 0;
		constraints.gridx = 0;
		numeField = new JTextField("");
		// The name and first-name labels carry a fixed " (*)"; from the landline field on, the
		// marker follows the entry's mandatory flag.
		if (rightsRetainerMap.get("persoane_fizice").get("nume").visible) {
			add(new JLabel("Nume (*)"), constraints);
			constraints.gridx = 1;
			add(numeField, constraints);
		}

		prenumeField = new JTextField("");
		if (rightsRetainerMap.get("persoane_fizice").get("prenume").visible) {
			// Each optional row advances gridy only when it is shown, so hidden text fields leave
			// no gap.
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			add(new JLabel("Prenume (*)"), constraints);
			constraints.gridx = 1;
			add(prenumeField, constraints);
		}

		telFixField = new JTextField("");
		if (rightsRetainerMap.get("persoane_fizice").get("telefon_fix").visible) {
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			// Example: with a provider label "Telefon" and a mandatory entry the label reads
			// "Telefon (*)"; otherwise just "Telefon".
			add(new JLabel(labelProvider.getTelFixLabel()
					+ ((rightsRetainerMap.get("persoane_fizice").get("telefon_fix").mandatory) ? " (*)"
							: "")), constraints);
			constraints.gridx = 1;
			add(telFixField, constraints);
		}

		faxField = new JTextField("");
		if (rightsRetainerMap.get("persoane_fizice").get("fax").visible) {
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			add(new JLabel(labelProvider.getFaxLabel()
					+ ((rightsRetainerMap.get("persoane_fizice").get("fax").mandatory) ? " (*)"
							: "")), constraints);
			constraints.gridx = 1;
			add(faxField, constraints);
		}

		telMobilField = new JTextField("");
		if (rightsRetainerMap.get("persoane_fizice").get("telefon_mobil").visible) {
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			add(new JLabel(labelProvider.getTelMobilLabel()
					+ ((rightsRetainerMap.get("persoane_fizice").get("telefon_mobil").mandatory) ? " (*)"
							: "")), constraints);
			constraints.gridx = 1;
			add(telMobilField, constraints);
		}

		emailField = new JTextField("");
		if (rightsRetainerMap.get("persoane_fizice").get("email").visible) {
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			add(new JLabel(labelProvider.getEmailLabel()
					+ ((rightsRetainerMap.get("persoane_fizice").get("email").mandatory) ? " (*)"
							: "")), constraints);
			constraints.gridx = 1;
			add(emailField, constraints);
		}

		webField = new JTextField("");

		if (rightsRetainerMap.get("persoane_fizice").get("pagina_web").visible) {
			constraints.gridy = constraints.gridy + 1;
			constraints.gridx = 0;
			add(new JLabel(labelProvider.getWebLabel()
					+ ((rightsRetainerMap.get("persoane_fizice").get("pagina_web").mandatory) ? " (*)"
							: "")), constraints);
			constraints.gridx = 1;
			add(webField, constraints);
		}
		// The legal-entity row is added unconditionally and its label never gets a mandatory
		// marker.
		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		add(new JLabel(labelProvider.getPjLabel()), constraints);
		constraints.gridx = 1;
		persJuridice = new SearchComboBox(pjComboModel, true);

		persJuridice.setPrototypeDisplayValue("111111111111111111111111111111111");
		add(persJuridice, constraints);
		// The two date rows each advance gridy whether or not they are shown, so a hidden date row
		// only leaves an unused row index.
		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		
		MDefaultPullDownConstraints pdcon = new MDefaultPullDownConstraints();
		pdcon.firstDay = 2;
		pdcon.changerStyle = 2;
		dateField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
		// The date field exists even when hidden, so getDate, setDate and clear work either way;
		// its display setup is applied only when it is shown.
		if (rightsRetainerMap.get("persoane_fizice").get("data_nasterii_text").visible) {
			add(new JLabel("Data nasterii (dd-MM-yyyy)"+(rightsRetainerMap.get("persoane_fizice").get("data_nasterii_text").mandatory?" (*)":"")), constraints);
			constraints.gridx++;
			dateField.setValue(new Date());
			dateField.setEditable(true);
			dateField.setConstraints(pdcon);
			dateField.setToolTipText("Data nasterii");			
			dateField.setMinimum(DateUtils.minDate());			
			dateField.setShowTodayButton(true);
			add(dateField, constraints);
		}
		
		constraints.gridy = constraints.gridy + 1;
		constraints.gridx = 0;
		new MDefaultPullDownConstraints();
		pdcon.firstDay = 2;
		pdcon.changerStyle = 2;
		nameDateField = new MDateEntryField(Formatters.SHORT_DATE_FORMAT_RO);
        if (rightsRetainerMap.get("persoane_fizice").get("data_numelui_text").visible) {
			add(new JLabel("Data numelui (dd-MM-yyyy)"+(rightsRetainerMap.get("persoane_fizice").get("data_numelui_text").mandatory?" (*)":"")), constraints);
			constraints.gridx++;
			nameDateField.setValue(new Date());
			nameDateField.setEditable(true);
			nameDateField.setConstraints(pdcon);
			nameDateField.setToolTipText("Data numelui");		
			nameDateField.setMinimum(DateUtils.minDate());
			nameDateField.setShowTodayButton(true);
			add(nameDateField, constraints);
		}
		loculNasterii = new JTextField();
		if (rightsRetainerMap.get("persoane_fizice").get("locul_nasterii").visible) {
			constraints.gridy = constraints.gridy + 1;			
			constraints.gridx = 0;
			add(new JLabel("Locul nasterii"+(rightsRetainerMap.get("persoane_fizice").get("locul_nasterii").mandatory?" (*)":"")), constraints);
			constraints.gridx++;
			add(loculNasterii, constraints);
		}
		cetatenie = new JTextField();
		if (rightsRetainerMap.get("persoane_fizice").get("cetatenie").visible) {
			constraints.gridy = constraints.gridy + 1;			
			constraints.gridx = 0;
			add(new JLabel("Cetatenie"+(rightsRetainerMap.get("persoane_fizice").get("cetatenie").mandatory?" (*)":"")), constraints);
			constraints.gridx++;
			add(cetatenie, constraints);
		}
		nationalitate = new JTextField();
		if (rightsRetainerMap.get("persoane_fizice").get("nationalitate").visible) {
			constraints.gridy = constraints.gridy + 1;			
			constraints.gridx = 0;		
			add(new JLabel("Nationalitate"+(rightsRetainerMap.get("persoane_fizice").get("nationalitate").mandatory?" (*)":"")), constraints);
			constraints.gridx++;
			add(nationalitate, constraints);
		}

		setBorder(new TitledBorder("Nume"));
		// clear runs after all fields exist because it touches every field, shown or not; calling
		// it earlier would hit null fields.
		clear();
	}

	/**
	 * Resets text fields to empty, citizenship and nationality to the provider's texts, both dates
	 * to now, and empties the legal-entity search and its selection.
	 */
	public final void clear() {
		setNume("");
		setPrenume("");
		setTelFix("");
		setFax("");
		setTelMobil("");
		setEmail("");
		setWeb("");
		setCetatenie(this.labelProvider.getCitizenshipLabel());
		setNationalitate(this.labelProvider.getNationalityLabel());
		setLoculNasterii("");
		setDate(new Date());
		setNameDate(new Date());
		this.persJuridice.clearText();
		persJuridice.setSelectedItem(null);
	}

	/**
	 * Replaces the legal-entity choices by handing the new list to the model behind persJuridice.
	 */
	public final void setClients(Vector<ClientPersJuridica> clients) {
		pjComboModel.setItems(clients);

	}

	/**
	 * An unparsable date is logged and reported as the current date, so callers cannot tell bad
	 * input from today.
	 */
	public final Date getDate() {
		try {
			return dateField.getValue();
		} catch (ParseException e) {
			Logger.logException(this, e);
			return new Date();
		}
	}
	public final void setDate(Date date) {
		dateField.setValue(date);
	}
	/**
	 * Same fallback as getDate: on a ParseException the error is logged and now is returned.
	 */
	public final Date getNameDate() {
		try {
			return nameDateField.getValue();
		} catch (ParseException e) {
			Logger.logException(this, e);
			return new Date();
		}
	}
	public final void setNameDate(Date date) {
		nameDateField.setValue(date);
	}

	/**
	 * These setters write to the field whether or not the rights map put it on the panel, since
	 * every field is created in the constructor.
	 */
	public final void setLoculNasterii(String text) {
        loculNasterii.setText(text);
	}

	public final void setNationalitate(String text) {
		nationalitate.setText(text);
	}

	public final void setCetatenie(String text) {
        cetatenie.setText(text);
	}

	public final void setNume(String text) {
        numeField.setText(text);
	}

	public final void setPrenume(String text) {
        prenumeField.setText(text);
	}

	public final void setTelFix(String text) {
        telFixField.setText(text);
	}

	public final void setFax(String text) {
        faxField.setText(text);
	}

	public final void setTelMobil(String text) {
        telMobilField.setText(text);
	}

	public final void setEmail(String text) {
		emailField.setText(text);
	}

	public final void setWeb(String text) {
        webField.setText(text);
    }

}
