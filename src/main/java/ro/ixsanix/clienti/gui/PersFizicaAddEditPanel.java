/*
 * Swing form for adding, editing and deactivating a physical-person client. createContentPanel
 * builds the layout, loads the rights map and creates every sub-panel; the other methods
 * dereference those sub-panels and this.logic, so it must run first. selectEntity or selectClient
 * load a client together with its identity card and passport into the client, bi and pasaport
 * fields and fill the form; a null argument clears them for a new entry. onSave goes through
 * confirmSave to saveClient. saveClient collects the field values, checks required and unique
 * fields, then updates the loaded record or inserts a new one, and saves addresses last.
 */
package ro.ixsanix.clienti.gui;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.AddressesPanelMultiLineReadOnly;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.ClientManager;
import unnamed.CardsWindow;
import unnamed.ClientGroup;
import unnamed.StockRecord;
import unnamed.AccessManager;
import unnamed.AddressEntry;
import unnamed.ConfigManager;
import unnamed.AppUtils;
import unnamed.ScrollableListPanel;
import unnamed.PersonFormPanel;
import unnamed.PassportDocumentPanel;
import unnamed.FormLabelProvider;
import unnamed.PhysicalPersonRights;
import unnamed.DateDocumentPanel;
import unnamed.DialogUtils;
import unnamed.UiStrings;
import unnamed.NamePanelRefresher;
import unnamed.CardPhotoPanel;
import unnamed.PictureChooserListener;
import unnamed.AppSettings3;
import unnamed.RestGuiUtils;
import unnamed.DeliveryAddressFilter;
import unnamed.HomeAddressFilter;

/**
 * The client, bi and pasaport fields hold the record under edit. When client is null a save
 * inserts a new client, and when it is set a save updates that client. The panel passes itself to
 * PersonFormPanel, CardPhotoPanel, PictureChooserListener and NamePanelRefresher.
 */
public class PersFizicaAddEditPanel extends ClientiAddEditPanel implements CardsWindow, FormLabelProvider
{
	// Referinta la obiectul client din start, daca este null e client
	// nou.
	private ClientPersFizica client;
	/**
	 * Identity card loaded for the current client. When it is null, saveClient inserts a new card
	 * instead of updating this one.
	 */
	private BiCi bi;
	/**
	 * Passport loaded for the current client. When it is null, saveClient may insert a new
	 * passport instead of running the update statement.
	 */
	private AltAct pasaport;

	/**
	 * Its allVisible entries drive the unconverted-address warning. getSelectedAddresses with the
	 * home and delivery filters supplies what is written after the client row has been saved.
	 */
	private AddressesPanelMultiLineReadOnly adresaPanel;

	public PersonFormPanel namePanel;
	private DateDocumentPanel buletinPanel;
	private PassportDocumentPanel pasaportPanel;
	private CardPhotoPanel picturePanel;

	/**
	 * Holds the id returned by addPersFizicaFull. The value -1 is treated as a failed insert,
	 * which skips address saving and the success dialog.
	 */
	public int newClientId;
	/**
	 * Set to "nume prenume" after a successful update and after every insert attempt.
	 */
	public String newClientName; 
	
	/**
	 * Created in createPanelGrup. populateFields, clearForm, refreshGroups and saveClient all use
	 * it, so the group panel is built even when it is not shown.
	 */
	private ScrollableListPanel multiBoxGroup;

	private JTextArea observatii;

	/**
	 * Maps a section such as "persoane_fizice" or "buletine" to its fields and their rights. The
	 * visible flags choose which panels are laid out, and the mandatory and unique flags drive
	 * hasEmptyRequiredFields. Lookups are chained without null checks, so every section and field
	 * key used here must be present.
	 */
	private HashMap<String, HashMap<String, PhysicalPersonRights>> rightsRetainerMap;
	/**
	 * Owner component for confirmation and result dialogs.
	 */
	private final Component parent = this;
	
	/**
	 * When true, the success dialog after a save is skipped. Error dialogs still appear.
	 */
	protected boolean lessDialogs = false;
	
	/**
	 * Returning false puts an empty label in the group cell instead of the group box. The box is
	 * still created either way.
	 */
	public boolean isGroupPanelVisible()
	{
		return true;
	}

	@Override
	public final JPanel createContentPanel()
	{
		// logic is assigned only here. Every later use of this.logic depends on this method having
		// run.
		logic = ClientManager.getInstance();
		
		// Two columns, the second growing, and four rows. The second and third rows share extra
		// height in a 30/70 ratio.
		JPanel result = new JPanel(new MigLayout("", "[][grow]", "[][grow 30][grow 70,growprio 70][]"));

		RestLogic.copyCount();
		// Read once per build. The visibility checks below and later validation all use this map.
		this.rightsRetainerMap = RestLogic.parseClientRights(); 	
		
		namePanel = new PersonFormPanel(this);
		// "cell 1 1 1 3" places the name panel at column 1, row 1, spanning one column and three
		// rows.
		result.add(namePanel, "grow, cell 1 1 1 3");
		Vector persJur = logic.getPersJuridice();
		// Fills the company combo. populateFields selects from it and saveClient reads the
		// selection back.
		namePanel.setClients(persJur);

		// Save and deactivate notify listeners with code 41, while this refresher is registered
		// under code 42.
		logic.addListener(new NamePanelRefresher(this), 42);
		
		// vom adauga grupurile
		JPanel groupBox = createPanelGrup();
		
		if (this.isGroupPanelVisible())
		{
			result.add(groupBox, "grow, cell 2 1 1 1");
		}
		else
		{
			result.add(new JLabel(), "grow, cell 2 1 1 1");
		}

		// The address panel is always created because loading and saving call it. It is added to
		// the layout only when the "oras" or "adresa" field is visible.
		adresaPanel = new AddressesPanelMultiLineReadOnly();
		adresaPanel.doStuff();
		
		if (rightsRetainerMap.get("persoane_fizice").get("oras").visible || rightsRetainerMap.get("persoane_fizice").get("adresa").visible)
		{
			result.add(adresaPanel, "grow,cell 2 2 1 1");
		}

		JTabbedPane cardSelectorTabs = new JTabbedPane();

		observatii = new JTextArea();
		JScrollPane observatiiScrollPane = new JScrollPane(observatii);

		// Always created: populateFields and clearForm call showCard on it, and saveClient reads
		// newPictureFile, even when the panel is not displayed.
		picturePanel = new CardPhotoPanel(this);
		
		// With picture rights visible, notes and photo share a tab pane, and notes are present
		// only if "observatii" is visible. Otherwise the notes get a titled border in the same
		// cell and the photo is not laid out.
		if (rightsRetainerMap.get("files").get("picture").visible)
		{
			if (rightsRetainerMap.get("persoane_fizice").get("observatii").visible)
				cardSelectorTabs.addTab("Observatii", observatiiScrollPane);
			
			cardSelectorTabs.addTab("Poza", picturePanel);
			result.add(cardSelectorTabs, "grow,cell 2 3 1 1");
		}
		else
		{
			observatiiScrollPane.setBorder(new TitledBorder("Observatii"));
			if (rightsRetainerMap.get("persoane_fizice").get("observatii").visible)
				result.add(observatiiScrollPane, "grow,wrap,cell 2 3 1 1");
		}
		picturePanel.addMouseListener(new PictureChooserListener(this, this));

		buletinPanel = new DateDocumentPanel();

		// Shown when any one of cnp, seria or numarul is visible. The panel is still read during
		// save when it is hidden.
		if (rightsRetainerMap.get("buletine").get("cnp").visible || rightsRetainerMap.get("buletine").get("seria").visible || rightsRetainerMap.get("buletine").get("numarul").visible)
			result.add(buletinPanel, "grow, cell 1 4 1 1");

		pasaportPanel = new PassportDocumentPanel();

		// Shown when seria or tip_act of the passport is visible.
		if (rightsRetainerMap.get("pasapoarte").get("seria").visible || rightsRetainerMap.get("pasapoarte").get("tip_act").visible)
			result.add(pasaportPanel, "grow, cell 2 4 1 1");
		
		return result;
	}

	@Override
	public final String getFullName()
	{
		// Joins nume and prenume with one space. For example, "X" and "Y" give "X Y", and an empty
		// prenume leaves a trailing space.
		return namePanel.numeField.getText() + " " + namePanel.prenumeField.getText();
	}
	
	/**
	 * The label getters that follow return fixed captions, except the nationality and citizenship
	 * ones.
	 */
	@Override
	public final String getEmailLabel()
	{
		return "Email";
	}
	
	@Override
	public String getFaxLabel() {
		return "Fax";
	}

	@Override
	public final String getWebLabel()
	{
		return "Pagina web";
	}
	
	@Override
	public final String getTelMobilLabel()
	{
		return "Telefon mobil (sms)";
	}
	
	@Override
	public final String getTelFixLabel()
	{
		return "Telefon fix (privat)";
	}
	
	@Override
	public final String getPjLabel()
	{
		return "Companie";
	}
	
	@Override
	public final String getNationalityLabel()
	{
		// Returns the configured default value for this key, or null when the key is not
		// configured.
		return ConfigManager.getInstance().getStringOrDefault("clientPersFizicaNationalitateDefault", null);
	}
	
	@Override
	public final String getCitizenshipLabel()
	{
		return ConfigManager.getInstance().getStringOrDefault("clientPersFizicaCetatenieDefault", null);
	}
	
	/**
	 * Checks the issue date, then the expiry date, then the CNP, stopping at the first failure
	 * after showing a message. On success it overwrites the name panel's birth date: from the CNP
	 * when it has text, otherwise with today. saveClient calls this before copying getDate into
	 * the client, so the derived date is what gets saved.
	 */
	private boolean validateIdCard()
	{
		if (this.buletinPanel.getIssueDate() == null)
		{
			DialogUtils.showNimbusMessage(this, "Completati data eliberarii in formatul dat", UiStrings.nuPotContinua);
			return false;
		}

		if (this.buletinPanel.getExpiryDate() == null)
		{
			DialogUtils.showNimbusMessage(this, "Completati data expirarii in formatul dat", UiStrings.nuPotContinua);
			return false;
		}

		// mesaj de eroare daca cnp invalid
		String erMessage = this.logic.cnpVerifier.verifyCNP(this.buletinPanel.cnp.getText());
		if (erMessage != null)
		{
			DialogUtils.showNimbusMessage(this, erMessage, "CNP invalid");
			
			this.buletinPanel.cnp.requestFocus();
			String cnpString = this.buletinPanel.cnp.getText();
			// Selects the whole CNP so the user can retype it directly. This applies only when it
			// has more than one character.
			if (cnpString.length() > 1)
			{
				this.buletinPanel.cnp.setSelectionStart(0);
				this.buletinPanel.cnp.setSelectionEnd(cnpString.length());
			}
			return false;
		}

		if (Validators.correctString(this.buletinPanel.cnp.getText()))
		{
			Date dn = AppUtils.parseBirthDate(this.buletinPanel.cnp.getText());
			this.namePanel.setDate(dn);
		}
		else
		{
			// cu astazi
			this.namePanel.setDate(new Date());
		}

		return true;
	}
	
	/**
	 * Reports only the first field that is mandatory or unique in the rights map and fails
	 * correctString, then returns true so the save stops. The "_text" suffix is removed and the
	 * name uppercased, so "data_nasterii_text" shows as "DATA_NASTERII". HashMap order is
	 * unspecified, so when several fields are empty, which one is named is not fixed.
	 */
	private boolean hasEmptyRequiredFields(HashMap<String, HashMap<String, String>> fieldValues)
	{
		Boolean result = false;
		
		for (Map.Entry<String, HashMap<String, String>> section : fieldValues.entrySet())
		{
			for (Map.Entry<String, String> fieldValue : section.getValue().entrySet())
			{
				// Every key put into fieldValues by saveClient must have an entry here, or the
				// chained get fails.
				if ((this.rightsRetainerMap.get(section.getKey()).get(fieldValue.getKey()).mandatory || this.rightsRetainerMap.get(section.getKey()).get(fieldValue.getKey()).unique)
						&& !Validators.correctString(fieldValue.getValue()))
				{
					DialogUtils.showNimbusMessage(this, "Campul " + fieldValue.getKey().replace("_text", "").toUpperCase() + " trebuie completat", UiStrings.nuPotContinua);
					result = true;
					break;
				}
			}
			
			if (result)
				break;
		}
		return result;
	}
	
	private void populateFields(ClientPersFizica clientPf)
	{
		// Reads the parameter for client data but reads the bi and pasaport fields for documents,
		// so callers load those two before calling.
		this.picturePanel.showCard(clientPf.getIdPersFizica());

		adresaPanel.loadAddresses(clientPf);
		namePanel.setNume(clientPf.getLastname());

		namePanel.setPrenume(clientPf.getFirstname());

		namePanel.setTelFix(clientPf.getTelefonFix());
		namePanel.setFax(clientPf.getFax());
		namePanel.setTelMobil(clientPf.getTelefonMobil());
		namePanel.setEmail(clientPf.getEmail());
		namePanel.setWeb(clientPf.getPaginaWeb());
		namePanel.setCetatenie(clientPf.getCetatenie());
		namePanel.setNationalitate(clientPf.getNationalitate());
		namePanel.setLoculNasterii(clientPf.getLoculNasterii());
		namePanel.setDate(clientPf.getDataNasterii());
		namePanel.setNameDate(clientPf.getDataNumelui());
		
		// The company id -1 means no company. Only a real id changes the combo selection.
		int clientEntityId = clientPf.getIdPersJuridica();
		observatii.setText(clientPf.getObservatii());

		// selectie entitate
		if (clientEntityId != -1)
		{
			ClientPersJuridica selectedEntity = this.logic.getPersJuridica(clientEntityId);

			this.namePanel.persJuridice.setSelectedItem(selectedEntity);
		}

		// set pasaport...
		if (pasaport != null)
		{
			this.pasaportPanel.seria.setText(pasaport.getSeria());
			this.pasaportPanel.tipAct.setText(pasaport.getTipAct());

			// Dates are shown with DATE_FORMAT_RO, and a null date becomes an empty field.
			Date expiryDate = pasaport.getDataExpirarii();
			if (expiryDate != null)
			{
				this.pasaportPanel.setDataExpirarii(Formatters.DATE_FORMAT_RO.format(expiryDate));
			}
			else
			{
				this.pasaportPanel.setDataExpirarii("");
			}

			Date issueDate = pasaport.getDataEliberarii();

			if (issueDate != null)
			{
				this.pasaportPanel.setDataEliberarii(Formatters.DATE_FORMAT_RO.format(issueDate));
			}
			else
			{
				this.pasaportPanel.setDataEliberarii("");
			}
		}
		else
		{
			this.pasaportPanel.clear();
		}

		// set buletin ...
		if (bi != null)
		{
			this.buletinPanel.seria.setText(bi.getSeria());
			this.buletinPanel.numar.setText(bi.getNumarul());
			this.buletinPanel.cnp.setText(bi.getCnp());
			this.buletinPanel.sectia.setText(bi.getSectia());

			Date expiryDate = bi.getDataExpirarii();
			if (expiryDate != null)
			{
				this.buletinPanel.setExpiryDate(Formatters.DATE_FORMAT_RO.format(expiryDate));
			}
			else
			{
				this.buletinPanel.setExpiryDate("");
			}

			Date issueDate = bi.getDataEliberarii();

			if (issueDate != null)
			{
				this.buletinPanel.setIssueDate(Formatters.DATE_FORMAT_RO.format(issueDate));
			}
			else
			{
				this.buletinPanel.setIssueDate("");
			}
		}
		else
		{
			this.buletinPanel.clear();
		}

		// grupuri
		Vector<ClientGroup> allGroups = ClientManager.getInstance().getAllGroups();
		this.multiBoxGroup.setSelected(allGroups, false);

		Vector<ClientGroup> clientGroups = ClientManager.getInstance().getClientGroups(clientPf.getId());
		this.multiBoxGroup.setSelected(clientGroups, true);
	}

	private void clearForm()
	{
		// The cast picks the Client overload for the null argument.
		adresaPanel.loadAddresses((Client) null);
		namePanel.clear();
		pasaportPanel.clear();
		buletinPanel.clear();
		
		picturePanel.showCard(-1);

		// grupuri
		Vector<ClientGroup> allGroups = ClientManager.getInstance().getAllGroups();
		this.multiBoxGroup.setSelected(allGroups, false);
		selectClientGroup(allGroups);

		observatii.setText("");
	}

	/**
	 * Soft delete: the client keeps its row with status 2. The update, cache refresh and commit
	 * run in that order, then listeners get code 41. An SQLException is logged and rolled back
	 * without any dialog, and the connection is released in every case. A null client does
	 * nothing.
	 */
	private void deactivateClient(ClientPersFizica clientPf)
	{
		if (clientPf != null)
		{
			ClientManager manager = this.logic;
			try
			{
				// clientul primeste status 2 (dezactivat)
				clientPf.setStatus(2);
				manager.updateClient(clientPf);
				manager.updateCachedClient(clientPf);
				manager.db.commit();
				manager.clientsStale = true;
				manager.notifyListeners(41);
			}
			catch (SQLException e)
			{
				Logger.logException(manager, e);
				try
				{
					manager.db.rollback();
				}
				catch (SQLException e1)
				{
					Logger.logException(manager, e1);
				}
			}
			finally
			{
				manager.db.release();
			}
		}
	}

	private void saveClient()
	{
		// avertizare daca cel putin o adresa este inca neconvertita
		boolean noConverted = true;
		for (AddressEntry k : adresaPanel.allVisible)
		{
			if (noConverted && !k.isPlainTextOnly())
				noConverted = true;
			else
				noConverted = false;
		}
		
		// The warning appears only when the setting is on. Declining returns before anything is
		// written.
		if (!noConverted && AppSettings3.getInstance().warnUnconvertedAddress)
		{
			if (DialogUtils.confirm(this.parent, "Cel putin o adresa este neconvertita ( incepe cu \"!!\") . Continuam ", UiStrings.confirmare))
			{
			}
			else
			{
				return;
			}
		}

		// grupuri
		String clientGroups = "";

		Vector<ClientGroup> clientGroupsList = multiBoxGroup.getSelected();

		for (int i = 0; i < clientGroupsList.size(); i++)
		{
			ClientGroup g = clientGroupsList.elementAt(i);	
			clientGroups += g.id;

			if (i < clientGroupsList.size() - 1)
			{
				clientGroups += ",";
			}
		}

		ClientPersJuridica clientEntity = null;

		// The combo's selected company is used only when this check passes. Otherwise
		// clientEntityId stays -1.
		if (LoggerFactory$1.anythingButAllSelected(this.namePanel.persJuridice))
		{
			clientEntity = (ClientPersJuridica) this.namePanel.persJuridice.getSelectedItem();
		}

		int clientEntityId = -1;

		if (clientEntity != null)
		{
			clientEntityId = clientEntity.getIdPersJuridica();
		}

		// Section to column to text, keyed like rightsRetainerMap. It feeds the required-field
		// check and, after filterRights, the uniqueness check.
		HashMap<String, HashMap<String, String>> fieldValues = new HashMap<String, HashMap<String, String>>();

		HashMap<String, String> persoaneFizice = new HashMap<String, String>();
		// Renders dates as day-month-year. For example, 5 March 1990 becomes "05-03-1990".
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		persoaneFizice.put("nume", this.namePanel.numeField.getText());
		persoaneFizice.put("prenume", this.namePanel.prenumeField.getText());
		
		persoaneFizice.put("data_nasterii_text", sdf.format(this.namePanel.getDate()));

		persoaneFizice.put("pagina_web", this.namePanel.webField.getText());
		persoaneFizice.put("locul_nasterii", this.namePanel.loculNasterii.getText());
		persoaneFizice.put("data_numelui_text", sdf.format(this.namePanel.getNameDate()));
		persoaneFizice.put("cetatenie", this.namePanel.cetatenie.getText());
		persoaneFizice.put("nationalitate", this.namePanel.nationalitate.getText());
		persoaneFizice.put("telefon_fix", this.namePanel.telFixField.getText());
		persoaneFizice.put("fax", this.namePanel.faxField.getText());
		persoaneFizice.put("telefon_mobil", this.namePanel.telMobilField.getText());
		persoaneFizice.put("email", this.namePanel.emailField.getText());
		persoaneFizice.put("observatii", this.observatii.getText());
		

		fieldValues.put("persoane_fizice", persoaneFizice);
		
		HashMap<String, String> buletine = new HashMap<String, String>();
		buletine.put("cnp", this.buletinPanel.cnp.getText());
		buletine.put("seria", this.buletinPanel.seria.getText());
		buletine.put("numarul", this.buletinPanel.numar.getText());
		
		fieldValues.put("buletine", buletine);
		
		HashMap<String, String> pasapoarte = new HashMap<String, String>();
		pasapoarte.put("seria", this.pasaportPanel.seria.getText());
		pasapoarte.put("tip_act", this.pasaportPanel.tipAct.getText());
		
		fieldValues.put("pasapoarte", pasapoarte);
		
		// validate
		if (this.hasEmptyRequiredFields(fieldValues))
			return;
		
		// Addresses are read before any write. They are saved only after the client itself has
		// been stored.
		List<AddressEntry> selectedHomeAddress = this.adresaPanel.getSelectedAddresses(new HomeAddressFilter());
		List<AddressEntry> selectedDeliveryAddress = this.adresaPanel.getSelectedAddresses(new DeliveryAddressFilter());
		
		// A non-null client means edit mode, and null means insert. The second argument to
		// isUniqueCombination differs between the two.
		if (client != null)
		{
			ClientManager clientManager = ClientManager.getInstance();
			RestLogic.copyCount();
			if (clientManager.isUniqueCombination(RestLogic.filterRights(fieldValues), true))
			{
				int buletinId = -1;

				// With no stored card, one is inserted only if seria, numar or cnp has text.
				// Otherwise buletinId stays -1 and the client stores -1.
				if (bi == null)
				{
					// insert bi
					if (Validators.correctString(this.buletinPanel.seria.getText()) ||
							Validators.correctString(this.buletinPanel.numar.getText()) ||
							Validators.correctString(this.buletinPanel.cnp.getText()))
					{
						boolean validatedIdCard = this.validateIdCard();
						
						if (!validatedIdCard)
							return;

						buletinId = this.logic.addBuletin(this.buletinPanel.seria.getText(), this.buletinPanel.cnp.getText(), this.buletinPanel.numar.getText(), this.buletinPanel.sectia.getText(),
								this.buletinPanel.getIssueDate(), this.buletinPanel.getExpiryDate());
					}
				}
				else
				{
					// An existing card is always validated and then updated in place under its
					// current id.
					boolean validatedIdCard = this.validateIdCard();
					
					if (!validatedIdCard)
						return;
					buletinId = bi.getId();
					bi.setSeria(this.buletinPanel.seria.getText());
					bi.setCnp(this.buletinPanel.cnp.getText());
					bi.setNumarul(this.buletinPanel.numar.getText());
					bi.setSectia(this.buletinPanel.sectia.getText());
					bi.setDataEliberarii(this.buletinPanel.getIssueDate());
					bi.setDataExpirarii(this.buletinPanel.getExpiryDate());

					// actualizare buletin in baza de date
					ClientManager manager = this.logic;
					try
					{
						ClientiDao dao = manager.getDao();
						// Statement parameters 1 to 6 take cnp, seria, numarul, sectia, issue date
						// and expiry date. Parameter 7 takes the card id.
						dao.updateBuletin.setString(1, bi.getCnp());
						dao.updateBuletin.setString(2, bi.getSeria());
						dao.updateBuletin.setString(3, bi.getNumarul());
						dao.updateBuletin.setString(4, bi.getSectia());
						// Null dates are bound as SQL NULL of type DATE. Others are converted to
						// java.sql.Date through their millisecond value.
						if (bi.getDataEliberarii() != null)
							dao.updateBuletin.setDate(5, new java.sql.Date(bi.getDataEliberarii().getTime()));
						else
							dao.updateBuletin.setNull(5, Types.DATE);
						if (bi.getDataExpirarii() != null)
							dao.updateBuletin.setDate(6, new java.sql.Date(bi.getDataExpirarii().getTime()));
						else
							dao.updateBuletin.setNull(6, Types.DATE);
						dao.updateBuletin.setInt(7, bi.getId());
						dao.updateBuletin.execute();
						// The card is committed on its own, before the passport and client writes.
						// A later failure therefore does not undo it.
						manager.db.commit();
					}
					catch (SQLException e)
					{
						Logger.logException(manager, e);
						try
						{
							manager.db.rollback();
						}
						catch (SQLException e1)
						{
							Logger.logException(manager, e1);
						}
						// Returning keeps the form contents so the user can retry.
						DialogUtils.showNimbusMessage(this, "Eroare la salvarea buletinului", UiStrings.nuPotContinua);
						return;
					}
					finally
					{
						manager.db.release();
					}
				}

				int pasaportId = -1;

				// With no stored passport, one is inserted only when seria has text. This branch
				// does not check tip_act or dates.
				if (pasaport == null)
				{
					if (Validators.correctString(this.pasaportPanel.seria.getText()))
					{
						pasaportId = this.logic.addPasaport(this.pasaportPanel.seria.getText(),
								this.pasaportPanel.getDataEliberarii(), this.pasaportPanel.getDataExpirarii(),
								this.pasaportPanel.tipAct.getText());
					}			
				}
				else
				{
					pasaportId = pasaport.getId();
					this.pasaport.setSeria(this.pasaportPanel.seria.getText());
					this.pasaport.setDataEliberarii(this.pasaportPanel.getDataEliberarii());
					this.pasaport.setDataExpirarii(this.pasaportPanel.getDataExpirarii());
					this.pasaport.setTipAct(this.pasaportPanel.tipAct.getText());

					// actualizare pasaport in baza de date
					ClientManager manager = this.logic;
					try
					{
						ClientiDao dao = manager.getDao();
						// Parameters are seria, issue date, expiry date and tip_act, with the
						// passport id as parameter 5.
						dao.updatePasaport.setString(1, pasaport.getSeria());
						if (pasaport.getDataEliberarii() != null)
							dao.updatePasaport.setDate(2, new java.sql.Date(pasaport.getDataEliberarii().getTime()));
						else
							dao.updatePasaport.setNull(2, Types.DATE);
						if (pasaport.getDataExpirarii() != null)
							dao.updatePasaport.setDate(3, new java.sql.Date(pasaport.getDataExpirarii().getTime()));
						else
							dao.updatePasaport.setNull(3, Types.DATE);
						dao.updatePasaport.setString(4, pasaport.getTipAct());
						dao.updatePasaport.setInt(5, pasaport.getId());
						dao.updatePasaport.execute();
						manager.db.commit();
					}
					catch (SQLException e)
					{
						Logger.logException(manager, e);
						try
						{
							manager.db.rollback();
						}
						catch (SQLException e1)
						{
							Logger.logException(manager, e1);
						}
						DialogUtils.showNimbusMessage(this, "Eroare la salvarea pasaportului", UiStrings.nuPotContinua);
						return;
					}
					finally
					{
						manager.db.release();
					}
				}

				//save... client
				this.client.setIdBuletin(buletinId);
				this.client.setIdPassport(pasaportId);
				this.client.setFirstname(this.namePanel.prenumeField.getText());

				// set country
				this.client.setIdCountry(1);

				this.client.setLastname(this.namePanel.numeField.getText());
				this.client.setTelefonFix(this.namePanel.telFixField.getText());
				this.client.setFax(this.namePanel.faxField.getText());
				this.client.setTelefonMobil(this.namePanel.telMobilField.getText());
				this.client.setEmail(this.namePanel.emailField.getText());
				this.client.setPaginaWeb(this.namePanel.webField.getText());
				this.client.setLoculNasterii(this.namePanel.loculNasterii.getText());
				this.client.setCetatenie(this.namePanel.cetatenie.getText());
				this.client.setNationalitate(this.namePanel.nationalitate.getText());
				this.client.setDataNasterii(this.namePanel.getDate());
				this.client.setDataNumelui(this.namePanel.getNameDate());
				this.client.setObservatii(this.observatii.getText());

				this.client.setIdPersJuridica(clientEntityId);

				ClientManager manager = this.logic;
				// Path of a newly chosen photo, passed to the save call along with the client.
				String photoFile = this.picturePanel.newPictureFile;
				try
				{
					// The order is save, mark the cache stale, refresh the cached client, commit,
					// then notify with 41. Any exception, not only SQLException, rolls back and
					// stops before the addresses are written.
					manager.savePersFizica(this.client, photoFile, clientGroups);
					manager.clientsStale = true;
					manager.updateCachedClient(this.client);
					manager.db.commit();
					manager.notifyListeners(41);
				}
				catch (Exception e)
				{
					Logger.logException(manager, e);
					try
					{
						manager.db.rollback();
					}
					catch (SQLException e1)
					{
						Logger.logException(manager, e1);
					}
					DialogUtils.showNimbusMessage(this, "Eroare la salvarea clientului", UiStrings.nuPotContinua);
					return;
				}
				finally
				{
					manager.db.release();
				}

				// Addresses are saved after the connection is released, outside the client
				// transaction, and only if the update above succeeded.
				RestGuiUtils.updateAddresses(this.client.getId(), selectedHomeAddress);
				RestGuiUtils.saveAddresses(this.client.getId(), selectedDeliveryAddress);
				
				this.newClientName = this.namePanel.numeField.getText() + " " + this.namePanel.prenumeField.getText();
				
				if (!this.lessDialogs)
					DialogUtils.showError(this.parent, UiStrings.operatieExecutata, UiStrings.succes);

				// Clears the form and runs the caller's action. In edit mode this always happens
				// after a successful save.
				this.selectEntity(null);
				this.action.execute();
			}
			else
			{
				// The edited data would duplicate another client's unique combination.
				DialogUtils.showNimbusMessage(this, "Prin actuala modificarea a datelor, vor aparea duplicate!", UiStrings.nuPotContinua);
			}
		}
		else
		{
			ClientManager clientManager = ClientManager.getInstance();
			RestLogic.copyCount();
			if (clientManager.isUniqueCombination(RestLogic.filterRights(fieldValues), false)) {
				// insert client
				int buletinId = -1;

				// insert only if there is any idea of data
				if (Validators.correctString(this.buletinPanel.seria.getText()) ||
						Validators.correctString(this.buletinPanel.numar.getText()) ||
						Validators.correctString(this.buletinPanel.cnp.getText()))
				{
					boolean validatedIdCard = this.validateIdCard();
					
					if (!validatedIdCard)
						return;

					Date issueDate = this.buletinPanel.getIssueDate();
					Date expiryDate = this.buletinPanel.getExpiryDate();

					// add bi
					buletinId = this.logic.addBuletin(this.buletinPanel.seria.getText(), this.buletinPanel.cnp.getText(), this.buletinPanel.numar.getText(), this.buletinPanel.sectia.getText(),
							issueDate, expiryDate);
				}

				// insert passport
				int pasaportId = -1;

				// A new passport needs tip_act, an issue date and an expiry date. Each missing
				// value shows its own message and stops the save.
				if (Validators.correctString(this.pasaportPanel.seria.getText()))
				{
					Date issueDate = null, expiryDate = null;
					String tipAct = this.pasaportPanel.tipAct.getText();

					if (!Validators.correctString(tipAct))
					{
						DialogUtils.showNimbusMessage(this, "Completati tipul actului", UiStrings.nuPotContinua);
						return;
					}

					issueDate = this.pasaportPanel.getDataEliberarii();

					if (issueDate == null)
					{
						DialogUtils.showNimbusMessage(this, "Completati data eliberarii in formatul dat", UiStrings.nuPotContinua);
						return;
					}

					expiryDate = this.pasaportPanel.getDataExpirarii();

					if (expiryDate == null)
					{
						DialogUtils.showNimbusMessage(this, "Completati data expirarii in formatul dat", UiStrings.nuPotContinua);
						return;
					}

					pasaportId = this.logic.addPasaport(this.pasaportPanel.seria.getText(), issueDate, expiryDate, tipAct);
				}

				String photoFile = this.picturePanel.newPictureFile;

				// Returns the new client's id. The check below treats -1 as failure.
				this.newClientId = this.logic.addPersFizicaFull(this.namePanel.numeField.getText(), this.namePanel.prenumeField.getText(),
						"", "", buletinId, pasaportId, clientEntityId, this.namePanel.telFixField.getText(), this.namePanel.faxField.getText(), this.namePanel.telMobilField.getText(),
						this.namePanel.emailField.getText(), this.namePanel.webField.getText(), 
						this.namePanel.loculNasterii.getText(), this.namePanel.cetatenie.getText(), this.namePanel.nationalitate.getText(), this.namePanel.getDate(), photoFile, clientGroups, this.namePanel.getNameDate(), this.observatii.getText());

				this.newClientName = this.namePanel.numeField.getText() + " " + this.namePanel.prenumeField.getText();
				
				// Addresses are linked to the new id only after a successful insert.
				if (this.newClientId != -1)
				{
					RestGuiUtils.updateAddresses(this.newClientId, selectedHomeAddress);
					RestGuiUtils.saveAddresses(this.newClientId, selectedDeliveryAddress);

					if (!this.lessDialogs)
						DialogUtils.showError(this.parent, UiStrings.operatieExecutata, UiStrings.succes);
					this.selectEntity(null);
					
					// After an insert, the caller's action runs only when actionAtAdauga is set.
					if (this.actionAtAdauga)
					{
						this.action.execute();
					}
				}
			}
			else
			{
				DialogUtils.showNimbusMessage(this, "Combinatia de date, ale persoanei fizice, exista deja !", UiStrings.nuPotContinua);
			}
		}
	}

	/**
	 * Selects an entity 
	 */
	public final void selectEntity(Object data)
	{   
		super.updateSaveButtonText(data);

		// A null data value casts fine and leads to the clear branch. A non-null value must be an
		// Enums carrying clientId. The client is loaded first because the card and passport are
		// looked up by its stored ids.
		Enums op = (Enums) data;

		if (data != null)
		{
			// load this.client, this.bi ,etc
			this.client = this.logic.loadPersFizica(op.clientId);
			this.bi = this.logic.loadIdentityCard(this.client.getIdBuletin());
			this.pasaport = this.logic.loadPassport(this.client.getIdPassport());

			// fill the fields with information
			this.populateFields(this.client);
		}
		else
		{
			this.client = null;
			this.clearForm();
		}
	}

	/**
	 * Reloads the client from the manager by its person id instead of using the passed object. The
	 * form therefore shows the stored state.
	 */
	public final void selectClient(Client data)
	{
		super.updateSaveButtonText(data);

		if (data != null)
		{		
			ClientPersFizica supliedClientPersons = (ClientPersFizica) data;
			this.client = this.logic.loadPersFizica(supliedClientPersons.getIdPersFizica());

			// load this.client, this.bi ,etc
			this.bi = this.logic.loadIdentityCard(this.client.getIdBuletin());
			this.pasaport = this.logic.loadPassport(this.client.getIdPassport());

			// fill the fields with information
			this.populateFields(this.client);
		}
		else
		{
			this.client = null;
			this.clearForm();
		}
	}

	@Override
	public final void onSave()
	{
		confirmSave();
	}

	/**
	 * Null name texts are replaced with "" first. The save proceeds only if nume or prenume passes
	 * correctString; otherwise nothing happens and no message is shown. When editing, the user
	 * must confirm turning the old client, shown with toString, into the new name. Declining shows
	 * a hint to use Back instead.
	 */
	public final void confirmSave()
	{
        boolean save = true;

		if (this.namePanel.numeField.getText() == null)
			this.namePanel.setNume("");

		if (this.namePanel.prenumeField.getText() == null)
			this.namePanel.setPrenume("");

		if (Validators.correctString(this.namePanel.numeField.getText()) || Validators.correctString(this.namePanel.prenumeField.getText()))
		{
			save = true;
		}
		else
		{
			save = false;
		}

		if (save)
		{
			// verifica daca se modifica un client existent
			if (this.client != null)
			{
				// same id - continue?
				String clientPersonFizica = this.client.toString();
				String added = this.namePanel.numeField.getText() + " " + this.namePanel.prenumeField.getText();

				if (DialogUtils.confirm(this.parent, "Doriti sa modificati clientul existent (" + clientPersonFizica + ") IN clientul nou = " + added + " ?", UiStrings.confirmare))
				{

				}
				else
				{
					save = false;
					DialogUtils.showNimbusMessage(this.parent, "Folositi butonul Inapoi/Renunta , si apoi veti putea adauga un client nou !", UiStrings.atentie);
				}
			}
		}

		if (save)
		{
			this.saveClient();
		}
	}

	@Override
	public final void onBack()
	{
		afterSave();
	}

	/**
	 * Clears the current client and runs the caller's action. onBack goes through here.
	 */
	public final void afterSave()
	{
		// restore components
		this.selectEntity(null);
		this.action.execute();
	}

	@Override
	public final void onReset()
	{
		resetForm();
	}

	public final void resetForm()
	{
		this.clearForm();
	}
	
	/**
	 * When restrictClientDelete is on, a logged-in session in group "group_manager_clienti" is
	 * required. After that the client gets the soft delete, the form is cleared and the action
	 * runs. With no client loaded, the deactivation does nothing but the clear and action still
	 * happen.
	 */
	@Override
	public final void onDelete()
	{
		if (AppSettings3.getInstance().restrictClientDelete)
		{
			StockRecord stockRecord = AdministrationPanel.session;
			
			if (stockRecord == null)
			{
				DialogUtils.showNimbusMessage(this.parent, UiStrings.neautentificat, UiStrings.nuPotContinua);
				return;
			}
			else
			{
				// check if he can delete based on group permission
				AccessManager accessManager = AccessManager.getInstance();
				
				if (!accessManager.isInGroup(stockRecord.id, "group_manager_clienti"))
				{
					DialogUtils.showNimbusMessage(this.parent, "Drepturi insuficiente", UiStrings.nuPotContinua);
					return;
				}
			}
		}

		
		this.deactivateClient(this.client);
		this.selectEntity(null);
		this.action.execute();
	}
	
	@Override
	public final JButton createExtraButton()
	{
		return null;
	}

	/**
	 * Prefills a new entry: tel goes into the mobile field, nume into the last-name field and
	 * email into the email field. A non-null address is marked new, appended to the panel's added
	 * list and redrawn with applyColumnConfig.
	 */
	public final void addAddress(String tel, AddressEntry ke, String nume, String email)
	{
		namePanel.setTelMobil(tel);
		namePanel.setNume(nume);

		AddressesPanelMultiLineReadOnly hComp = adresaPanel;
		
		if (ke != null)
		{
			ke.isNew = true;
	
			hComp.added.add(ke);
			hComp.applyColumnConfig();		
		}

		namePanel.setEmail(email);
	}

	/**
	 * Deselects all groups and then selects only the manager's default group.
	 */
	public final void refreshGroups()
	{
		Vector<ClientGroup> allGroups = ClientManager.getInstance().getAllGroups(); 
		this.multiBoxGroup.setSelected(allGroups, false);

		// selectam elemetul
		Vector<ClientGroup> clientDefault = new Vector<ClientGroup>();
		clientDefault.add(this.logic.getDefaultGroup());
		
		this.multiBoxGroup.setSelected(clientDefault, true);
	}
	
	/**
	 * Selects every group named exactly "Client" and leaves other selections untouched. Callers
	 * deselect first when they need only the default.
	 */
	private void selectClientGroup(Vector<ClientGroup> allGroups)
	{

		// selectie implicita
		for (ClientGroup g : allGroups)
		{
			// add CLIENT as default
			if (g.name.equals("Client"))
			{
				this.multiBoxGroup.setSelected(g, true);
			}
		}
	}

	/**
	 * Puts the label in column 0 and the group list in column 1. The list is filled with all
	 * groups and starts with "Client" selected.
	 */
	private JPanel createPanelGrup()
	{
		JPanel grupPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.HORIZONTAL;

		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;

		constraints.insets = new Insets(2, 0, 2, 0);

		constraints.gridy = 0;
		constraints.gridx = 0;

		grupPanel.add(new JLabel(UiStrings.grup), constraints);

		constraints.gridx++;

		Vector<ClientGroup> allGroups = ClientManager.getInstance().getAllGroups();

		this.multiBoxGroup = new ScrollableListPanel(allGroups, 10);
		grupPanel.add(this.multiBoxGroup, constraints);

		selectClientGroup(allGroups);

		grupPanel.setBorder(new TitledBorder("Grupuri"));

		return grupPanel;
	}
	
	/**
	 * Static accessor giving other code access to the private photo panel.
	 */
	public static CardPhotoPanel getPicturePanel(PersFizicaAddEditPanel panel) {
		return panel.picturePanel;
	}

}
