package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.postgresql.util.Base64;

import ro.ixsanix.clienti.AltAct;
import ro.ixsanix.clienti.BiCi;
import ro.ixsanix.clienti.ClientFilterInterface;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.clienti.CnpVerificationDummyImpl;
import ro.ixsanix.clienti.CnpVerificationInterface;
import ro.ixsanix.clienti.CnpVerificationRealImpl;
import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.ixsanix.utils.address.AddressEditPanelHeader;
import ro.ixsanix.utils.address.AddressFieldType;
import ro.ixsanix.utils.address.AddressPurpose;
import ro.ixsanix.utils.address.StructuredAddress;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.android.foodtablet.Enums;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final public class ClientManager extends AbstractDbManager implements ClientApi, AccountInterface
{
	private static ClientManager instance = null;
	public ConnectionPool dbSession;
	public ConnectionPool db, connection, dbManager;
	
	public boolean persFizicaStale = true;
	public boolean clientsStale = true;
	
	private Vector<Client> allClients = new Vector<Client>();
	private Vector<ClientPersJuridica> persJuridiceList = new Vector<ClientPersJuridica>();
	private Vector<ClientPersFizica> persFizicaList = new Vector<ClientPersFizica>();
	
	private Hashtable<Integer, Client> clientsById = new Hashtable<Integer, Client>();
	
	public ClientValidator licenseDecryptor, fileChooser;
	public CnpVerificationInterface cnpVerifier;
	
	private ClientFilterInterface clientFilter;
	
	private ClientManager() {
		db = connection = dbManager = dbSession = ConnectionPool.peekInstance();
		licenseDecryptor = new LicenseDecryptor();
		fileChooser = new FileChooserUtils();
		String classname = AppSettings.getInstance()
				.getStringOrDefault("clientCnpVerificationClass", "ro.ixsanix.clienti.CnpVerificationRealImpl");
		try {
			cnpVerifier = (CnpVerificationInterface) Class.forName(classname).newInstance();
		}
		catch (Exception e) {
			Logger.logException(this, e);
			Logger.logError(this, "CNP validation disabled");
			cnpVerifier = new CnpVerificationDummyImpl();
		}
		String filterClassname = AppSettings.getInstance().getStringOrDefault("clientFilterClassname", null);
		if (Validators.correctString(filterClassname)) {
			try {
				clientFilter = (ClientFilterInterface) Class.forName(filterClassname).newInstance();
			}
			catch (Exception e) {
				Logger.logException(this, e);
				Logger.logError(this, "Client Filter disabled");
			}
		}
	}
	
	private void saveAddressRecord(int idClient, AddressPurpose addrPurpose, StructuredAddress address, String label) throws SQLException {
		ClientiDao dao = getDao();
		String bodyString = Base64.encodeBytes(NumberFormatter.gson.toJson(address).getBytes());
		dao.insertClientAddress.setString(1, addrPurpose.name());
		dao.insertClientAddress.setString(2, bodyString);
		dao.insertClientAddress.setInt(3, idClient);
		dao.insertClientAddress.setString(4, label);
		dao.insertClientAddress.setString(5, bodyString);
		dao.insertClientAddress.execute();
	}
	
	public final void saveClientAddress(int idClient, StructuredAddress address, String label) {
		try {
			saveDeliveryAddress(idClient, address, label);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
		}
		finally {
			dbSession.releaseConnection();
		}
	}
	
	public final void saveDeliveryAddress(int idClient, StructuredAddress address, String label) throws SQLException {
		saveAddressRecord(idClient, AddressPurpose.DELIVERY_ADDRESS, address, label);
	}
	
	private Map<AddressPurpose, Map<String, StructuredAddress>> loadAddressesByPurpose(int idClient) throws SQLException {
		ClientiDao dao = getDao();
		Map<AddressPurpose, Map<String, StructuredAddress>> freshMap = Collections.synchronizedMap(new LinkedHashMap<AddressPurpose, Map<String, StructuredAddress>>());
		dao.selectClientAddresses.setInt(1, idClient);
		ResultSet rs = dao.selectClientAddresses.executeQuery();
		while (rs.next()) {
			String purposeString = rs.getString("purpose");
			AddressPurpose purpose = AddressPurpose.valueOf(purposeString);
			String body = rs.getString("body_");
			String decoded = new String(Base64.decode(body));
			StructuredAddress address = NumberFormatter.gson.fromJson(decoded, StructuredAddress.class);
			if (address != null) {
				String label = rs.getString("label");
				Map<String, StructuredAddress> thisSubmap = freshMap.get(purpose);
				if (thisSubmap == null) {
					thisSubmap = Collections.synchronizedMap(new LinkedHashMap<String, StructuredAddress>());
					freshMap.put(purpose, thisSubmap);
				}
				thisSubmap.put(label, address);
			}
		}
		rs.close();
		return freshMap; 
	}

	public final Map<String, StructuredAddress> getDeliveryAddresses(int idClient) {
		Map<String, StructuredAddress> map = null;
		try {
			map = loadDeliveryAddresses(idClient);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return map;
	}

	public final Map<String, StructuredAddress> loadDeliveryAddresses(int idClient) throws SQLException {
		Map<String, StructuredAddress> map = null;
		Map<AddressPurpose, Map<String, StructuredAddress>> byPupose = loadAddressesByPurpose(idClient);
		if (byPupose != null) {
			map = byPupose.get(AddressPurpose.DELIVERY_ADDRESS); 
		}
		return map;
	}

	public final Map<String, ClientSearchQuery> getAddressesForClient(Client client) {
		try {
			return loadAddressesForClient(client);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return new Hashtable<String, ClientSearchQuery>();
	}

	// Structured delivery addresses if any, otherwise the client's plain addresses.
	public final Map<String, ClientSearchQuery> loadAddressesForClient(Client client) throws SQLException {
		Map<String, ClientSearchQuery> queryAddrs = null;
		Map<String, StructuredAddress> structuredAddrs = loadDeliveryAddresses(client.getId());
		if (structuredAddrs != null && structuredAddrs.size() > 0) {
			queryAddrs = Collections.synchronizedMap(new LinkedHashMap<String, ClientSearchQuery>());
			for (String keyAddr : structuredAddrs.keySet()) {
				ClientSearchQuery query = new ClientSearchQuery(structuredAddrs.get(keyAddr), keyAddr);
				queryAddrs.put(keyAddr, query);
			}
		} else {
			Vector<String> addrs = client.getAdrese();
			queryAddrs = Collections.synchronizedMap(new LinkedHashMap<String, ClientSearchQuery>());
			for (String eachAddr : addrs) {
				String key = "1";
				queryAddrs.put(key, new ClientSearchQuery(eachAddr, key));
			}
		}
		return queryAddrs;
	}

	public static AddressEditPanelHeader loadAddressEditPanelHeader() {
		return RestGuiUtils.loadAddressHeader(FileUtils.getCurrentDirAsFile().getAbsolutePath() +
				File.separator + "conf" + File.separator + "delivery_address_editpanel_fields.json");
	}

	public final synchronized ClientiDao getDao() {
		PooledConnection connection = dbSession.getConnection(); 
		ClientiDao clientiDao = null; 
		while (clientiDao == null) {
			clientiDao = (ClientiDao) dbSession.getStatement(ClientiDao.class, connection);
			if (clientiDao == null) {
				dbSession.registerStatements(ClientiDao.class.getName(), connection);
			}
		}
		return clientiDao;
	}

	public final ClientiDao getClientiDao() {
		return getDao();
	}

	public static synchronized ClientManager getInstance() {
		if (instance == null) {
			instance = new ClientManager();
		}
		return instance;
	}

	public final BiCi getIdentityCard(int idCi) throws SQLException {
		return getDao().selectBuletinByIdOne(idCi);
	}

	public final BiCi loadIdentityCard(int idCi) {
		BiCi ci = null;
		try {
			ci = getIdentityCard(idCi);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return ci;
	}

	public final AltAct getPassport(int idPassport) throws SQLException {
		return getDao().selectPasaportByIdOne(idPassport);
	}

	public final AltAct loadPassport(int idPassport) {
		AltAct pass = null;
		try {
			pass = getPassport(idPassport);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return pass;
	}

	public final void updateExternalId(int idPj, int externalId) throws SQLException {
		getDao().updatePfExternalIdRecord(idPj, externalId);	
	}

	public final void updatePersFizica(ClientPersFizica pf) throws SQLException {
		ClientiDao dao = getDao();
		dao.updatePersoanaFizica.setString(1, pf.getLastname());
		dao.updatePersoanaFizica.setString(2, pf.getFirstname());
		dao.updatePersoanaFizica.setString(3, pf.getAddress1());
		dao.updatePersoanaFizica.setString(4, pf.getCity());
		dao.updatePersoanaFizica.setInt(5, pf.getIdCountry());
		dao.updatePersoanaFizica.setInt(6, pf.getIdPassport());
		dao.updatePersoanaFizica.setInt(7, pf.getIdBuletin());
		if (pf.getIdPersJuridica() == -1) {
			dao.updatePersoanaFizica.setNull(8, Types.INTEGER);
		}
		else {
			dao.updatePersoanaFizica.setInt(8, pf.getIdPersJuridica());
		}
		dao.updatePersoanaFizica.setString(9, pf.getTelefonFix());
		dao.updatePersoanaFizica.setString(10, pf.getFax());
		dao.updatePersoanaFizica.setString(11, pf.getTelefonMobil());
		dao.updatePersoanaFizica.setString(12, pf.getEmail());
		dao.updatePersoanaFizica.setString(13, pf.getPaginaWeb());
		dao.updatePersoanaFizica.setString(14, pf.getLoculNasterii());
		dao.updatePersoanaFizica.setString(15, pf.getCetatenie());
		dao.updatePersoanaFizica.setString(16, pf.getNationalitate());
		dao.updatePersoanaFizica.setDate(17, new Date(pf.getDataNasterii().getTime()));
		dao.updatePersoanaFizica.setDate(18, new Date(pf.getDataNumelui().getTime()));
		dao.updatePersoanaFizica.setString(19, pf.getObservatii());
		dao.updatePersoanaFizica.setInt(20, pf.getIdPersFizica());
		dao.updatePersoanaFizica.execute();
		dao.updateClientLastUpdated.setInt(1, pf.getId());
		dao.updateClientLastUpdated.execute();
	}

	public final void updateClient(ClientPersFizica pf) throws SQLException {
		updatePersFizica(pf);
	}

	public final void savePersFizica(ClientPersFizica persoanaFizica, String picturePath, String observatii) throws FileNotFoundException, SQLException {
		updatePersFizica(persoanaFizica);
		if (picturePath != null) {
			File tempFile = new File(picturePath);
			int length = (int) tempFile.length();
			FileInputStream fis = null;
			fis = new FileInputStream(picturePath);
			int tempFileId = FileStorage.getInstance().store(picturePath, "", picturePath, "", fis, length);
			getDao().replacePfPicture(persoanaFizica.getIdPersFizica(), tempFileId);
		}
		if (observatii != null) {
			replaceClientGroups(persoanaFizica.getId(), observatii);
		}
	}

	public final void markMustSync(Client client) throws SQLException {
		if (client != null) {
			ClientiDao dao = getDao();
			if (client instanceof ClientPersFizica) {
				ClientPersFizica pf = (ClientPersFizica) client;
				dao.updatePfMustSync(pf.getIdPersFizica(), true);
			}
			else {
				ClientPersJuridica pj = (ClientPersJuridica) client;
				int idPj = pj.getIdPersJuridica();
				dao.updatePjMustSync.setBoolean(1, true);
				dao.updatePjMustSync.setInt(2, idPj);
				dao.updatePjMustSync.execute();
			}
		}
	}

	public final int addBuletin(String seria, String numarul, String eliberat, String locul, java.util.Date dataEmiterii, java.util.Date dataExpirarii) {
		int buletinId = -1;
		try {
			buletinId = getDao().insertBuletinRecord(seria, numarul, eliberat, locul, dataEmiterii, dataExpirarii);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return -1;
		}
		finally {
			dbSession.releaseConnection();
		}
		return buletinId;
	}

	public final int addBuletinWithCode(String seria, String numarul, String eliberat, String locul, java.util.Date dataEmiterii, java.util.Date dataExpirarii, String codSync) {
		int buletinId = -1;
		try {
			buletinId = getDao().insertBuletinRecord(seria, numarul, eliberat, locul, dataEmiterii, dataExpirarii);
			getDao().updateBuletinCodSyncRecord(codSync, buletinId);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return -1;
		}
		finally {
			dbSession.releaseConnection();
		}
		return buletinId;
	}

	public final int addPasaport(String seria, java.util.Date dataEmiterii, java.util.Date dataExpirarii, String locul) {
		int passportId = -1;
		try {
			passportId = getDao().insertPasaportRecord(seria, dataEmiterii, dataExpirarii, locul);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e);
			}
			return -1;
		}
		finally {
			dbSession.releaseConnection();
		}
		return passportId;
	}

	public final int addPasaportWithCode(String seria, java.util.Date dataEmiterii, java.util.Date dataExpirarii, String locul, String codSyncPasaport) {
		int passportId = -1;
		try {
			passportId = getDao().insertPasaportRecord(seria, dataEmiterii, dataExpirarii, locul);
			getDao().updatePasaportCodSyncRecord(codSyncPasaport, passportId);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e);
			}
			return -1;
		}
		finally {
			dbSession.releaseConnection();
		}
		return passportId;
	}

	public final int addPersFizica(String nume, String prenume, String observatii, String localitate, int idBiCi, int idLocDeMunca, String t, String t2, String mobil, String email, String web, String loculNasterii, String cetatenie, String nationalitate, java.util.Date dataNasterii, java.util.Date dataNumelui, String judet) throws SQLException {
		return addPersFizicaRecord(nume, prenume, observatii, 1, localitate, idBiCi, -1, idLocDeMunca, t, t2, mobil, email, web,
		                           loculNasterii, cetatenie, nationalitate, dataNasterii, null, dataNumelui, judet, 1);
	}

	public final int addPersFizicaRecord(String nume, String prenume, String observatii, int idTara, String localitate, int idBiCi,
	                                     int idPasaport, int idLocDeMunca, String t, String t2, String mobil, String email, String web,
	                                     String loculNasterii, String cetatenie, String nationalitate, java.util.Date dataNasterii, 
	                                     String picturePath, java.util.Date dataNumelui, String judet, int idUserAdd) throws SQLException {
		ClientPersFizica pf = new ClientPersFizica(-1, -1, idBiCi, idPasaport, nume, prenume, localitate, observatii, idTara, idLocDeMunca,
		                                           t, t2, mobil, email, web, loculNasterii, cetatenie, nationalitate, dataNasterii, 
		                                           DateUtils.nowTimestamp(), idUserAdd);		
		pf.setDataNumelui(dataNumelui);
		pf.setObservatii(judet);
		
		ClientiDao dao = getDao();
		Integer clientId = -1;

		dao.insertPersoanaFizica.setString(1, pf.getFirstname());
		dao.insertPersoanaFizica.setString(2, pf.getLastname());
		dao.insertPersoanaFizica.setString(3, pf.getAddress1());
		dao.insertPersoanaFizica.setString(4, pf.getCity());
		dao.insertPersoanaFizica.setInt(5, pf.getIdCountry());
		dao.insertPersoanaFizica.setInt(6, pf.getIdPassport());
		dao.insertPersoanaFizica.setInt(7, pf.getIdBuletin());
		if (pf.getIdPersJuridica() == -1) {
			dao.insertPersoanaFizica.setNull(8, Types.INTEGER);
		}
		else {
			dao.insertPersoanaFizica.setInt(8, pf.getIdPersJuridica());
		}
		dao.insertPersoanaFizica.setString(9, pf.getTelefonFix());
		dao.insertPersoanaFizica.setString(10, pf.getFax());
		dao.insertPersoanaFizica.setString(11, pf.getTelefonMobil());
		dao.insertPersoanaFizica.setString(12, pf.getEmail());
		dao.insertPersoanaFizica.setString(13, pf.getPaginaWeb());
		dao.insertPersoanaFizica.setString(14, pf.getLoculNasterii());
		dao.insertPersoanaFizica.setString(15, pf.getCetatenie());
		dao.insertPersoanaFizica.setString(16, pf.getNationalitate());
		dao.insertPersoanaFizica.setDate(17, new Date(pf.getDataNasterii().getTime()));
		dao.insertPersoanaFizica.setDate(18, new Date(pf.getDataNumelui().getTime()));
		dao.insertPersoanaFizica.setString(19, pf.getObservatii());
		dao.insertPersoanaFizica.setInt(20, pf.getIdJudet());
		dao.insertPersoanaFizica.execute();
		ResultSet rs = dao.insertPersoanaFizica.getGeneratedKeys();
		if (rs.next()) {
			clientId = rs.getInt(1);
		}
		rs.close();
		int idPersoanaFizica = clientId;
		Integer genClientId = getDao().insertClientWithIds(-1, idPersoanaFizica);

		if (picturePath != null) {
			File tempFile = new File(picturePath);
			if (tempFile.exists()) {
				if (tempFile.isFile()) {
					int length = (int) tempFile.length();
					FileInputStream fis;
					try {
						fis = new FileInputStream(picturePath);
						int tempFileId = FileStorage.getInstance().store(picturePath, "", picturePath, "", fis, length);
						getDao().replacePfPicture(idPersoanaFizica, tempFileId);
					}
					catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}		
		return genClientId;
	}

	public final int addPersFizicaFull(String nume, String prenume, String adresa, String localitate, int idBiCi, int idPasaport, int idLocDeMunca,
	                                   String p1, String p2, String p3, String email, String paginaWeb, String loculNasterii, String cetatenie, 
	                                   String nationalitate, java.util.Date dataNasterii, String fileName, String observatii, java.util.Date dataNumelui, String judet) {
		return addPersFizicaWithSync(nume, prenume, adresa, 1, localitate, idBiCi, idPasaport, idLocDeMunca, p1, p2, p3, email, paginaWeb, 
		                             loculNasterii, cetatenie, nationalitate, dataNasterii, fileName, observatii, dataNumelui, judet);
	}
	
	private int addPersFizicaWithSync(String nume, String prenume, String adresa, int idTara, String localitate, int idBiCi, int idPasaport, int idLocDeMunca,
	                                 String p1, String p2, String p3, String email, String paginaWeb, String loculNasterii, String cetatenie, 
	                                 String nationalitate, java.util.Date dataNasterii, String fileName, String observatii, java.util.Date dataNumelui, String judet) {
		int result = -1;
		try {
			int clientId = addPersFizicaRecord(nume, prenume, adresa, 1, localitate, idBiCi, idPasaport, idLocDeMunca, p1, p2, p3, email, paginaWeb, 
		                                       loculNasterii, cetatenie, nationalitate, dataNasterii, fileName, dataNumelui, judet, 1);
			replaceClientGroups(clientId, observatii);

			Client client = getClient(clientId);
			markMustSync(client);
			if (clientFilter != null) {
				dbSession.commitConnection();
				clientFilter.afterAddClientNoCommit(clientId);
			}
			dbSession.commitConnection();
			clientsStale = true;
			notifyListeners(41);
			result = clientId;
		} catch (Exception e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
		}
		finally {
			dbSession.releaseConnection();
		}
		return result;
	}

	public final void deactivatePersFizica(ClientPersFizica pf) throws SQLException {
		int idBuletin = pf.getIdBuletin();
		ClientiDao dao = getDao();
		dao.deactivateBuletin.setInt(1, idBuletin);
		dao.deactivateBuletin.execute();
		
		int idPassport = pf.getIdPassport();
		dao = getDao();
		dao.deactivatePasaport.setInt(1, idPassport);
		dao.deactivatePasaport.execute();
		
		int idPersFizica = pf.getIdPersFizica();
		dao = getDao();
		dao.deactivatePersoanaFizica.setInt(1, idPersFizica);
		dao.deactivatePersoanaFizica.execute();
		
		int clientId = pf.getId();
		dao = getDao();
		dao.deactivateClient.setInt(1, clientId);
		dao.deactivateClient.execute();
	}

	public final ClientPersFizica getPersFizica(int id) throws SQLException {
		ClientiDao dao = getDao();
		ClientPersFizica foundPf = null;
		dao.selectPfById.setInt(1, id);

		ResultSet rs = dao.selectPfById.executeQuery();
		if (rs.next()) {
			foundPf = ClientiDao.readPersoanaFizica(rs);
		}
		rs.close();
		return foundPf;
	}

	public final ClientPersFizica findPersFizica(String persFizicaId) throws SQLException {
		return getDao().selectPfByNumeOne(persFizicaId);
	}

	public final ClientPersFizica loadPersFizica(int id) {
		ClientPersFizica foundPf = null;
		try {
			foundPf = getPersFizica(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return foundPf;
	}

	public final Client getClient(int id) throws SQLException {
		Client client = null;
		int idResult = getDao().findPfIdOfClient(id);
		if (idResult != -1) {
			client = getPersFizica(idResult);
		}
		else {
			idResult = getDao().findPjIdOfClient(id);
			if (idResult != -1) {
				client = fetchPersJuridica(idResult);
			}
		}
		return client;
	}

	/** The client's sync code (cod_sync_client), which identifies it in the other schemas; null if unknown. */
	public final String getClientCode(int idClient) throws SQLException {
		Client client = getClient(idClient);
		return client == null ? null : client.getCodSyncClient();
	}

	public final Client loadClient(int idClient) {
		Client client = null;
		try {
			client = getClient(idClient);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return client;
	}

	public final Vector searchPersoaneFizice(String p1, String localitate, String serieSiNumarBuletin) {
		return filterPersFizice(p1, localitate, serieSiNumarBuletin);
	}

	public final Vector filterPersFizice(String p1, String localitate, String serieSiNumarBuletin) {
		String nume = "";
		if (Validators.correctString(p1)) {
			nume = p1.toLowerCase();
		}
		String adresa = "";
		if (Validators.correctString(localitate)) {
			adresa = localitate.toLowerCase();
		}

		Vector<Enums> result = new Vector<Enums>();
		Vector<ClientPersFizica> allPf = getPersFizice();
		for (ClientPersFizica pf : allPf) {
			boolean addIt = true;
			if (Validators.correctString(serieSiNumarBuletin)) {
				int buletinId = pf.getIdBuletin();
				if (buletinId > 0) {
					BiCi ci = getInstance().loadIdentityCard(buletinId);
					String serieSiNumar = ci.getCnp();
					if (!serieSiNumar.contains(serieSiNumarBuletin)) {
						addIt = false;
					}
				}
				else {
					addIt = false;
				}
			}
			if (Validators.correctString(nume)) {
				if (!pf.getFullNameLowerCase().contains(nume)) {
					addIt = false;
				}
			}
			if (Validators.correctString(adresa)) {
				String street = pf.getAddress1().toLowerCase();
				String city = pf.getCity().toLowerCase();
				if (!street.contains(adresa) && !city.contains(adresa)) {
					addIt = false;
				}
			}
			if (addIt) {
				Enums user = new Enums();
				user.lastName = pf.getLastname();
				user.firstName = pf.getFirstname();
				user.address = pf.getCity() + " " + pf.getAddress1();
				String piData = "";
				if ((pf.getIdBuletin() != -1)) {
					BiCi ci = null;
					ci = this.loadIdentityCard(pf.getIdBuletin());
					if (ci != null) {
						piData = piData + "CI " + ci.getSeria() + " " + ci.getNumarul() + " ";
					}
				}
				if ((pf.getIdPassport() != -1)) {
					AltAct pass = this.loadPassport(pf.getIdPassport());
					piData = piData + "Pasaport " + pass.getSeria();
				}
				user.passportInfo = piData;
				user.clientId = pf.getIdPersFizica();
				user.client = pf;
				result.add(user);
			}
		}
		return result;
	}

	public final void deactivatePersJuridica(ClientPersJuridica juridica) throws SQLException {
		int idPj = juridica.getIdPersJuridica();
		ClientiDao dao = getDao();
		dao.deactivatePersoanaJuridica.setInt(1, idPj);
		dao.deactivatePersoanaJuridica.execute();
	}

	public final void updatePersJuridica(ClientPersJuridica persoanaJuridica) throws SQLException {
		getDao().updatePersoanaJuridicaRecord(persoanaJuridica);
	}
	
	public final void savePersJuridica(ClientPersJuridica persoanaJuridica, String note) throws SQLException {
		updatePersJuridica(persoanaJuridica);
		replaceClientGroups(persoanaJuridica.getId(), note);		
	}

	public static Vector getPersJuridiceOnly() {
		Vector<Client> result = new Vector<Client>();
		Vector allClients = getInstance().getClientsSortedSafe(2, 1);
		for (int i=0; i<allClients.size(); i++) {
			Client c = (Client) allClients.elementAt(i);
			if (c instanceof ClientPersJuridica) {
				result.add(c);
			}
		}
		return result;
	}

	public final Vector searchClientInfos(Hashtable p1) {
		Vector<ClientInfo> result = new Vector<ClientInfo>();

		Vector<ClientPersJuridica> allPj = getPersJuridice();
		String codGrup = (String) p1.get("Grupuri");
		if (codGrup == null) {
			codGrup = "";
		}
		
		Hashtable<Integer, Vector<ClientGroup>> items = getGroupsMap(-1);
		Hashtable tariTranslations = Translations.getInstance().getTranslationMap();
		Client clientPj = (Client) p1.get("client_pj");
		for (ClientPersJuridica pj : allPj) {
			if (clientPj == null || clientPj.getId()==pj.getId()) {
				Vector<ClientGroup> clientGroups = items.get(pj.getId());
				boolean addByGroup = false;
				if (clientGroups != null) {
					for (int j=0; j<clientGroups.size() && !addByGroup; j++) {
						ClientGroup cg = clientGroups.elementAt(j);
						if (NumberFormatter.containsCode(cg.code, codGrup)) {
							addByGroup = true;
						}
					}
				}
				// if client is not in the selected group, skip it
				if (addByGroup || !Validators.correctString(codGrup)) {
					ClientInfo c = new ClientInfo();
					c.clientPersJuridica = pj;
					c.fiscalName = pj.getCompanyName();
					pj.getAddress1();
					pj.getBank();
					pj.getBankIban();
					String fiscalCity = pj.getCity();
					tariTranslations.get(pj.getIdCountry());
					String fiscalId = pj.getCui();
					c.fiscalCity = fiscalCity;
					c.fiscalAddress = fiscalId;
					c.vatStatus = pj.getIdPersJuridica();
					c.fiscalPhone = pj.getAlias();
					result.add(c);
				}
			}
		}
		return result;
	}

	private ClientPersJuridica fetchPersJuridica(int id) throws SQLException {
		return getDao().selectPjByIdOne(id);
	}

	public final ClientPersJuridica getPersJuridica(int id) {
		ClientPersJuridica foundPj = null;
		try {
			foundPj = fetchPersJuridica(id);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return foundPj;
	}
	
	public final void replaceClientGroups(int persJuridicaId, String codGrupuri) throws SQLException {
		getDao().deleteClientGroups(persJuridicaId);
		getDao().insertClientGroups(persJuridicaId, codGrupuri);
	}
	
	public final int addPersJuridica(String adresa, String cui, String regCom, String numeFiscal, int idTara, String denumire, String localitate,
									 String info1, String loginContabilitate, String banca, String iban, String telefonMobil, String email,
									 String paginaWeb, String info2, double credit, int idLocDeMunca, String nrInreg, int nrZileScadenta,
									 double garantie, String codGrupuri, String codFurnizor, String analiticFurnizor, String analiticClient,
									 String info3, String info4, int idAgent) throws SQLException {
		ClientPersJuridica pj = new ClientPersJuridica(-1, -1, adresa, cui, regCom, numeFiscal, denumire, localitate, info1, idTara,
				                                       loginContabilitate, banca, iban, telefonMobil, email, paginaWeb, info2, credit,
				                                       idLocDeMunca, nrInreg, nrZileScadenta, garantie, codFurnizor, analiticClient,
				                                       analiticFurnizor, info3, info4, DateUtils.nowTimestamp(), idAgent);
		int idPersJuridica = getDao().insertPersoanaJuridicaRecord(pj);
		int idClient = getDao().insertClientWithIds(idPersJuridica, -1);
		replaceClientGroups(idClient, codGrupuri);
		if (clientFilter != null) {
			dbSession.commitConnection();
			clientFilter.afterAddClientNoCommit(idClient);
		}
		return idClient;		
	}

	private int savePersJuridicaWithSync(ClientPersJuridica juridica, String note) throws SQLException {
		int id = insertPersJuridica(juridica, note);
		String codSync = AppConfig.getInstance().syncPrefix + "_" + id;
		try {
			updateClientCodSync(id, codSync);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return id;
	}

	/**
	 * Saves the company and generates a sync code for it.
	 * @return the client id, -1 if saving fails.
	 */
	public final int addPersJuridicaWithCode(ClientPersJuridica juridica, String note) {
		int result = -1;
		try {
			result = savePersJuridicaWithSync(juridica, note);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e);
			}
		} finally {
			dbSession.releaseConnection();
		}
		return result;
	}

	public final int insertPersJuridica(ClientPersJuridica juridica, String note) throws SQLException {
		int idPersJuridica = getDao().insertPersoanaJuridicaRecord(juridica);
		int idClient = getDao().insertClientWithIds(idPersJuridica, -1);
		replaceClientGroups(idClient, note);
		juridica.setIdPersJuridica(idPersJuridica);
		juridica.setId(idClient);
		if (clientFilter != null) {
			clientFilter.afterAddClientNoCommit(idClient);
		}
		return idClient;		
	}

	/**
	 * Saves a company from the edit form fields (in the form's order) with its groups and sync code.
	 * @return the client id, -1 if saving fails.
	 */
	public final int insertPersJuridica(String denumire, String cui, String regCom, String adresa, int idTara, String localitate,
										String banca, String iban, String punctDeLucru, String telefonFix, String fax, String telefonMobil,
										String email, String paginaWeb, String persoanaContact, double garantie, int idAgent, String observatii,
										int nrZileScadenta, double credit, String codGrupuri, String codFurnizor, String analiticFurnizor,
										String codClient, String analiticClient, String alias, int idJudet) {
		ClientPersJuridica pj = new ClientPersJuridica();
		pj.setCompanyName(denumire);
		pj.setCui(cui);
		pj.setJ(regCom);
		pj.setAddress1(adresa);
		pj.setIdCountry(idTara);
		pj.setCity(localitate);
		pj.setBank(banca);
		pj.setBankIban(iban);
		pj.setPunctDeLucru(punctDeLucru);
		pj.setTelefonFix(telefonFix);
		pj.setFax(fax);
		pj.setTelefonMobil(telefonMobil);
		pj.setEmail(email);
		pj.setPaginaWeb(paginaWeb);
		pj.setPersoanaContact(persoanaContact);
		pj.setGarantie(garantie);
		pj.setIdAgent(idAgent);
		pj.setObservatii(observatii);
		pj.setNrZileScadenta(nrZileScadenta);
		pj.setCredit(credit);
		pj.setCodFurnizor(codFurnizor);
		pj.setAnaliticFurnizor(analiticFurnizor);
		pj.setCodClient(codClient);
		pj.setAnaliticClient(analiticClient);
		pj.setAlias(alias);
		pj.setIdJudet(idJudet);
		pj.setLegalReprezentativeId(-1);
		int result = addPersJuridicaWithCode(pj, codGrupuri);
		if (result != -1) {
			persFizicaStale = true;
			notifyListeners(42);
		}
		return result;
	}

	/** Removes the group relations of the company; the caller commits. */
	public final void deleteRelations(ClientPersJuridica juridica) throws SQLException {
		getDao().deleteClientGroups(juridica.getId());
	}

	/** True when saving these person fields would not duplicate an active person. */
	public final boolean isUniqueCombination(HashMap<String, HashMap<String, String>> fields, boolean update) {
		try {
			return getDao().hasDuplicates(fields, update);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
	}

	/**
	 * Saves the company, marks it for sync and optionally sends the configured SMS.
	 * @return the client id, -1 if saving fails.
	 */
	public final int addPersJuridicaAndSync(String adresa, String cui, String regCom, String numeFiscal, int idTara, String denumire, String localitate,
											 String info1, String loginContabilitate, String banca, String iban, String telefonMobil, String email,
											 String paginaWeb, String info2, double credit, int idLocDeMunca, String nrInreg, int nrZileScadenta,
											 double garantie, String codGrupuri, String codFurnizor, String analiticFurnizor, String analiticClient,
											 String info3, String info4, int idAgent) {
		int result = -1;
		try	{
			result = addPersJuridica(adresa, cui, regCom, numeFiscal, idTara, denumire, localitate, info1, loginContabilitate, banca, iban,
					 telefonMobil, email, paginaWeb, info2, credit, idLocDeMunca, nrInreg, nrZileScadenta, garantie, codGrupuri,
					 codFurnizor, analiticFurnizor, analiticClient, info3, info4, idAgent);
			Client client = getClient(result);
			markMustSync(client);
			dbSession.commitConnection();
			persFizicaStale = true;
			notifyListeners(42);		 
			boolean sendSmsAtClientAdd = AppSettings.getInstance().getBooleanQuiet("smsAtClientAdd");
			if (sendSmsAtClientAdd) {
				MailUtils.sendSmsAsync(telefonMobil, AppSettings.getInstance().getStringOrDefault("smsAtClientAddText", null));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			return -1;
		} finally {
			dbSession.releaseConnection();
		}
		return result;
	}

	private void reloadPersFizice() throws SQLException {
		persFizicaList = getDao().selectAllPfList();
		if (clientFilter != null) {
			Vector<ClientPersFizica> filteredVector = new Vector<ClientPersFizica>();
			for (ClientPersFizica pf : persFizicaList) {
				if (clientFilter.showClient(pf)) {
					filteredVector.add(pf);
				}
			}
			persFizicaList = filteredVector;
		}
	}

	public final Vector<ClientPersFizica> getAllPersFizicaList() {
		Vector<ClientPersFizica> fizicas = new Vector<ClientPersFizica>();
		try {
			fizicas = getDao().selectAllPfList();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return fizicas;
	}

	private void reloadPersJuridice() throws SQLException {
		ClientiDao dao = getDao();
		Vector<ClientPersJuridica> foundPjs = new Vector<ClientPersJuridica>();
		ResultSet rs = dao.selectAllPj.executeQuery();
		while (rs.next()) {
			ClientPersJuridica clientPersJuridica = ClientiDao.readPersoanaJuridica(rs);
			foundPjs.add(clientPersJuridica);
		}
		rs.close();
		persJuridiceList = foundPjs;
	}
	
	private void rebuildIndex() {
		clientsById.clear();
		for (Client c : allClients) {
			clientsById.put(c.getId(), c);
		}
	}
	
	public final synchronized Vector<Client> getAllClients() {
		if (persFizicaStale || clientsStale) {
			HandlerRegistry.getInstance().clearCategory(RegistryKey.CLIENT_ID);
			HandlerRegistry.getInstance().clearCategory(RegistryKey.CLIENT_CNP);
			allClients.clear();
			try {
				reloadPersFizice();
				reloadPersJuridice();
			} catch (SQLException e) {
				Logger.logException(this, e);
				try {
					dbSession.rollbackConnection();
				} catch (SQLException e2) {
					Logger.logException(this, e2);
				}
			}
			finally {
				try {
					dbSession.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this, e);
				}
				dbSession.releaseConnection();
			}
			Collections.sort(persJuridiceList);
			allClients.addAll(persJuridiceList);
			Collections.sort(persFizicaList);
			allClients.addAll(persFizicaList);
			Collections.sort(allClients, new ClientNameComparator());
			rebuildIndex();
			persFizicaStale = false;
			clientsStale = false;
		}
		System.out.println("Get all clients sorted: AllClients size : "+allClients.size()
				+" , allPersJuridicesize: "+persJuridiceList.size()
				+" , allPersFizicesize : "+persFizicaList.size());
		return allClients;
	}

	public final synchronized Vector getPersFizice() {
		if (clientsStale) {
			try {
				reloadPersFizice();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			finally {
				try {
					dbSession.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this, e);
				}
				dbSession.releaseConnection();
			}
			Collections.sort(persFizicaList);
			clientsStale = false;
			allClients.clear();
			allClients.addAll(persJuridiceList);
			allClients.addAll(persFizicaList);
			Collections.sort(allClients, new ClientSortComparator());
			rebuildIndex();
		}
		return persFizicaList;
	}

	private Hashtable<Integer, ClientLocation> loadClientLocations(int locationId) throws SQLException {
		ClientiDao dao = getDao();
		Hashtable<Integer, ClientLocation> table = new Hashtable<Integer, ClientLocation>();
		dao.selectClientLocationsByLocation.setInt(1, locationId);
		ResultSet rs = dao.selectClientLocationsByLocation.executeQuery();
		while (rs.next()) {
			ClientLocation clientLocation = ClientiDao.readClientLocation(rs);
			table.put(clientLocation.clientId, clientLocation);
		}
		rs.close();
		return table;
	}

	public final synchronized Vector<ClientPersJuridica> getPersJuridice() {
		if (persFizicaStale) {
			try {
				reloadPersJuridice();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			finally {
				try {
					dbSession.commitConnection();
				} catch (SQLException e) {
					Logger.logException(this, e);
				}
				dbSession.releaseConnection();
			}
			Collections.sort(persJuridiceList);
			persFizicaStale = false;
			allClients.clear();
			allClients.addAll(persFizicaList);
			allClients.addAll(persJuridiceList);
			Collections.sort(allClients, new ClientNameComparator2());
			rebuildIndex();
		}
		return persJuridiceList;
	}

	public final synchronized Client getClientById(int id) {
		return clientsById.get(id);
	}
	
	public final Client findClientByName(String p1) throws SQLException {
		ClientPersFizica foundPf = getDao().selectPfByNumeOne(p1);
		if (foundPf != null) {
			return foundPf;
		}
		else {
			ClientiDao dao = getDao();
			ClientPersJuridica pj = null;
			dao.selectPjByNume.setString(1, "%"+p1+"%");
			ResultSet rs = dao.selectPjByNume.executeQuery();
			if (rs.next()) {
				pj = ClientiDao.readPersoanaJuridica(rs);
			}
			rs.close();
			return pj;
		}
	}

	public final Vector<ClientPersFizica> searchPersFizice(String p1) {
		Vector<ClientPersFizica> result = new Vector<ClientPersFizica>();
		try {
			result = loadPersFizice(p1);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final Vector<ClientPersFizica> loadPersFizice(String p1) throws SQLException {
		ClientiDao dao = getDao();
		return dao.selectPfByDocument(p1);
	}

	public final Vector searchPersJuridice(String p1) {
		Vector<ClientPersJuridica> result = new Vector<ClientPersJuridica>();
		try {
			result = loadPersJuridice(p1);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final Vector<ClientPersJuridica> loadPersJuridice(String p1) throws SQLException {
		return getDao().selectPjByCui(p1);
	}

	public final Vector<ClientPersFizica> getPersFizicaByPersJuridica(int idPersJuridica) {
		Vector<ClientPersFizica> result = new Vector<ClientPersFizica>();
		try {
			result = getDao().selectPfByPersJuridica(idPersJuridica);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		Collections.sort(result);
		return result;
	}

	private static String normalizePhone(String phone) {
		if (phone.startsWith("+4")) {
			return phone.substring(2, phone.length());
		}
		else if (phone.startsWith("0")) {
			return "+4"+phone;
		}
		return phone;
	}
	
	public final Vector<Client> searchClientsByPhone(String phone) {
		Vector<Client> result = new Vector<Client>();
		try { 
			String altPhone = normalizePhone(phone);
			
			Vector<ClientPersFizica> pfVector = getDao().selectPfByPhone(phone, altPhone);
			Vector<ClientPersJuridica> pjVector = getDao().selectPjByPhone(phone, altPhone);
			result.addAll(pfVector);
			result.addAll(pjVector);
		}
		catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final Client findClientByPhone(String phone) {
		Client client = null;
		try {
			String altPhone = normalizePhone(phone);
			// find pf 
			Vector<ClientPersFizica> result = getDao().selectPfByPhone(phone, altPhone);
			if (result.size()>0) {
				client = result.get(0);
			}
			if (client == null) {
				// find pj
				Vector<ClientPersJuridica> resultSet = getDao().selectPjByPhone(phone, altPhone);
				if (resultSet.size()>0) {
					client = resultSet.get(0);
				}
			}
		}
		catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return client;
	}

	@Override
	public final Vector<IdentifiedLabel> getAccounts() {
		Vector<IdentifiedLabel> result = new Vector<IdentifiedLabel>();
		try {
			result = getDao().selectAccountTypesAll();
		} catch (Exception e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final Vector<IdentifiedLabel> getAccountTypes() {
		return getAccounts();
	}

	public final IdentifiedLabel findAccountType(int id) {
		return getAccountById(id);
	}

	public final Vector<IdentifiedLabel> loadAccounts() throws SQLException {
		return getDao().selectAccountTypesAll();
	}

	@Override
	public final IdentifiedLabel getAccountById(int idCont) {
		ClientiDao dao = getDao();
		IdentifiedLabel accountType = null; 
		try {
			dao.selectAccountTypeById.setInt(1, idCont);
			ResultSet rs = dao.selectAccountTypeById.executeQuery();
			if (rs.next()) {
				accountType = ClientiDao.readAccountType(rs);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return accountType;
	}

	public final Hashtable<Integer, Double> getAccountSums(int idClient, int idAccountType, Timestamp dateBefore) throws SQLException {
		return getDao().sumAccountsByType(idClient, idAccountType, dateBefore);
	}
	
	public final Hashtable<Integer, Double> loadAccountSums(int idClient, int idAccountType, Timestamp dateBefore) {
		Hashtable<Integer, Double> result = new Hashtable<Integer, Double>();
		try {
			result = getAccountSums(idClient, idAccountType, dateBefore);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final List<IdLabel> getLoadsGrouped(int idClient, java.util.Date start, java.util.Date end) {
		try {
			Map<Integer, List<IdLabel>> result = getDao().selectLoadsGrouped(idClient, new Timestamp(start.getTime()), new Timestamp(end.getTime()));
			List i2List = (List) result.get(idClient);
			return i2List;
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return null;
	}

	public final Vector loadAccountEntries(Hashtable p1) {
		int idTipCont = (Integer) p1.get("tip_cont");
		java.util.Date startDate = (java.util.Date) p1.get(DisplayKeys.startKey);
		java.util.Date endDate = (java.util.Date) p1.get(DisplayKeys.stopKey);
		int idLocDeMunca = -1;
		Location dcl = (Location) p1.get(DisplayKeys.locationKey);
		if (dcl != null) {
			idLocDeMunca = dcl.getId();
		}
		Vector clients = getAllClients(); 
		Vector accounts = getAccounts();
		
		int valoareIncarcare = (Integer) p1.get("Val incarcare");
		
		boolean includeClientsWithoutEntries = p1.get("Include clienti fara tranzactii") != null;
		Vector<AsyncRunner> results = new Vector<AsyncRunner>();
		System.out.println("Nr clienti : "+clients.size()+" nr conturi : "+accounts.size());
		long start = System.currentTimeMillis();
		try {
			Hashtable<Integer, ClientLocation> locationTable = null;
			if (idLocDeMunca > 0) {
				locationTable = loadClientLocations(idLocDeMunca);
			}
			for (int i=0; i<accounts.size(); i++) {
				IdentifiedLabel tipCont = (IdentifiedLabel) accounts.elementAt(i);
				if (idTipCont == -1 || tipCont.id == idTipCont) {
					int accountId = tipCont.id;
					Timestamp startTimestamp = new Timestamp(startDate.getTime());
					Timestamp endTimestamp = new Timestamp(endDate.getTime());
					Hashtable initialAmount = getAccountSums(-1, accountId, startTimestamp);
					Hashtable incarcari = getDao().sumCreditsByClient(accountId, startTimestamp, endTimestamp);
					Hashtable debits = getDao().sumDebitsByClient(accountId, startTimestamp, endTimestamp);
					Hashtable frequency = getDao().countLoadsByType(accountId, startTimestamp, endTimestamp, valoareIncarcare);
					for (int j=0; j<clients.size(); j++) {
						Client client = (Client) clients.elementAt(j);
						AsyncRunner user = new AsyncRunner();
						Double initialD = (Double) initialAmount.get(client.getId());
						double initial = 0.0D;
						if (initialD != null) {
							initial = initialD.doubleValue();
						}
						user.buyRate = initial;
						Double sumD = (Double) incarcari.get(client.getId());
						double sum = 0.0D;
						if (sumD != null) {
							sum = sumD.doubleValue();
						}
						user.sellRate = sum;
						Double debitD = (Double) debits.get(client.getId());
						double debit = 0.0D;
						if (debitD != null) {
							debit = debitD.doubleValue();
						}
						user.midRate = debit;
						boolean eligibleInitial = !NumberParser.isZero(initial);
						boolean eligibleSum =  !NumberParser.isZero(sum);
						boolean eligibleDebit =  !NumberParser.isZero(debit);
						boolean addit = eligibleInitial || eligibleSum || eligibleDebit;
						if (includeClientsWithoutEntries) {
							addit = true;
						}
						if (addit) {
							Integer freq = (Integer) frequency.get(client.getId());
							int fr = 0;
							if (freq != null) {
								fr = freq.intValue();
							}
							user.priority = fr;
							user.weight = initial + sum + debit;
							user.title = client.toString();
							user.source = tipCont.label;
							if (client instanceof ClientPersFizica) {
								ClientPersFizica pf = (ClientPersFizica) client;
								user.description = pf.getCity() + " " + pf.getAddress1();
							}
							if (locationTable == null || locationTable.get(client.getId()) != null) {
								results.add(user);
							}
						}
					}
				}
			}
			long end = System.currentTimeMillis();
			System.out.println("Durata: "+DateUtils.formatInterval(start, end));
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return results;
	}
	
	public static Double getDefaultPaymentTotal() {
		Double actualSum = 0D;
		boolean hasSums = false;
		PaymentType firstPayment = PaymentTypeService.getInstance().findById(AppConfig.getInstance().firstPaymentTypeId);
		if (firstPayment != null) {
			hasSums = true;
			Double ds = getInstance().sumPaymentsForType(firstPayment);
			actualSum = actualSum + ds;
		}
		PaymentType secondPayment = PaymentTypeService.getInstance().findById(AppConfig.getInstance().secondPaymentTypeId);
		if (secondPayment != null) {
			hasSums = true;
			Double ds = getInstance().sumPaymentsForType(secondPayment);
			actualSum = actualSum + ds;
		}
		if (!hasSums) {
			return null;
		}
		return actualSum;
	}
	
	private Double sumPaymentsForType(PaymentType type) {
		ClientiDao dao = getDao();
		try {
			dao.sumPaymentsByType.setInt(1, type.id);
			ResultSet rs = dao.sumPaymentsByType.executeQuery();
			Double result = null;
			if (rs.next()) {
				result = rs.getDouble(1);
			}
			rs.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return null;
	}

	public final Timestamp findSettlementTimestamp(int idClient, Timestamp defaultDate) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put(DisplayKeys.startKey, DateUtils.epochTimestamp());
		params.put(DisplayKeys.stopKey, DateUtils.nowTimestamp());
		int allTypes = -1;
		params.put("tip_cont", allTypes);
		params.put(DisplayKeys.clientKey, idClient); 
		Vector<TransactionData> vector = loadAccountEntriesForParams(params);
		Collections.sort(vector, new NameComparator5());
		for (TransactionData value : vector) {
			if (value.contType == TranzactieContType.SETTLEMENT) {
				return value.timestamp;
			}
		}
		return defaultDate;
	}

	public final Vector<TransactionData> loadAccountEntriesForParams(Hashtable p1) {
		int idClient = (Integer) p1.get(DisplayKeys.clientKey);
		int idAccountType = (Integer) p1.get("tip_cont");
		java.util.Date startDate = (java.util.Date) p1.get(DisplayKeys.startKey);
		java.util.Date endDate = (java.util.Date) p1.get(DisplayKeys.stopKey);
		try {
			return getDao().buildAccountStatement(idClient, idAccountType, new Timestamp(startDate.getTime()), new Timestamp(endDate.getTime()));
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return new Vector<TransactionData>();
	}

	public final Vector<TransactionData> loadEntriesForReport(Hashtable p1) {
		java.util.Date startDate = (java.util.Date) p1.get(DisplayKeys.startKey);
		java.util.Date endDate = (java.util.Date) p1.get(DisplayKeys.stopKey);
		String location = (String) p1.get(DisplayKeys.locationKey);
		Vector<String> filteredDocumentCodes = new Vector<String>();
		String codes = AppConfig.getInstance().filterCodes;
		if (Validators.correctString(codes)) {
			filteredDocumentCodes = NumberParser.split(codes, ',');
		}
		try {
			return getDao().selectAccountEntriesReport(new Timestamp(startDate.getTime()), new Timestamp(endDate.getTime()), location, filteredDocumentCodes);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return new Vector<TransactionData>();
	}

	public final Vector<ValueEntry> loadAccountValues(int idClient, int accountType) {
		Vector<ValueEntry> result = new Vector<ValueEntry>();
		try {
			return getAccountValues(idClient, accountType);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return result;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
	}

	public final Vector<ValueEntry> getAllAccountValues(int idClient) throws SQLException {
		return buildAccountValues(idClient, -1, true);
	}

	public final Vector<ValueEntry> getAccountValues(int idClient, int accountType) throws SQLException {
		return buildAccountValues(idClient, accountType, false);
	}

	private Vector<ValueEntry> buildAccountValues(int idClient, int targetType, boolean showZero) throws SQLException {
		Vector<ValueEntry> dadObject = new Vector<ValueEntry>();
		Vector all = loadAccounts();
		for (int i=0; i<all.size(); i++) {
			IdentifiedLabel type = (IdentifiedLabel) all.elementAt(i);
			Double sum = getDao()
					.sumAccountsByType(idClient, type.id, DateUtils.nowTimestamp()).get(idClient);
			if (sum != null) {
				double currentSum = sum;
				ValueEntry entry = new ValueEntry();
				entry.item = type;
				entry.text = type.label;
				entry.amount = currentSum;
				if (targetType == -1) {
					if (currentSum != 0 || showZero) {
						dadObject.add(entry);
					}
				}
				else {
					if (type.id == targetType) {
						dadObject.add(entry);
					}
				}
			}
		}
		return dadObject;		
	}

	public final String getAccountSummary(int idClient) {
		String summary = "";
		Vector<ValueEntry> entries = loadAccountValues(idClient, -1);
		for (int i=0; i<entries.size(); i++) {
			ValueEntry entry = entries.elementAt(i);
			summary = summary + entry.text + " = " + NumberFormatter.formatAmount(entry.amount);
			if (entries.size() - 1 > i) {
				summary = summary + "; ";
			}
		}
		return summary;
	}

	public final Double getTotalBalance(int idClient) {
		try {
			return loadTotalBalance(idClient);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return 0.0;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
	}

	/** The balance of all the client accounts together; null when it can't be read. */
	public final Double computeTotalBalance() {
		try {
			double total = 0.0;
			Vector all = loadAccounts();
			for (int i=0; i<all.size(); i++) {
				IdentifiedLabel type = (IdentifiedLabel) all.elementAt(i);
				for (Double sum : getDao().sumAccountsByType(-1, type.id, DateUtils.nowTimestamp()).values()) {
					total = total + sum;
				}
			}
			return total;
		} catch (SQLException e) {
			Logger.logException(this, e);
			return null;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
	}

	/** Reloads the cached client lists. */
	public final void initialize() {
		persFizicaStale = true;
		clientsStale = true;
		getAllClients();
	}

	public final Double loadTotalBalance(int idClient) throws SQLException {
		Double total = 0.0;
		Vector<ValueEntry> entries = buildAccountValues(idClient, -1, false);
		for (int i=0; i<entries.size(); i++) {
			ValueEntry entry = entries.elementAt(i);
			total = total + entry.amount;
		}
		return total;
	}
	
	public final void addPromotionClients(Vector<DialogUtils> targetCallbacks, Component parent,
	                                      IdentifiedLabel contClient) {
		Vector<Promotion> promotions = PromotionManager.getInstance().listPromotions();
		if (promotions.size() <= 0) {
			Dialogs.showNimbusMessage(parent,
					NumberFormatter.formatText(Messages.definitiCelPutinOPromotie, new String[0]),
					Messages.nuPotContinua);
			return;
		}
		PromotionChooser chooser = new PromotionChooser(promotions);
		int id = promotions.get(0).id;
		if (promotions.size() > 0) {
			id = chooser.selected;
		}
		Client client = null;
		ClientGroup group = getDefaultGroup();
		Vector<Integer> passToFilter = new Vector<Integer>();
		try {
			for (DialogUtils foundCb : targetCallbacks) {
				String cnp = foundCb.casCode;
				ClientiDao dao = getDao();
				dao.selectPfIdByPrenume.setString(1, cnp);
				ResultSet rs = dao.selectPfIdByPrenume.executeQuery();
				rs.next();
				rs.close();
				int idC = getInstance().addPersFizica(foundCb.lastName,
						foundCb.firstName, "", "", -1, -1, foundCb.remarks, "",
						"", "", "", "", "", "", foundCb.startDate, foundCb.endDate, "");
				client = getClient(idC);
				markMustSync(client);
				if (clientFilter != null) {
					passToFilter.add(client.getId());
				}
				String friendlyCode = foundCb.cardNumber;
				PromotionManager.getInstance()
					.insertEntry(idC, id, friendlyCode, friendlyCode);
				replaceClientGroups(idC, group.id+"");
				addAccountEntryWithSync(contClient.id, idC, foundCb.available,
				                        Messages.alimentareCont, -1, TranzactieContType.SETTLEMENT, null);
			}
			if (clientFilter != null) {
				clientFilter.afterAddClientNoCommit(passToFilter);
			}
			dbSession.commitConnection();
			clientsStale = true;
			notifyListeners(41);
		} catch (Exception e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e);
			}
		} finally {
			dbSession.releaseConnection();
		}
		notifyListeners(41);
		notifyListeners(42);		
	}

	public final void markPersFizicaStale() {
		persFizicaStale = true;
		notifyListeners(42);
	}

	public final void addAccountEntry(int idCont, int clientId, double sum, String date, int causeId, TranzactieContType token, PaymentType payment) {
		try {
			addAccountEntryWithSync(idCont, clientId, sum, date, causeId, token, payment);
			dbSession.commitConnection();
		} catch (SQLException e) {
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			Logger.logException(this, e);
		}
		finally {
			dbSession.releaseConnection();
		}
	}

	/** Records an account entry that came from another station, keeping its sync code. */
	public final void addAccountEntry(int idCont, int clientId, double sum, String details, String codSync, Timestamp date) {
		try {
			ClientiDao dao = getDao();
			dao.insertAccountEntryWithSync.setInt(1, clientId);
			dao.insertAccountEntryWithSync.setInt(2, idCont);
			dao.insertAccountEntryWithSync.setDouble(3, sum);
			dao.insertAccountEntryWithSync.setString(4, details);
			dao.insertAccountEntryWithSync.setTimestamp(5, date);
			dao.insertAccountEntryWithSync.setString(6, codSync);
			dao.insertAccountEntryWithSync.execute();
			dbSession.commitConnection();
		} catch (SQLException e) {
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
			Logger.logException(this, e);
		}
		finally {
			dbSession.releaseConnection();
		}
	}

	/** Committing form, under the name the listeners call. */
	public final void addTransaction(int idCont, int clientId, double sum, String date, int causeId, TranzactieContType token, PaymentType payment) {
		addAccountEntry(idCont, clientId, sum, date, causeId, token, payment);
	}

	/** Form without commit, under the name callers inside their own transaction use. */
	public final int recordTransaction(int idCont, int clientId, double sum, String date, int causeId, TranzactieContType token,
	                                   PaymentType payment) throws SQLException {
		return addAccountEntryWithSync(idCont, clientId, sum, date, causeId, token, payment);
	}

	public final int addAccountEntryWithSync(int idCont, int clientId, double sum, String date, int causeId, TranzactieContType token,
	                                         PaymentType payment) throws SQLException {
		int insertId = getDao().insertAccountEntry(idCont, clientId, sum, date, causeId, token, payment);
		String codSync = AppConfig.getInstance().syncPrefix + "_" + insertId;
		getDao().updateContClientCodSync(codSync, insertId);
		return insertId;
	}
	
	public final void deleteAccountEntry(int idPayment) throws SQLException {
		ClientiDao dao = getDao();
		dao.deleteAccountEntry.setInt(1, idPayment);
		dao.deleteAccountEntry.execute();
	}

	public final NotificationUi loadClientPicture(int idClient) {
		NotificationUi iconLoader = new NotificationUi();
		ImageIcon icon = null;
		if (idClient != -1) {
			try {
				int fileId = -1;
				try {
					ClientiDao dao = getDao();
					dao.selectPfPictures.setInt(1, idClient);
					ResultSet rs = dao.selectPfPictures.executeQuery();
					if (rs.next()) {
						fileId = rs.getInt("id_file");
					}
					rs.close();
				} catch (SQLException e) {
					Logger.logException(this, e);
				}
				finally {
					try {
						dbSession.commitConnection();
					} catch (SQLException e) {
						Logger.logException(this, e);
					}
					dbSession.releaseConnection();
				}
				if (fileId != -1) {
					String tempPath = FileUtils.getTempDir()+File.separator+idClient+"_"+fileId+".jpg";
					FileStorage.getInstance().exportTo(new File(tempPath), fileId);
					icon = NumberFormatter.loadScaledIcon(tempPath, 320, 240);
					iconLoader.text = tempPath;
				}
			}
			catch (Exception e) {
				Logger.logException(this, e);
				iconLoader = null;
			}
		}
		if (icon == null) {
			icon = NumberFormatter.loadResourceIcon("nobody.gif");
		}
		if (iconLoader != null) {
			iconLoader.icon = icon;
		}
		return iconLoader;
	}

	final JPanel buildCardPanel(String fullName, String cardNumber) {

		String clientCardBackground = AppSettings.getInstance().getStringOrDefault("cardClientMachetaFile", null);
		String backgroundPath = FileUtils.getCurrentDir()+File.separator+clientCardBackground;
		int x1 = AppSettings.getInstance().getIntQuiet("cardClientPictureX");
		int y1 = AppSettings.getInstance().getIntQuiet("cardClientPictureY");
		int dx1 = AppSettings.getInstance().getIntQuiet("cardClientPictureDX");
		int dy1 = AppSettings.getInstance().getIntQuiet("cardClientPictureDY");
		int x2 = AppSettings.getInstance().getIntQuiet("cardClientNameX");
		int y2 = AppSettings.getInstance().getIntQuiet("cardClientNameY");
		int dx2 = AppSettings.getInstance().getIntQuiet("cardClientNameDX");
		int dy2 = AppSettings.getInstance().getIntQuiet("cardClientNameDY");
		int textSize = AppSettings.getInstance().getIntQuiet("cardClientNameFontSize");
		String color = AppSettings.getInstance().getStringOrDefault("cardClientNameFontColor", null);
		try {
			return UiUtils.createLabelledIconPanel(backgroundPath, fullName, x1, y1, dx1, dy1, cardNumber, x2, y2, dx2, dy2, textSize, color);
		} catch (MalformedURLException e) {
			Logger.logException(this, e);
		}
		return null;
	}
	
	public final void showCardPreview(String fullName, String cardNumber) {
		JPanel printPanel = buildCardPanel(fullName, cardNumber);
		JFrame fra1 = UiUtils.mainFrame;
		JDialog dialog = Dialogs.createSizedDialog(printPanel, fra1, "Preview card: "+cardNumber, 1.2);
		int wiw = AppSettings.getInstance().getIntQuiet("cardClientMachetaDX");
		int whe = AppSettings.getInstance().getIntQuiet("cardClientMachetaDY");
		dialog.setSize(new Dimension(wiw, whe));
		dialog.setVisible(true);
	}

	public final void printCardAsync(String fullName, String cardNumber) {
		int wiw = AppSettings.getInstance().getIntQuiet("cardClientMachetaDX");
		int whe = AppSettings.getInstance().getIntQuiet("cardClientMachetaDY");
		SwingUtilities.invokeLater(new PanelImageSaver(this, fullName, cardNumber, wiw, whe));
	}

	public final Vector<ClientGroup> getCurrentGroups() {
		Vector<ClientGroup> result = new Vector<ClientGroup>();
		try {
			int idL = 1;
			User2 u1 = AdministrationPanel.session;
			if (u1 != null) {
				idL = u1.idLanguage;
			}
			result = getDao().selectPjGroupsByLang(idL);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}
	
	public final Vector<ClientGroup> getGroupsExcludingSupplier() {
		Vector<ClientGroup> result = new Vector<ClientGroup>();
		try {
			int idL = 1;
			User2 u1 = AdministrationPanel.session;
			if (u1 != null) {
				idL = u1.idLanguage;
			}
			Vector<ClientGroup> allGroups = getDao().selectPjGroupsByLang(idL);
			Vector<ClientGroup> acceptableGroups = new Vector<ClientGroup>();
			for (ClientGroup group : allGroups) {
				if (!group.name.equalsIgnoreCase("Furnizor")) {
					acceptableGroups.add(group);
				}
			}
			result = acceptableGroups;
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final ClientGroup getDefaultGroup() {
		ClientiDao dao = getDao();
		ClientGroup clientGroup = null;
		try {
			dao.selectPjGroupById.setInt(1, 2);
			ResultSet rs = dao.selectPjGroupById.executeQuery();
			if (rs.next()) {
				clientGroup = ClientiDao.readPjGroup(rs);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return clientGroup;
	}

	private Hashtable<Integer, Vector<ClientGroup>> getGroupsMap(int idClient) {
		Hashtable<Integer, Vector<ClientGroup>> result = new Hashtable<Integer, Vector<ClientGroup>>();
		try {
			result = loadGroupsMap(idClient);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	private Hashtable<Integer, Vector<ClientGroup>> loadGroupsMap(int idClient) throws SQLException {
		int idLanguage = 1;
		User2 u1 = AdministrationPanel.session;
		if (u1 != null) {
			idLanguage = u1.idLanguage;
		}
		return getDao().selectClientGroups(idClient, idLanguage);
	}

	public final Vector<ClientGroup> getGroupList(int persJuridicaId) {
		Hashtable<Integer, Vector<ClientGroup>> table = getGroupsMap(persJuridicaId);
		Vector<ClientGroup> result = new Vector<ClientGroup>();
		Iterator it = table.keySet().iterator();
		while (it.hasNext()) {
			Integer index = (Integer) it.next();
			for (ClientGroup group : table.get(index)) {
				result.add(group);
			}
		}
		return result;
	}

	public final Map<Integer, Client> getClientsMapById() throws SQLException {
		Vector<Client> clients = getClientsSorted(2, 1);
		Map<Integer, Client> map = Collections.synchronizedMap(new LinkedHashMap<Integer, Client>());
		for (Client client : clients) {
			map.put(client.getId(), client);
		}
		return map;
	}

	public final Vector<Client> getClientsSorted(int pjIndex, int pfIndex) throws SQLException {
		Vector<Client> results = new Vector<Client>();
		results.addAll(getDao().selectPfByGroup(pjIndex, pfIndex));
		results.addAll(getDao().selectPjByGroup(pjIndex, pfIndex));
		Collections.sort(results, new ClientCodeComparator());
		return results;
	}

	public final Vector<Client> getClientsSortedSafe(int pjIndex, int pfIndex) {
		Vector<Client> result = new Vector<Client>();
		try {
			result = getClientsSorted(pjIndex, pfIndex);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}
	
	public final Vector<Client> searchClientsByGroup(String p1, int userType) {
		Vector<Client> result = new Vector<Client>();
		try {
			result = loadClientsByGroup(p1, userType);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final Vector<Client> getGroupClients(String p1, int userType) {
		return searchClientsByGroup(p1, userType);
	}

	public final Vector<Client> getGroupClientsFlagged(String p1, int userType) {
		return searchClientsByGroup(p1, userType);
	}

	public final Vector<Client> getGroupValues(String p1, int userType) {
		return searchClientsByGroup(p1, userType);
	}

	public final Vector<Client> loadClientsByGroup(String p1, int userType) throws SQLException {
		int groupId = getDao().findPjGroupIdByLabel(p1);
		return getClientsSorted(groupId, userType);
	}

	public final void deactivateClientById(int idClient) throws SQLException {
		getDao().deactivateClientById(idClient);
	}

	public final Vector<String> exportFirstFields(String path, Vector data) {
		return exportFields(path, data, new FieldExtractor1());
	}

	public final Vector<String> exportSecondFields(String path, Vector data) {
		return exportFields(path, data, new FieldExtractor2());
	}

	public final Vector<String> exportThirdFields(String path, Vector data) {
		return exportFields(path, data, new FieldExtractor3());
	}

	public final Vector<String> collectPhoneNumbers(String path, Vector data) {
		return exportFirstFields(path, data);
	}

	public final Vector<String> exportTxt(String path, Vector data) {
		return exportSecondFields(path, data);
	}

	public final Vector<String> exportCsv(String path, Vector data) {
		return exportThirdFields(path, data);
	}

	private Vector<String> exportFields(String path, Vector data, FieldExtractor extractor) {
		Vector<String> results = new Vector<String>();
		StringBuffer buffer = new StringBuffer();
		for (int i=0; i<data.size(); i++) {
			Client client = (Client) data.elementAt(i);
			String text = extractor.extract(client);
			if (Validators.correctString(text)) {
				if (buffer.length()>0) {
					buffer.append(',');
					buffer.append(' ');
				}
				buffer.append(text);
			}
			results.add(text);
		}
		try {
			if (path != null) {
				FileUtils.writeTextToFile(path, buffer.toString());
			}
		} catch (IOException e) {
			Logger.logException(this, e);
		}
		return results;
	}

	public final boolean syncClient(int idClient, String targetPath) {
		boolean result = false;
		Client c = null;
		try {
			c = getClient(idClient);
			Vector<ClientGroup> groups = getGroupList(c.getId());
			if(c==null){
				return false;
			}
			if (c instanceof ClientPersFizica) {
				ClientPersFizica pf = (ClientPersFizica) c;
				if (pf.getCodSyncPersFizica()==null) {
					String cod = AppConfig.getInstance().syncPrefix + "_" + pf.getIdPersFizica();
					getDao().updatePfCodSyncRecord(pf.getIdPersFizica(), cod);
					pf.setCodSyncPersFizica(cod);
				}
				int idBi = pf.getIdBuletin();
				if (idBi > 0) {
					BiCi bi = getDao().selectBuletinByIdOne(idBi);
					if (bi!=null && bi.getCodSync()==null) {
						String cod = AppConfig.getInstance().syncPrefix + "_" + idBi;
						getDao().updateBuletinCodSyncRecord(cod, idBi);
						bi.setCodSync(cod);
					}
				}
				int idPa = pf.getIdPassport();
				if (idPa > 0) {
					AltAct pa = getDao().selectPasaportByIdOne(idPa);
					if (pa!=null && pa.getCodSync()==null) {
						String cod = AppConfig.getInstance().syncPrefix + "_" + idPa;
						getDao().updatePasaportCodSyncRecord(cod, idPa);
						pa.setCodSync(cod);
					}
				}
			}
			else if (c instanceof ClientPersJuridica) {
				ClientPersJuridica pj = (ClientPersJuridica) c;
				if (pj.getCodSyncPersJuridica()==null) {
					String cod = AppConfig.getInstance().syncPrefix + "_" + pj.getIdPersJuridica();
					getDao().updatePjCodSyncRecord(pj.getIdPersJuridica(), cod);
					pj.setCodSyncPersJuridica(cod);
				}
			}
			if (c.getCodSyncClient()==null) {
				String cod = AppConfig.getInstance().syncPrefix + "_" + c.getId();
				getDao().updateClientCodSyncRecord(c.getId(), cod);
				c.setCodSyncClient(cod);
			}
			if (c instanceof ClientPersFizica) {
				ClientPersFizica pf = (ClientPersFizica) c;
				writeClientXml(pf, targetPath, groups, "persoanaFizica");
			}
			else {
				ClientPersJuridica pj = (ClientPersJuridica) c;
				writeClientXml(pj, targetPath, groups, "persoanaJuridica");
			}
			result = true;
		}
		catch (Exception e2) {
			Logger.logException(this, e2);
			result = false;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	private void writeClientXml(Client client, String targetPath, Vector<ClientGroup> groups, String classifier) throws IOException {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		buffer.append("<document>\n");
		String g3 = " groups=\"";
		for (int i=0; i<groups.size(); i++) {
			ClientGroup cg = groups.elementAt(i);
			String groupCode = cg.getCode();
			String line = DiskDataSource.escapeXml(groupCode);
			g3 += line;
			if (i<groups.size()-1) {
				g3 = g3 + ",";
			}
		}
		g3 += "\"";
		DiskDataSource.appendXml(client, buffer, classifier, g3);
		if (client instanceof ClientPersFizica) {
			ClientPersFizica pf = (ClientPersFizica) client;
			int idBuletin = pf.getIdBuletin();
			if (idBuletin != -1) {
				BiCi buletin = loadIdentityCard(idBuletin);
				DiskDataSource.appendXml(buletin, buffer, "buletin", "");
			}
			int idPass = pf.getIdPassport();
			if (idPass != -1) {
				AltAct passport = loadPassport(idPass);
				DiskDataSource.appendXml(passport, buffer, "passport", "");
			}
		}
		buffer.append("</document>");
		FileUtils.writeTextToFile(targetPath, buffer.toString());
	}

	public final String convertCodeList(String groupCodes) {
		String result = "";
		try {
			result = convertCodeListToIds(groupCodes);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	public final String convertCodeListToIds(String groupCodes) throws SQLException {
		String targetCodes = "";
		Vector<String> candidates = NumberParser.split(groupCodes, ',');
		for (int i=0; i<candidates.size(); i++) {
			String code = candidates.elementAt(i);
			int targetId = getDao().findPjGroupIdByLabel(code);
			targetCodes += targetId;
			if (i<candidates.size()-1) {
				targetCodes += ",";
			}
		}
		return targetCodes;
	}

	public static String getAgeString(ClientPersFizica pf) {
		long now = System.currentTimeMillis();
		long birthDateMillis = pf.getDataNasterii().getTime();
		return DateUtils.formatInterval(birthDateMillis, now);
	}

	public final String getCnp(ClientPersFizica persFizica) {
		try {
			return loadCnp(persFizica);
		} catch (Exception e) {
			Logger.logException(this, e);
			return "";
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
	}

	public final String loadCnp(ClientPersFizica persFizica) throws SQLException {
		BiCi act = getIdentityCard(persFizica.getIdBuletin());
		if (act != null) {
			return act.getCnp();
		}
		return "";
	}

	public final void storeAttachedFile(String file, String fileName, String category, int idClient) {
		try {
			File attachedFile = new File(file);
			int length = (int) attachedFile.length();
			FileInputStream fis = new FileInputStream(file);
			int fileId = FileStorage.getInstance().store(fileName, "", file, "", fis, length);
			getDao().insertAttachedFile.setString(1, category);
			getDao().insertAttachedFile.setInt(2, idClient);
			getDao().insertAttachedFile.setInt(3, fileId);
			getDao().insertAttachedFile.execute();
			dbSession.commitConnection();
		}
		catch (Exception e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
		}
		finally {
			dbSession.releaseConnection();
		}
	}

	// The client's stored documents (attached files, with their category and title).
	public final Vector getDocuments(int idClient) {
		return getAttachedFiles(idClient);
	}

	public final Vector getAttachedFiles(int idClient) {
		ClientiDao dao = getDao();
		Vector<DocumentRecord> results = new Vector<DocumentRecord>();
		try {
			dao.selectAttachedFiles.setInt(1, idClient);
			ResultSet rs = dao.selectAttachedFiles.executeQuery();
			while (rs.next()) {
				DocumentRecord item = new DocumentRecord();
				item.code = rs.getString("title");
				item.id = rs.getInt("id_file");
				item.createdAt = rs.getTimestamp("dateadd");
				item.name = rs.getString("categorie_document");
				results.add(item);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			return new Vector<DocumentRecord>();
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return results;
	}

	public final Vector getFollowUps(Hashtable p1) {
		Vector<ClientLabel> result = new Vector<ClientLabel>();
		try {
			java.util.Date startDate = (java.util.Date) p1.get(DisplayKeys.startKey);
			java.util.Date endDate = (java.util.Date) p1.get(DisplayKeys.stopKey);
			result = getDao().selectFollowUpsBetween(new Timestamp(startDate.getTime()), new Timestamp(endDate.getTime()));
			for (int i=0; i<result.size(); i++) {
				ClientLabel clientRec = result.elementAt(i);
				Client client = getClient(((ClientRecord) clientRec).clientId);
				if (client instanceof ClientPersFizica) {
					ClientPersFizica pf = (ClientPersFizica) client;
					pf.getIdPersFizica();
					pf.getIdPersJuridica();
					clientRec.surname = pf.toString();
					ClientPersJuridica pj = fetchPersJuridica(pf.getIdPersJuridica());
					if (pj != null) {
						clientRec.name = pj.toString();
					}
					else {
						clientRec.name = "-";
					}
				}
				else {
					ClientPersJuridica pj = (ClientPersJuridica) client;
					clientRec.name = pj.toString();
					clientRec.surname = "-";
					pj.getIdPersJuridica();
				}
				clientRec.code = Formatters.DATE_FORMAT_RO.format(clientRec.scheduled);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			result = new Vector<ClientLabel>();
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}
	
	/** The persons attached to the company of this client id; empty when the client is not a company. */
	public final Vector<ClientPersFizica> getPersonsOfCompany(int idClient) {
		Client client = loadClient(idClient);
		if (!(client instanceof ClientPersJuridica)) {
			return new Vector<ClientPersFizica>();
		}
		return getPersFizicaByPersJuridica(((ClientPersJuridica) client).getIdPersJuridica());
	}

	public static Vector<Client> getSortedClients() {
		Vector<Client> clients = getInstance().getClientsSortedSafe(2, 1);
		Collections.sort(clients, new ClientOrderComparator());
		return clients;
	}

	/** Puts the edited person in place of the cached copy with the same id. */
	public final synchronized void updateCachedClient(ClientPersFizica pf) {
		for (int i = 0; i < persFizicaList.size(); i++) {
			if (persFizicaList.elementAt(i).getId() == pf.getId()) {
				persFizicaList.setElementAt(pf, i);
				return;
			}
		}
	}

	/** Drops the cached persons and companies, so the next reads go to the database. */
	public final void flush() {
		clientsStale = true;
		persFizicaStale = true;
	}

	/** Marks the companies for reload (persFizicaStale guards getPersJuridice) and tells the listeners. */
	public final void refreshPersJuridice() {
		persFizicaStale = true;
		notifyListeners(42);
	}

	public final Vector<ClientGroup> getGroups() {
		return getCurrentGroups();
	}

	public final Vector<ClientGroup> getAllGroups() {
		return getCurrentGroups();
	}

	public final Vector<ClientGroup> getClientGroups(int idClient) {
		return getGroupList(idClient);
	}

	public final Vector<Client> getClients() {
		return getSortedClients();
	}

	public static Vector<Client> getClientList() {
		return getSortedClients();
	}

	public final Vector<Client> getClientsList() {
		return getSortedClients();
	}

	public static Vector<ClientPersJuridica> getCompanies() {
		return getCompaniesSorted();
	}

	public final ClientPersJuridica getCompany(int id) {
		return getPersJuridica(id);
	}

	public final ClientPersJuridica loadPersJuridica(int id) {
		return getPersJuridica(id);
	}

	public final ClientPersJuridica getPersJuridicaById(int id) {
		return getPersJuridica(id);
	}

	public final Vector<ClientPersJuridica> getAllPersJuridice() {
		return getPersJuridice();
	}

	public final Vector<ClientPersJuridica> getPersJuridiceList() {
		return getPersJuridice();
	}

	public final boolean isGroupMember(int idClient, String groupLabel) {
		return isInGroupByPf(idClient, groupLabel);
	}

	public final boolean isInGroup(int idClient, String groupLabel) {
		return isInGroupByPf(idClient, groupLabel);
	}

	public final Double getBalance(int idClient) {
		return getTotalBalance(idClient);
	}

	public static Vector<ClientPersJuridica> getCompaniesSorted() {
		Vector divine = getInstance().searchClientsByGroup("pers_juridice_groups_societatiproprii", 1);
		Vector<ClientPersJuridica> result = new Vector<ClientPersJuridica>();
		for (Object o : divine) {
			Client client = (Client) o;
			if (client instanceof ClientPersJuridica) {  
				result.add((ClientPersJuridica) client);
			}
		}
		Collections.sort(result, new ClientLabelComparator());
		return result;
	}

	public static boolean isInGroupByPf(int idClient, String groupLabel) {
		Vector<Client> group = getInstance().searchClientsByGroup(groupLabel, 1);
		for (Client client : group) {
			if (client.getId() == idClient) {
				return true;
			}
		}
		return false;
	}

	public static boolean isInGroupByPj(int idClient, String groupLabel) throws SQLException {
		Vector<Client> group = getInstance().loadClientsByGroup(groupLabel, 1);
		for (Client client : group) {
			if (client.getId() == idClient) {
				return true;
			}
		}
		return false;
	}

	public final Payment5 findPaymentByCode(String codSyncPayment) {
		ClientiDao dao = getDao();
		Payment5 foundEntry = null;
		try {
			dao.selectAccountEntryByCodSync.setString(1, codSyncPayment);
			ResultSet rs = dao.selectAccountEntryByCodSync.executeQuery();
			if (rs.next()) {
				foundEntry = ClientiDao.readAccountEntry(rs);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return foundEntry;
	}

	public final boolean updateAccountEntry(int idClient, int idCont, double sum, String cod, String observatii, Timestamp r12) {
		boolean result = false;
		ClientiDao dao = getDao();
		try {
			dao.insertAccountEntryWithSync.setInt(1, idCont);
			dao.insertAccountEntryWithSync.setInt(2, idClient);
			dao.insertAccountEntryWithSync.setDouble(3, sum);
			dao.insertAccountEntryWithSync.setString(4, cod);
			dao.insertAccountEntryWithSync.setTimestamp(5, r12);
			dao.insertAccountEntryWithSync.setString(6, observatii);
			result = dao.insertAccountEntryWithSync.execute();
			dbSession.commitConnection();
		}
		catch (Exception e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e2);
			}
		}
		finally {
			dbSession.releaseConnection();
		}
		return result;
	}

	public final int countByCode(String p1) {
		try {
			return getDao().findClientIdByCodSync(p1);
		} catch (SQLException e) {
			Logger.logException(this, e);
			return -1;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
	}

	public final void updateClientCodSync(int id, String code) throws SQLException {
		getDao().updateClientCodSyncRecord(id, code);
	}
	
	public final void markNotMustSync(List<Integer> list) {
		try {
			for (Integer id : list) {
				Logger.logDebug(this, "Setting mustSync = false at PF id "+id);
				getDao().updatePfMustSync(id, false);
			}
			dbSession.commitConnection();
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				e2.printStackTrace();
			}
		}
		finally {
			dbSession.releaseConnection();
		}
	}

	public final String getClientCodSync(int id) throws SQLException {
		ClientiDao dao = getDao();
		String result = null;
		dao.selectClientCodSync.setInt(1, id);
		ResultSet rs = dao.selectClientCodSync.executeQuery();
		if (rs.next()) {
			result = rs.getString(1);
		}
		rs.close();
		return result;
	}

	public final Client findClientByCodSync(String clientCodSync) {
		Client client = null;
		try {
			client = getDao().findClientByCodSync(clientCodSync);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return client;
	}

	public final ClientLocation findClientLocationByCodSync(String locationCodSync) {
		ClientiDao dao = getDao();
		ClientLocation location = null;
		try {
			dao.selectClientLocationByCodSync.setString(1, locationCodSync);
			ResultSet rs = dao.selectClientLocationByCodSync.executeQuery();
			if (rs.next()) {
				location = ClientiDao.readClientLocation(rs);
			}
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return location;
	}

	public final BiCi findBuletinByCodSync(String codSyncBuletin) {
		ClientiDao dao = getDao();
		BiCi ci = null;
		try {
			dao.selectBuletinByCodSync.setString(1, codSyncBuletin);
			ResultSet rs = dao.selectBuletinByCodSync.executeQuery();
			if (rs.next()) {
				ci = ClientiDao.readBuletin(rs);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return ci;
	}

	public final AltAct findPasaportByCodSync(String codSyncPasapoarte) {
		ClientiDao dao = getDao();
		AltAct pass = null;
		try {
			dao.selectPasaportByCodSync.setString(1, codSyncPasapoarte);
			ResultSet rs = dao.selectPasaportByCodSync.executeQuery();
			if (rs.next()) {
				pass = ClientiDao.readPasaport(rs);
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return pass;
	}

	public final Vector<ReadingRecord> getPendingSms() {
		Vector<ReadingRecord> result = new Vector<ReadingRecord>();
		ClientiDao dao = getDao();
		try {
			ResultSet rs = dao.selectSmsByStatus.executeQuery();
			while (rs.next()) {
				result.add(ClientiDao.readSms(rs));
			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			result = null;
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return result;
	}

	/** Queues the messages in sms_queue as waiting to be sent. */
	public final void persiste(Vector<ReadingRecord> messages) {
		try {
			ClientiDao dao = getDao();
			for (ReadingRecord sms : messages) {
				dao.insertSms.setString(1, sms.text);
				dao.insertSms.setString(2, sms.label);
				dao.insertSms.setInt(3, DisplayKeys.valueOne);
				dao.insertSms.executeUpdate();
			}
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			dbSession.releaseConnection();
		}
	}

	public final void markSmsSent(Vector<ReadingRecord> sent) {
		try {
			ClientiDao dao = getDao();
			for (ReadingRecord sms : sent) {
				dao.updateSmsStatus.setInt(1, DisplayKeys.sentStatus);
				dao.updateSmsStatus.setInt(2, sms.number);
				dao.updateSmsStatus.executeUpdate();
			}
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			dbSession.releaseConnection();
		}
	}

	public final void addConfiguredAccountEntries(int clientId, double amount, String processorCode) throws SQLException {
		String codes = AppConfig.getInstance().percentageCodes;
		if (!Validators.correctString(codes)) {
			return;
		}
		Vector<String> items = NumberParser.split(codes, ',');
		for (String entry : items) {
			Vector<String> kv = NumberParser.split(entry, '=');
			String accountLabel = kv.get(0);
			String value = kv.get(1);
			IdentifiedLabel category = findAccountTypeByLabel(accountLabel);
			if (category != null) {
				double value1;
				if (value.contains("%")) {
					value1 = Double.parseDouble(value.replace("%", ""));
					value1 = MathUtils.round(value1, 2);
					value1 = amount * value1 / 100;
					value1 = MathUtils.round(value1, 2);
				}
				else {
					value1 = Double.parseDouble(value);
					value1 = MathUtils.round(value1, 2);
				}
				addAccountEntryWithSync(category.id, clientId, value1, processorCode, -1,
				                        TranzactieContType.SALE, null);
			}
		}
	}

	public final IdentifiedLabel findAccountTypeByLabel(String label) throws SQLException {
		return getDao().findAccountTypeByLabel(label);
	}

	public final Vector<TicketRecord> getTombolaTickets(Hashtable p1) {
		java.util.Date start = (java.util.Date) p1.get(DisplayKeys.startKey);
		java.util.Date end = (java.util.Date) p1.get(DisplayKeys.stopKey);
		Client limitClient = (Client) p1.get(DisplayKeys.clientKey);
		int limitClientId = -1;
		if (limitClient != null) {
			limitClientId = limitClient.getId();
		}
		Location location = (Location) p1.get(DisplayKeys.locationKey);
		int limitLocationId =  -1;
		if (location != null) {
			limitLocationId = location.getId();
		}
		Integer limitTombolaId = (Integer) p1.get("ID");
		if (limitTombolaId == null) {
			limitTombolaId = -1;
		}
		try {
			return getDao().selectTombolaTickets(new Timestamp(start.getTime()), new Timestamp(end.getTime()), 
			                                     limitClientId, limitLocationId, limitTombolaId);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return new Vector<TicketRecord>();
	}

	public final boolean addTicket(TicketRecord record) {
		return saveTombolaTicket(record);
	}

	public final boolean saveTombolaTicket(TicketRecord record) {
		boolean result = false;
		try {
			Client tmpClient = getDao().findClientByCodSync(record.clientSyncCode);
			Location rc = RestLogic.counter().loadLocationByName(record.locationSyncCode);
			if (tmpClient!=null && rc != null) {
				int clientId = tmpClient.getId();
				int idLocCod = rc.getId();
				getDao().insertTombolaTicket(record.ticketIndex, clientId, idLocCod,
				                             record.lotName, new Timestamp(record.timestamp.getTime()), 
				                             new Timestamp(record.date.getTime()));
				int tombolaId = dbSession.getConnection().lastInsertId();
				getDao().updateTombolaCodSync(record.ticketSyncCode, tombolaId);
			}
			dbSession.commitConnection();
			result = true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e);
			}
		}
		finally {
			dbSession.releaseConnection();
		}
		return result;
	}

	public final boolean saveTombolaEntry(String tombolaName, Client client, int lotId, String lotName, java.util.Date date, Location rc, String bla, String bla2, int code) {
		boolean result = false;
		try {
			int idClient = client.getId();
			int idLocCod = rc.getId();
			getDao().insertTombolaTicket(lotId, idClient, idLocCod, lotName, DateUtils.nowTimestamp(), new Timestamp(date.getTime()));
			int tombolaId = dbSession.getConnection().lastInsertId();
			getDao().updateTombolaCodSync(rc.name+"_"+tombolaId, tombolaId);
			if (Validators.correctString(bla)) {
				AccessManager.getInstance().setFlag(code, bla);
			}
			if (Validators.correctString(bla2)) {
				AccessManager.getInstance().setFlag(code, bla2);
			}
			dbSession.commitConnection();
			generateTickets(tombolaName, client, lotId, date, rc, tombolaId);
			result = true;
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				dbSession.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this, e);
			}
		}
		finally {
			dbSession.releaseConnection();
		}
		return result;
	}

	public final void generateTickets(String tombolaName, Client client, int lotId, java.util.Date date, Location rc, int value) {
		String clientDetail = client.toString();
		String birthDateOrRegNo = "";
		String birthPlaceOrCui = "";
		if (client instanceof ClientPersFizica) {
			ClientPersFizica pf = (ClientPersFizica) client;
			java.util.Date birth = pf.getDataNasterii();
			if (birth != null) {
				birthDateOrRegNo = Formatters.DATE_FORMAT.format(birth);
			}
			String loc = pf.getLoculNasterii();
			if (loc != null) {
				birthPlaceOrCui = loc;
			}
		}
		else {
			ClientPersJuridica pj = (ClientPersJuridica) client;
			birthDateOrRegNo = pj.getJ();
			birthPlaceOrCui = pj.getCui();
		}
		printTickets(tombolaName, rc.name, value, lotId, date, clientDetail, birthDateOrRegNo, birthPlaceOrCui);
	}
	
	/** Prints the tickets of a stored tombola entry again. */
	public final void reprintTicket(String tombolaName, Client client, int lotId, java.util.Date date, Location rc, int value) throws SQLException {
		generateTickets(tombolaName, client, lotId, date, rc, value);
	}

	public final String hashTicketCode(String content) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA1");
			md.update(("TICKET_SALT_PLACEHOLDER"+content).getBytes());
			byte [] digest = md.digest();
			StringBuffer result = new StringBuffer(digest.length);
			for (int i = 0; i < digest.length; ++i) {
				result.append(Integer.toHexString(0xFF & digest[i]));
			}
			return result.toString();
		}
		catch (NoSuchAlgorithmException e) {
			Logger.logException(this, e);
		}
		return null;
	}

	private void printTickets(String title, String rft, int lotNumber, int ticketCount,
		java.util.Date date, String clientDetail, String linia2, String linia3) {
		MessageFormat format = new MessageFormat("{0}\nNascut la {1} in {2} \nTichetul este valabil pana la {3}\nPrin acceptarea acestui tichet si introducerea lui in urna participantul declara ca a citit, lnteles si acceptat prevederile Regulamentului Oficial de desfasurare a campaniei.\nCod verificare \n {4}");
		String dataText = Formatters.DATE_FORMAT_RO.format(date);
		for (int i=0; i<ticketCount; i++) {
			String ticketHash = hashTicketCode(rft+lotNumber+dataText+(i+1));
			String message = NumberFormatter.formatMessage(format, clientDetail,
			                                        linia2, linia3, dataText,
			                                        ticketHash);
			PrinterManager.getInstance().printDailyReport(title
			    +" \""+rft+"\""
			    +" NRLOT: "+lotNumber
			    +"/"+Formatters.DATE_FORMAT_RO.format(new java.util.Date())
			    +" , Tichet "+(i+1)+"/"+ticketCount, 
			    message.toString());
		}
	}

	public final java.util.Date getTombolaStartDate() {
		String configCode = "fidelitateTombolaStartDateTicheteValide";
		String data = null;
		try {
			data = AppSettings.getInstance().resolveString(configCode, null); 
			if (data == null) {
				Timestamp ts = DateUtils.epochTimestamp();
				AppSettings.getInstance().setConfigOrCreate(configCode, Formatters.DATE_FORMAT_RO.format(ts), false);
				return ts;
			}
			else {
				boolean ok = Validators.correctDate(data, Formatters.DATE_FORMAT_RO);
				if (!ok) {
					return null;
				}
				java.util.Date startDate = null;
				try {
					startDate = Formatters.DATE_FORMAT_RO.parse(data);
					return startDate;
				} catch (ParseException e) {
					Logger.logException(this, e);
				}
			}
		}
		catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return null;
	}

	public final void addAccountEntrySimple(int idCont, int idClient, double sum, String code, int registerId,
	                                        TranzactieContType token, PaymentType payment) throws SQLException {
		getDao().insertAccountEntry(idCont, idClient, sum, code, registerId, token, payment);
	}
	
	// Runs the stored procedure in steps until it reports that nothing is left to encrypt.
	public final void encryptFileVersions() {
		Long start = System.nanoTime();
		boolean has = true;
		while (has) {
			try {
				Thread.sleep(50);
				CallableStatement statement = getDao().database.prepareCall("{ call encrypt_blob_file_versions( ? ) }");
				statement.registerOutParameter(1, Types.BOOLEAN);
				String masterKey = AppStarter.masterKey;
				statement.setString(1, masterKey);
				statement.execute();
				has = statement.getBoolean(1);
				statement.close();
				if (!has) {
					break;
				}
				dbSession.commitConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
			finally {
				dbSession.releaseConnection();
			}
		}
		Long end = System.nanoTime();
		System.out.println("Timp pentru criptare [file_versions] : " + TimeUnit.SECONDS.toSeconds(end - start) / 1000000000d);
	}

	public final boolean hasDuplicateRecords(HashMap<String, HashMap<String, String>> table, Boolean stopAtFirst) throws SQLException {
		return getDao().hasDuplicates(table, stopAtFirst);
	}

	/**
	 * Stores the exported fields of the client (as JSON) with the export date; errors are logged.
	 */
	public final void saveClientSnapshot(int clientId, String json, java.util.Date timestamp, int batchSize) {
		try {
			addExportedClient(clientId, json, timestamp, batchSize);
			dbSession.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			dbSession.releaseConnection();
		}
	}

	public final void addExportedClient(int clientId, String fileName, java.util.Date timestamp, int batchSize) throws SQLException {
		ClientiDao dao = getDao();
		dao.insertExportedClient.setInt(1, clientId);
		dao.insertExportedClient.setString(2, fileName);
		dao.insertExportedClient.setTimestamp(3, new Timestamp(timestamp.getTime()));
		dao.insertExportedClient.execute();
		dao.insertExportedClient.addBatch();
		if (batchSize % 100 == 0) {
			dao.insertExportedClient.executeBatch();
		}
	}
	
	public static boolean isCnpValid(String personalIdentifier) {
		if (!Validators.correctString(personalIdentifier)) {
			return false; 
		}
		CnpVerificationInterface verifier = new CnpVerificationRealImpl();
		String errorMessage = verifier.verifyCNP(personalIdentifier);
		boolean isValid = !Validators.correctString(errorMessage);
		if (isValid) {
			return true;
		}
		else {
			return false;
		}
	}

	public final NamedCode getJudetForClient(Client c) throws SQLException {
		ClientiDao dao = getDao();
		NamedCode judet = null;
		dao.selectJudeteById.setInt(1, c.getIdJudet());
		ResultSet rs = dao.selectJudeteById.executeQuery();
		if (rs.next()) {
			judet = ClientiDao.readJudet(rs);
		}
		rs.close();
		return judet;
	}
	
	public final NamedCode findJudetByCode(String code) {
		try {
			return loadJudetByCode(code);
		} catch (SQLException e) {
			Logger.logException(this, e);
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			dbSession.releaseConnection();
		}
		return null;
	}

	public final NamedCode loadJudetByCode(String code) throws SQLException {
		ClientiDao dao = getDao();
		return dao.findJudeteByCode(code);
	}
	
	public final NamedCode getCounty(Client c) {
		return loadJudetForClient(c);
	}

	public final NamedCode loadCounty(Client c) {
		return loadJudetForClient(c);
	}

	public final NamedCode loadJudetForClient(Client c) {
		NamedCode judet = null;
		try {
			judet = getJudetForClient(c);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
			}
			dbSession.releaseConnection();
		}
		return judet;
	}

	public final List<NamedCode> getAllJudete() {
		List<NamedCode> judeteList = new ArrayList<>();
		ClientiDao dao = getDao();
		try {
			ResultSet rs = dao.selectAllJudete.executeQuery();
			while (rs.next()) {
				NamedCode judet = ClientiDao.readJudet(rs);
				judeteList.add(judet);
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<>();
		}
		finally {
			try {
				dbSession.commitConnection();
			} catch (SQLException e) {
			}
			dbSession.releaseConnection();
		}
		return judeteList;
	}

	public static String getCountryName(Client client) {
		ComboItem pt = Translations.getInstance().getTranslation(client.getIdCountry());
		if (pt == null) {
			return "";
		}
		return pt.detail;
	}
	
	/** The country code (tari.idtara) of the country with this id, "" when it is unknown. */
	public static String getCountryCode(int idCountry) {
		ComboItem pt = Translations.getInstance().getTranslation(idCountry);
		return pt == null || pt.detail == null ? "" : pt.detail;
	}

	public static String getCountryCode(Client client) {
		return getCountryCode(client.getIdCountry());
	}

	/** The client's addresses (structured delivery addresses, else its plain ones), keyed by label. */
	public final Map<String, AddressValue> getAddresses(Client client) {
		Map<String, AddressValue> values = Collections.synchronizedMap(new LinkedHashMap<String, AddressValue>());
		Map<String, ClientSearchQuery> found = getAddressesForClient(client);
		for (String key : found.keySet()) {
			ClientSearchQuery q = found.get(key);
			values.put(key, q.address != null ? new AddressValue(q.address, q.label) : new AddressValue(q.text, q.label));
		}
		return values;
	}

	/** Reloads one client from the database into the cached lists. */
	public final synchronized void refreshClient(int idClient) {
		Client fresh = loadClient(idClient);
		if (fresh == null) {
			return;
		}
		clientsById.put(idClient, fresh);
		for (int i = 0; i < allClients.size(); i++) {
			if (allClients.elementAt(i).getId() == idClient) {
				allClients.setElementAt(fresh, i);
			}
		}
		if (fresh instanceof ClientPersFizica) {
			updateCachedClient((ClientPersFizica) fresh);
		} else if (fresh instanceof ClientPersJuridica) {
			for (int i = 0; i < persJuridiceList.size(); i++) {
				if (persJuridiceList.elementAt(i).getId() == idClient) {
					persJuridiceList.setElementAt((ClientPersJuridica) fresh, i);
				}
			}
		}
	}

	public static String getCountryNameById(int idCountry) {
		ComboItem pt = Translations.getInstance().getTranslation(idCountry);
		return pt.detail;
	}

	public final boolean refreshCompanyFromRegistry(ClientPersJuridica juridica) {
		Boolean result = true;
		Map<AddressFieldType, String> mapResult = RestLogic.counter().locationInfo.lookupAddress(juridica.getCui(), new java.util.Date());
		if (mapResult.size() > 0) {
			result = AsyncRunner.executeAction(() -> {
				juridica.setCompanyName(mapResult.get(AddressFieldType.COMPANY_NAME).replace("\"", ""));
				juridica.setJ(mapResult.get(AddressFieldType.COMPANY_REG_COM_ID));
				juridica.setCui(mapResult.get(AddressFieldType.COMPANY_VATID));
				int juridicaId = juridica.getId();
				Map<Integer, Vector<ClientGroup>> targetMap = loadGroupsMap(juridicaId);
				Vector<ClientGroup> targetGroups = targetMap.get(juridicaId);
				if (targetGroups == null) {
					targetGroups = new Vector<ClientGroup>();
				}
				Set<String> groupCodes = targetGroups.stream().map(ClientGroup::getCode).collect(Collectors.toSet());
				boolean existsVatStatus = Boolean.parseBoolean(mapResult.get(AddressFieldType.COMPANY_VAT_ENABLED));
				if (existsVatStatus) {
					groupCodes.add("pers_juridice_groups_platitor_tva");
				}
				else {
					groupCodes.remove("pers_juridice_groups_platitor_tva");
				}
				boolean existsVatAtCashin = Boolean.parseBoolean(mapResult.get(AddressFieldType.COMPANY_VAT_AT_CASHIN));
				if (existsVatAtCashin) {
					groupCodes.add("pers_juridice_groups_tvaincasare");
				}
				else {
					groupCodes.remove("pers_juridice_groups_tvaincasare");
				}
				groupCodes.remove("group_partner_todo");
				String addressCode = mapResult.get(AddressFieldType.COUNTY_CODE);
				NamedCode judet = loadJudetByCode(addressCode);
				juridica.setIdJudet(judet.id);
				juridica.setAddress1(mapResult.get(AddressFieldType.COMPANY_LEGAL_ADDRESS));
				juridica.setCity(mapResult.get(AddressFieldType.CITY));
				savePersJuridica(juridica, convertCodeListToIds(groupCodes.stream().collect(Collectors.joining(","))));
			});
		}
		else {
			result = false;
		}
		return result;
	}

	public static List<TransactionData> getIncarcariForClient(Client client) {
		List<TransactionData> incarcari = new ArrayList<>();
		ClientManager clientManager = ClientManager.getInstance();
		List<TransactionData> vector = 
				getAccountEntriesForClient(client, -1, clientManager.findSettlementTimestamp(client.getId(), DateUtils.epochTimestamp()));
		for (TransactionData transactionData : vector) {
			if (transactionData.contType == TranzactieContType.INCARCARE) {
				incarcari.add(transactionData);
			}
		}
		return incarcari;
	}
	
	public static Vector<TransactionData> getAccountEntriesForClient(Client c, int contType, java.util.Date since) {
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put(DisplayKeys.startKey, since);
		params.put(DisplayKeys.stopKey, DateUtils.nowTimestamp());
		int allCodes = -1;
		params.put("tip_cont", allCodes);
		params.put(DisplayKeys.clientKey, c.getId());
		return getInstance().loadAccountEntriesForParams(params);
	}
	
	public final boolean addGroupsToClients(List<Client> clients, List<String> grupuri) {
		return AsyncRunner.executeAction(() -> {
			for (Client client : clients) {
				int idClient = client.getId();
				Map<Integer, Vector<ClientGroup>> targetMap = loadGroupsMap(idClient);
				Vector<ClientGroup> targetGroups = targetMap.get(idClient);
				if (targetGroups == null) {
					targetGroups = new Vector<ClientGroup>();
				}
				Set<String> groupCodes = targetGroups.stream().map(ClientGroup::getCode).collect(Collectors.toSet());
				groupCodes.addAll(grupuri);
				replaceClientGroups(idClient, convertCodeListToIds(groupCodes.stream().collect(Collectors.joining(","))));
			}
		});
	}

	public final int createCompany(String street, String reg, String vatid,
			String companyName, String phoneNumber, String companyNameAbbreviation,
			String locality, String email, String bankCode, String iban,
			String county, String countryCode) throws SQLException {
		ClientPersJuridica juridica = new ClientPersJuridica();
		juridica.setAlias("");
		juridica.setCui(vatid);
		juridica.setJ(reg);
		juridica.setAddress1(street);
		juridica.setCompanyName(companyName);
		juridica.setObservatii("");
		juridica.setCodFurnizor("");
		juridica.setCodClient("");
		juridica.setAnaliticClient("");
		juridica.setAnaliticFurnizor("");
		juridica.setBank(bankCode);
		juridica.setBankIban(iban);
		juridica.setCity(locality);
		juridica.setCredit(0D);
		juridica.setGarantie(0D);
		juridica.setPersoanaContact("");
		juridica.setPunctDeLucru("");
		juridica.setLegalReprezentativeId(-1);
		juridica.setIdAgent(-1);
		juridica.setNrZileScadenta(0);
		juridica.setTelefonMobil(phoneNumber);
		juridica.setAlias(companyNameAbbreviation);
		juridica.setEmail(email);
		ComboItem paymentTerm = null;
		if (countryCode != null) {
			paymentTerm = Translations.getInstance().findTranslation(countryCode);
		}
		if (paymentTerm == null) {
			paymentTerm = Translations.getInstance().loadTranslationByKey("Romania");
		}
		juridica.setIdCountry(paymentTerm.code);
		NamedCode judet = loadJudetByCode(county);
		if (judet != null) {
			juridica.setIdJudet(judet.id);
		}
		return getInstance().savePersJuridicaWithSync(juridica, "2");
	}

}
