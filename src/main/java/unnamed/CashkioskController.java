/*
 * Singleton that loads conf/validator.properties, connects the serial bill validator to a
 * ValidatorEventHandler and starts the statistics, auto-logoff and deposit-retry threads from its
 * constructor. Session state lives in atomics (currentCustomer, lastActivityTime,
 * billAcceptEnabled) shared with those threads and the validator callbacks. Stacking and logout
 * coordinate through stackingLock: sendStackBill sets stackingInProgress, depositAfterStacking
 * clears it and calls notifyAll, and logout waits up to ten seconds for that in escrow mode.
 * Stacked amounts go into the persistent loadingQueue, which DepositRetryThread drains through
 * topUpAccount, while report and order-line reads go through CashkioskDao on pooled connections
 * that each method commits and releases.
 */
package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import ro.ixsanix.ecr.posintegration.posconnect.SaleResponse;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.cashkiosk.PersistentAccountLoadingQueue;
import ro.prinezo.cashkiosk.ValidatorStateBean;
import ro.prinezo.cashkiosk.db.CashkioskDao;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public class CashkioskController extends AbstractDbManager {

	
	/**
	 * Created lazily by getInstance; the constructor is private.
	 */
	private static CashkioskController instance;
	
	/**
	 * Static but filled by the constructor, so static helpers such as formatConfigMessage,
	 * isPosConfigured and isShowTax need getInstance to have run first.
	 */
	static Properties config;
	public static boolean debugModeOn = false;
	
	public static boolean noEscrow = false;// no escrow: bills are stacked as soon as they are inserted
	public static boolean autoStackInEscrow; // in escrow mode, instantly stack the bill
	
	/**
	 * The SerialPortConnection singleton, assigned in the constructor.
	 */
	public BillValidator validator;	
	
	/**
	 * Written by ValidatorEventHandler.onIdle so the same "READY" status is not published again on
	 * every idle event.
	 */
	String lastStatus = "";
	public boolean showPasswordButton = false;
	
	private String channel;
	public ConnectionPool dbManager;
	/**
	 * Epoch milliseconds of the last customer activity; AutoLogoffThread subtracts it from the
	 * current time.
	 */
	AtomicLong lastActivityTime = new AtomicLong(System.currentTimeMillis());
	/**
	 * Null means nobody is logged in; it is read by background threads and validator callbacks,
	 * hence the atomic.
	 */
	AtomicReference<ClientBean> currentCustomer = new AtomicReference<ClientBean>(null);
	/**
	 * Bill from the last escrow event; depositAfterStacking only queues a deposit while it is
	 * non-null and then clears it, and onBillReturning clears it too.
	 */
	BillAmount currentBill;
	
	public String password = "CHANGE_ME";

	/**
	 * Set while processPosSale waits on the POS terminal and reset on each of its exits.
	 */
	public boolean posTransactionInProgress = false;
		
	/**
	 * Cleared by logout, sendStackBill and the idle and returning callbacks; set only by
	 * onAccepting while a customer is logged in.
	 */
	AtomicBoolean billAcceptEnabled = new AtomicBoolean(false);

	public final 
	void setBillAcceptEnabled(Boolean enable){
		billAcceptEnabled.set(enable);		
	}

	
	/**
	 * Per-client amounts not yet credited: depositAfterStacking adds to it and DepositRetryThread
	 * removes a client's entry after a successful top-up.
	 */
	public PersistentAccountLoadingQueue loadingQueue;
	
	/**
	 * Monitor guarding stackingInProgress and used for wait/notifyAll between logout and
	 * depositAfterStacking.
	 */
	private Object stackingLock = new Object();
	
	private boolean stackingInProgress = false;


	/**
	 * Default only; the constructor overwrites it from the logoutSeconds property.
	 */
	public int logoutSeconds = 15;
	
	public static String formatMessage(MessageKey msg, String ... values){
		return formatConfigMessage(msg, values);
	}

	
	private CashkioskController(){
		
		final String curentDir = FileUtils.getCurrentDir(); 
		// The deposit queue is kept in queue.json in the current directory.
		loadingQueue = new PersistentAccountLoadingQueue(new File(curentDir + File.separator +"queue.json"));
		
		try {
			config = new Properties();
			File file = new File("conf/validator.properties");
			// A missing properties file ends the process with status 0 before any thread or port
			// is started.
			if(!file.exists()){
				System.err.println("Missing properties file. Exiting");
				System.exit(0);
			}
			FileInputStream in = new FileInputStream(file);
			config.load(in);											
			
		} catch (IOException e) {
			 // A read error is only printed, so construction goes on with whatever properties were
			 // loaded.
			 e.printStackTrace();
			 
		}


		final String logoutSec = config.getProperty("logoutSeconds", "15");
		// Integer.parseInt throws NumberFormatException on a non-numeric value, which aborts
		// construction.
		this.logoutSeconds = Integer.parseInt(logoutSec);
        // verificam ca avem toate props din MessageKey in properties
        for (final MessageKey msg : MessageKey.values()) {
        	
        	// Every MessageKey name must have a property, because formatConfigMessage passes
        	// the raw value to MessageFormat, which fails on null.
        	if(config.getProperty(msg.name()) == null){
        		Dialogs.showNimbusMessage(MainWindow.mainFrame, 
        				"CONFIGURARE ERONATA : LIPSA " + msg.name() 
        				+ " din conf/validator.properties", Messages.eroare);
        		NumberParser.abort();
        	}
		}
        
        ConnectionPool.logVerbose = Boolean.parseBoolean(config.getProperty("dumpStackTraceAtNewConnection","false"));
        
		this.channel = config.getProperty("channel");
		
		this.dbManager = ConnectionPool.peekInstance();
                
		String validatorPort = config.getProperty("validatorPort");
        
		// tip operare : cu stack automat in escrow absent
		// sau cu operarea manuala a colectorului
		// sau fara escrow


		final String useEscrow = config.getProperty("useEscrow","false");
		boolean isBool;
		isBool = DiskDataSource.isBooleanString(useEscrow);
		if( isBool ) {
			noEscrow  =  !Boolean.parseBoolean(useEscrow);
		}

		// Defaults to "true"; an unrecognised value leaves autoStackInEscrow unchanged.
		final String autoStack = config.getProperty("autoStackInEscrowMode","true");
		isBool = DiskDataSource.isBooleanString(autoStack);
		if(isBool){
			autoStackInEscrow = Boolean.parseBoolean(autoStack);
		}

		
		// The port name is set on the singleton before start() is called below.
		SerialPortConnection.getInstance().portName = validatorPort;
		
		validator = SerialPortConnection.getInstance();

        final String statePersistFile = config.getProperty("validatorstatejson","validatorstate.json");
		ValidatorStateBean state = new ValidatorStateBean(statePersistFile);
		// State and listener are attached before start(), so events raised once the connection
		// runs reach ValidatorEventHandler.
		validator.state = state;
		validator.setListener(new ValidatorEventHandler(this));
		SerialPortConnection.getInstance().start();
		
		notifyStatus(formatConfigMessage(MessageKey.scanCardFirst));
		
		final String deb = config.getProperty("debugModeOn","false");
		
		// Boolean.valueOf treats anything other than "true" (any case) as false.
		debugModeOn = Boolean.valueOf(deb);
		
		showPasswordButton = Boolean.valueOf(config.getProperty("showPasswordButton","false"));
        
        
        // The threads receive this reference directly; they start before getInstance has stored
        // the instance.
        Thread statisticsThread = new StatisticsThread(this);        
        statisticsThread.setName("Send Statistics");
        statisticsThread.start();

		// Resetting the activity time before the auto-logoff thread starts keeps it from measuring
		// idle time from object creation.
		setLastActivityTime(System.currentTimeMillis());
        Thread autoLogoffThread = new AutoLogoffThread(this);      
        autoLogoffThread.setName("Autologoff");
        autoLogoffThread.start();
        
        Thread t = new DepositRetryThread(this);
        t.setName("AlimentareContSiBonFiscalThread");
        t.start();
        

	}
	
	public 
	final void attachListener(AbstractDbManager dbManager){
		if(dbManager == null) return;
		
		// Registers a CardAuthListener for event code 701; a null manager is ignored.
		dbManager.addObjectListener(new CardAuthListener(this), 701);
	}
	
	// trimite comanda de stacking daca avem client logat
	// sau revenim in starea de logout daca nu
	public final 
	void stackOrLogout(){                        
            // Read once, so the null check and the stack request use the same snapshot.
            ClientBean currentClient = getCurrentCustomer();
            
            //stackeaza doar daca mai avem client logat
              if( currentClient != null ){                    
                    sendStackBill(currentClient);                    
              }else{
                  setCurrentCustomer(null);

                  logout();


              }
                             
		
	}
	
	/**
	 * Disables bill acceptance, marks stackingInProgress under stackingLock, then asks the
	 * validator to stack; the flag stays set until depositAfterStacking clears it, which is what
	 * logout waits for. The validator call is made after the monitor is released, so the lock is
	 * not held during it.
	 */
	public final 
	void sendStackBill(ClientBean currentClient){
		setBillAcceptEnabled(false);
                    
        Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " BEFORE SYNCHRONIZED on sendStackBillCommand ");
                    synchronized(this.stackingLock){
                        Logger.logDebug(CashkioskController.this,"Thread " + Thread.currentThread().getName() + " ACQUIRED SYNCHRONIZED on sendStackBillCommand ");
                        stackingInProgress = true;                        
                        System.out.println("setting stacking operation !!"); 
                    }                   
                    
                    Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " AFTER SYNCHRONIZED on sendStackBillCommand ");
                    validator.stackBill(currentClient);
                }
	
	/**
	 * Sends a timestamped message on the configured channel that expires ttl ms from now; it
	 * commits on success, rolls back on SQLException and always releases the connection, returning
	 * true only when send and commit both succeed.
	 */
	boolean saveMessage(String text, long ttl) {

		String message = Formatters.DATE_AND_TIME_AND_SECONDS_HUMAN_FORMAT.format(new Date()) + " : " + text;
		
		try {
			MessengerService.getInstance().sendMessage(channel,
					message, System.currentTimeMillis()+ttl);
			dbManager.commitConnection();
			return true;
		} catch (SQLException sqle) {
		
			sqle.printStackTrace();
			
			try {
				dbManager.rollbackConnection();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}finally{
			
			dbManager.releaseConnection();
		}
		
		return false;

	}
	 void setCurrentCustomer(ClientBean currentCustomer) {
	        this.currentCustomer.set(currentCustomer);
	    }	
	
	/**
	 * @return the currently logged in customer
	 */
	 public final ClientBean getCurrentCustomer() {
	        return this.currentCustomer.get();
	    }
	    
	    
	 /**
	  * Fills the bean's impozitValues and availableDiscount from the client record found by
	  * clientId, with an empty order-line vector for the tax components; SQLException goes to the
	  * caller.
	  */
	 static void loadCustomerDetails(ClientBean currentClient) throws SQLException{
	    	
	      final Client client = ClientManager.getInstance().getClient(currentClient.clientId);
  	    currentClient.impozitValues = RestLogic.copyCount().getImpozitComponents(client, new Vector<OrderLine>());
		 currentClient.availableDiscount = RestLogic.copyCount().getRemainingCredit(client);
	    	
	    }
	
	     void notifyStatus(String status){
	    	
	    	
            Logger.logDebug(this, status );
	    	// Status text is published as event 704 after being logged.
	    	notifyObjectListeners(704, status);

	    }
	
	/**
	 * The first call runs the whole constructor, including loading config and starting the
	 * validator and threads.
	 */
	public static CashkioskController getInstance() {
		if(instance == null)
			instance = new CashkioskController();
		return instance;
	}
	
	 /**
	  * Returns null when no row matches the card; if several rows match, the last one wins. The
	  * connection taken from dbManager is not released here; topUpAccount commits and releases it
	  * in its finally block.
	  */
	 ClientBean findCustomerByCard(String cardNumber, String schema) throws SQLException{

         ClientBean client = null;
         
        final String template = ClientCardQueries.clientBalanceQuery;
        // A limit of -1 keeps trailing empty pieces, so a placeholder at the end still counts:
        // "a%%card%%b%%card%%" splits into 3 pieces, giving 2 parameters.
        final int cardParams = template.split("%%card%%", -1).length - 1;
        final String sql = template.replace("%%schema%%", schema)
        		.replace("'%%card%%'", "?").replace("%%card%%", "?");
        PreparedStatement ps = dbManager.getConnection().connection.prepareStatement(sql);
        // Each placeholder gets the same card number, e.g. two placeholders bind parameters 1 and
        // 2.
        for (int i = 1; i <= cardParams; i++) {
            ps.setString(i, cardNumber);
        }
        ResultSet rs = ps.executeQuery();
        while (rs.next()){
            client = new ClientBean();
            client.clientId = rs.getInt("ID_CLIENT__");
            client.idPF = rs.getInt("ID_PF__");
            client.clientName = rs.getString("NUME_PERSOANA__");
            client.casCode = rs.getString("COD_CAS__");                        
            // The balance is rounded to two decimals and stored under the schema name passed in.
            client.putBalance(schema, LoggerFactory$1.roundDouble(rs.getDouble("VALOARE_CONT__"),2));
        }
        
        
        rs.close();
        ps.close();


        return client;
	}
	
	final 
	void logout() {
		// see validatorevent ov onAccepting
		setBillAcceptEnabled(false);

        // In escrow mode, while a stack is pending, this waits on stackingLock for at most 10 s;
        // wait releases the monitor so depositAfterStacking can enter, clear the flag and
        // notifyAll. After a timeout or interrupt it carries on with the logout.
        if (!noEscrow) {
            Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " BEFORE SYNCHRONIZED in logout ");
            synchronized (this.stackingLock) {
                Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " ACQUIRED SYNCHRONIZED in logout ");
                if( this.stackingInProgress ){
                    System.out.println("WAIT FOR STACKING OPERATION TO FINISH");
                    try {
                        this.stackingLock.wait(10*1000); //wait max 10 seconds for stacking
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }else{
                    System.out.println("NO ACTIVE STACKING OPERATION");
                }
            }
            Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " AFTER SYNCHRONIZED in logout ");
        }
                // The customer is cleared and event 707 published whether the wait ended by
                // notification, timeout or not at all.
                setCurrentCustomer(null);

		
    
 	    notifyObjectListeners(707, null);

	
	}



	/**
	 * Queues the stacked amount for the client when a bill is pending in currentBill; in escrow
	 * mode it then clears stackingInProgress and wakes a waiting logout. Returns true in every
	 * case.
	 */
	boolean depositAfterStacking(Double amount, ClientBean client){
	


		boolean deposit = true;
		
		if(currentBill != null ){
                
				Double amountToUse = currentBill.amount;
				// Double.equals compares exact values; on a mismatch the amount reported by the
				// stacking event is used.
				if(!amountToUse.equals(amount)){
				    Logger.logWarning(this,"ERROR: VALUE FROM ESCROW ("+ amount + ") DIFFERS FROM VALUE FROM STACKING (" + currentBill.amount + ") . Will use value from stacking ( "+ amount+") " );
					amountToUse = amount;
				}
				
                try {
                    // A queue failure is only printed; the stacking flag is still cleared below.
                    this.loadingQueue.put(client,amountToUse);                 
                } catch (Exception e) {
                    e.printStackTrace();
                }
                                
		if (!noEscrow) {
                    // daca am confirmat operarea de stacking resetam bitul de operare si notificam pe toata lumea

                    Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " BEFORE SYNCHRONIZED in depositAfterStacking ");
                    synchronized (this.stackingLock) {
                        Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " ACQUIRED SYNCHRONIZED in depositAfterStacking ");
                        System.out.println("CLEARING STACKING OPERATION BIT AND NOTIFY ALL");
                        this.stackingInProgress = false;
                        this.stackingLock.notifyAll();
                    }
                    Logger.logDebug(this,"Thread " + Thread.currentThread().getName() + " AFTER SYNCHRONIZED in depositAfterStacking ");
                }
        // Reset so a later stacked event with no new escrow takes the warning branch.
        currentBill = null;
        
		} else {	
                    Logger.logWarning(this,"BILL IS NULL");
		}

		
	
		return deposit;
	

		
	}
	

	
	 /**
	  * Credits amountToUse to currentClient through RestLogic and returns true when the returned
	  * transaction id is positive. Called both by DepositRetryThread for queued cash and by
	  * processPosSale for card payments. After the attempt, whatever its result, it publishes
	  * status and event 703, and if any customer is logged in it reloads that customer's card
	  * record from the "public" schema and publishes it as event 706.
	  */
	 boolean topUpAccount(double amountToUse, ClientBean currentClient, PaymentType payment){
		 
		 // apelam RestLogic sa plateasca

        String statusString = "Alimentare cont :" +" CAS " +currentClient.casCode
                + " nume : " + currentClient.clientName + " suma : " + NumberFormatter.formatMoney2(amountToUse);
	    
        Logger.logDebug(this,statusString );
	    	
	    	// Each attempt is also saved as a message that expires after one hour.
	    	saveMessage(statusString, 1000*60*60);
        final String productId = config.getProperty("idProdusAlimentareCont");
        final String paidBy = config.getProperty("idUserAlimentareCont");
        final String idCont = config.getProperty("idCont");
		final String rezervedFor = config.getProperty("locatieAlimentareCont");
        Location loc;

		// Missing or non-numeric ids in the config make parseInt throw NumberFormatException out
		// of this method.
		int productIdInt = Integer.parseInt(productId);
		int paidByInt = Integer.parseInt(paidBy);
		int idContInt = Integer.parseInt(idCont);
		final Vector<Location> selectedLocs = new Vector<Location>();
		loc = RestLogic.copyCount().fetchLocationByName(rezervedFor);
		
		selectedLocs.add(loc);
        
		PriceInfo priceInfo = RestLogic.copyCount().findOrCreateOrderSafe(selectedLocs);
        
        
        int idTransactie = RestLogic.copyCount().addToFoodContainer(productIdInt,amountToUse, 
				priceInfo, paidByInt, currentClient.clientId, payment, "ATM " + this.channel, idContInt);
       
	    boolean success = idTransactie > 0;
	    
            Logger.logDebug(this, "Alimentare cont result " + String.valueOf(success));
	    	
	    	notifyStatus(formatConfigMessage(MessageKey.contAlimentatText,String.valueOf(amountToUse)));
    	notifyObjectListeners(703, null);
    	
    		// actualizez cont local
    		ClientBean currrent = currentCustomer.get();
        	if(currrent != null){
        		try {
        			
        			ClientBean newContent = findCustomerByCard(currrent.cardCode, "public");
        			
        			loadCustomerDetails(newContent);
        			
        			notifyObjectListeners(706, newContent);
        		} catch (SQLException e) {
        			e.printStackTrace();
        			// The finally block below still commits and releases the connection before
        			// this return completes.
        			return success;
        		}finally{
        			try {
						dbManager.commitConnection();
					} catch (SQLException e) {
						e.printStackTrace();
					}
        			dbManager.releaseConnection();
        		}
        	}
    	    	
		return success;
	}

	/**
	 * 
	 * @param message
	 * @param args
	 * @return the configured message formatted with the given arguments
	 */
	 static 
	String formatConfigMessage(MessageKey message, final String... args) {
		final String msgKey = message.name();
		String msg = config.getProperty(msgKey);
    	
    	// MessageFormat fills {0}, {1} from args in order: a pattern "x {0}" with argument "50.0"
    	// gives "x 50.0". A null property makes the constructor throw, which the check in the
    	// constructor guards against.
    	MessageFormat mf = new MessageFormat(msg);
    
    	msg = mf.format(args);
    	
    	return msg;
        
    }

	


	/**
	 * filter the reportEntries according to the report type
	 * @param reportEntries
	 * @param reportType
	 * @return
	 */
	private 
	static List<Transaction> filterReportEntries(final List<Transaction> reportEntries, ReportType2 reportType){
		List<Transaction> result = new ArrayList<Transaction>();
		for (Transaction trans : reportEntries) {
			// RAPORT_CUMULAT keeps everything; RAPORT_CONSUM keeps negative amounts except
			// "Corectie Valorica"; RAPORT_INCARCARI keeps positive amounts plus every "Corectie
			// Valorica" whatever its sign. A -20 "Corectie Valorica" entry therefore appears only
			// in RAPORT_CUMULAT and RAPORT_INCARCARI, and a zero-amount entry that is not a
			// correction appears only in RAPORT_CUMULAT.
			switch (reportType) {
			case RAPORT_CUMULAT:
				result.add(trans);
				break;
			case RAPORT_CONSUM:
				if(trans.getAmountRounded() < 0d ){
					if(!trans.description.equals("Corectie Valorica")){
						result.add(trans);
					}
				}
				break;
			case RAPORT_INCARCARI:
				if(trans.getAmountRounded() > 0 || trans.description.equals("Corectie Valorica")){
					result.add(trans);
		        }
				break;
			}
			
		}
		
		return result;
		
		
		
	}

	
    public static boolean isDebugMode() {
        return debugModeOn;
    }
    
    /**
     * Synchronized; takes a connection and repeats until the pool returns a CashkioskDao for it,
     * registering the DAO's statements when none is found. The connection is not released here;
     * callers commit and release it in their finally blocks.
     */
    public 
    synchronized final CashkioskDao getCashkioskDao(){
    
    	 final PooledConnection dbSession1 = this.dbManager.getConnection();    	 
         CashkioskDao dao = null;
       
    	    while(dao == null){
	    	  dao = (CashkioskDao)this.dbManager.getStatement(CashkioskDao.class, dbSession1);
	    	  if(dao==null) { 
	    		  this.dbManager.registerStatements(CashkioskDao.class.getName(), dbSession1);
	           }
	    
    	    }
        
         return dao;    
    	
    }


	/**
	 * parseInt is the client id. History covers from the start of the day 40 days ago until now,
	 * for the first account returned by getAccounts. Returns null when the SQLException happens
	 * before the history query returns.
	 */
	public final List<Transaction> getReport(final int parseInt, final ReportType2 reportType) {
		
		
		Date to = new Date();
		Date from = DateUtils.startOfDay(DateUtils.addDays(to, -40));
		
		List<Transaction> reportEntries = null;
		IdentifiedLabel payment = null;
		
		int order;

		try{
			payment = ClientManager.getInstance().getAccounts().get(0);
			order = payment.order;
			CashkioskDao dao = getCashkioskDao();
			reportEntries = dao.queryAccountHistory(parseInt, new Timestamp(from.getTime()), new Timestamp(to.getTime()), order);



			reportEntries = filterReportEntries(reportEntries, reportType);
			

			
			if(reportType.equals(ReportType2.RAPORT_CUMULAT)){
         double balancedValue = 0d;
    	
    	// Map lookup by client id; null when there is no earlier sum, leaving the opening balance
    	// at 0.
    	Double previousReportBalance = ClientManager.getInstance().loadAccountSums(parseInt, payment.id, new Timestamp(from.getTime()) ).get(parseInt);
        if(previousReportBalance != null){
    		balancedValue += previousReportBalance; 
    	}
    	
        // sold anterior ca prima intrare din raport
        final Transaction transBalance = new Transaction();
        transBalance.id = -1;
        transBalance.amount = balancedValue;
        transBalance.cardNumber = "Sold anterior";
        transBalance.timestamp = new Timestamp(from.getTime());
        transBalance.description = payment.label;
        // The opening row carries payment.label as its description, so the loop below counts it in
        // the running balance.
        reportEntries.add(0, transBalance);
    	
    	
        
        double balance = 0;
        
        // Running balance in the order the DAO returned the rows: opening 100, then "Incarcare"
        // +50 gives 150, then a payment.label row of -30 gives 120. Rows with any other
        // description add nothing but still get the current balance.
        for (Transaction transaction : reportEntries) {
            String transPaymentType = transaction.description;
            
             if(transPaymentType.equals(payment.label)
							  || transPaymentType.equals("incarcare_sau_corectie") || transPaymentType.equals("Corectie Valorica")
							  || transPaymentType.equals("Incarcare")){
							  balance += transaction.getAmountRounded();
            	
            }else{
                System.out.println("Tip plata altul");
                
            }
            transaction.balance = balance;
        }

        
			}

        
        // Sorted only after the balances are computed, so the displayed order does not affect the
        // running totals.
        Collections.sort(reportEntries, new TimestampDescComparator());
		}catch(SQLException sqle){
			sqle.printStackTrace();
		}finally{
			
			try {
			dbManager.commitConnection();
			
			} catch (SQLException e) {
				e.printStackTrace();
			}
			dbManager.releaseConnection();
		}
		
		return reportEntries;
	}
	
    public 
    final List<CashTotals> getOrderLines(final Integer orderId) {
    	try{
    		CashkioskDao dao = getCashkioskDao();
    	
    		List<CashTotals> otot = new ArrayList<CashTotals>();
    		
        // The prepared statement from the DAO takes the order id as its only parameter.
        dao.salesStatement.setInt(1,orderId);
        final ResultSet rs = dao.salesStatement.executeQuery();
        while (rs.next()) {
            final int idOrder = rs.getInt("id_order");
            final int idProduct = rs.getInt("id_product");
            final int idPromotion = rs.getInt("id_promotion");
            final Double quantity = rs.getDouble("quantity_float");
            final Double ppu = rs.getDouble("ppu");
            final Double ppuOriginal = rs.getDouble("ppu_original");
            final Double discount = rs.getDouble("discount");
            String label = rs.getString("label");
            CashTotals cashTotals = new CashTotals();
            // Columns map onto CashTotals fields whose names don't match: quantity into
            // loadedTotal, ppu into consumedTotal, ppu_original into cumulativeTotal, discount
            // into balanceTotal. getDouble returns 0 for SQL NULL.
            cashTotals.loadedTotal = quantity;
            cashTotals.consumedTotal = ppu;
            cashTotals.cumulativeTotal = ppuOriginal;
            cashTotals.balanceTotal = discount;
            cashTotals.label = label;
            
            
            otot.add(cashTotals);	
            


        }
        rs.close();
        
        return otot;
    	}catch(SQLException sqle){
    		sqle.printStackTrace();
    		
    	}finally{
    		
			try {
				dbManager.commitConnection();
			} catch (SQLException e) {
				e.printStackTrace();
				
			}
			dbManager.releaseConnection();
		}
    
    	// Reached only after an SQLException; callers get an empty list rather than null.
    	return new Vector<CashTotals>();
		
	}

	public final 
	void setLastActivityTime(final long lastActivityTime) {
		this.lastActivityTime.set(lastActivityTime);
	}

	public final String processPosSale(double amount) {
		
		// Without a logged-in customer, no POS sale is started.
		if(currentCustomer.get() == null){
			return formatConfigMessage(MessageKey.scanCardFirst);			
		}
		
		// Read again after the null check; if a logout happened in between, the snapshot is null
		// and an approved sale takes the alert branch below.
		ClientBean currentCustomer = this.currentCustomer.get();
        try {
            final String terminalId = config.getProperty("posTerminal","");
            final String serverNrPrefix = config.getProperty("posServerPrefix","");
            
            // Both the terminal id and the server prefix must pass Validators.correctString before
            // any sale is attempted.
            if(!Validators.correctString(terminalId) || !Validators.correctString(serverNrPrefix)){
            	posTransactionInProgress = false;
            	return formatConfigMessage(MessageKey.posNeconfigurat);
            	
            	
            }
            
            SaleResponse response = null;
            posTransactionInProgress = true;
            notifyStatus(formatConfigMessage(MessageKey.posOperationStartedCancelWithRedButton));
            // Blocks until the terminal answers; only a non-null, host-approved response counts as
            // success.
            response = LoggerFactory$1.sale(terminalId, amount, serverNrPrefix);
            if(response != null && response.isCardHostApprovedTransaction()){
            	
            	if(currentCustomer != null){
            		// topup account with the amount from receipt
            		String paymentTypeStr = config.getProperty("tipPlataAlimentareContCard","Card");
            		final PaymentType tipPlata = PaymentTypeService.getInstance().findByName(paymentTypeStr.trim());
            		
            		// Success is reported once the card host approves; a failed top-up is saved
            		// as an alert message.
            		if(!topUpAccount(amount, currentCustomer, tipPlata)){
            			String message = "INCASARE POS FARA INCARCARE CONT : " + response.toString();
            			// Alert messages expire after 24 hours.
            			saveMessage(message, 24*60*60*1000);
            			Logger.logWarning(this,message );
            		}
            	}else{
            		// alert messages
            		String message = "INCASARE POS FARA INCARCARE CONT : " + response.toString();
            		saveMessage(message, 24*60*60*1000);
            		Logger.logWarning(this,message );

            	}
            	posTransactionInProgress = false;
            	return formatConfigMessage(MessageKey.posOperationSuccess);
            	
            }else{
            	posTransactionInProgress = false;
            	return formatConfigMessage(MessageKey.posOperationError);            	
            }

            
        }catch(Exception e) {
        	// Any exception, including one from topUpAccount, ends in the error message below.
        	e.printStackTrace();
        }
		posTransactionInProgress = false;
		return formatConfigMessage(MessageKey.posOperationError);


		
	}

	public static boolean isPosConfigured() {
		// Only the terminal id is checked here, not the server prefix required by processPosSale.
		return Validators.correctString(config.getProperty("posTerminal",""));
	}
    public static 
    boolean isShowTax(){
    	return Boolean.parseBoolean(config.getProperty("showImpozit", "false"));
	}
}
