/*
 * Decides whether a card shown at an entry reader may pass, and records the outcome. getResponse
 * first looks the card up as a stock record; a hit is marked through ReportService and admitted.
 * Otherwise it scans the card's subscription periods for one whose contract type is in the
 * configured list and whose status is 1, 2 or 3. Validity is computed by SubscriptionService and
 * published on the access-control channel through publishEntry, and so are unknown cards and
 * clients with no valid subscription. Each outcome commits its writes, rolls back on SQLException,
 * and releases the shared pool connection in finally.
 */
package ro.ixsanix.acces.soyal.rules;

import com.j256.ormlite.logger.LoggerFactory$1;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.acces.AccesInterface;
import ro.ixsanix.acces.AccessAlertInterface;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

import unnamed.AccessManager;
import unnamed.ClientManager;
import unnamed.Contract;
import unnamed.ConfigManager;
import unnamed.ConnectionPool;
import unnamed.DateUtils;
import unnamed.MessengerService;
import unnamed.ReportService;
import unnamed.StockRecord;
import unnamed.StringUtils;
import unnamed.SubscriptionEntry;
import unnamed.SubscriptionService;

public class InReader extends AccesInterface   {
	/**
	 * Contract type names that may enter. The list starts empty and setTipAbonamente replaces it.
	 * A null or empty list refuses every subscription card, but stock cards are still admitted
	 * because they are checked first.
	 */
	private Vector<String> tipContracteName=new Vector<String>();
       /**
        * Taken once at construction and shared by every call for commit, rollback and release.
        */
       private ConnectionPool pool=ConnectionPool.peekInstance();
       private AccessAlertInterface alertInterface;
	
       private String readerName;
	private boolean consumeSedinte;
       
	/**
	 * readerName is what logEntry receives as the reader, and consumeSedinte is passed unchanged
	 * to validateEntry.
	 */
	public InReader(String readerName,boolean consumeSedinte) {
            this.readerName=readerName;
            this.consumeSedinte=consumeSedinte;
	}
	/** The form AccesFactory makes for a reader list's entry: no sessions consumed, as AccesMonitor's. */
	public InReader() {
		this("InReader", false);
	}
        public AccessAlertInterface getAlertInterface() {
            return alertInterface;
        }
        public void setAlertInterface(AccessAlertInterface alertInterface) {
            this.alertInterface = alertInterface;
        }
	@Override
	public void setTipAbonamente(Vector<String> contractName) {
		tipContracteName=contractName;
	}

	/**
	 * date is used only for the alert log; the published text takes the current time from a new
	 * Date.
	 */
	public boolean getResponse(String card,Date date) {
            Logger.logDebug(this, "receptionat card:"+card);
            //////////////////////////////////////
            // Cautam prima oara inrtre stocurile
            /////////////////////////////////////
            StockRecord stock;
            if((stock=AccessManager.getInstance().findByCard(card))!=null){
		Logger.logDebug(this,"Gasit utilizator: "+stock.code);
                String locatie="";
                try{
                    ReportService.getInstance();
                    ReportService.getInstance().renameRecord(stock.id,locatie);
                    // If the commit throws, logEntry is never reached and the card is refused
                    // after a rollback.
                    pool.commitConnection();
                    if(alertInterface!=null){
                        alertInterface.logEntry(stock, readerName, date);
                    }
                    // Utilizator valabil
                    return true;
                }catch(SQLException ex){
                    Logger.logException(this, ex);
                    try{
                        // A failed rollback is only logged; the card is still refused and finally
                        // still releases the connection.
                        pool.rollbackConnection();
                    }catch(SQLException ex2){
                        Logger.logException(this, ex2);
                    }
                    return false;
                }finally{
                    pool.releaseConnection();
                }
            }
            if(tipContracteName==null||tipContracteName.size()==0) {
                Logger.logWarning(this, " Nici un tip de abonament configurat pentru clienti !! Nu dau acces !!");
                return false;
            }
            /////////////////////////////////
            // Cautam in bd acte abonamente
            ////////////////////////////////
            SubscriptionEntry entry = null;

            String timeAsString = Formatters.DATE_AND_TIME_FORMAT.format(new Date());
            // One deadline shared by every message this call publishes: the current millis plus
            // minuteMillis × 60 × 24.
            long deadine = DateUtils.currentMillis() + DateUtils.minuteMillis * 60L * 24L;

            Vector<SubscriptionEntry> periods =  SubscriptionService.getInstance().findPeriodsByCard(card);
            if(periods.size()<=0){
                // Card necunoscut. 
                try{
                    // With no client, the published message carries only the s and t keys.
                    publishEntry(4, timeAsString + " Card necunoscut " + card, deadine, null);
                    pool.commitConnection();
                }catch(SQLException ex){
                    Logger.logException(this, ex);
                    try{
                        pool.rollbackConnection();
                    }catch(SQLException ex2){
                        Logger.logException(this, ex2);
                    }
                    return false;
                }finally{
                    pool.releaseConnection();
                }
                return false;
            }
		// The renewals field of the first period serves as the client id for the refusal message.
		// Periods are scanned in the order findPeriodsByCard returns them.
		int clientId = periods.get(0).renewals;
                // Gasim primul care are un tip abonament valid
                for (SubscriptionEntry subscriptionEntry : periods) {
                    boolean valid = false;
                    Logger.logDebug(this,"Analizez "+subscriptionEntry.name+" status : "+subscriptionEntry.statusCode);
                    // Verificare de tip contract
                    int abClientId = subscriptionEntry.graceDays;
                    // Each period's graceDays is what gets passed as the contract id.
                    Contract abPers = SubscriptionService.getInstance().findContract(abClientId);
                    Logger.logDebug(this,"Tip contract : " + abPers.type);
                    // Verificare daca tipul de contract se afla in lista de
                    // contracte pentru care permitem accesul.
                    for(String permisDeContractName : tipContracteName){
                        // The comparison ignores case, so a configured name "Lunar" matches
                        // contract type "LUNAR".
                        if(abPers.type.equalsIgnoreCase(permisDeContractName)==false){
                            // Acest tip de contract nu este cel potrivit. Continuam !!
                            Logger.logDebug(this,"Not matching : contractname=" + permisDeContractName+ " , tip contract=" + abPers.type);
                            continue;
                        }
                        Logger.logDebug(this,"Matching : contractname=" + permisDeContractName+ " , tip contract=" + abPers.type);
                        // Statusurile 1, 2 si 3 permit accesul
                        if(subscriptionEntry.statusCode == 1
                                || subscriptionEntry.statusCode == 2
                                || subscriptionEntry.statusCode == 3){
                            Logger.logDebug(this,"ACCES GRANTED");
                            entry = subscriptionEntry;
                            valid = true;
                            // break leaves the name loop, and valid then leaves the period loop.
                            // The first qualifying period in list order wins even if later ones
                            // also qualify. A matching type with another status keeps scanning the
                            // remaining names and periods.
                            break;
                        }else{
                            // Am gasit tipul contractului dar statusul nu permite accesul
                            Logger.logDebug(this,"ACCES DENIED");
                        }
                    }
                    if(valid){
                        break;
                    }
		}

		if(entry == null){
                    // Nici un abonament valid pt acest client.
                    try{
                        Client cityClientIdentityBO = null;
                        // The refusal text calls toString on the fetched client.
                        cityClientIdentityBO = ClientManager.getInstance().getClient(clientId);
                        publishEntry(4, timeAsString + " Nici un ab valid pt : "
                                + cityClientIdentityBO.toString() + " card : " + card, deadine, cityClientIdentityBO);
                        pool.commitConnection();
                    }catch(SQLException ex){
                        Logger.logException(this, ex);
                        try{
                            pool.rollbackConnection();
                        }catch(SQLException ex2){
                            Logger.logException(this, ex2);
                        }
                        return false;
                    }finally{
                        pool.releaseConnection();
                    }
                    return false;
		}
			
		boolean ok = true;
		Logger.logDebug(this,"Gasit client: "+entry.owner+" status: "+entry.statusLabel);
		Client cityClientIdentityBO=null;
		try{
			// The client comes from the chosen period's renewals, which can differ from the first
			// period's value used in the refusal path.
			cityClientIdentityBO = ClientManager.getInstance().getClient(entry.renewals);
			//Determina when last checkin Occured
			
			java.sql.Timestamp timestamp = ReportService.getInstance().fetchLastTimestamp(entry.renewals);
			// When no earlier check-in exists, the epoch timestamp stands in, so validateEntry
			// always receives a non-null time.
			if(timestamp==null){
				Logger.logWarning(this, "lastCheckin is null . Setting to start of days");
				timestamp = DateUtils.epochTimestamp();
			}
			
			Logger.logDebug(this, "Gasit client by id: "+cityClientIdentityBO.toString());
			int checkInSeconds=0;
			// Read from the configuration key abonamenteCheckInSeconds, then handed to
			// validateEntry together with the last check-in time.
			checkInSeconds=ConfigManager.getInstance().getInt("abonamenteCheckInSeconds");
			
			// Entry can only have been selected with status 1, 2 or 3. Each case publishes its own
			// status, with the string returned by validateEntry as the validity.
			switch (entry.statusCode) {
				case 1:
					publishEntryWithValidity(1, timeAsString,
				            cityClientIdentityBO,
				            SubscriptionService.getInstance().validateEntry(entry, cityClientIdentityBO,
				            		timestamp, checkInSeconds, card,consumeSedinte), deadine);
					break;
				case 2:
					publishEntryWithValidity(2, timeAsString,
				            cityClientIdentityBO,
				            SubscriptionService.getInstance().validateEntry(entry, cityClientIdentityBO,
				            		timestamp,checkInSeconds, card,consumeSedinte), deadine);
					break;
				case 3:
					publishEntryWithValidity(3, timeAsString,
				            cityClientIdentityBO,
				            SubscriptionService.getInstance().validateEntry(entry, cityClientIdentityBO,
				            		timestamp, checkInSeconds,card,consumeSedinte), deadine);
					break;
				case 4:
					publishEntryWithValidity(4, timeAsString,
                                    cityClientIdentityBO,
                                    null, deadine);
					ok = false;
					break;
			}
                        if(alertInterface!=null){
                            alertInterface.logEntry(cityClientIdentityBO, readerName, date);
                        }
                        // Commit comes after the publish and the alert. An SQLException anywhere
                        // from getClient onward rolls back and refuses the card.
                        pool.commitConnection();
		}catch(SQLException ex){
			Logger.logException(this,ex);
			try{
				pool.rollbackConnection();
			}catch (SQLException ex2) {
				Logger.logException(this,ex2);
			}
			return false;
		}finally{
			pool.releaseConnection();
		}
		return ok;
	}
	/** Publica informatia ca intrarea sau iesirea cu cardul s-a facut cu succes (sau nu)
	 * */
	private static void publishEntry(int status, String text, long deadline, Client client)
			throws SQLException{
		// Hashtable rejects null values. Every caller here builds text by concatenation, and the u
		// key is added only when a client is given.
		Hashtable<String, String> varsList = new Hashtable<String, String>();
		if(client!=null){
			// Userul care a dat cardul
			varsList.put("u", client.getId() + "");
		}
		// Statusul pt care a dat cardul
		varsList.put("s", status + "");
		// Textul care se va afisa
		varsList.put("t", text);
		// Transformare in query string
		String body = StringUtils.toQueryString(varsList);
		// Example: status 4 with no client gives a body built from s=4 and t only, sent with the
		// caller's deadline.
		MessengerService.getInstance().sendMessage("ACCESS_CONTROL_CHANNEL", body, deadline);
	}

	/** Publica informatia impreuna cu valabilitatea abonamentului, daca exista
	 * */
	private static void publishEntryWithValidity(int status, String text, Client client,
			String validity, long deadline) throws SQLException{
		// Example: text "T", a client printing "C" and validity "V" give "T C (valabil V)". client
		// must not be null, since toString is called on it.
		String temp = text + " " + client.toString();
		if(validity != null){
			temp += " (valabil " + validity + ")";
		}
		publishEntry(status, temp, deadline, client);
	}
	@Override
	public boolean getResponse(short[] card) {
		// Converts the raw short-array card into its string form and stamps the read with the
		// current time.
		return getResponse(LoggerFactory$1.getCardNumberOnline(card),new Date());
	}
	
}
