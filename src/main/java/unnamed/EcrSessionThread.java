/*
 * Runs a session with a cash register over a pair of byte streams as a state machine on its own
 * thread. sellReceipt validates and parses receipt text into ReceiptItem commands and queues them
 * as a Bon on bonQueue. The run loop connects, drains stale input, and probes with tryLock until a
 * serial number is known. It then takes each queued Bon into pendingCommands and sends them one at
 * a time through handleCommand, checking the register's running total after each send to confirm
 * it. When the queue empties, the receipt is moved to bonStore and reported. Subclasses supply
 * connect, pollStatus and validateSerial, the streams, bonQueue, bonStore and receiptLog, and
 * listener must be set before run, since every log call goes through it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.Vector;

import ro.ixsanix.ecr.datecs.nativeImpl.Bon;
import ro.ixsanix.ecr.datecs.nativeImpl.MESSAGE_READ_STATE;
import ro.ixsanix.ecr.datecs.nativeImpl.STATE;
import ro.prinezo.utils.noarch.Validators;

/**
 * Subclasses must assign inputStream and outputStream before the pipe is cleaned, and must fill
 * bonQueue, bonStore, receiptLog and listener before run starts.
 */
public abstract class EcrSessionThread extends Thread
{
    /**
     * Chooses between two lock handshakes in tryLock: frames wrapped in filler bytes, or single
     * short frames with no filler.
     */
    private boolean wakeupRequired;
    private int deviceId;
    private int terminalId;
    /**
     * Passed to ControlBytes.framePrefix or frameSuffix on every lock attempt.
     */
    private int lockNumber;
    /**
     * When false, a CRC mismatch in readResponse is only logged and the frame is still accepted as
     * a good response.
     */
    private boolean strictCrc;

    /**
     * Loop condition of run; clearing it stops the thread after the state step in progress
     * finishes.
     */
    protected boolean running;
    protected InputStream inputStream;
    protected OutputStream outputStream;
    
    /**
     * Used by log, so it must be non-null before any method here logs, including cleanPipe,
     * tryLock and sellReceipt.
     */
    EcrConnectionListener listener;
 
    /**
     * Length of the quiet period cleanPipe waits for; its timer restarts each time bytes arrive.
     */
    private long pipeCleanTimeoutMs = 500;
    /**
     * Current step of the run loop; log prefixes every message with it.
     */
    private STATE state = STATE.MUST_CONNECT;

    /**
     * Receipt whose commands are in pendingCommands; set by loadNextBon and cleared in
     * BON_FINISHED.
     */
    private Bon currentBon;
    /**
     * Last tryLock result. handleCommand reuses it while isIdle holds, and setting it to null
     * forces a new tryLock before the next send.
     */
    private PrintJob2 lock;
    
    /**
     * Stays null until a parsed response carries a non-empty series that validateSerial accepts;
     * while null, WAITING_FOR_COMMANDS only probes and never loads receipts.
     */
    private String serialNumber = null;
    /**
     * Latest type-five response; its total is the baseline used to check that a sent command
     * changed the register's running total.
     */
    private ArrivedMessage lastResponse;
    /**
     * Copy of lastResponse taken just before a command is sent, so the recovery path can compare
     * the total before the send with the one after reconnecting.
     */
    private ArrivedMessage previousResponse = null;

    /* these should be filled by child class implementation. */
    protected ReceiptQueue bonQueue;
    protected PersistentOrderList bonStore;
    protected PrinterEventListener receiptLog;
    
    /**
     * errCount must exceed this value, so it must reach 3, before a command is dropped or the
     * operator is asked.
     */
    private int maxRetries = 2;
    
    /**
     * Set when the outcome of a send is unknown, such as after a timeout, a lost connection or an
     * unparsed lock. It makes handleCommand check totals instead of resending blindly.
     */
    private boolean commError = false;
    /**
     * Incremented once for each receipt that sellReceipt queues.
     */
    private int bonCount = 0;
    
    /**
     * Commands of currentBon in order. Index 0 is the one being sent, and it is removed only once
     * confirmed or skipped. An empty list makes handleCommand return BON_FINISHED.
     */
    private Vector<ReceiptItem> pendingCommands = new Vector<ReceiptItem>();
    /**
     * Head of pendingCommands kept across SENDING steps until it is confirmed or skipped, so the
     * next step can choose between retry and recovery.
     */
    private ReceiptItem currentCommand;
    
    /**
     * First type-five response seen during the current receipt. Its partIndex and partCount are
     * reported when the receipt finishes, and it is reset to null in BON_FINISHED.
     */
    private ArrivedMessage bonInfo = null;
        
    /**
     * Called once per lock attempt inside the tryLock retry loop.
     */
    public abstract void pollStatus();

    /**
     * Consulted by parseResponse before a received series is stored as serialNumber.
     */
    public abstract boolean validateSerial();

    /**
     * Returns true when the streams are ready to use; false keeps run in MUST_CONNECT and shows
     * the operator an error message.
     */
    public abstract boolean connect();
    
    /**
     * Sets running to true, so run starts looping as soon as the thread starts.
     */
    protected EcrSessionThread(boolean wakeupRequired, int deviceId, int terminalId, int lockNumber, boolean strictCrc){
        running = true;
        this.wakeupRequired = wakeupRequired;
        this.deviceId = deviceId;
        this.terminalId = terminalId;
        this.lockNumber = lockNumber;
        this.strictCrc = strictCrc;
    }

    /**
     * Reads and discards input until none arrives for pipeCleanTimeoutMs, and logs the discarded
     * bytes in hex. It returns WAITING_FOR_COMMANDS, or MUST_CONNECT on any exception. For
     * example, if bytes arrive at 0 ms and 300 ms and then stop, it returns at about 800 ms, plus
     * up to one 100 ms sleep.
     */
    private STATE cleanPipe()
    {
        StringBuilder pipeRead = new StringBuilder();

        try
        {
            long started = System.currentTimeMillis();
            while (started + pipeCleanTimeoutMs > System.currentTimeMillis())
            {
                int aval = 0;
                if ((aval = inputStream.available()) > 0)
                {
                    // Restarting the timer means a steady stream of input keeps this loop running
                    // for as long as the stream lasts.
                    started = System.currentTimeMillis();
                    byte[] data = new byte[aval];
                    int actualReadBytes = inputStream.read(data);
                    for (int i = 0; i < actualReadBytes; ++i)
                    {
                        // Integer.toHexString sign-extends a negative byte, so (byte) -1 logs as
                        // ffffffff.
                        pipeRead.append(Integer.toHexString(data[i])).append(" ");
                    }
                }
                else
                {
                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
            log("PipeCleaned [" + pipeRead.toString() + " ]");
        }
        catch (Exception e)
        {
            log("Exception at cleanPipe : " + e.getMessage());
            e.printStackTrace();
            return STATE.MUST_CONNECT;
        }

        return STATE.WAITING_FOR_COMMANDS;
    }

    /**
     * Sends the wake-up or lock frames, then repeats the lock frame for up to 10 s until
     * readResponse returns a status that is not pending. The returned PrintJob2 is read by callers
     * through its flags: busy for a nack, pending for a timeout, failed for a bad frame. Otherwise
     * the lock is treated as held, and byte 6, the value readResponse treats as an ack, is sent
     * back.
     */
    private PrintJob2 tryLock(String reason) throws IOException
    {
        PrintJob2 result = null;
        log("TryLock : " + reason);
        
        byte[] emptyMsg = new byte[] { (byte) -1 }; /* filler bytes sent around the lock request */

        /**send the wakeup or lock request, then repeat it until the printer responds*/
        if (wakeupRequired)
        {
            // Wake-up sequence: ten filler bytes, the XOFF triple, then five more filler bytes.
            for (int i=0;i<10;++i){
                write(emptyMsg);
            }
            write(ControlBytes.XOFF_TRIPLE);
            for (int i=0;i<5;++i){
                write(emptyMsg);
            }
        }
        else
        {
            write(ControlBytes.EMPTY_A);
        }

        long started = System.currentTimeMillis();
        // Each pass waits up to 100 ms for a reply to begin; a framed reply can extend one pass by
        // up to 1 s.
        while (started + 10000 > System.currentTimeMillis())
        {
            if (wakeupRequired)
            {
                for (int i=0;i<10;++i){
                    write(emptyMsg);
                }
                write(ControlBytes.framePrefix(lockNumber));
                for (int i=0;i<5;++i){
                    write(emptyMsg);
                }
            }
            else
            {
                write(ControlBytes.frameSuffix(lockNumber));
            }
            
            pollStatus();
            
            // A pending result is overwritten on the next pass, and any other status ends the
            // loop, including busy and failed.
            if ((result = readResponse(100)) != null)
            {
                /**Printer responded*/
                if (!result.pending)
                {
                    break;
                }
            }
        }
        
        /* timeout */
        if (result == null){
            result = new PrintJob2();
            result.pending = true;
        }

        /**print results*/
        if (result.busy){
            log("NACK AT TRY LOCK");
        }
        else if (result.pending){
            log("TIMEOUT AT TRY LOCK");
        }
        else if (result.failed){
            log("GARBAGE AT TRY LOCK");
        }
        else{
            /* locked ok */
            write(new byte[] { 6 });
        }

        /**return result = last read status*/
        return result;
    }

    
    /**
     * Waits up to timeout ms for the first byte. Byte 6 gives sent, 21 gives busy, and 10 (LF)
     * starts a framed message. Any other first byte is consumed and gives pending. For a frame,
     * bytes after LF are collected until CR, then two CRC bytes follow. Example: LF 'A' 'B' CR c1
     * c2 gives fetchedLen 5, a CRC computed over 'A' 'B' CR, and a message CRC of c1<<8|c2.
     */
    private PrintJob2 readResponse(int timeout) throws IOException
    {
        PrintJob2 result = null;
        /**we expect something in printer's reply (nothing, ack, nack or message)*/
        if (waitForBytes(inputStream, timeout) > 0){
            byte firstByte = (byte) inputStream.read();
            
            /**if ack */
            if (firstByte == 6)
            {
                result = new PrintJob2();
                result.sent = true;
            }
            /**if nack */
            else if (firstByte == 21)
            {
                result = new PrintJob2();
                result.busy = true;
            }
            /**if something else*/
            else
            {
                if (firstByte == 10) /* LF = 10 = 0xa */
                {
                    MESSAGE_READ_STATE state = MESSAGE_READ_STATE.START;
                    int gotAval = 0;
                    byte receive;
                    // Holds the frame body after the LF; the LF itself is not stored.
                    byte[] fetchedData = new byte[8 * 1024];
                    int fetchedLen = 0;
                    
                    long started = System.currentTimeMillis();
                    // Each pass waits up to timeout for more bytes, and the whole frame must
                    // complete within 1000 ms of started.
                    do
                    {
                        gotAval = waitForBytes(inputStream, timeout);
                        while (gotAval > 0)
                        {
                            // Once a frame is complete, any remaining bytes counted as available
                            // are left unread in the stream.
                            if (result != null)
                            {
                                break;
                            }
                            
                            receive = (byte) inputStream.read();
                            gotAval--;
                            fetchedData[fetchedLen] = receive;
                            fetchedLen++;
                            
                            switch (state){
                            // The first byte after LF is never tested for CR, so a frame body
                            // holds at least one byte before its end marker.
                            case START:
                                state = MESSAGE_READ_STATE.SEARCHING_FOR_END;
                                break;
                            case SEARCHING_FOR_END:
                                if (receive == 13){
                                    state = MESSAGE_READ_STATE.SEARCHING_FOR_FIRST_CRC_BYTE;
                                }
                                break;
                            case SEARCHING_FOR_FIRST_CRC_BYTE:
                                state = MESSAGE_READ_STATE.SEARCHING_FOR_SECOND_CRC_BYTE;
                                break;
                            case SEARCHING_FOR_SECOND_CRC_BYTE:
                                {
                                    short computedCrc = Crc16.crc16(fetchedData, fetchedLen - 2);
                                    // Big-endian: the high byte is shifted and masked, and the low
                                    // byte is masked with 0xff to stop sign extension.
                                    short messageCrc = (short) ((fetchedData[fetchedLen - 2] << 8) & 0xff00 | fetchedData[fetchedLen - 1] & 0xff );
                                    
                                    result = new PrintJob2();
                                    
                                    if (computedCrc != messageCrc)
                                    {
                                        log(ReaderEvent.MESSAGE_ERROR.toString() + " COMPUTED : " + computedCrc + " in message " + messageCrc);
                                        if (strictCrc)
                                        {
                                            result.failed = true;
                                        }
                                    }
                                    
                                    // The payload keeps the CR and both CRC bytes, and
                                    // parseResponse passes all of it on.
                                    byte[] actualData = new byte[fetchedLen];
                                    System.arraycopy(fetchedData, 0, actualData, 0, fetchedLen);
                                    result.payload = actualData;
                                    break;
                                }
                            }
                        }
                    } while (result == null && (started + 1000) > System.currentTimeMillis()); /*loop if nothing read but timeout in 1s*/
                    
                    /**if no valid message received after 1s*/
                    if (result == null)
                    {
                        result = new PrintJob2();
                        result.failed = true;
                    }
                }
            }
        }
        
        /**if nothing read from printer = timeout*/
        if (result == null)
        {
            result = new PrintJob2();
            result.pending = true;
        }
        
        /**return last read status*/
        return result;
    }

    /**
     * Logs only real transitions, but assigns the state every time.
     */
    private void setState(STATE newState)
    {
        if (newState != state){
            log("NEW STATE -> " + newState);
        }
        state = newState;
    }

    /**
     * Runs one step of the current state per pass until running is cleared. Each case either picks
     * the next state or leaves it unchanged to repeat.
     */
    @Override
    public void run()
    {
        // The thread is named after the runtime subclass, and the stop message printed at the end
        // uses that name.
        setName(this.getClass().getName());
        setState(STATE.MUST_CONNECT);

        /**main loop*/
        while (running)
        {
            switch (state)
            {
            case MUST_CONNECT:
                /* try connect to ecr */
                boolean connected = connect();

                /* report connection status to UI */
                log("SET CONNECTED TO : " + connected);
                listener.setStatusFlag(connected);

                /* if connected, clean pipe */
                if (connected)
                {
                    setState(STATE.MUST_CLEAN_PIPE);
                    log("Connected !");
                }
                else
                {
                    /* if operation failed, tell it to UI */
                    listener.logAndForward("CONFIGURARE ERONATA PORT SAU PORT INDISPONIBIL ! Remediati si apasati OK !");
                    /* go round and try again */
                    setState(STATE.MUST_CONNECT);
                }
                break;
            case MUST_CLEAN_PIPE:
                setState(cleanPipe());
                break;
                
            case WAITING_FOR_COMMANDS:
                /**I have no serial number (printer was never online), tryLock to get some info*/
                if (serialNumber == null){
                    
                    try
                    {
                        /**try to get some info*/
                        lock = tryLock("TRY LOCK TO GET SERIAL NUMBER");
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        setState(STATE.CONNECTION_LOST);
                    }
                    /**if printer answered...*/
                    if (lock != null && lock.isIdle())
                    {
                        /**parsing the response also sets the serial number and bonInfo*/
                        ArrivedMessage lockLockInfo = parseResponse(lock);
                        if (lockLockInfo == null)
                        {
                            setState(state);
                        }
                    }
                    /**rest a while*/
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                /**if I know something about ecr (it responded to tryLocks)*/
                else
                {
                    /* i have serial, load next bon */
                    setState(loadNextBon());
                }
                break;
                
            case SENDING:
                // handleCommand returns SENDING to repeat this step, or one of BON_FINISHED,
                // CONNECTION_LOST, MUST_CLEAN_PIPE or the current state.
                setState(handleCommand());
                break;

                
            case CONNECTION_LOST:
                log(" > CONNECTION LOST . ");
                // currentCommand and pendingCommands survive the reconnect, and commError makes
                // the command in flight go through the total check instead of being resent at
                // once.
                setCommError(true);
                listener.logAndForward("Lipsa hartie sau Z nescos sau casa de marcat deconectata sau neconfigurata. Corectati si apoi apasati OK");
                setState(STATE.MUST_CONNECT);
                break;
                
            // Reached when handleCommand finds pendingCommands empty; the receipt is taken off
            // bonQueue, stored in bonStore and reported through receiptLog.
            case BON_FINISHED:
                if (currentBon != null){
                    Bon finished = currentBon;
                    
                    bonQueue.remove(finished);
                    
                    BonOutcome outcome = BonOutcome.BON_SELLED_NORMALLY;
                    
                    // -1 is reported when no type-five response arrived during the receipt.
                    int zCasa = -1;
                    int bonCasa = -1;
                    if (bonInfo != null){
                        zCasa = bonInfo.partIndex;
                        bonCasa = bonInfo.partCount;
                    }else {
                        log("BON INFOS IS NULL : THIS SHOULDN'T HAPPEN !!!");
                    }
                    
                    finished.setCasaExplain(outcome);
                    finished.setCasaBon(String.valueOf(zCasa));
                    finished.setCasaZ(String.valueOf(bonCasa));
                    
                    bonStore.add(finished);
                    
                    /* report outcome of this bon */
                    int idOrder = finished.getIdOrder();
                    String orderIdentifier = finished.getOrderIdentifier();
                    bonQueue.size();
                    new Vector<ReceiptItem>();
                    receiptLog.reportSale(zCasa, bonCasa, idOrder, orderIdentifier, 0, zCasa);
                    
                    log("Bonul s-a sters din fisierul 'outQue'.  Reason : normal operation. Bon follows " + finished + "\n");
                    // Clearing the per-receipt state lets the next WAITING_FOR_COMMANDS pass load
                    // the next queued receipt.
                    pendingCommands.clear();
                    currentBon = null;
                    bonInfo = null;
                }
                setState(STATE.WAITING_FOR_COMMANDS);
                break;
            }
        }

        System.out.println("Stopping thread : " + getName());
    }


    private void setCommError(boolean newErr)
    {
        log("SET COMM ERROR : " + newErr);
        commError = newErr;
    }

    /**
     * Returns null when the payload is null or the response is marked confirmed; otherwise it
     * returns the parsed message. Callers treat null as no usable status. As side effects, it sets
     * serialNumber once, updates lastResponse for type-five responses, and on the first such
     * response of a receipt sets bonInfo and calls onBonStarted.
     */
    private ArrivedMessage parseResponse(PrintJob2 lock)
    {
        ArrivedMessage response = null;
        byte[] lastData = lock.payload;
        
        if (lastData != null)
        {
            String stupidHex = DiskDataSource.bytesToHex(lastData);
            log("TAKE RESPONSE : \"" + new String(lastData) + "\" bytes : [" + stupidHex + "]");
            response = ReceiptWrapper.parseResponseBytes(lastData, lastData.length);
           // A confirmed response returns before the serial number, lastResponse or bonInfo are
           // touched.
           if ( response.confirmed){
               return null;
           }
            
            if (serialNumber == null)
            {
                log("CURRENT SERIE IS NULL, GO FWD WITH LICENSING");
                String currentSerie = response.series;
                log("NEW SERIE : " + currentSerie);
                // The serial is stored only while it is still null, so later responses never
                // change it.
                if (currentSerie != null && currentSerie.length() > 0 && validateSerial())
                {
                    serialNumber = currentSerie;
                    log("SET SERIE TO " + serialNumber);
                }
            }

            if (response.isTypeFive())
            {
                log("TAKE RESPONSE = OK");
                lastResponse = response;
                // Only the first type-five response of a receipt becomes bonInfo; BON_FINISHED
                // clears it for the next receipt.
                if (bonInfo == null)
                {
                    log("SET BON INFOS : [" + response + "]");
                    bonInfo = response;
                    listener.onBonStarted(bonInfo.partCount, bonInfo.partIndex);
                }
            }
            else
            {
                log("TAKE RESPONSE NOT \"A\" : " + lock);
            }
        }
        /* SANITY CHECK */
         else{
             log("RECEIVED LOCK WITH NULL data[] . This shouldn't happen");
             new Exception().printStackTrace();
         }

        return response;
    }

    /**
     * Works in two phases. If a command is left from the previous step, it either checks by totals
     * whether that command ran (when commError is set) or applies the retry limit. Then it sends
     * the head of pendingCommands, resending up to 8 times on nack. After an ack it takes a new
     * lock and confirms the command by checking that the total changed.
     */
    private STATE handleCommand()
    {
        if (currentCommand != null)
        {
            log("CURRENT COMMAND NOT NULL . INITIATING CHECK PROCEDURE");
            if (currentCommand.sentToEcr)
            {
                if (!currentCommand.confirmedByEcr)
                {
                    /* we had comm error on this product, lets check on it ! */
                    log("COMM ERROR : " + commError);
                    if (commError)
                    {
                        /* if there was an underlying comm error, the product might have passed without the host knowing it. */
                        /* lets check if last product did pass or not */

                        boolean commandProperlyExecuted;
                        // These item types do not change the total, so they count as executed
                        // without a check.
                        switch (currentCommand.itemType)
                        {
                        case COMMENTS:
                        case COPIE:
                        case SERTAR:
                            commandProperlyExecuted = true;
                            break;
                        default:
                            try
                            {
                                lock = tryLock("TRY LOCK TO CHECK IF LAST COMMAND WAS ACTUALLY EXECUTED");
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                return STATE.CONNECTION_LOST;
                            }
                            /* make sure the lock response parses and the lock is valid (and not timeout or nack or garbage) */
                            if (parseResponse(lock) != null && lock.isIdle())
                            {
                                // Compares the total saved before the send with the total in
                                // lastResponse after the new lock.
                                double oldTotal = 0;
                                if (previousResponse != null)
                                {
                                    oldTotal = previousResponse.total;
                                }
                                double newTotal = lastResponse.total;
                                boolean checkTotal = true;

                                // A product whose rounded price times rounded quantity is 0.00
                                // cannot move the total; for example, price 0.004 rounds to 0.00.
                                if (currentCommand.itemType == ItemType2.PRODUCT && MathUtils.round(MathUtils.round(currentCommand.Price, 2) * MathUtils.round(currentCommand.Quantity, 2), 2) == 0.0)
                                {
                                    checkTotal = false;
                                }

                                // A TOTAL that already failed once, with a zero total before it,
                                // is not checked.
                                if (currentCommand.itemType == ItemType2.TOTAL && oldTotal == 0.0 && currentCommand.errCount > 0)
                                {
                                    checkTotal = false;
                                }

                                if (currentCommand.itemType == ItemType2.ZGOLIRE || currentCommand.itemType == ItemType2.X || currentCommand.itemType == ItemType2.BLOCARE_TASTATURA || currentCommand.itemType == ItemType2.DEBLOCARE_TASTATURA)
                                {
                                    checkTotal = false;
                                }

                                log("RECOVERY CHECK : CHECKING TOTALS : OLD TOTAL : " + oldTotal + " NEW TOTAL : " + newTotal + " MUST CHECK : " + checkTotal);

                                // If the total is unchanged, the command stays at the head and
                                // falls through to the send block below, which sends it again.
                                if (checkTotal && oldTotal == newTotal)
                                {
                                    log("RECOVERY CHECK : TOTAL IS NOT MODIFIED !! WILL RETRY PRODUCT !!");
                                    commandProperlyExecuted = false;
                                }
                                else
                                {
                                    log("RECOVERY CHECK : COMMAND WAS ACTUALLY EXECUTED BEFORE COMM LOST . GOOD. JUST REMOVING FROM QUEUE !!");
                                    commandProperlyExecuted = true;
                                }
                            }
                            else
                            {
                                return STATE.SENDING;
                            }
                        }

                        if (commandProperlyExecuted)
                        {
                            currentCommand.confirmedByEcr = true;
                            pendingCommands.remove(0);
                            currentCommand = null;
                        }
                    }
                    else
                    {

                        // With no comm error, a command that has gone over the retry limit is
                        // dropped if it is a TOTAL; for any other type, the operator is asked
                        // whether to keep trying.
                        if (currentCommand.errCount > maxRetries)
                        {
                            if (currentCommand.itemType == ItemType2.TOTAL)
                            {
                                log("RECOVERY CHECK : (SUB?)TOTAL ERR COUNT IS " + currentCommand.errCount + " . Remove from queue ");
                                pendingCommands.remove(0);
                            }
                            else
                            {
                                // A true answer resets errCount and keeps the command; a false
                                // answer removes it from the queue.
                                boolean stopTry = listener.forwardAndCheck("PRODUSUL " + currentCommand + " ARE DEJA " + maxRetries + " INCERCARI DE TIPARIRE . VREI SA MAI INCERC (daca apesi NU voi sari peste acest produs) ");
                                if (!stopTry)
                                {
                                    pendingCommands.remove(0);
                                }
                                else
                                {
                                    currentCommand.errCount = 0; /* reset count... */
                                    listener.logAndForward("REMEDIAZA CAUZA SI APASA OK . DACA PROBLEMA PERSISTA SARI PESTE PRODUS ");
                                }
                            }
                            currentCommand = null;
                            return STATE.SENDING;
                        }
                    }
                }
                else
                {
                    // This branch only logs, then falls through to the send block.
                    log("un produs sent si confirmed nu are ce cauta in coada. " + currentCommand);
                }
            }
            else
            {
                /* NOT SENT YET ! */
                if (currentCommand.errCount > maxRetries)
                {
                    boolean stopTry = listener.forwardAndCheck("PRODUSUL " + currentCommand.source + " NU ESTE ACCEPTAT DE CASA DE MARCAT ! VREI SA MAI INCERC (daca apesi NU voi sari peste acest produs) ");
                    if (!stopTry)
                    {
                        pendingCommands.remove(0);
                    }
                    else
                    {
                        currentCommand.errCount = 0; /* reset count... */
                        listener.logAndForward("REMEDIAZA CAUZA SI APASA OK . DACA PROBLEMA PERSISTA SARI PESTE PRODUS ");
                    }
                    currentCommand = null;
                    return STATE.SENDING;
                }
            }
        }

        // A fresh send starts with no known comm error.
        setCommError(false);

        if (pendingCommands.size() > 0)
        {
            log("SENDING FROM QUEUE");
            // The stored lock is reused only while it is idle; otherwise a new one is requested,
            // and a null parse returns the current state so the step is repeated.
            if (lock == null || lock != null && !lock.isIdle())
            {
                try
                {
                    lock = tryLock("TRY LOCK BECAUSE LAST LOCK IS NULL OR INCORRECT");
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return STATE.CONNECTION_LOST; // exception == abandon.
                }
                if (parseResponse(lock) == null)
                {
                    return state;
                }
            }
            if (lock.isIdle())
            {
                // The head is read but not removed; it is removed only after its effect is
                // confirmed.
                currentCommand = pendingCommands.get(0);

                boolean pendingStatus = false;

                int tries = 0;
                try
                {
                    // Up to 8 sends. Busy resends on the same lock; sent leads to the total check;
                    // pending marks the command sent with an unknown outcome; failed returns
                    // MUST_CLEAN_PIPE.
                    for (tries = 0; tries < 8; ++tries)
                    {
                        log("COMMAND TO ECR : " + currentCommand.source);
                        write(currentCommand.rawMessage);
                        PrintJob2 lastReadResponse = readResponse(150); /* read for 150 ms after send */
                        
                        if (lastReadResponse.sent)
                        {
                            log("RECEIVED ACK");
                            currentCommand.sentToEcr = true;
                            // The total from before the send is taken from lastResponse before the
                            // new lock replaces it, and previousResponse keeps it for the recovery
                            // path.
                            double oldTotal = lastResponse.total;
                            
                            previousResponse = lastResponse;
                            
                            /** PRODUCT SENT, OPEN NEW LOCK AND GET INFO FOR PRODUCT LOADED */
                            lock = tryLock("TRY LOCK TO CHECK PRODUCT PRINTED OK !!");
                            // If the lock after an ack is not idle, the result is CONNECTION_LOST,
                            // which sets commError so the command is checked by totals after
                            // reconnecting.
                            if (lock.isIdle())
                            {
                                ArrivedMessage lockLockInfo = parseResponse(lock);
                                if (lockLockInfo != null)
                                {
                                    double newTotal = lockLockInfo.total;
                                    boolean commandProperlyExecuted;
                                    switch (currentCommand.itemType)
                                    {
                                    case COPIE:
                                    case COMMENTS:
                                    case SERTAR:
                                        commandProperlyExecuted = true;
                                        break;
                                    default:
                                        boolean checkTotal = true;

                                        if (currentCommand.itemType == ItemType2.PRODUCT && MathUtils.round(MathUtils.round(currentCommand.Price, 2) * MathUtils.round(currentCommand.Quantity, 2), 2) == 0.0)
                                        {
                                            checkTotal = false;
                                        }
                                        if (currentCommand.itemType == ItemType2.TOTAL && oldTotal == 0.0)
                                        {
                                            if (currentCommand.errCount > 0)
                                            {
                                                checkTotal = false;
                                            }
                                        }

                                        if (currentCommand.itemType == ItemType2.ZGOLIRE || currentCommand.itemType == ItemType2.X || currentCommand.itemType == ItemType2.BLOCARE_TASTATURA || currentCommand.itemType == ItemType2.DEBLOCARE_TASTATURA)
                                        {
                                            checkTotal = false;
                                        }

                                        log("CHECKING TOTALS : OLD TOTAL : " + oldTotal + " NEW TOTAL : " + newTotal + " MUST CHECK : " + checkTotal);

                                        // If the total is unchanged, errCount goes up and the
                                        // command stays at the head; the next step resends it or
                                        // applies the retry limit.
                                        if (checkTotal && oldTotal == newTotal)
                                        {
                                            log("TOTAL IS NOT MODIFIED !! WILL RETRY PRODUCT AND INCREASE ERR COUNT !!");
                                            currentCommand.incrementErrCount();
                                            commandProperlyExecuted = false;
                                        }
                                        else
                                        {
                                            commandProperlyExecuted = true;
                                        }
                                    }

                                    if (commandProperlyExecuted)
                                    {
                                        currentCommand.confirmedByEcr = true;
                                        pendingCommands.remove(0);
                                        currentCommand = null;
                                    }
                                    return STATE.SENDING;
                                }
                                else
                                {
                                    // A confirmed or null parse leaves the command sent but
                                    // unconfirmed. commError is set so the next step checks the
                                    // totals before resending it.
                                    setCommError(true);
                                    return STATE.SENDING;
                                }
                            }
                            else
                            {
                                return STATE.CONNECTION_LOST;
                            }
                        }
                        else if (lastReadResponse.busy)
                        {
                            log("RECEIVED NACK. RETRY WITH CURRENT LOCK! RETRY INDEX : " + tries);
                            continue;
                        }
                        else if (lastReadResponse.pending)
                        {
                            // The register may or may not have taken the command, so it is marked
                            // as sent; the next step then checks it by totals instead of resending
                            // it.
                            log("TIMEOUT. INVALIDATING LOCK, start over !");
                            pendingStatus = true;
                            currentCommand.sentToEcr = true;
                            previousResponse = lastResponse;
                            break;
                        }
                        else if (lastReadResponse.failed)
                        {
                            log("RECEIVED GARBAGE.");
                            return STATE.MUST_CLEAN_PIPE;
                        }
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    return STATE.CONNECTION_LOST;
                }

                // Reached after 8 nacks in a row; for example, an errCount of 2 becomes 3, which
                // exceeds maxRetries and prompts the operator on the next step.
                if (!pendingStatus)
                {
                    log("received NACK 8 times in a row for command " + currentCommand + " !! WILL TRY AGAIN WITH NEW LOCK AND INCREASE ERR COUNT !!");
                    currentCommand.incrementErrCount();
                }
                else
                {
                    setCommError(true);
                }
                // Clearing the lock forces a new tryLock before the next send.
                lock = null;
                return STATE.SENDING;
            }
            else
            {
                return STATE.CONNECTION_LOST;
            }
        }
        else
        {
            // Nothing is left to send, so the receipt is finished.
            return STATE.BON_FINISHED;
        }
    }

    /**
     * Prefixes each message with the current state and sends it through listener, which must be
     * non-null.
     */
    private void log(String string)
    {
        listener.logMessage(state + ": " + string);
    }

    /**
     * Acts only when no commands are pending. It peeks at the next Bon, takes a lock and, if the
     * response parses, loads that Bon's commands and returns SENDING. If no receipt is current and
     * lastResponse is valid, it sends a TOTAL item to close the receipt left open on the register
     * and returns without loading anything.
     */
    private STATE loadNextBon()
    {
        if (pendingCommands.size() <= 0)
        {
            if (bonQueue.size() > 0)
            {
                // peek leaves the receipt in bonQueue until BON_FINISHED removes it.
                Bon nextBon = (Bon) bonQueue.peek();
                if (nextBon != null)
                {
                    try
                    {
                        lock = tryLock("TRY LOCK - START PRINTING NEW RECEIPT");
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        return STATE.CONNECTION_LOST; /* exception = abandon */
                    }
                    ArrivedMessage lockLockInfo = parseResponse(lock);
                    if (lockLockInfo == null)
                    {
                        return state;
                    }
                    else
                    {
                        /* if last bon is not closed ? */
                        if (currentBon != null)
                        {
                            log("AM BON ANTERIOR NEFINALIZAT . AS PUTEA SA-L ANULEZ PRODUS CU PRODUS !");
                        }
                        else if (lastResponse != null && lastResponse.isValid())
                        {
                            log("WARNING : PREVIOUS BON IS NOT CLOSED. FORCE CLOSE WITH TOTAL");
                            /** close the bon that was left open */
                            try
                            {
                                write(ReceiptWrapper.createTotalItem().rawMessage);
                                listener.logAndForward("AM INCHIS FORTAT BONUL ANTERIOR ( FACETI PROCES VERBAL !! )");
                                // The new receipt is loaded on a later pass, after a fresh lock.
                                return STATE.WAITING_FOR_COMMANDS; /* transition to this state, which will load the new bon at next cycle */
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                                return STATE.CONNECTION_LOST;
                            }
                        }

                        /* add products from this bon */
                        pendingCommands.addAll(nextBon.getProducts());
                        currentBon = nextBon;
                        return STATE.SENDING;
                    }
                }
            }
        
            // we have nothing more to print ...
            try
            {
                // A short pause when there is nothing to print keeps the loop from spinning.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
            }

            return STATE.WAITING_FOR_COMMANDS;
        }
        else
        {
            return STATE.SENDING;
        }
    }

    /**
     * Logs each frame in hex, then writes and flushes it at once, so every frame goes out before
     * the reply is read.
     */
    private void write(byte[] data) throws IOException
    {
        String reason = DiskDataSource.bytesToHex(data);
        log("WRITING: [" + reason + "]");
        outputStream.write(data);
        outputStream.flush();
    }

    /**
     * Polls available every 10 ms until it is positive or the timeout passes. It returns the last
     * count read: 0 if nothing arrived, or -1 if timeout was 0 or less and the loop never ran.
     * Callers test for a value greater than 0.
     */
    private static int waitForBytes(InputStream stream, long timeout) throws IOException
    {
        int gotAval = -1;
        long started = System.currentTimeMillis();
        while (started + timeout > System.currentTimeMillis())
        {
            if ((gotAval = stream.available()) > 0)
            {
                break;
            }
            else
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException e1)
                {
                }
            }
        }
        return gotAval;
    }
    
    /**
     * Splits the text into lines and validates them; on failure it shows the errors in a dialog
     * and returns 0.0. Otherwise it parses each normalized line into a ReceiptItem, queues the
     * items as one Bon if there are any, and returns an estimated sum. For example, products 10×2
     * and 5×1 give 25; a 10% ADAOS then gives 27.5, and a later 10% DISCOUNT gives 24.75.
     */
    public final double sellReceipt(String rawReceipt, int productSource, String sender){
        log("Requesting sell:\n" + rawReceipt);
        
        boolean totalFound = false;
        Vector<String> lines = CashRegisterDetector.splitLines(rawReceipt);
        StringBuilder errs = new StringBuilder();
        
        boolean validReceipt = LineValidator.validateLines(lines, errs);
        
        if (validReceipt){
            LinkedList<ReceiptItem> normalizedLines = new LinkedList<ReceiptItem>();
            double sum = 0.0;
            
            for (String line: lines){
                String normalized = LineValidator.normalizeLine(line);
                
                boolean validCommand = true;
                
                /* add command */
                ReceiptItem item = ReceiptWrapper.parseItem(normalized, deviceId, this.terminalId, null);
                // Lines that do not parse into an item are skipped.
                if (item!= null){
                    
                    if (item.itemType.equals(ItemType2.PRODUCT)){
                        sum += item.Price * item.Quantity;
                    }
                    else if ( item.itemType.equals(ItemType2.TOTAL)){
                        /* extra text line, inserted only before the first total */
                        if (!totalFound){
                            ErrorReporter.getInstance();
                            if (Validators.correctString(null)){
                                normalizedLines.add(ReceiptWrapper.parseItem("P,1,______,_,__;" + (String) null + ";;;;;", 0, 0, null));
                                ErrorReporter.getInstance();
                            }
                        }
                        // Marks that the first TOTAL has been seen, so the extra line above is
                        // added only before it.
                        totalFound = true;
                    }
                    else if ( item.itemType.equals(ItemType2.ADAOS)){
                        // Percentages apply to the sum so far, so their order in the receipt
                        // changes the result.
                        sum += item.percent / 100.0  * sum;
                    }
                    else if ( item.itemType.equals(ItemType2.DISCOUNT)){
                        sum -= item.percent / 100.0 * sum;
                    }
                    else if ( !item.itemType.equals(ItemType2.SERTAR) && item.itemType.equals(ItemType2.COMMENTS)){
                        // COMMENTS items are kept only when printCodFiscalEnabled is on.
                        validCommand = FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.printCodFiscalEnabled);
                    }
                    
                    if (validCommand){
                        normalizedLines.add(item);
                    }
                }
            }
            // If no items were kept, nothing is queued, but the sum is still returned.
            if (normalizedLines.size() > 0){
                Bon bon = new Bon(normalizedLines, productSource, sender);
                bon.setSource(rawReceipt);
                
                // The run loop picks this Bon up in loadNextBon once no commands are pending.
                bonQueue.enqueue(bon);
                ++bonCount;
            }
            return sum;
        }else{
            String message = errs.toString();
            Dialogs.showNimbusMessage(MainWindow.mainFrame, message, Messages.eroare);
            return 0.0;
        }
    }
}
