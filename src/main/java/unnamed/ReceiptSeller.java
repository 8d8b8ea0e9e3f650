package unnamed;

import java.util.Date;
import java.util.Vector;

import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.prinezo.utils.noarch.Logger;

/**
 * Contains the sell-loop and also some interface methods implementation
 */

public final class ReceiptSeller extends EcrInterface implements EcrDevice {

    /**
     * State
     */

    // last message read from the device
    private ArrivedMessage cachedLock;


    /**
     * Data
     */
    
    // total issue related
    private boolean clearTotal = true;
    /**
     * Set from another thread by cancelWait() and read and reset only in verifyTotal(), so a
     * cancel drops the bon that is waiting for its total check, not the one being sold.
     */
    private boolean cancelRequested = false;
    // set when the current bon has been archived by logBon()
    private boolean bonArchived = false;

    /**
     * Constructor and one-liners
     */

    public ReceiptSeller(Vector items, int storno, Vector<ItemPrintListener> finishTargets, boolean backup, PortLibrary portLibrary) {
        super(items, storno, finishTargets, backup, portLibrary);
    }

    @Override
    public final void cancelWait() {
        // Takes effect only at the next pass through verifyTotal(), which throws
        // DoNotProcessBonException and clears the flag again.
        cancelRequested = true;
    }

    @Override
    public final void setClearTotal(boolean clearTotal) {
        // Read only at the total check after a bon's products; the check before a sale always
        // passes false.
        this.clearTotal = clearTotal;
    }

    /**
     * Checks if the sell loop is still running and opened.
     * 
     * @throws ForcedTerminationException2 if sell loop is not running, and this is a signal to end the thread.
     * 
     * @return TRUE
     */
    private boolean checkOpen() throws ForcedTerminationException2 {
    	// Every device wait loop calls this, so clearing running ends the sell thread through the
    	// exception instead of a flag checked by callers.
    	if (running)
    		return true;
    	else
    		throw new ForcedTerminationException2();
    }

    /**
     * On CASA internal ID of the currently printing bon.
     *
     */
    private int casaBonNumber = 0, casaZNumber = 0;
    
    /**
     * Archives a bon and notify ouside listeners that this bon has finished.
     * 
     * @param outcome - Final state that will be set for this bon.
     * @param bon - The bon for which these operations will take place.
     * @param couterBon - CASA internal ID of the bon.
     * @param counterShift - CASA internal shift number.
     */
    private void logBon(BonOutcome outcome, Bon bon, int couterBon, int counterShift) {
        // The bon leaves the outgoing queue before its properties are set; every outcome,
        // skips included, passes through here.
        outgoingQueue.remove(bon);
        bonArchived = true;
        // add/set properties
        bon.setCasaExplain(outcome);
        bon.setCasaBon(String.valueOf(couterBon));
        bon.setCasaZ(String.valueOf(counterShift));
        feedbackList.add(bon);
        notifyListeners(outcome, bon, couterBon, counterShift);
    }

    @Override
    public final void initDevice() {
    	// start the sell loop
        Logger.logVerbose(this, "ECR " + ecrId + " : STARTING TO SELL");
        CashRegisterDetector.startArchiver(ecrId);
        // Only ForcedTerminationException2 leaves this loop; a DoNotProcessBonException drops the
        // current bon and the loop takes the next one.
        for (;;) {
        	try {
	            Bon bon = outgoingQueue.takeFirst();
	
	            // While the shared counter is above zero, each dequeued bon is logged as skipped
	            // with -1 for both device counters and is never sent; a counter of 3 skips the
	            // next three bons.
	            if (EcrSession.sequenceCounter > 0) {
	                EcrSession.sequenceCounter--;
	                logBon(BonOutcome.BON_SKIPPED_BECAUSE_CMDLINE_PARAM, bon, -1, -1);
	                System.out.println("Skipping bon!");
	            } else {
		            
		            // Taken before selling, so the saved receipt carries the time printing
		            // started, not the time it finished.
		            Date printDate = new Date();
		
		            // do the actual selling
		            bonArchived = false;
		            sellBon(bon);
		            
		            // log bon
		            if (!bonArchived) {
		                logBon(BonOutcome.BON_IN_QUEUE_WHEN_DRIVER_STARTED, bon, casaBonNumber, casaZNumber);
		            }
		            
		            // The receipt text is copied and the buffer emptied before saving, so each
		            // saved receipt holds only this bon's log.
		            CommandListener l = ecrLogger;
		            String raw = l.buffer.toString();
		            l.buffer.delete(0, l.buffer.length());
		            CashRegisterDetector.saveReceipt(raw, l.zNumber, l.bonNumber, printDate, l.printCount);
	            }
	        } catch (ForcedTerminationException2 ex) { // program exit
	            Logger.logVerbose(this, ">>>>>>>>>>>>>>>>>>>>>>>>> ECR " + ecrId + " : CLOSED <<<<<<<<<<<<<<<<<<<<<<<<<");
	            closeSale();
	            return;
	        } catch (DoNotProcessBonException ex) {
	        	// the bon is dropped, continue with the next one
	        }
        }
    }

    /**
     * Actually executes a single bon, it confirms each product and logs bon state afterwards to the archive.
     * 
     * @see #sellProduct(ReceiptItem)
     * 
     * @param bon - Bon to be sold.
     * @throws ForcedTerminationException2 - If program is closing.
     * @throws DoNotProcessBonException - If user requested this bon to be skipped while waiting for total issue.
     */
    private void sellBon(Bon bon) throws ForcedTerminationException2, DoNotProcessBonException {
        // A null bon is logged and returns without archiving, but initDevice still goes on to log
        // it and save the receipt.
        if (bon == null) {
            ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>  ECR " + ecrId + " : BON == NULL <<<<<<<<<<<<<<<<<<<<");
            return;
        }
        
        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>  ECR " + ecrId + " :BON START <<<<<<<<<<<<<<<<<<<<<<<<<<");
        ecrLogger.log(this, bon.getSource());

        // release pending acks (if any)
        releaseLock();
        
        // check left total, then license
        ecrLogger.log(this, "\n");
        ecrLogger.log(this, "TOTAL CHECK BEFORE SELL");
        // A total left open by an earlier bon is closed only when the device reports it as valid;
        // this call can also throw the user's cancel.
        verifyTotal(false);
        // Without a license table the check passes; with one present, only a valid match lets real
        // products through. Otherwise a no-license line and a total are printed instead of the
        // bon.
        if (!(lookupTable.present ? lookupTable.valid : true)) { // no license
            ecrLogger.log(this, " ECR " + ecrId + " :HAVE NO LICENSE");
            sellProduct(ReceiptWrapper.createNoLicenseItem());
            sellProduct(ReceiptWrapper.createTotalItem());
            return;
        }
        
        // transfer the cancel list while fetching products
        Vector containsProduct = new Vector();
        boolean haveProduct = false;
        try {
	        Vector products = bon.getProducts();
	        // sell each item
	        for (int i = 0; i < products.size(); i++) {
	            ReceiptItem mi = (ReceiptItem) products.get(i);
	            int ret = sellProduct(mi);
	            // Only confirmed items are kept, so a cancel reverses just what the device
	            // actually accepted.
	            if (ret == 0) { // success
	            	haveProduct = true;
	                containsProduct.add(mi);
	            } else { // erori od diferite
	                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>  NOT SUCCESS  <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
	                if (ret == 1) {
	                    ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>> CLOSED BEFORE SELL <<<<<<<<<<<<<<<<<<<<<<<");
	                    throw new ForcedTerminationException2();
	                } else {
	                    if (ret == 2) {
	                        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>> CLOSED BEFORE CONFIRM <<<<<<<<<<<<<<<<<<<<<<");
	                        throw new ForcedTerminationException2();
	                    } else if (ret == 3) {
	                        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>> ANULARE BON <<<<<<<<<<<<<<<<<<<<<<<<<<");
	                        // Cancelling skips the total check after the sale, because cancelBon
	                        // prints its own total.
	                        cancelBon(containsProduct);
	                        // Codes 1 and 2 both end the thread; code 4 skips the item and carries
	                        // on with the next one.
	                        return;
	                    } else if (ret == 4) {
	                        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>> IGNORED PRODUCT <<<<<<<<<<<<<<<<<<<<<<<<<<");
	                    }
	                }
	            }
	        }
	        if (products.size() > 0) { // the bon was completed
	            logBon(BonOutcome.BON_SELLED_NORMALLY, bon, casaBonNumber, casaZNumber);
	        }
        } catch (ForcedTerminationException2 ex) {
        	// the bon may be closed halfway
        	if (haveProduct) {
        		// A second archive entry marks the bon as closed halfway, but only when at least
        		// one item went through.
        		logBon(BonOutcome.BON_CLOSED_COMMAND_F, bon, casaBonNumber, casaZNumber);
        	}
        	throw ex;
        }
        // clear the remaining total if needed
        ecrLogger.log(this, "\n");
        ecrLogger.log(this, "TOTAL CHECK AFTER SELL");
        // With clearTotal set, the total is issued even when the device reports none is open.
        verifyTotal(clearTotal);
        // release pending acks (if any)
        releaseLock();
    }

    /**
     * Outputs the cancel item to the CASA for every item in the given bon.
     * 
     * @param bon - Items to be cancelled.
     * @throws ForcedTerminationException2 - If <code>running</code> is set to FALSE in worker thread.
     */
    private void cancelBon(Vector bon) throws ForcedTerminationException2 {
        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>>> ANULATING BON <<<<<<<<<<<<<<<<<<<<<<<<<");
        // release pending acks (if any)
        releaseLock();
        // Builds the reversing items from the products already sold in this bon.
        Vector analyTodo = ReceiptWrapper.buildProductItems(bon);
        for (int i = 0; i < analyTodo.size(); i++) {
            ReceiptItem mi = (ReceiptItem) analyTodo.get(i);
            int send = sellProduct(mi);
            // A device that stops answering ends the cancelling, but the total below is still
            // attempted.
            if (send == 1 || send == 2) {
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> ANULARE NU A REUSIT <<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> SCOT TOTALUL SI GATA <<<<<<<<<<<<<<<<<<<<<<<<<<<");
                break;
            }
        }
        // release pending acks (if any)
        releaseLock();
        // Sent even after a partial cancel, so the receipt is always closed.
        sellProduct(ReceiptWrapper.createTotalItem());
    }

    /**
     * Send the message to the CASA, waiting for confirmation, retry if needed (<code>MAX_RETRIES</code> times),
     * the it attemps double-tap-confirmation <code>MAX_CONFIRM_RETRIES</code> times (if bad confirmation was received)
     * 
     * @param msg - What message to send to the CASA.
     * 
     * @return 0 - OK
     * @return 1 - If program is exiting
     * @return 2 - If program is exiting (between confirm retries)
     * @return 3 - User choosed to cancel this bon (from the error dialog).
     * @return 4 - User choosed to skip this product (from the error dialog).
     * @throws ForcedTerminationException2 - If <code>running</code> is set to FALSE in worker thread.
     */
    private int sellProduct(ReceiptItem msg) throws ForcedTerminationException2 {
        // Up to 3 lock rounds of 8 sends each, with 3 s between rounds, so about 24 sends and 9 s
        // of pauses before the confirm stage.
        final int MAX_RETRIES = 3;
        final int MAX_PRINT_RETRIES = 8;
        final int MAX_CONFIRM_RETRIES = 10;

        int confirmErrors = 0;
        ecrLogger.log(this, "\n");
        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>  ECR " + ecrId + " : SELLING START <<<<<<<<<<<<<<<<<<<<<<<<");
        ecrLogger.log(this, ">>>>>>>>>>> PRODUCT: " + msg.source + " <<<<<<<<<");
        // here we garantee that the item is sold
        double oldTotal = 0;
        for (;;) {
            String oldKey = null, newKey = null;
            int attempts = MAX_RETRIES;
            while (true) {
                // verificam lockul
                checkOpen();
                // When all rounds are used up, the code falls through to confirming even though
                // nothing printed; the confirm step then decides.
                if (attempts <= 0) {
                    break;
                }
                ArrivedMessage fst = currentLock();
                if (fst == null) {
                    return 1;
                }
                // A flagged message is an error frame. It is dropped and the lock read again
                // without using up an attempt.
                if (fst.confirmed) {
                    ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> THIS IS ERROR MESSAGE(B or F) <<<<<<<<<<<<<<<<<<<<<<<<");
                    ecrLogger.log(this, ">>>>> " + fst);
                    clearLock();
                    continue;
                }
               
                ecrLogger.zNumber = fst.partCount;
                ecrLogger.bonNumber = fst.partIndex;
                casaBonNumber = fst.partIndex;
                casaZNumber = fst.partCount;
                oldTotal = fst.total;
                // verificam lockul
                newKey = lockKey(fst);
                // The first key seen in this pass is the reference; a later, different key means
                // the device has already moved past this item.
                if (oldKey == null) {
                    oldKey = newKey;
                } else {
                    if (!oldKey.equals(newKey)) {
                        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>>>> DUBLARE DETECTATA <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                        // A changed key is taken as proof that an earlier send was accepted, so
                        // the item is not sent again, which would print it twice.
                        return 0; // oricum avem un confirm care a trecut
                    }
                }
                ecrLogger.log(this, fst.toString());
                
                int retry = 0;
                boolean printed = false;
                for (; retry < MAX_PRINT_RETRIES; retry++) {
                    ecrLogger.log(this, ">> retry index = " + retry);
                    
                    // send the confirmed message to the CASA
                    sendFrame(msg.rawMessage);
                    // wait "a while" for the response
                    ArrivedMessage response = readResponse(100);
                    ecrLogger.log(this, response.toString());
                    
                    // analyze the sell result
                    if (response.type == 0) {
                    	// got a proper response
                        printed = true;
                        break;
                    }
                }
                
                // otherwise retry a number of times
                if (printed) {
                    break;
                }
                
                // The cached message is dropped so the next round reads the device again.
                clearLock();
                attempts--;
                try {
                    // give the device some time
                    Thread.sleep(3000);
                } catch (InterruptedException ex) {
                }
            }
            ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> SELLED, CONFIRMING... <<<<<<<<<<<<<<<<<<<<<<<<");
           
            // release pending acks (if there are any)
            releaseLock();
            // acquire, and verify the confirmation
            clearLock();
            ArrivedMessage sndConf = currentLock();
            if (sndConf == null) {
                return 2;
            }
            
            if (sndConf.confirmed) { 
            	// error message received while confirming
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> CONFIRM: THIS IS ERROR MESSAGE(B or F) <<<<<<<<<<<<<<<<<<<<<<<<");
                ecrLogger.log(this, ">>>>> " + sndConf);
                confirmErrors++;
                if (confirmErrors > MAX_CONFIRM_RETRIES) {
                	// too many errors, let the user decide
                    ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> NUMBER OF ERROR ATTEMPTS REACHED THE LIMIT, " +
                    		"SHOWING ERROR DIALOG <<<<<<<<<<<<<<<<<");
                    // When retries run out, the error frame's own key becomes the reference, so
                    // the key check below fails and the user is asked.
                    oldKey = lockKey(sndConf);
                } else {
                	// retry the product
                	continue;
                }
            }
            newKey = lockKey(sndConf);
            boolean corruptTotal = false;
            if (msg.itemType == ItemType2.PRODUCT) {
                double newTotal = sndConf.total;
                ecrLogger.log(this, "AVEM UN PRODUCT : OLD TOTAL : " + oldTotal + " NEW TOTAL : " + newTotal);
                // An unchanged total after a product means nothing registered, unless the
                // product's value is about zero, e.g. price 0 × qty 5.
                if (newTotal == oldTotal) {
                    // A total of -1 means the device reports no total field, so the check cannot
                    // be made.
                    if (oldTotal != -1) { // if there is a registry to compare to
                        double test = msg.Price * msg.Quantity;
                        ecrLogger.log(this, "PRODUCT PRICE " + msg.Price + " qty : " + msg.Quantity + " value : " + test);
                        if (test <= 0.0001) { // compare to close to zero
                            ecrLogger.log(this, "PRODUCT VALUE IS ZERO. OK !!");
                        } else {
                            ecrLogger.log(this, "TOTAL IS WRONG !! ");
                            corruptTotal = true;
                        }
                    } else { // there is no registry to compare to
                        ecrLogger.log(this, "CASA DE MARCAT FOAAARTE VECHE . NU AM CAMP DE TOTAL !! ");
                    }
                }
            }
            // The same key as before the send, or a total that did not change, means the device
            // did not accept the item.
            if (oldKey.equals(newKey) || corruptTotal) {
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> CONFIRM FAILED <<<<<<<<<<<<<<<<<<<<<<<<<");
                clearLock();
                
                // Ask user what to do
                Logger.logVerbose(this, "ECR INTERFACE: PRODUCT PRINT FAILED");
                // The dialog gets a clone of the item. Action 2 skips it, action 1 cancels the
                // bon, and anything else retries the whole send.
                int action = ecrState.handleProductError(msg.cloneItem());
                if (action == 2) {
                    Logger.logVerbose(this, "ECR INTERFACE: user choose IGNORE PRODUCT");
                    return 4;
                } else {
                    if (action == 1) {
                        Logger.logVerbose(this, "ECR INTERFACE: user choose ANULARE BON");
                        return 3;
                    } else {
                        Logger.logVerbose(this, "ECR INTERFACE: user choose RETRY PRODUCT");
                    }
                }
            } else { 
                // confirmation doesn't follow any pattern
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> CONFIRMED <<<<<<<<<<<<<<<<<<<<<<<<<<<");
                break;
            }
            // retry printing, since confirmation is missing
        }
        return 0;
    }
    
    /**
     * Attempts to clear up issued amount from the CASA.
     * 
     * @param forceIssue - If FALSE, total will be issued only if the locks says it is.
     * @throws ForcedTerminationException2
     * @throws DoNotProcessBonException - If a cancel was requested through cancelWait().
     */
    private void verifyTotal(boolean forceIssue) throws ForcedTerminationException2, DoNotProcessBonException {
        ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> VERIFYING TOTAL START <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
        
        while(true) {
            // Blocks until a message arrives or the thread is ended; acquireLock never returns
            // null.
            ArrivedMessage lockTotal = currentLock();
            if (cancelRequested) {
            	cancelRequested = false;
            	throw new DoNotProcessBonException();
            }
            // Error frames are acknowledged and skipped until a normal message arrives.
            if (lockTotal.confirmed) {
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> THIS IS ERROR MESSAGE <<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                releaseLock();
                continue;
            }
            // Always true after the dereference above, so each call evaluates the total once and
            // then returns.
            if (lockTotal != null) { // there is a total
                if (forceIssue) {
                    String msg = ">>>>>>>>> FORCED TOTAL FOR: " + lockTotal.getPayloadText();
                    Logger.logVerbose(this, msg);
                    ecrLogger.log(this, msg);
                } else {
                    String msg = ">>>>>>>>> GETTING TOTAL FROM THIS: " + lockTotal.getPayloadText();
                    Logger.logVerbose(this, msg);
                    ecrLogger.log(this, msg);
                }
                // A forced issue sends a total even when the device shows none open.
                if (forceIssue || lockTotal.isValid()) {
                    ecrLogger.log(this, ">>>>> FOUND LEFT TOTAL, CLEARING IT UP");
                    int pr = sellProduct(ReceiptWrapper.createTotalItem());
                    // The cache is cleared so that the next sale reads the device state after the
                    // total.
                    clearLock();
                    ecrLogger.log(this, ">>>>> CLEAR RESULT = " + pr);
                } else {
                    ecrLogger.log(this, ">>>>> TOTAL IS ZERO, DOING NOTHING");
                }
                ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>> VERIFYING TOTAL END <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                return;
            }
            clearLock();
        }
    }

    /**
     * Returns the cached message, or acquires a new one.
     * 
     * @return Last received message.
     */
    private ArrivedMessage currentLock() throws ForcedTerminationException2 {
        ArrivedMessage lock;
        // The message is reused until clearLock() or releaseLock() drops it, so repeated calls
        // don't poll the device.
        if (cachedLock != null) {
            ecrLogger.log(this, ">>>>>>>>>>>>>>>>>>>>>>>> USING LAST LOCK <<<<<<<<<<<<<<<<<<<<<<");
            lock = cachedLock;
        } else {
            lock = acquireLock();
            cachedLock = lock;
        }
        return lock;
    }

    /**
     * Nulls the buffered message.
     *
     */
    private void clearLock() {
        ecrLogger.log(this, ">>>>>> Clearing current lock");
        cachedLock = null;
    }

    /**
     * Attemps to retrieve the buffered message. If unsuccessful, attempts to reconnect, and the retry operation.
     * When reconnection failed, it throws a {@link ForcedTerminationException2}.
     * 
     * @return The locked message.
     * @throws ForcedTerminationException2 - Program is exiting.
     */
    private ArrivedMessage acquireLock() throws ForcedTerminationException2 {
        while (true) {
            try {
                ecrLogger.log(this, "Acquiring lock");
                ArrivedMessage current = null;
                long startTs = System.currentTimeMillis();
                while (true) {
                	checkOpen();
                	// Each attempt has a 10 s budget; on timeout the connection is reopened and
                	// polling starts over, or the thread ends if reconnecting fails.
                	if (System.currentTimeMillis() - startTs >= 10000) {
                		throw new LockTimeoutException();
                	}
                    // attempt to acquire lock
                    flushBuffer();
                    sendFrame(ControlBytes.EMPTY_B);
                    current = readResponse(150);
                    // a message was received, acknowledge it
                    if (current.hasType()) {
                        // Every message that has a type is acknowledged before it is looked at.
                        sendFrame(ControlBytes.ACK);
                        if (current.isTypeFive()) {
                        	LicenseState table = lookupTable;
                        	String license = current.series;
                        	// A series string rewrites the license state: it is valid only if a
                        	// pattern in the table matches it.
                        	if (license != null) {
	                        	table.valid = false;
	                        	// look for a pattern match
	                        	for (int i=0; i < table.names.size() && ! table.valid; i++) {
	                        		if (GateConfigHandler.checkLicense(license, (String) table.names.get(i))) {
	                        			table.valid = true;
	                        			break;
	                        		}
	                        	}
                        	}
                            // Only a type-five message ends polling; any other message is
                            // acknowledged and the device is polled again.
                            break;
                        } else {
                            // Type 1 messages also get a release frame before polling goes on.
                            if (current.type == 1) {
                                releaseLock();
                            }
                        }
                    }
                }
                if (current != null) {
                    return current;
                }
            } catch (LockTimeoutException ex) {
            	ecrLogger.logError(this, ex);
                if (!reconnect(false)) {
                    throw new ForcedTerminationException2();
                }
            }
        }
    }

    /**
     * Returns a part of the message, which contains the CASA-specific message identifier.
     * 
     * @param mess - Message to be truncated.
     * 
     * @return Part of a message.
     */
    private static String lockKey(ArrivedMessage mess) {
        // Built from part count, part index and index, e.g. 12_345_6; a different key means the
        // device has moved to another state.
        return (mess.partCount + "_" + mess.partIndex + "_" + mess.index);
    }

    /**
     * Unblocks the device, by sending a release frame to the CASA.
     * 
     * @throws ForcedTerminationException2 - If program is exiting.
     */
    private void releaseLock() throws ForcedTerminationException2 {
    	ecrLogger.log(this, "Releasing lock");
        // The cache is cleared before the frame is sent, so the next currentLock() always reads
        // again.
        clearLock();
        sendFrame(ControlBytes.EMPTY_A);
    }

}
