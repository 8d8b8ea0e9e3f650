/*
 * Builds and reads an address form with a configurable number of free-text address lines, an
 * optional city field, a county combo and a country combo. The address lines make one string
 * joined with '|', which getAddresses writes and setAddresses splits back. setAddressFields, also
 * reached through fillFields, takes a map keyed by address field type. It sets the city, country
 * and county directly, then loads the legal address into the lines. Fill the combos with
 * setCountries and setCounties before selecting, or there is nothing to match.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.prinezo.utils.noarch.Validators;

public final class AddressPanel extends JPanel implements GroupsFieldsListener
{

	public AddressPanel()
	{
		buildLayout();
	}

	private void buildLayout()
	{
		GridBagConstraints gridBagConstraints;
		setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		RestLogic.copyCount();
		// The client rights map decides below whether the city row is shown and whether its label
		// gets the mandatory marker " (*)".
		rightsRetainerMap = RestLogic.parseClientRights();

		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0D;
		gridBagConstraints.weighty = 1.0D;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;

		// The setting clientiNumberOfAddresses gives the number of address lines, 1 if unset; each
		// line takes a full two-column row.
		int addressCount = AppSettings.getInstance().getIntOrDefault("clientiNumberOfAddresses", 1);
		adressField = new JTextField[addressCount];
		for(int i = 0; i < addressCount; i++)
		{
			adressField[i] = new JTextField();
			gridBagConstraints.gridy++;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 2;
			add(adressField[i], gridBagConstraints);
		}
		// orasField is created even when its row is hidden, so setCity and setAddressFields can
		// still write to it.
		orasField = new JTextField("");
		if(rightsRetainerMap.get("persoane_fizice").get("oras").visible.booleanValue())
		{
			gridBagConstraints.gridy++;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 1;
			add(new JLabel((new StringBuilder()).append("Oras").append(rightsRetainerMap.get("persoane_fizice").get("oras").mandatory.booleanValue() ? " (*)" : "").toString()), gridBagConstraints);
			gridBagConstraints.gridx++;
			add(orasField, gridBagConstraints);
		}
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		add(new JLabel("Judet"), gridBagConstraints);
		gridBagConstraints.gridx++;
		judetJComboBox = new JComboBox<>();
		add(judetJComboBox, gridBagConstraints);
		
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy++;
		add(new JLabel("Tara"), gridBagConstraints);
		gridBagConstraints.gridx++;
		
		countriesCombo = new JComboBox();
		add(countriesCombo, gridBagConstraints);
		
		setBorder(new TitledBorder("Adresa"));
	}

	public final String getAddresses()
	{
		String s = "";
		for(int i = 0; i < adressField.length; i++)
		{
			String line;
			// Each line that passes Validators.correctString is followed by '|', so filled lines
			// "A" and "B" give "A|B|" and no filled line gives an empty string.
			if(Validators.correctString(line = adressField[i].getText()))
				s = (new StringBuilder()).append(s).append(line).append('|').toString();
		}

		return s;
	}

	public final void setAddresses(String s)
	{
		Vector vector;
		// Parts go into the lines in order and extra parts are dropped, so three parts with two
		// lines set only the first two. Lines past the last part keep their old text.
		if((vector = NumberParser.split(s, '|')).size() > 0)
		{
			int i = 0;
			for(Iterator iterator = vector.iterator(); iterator.hasNext();)
			{
				String line = (String)iterator.next();
				adressField[i].setText(line);
				i++;
				if(i >= adressField.length)
					break;
			}

		} else
		{
			// Only the first line is cleared here; any other lines keep their text.
			adressField[0].setText("");
		} 
	}
	
	public final int getCountryId() {
		// Expects a ComboItem selected; nothing selected gives a NullPointerException.
		return ((ComboItem)countriesCombo.getSelectedItem()).code;
	}
	
	public final int getCountyId() {
		// The cast needs a NamedCode to be selected, as in getCountryId.
		return ((NamedCode)judetJComboBox.getSelectedItem()).id;
	}

	public final void setCity(String s)
	{
		orasField.setText(s);
	}

	/**
	 * Stores the collection, refills the combo in iteration order, then selects the country
	 * labelled "Romania" if one is present.
	 */
	public final void setCountries(Collection countryItems)
	{
		countries = countryItems;
		countriesCombo.removeAllItems();
		ComboItem country;
		for(Iterator iterator = countryItems.iterator(); iterator.hasNext(); countriesCombo.addItem(country))
			country = (ComboItem)iterator.next();

		selectCountry("Romania");
	}
	
	public final void setCounties(Collection counties)
	{
		LoggerFactory$1.replaceItemsForCombo(judetJComboBox, counties, false);
	}

	public final void selectCountry(String s)
	{
		// Labels are compared exactly. With duplicate labels the last match stays selected, and no
		// match leaves the selection as it was.
		for(int i = 0; i < countriesCombo.getItemCount(); i++)
		{
			ComboItem country;
			if((country = (ComboItem)countriesCombo.getItemAt(i)).label.equals(s))
				countriesCombo.setSelectedItem(country);
		}

	}

	public final void setAddressFields(Map<AddressFieldType, String> map)
	{
		
		// COMPANY_LEGAL_ADDRESS is skipped in this loop and applied after it through setAddresses;
		// if the map lacks that key, null is passed.
		for (AddressFieldType af: map.keySet()) {
			String value = map.get(af);
			switch(af) {
			case COMPANY_LEGAL_ADDRESS:
				continue;
			case CITY:
				orasField.setText(value);
				break;
			case COUNTRY:
				countriesCombo.setSelectedItem(value);
				break;
			case COUNTY_CODE:
				// The county is looked up by its code through ClientManager, and the returned
				// object is selected.
				judetJComboBox.setSelectedItem(ClientManager.getInstance().findJudetByCode(value));
				break;
			}
		}
		
		setAddresses(map.get(AddressFieldType.COMPANY_LEGAL_ADDRESS));
	}
	
	/**
	 * Fills the address fields from a company directory lookup.
	 */
	@Override
	public final void fillFields(Map map)
	{
		setAddressFields(map);
	}
	
	private JTextField adressField[];
	public JTextField orasField;
	public JComboBox<NamedCode> judetJComboBox;
	public JComboBox countriesCombo;
	private Collection countries;
	/**
	 * Rights keyed by group name and then field name; they are read only while the layout is
	 * built.
	 */
	private HashMap<String, HashMap<String, PhysicalPersonRights>> rightsRetainerMap;
}
