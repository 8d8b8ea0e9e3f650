/*
 * Keeps client subscriptions, their dated periods, payments and comment rows in the database
 * through ContracteDao, and feeds changed schedules, clients and validity ranges to SyncListeners.
 * Each public entry point gets its prepared statements from contractDao(), does its work in
 * private helpers that throw SQLException, then commits (or rolls back on failure) and releases
 * the pool's connection in a finally block. The private helpers and the public methods
 * deletePeriod, setPeriodEnd, setPeriodState and deleteActivePeriod do neither, so their callers
 * own the transaction. Payments, entries and imports end by calling recalculatePeriods, which
 * re-derives period and client status from dates, session counts and contract limits.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

import ro.ixsanix.acces.contracte.ContracteDao;
import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.nomenclatura.Product;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Final with a private constructor, so getInstance is the only way to reach the service, and every
 * method, including the ones that call getInstance() explicitly, works on that one object and its
 * pool.
 */
public final class SubscriptionService extends ListenerRegistry {
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static SubscriptionService instance;
	
	/**
	 * Taken from ConnectionPool.peekInstance() when the singleton is built, so the pool has to
	 * exist before the first getInstance call; every method below commits, rolls back and releases
	 * through this field.
	 */
	public ConnectionPool connections;
	/** The same pool, under the names the listeners use. */
	public ConnectionPool connection, connectionPool;
	/**
	 * Maps a product id to its full price; loadClientPeriods reads it for prepaid entries that
	 * have a start time, so it must be assigned before listClientPeriods or validateEntry reach
	 * such an entry.
	 */
	public java.util.function.IntToDoubleFunction rateTable;
	/**
	 * synchronizeClients walks this list in order and calls contractsUpdated, rangesUpdated and
	 * labelsUpdated on each listener, but only for maps that are not empty.
	 */
	public Vector<SyncListener> listeners = new Vector<>();
	
	/**
	 * Synchronized so that two threads cannot register the same statements at once. The connection
	 * it takes is the one the callers later commit and release, so every public caller ends with
	 * releaseConnection in its finally block.
	 */
	public final synchronized ContracteDao contractDao() {
		PooledConnection connection = this.connections.getConnection();
		ContracteDao dao = null;
		// registers the DAO's statements on the connection until they can be fetched
		while (dao == null) {
			dao=(ContracteDao)this.connections.getStatement(ContracteDao.class, connection);
			if (dao == null)
			this.connections.registerStatements(ContracteDao.class.getName(), connection);
		} 
		return dao;
	}
	
	public final ContracteDao getDao() {
		return contractDao();
	}

	public final ContracteDao getContracteDao() {
		return contractDao();
	}

	/**
	 * Lazy, synchronized creation: the first call builds the instance, later calls return the same
	 * object.
	 */
	public static synchronized SubscriptionService getInstance() {
		if (instance == null)
			instance=new SubscriptionService();
		return instance;
	}
	
	private SubscriptionService() {
		this.connections = ConnectionPool.peekInstance();
		this.connection = this.connectionPool = this.connections;
	}
	
	/**
	 * Throws instead of logging, so it can run inside a larger transaction; findContract is the
	 * committing wrapper.
	 */
	private Contract loadContract(int contractId) throws SQLException {
		return contractDao().findAbonament(contractId);
	}
	
	/**
	 * Binds the argument as the only parameter of abonamenteByOrar and reads each row with
	 * readAbonament; importPeriods passes the count of a parsed entry here and takes the first
	 * contract found.
	 */
	private Vector<Contract> listContractsForClient(int clientId) throws SQLException {
		ContracteDao dao = contractDao();
		Vector contracts = new Vector();
		dao.abonamenteByOrar.setInt(1, clientId);
		ResultSet set=dao.abonamenteByOrar.executeQuery();
		while (set.next())
			contracts.add(ContracteDao.readAbonament(set));
		set.close();
		return contracts;
	}

	
	/**
	 * Reads every row of activeAbonamente and sorts them by Contract's natural order. result
	 * points to the same list, so it is sorted too. On an SQLException it returns an empty list,
	 * and it commits and releases the connection in either case.
	 */
	public final Vector<Contract> listContracts() {
		Vector result;
		try {
			Vector list;
			ContracteDao dao=contractDao();
			list=new Vector();
			ResultSet set=dao.activeAbonamente.executeQuery();
			while (set.next()) {
				Contract contract=ContracteDao.readAbonament(set);
				list.add((contract));
			} 
			set.close();
			result=list;
			Collections.sort(list);
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return new Vector<>();
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
		
		return (Vector<Contract>)result;
	}
	
	/** The time plan (abonamente_orar) with the given external id, or null when there is none. */
	public final SagaExporter getOrarByExternalId(String externalId) {
		try {
			ContracteDao dao = contractDao();
			dao.orarByExternalId.setString(1, externalId);
			ResultSet results = dao.orarByExternalId.executeQuery();
			SagaExporter orar = null;
			if (results.next()) {
				orar = ContracteDao.readOrar(results);
			}
			results.close();
			return orar;
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return null;
		} finally {
			this.connections.releaseConnection();
		}
	}

	/**
	 * Returns null both when no contract matches and when the query fails, so callers cannot tell
	 * the two apart.
	 */
	public final Contract findContract(int contractId) {
		try {
			return loadContract(contractId);
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return null;
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
	}
	
	/**
	 * Runs deactivateClient with the entry's position as its only parameter. It neither commits
	 * nor releases; syncContracts calls it inside its own transaction.
	 */
	public final void deletePeriod(SubscriptionEntry entry) throws SQLException {
		ContracteDao dao = contractDao();
		int position=entry.position;
		dao.deactivateClient.setInt(1,position);
		dao.deactivateClient.execute();
	}
	
	/**
	 * Committing wrapper around queryActivePeriod that returns null on failure.
	 */
	public final OptionDialog2 findActivePeriod(int clientId) {
		try {
			return queryActivePeriod(clientId);
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return null;
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
	}

	/**
	 * The entry's graceDays holds a contract id throughout this class (it is compared with
	 * contractId), so each period of the client turns into the Contract it belongs to. If a query
	 * fails partway, the contracts loaded so far are returned.
	 */
	public final Vector<Contract> listContractsOfClient(int clientId) {
		Vector found=new Vector();
		try {
			Hashtable filters=new Hashtable();
			filters.put(DisplayKeys.clientKey, clientId);
			for (SubscriptionEntry entry:queryPeriods(filters))
				found.add(loadContract(entry.graceDays));
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return found;
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
		return found;
	}

	/**
	 * Sells one unit of the configured subscription product on the given card. It picks the type
	 * from subscriptionTypeTags, using a dialog when there are several, and loads the default
	 * payment type. It then ensures the card has a subscription of that type, adds the product to
	 * the order and records the payment on a new period. It returns false after showing a message
	 * if any lookup fails, and false after a rollback on an SQLException.
	 */
	public final boolean loadTariffByCard(String cardValue, Component component, int priorityValue, Vector<ListItem2> cartHolder) {
		try {
			String typeNamesCsv;
			Vector typeNames;
			if ((typeNames=StringUtils.split(typeNamesCsv=AppSettings3.getInstance().subscriptionTypeTags, ',')).size() <= 0) {
				DialogUtils.showNimbusMessage(component, "accesIncarcaTagTipAbonament : necompletat", UiStrings.nuPotContinua);
				return false;
			} 
			// With one tag the choice is automatic. With several, the chooser's selection replaces
			// the first tag.
			String chosenName=(String)typeNames.get(0);
			if (typeNames.size() > 1) {
				SubscriptionChooserDialog dialog=new SubscriptionChooserDialog(typeNames);
				chosenName=(String)dialog.selected;
			} 
			ContracteDao dao=contractDao();
			Contract contract=null;
			dao.abonamenteByNume.setString(1, chosenName);
			ResultSet set=dao.abonamenteByNume.executeQuery();
			if (set.next())
			contract=ContracteDao.readAbonament(set);
			set.close();
			if (contract == null) {
				DialogUtils.showNimbusMessage(component,"accesIncarcaTagTipAbonament : \"" + typeNamesCsv + "\" negasit in baza !!", UiStrings.nuPotContinua);
				return false;
			} 
			String typeConfig=AppSettings3.getInstance().defaultPaymentCode;
			PaymentType payment;
			if ((payment=PaymentTypeService.getInstance().loadByName(typeConfig)) == null) {
				DialogUtils.showNimbusMessage(component,"accesTipPlataDefault \"" + typeConfig + "\" negasit in baza !!", UiStrings.nuPotContinua);
				return false;
			} 
			if (!Validators.correctString(cardValue)) {
				DialogUtils.showNimbusMessage(component, "Card incorect", UiStrings.nuPotContinua);
				return false;
			} 
			Product product=ProductManager.getInstance().getCachedProduct(contract.productId);
			// The full product price becomes both the order line price and the payment amount, so
			// every call buys one whole period.
			double unitPrice=RestLogic.counter().applyAsDouble(product.getId());
			SubscriptionEntry holder=null;
			// If no client entry of this contract exists yet on the card, the loop creates a
			// person when findPersFizica finds none, using the card as the first value and the tag
			// "Piscina" with empty contact data. It then inserts the subscription and reads the
			// card's entries again, so the next pass picks up the new row as holder.
			ItemKey orderKey=RestLogic.counter().findOrCreateOrder(cartHolder);
			// creates the client and the subscription when the card has none of this type yet
			while (holder == null) {
				Vector otherEntries=contractDao().findClientsByCard(cardValue);
				for (int i=0;i < otherEntries.size();i=i+1) {
					SubscriptionEntry entry=(SubscriptionEntry)otherEntries.elementAt(i);
					if (entry.graceDays == contract.contractId) {
						holder=entry;
						break;
					} 
				} 
				if (holder == null) {
					ClientPersFizica person;
					int personId;
					if ((person=ClientManager.getInstance().findPersFizica(cardValue)) == null) {
						String tipCursantTag="Piscina";
						String phoneStr="";
						String firstName="";
						String familyName="";
						String state="";
						String city="";
						String zip="";
						String email="";
						String addressJson="";
						String ndiScanPath="";
						String criminalRecordScanPath="";
						Date joinedAt=new Date();
						Date createdAt=new Date();
						personId=ClientManager.getInstance().addPersFizicaFull(cardValue, tipCursantTag, firstName, familyName, -1, -1, -1, phoneStr, state, city, zip, email, addressJson, ndiScanPath, criminalRecordScanPath, joinedAt, null, "", createdAt, "");
					} else {
						personId=person.getId();
					} 
					// The card value is stored both as the card and as the comment of the new
					// subscription.
					insertSubscription(personId, contract.contractId, -1, cardValue, cardValue, false, -1);
				} 
			} 
			// holder.renewals is used as the client id here and in the comment below, the same way
			// recalculatePeriods reads it.
			RestLogic.counter().addProductToOrder(product.getId(), unitPrice, orderKey, priorityValue, holder.renewals, payment, holder.parentId);
			// Inserts a new period for the holder's entry and reloads it by the generated id, so
			// the payment below lands on that fresh period rather than on an older one.
			OptionDialog2 newPeriod=findPeriodById(getInstance().updateAndCount(holder.position));
			SubscriptionService service=getInstance();
			DateTools.nowTimestamp();
			service.updatePeriodAmount(newPeriod, unitPrice);
			// Recalculates statuses after the payment so a period that was unpaid or expired can
			// turn usable within the same transaction.
			getInstance().recalculatePeriods(holder);
			String commentValue="Plata " + holder.name + " =" + AppUtils.formatMoney2(unitPrice);
			getInstance().writeCardType(Formatters.DATE_AND_TIME_FORMAT.format(new Date()) + ": " + commentValue, holder.renewals);
			// Only this commit makes the person, subscription, order line, period, payment and
			// comment visible together; any SQLException before it rolls all of them back.
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e);
				return false;
			} 
		} finally {
			this.connections.releaseConnection();
		} 
		return true;
	}

	/**
	 * Public transactional wrapper for recalculatePeriods. Errors are only logged, so callers get
	 * no failure signal.
	 */
	public final void recalcPeriod(SubscriptionEntry entry) {
		try {
			recalculatePeriods(entry);
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
			} 
		} finally {
			this.connections.releaseConnection();
		} 
	}

	/**
	 * Compares the two lists with Contract.equals. A contract present in oldContracts but missing
	 * from newContracts gets a new subscription for the client and card. For a contract present in
	 * newContracts but missing from oldContracts, every period found by card with that contract id
	 * is passed to deletePeriod. It returns true when either list produced work. For example, old
	 * {A,B} and new {B,C} inserts A and deletes the card's C entries.
	 */
	public final boolean syncContracts(int clientId, Vector<Contract> newContracts, Vector<Contract> oldContracts, String cardValue, String commentValue) {
		try {
			Vector<Contract> creates=new Vector();
			Vector<Contract> removals=new Vector();
			Iterator<Contract> iterator=newContracts.iterator();
			while (iterator.hasNext()) {
				Contract contract=iterator.next();
				if (!oldContracts.contains(contract))
					removals.add(contract);
			} 
			iterator=oldContracts.iterator();
			while (iterator.hasNext()) {
				Contract contract=iterator.next();
				if (!newContracts.contains(contract))
					creates.add(contract);
			} 
			if (creates.size() > 0) {
				Iterator<Contract> createIt=creates.iterator();
				while (createIt.hasNext()) {
					Contract contract=createIt.next();
					insertSubscription(clientId, contract.contractId, -1, cardValue, commentValue, false, -1);
				} 
			} 
			if (removals.size() > 0) {
				Iterator<Contract> removalIt=removals.iterator();
				while (removalIt.hasNext()) {
					Contract contract=removalIt.next();
					// The card's periods are queried again for each contract, so the rows inserted
					// above are included in the scan.
					Iterator<SubscriptionEntry> periodIt=queryPeriodsByCard(cardValue).iterator();
					while (periodIt.hasNext()) {
						SubscriptionEntry entry=periodIt.next();
						if (entry.graceDays == contract.contractId)
							deletePeriod(entry);
					} 
				} 
			} 
			this.connections.commitConnection();
			// The comparison with false does not change the value: the result is simply whether
			// anything was inserted or deleted.
			return (removals.size() > 0 || creates.size() > 0) != false;
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e);
				return false;
			} 
		} finally {
			this.connections.releaseConnection();
		} 
	}

	/** Sets the card and the temporary card on the client's subscriptions. */
	public final void setCards(int clientId, String card, String temporaryCard) {
		try {
			ContracteDao dao = contractDao();
			dao.updateCard.setString(1, card);
			dao.updateCard.setString(2, temporaryCard);
			dao.updateCard.setInt(3, clientId);
			dao.updateCard.executeUpdate();
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
			} 
		} finally {
			this.connections.releaseConnection();
		} 
	}
	
	/**
	 * Activates one period and commits at once. validateEntry calls it in the middle of its own
	 * work, so that activation is committed and the connection released before validateEntry
	 * continues.
	 */
	public final void resetPeriods(int periodId) {
		try {
			activatePeriod(periodId);
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
			} 
		} finally {
			this.connections.releaseConnection();
		} 
	}
	
	/**
	 * Sets the start to now before setting status 1. loadClientPeriods later gives a started
	 * period with no stop its end date from this start.
	 */
	private void activatePeriod(int periodId) throws SQLException {
		contractDao().setPeriodStart(periodId, DateTools.nowTimestamp());
		contractDao().setPeriodStatus(periodId, 1);
	}
	
	/**
	 * Status 2 is the value this class writes for a period that is exhausted, expired, superseded
	 * or closed.
	 */
	private void deactivatePeriod(int periodId) throws SQLException {
		contractDao().setPeriodStatus(periodId, 2);
	}
	
	/**
	 * Reads one period by id and returns null when no row matches; payments look their target up
	 * here after updateAndCount.
	 */
	private OptionDialog2 findPeriodById(int periodId) throws SQLException {
		ContracteDao dao = contractDao();
		OptionDialog2 period=null;
		dao.periodById.setInt(1,periodId);
		ResultSet set=dao.periodById.executeQuery();
		if (set.next())
		period=ContracteDao.readContract(set);
		set.close();
		return period;
	}
	
	/**
	 * Walks the entry's periods in the order findPeriodsByClient returns them and writes one
	 * status for the client entry. 4 means expired past the grace days, 3 means inside the grace
	 * days after the end, 1 means usable, and 2 means the end is within daysBefore days. Along the
	 * way, periods that used up their sessions or passed their grace days are set to status 2, and
	 * so is the previous lapsed period once a current one is found. Each step of the result
	 * depends on the contract's daysBefore, daysAfter and maxSessions.
	 */
	private void updatePeriodStatus(int entryId, int contractId, int clientId) throws SQLException {
		Contract contract=contractDao().findAbonament(contractId);
		int daysAfter=contract.daysAfter;
		int daysBefore=contract.daysBefore;
		long dayMillis=DateTools.dayMillis;
		int status=4;
		OptionDialog2 previousPeriod=null;
		boolean missingStart=false;
		Vector periods=contractDao().findPeriodsByClient(entryId);
		for (int i=0;i < periods.size();i=i+1) {
			int maxSessions;
			OptionDialog2 period=(OptionDialog2)periods.elementAt(i);
			// A maxSessions of -1 means no session limit. Otherwise a period whose taxGroup has
			// reached it is closed and skipped, and it changes neither status nor previousPeriod.
			if ((maxSessions=contract.maxSessions) != -1 && period.taxGroup >= maxSessions) {
				contractDao().setPeriodStatus(period.discount, 2);
				continue;
			} 
			// With daysBefore 3, an end two days from now gives now > before, so status 2. An end
			// ten days from now gives status 1. An end one day ago with daysAfter 2 gives status 3
			// and moves to the next period. An end five days ago with daysAfter 2 gives status 4
			// and closes that period.
			if (period.startTime != null && period.endTime != null) {
				long end=period.endTime.getTime();
				long before=end - daysBefore * dayMillis;
				long now=System.currentTimeMillis();
				if (now > end + daysAfter * dayMillis) {
					status=4;
					contractDao().setPeriodStatus(period.discount, 2);
					continue;
				} 
				if (now <= end) {
					if (now > before) {
						status=2;
						if (previousPeriod != null)
						contractDao().setPeriodStatus(previousPeriod.discount, 2);
						break;
					} 
					status=1;
					if (previousPeriod != null)
					contractDao().setPeriodStatus(previousPeriod.discount, 2);
					break;
				} 
				// Kept so that when a later current period is found, the lapsed one before it is
				// closed with status 2.
				previousPeriod=period;
				status=3;
				continue;
			} 
			// A period that was never started, or was just started and has no stop yet (loadClientPeriods
			// sets it), counts as usable, so after the loop it forces status 1 over any status the dated
			// periods gave.
			missingStart=true;
		} 
		if (missingStart)
			status=1;
		// The client entry gets the status of the last period considered, and ClientManager
		// reloads the client so cached views show it.
		contractDao().setClientStatus(entryId, status);
		ClientManager.getInstance().refreshClient(clientId);
	}
	
	/**
	 * Public transactional wrapper for updatePeriodStatus; errors are logged and rolled back, not
	 * returned.
	 */
	public final void refreshPeriodStatus(int entryId, int contractId, int clientId) {
		try {
			updatePeriodStatus(entryId, contractId, clientId);
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
			} 
		} finally {
			this.connections.releaseConnection();
		} 
	}

	/**
	 * Returns the id generated for the new subscription row, or -1 after a rollback. The id is
	 * read before the commit, while the same connection is still held.
	 */
	public final int addSubscription(int clientId, int contractId, int parentId, String cardValue, String commentValue, boolean deleteOldFirst, int typeId) {
		int result;
		try {
			int inserted=insertSubscription(clientId, contractId, parentId, cardValue, commentValue, deleteOldFirst, typeId);
			result=inserted;
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
				return -1;
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
				return -1;
			} 
		} finally {
			this.connections.releaseConnection();
		} 
		return result;
	}

	/**
	 * Writes the stop time only. Neither commit nor release happens here, so it must run inside a
	 * caller's transaction.
	 */
	public final void setPeriodEnd(int periodId, Timestamp endTime) throws SQLException {
		contractDao().setPeriodStop(periodId, endTime);
	}
	
	/**
	 * Committing wrapper that returns an empty list when the load fails.
	 */
	public final Vector<PeriodEntry> listClientPeriods(int clientId) {
		Vector periods=new Vector();
		try {
			return loadClientPeriods(clientId);
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return (Vector<PeriodEntry>)periods;
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
	}
	/**
	 * Fills in derived data for each detail row of the client and returns them sorted by
	 * PeriodEntry's natural order. A started period with no stop gets its stop computed and
	 * written to the database here, so reading periods can also update them.
	 */
	private Vector<PeriodEntry> loadClientPeriods(int clientId) throws SQLException {
		new Vector();
		Vector entries=contractDao().findContractDetails(clientId);
		for (int i=0;i < entries.size();i=i + 1) {
			PeriodEntry entry=(PeriodEntry)entries.elementAt(i);
			if (entry.startTime != null && entry.stopTime == null) {
				// The stop is start plus the contract's durationDays, or start plus forcedDays
				// when that is positive. forcedDays is what closePeriod stores on the period it
				// creates. For example, a start on day 0 with 30 duration days ends on day 30, but
				// with forcedDays 12 it ends on day 12.
				int durationDays=loadContract(entry.tariffId).durationDays;
				long millis=entry.startTime.getTime();
				Date startDate=new Date(millis);
				Date stopDate=DateTools.addDaysFixed(startDate, durationDays);
				Timestamp endTime=new Timestamp(stopDate.getTime());
				if (entry.forcedDays > 0)
					endTime=new Timestamp(DateTools.addDaysFixed(startDate, entry.forcedDays).getTime());
				entry.stopTime=endTime;
				setPeriodEnd(entry.periodId, endTime);
			} 
			// For prepaid entries the paid total is the sum of the period's payments, and the
			// expiry follows from how much of the full price has been paid.
			if (entry.prepaid) {
				double paid=contractDao().sumPayments(entry.periodId);
				entry.paidAmount=paid;
				Timestamp startTime;
				if ((startTime=entry.startTime) != null) {
					Contract contract=loadContract(entry.tariffId);
					int productId=contract.productId;
					// The rate comes from rateTable. With 30 duration days, 50 paid and a rate of
					// 100, the int cast gives 15 days after the start.
					double unitRate=this.rateTable.applyAsDouble(productId);
					// the paid amount buys a proportional share of the contract's days
					Date expiryDate=DateTools.addDaysFixed(startTime, (int)(contract.durationDays * paid / unitRate));
					entry.expiryTime=new Timestamp(expiryDate.getTime());
				} 
			} 
		} 
		Collections.sort(entries);
		return entries;
	}
	
	/**
	 * Inserts a new period row for the entry and returns its generated id, read from the pool's
	 * current connection. It must therefore run on the same connection as the insert and before
	 * that connection is released.
	 */
	private int updateAndCount(int entryId) throws SQLException {
		ContracteDao dao = contractDao();
		dao.insertPeriod.setInt(1, entryId);
		dao.insertPeriod.execute();
		return SubscriptionService.this.connections.getConnection().lastInsertId();
	}
	
	/**
	 * Stores forcedDays for one period. Like setPeriodEnd, it leaves commit and release to the
	 * caller.
	 */
	public final void setPeriodState(int forcedDays, int periodId) throws SQLException {
		ContracteDao dao = contractDao();
		dao.updatePeriodForcedDays.setInt(1, forcedDays);
		dao.updatePeriodForcedDays.setInt(2, periodId);
		dao.updatePeriodForcedDays.execute();
	}

	/**
	 * Closes a period early at stopTime and carries the rest of its time into a new period of the
	 * same entry. The old period gets status 2 and the new stop, then a fresh period is inserted
	 * with forcedDays set to the number of days DateTools.listDays gives between stopTime and the
	 * old stop. period.stopTime still holds the old stop because setPeriodEnd writes only to the
	 * database.
	 */
	public final boolean closePeriod(PeriodEntry period, Timestamp stopTime) {
		try {
			deactivatePeriod(period.periodId);
			setPeriodEnd(period.periodId, stopTime);
			setPeriodState(DateTools.listDays(DateTools.toDate(stopTime), period.stopTime).size(), updateAndCount(period.contractId));
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e);
				return false;
			} 
		} finally {
			this.connections.releaseConnection();
		} 
		return true;
	}

	/**
	 * The entry's position is the client-entry id, graceDays the contract id and renewals the
	 * client id passed to updatePeriodStatus.
	 */
	private void recalculatePeriods(SubscriptionEntry entry) throws SQLException {
		int contractId=entry.graceDays;
		int clientId=entry.renewals;
		updatePeriodStatus(entry.position, contractId, clientId);
	}

	/**
	 * Adds the client-contract row and returns the id generated for it. Callers then pass that id
	 * to updateAndCount to create the first period.
	 */
	private int insertSubscription(int clientId, int contractId, int parentId, String cardValue, String commentValue, boolean deleteOldFirst, int typeId) throws SQLException {
		contractDao().addClientContract(contractId, clientId, parentId, cardValue, commentValue, deleteOldFirst, typeId);
		return this.connections.getConnection().lastInsertId();
	}
	
	/**
	 * If the client-entry has an active period, a session is added to it through addSession, which
	 * updatePeriodStatus later compares with maxSessions. With no active period nothing happens.
	 * It does not commit.
	 */
	public final void deleteActivePeriod(int clientId) throws SQLException {
		OptionDialog2 period=contractDao().findActivePeriod(clientId);
		if (period != null) {
			int periodId=period.discount;
			contractDao().addSession(periodId);
		} 
	}
	
	private OptionDialog2 queryActivePeriod(int clientId) throws SQLException {
		return contractDao().findActivePeriod(clientId);
	}
	
	/**
	 * Inserts one payment row with the period's id and the amount. sumPayments adds these rows
	 * when deciding how much of a period is paid.
	 */
	private void updatePeriodAmount(OptionDialog2 period, double amount) throws SQLException {
		ContracteDao dao = contractDao();
		int id=period.discount;
		dao.insertPayment.setInt(1,id);
		dao.insertPayment.setDouble(2, amount);
		dao.insertPayment.execute();
	}
	
	/**
	 * Handles one card presentation. It returns null when the card was seen within
	 * intervalSeconds, or when no active period exists even after trying to activate one.
	 * Otherwise it records the entry, optionally adds a session, recalculates statuses and returns
	 * the active period's end date formatted as DATE_FORMAT_RO, or null when that end is unset.
	 */
	public final String validateEntry(SubscriptionEntry entry, Client client, Timestamp lastAccess, int intervalSeconds, String cardValue, boolean deleteOldFirst) throws SQLException {
		int periodId;
		String result=null;
		int attempts=1;
		OptionDialog2 period=null;
		Vector<PeriodEntry> periods=null;
		// Example: with intervalSeconds 30 and the last access 10 seconds ago, the check holds and
		// the read is treated as a duplicate. An intervalSeconds of 0 or less turns this check
		// off.
		if (lastAccess.getTime() + intervalSeconds * DateTools.secondMillis >= System.currentTimeMillis() && intervalSeconds > 0) {
			Logger.logDebug(this, "DUBLARE in interval de " + intervalSeconds + " secunde pt client " + client + " card : " + cardValue);
			return null;
		} 
		// attempts starts at 1, so the lookup runs at most twice. The first time it finds no
		// active period, it activates the first free period of the same contract. The loop
		// condition then queries again, and this time exits because attempts has dropped to 0.
		for (periodId=entry.position;(period=queryActivePeriod(periodId)) == null && attempts > 0; --attempts) {
			Logger.logDebug(this, "Perioada ACTIVA NEGASITA pt client " + client + " card : " + cardValue);
			Vector<PeriodEntry> freePeriods=new Vector<PeriodEntry>();
			periods=loadClientPeriods(client.getId());
			for (PeriodEntry details: periods) {
				if (details.contractId != entry.graceDays)
					continue;
				freePeriods.add(details);
			} 
			if (freePeriods.size() > 0) {
				PeriodEntry detail=freePeriods.get(0);
				// resetPeriods commits and releases the connection on its own, so the activation
				// is kept even if a later step of this method fails.
				resetPeriods(detail.periodId);
				Logger.logDebug(this, "Gasit perioada libera cu id " + detail.periodId + ", am activat perioada !!");
				continue;
			} 
			Logger.logDebug(this, "Perioada for client " + client + " card : " + cardValue);
		} 
		if (period != null) {
			Logger.logDebug(this, "Perioada CURENTA pt client " + client + " card : " + cardValue);
			// Only when deleteOldFirst is set does the entry add a session to the active period,
			// which is what counts toward the contract's maxSessions.
			if (deleteOldFirst)
				deleteActivePeriod(periodId);
			ReportService.getInstance().insertEntryRaw(client.getId(), periodId, entry.name);
			recalculatePeriods(entry);
			Timestamp stopTime;
			if ((stopTime=period.endTime) != null)
			result=Formatters.DATE_FORMAT_RO.format(stopTime);
		} 
		return result;
	}

	/**
	 * Takes a payment for one subscription entry through dialogs. The user picks a payment type;
	 * when the entry is active the amount is suggested from the period's open balance and can be
	 * edited. The payment then goes into the order, into a period and into the client's comments.
	 * It returns false without writing when no type is chosen, when advance payment is declined,
	 * or when the entered amount is not a number. It also returns false after a rollback on an
	 * SQLException.
	 */
	public final boolean payPeriod(SubscriptionEntry entry, int type, ItemKey orderKey, Component component) {
		boolean result=true;
		boolean createNew=true;
		try {
			PaymentType type2=null;
			Vector paymentTypes;
			if ((paymentTypes=PaymentTypeService.getInstance().getDao().getAll()).size() > 0) {
				ReceiptPrinterChooser dialog=new ReceiptPrinterChooser(paymentTypes);
				type2=dialog.selected;
			} 
			if (type2 == null) {
				DialogUtils.showNimbusMessage(component, "Tip de plata nesetat. Plata neefectuata.", UiStrings.nuPotContinua);
				result=false;
			} 
			if (result) {
				Contract contract=getInstance().loadContract(entry.graceDays);
				int productId=contract.productId;
				double unitRate=RestLogic.counter().applyAsDouble(productId);
				OptionDialog2 period=null;
				String commentSuffix="";
				double amount;
				if (entry.active) {
					double unitPrice;
					// The suggested instalment is the full rate spread over the contract days and
					// multiplied by entry.priority. For example, a rate of 300, priority 10 and 30
					// days give 100.
					amount=unitPrice=unitRate * entry.priority / contract.durationDays;
					Vector matchingPeriods;
					if ((matchingPeriods=getInstance().contractDao().findPeriodsByClient(entry.position)).size() > 0) {
						boolean alreadyPaid=false;
						int i=0;
						// looks for a period that is not yet fully paid
						while (i < matchingPeriods.size()) {
							period=(OptionDialog2)matchingPeriods.elementAt(i);
							double paid=getInstance().contractDao().sumPayments(period.discount);
							if (!(unitRate > paid)) {
								i++;
								continue;
							} 
							if ((amount=unitRate - paid) >= unitPrice * 2.0)
								amount=unitPrice;
							alreadyPaid=true;
							break;
						} 
						if (alreadyPaid) {
							createNew=false;
						} else if (!DialogUtils.confirm(component, "Platim in avans", UiStrings.confirmare)) {
							result=false;
						} else {
							amount=unitPrice;
						} 
					} else {
						amount=unitPrice;
					} 
					if (result) {
						String amountStr;
						if (!Validators.correctDouble(amountStr=JOptionPane.showInputDialog(component, "Introduceti suma de plata", AppUtils.formatMoney2(amount)))) {
							DialogUtils.showNimbusMessage(component, "Valoarea trebuie sa fie un numar", UiStrings.nuPotContinua);
							result=false;
						} 
						amount=StringUtils.parseDouble(amountStr);
						commentSuffix="Plata " + entry.name + " =" + AppUtils.formatMoney2(amount);
					} 
				} else {
					// An inactive entry always pays the whole rate into a new period.
					amount=unitRate;
					commentSuffix="Plata " + entry.name + " =" + AppUtils.formatMoney2(amount);
				} 
				if (result) {
					String commentValue2=commentSuffix + " Plata prin: " + type2.label;
					RestLogic.counter().addProductToOrder(productId, amount, orderKey, type, entry.renewals, type2, entry.parentId);
					ClientManager.getInstance().refreshClient(entry.renewals);
					// createNew stays true unless an unpaid period was found above. In that case
					// the payment goes to a newly inserted period instead.
					if (createNew) {
						int periodId=getInstance().updateAndCount(entry.position);
						period=getInstance().findPeriodById(periodId);
					} 
					SubscriptionService service=getInstance();
					DateTools.nowTimestamp();
					service.updatePeriodAmount(period, amount);
					getInstance().recalculatePeriods(entry);
					String commentValue3=Formatters.DATE_AND_TIME_FORMAT.format(new Date()) + ": " + commentValue2;
					getInstance().writeCardType(commentValue3, entry.renewals);
				} 
			} 
			// The commit also runs when result is false; in that path nothing has been written.
			this.connections.commitConnection();
			return result;
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
				return false;
			} 
		} finally {
			this.connections.releaseConnection();
		} 
	}
	
	/**
	 * Returns the id_client column of the first matching row, or -1 when there is no row or the
	 * query fails.
	 */
	public final int getClientIdOfContract(int periodId) {
		try {
			ContracteDao dao = contractDao();
			int result=-1;
			dao.clientIdOfContract.setInt(1, periodId);
			ResultSet data=dao.clientIdOfContract.executeQuery();
			if (data.next()) {
				result=data.getInt("id_client");
			} 
			data.close();
			return result;
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return -1;
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
		
	}
	
	/**
	 * Catches any exception, not only SQLException, rolls back and returns an empty list.
	 */
	public final Vector<ComboItem2> listCardHolders(int clientId) {
		try {
			return buildCardHolders(clientId);
		} catch (Exception e) {
			Logger.logException(this,e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,e);
			} 
			return new Vector<>();
		} finally {
			this.connections.releaseConnection();
		} 
	}

	/**
	 * One combo item per subscription of the client: code from owner, description from reference,
	 * label from name. synchronizeClients uses the first item's code as the client's card number.
	 */
	private Vector<ComboItem2> buildCardHolders(int clientId) throws SQLException {
		Hashtable filters=new Hashtable();
		filters.put(DisplayKeys.clientKey, clientId);
		Vector<SubscriptionEntry> periods=queryPeriods(filters);
		Vector<ComboItem2> items=new Vector();
		for (int i=0;i < periods.size();i=i + 1) {
			SubscriptionEntry period=periods.elementAt(i);
			ComboItem2 item=new ComboItem2();
			String assignedValue=period.owner;
			item.code=assignedValue;
			String commentValue=period.reference;
			item.description=commentValue;
			String label=period.name;
			item.label=label;
			items.add(item);
		} 
		return items;
	}
	
	/**
	 * Reads three optional filters, each of which must be an Integer: the literal key "Tip
	 * abonament", the client key and the open-status key. A missing key is passed to
	 * findClientAbonamente as -1.
	 */
	private Vector<SubscriptionEntry> queryPeriods(Hashtable filters) throws SQLException {
		int typeId=-1;
		Object typeValue;
		if ((typeValue=filters.get("Tip abonament")) != null)
			typeId=((Integer)typeValue).intValue();
		int clientId=-1;
		Object clientValue;
		if ((clientValue=filters.get(DisplayKeys.clientKey)) != null)
			clientId=((Integer)clientValue).intValue();
		int status=-1;
		Object statusValue;
		if ((statusValue=filters.get(DisplayKeys.openStatusKey)) != null)
			status=((Integer)statusValue).intValue();
		return contractDao().findClientAbonamente(typeId, clientId, status);
	}
	
	/**
	 * Committing wrapper for queryPeriods that returns an empty list on failure.
	 */
	public final Vector<SubscriptionEntry> findPeriods(Hashtable cardFilters) {
		try {
			return queryPeriods(cardFilters);
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return new Vector<>();
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
	}
	
	public final Vector<SubscriptionEntry> findPeriodsByCard(String comment) {
		try {
			return queryPeriodsByCard(comment);
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return new Vector<>();
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
	}
	/**
	 * Looks subscription entries up by card value through findClientsByCard. syncContracts,
	 * synchronizeClients and importPeriods all depend on this lookup.
	 */
	private Vector<SubscriptionEntry> queryPeriodsByCard(String comment) throws SQLException {
		return contractDao().findClientsByCard(comment);
	}

	/**
	 * Public transactional wrapper for writeCardType; failures are logged and rolled back.
	 */
	public final void updateCardType(String card, int printerType) {
		try {
			writeCardType(card, printerType);
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e2);
			} 
		} finally {
			this.connections.releaseConnection();
		} 
		
	}
	/**
	 * Binds the int first and the text second on insertComment. The payment methods pass a
	 * timestamped "Plata" text and the client id, and listComments reads such rows back per
	 * client.
	 */
	private void writeCardType(String card, int printerType) throws SQLException {
		ContracteDao dao = contractDao();
		dao.insertComment.setInt(1, printerType);
		dao.insertComment.setString(2, card);
		dao.insertComment.execute();
	}

	public final Vector<String> listCardNumbers(int clientId) {
		return listComments(clientId);
	}

	/**
	 * Returns the first column of each row of the comment query for the client, or an empty list
	 * on failure.
	 */
	public final Vector listComments(int clientId) {
		try {
			ContracteDao dao = contractDao();
			Vector comments=new Vector();
			dao.comment.setInt(1, clientId);
			ResultSet set=dao.comment.executeQuery();
			while (set.next())
				comments.add(set.getString(1));
			set.close();
			return comments;
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			return new Vector();
		} finally {
			try {
				this.connections.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this,(Exception)e);
			} 
			this.connections.releaseConnection();
		} 
	}

	/**
	 * Sends changes made since the accesLastSyncTime setting to all listeners. Schedules changed
	 * since then go as label-to-code pairs. Clients updated since then go as
	 * external-id-to-schedule-label pairs and as external-id-to-validity-range pairs. It then
	 * stores now as the new sync time. It returns null on success and the SQLException message on
	 * failure, after a rollback.
	 */
	public final String synchronizeClients() {
		try {
			Vector persons=ClientManager.getInstance().getPersFizice();
			String lastMillis=ConfigManager.getInstance().resolveString("accesLastSyncTime", null);
			// A missing or unparsable stored time leaves lastSync at now, so only records stamped
			// later than this moment count as changed.
			Date lastSync=new Date();
			boolean valid=Validators.correctDate(lastMillis, Formatters.FULL_TIMESTAMP);
			if (valid) {
				try {
					lastSync=Formatters.FULL_TIMESTAMP.parse(lastMillis);
				} catch (ParseException parseException) {}
			} 
			Hashtable idsOfContracts=new Hashtable();
			for (SagaExporter contract:contractDao().findAllOrare()) {
				if (!contract.timestamp.after(lastSync))
					continue;
				idsOfContracts.put(contract.label, contract.code);
			} 
			if (idsOfContracts.size() > 0)
				for (SyncListener listener:this.listeners) {
					listener.contractsUpdated(idsOfContracts);
				} 
			Vector<ClientPersFizica> toUpdate=new Vector<ClientPersFizica>();
			for (ClientPersFizica client:(Vector<ClientPersFizica>)persons) {
				if (!client.getLastUpdated().after(lastSync))
					continue;
				toUpdate.add(client);
			} 
			Map<String, String> idsOfOrare=new Hashtable();
			Map<String, AppUtils2> validTimestampsForClients=new Hashtable();
			for (ClientPersFizica client:toUpdate) {
				Vector<ComboItem2> cards=buildCardHolders(client.getId());
				if (cards.size() == 0)
				continue;
				// Only the client's first card holder and the first subscription on that card
				// decide the schedule and validity sent for that client.
				String cardNumber=cards.get(0).code;
				SubscriptionEntry entry=queryPeriodsByCard(cardNumber).get(0);
				if (entry == null)
				continue;
				int id=loadContract(entry.graceDays).orarId;
				ContracteDao dao=contractDao();
				SagaExporter orar=null;
				dao.orarById.setInt(1, id);
				ResultSet data=dao.orarById.executeQuery();
				if (data.next())
				orar=ContracteDao.readOrar(data);
				data.close();
				String orarCode=orar.label;
				String pinNum=client.getExternalId() + "";
				// A client with no usable external id gets the current maximum external id plus
				// one, saved to the client and used as the key below. For example, a maximum of 41
				// gives 42.
				if (!Validators.correctInteger(pinNum) || pinNum.equals("0")) {
					ClientiDao dao2=ClientManager.getInstance().getDao();
					int pin=0;
					ResultSet data2=dao2.maxPfExternalId.executeQuery();
					if (data2.next())
					pin=data2.getInt(1);
					data2.close();
					int newPin=pin + 1;
					client.setExternalId(newPin);
					ClientManager.getInstance().updateExternalId(client.getIdPersFizica(), newPin);
					pinNum=String.valueOf(newPin);
				} 
				idsOfOrare.put(pinNum, orarCode);
				AppUtils2 validTimestamp=new AppUtils2();
				validTimestamp.description=cardNumber;
				OptionDialog2 period=queryActivePeriod(entry.position);
				// Two days ago to yesterday gives listeners a range that has already ended, so the
				// card is not valid now.
				if (period == null) {
					// no active period: a range already in the past
					Date oldDate=DateTools.addDaysFixed(new Date(), -2);
					validTimestamp.validFrom=oldDate;
					oldDate=DateTools.addDaysFixed(new Date(), -1);
					validTimestamp.validTo=oldDate;
				} else {
					validTimestamp.validFrom=period.startTime;
					validTimestamp.validTo=period.endTime;
				} 
				validTimestampsForClients.put(pinNum, validTimestamp);
			} 
			if (validTimestampsForClients.size() > 0)
				for (SyncListener listener:this.listeners) {
					listener.rangesUpdated(validTimestampsForClients);
				} 
			if (idsOfOrare.size() > 0)
				for (SyncListener listener:this.listeners) {
					listener.labelsUpdated(idsOfOrare);
				} 
			// The new sync time is written before the commit and only on success; after a rollback
			// the next run covers the same interval again.
			ConfigManager.getInstance().setConfigValue("accesLastSyncTime", Formatters.FULL_TIMESTAMP.format(new Date()));
			this.connections.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this,(Exception)e);
			try {
				this.connections.rollbackConnection();
			} catch (SQLException e2) {
				Logger.logException(this,(Exception)e);
			} 
			return e.getMessage();
		} finally {
			this.connections.releaseConnection();
		} 
		return null;
	}

	/**
	 * Builds clients, subscriptions and periods from four import files keyed by the same pin, all
	 * in one transaction. Any exception, including a pin that does not parse as an int, rolls the
	 * whole import back and returns false.
	 */
	public final boolean importPeriods(String cardsTxt, String asociatiiCsv, String usersCsv, String userCardsCsv, String photoDir, Component parentComponent) {
		int clientId;
		// Maximum card-code length passed to the card file reader; 10 when codFidelitateLength is
		// not configured.
		int codeMaxLen=ConfigManager.getInstance().getIntOrDefault("codFidelitateLength", 10);
		try {
			Map<String, SagaExporter> getAuth=AppUtils2.loadGetAuthFile(new File(cardsTxt), parentComponent);
			Map<String, Date> validTime=AppUtils2.loadValidityDates(new File(asociatiiCsv));
			Map<String, String> userNames=AppUtils2.loadUserNames(new File(usersCsv));
			Map<String, String> cardsMap=AppUtils2.loadUserCards(new File(userCardsCsv), codeMaxLen);
			Set<String> keys=getAuth.keySet();
			Iterator<String> iterator=keys.iterator();
			while (iterator.hasNext()) {
				String pin=iterator.next();
				SagaExporter getAuthEntry=getAuth.get(pin);
				Date validTimestamp=validTime.get(pin);
				String client=userNames.get(pin);
				String cardNumber=cardsMap.get(pin);
				// The photo is expected as <card>.jpg in photoDir; when that file does not exist,
				// the client is created without a photo.
				String photoPath=photoDir + File.separator + cardNumber + ".jpg";
				File testFile=new File(photoPath);
				if (!testFile.exists()) {
					Logger.logDebug(this, "Picture missing at pin : " + pin + " card : " + cardNumber);
					photoPath=null;
				} 
				clientId=ClientManager.getInstance().addPersFizicaRecord(client, "", "", 1, "", -1, -1, -1, "", "", "", "", "", "", "", "", new Date(), photoPath, new Date(), "", 1);
				ClientManager.getInstance().updateClientCodSync(clientId, "2");
				ClientPersFizica persFizica=(ClientPersFizica)ClientManager.getInstance().getClient(clientId);
				Integer integer=Integer.parseInt(pin);
				// The pin from the files becomes the client's external id, which
				// synchronizeClients later uses as the listener key.
				ClientManager.getInstance().updateExternalId(persFizica.getIdPersFizica(), (int)integer);
				Vector<Contract> contracts=getInstance().listContractsForClient(getAuthEntry.count);
				Contract contract=null;
				if (contracts.size() > 0)
				contract=contracts.get(0);
				if (contract == null)
				DialogUtils.showNimbusMessage(parentComponent, "Tip Abonament negasit pentru plan orar : " + getAuthEntry.label + " " + getAuthEntry.value, UiStrings.nuPotContinua);
				int entryId=getInstance().insertSubscription(clientId, contract.contractId, -1, cardNumber, cardNumber, false, -1);
				if (pin.startsWith("747"))
					System.out.println("Found 747");
				// Each imported client gets one period whose end is the imported validity date.
				// That period is deactivated when the date has passed and activated from now when
				// it has not.
				int periodId=getInstance().updateAndCount(entryId);
				getInstance().setPeriodEnd(periodId, new Timestamp(validTimestamp.getTime()));
				if (validTimestamp.before(DateTools.nowTimestamp())) {
					getInstance().deactivatePeriod(periodId);
					Logger.logDebug(this, "Perioada dezactivata : " + pin + " card : " + cardNumber + " stop = " + Formatters.DATE_FORMAT_RO.format(validTimestamp));
				} else {
					getInstance().activatePeriod(periodId);
					Logger.logDebug(this, "Perioada ACTIVA : " + pin + " card : " + cardNumber + " stop = " + Formatters.DATE_FORMAT_RO.format(validTimestamp));
				} 
				// Recalculates using the first entry found for the card, so the client status
				// matches the period just created.
				recalculatePeriods(queryPeriodsByCard(cardNumber).get(0));
			} 
			// Setting the sync time here means the next synchronizeClients sends only changes made
			// after this import.
			ConfigManager.getInstance().setConfigValue("accesLastSyncTime", Formatters.FULL_TIMESTAMP.format(new Date()));
			this.connections.commitConnection();
		} catch (Exception e) {
			Logger.logException(this,e);
			try {
				this.connections.rollbackConnection();
				return false;
			} catch (SQLException e2) {
				Logger.logException(this,e);
				return false;
			} 
		} finally {
			this.connections.releaseConnection();
		} 
		return true;
	}


}
