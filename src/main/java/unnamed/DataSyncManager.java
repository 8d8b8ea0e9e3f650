/*
 * Takes a batch of sync beans and writes each bean's XML payload to a temp-directory file named
 * after the sync code. The file then goes to a parser handler or a RestLogic counter call, chosen
 * by the bean's data type code. processDataSyncBeans drives the flow: a test write, a type lookup
 * through getTypeByCode, a prefix from the SyncChannel registered for the code, then one
 * write-and-apply method whose boolean becomes the bean's processed flag. Every file path passes
 * checkInDir before anything is created. The single instance is built by getInstance(map), and the
 * no-argument getInstance returns null until that has happened.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.xml.sax.SAXException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.logic.exports.DataSyncBean;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

public class DataSyncManager
{
	/**
	 * Created on the first getInstance(map) call and shared by both getInstance methods, which
	 * synchronize on the class.
	 */
	private static DataSyncManager instance;
	
	/**
	 * Captured once, from ConnectionPool.peekInstance(), when the single instance is built.
	 */
	ConnectionPool syncRegistry;
	/**
	 * Maps a sync code to its SyncChannel, and processDataSyncBeans reads only the prefix of the
	 * entry for the batch's code. The constructor keeps the table it is given rather than building
	 * its own.
	 */
	private Hashtable<String, SyncChannel> contextsByKey;
	
	public boolean syncEnabled = false;
	
	private DataSyncManager(final Hashtable<String, SyncChannel> map)
	{
		this.contextsByKey = map;
		this.syncRegistry = ConnectionPool.peekInstance();
	}
	
	/**
	 * Builds the instance on the first call only. Later calls return it and ignore their map, so
	 * the table passed first stays in use.
	 */
	public static final synchronized DataSyncManager getInstance(final Hashtable<String, SyncChannel> map)
	{
		if(instance == null)
		{
			instance = new DataSyncManager(map);
		}
		
		return instance;
	}
	
	/**
	 * Returns null until getInstance(map) has run once.
	 */
	public static final synchronized DataSyncManager getInstance()
	{
		return instance;
	}
	
	/**
	 * Updates each bean in place and returns the same list, so an empty list comes back unchanged
	 * and a null list throws NullPointerException. Beans are handled one at a time in list order,
	 * and each one rewrites the files named after syncCode.
	 */
	public final List<DataSyncBean> processDataSyncBeans(final List<DataSyncBean> acklist,
														 final String syncCode)
	{
		for(final DataSyncBean bean : acklist)
		{
			final String xmlStrFile = bean.getPayload();
			// A failed test write skips type dispatch entirely, and the bean gets the invalid-xml
			// message with processed set to false. Success means only that the payload was written
			// to test_<syncCode>.xml.
			if(this.writeTestFile(xmlStrFile, syncCode))
			{
				// process & apply
				boolean valid = false;
				// An unknown code gives null, and the bean is left invalid while the remaining beans
				// are still processed.
				final SyncType syncType = getTypeByCode(bean.getDataType());
				
				// The lookup uses the batch's syncCode, not anything in the bean, so every bean in
				// one call gets the same prefix. An unregistered code leaves the prefix empty.
				final SyncChannel syncData = this.contextsByKey.get(syncCode);
				String prefix = "";
				if(syncData != null)
				{
					prefix = syncData.prefix;
				}
				
				// Only the order, product, stock and recipe paths receive the prefix. Example: a
				// bean whose code maps to SYNC_STOCK, with syncCode A1, is written to
				// A1_current_stock.xml and passed on with the A1 channel's prefix.
				if(syncType != null)
				switch(syncType)
				{
					case SYNC_NOTA:
						valid = writeOrderFile(xmlStrFile, syncCode, prefix);
						break;
					case SYNC_PRODUCT:
						valid = writeProductFile(xmlStrFile, syncCode, prefix);
						break;
					case SYNC_NIR:
						valid = writeNirFile(xmlStrFile, syncCode);
						break;
					case SYNC_STOCK:
						valid = writeStockFile(xmlStrFile, syncCode, prefix);
						break;
					case SYNC_MAT_PRIMA:
						valid = writeRawMaterialFile(xmlStrFile, syncCode);
						break;
					case SYNC_RETETA:
						valid = writeRecipeFile(xmlStrFile, syncCode, prefix);
						break;
					case SYNC_MENIU:
						valid = writeMenusFile(xmlStrFile, syncCode);
						break;
					case SYNC_CONTCLIENT:
						valid = writeTransactionFile(xmlStrFile, syncCode);
						break;
					case SYNC_CARDURI:
						valid = writeCardsFile(xmlStrFile, syncCode);
						break;
					case SYNC_EV_DEF:
						valid = importEvDefinitions(xmlStrFile, syncCode);
						break;
					case SYNC_EV_INSTANCE:
						valid = importEvInstances(xmlStrFile, syncCode);
						break;
					case SYNC_EV_CLIENTS:
						valid = importEvClients(xmlStrFile, syncCode);
						break;
					case SYNC_PARTENER_NEW:
						valid = writePartnerFile(xmlStrFile, syncCode);
						break;
					case SYNC_CLIENTS_LOCATIONS:
						valid = writeClientsLocationsFile(xmlStrFile, syncCode);
						break;
					case SYNC_TOMBOLA_TICKETS:
						valid = writeTombolaTicketsFile(xmlStrFile, syncCode);
						break;
					// A type with no case here leaves valid false, so the bean is marked failed
					// with the server error message.
					default:
						break;
				}
				
				// valid is false for a failed write or parse and for a null or unhandled type
				// alike, and all of these get the same error message.
				bean.setProcessedOK(valid);
				if(!valid)
				{
					bean.setErrorMessage("Server Error. See log for details !");
				}
			}
			else
			{
				bean.setErrorMessage("Invalid xml file");
				bean.setProcessedOK(false);
			}
		}
		
		return acklist;
	}
	
	/**
	 * Writes fidelity client data to export_ev_clienti_<code>.xml and parses it with
	 * FidelityClientHandler. Only IOException and SAXException are caught and printed. An
	 * unchecked exception from parsing leaves this method and processDataSyncBeans, so the later
	 * beans of the batch are not reached.
	 */
	private static boolean importEvClients(final String xmlContent, final String syncCodeMac)
	{
		final String dir = FileUtils.getTempDir();
		final String targetFile = dir + File.separator + "export_ev_clienti_" + syncCodeMac + ".xml";
		try
		{
			// parseXml declares no SAXException; this keeps the catch below valid
			if(false)
			{
				throw (SAXException) null;
			}
			File file = new File(targetFile);
			// Runs before any file is created, so a syncCode that would place the file outside the
			// temp directory fails here with IOException and nothing is written.
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			// With append set to false, the previous payload for this code is truncated. The
			// writer is flushed and closed before parseXml, so the parser, which opens the file by
			// path, reads the complete content.
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlContent);
			writer.flush();
			writer.close();
			
			final FidelityClientHandler defsHandler = new FidelityClientHandler();
			NumberFormatter.parseXml(defsHandler, targetFile);
			
			return true;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		catch (final SAXException e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Same write-then-parse steps as importEvClients, for export_ev_def_<code>.xml with
	 * FidelityDefHandler and the same two catches.
	 */
	private static boolean importEvDefinitions(final String xmlContent, final String syncCodeMac)
	{
		final String dir = FileUtils.getTempDir();
		final String targetFile = dir + File.separator + "export_ev_def_" + syncCodeMac + ".xml";
		try
		{
			// parseXml declares no SAXException; this keeps the catch below valid
			if(false)
			{
				throw (SAXException) null;
			}
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlContent);
			writer.flush();
			writer.close();
			
			final FidelityDefHandler defsHandler = new FidelityDefHandler();
			NumberFormatter.parseXml(defsHandler, targetFile);
			
			return true;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		catch (final SAXException e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Same steps again, for export_ev_instance_<code>.xml with FidelityInstanceHandler.
	 */
	private static boolean importEvInstances(final String xmlContent, final String syncCodeMac)
	{
		final String dir = FileUtils.getTempDir();
		final String targetFile = dir + File.separator + "export_ev_instance_" + syncCodeMac + ".xml";
		try
		{
			// parseXml declares no SAXException; this keeps the catch below valid
			if(false)
			{
				throw (SAXException) null;
			}
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlContent);
			writer.flush();
			writer.close();
			
			final FidelityInstanceHandler defsHandler = new FidelityInstanceHandler();
			NumberFormatter.parseXml(defsHandler, targetFile);
			
			return true;
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
		catch (final SAXException e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Writes the payload to test_<code>.xml without parsing it. Any Throwable, including a
	 * checkInDir rejection, is logged and turned into false.
	 */
	private boolean writeTestFile(final String xmlStrFile, final String syncCodeMac)
    {
		final String dir = FileUtils.getTempDir();
		final String targetFile = dir + File.separator + "test_" + syncCodeMac + ".xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			return true;
		}
		catch (final Throwable e)
		{
			Logger.logError(this, e);
			return false;
		}
	}
    
    /**
     * Writes card payloads to <code>_current_export_carduri.xml and parses them with
     * PromotionSyncHandler. Failures of any kind are logged through Logger and returned as false
     * instead of being printed to standard output.
     */
    private boolean writeCardsFile(final String xmlStrFile, final String syncCodeMac)
    {
    	final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_export_carduri.xml";
    	try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			final PromotionSyncHandler profileHandler = new PromotionSyncHandler();
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			Logger.logError(this, e);
			return false;
		}
    }
    
    /**
     * Transaction payloads go to <code>_current_transaction.xml and through
     * TransactionSyncHandler. A failure logs the error and an extra warning before false is
     * returned.
     */
    private boolean writeTransactionFile(final String xmlStrFile, final String syncCodeMac)
    {
    	final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_transaction.xml";
    	try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			final TransactionSyncHandler profileHandler = new TransactionSyncHandler();
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			Logger.logError(this, e);
			try
			{
				// readFileToString declares no IOException; this keeps the catch below valid
				if(false)
				{
					throw (IOException) null;
				}
				Logger.logWarning(this, "CONTINUT FISIER : " + FileUtils.readFileToString(xmlStrFile));
			}
			catch (final IOException e1)
			{
				e1.printStackTrace();
			}
			return false;
		}
    }
    
    /**
     * Client-location mappings go to <code>_current_clientsLocationsMapping.xml and are parsed by
     * ClientLocationSyncHandler, with any Throwable logged and reported as false.
     */
    private boolean writeClientsLocationsFile(final String xmlStrFile, final String syncCodeMac)
    {
    	final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_clientsLocationsMapping.xml";
    	try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			final ClientLocationSyncHandler profileHandler = new ClientLocationSyncHandler();
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			Logger.logError(this, e);
			return false;
		}
    }
    
    /**
     * Tombola tickets go to <code>_current_tombolaticket.xml and are parsed by TombolaHandler,
     * with the same logging and false on failure.
     */
    private boolean writeTombolaTicketsFile(final String xmlStrFile, final String syncCodeMac)
    {
    	final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_tombolaticket.xml";
    	try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			final TombolaHandler profileHandler = new TombolaHandler();
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			Logger.logError(this, e);
			return false;
		}
    }
    
    /**
     * Menus go to <code>_current_menus.xml and are parsed by MenuSyncHandler, with the same
     * failure handling.
     */
    private boolean writeMenusFile(final String xmlStrFile, final String syncCodeMac)
    {
    	final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_menus.xml";
    	try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			final MenuSyncHandler profileHandler = new MenuSyncHandler();
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			Logger.logError(this, e);
			return false;
		}
    }
	
	/**
	 * Orders go to <code>_current_order.xml. Failures of any kind print the stack trace and the
	 * whole payload to standard output and return false, as in the static writers below.
	 */
	private boolean writeOrderFile(final String xmlStrFile, final String syncCodeMac, final String prefix)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_order.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			// This is the only handler here built with a reference to this manager, together with
			// the channel prefix and the file path.
			final SaleOrderHandler profileHandler = new SaleOrderHandler(this, prefix, targetFile);
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * New partners go to <code>_current_partener_new.xml and are parsed by a ClientXmlHandler.
	 */
	private static boolean writePartnerFile(final String xmlStrFile, final String syncCodeMac)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_partener_new.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			// The handler is bound to the ClientManager instance, fetched again on every call.
			final ClientManager manager = ClientManager.getInstance();
			final ClientXmlHandler profileHandler = new ClientXmlHandler(manager);
			NumberFormatter.parseXml(profileHandler, targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * Products are not parsed here: the path of <code>_current_product.xml and the prefix go to
	 * RestLogic.counter().runWithCallback. A result of true means only that this call returned
	 * without throwing. The path is reused for every product bean under one sync code, and each
	 * write replaces the last.
	 */
	private static boolean writeProductFile(final String xmlStrFile, final String syncCodeMac, final String prefix)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_product.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			RestLogic.counter().runWithCallback(targetFile, prefix);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * Stock follows the product path exactly, with <code>_current_stock.xml and the same
	 * runWithCallback call, so only the file name tells the two apart there.
	 */
	private static boolean writeStockFile(final String xmlStrFile, final String syncCodeMac, final String prefix)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_stock.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			RestLogic.counter().runWithCallback(targetFile, prefix);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * Raw materials go to <code>_current_materie_prima.xml, which is passed by path to
	 * scheduleUpdate without a prefix.
	 */
	private static boolean writeRawMaterialFile(final String xmlStrFile, final String syncCodeMac)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_materie_prima.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			RestLogic.counter().scheduleUpdate(targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * Recipes go to <code>_current_reteta.xml, which is passed with the prefix to scheduleNotify.
	 */
	private static boolean writeRecipeFile(final String xmlStrFile, final String syncCodeMac, final String prefix)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_reteta.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			RestLogic.counter().scheduleNotify(targetFile, prefix);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * NIR payloads go to <code>_current_nir.xml, which is passed by path to scheduleTask without a
	 * prefix.
	 */
	private static boolean writeNirFile(final String xmlStrFile, final String syncCodeMac)
	{
		final String dir = FileUtils.getTempDir();
    	final String targetFile = dir + File.separator + syncCodeMac + "_current_nir.xml";
		try
		{
			File file = new File(targetFile);
			checkInDir(dir, file);
			
			if(!file.exists())
			{
				file.createNewFile();
			}
			
			final FileWriter writer = new FileWriter(file.getAbsolutePath(), false);
			writer.append(xmlStrFile);
			writer.flush();
			writer.close();
			
			RestLogic.counter().scheduleTask(targetFile);
			
			return true;
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
			System.out.println("ERROR XML : " + xmlStrFile);
			return false;
		}
	}
	
	/**
	 * Throws IOException unless the file's canonical parent is exactly the canonical temp
	 * directory, so files in subdirectories are refused as well.
	 */
	private static void checkInDir(final String dir, final File file) throws IOException
	{
		// Example: with temp dir T and syncCode a/b, the test path T/test_a/b.xml has parent
		// T/test_a, which is not T, so the call throws. With syncCode A1 the parent is T and the
		// check passes.
		final File base = new File(dir + File.separator).getCanonicalFile();
		if(!base.equals(file.getCanonicalFile().getParentFile()))
		{
			throw new IOException("File outside of " + base + ": " + file);
		}
	}
	
	/**
	 * Scans SyncType.values() in declaration order and returns the first constant whose code
	 * matches, or null when none does. If two constants share a code, the one declared first wins.
	 */
	public static SyncType getTypeByCode(final int code)
	{
		final SyncType[] types = SyncType.values();
		for(final SyncType stype : types)
		{
			if(stype.code == code)
			{
				return stype;
			}
		}
		
		return null;
	}
}
