/*
 * Polls two ECR export files, BON_ECR<n>.DAT for receipt lines and TRAN_ECR<n>.DAT for sale lines,
 * and passes each receipt not yet stored in the database to a ReceiptFilter. run takes the key
 * that maxBonStatement returns, splits it on '_' into series and number, and positions the bon
 * file after those records. It then loops with no exit, pairing each receipt from readNextBon with
 * the sale lines that readTransactions finds for the same key. That pairing relies on both files
 * listing records in the same key order. A receipt key is inserted and committed only after accept
 * returns. writePluFile, the SalesStore side, writes a price list using the settings loaded in the
 * constructor.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import ro.ixsanix.ecronline.db.EcrOnlineDao;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 *  Generic ECR synchronization thread
 */
public final class EcrSyncThread extends Thread implements SalesStore {
    //configuration parameters
    private String decimalPlaces = "3";
    /**
     * Written into every PLU line as the VAT group column; the cotaTva property replaces it when
     * the configuration loads.
     */
    private String vatCode = "1";
    
    //operating system variable
    private boolean windowsMachine = false;
    
    //operation parameters
    private int ecrNumber;
    /**
     * When true, sale lines keep the product key as text and PLU lines use the row code. When
     * false, the key is parsed to an int and PLU lines use the plu number.
     */
    private boolean useName;
    /**
     * run calls accept on every receipt whose key is not in the database, and then records the key
     * whatever accept returns.
     */
    private ReceiptFilter handler;
    private ConnectionPool connectionManager;
    
    //file handlers
    private RandomAccessFile bonFile;
    /**
     * Both files are opened read-only in run and are moved only by this thread. readTransactions
     * leaves tranFile at the first sale line of the next receipt.
     */
    private RandomAccessFile tranFile;
    
    /**
     * Fiscal generic ECR synchronized thread - receipt filter implementation handles posting logic
     */
    public EcrSyncThread(final ReceiptFilter handler, final int ecrNumber, final boolean useName) {
        connectionManager = ConnectionPool.peekInstance();
        this.handler = handler;
        this.ecrNumber = ecrNumber;
        this.useName = useName;
        
        //extract ECR operating parameters
        try {
        	// If the file cannot be read, the fields keep their initial values "3", "1" and false.
        	// If it loads but a key is missing, the getProperty default applies, so windowsMachine
        	// then becomes true.
        	Properties properties = new Properties();
			properties.load(new FileInputStream("conf/online.properties"));
			
			//initialize ECR params
			this.decimalPlaces = properties.getProperty("decimal","3");
	        this.vatCode = properties.getProperty("cotaTva", "1");
	        this.windowsMachine = Boolean.parseBoolean(properties.getProperty("windowsMachine", "true"));
		} 
        catch (NumberFormatException e) {
			Logger.logException(this, e);
		} 
        catch (FileNotFoundException e) {
			Logger.logException(this, e);
		} 
        catch (IOException e) {
			Logger.logException(this, e);
		}
    }
    
    /**
     * Positions the bon file after the records of the given receipt
     * @throws IOException 
     */
    private void skipToRecord(final String serialSeries, final String serialNumber) throws IOException {
        // Scans from the start of the file. Each record whose columns 70-75 and 8-12 equal the
        // given series and number moves the mark past that record. The first record that differs
        // rewinds to the mark, which is 0 if nothing has matched yet. If the file ends first, the
        // pointer stays at end of file.
        bonFile.seek(0);
        //read the file here
        String line = null;
        long lastReadPos = 0;
        while ((line = bonFile.readLine()) != null) {
            if (line.matches(null)) {
                // substring throws StringIndexOutOfBoundsException for a record shorter than 75
                // characters; run does not catch it, so the thread ends.
                String bonSeries = line.substring(70, 75);
                String bonNumber = line.substring(8, 12);
                
                if (bonSeries.equalsIgnoreCase(serialSeries) && bonNumber.equalsIgnoreCase(serialNumber)) {
                    lastReadPos = bonFile.getFilePointer();
                }
                else {
                   bonFile.seek(lastReadPos);
                   return;
                }
            }
        }
    }
    
    /** 
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        try {
            // Names are resolved against the working directory, so ecrNumber 2 opens BON_ECR2.DAT
            // and TRAN_ECR2.DAT. A missing file goes to the FileNotFoundException handler and the
            // thread ends.
            bonFile = new RandomAccessFile("BON_ECR" + ecrNumber + ".DAT", "r");
            tranFile = new RandomAccessFile("TRAN_ECR" + ecrNumber + ".DAT", "r");
            
            //start reading the files
            final EcrOnlineDao dao = getDao();
            // Only the first column of the first row is used. With no row, or a null value,
            // nothing is skipped and reading starts at the beginning of both files.
            ResultSet result = dao.maxBonStatement.executeQuery();
            
            String maxBon = null;
            if (result.next()) {
                maxBon = result.getString(1);
            }
            result.close();
            
            //defaults defined
            String serial = null;
            String number = null;
            
            //read until the last bon sequence read
            if (maxBon != null) {
                // The stored key has the series_number form that parseBon builds, so A1_0042 gives
                // serial A1 and number 0042.
                final Vector maxBonPieces = StringUtils.split(maxBon,'_');
                serial = (String) maxBonPieces.get(0);
                number = (String) maxBonPieces.get(1);
            }
            if ( (serial != null) && (number != null) )
               skipToRecord(serial, number);
            
            // The only ways out are a logged IO or SQL exception, or an unchecked exception, and
            // each of them ends the thread.
            while (true) {
                // Null means end of file or a line that parseBon rejected.
                // RandomAccessFile.readLine leaves the pointer at end of file, so lines appended
                // later are read after the one-second wait.
                final OrderInfo bon = readNextBon();
                if (bon != null) {
                    //read sales list
                    bon.payments = readTransactions(bon);
                	final EcrOnlineDao statement = getDao();
                    statement.selectBonStatement.setString(1, bon.key);
                    result = statement.selectBonStatement.executeQuery();
                    boolean wasSynced = false;
                    
                    // A row for the key means the receipt was handed on before, for example in an
                    // earlier run, so it is only logged.
                    if (result.next())
                        wasSynced = true;
                    result.close();
                    
                    if (wasSynced == false) {
                        //execute handler filters
                        handler.accept(bon);
                        final EcrOnlineDao dbStatement = getDao();
                        dbStatement.insertBonStatement.setString(1, bon.key);
                        dbStatement.insertBonStatement.execute();
                        connectionManager.commitConnection();
                        connectionManager.releaseConnection();
                        Logger.logDebug(this, "Am procesat: " + bon.toString());
                    }
                    else
                        Logger.logDebug(this, "Bon deja procesat: " + bon.toString());
                }
                else {
                    // Sleeping one second keeps the loop from spinning while the files have no new
                    // records.
                    try { Thread.sleep(1000); }
                    catch (InterruptedException ex) {}
                }
            }
                    
        }
        catch(final FileNotFoundException e) {
        	Logger.logException(this, e);
        }
        catch(final IOException e) {
        	Logger.logException(this, e);
        }
        catch(final SQLException sql) {
        	Logger.logException(this, sql);
        }
    }
    
    /**
     * Returns the dao of the current pooled connection, registering its statements when missing
     * @return dao
     */
    private synchronized EcrOnlineDao getDao() {
    	// Repeats the lookup until a dao exists for this connection, registering the EcrOnlineDao
    	// statements after each miss.
    	final PooledConnection connection = connectionManager.getConnection();
        EcrOnlineDao dao = null;
        
        while (dao == null) {
        	dao = (EcrOnlineDao) connectionManager.getStatement(EcrOnlineDao.class, connection);
            if (dao == null) 
            	connectionManager.registerStatements(EcrOnlineDao.class.getName(), connection);
        }
        return dao;
    }
    
    /**
     * Reads the sale lines of the given bon
     * @param bon current bon
     * @return sale items
     * @throws IOException
     */
    private Collection readTransactions(final OrderInfo bon) throws IOException {
       // Reads forward from the current tranFile position. The first line with a greater key
       // rewinds to that line's start, so the next receipt reads it again. With bon.key A_0005:
       // A_0004 is skipped, A_0005 is added, and A_0006 rewinds and returns. compareTo works
       // character by character, so A_10 sorts before A_9.
       Vector trans = new Vector();
       // lastPos always holds the start of the line just read, which is the position a rewind
       // needs.
       long lastPos = tranFile.getFilePointer();
       String tranLine = tranFile.readLine();
       
       while (tranLine != null) {
           if (tranLine.matches(null)) {
              // Fields are taken by position: third is the series, fourth the product key, fifth
              // the unit price, seventh the value and eleventh the code. StringTokenizer drops
              // empty fields, which shifts later positions. Fewer than eleven tokens throws
              // NoSuchElementException, which run does not catch.
              StringTokenizer tranTokens = new StringTokenizer(tranLine, ",");
              tranTokens.nextToken();
              tranTokens.nextToken();
              //receiptSeries
              final String receiptSeries = tranTokens.nextToken();
              String productKey = tranTokens.nextToken();
              String sellingUnitPrice = tranTokens.nextToken();
              
              tranTokens.nextToken();
              final String value = tranTokens.nextToken();
              tranTokens.nextToken();
              tranTokens.nextToken();
              tranTokens.nextToken();
              final String code = tranTokens.nextToken();
              
              //item building code 
              final SaleItem3 item = new SaleItem3();
              
              //line without a product key
              if (productKey.equals("9999999999999"))
            	  { 
            	    // For the placeholder key, the unit price is used as parsed, with no division.
            	    item.amount = StringUtils.parseAmount(sellingUnitPrice);
                    if (useName)
                        item.zeroedNumber = "0000000000000";
                    else
                        item.itemCount = 0;
            	  }
              else { 
                  // Other lines divide the parsed value by 1000, so a parsed 12500 gives 12.5.
                  item.amount = StringUtils.parseAmount(value) / 1000;
                  // With useName false, Integer.valueOf throws NumberFormatException for a key
                  // above 2147483647, and that ends the thread.
                  if (useName)
                      item.zeroedNumber = productKey;
                  else
                      item.itemCount = Integer.valueOf(productKey);
              }
              
              item.receiptSeries = receiptSeries;
              item.code = code;
              // Built in the same underscore form as bon.key so that the two compare directly.
              item.sortKey = item.code + "_" + item.receiptSeries;
              int comp = item.sortKey.compareTo(bon.key);
              
              //sales of earlier bons are skipped, a later bon ends the lookup
              if (comp>=0) {
                 if (comp>0) {
                     tranFile.seek(lastPos);
                     return trans;
                 }
                     
                 trans.add(item);
              }
           }

           lastPos = tranFile.getFilePointer();
           tranLine = tranFile.readLine();
       }
       return trans;
    }
    
    /**
     * Read next bon with all its payment lines
     * @return bon or null
     * @throws IOException
     */
    private OrderInfo readNextBon() throws IOException {
       // Returns the next receipt with one PaymentLine2 for each consecutive line that shares its
       // key. A receipt written on two lines with the same key gets two payment entries.
       String bonLine = bonFile.readLine();
       OrderInfo bon = null;
  
       if (bonLine != null) {
          if (bonLine.matches(null)) {
             //construct order overview
              bon = parseBon(bonLine);
              // The rejected line is already consumed; run sees null and sleeps before reading the
              // next line.
              if (bon == null) { return null; }
              Vector payments = new Vector();
             
              //payment recording - always count default type
              PaymentLine2 defPayment = new PaymentLine2();
              // The first line's own total and ecrId become the first payment, so every parsed
              // receipt has at least one.
              defPayment.value = bon.total;
              defPayment.ecrId = bon.ecrId;
              payments.add(defPayment);

              long filePos = bonFile.getFilePointer();
              String nextBonLine = bonFile.readLine();

              while (nextBonLine != null) {
                 if (nextBonLine.matches(null)) {
                     OrderInfo nextBon = parseBon(nextBonLine);
                     
                     // Keys are compared ignoring case here, while run and readTransactions use
                     // exact, case-sensitive matching.
                     if (nextBon != null && nextBon.key.equalsIgnoreCase(bon.key)) {
                         //record multi payment
                         PaymentLine2 nextPayment = new PaymentLine2();
                         nextPayment.value = nextBon.total;
                         nextPayment.ecrId = nextBon.ecrId;
                         payments.add(nextPayment);

                         //next bon continue
                         nextBonLine = bonFile.readLine();
                     }
                     else {
                        bonFile.seek(filePos);
                        break;
                     }
                 }
                 else {
                     nextBonLine = bonFile.readLine();
                 }
              }

              //commit
              bon.items = payments;
              
              return bon;
          }
       }
       
       return bon;
    }
    
    /**
     * @param bonLine bon file line
     * @return parsed bon
     */
    private OrderInfo parseBon(final String bonLine) {
     // Takes comma fields by position: third is the number, fourth the payment code, seventh the
     // value, eighth the decimal count, tenth the hour, eleventh the date and twelfth the series.
     // Empty fields are dropped by StringTokenizer, which shifts later positions.
     OrderInfo bon = new OrderInfo();
     
     try {
        StringTokenizer seq = new StringTokenizer(bonLine,",");
        seq.nextToken();
        seq.nextToken();
        final String bonNumber = seq.nextToken();
        final String bonPayment = seq.nextToken();
        seq.nextToken();
        seq.nextToken();
        final String bonValue = seq.nextToken();
        final int decimals = Integer.parseInt(seq.nextToken());
        // Divides by 10 to the power decimals - 1, so 3 decimals and a parsed 1250 give 12.5; a
        // decimals field of 1 leaves the value unchanged.
        final double realValue = StringUtils.parseAmount(bonValue) / Math.pow(10, decimals - 1);
        
        //add skip
        seq.nextToken();
        //read hour and date
        final String bonHour = seq.nextToken();
        final String bonDate = seq.nextToken();
        final String bonSerial = seq.nextToken();
        
        //assignments
        bon.number = bonNumber;
        bon.series = bonSerial;
        
        // Maps the ECR payment code to a PaymentType id; an unknown code gets ecrId -1.
        PaymentType payment = PaymentTypeService.getInstance().findByEcrMapping(bonPayment);
        if (payment!=null) { bon.ecrId = payment.id; }
        else { bon.ecrId = -1; }
        
        bon.total = realValue;
        
        String dateString = bonDate + "-" + bonHour;
        // Date and hour are joined with '-' before parsing. If a number or token error is caught
        // earlier, no bon is returned.
        bon.timestamp = DateUtils.parseDateWithFormat(dateString, Formatters.ecrOnlineFormat).getTime();
        
        //key generation
     	bon.key = bon.series + "_" + bon.number;

     }
     catch(final NumberFormatException nx) {
        nx.printStackTrace();
        Logger.logDebug(this, nx.getMessage());        
        return null;
     }
     catch(final NoSuchElementException nsx) {
        nsx.printStackTrace();
        Logger.logDebug(this, nsx.getMessage());        
        return null;
     }
   return bon;
    }

    /** 
     * {@inheritDoc}
     */
	@Override
	public final String writePluFile(final Vector priceTags) {
		// Overwrites PLU.DAT in the working directory with one comma-separated line per row.
		// Fields are: code padded with '0' to 13, department to 2, VAT group, price in hundredths
		// to 8, decimal places, and name padded with spaces to 40. Returns the absolute path, or
		// null after an IOException.
		String pluFile = null;
		try {
		    File newFile = new File("PLU.DAT");
		    FileWriter writer = new FileWriter(newFile);
		    for (Enumeration en = priceTags.elements(); en.hasMoreElements();) {
		        // Every element must be a PriceTagRow, or the cast throws ClassCastException.
		        PriceTagRow tagRow = (PriceTagRow) en.nextElement();
		        StringBuilder code = new StringBuilder();
		        if (useName)
		        	code.append(tagRow.code);
		        else
		        	code.append(tagRow.plu);
		        String codeValue = StringUtils.pad(13, code.toString(), Character.valueOf('0'), true);
		        
		        String department = StringUtils.pad(2, String.valueOf(tagRow.department), Character.valueOf('0'), true);
		        // The int cast truncates, so 12.345 gives 1234, and 1.15 gives 114 because 1.15 *
		        // 100 is 114.99999999999999 as a double.
		        String price = StringUtils.pad(8,String.valueOf( (int) (tagRow.price * 100)),Character.valueOf('0'), true);
		        
		        String name = StringUtils.pad(40, tagRow.name, Character.valueOf(' '), false);
		        //remove potential layout corruptions coming 
		        name = name.replace(',', ' ');
		        
		        StringBuilder line = new StringBuilder();
		        //item code
		        line.append(codeValue);
		        //department number
		        line.append(",");
		        line.append(department);
		        //vat group
		        line.append(",");
		        line.append(vatCode);
		        //item price
		        line.append(",");
		        line.append(price);
		        //decimal places
		        line.append(",");
		        line.append(decimalPlaces);
		        //item name
		        line.append(",");
		        line.append(name);
			    
		        String outputLine = line.toString();
		        // With windowsMachine the line ends in \r\n, otherwise in \n only.
		        if (windowsMachine) { outputLine = outputLine + "\r"; }
		        outputLine = outputLine + "\n";
		        
		        writer.write(outputLine);
		    }
		    writer.flush();
		    writer.close();
		    
		    // The returned path is set only after the writer is flushed and closed.
		    pluFile = newFile.getAbsolutePath();
		} 
		catch (IOException e) {
		    Logger.logException(this, e);
		}
		
		return pluFile;
	}
}
