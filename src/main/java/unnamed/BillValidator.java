/*
 * Drives a bill validator over byte streams that a subclass supplies through input and output,
 * along with pollDevice and onConnectionLost. run repeatedly calls pollDevice and, while running
 * is set, sends POLL about once a second. It reads each framed reply, decodes its status and
 * answers with ACK, RESET or a setup command sequence, reporting events to the listener. stackBill
 * and returnBill can be called from other threads and take the same lock as each poll, so their
 * command and reply never interleave with a poll's. The poll loop shares payload, escrowValue,
 * cassetteOpened and idleReported with those events and commands.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

import ro.prinezo.cashkiosk.ValidatorStateBean;

public abstract class BillValidator extends Thread {

    protected InputStream input;

    protected OutputStream output;
    /**
     * Used only by the no-argument readResponse, and applied to each byte separately rather than
     * to the whole frame.
     */
    private long timeoutMillis = 1000;
    /**
     * Read at the start of every inner-loop pass; an AtomicBoolean so that a change made on any
     * thread is seen by the loop.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    protected BillValidatorListener listener;
    /**
     * Maps the denomination identifier found at byte 4 of a reply to its value; it is empty until
     * run fills it, so any lookup made earlier returns null.
     */
    private Hashtable<Integer, Double> denominations = new Hashtable<>();
    /**
     * Set by the first cassette-opened report and cleared by IDLING, so the listener hears about
     * each opening once.
     */
    private boolean cassetteOpened = false;
    /**
     * Must be non-null before any cassette-opened or bill-stacked status arrives, because both use
     * it without a check.
     */
    public ValidatorStateBean state;

    /**
     * Called on every pass of the outer loop, including while running is false; anything it throws
     * is printed and the loop goes on.
     */
    public abstract void pollDevice();


    /**
     * Called when a write or read in the poll loop throws IOException, just before control returns
     * to the outer loop.
     */
    public abstract void onConnectionLost();

    /**
     * Gives null for identifiers not in the table, for example 7, or a byte above 127, which
     * arrives negative.
     */
    private Double denominationValue(int identifier) {
        return denominations.get(identifier);

    }


    protected final void setRunning(boolean value) {
        this.running.set(value);
    }

    private ResponsePacket readResponse() throws IOException {


        return readResponse(timeoutMillis);

    }

    /**
     * Scans for a byte of value 2, stores it at index 0, and takes the byte at index 2 as the
     * total frame length. It stops after storing index length−1, so a length of 6 yields bytes 0
     * to 5. Bytes that arrive before the first 2 are printed and dropped.
     */
    private ResponsePacket readResponse(long timeoutMillis) throws IOException {
        byte[] bytebuffer = new byte[65536];
        boolean frameDelimiterReached = false;
        boolean headerFound = false;
        int position = 0;
        int frameLength = 0;
        while (frameDelimiterReached == false) {
            long starTime = System.currentTimeMillis();
            // Polls every 100 ms until a byte is available or the timeout passes, so one wait can
            // last about timeoutMillis + 100 ms.
            while (input.available() <= 0) {
                if (starTime + timeoutMillis <= System.currentTimeMillis()) {
                    break;

                }
                try {
                    Thread.sleep(100);

                } catch (InterruptedException e) {

                }
            }
            // A timeout at any point, even partway through a frame, throws away the bytes read so
            // far and returns null.
            if (input.available() <= 0) {
                listener.onStatus("TIMEOUT");
                return null;
            }


            int b = input.read();
            if (headerFound) {
                if (position == 2) {
                    frameLength = b;

                } else if (position == frameLength - 1) {

                    frameDelimiterReached = true;

                }
                bytebuffer[position] = (byte) b;
                position++;

            } else {
                if (b == 2) {
                    bytebuffer[position] = (byte) b;
                    headerFound = true;
                    position++;
                } else {
                    System.out.println("ignore : " + ((char) b));
                }
            }

        }
        // Copies only the declared length, leaving out the rest of the 64 KiB scratch buffer.
        byte[] bytes = new byte[frameLength];
        System.arraycopy(bytebuffer, 0, bytes, 0, frameLength);
        return new ResponsePacket(bytes);


    }


    @Override
    public void run() {
        // Denomination identifiers 0 to 6 map to 1, 5, 10, 50, 100, 200 and 500.
        denominations.put(0, 1d);
        denominations.put(1, 5d);
        denominations.put(2, 10d);
        denominations.put(3, 50d);
        denominations.put(4, 100d);
        denominations.put(5, 200d);
        denominations.put(6, 500d);

        while (true) {
            try {
                pollDevice();
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            // While running is false the thread only calls pollDevice again.
            if (running.get() == false) {
                continue;
            }
            try {

                // Counts timeouts over one stretch of the inner loop; successful replies do not
                // restore it. At zero it clears running. Each timeout costs about 1.1 s of waiting
                // plus a 100 ms pause, so 50 of them take roughly a minute.
                int failCount = 50;
                while (running.get()) {
                    // Holds the same monitor as stackBill and returnBill for the whole write, read
                    // and reaction.
                    synchronized (this) {

                    output.write(CommandType.POLL.code);
                    output.flush();

                    ResponsePacket response = readResponse();
                    if (response == null) {
                        failCount--;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        if (failCount <= 0) {
                            this.setRunning(false);
                        }
                        // The continue also skips the one-second pause at the end of the pass, so
                        // a retry comes sooner.
                        continue;
                    }
                    StatusCode sc = response.getStatus();
                    // Replies whose status does not decode are passed on raw, and the next poll
                    // follows without the usual pause.
                    if (sc == null) {
                        listener.onRawFrame(response);
                        continue;
                    }
                    final byte b[] = response.bytes;
                    // Any non-idle status re-arms the one-time IDLING status message.
                    if (sc != StatusCode.IDLING) {
                        idleReported = false;

                    }
                    switch (sc) {
                        case POWER_UP:
                            output.write(CommandType.ACK.code);
                            output.flush();
                            output.write(CommandType.RESET.code);
                            output.flush();
                            break;
                        case POWER_UP_WITH_BILL_IN_VALIDATOR:
                            output.write(CommandType.RESET.code);
                            output.flush();
                            // The reply to RESET is read here and forwarded raw, even when it is
                            // null after a timeout.
                            ResponsePacket reset = readResponse();
                            listener.onRawFrame(reset);
                            break;
                        case POWER_UP_WITH_BILL_IN_STACKER:
                            output.write(CommandType.RESET.code);
                            output.flush();

                            break;

                        case STACKING:
                            listener.onStatus("STACKING");
                            output.write(CommandType.ACK.code);
                            output.flush();

                            break;
                        case RETURNING:
                            listener.onStatus("RETURNING");
                            output.write(CommandType.ACK.code);
                            output.flush();

                            // escrowValue holds the value from the latest ESCROW_POSITION_EVENT,
                            // so the returning bill is reported with that amount.
                            if (escrowValue != null) {
                                listener.onBillReturning(escrowValue);
                            }
                            break;
                        case ALREADY_HAS_BILL_AND_NEW_BILL_INSERT_ERROR:
                            listener.onStatus("PAUSE - DEADLOCK - NEEDS RESET");
                            output.write(CommandType.RESET.code);
                            output.flush();

                            break;


                        case USER_CHEAT_ERROR:
                            listener.onWarning(sc.toString(), sc.toString());
                            break;

                        case VALIDATOR_JAMMED:
                        case CASETTE_JAMMED:
                        case CASETTE_FULL:
                            listener.onFault(sc.toString(), sc.toString());
                            break;

                        case CASETTE_OPENED_OR_REMOVED:
                            if (cassetteOpened == false) {
                                // The listener receives state before state.reset() clears it
                                // below.
                                listener.onCassetteOpened(state);
                                listener.onWarning(sc.toString(), sc.toString());

                            }
                            cassetteOpened = true;
                            // Runs on every report while the cassette is open, not only the first.
                            state.reset();
                            break;
                        case REJECTING_CODE:
                            ErrorCode errorCode = ErrorCode.fromCode(b[4]);
                            listener.onWarning(sc.toString(), errorCode.toString());
                            break;
                        case GENERIC_FAILURE_ERROR:

                            FailureCode code = FailureCode.fromCode(b[4]);
                            listener.onWarning(sc.toString(), code.toString());


                            break;
                        case BILL_STACKED_EVENT:
                            // Byte 4 identifies the bill; for example 3 gives 50.0 through the
                            // denomination table.
                            Double banknoteValue = denominationValue(b[4]);
                            // ACK is sent before the bookkeeping, whether or not the identifier
                            // was known.
                            output.write(CommandType.ACK.code);
                            output.flush();



                            if (banknoteValue != null) {
                                listener.onStatus("//am depus bancnota " + banknoteValue + " RON");
                                state.addBill(banknoteValue);
                            } else {
                                listener.onWarning("UNEXPECTED THIS", "banknoteValue is null!!");
                            }

                            // payload is whatever the last stackBill stored, unless an escrow
                            // event since then cleared it.
                            listener.onBillStacked(banknoteValue, payload);
                            break;
                        case BILL_RETURNED_EVENT:
                            Double returnedValue = denominationValue(b[4]);
                            listener.onStatus("//am returnat bancnota " + returnedValue + " RON");
                            output.write(CommandType.ACK.code);
                            output.flush();
                            break;

                        case INITIALIZING:

                            output.write(CommandType.ACK.code);
                            output.flush();
                            break;
                        case DEVICE_BUSY:
                            // Byte 4 is the wait in tenths of a second, read as unsigned.
                            byte timeout = b[4];
                            try {
                                // For example, a byte of 0xFF gives 255 × 100 = 25.5 s.
                                Thread.sleep((timeout & 0xFF) * 100);
                            } catch (InterruptedException e) {
                            }
                            break;
                        case UNIT_DISABLED:
                            // Sends a fixed setup sequence, reading and forwarding each reply
                            // before it sends the next command, so every reply pairs with its own
                            // command.
                            output.write(CommandType.ACK.code);
                            output.flush();
                            output.write(CommandType.GET_STATUS.code);
                            output.flush();

                            response = readResponse();
                            listener.onRawFrame(response);

                            output.write(CommandType.ACK.code);
                            output.flush();
                            output.write(CommandType.GET_BILL_TABLE.code);
                            output.flush();

                            response = readResponse();
                            listener.onRawFrame(response);

                            output.write(CommandType.ACK.code);
                            output.flush();
                            output.write(CommandType.SET_SECURITY.code);
                            output.flush();

                            response = readResponse();
                            listener.onRawFrame(response);

                            output.write(CommandType.IDENTIFICATION.code);
                            output.flush();

                            response = readResponse();
                            listener.onRawFrame(response);

                            output.write(CommandType.ACK.code);
                            output.flush();
                            output.write(CommandType.ENABLE_BILL_TYPES.code);
                            output.flush();

                            response = readResponse();
                            listener.onRawFrame(response);
                            break;
                        case ESCROW_POSITION_EVENT:

                            Double extractBanknoteValue = denominationValue(b[4]);


                            // Kept so that a later RETURNING status can report the amount.
                            this.escrowValue = extractBanknoteValue;

                            // Drops a payload left by an earlier stackBill, so that it is not
                            // attached to this bill's stacked event.
                            payload = null;
                            listener.onStatus("ESCROW " + extractBanknoteValue + " RON , ALSO clearing old payload : " + this.payload);


                            output.write(CommandType.ACK.code);
                            output.flush();

                            listener.onBillEscrowed(extractBanknoteValue);

                            break;

                        case IDLING:


                            // The status message appears once per idle stretch, while onIdle below
                            // fires on every idle poll.
                            if (idleReported == false) {
                                listener.onStatus("IDLING");
                                idleReported = true;

                            }
                            output.write(CommandType.ACK.code);
                            output.flush();

                            // Re-arms the cassette-opened report for the next time the cassette is
                            // opened.
                            if (cassetteOpened) {
                                cassetteOpened = false;
                            }
                            listener.onIdle();
                            break;

                        // Unlike most statuses, HOLDING sends no ACK.
                        case HOLDING:
                            listener.onStatus("//am o bancnota inauntru");
                            break;
                        case ACCEPTING:
                            listener.onStatus("ACCEPTING");

                            output.write(CommandType.ACK.code);
                            output.flush();
                            listener.onAccepting();
                            break;
                        default:
                            System.out.println("NO STATE");
                            break;

                    }
                    }
                    try {
                        // Paces polling to about once per second plus the time spent on the reply.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }


                }
            } catch (IOException e) {
                // Leaves running as it was, so if it is still true the next outer pass calls
                // pollDevice and then starts a new inner loop with failCount back at 50.
                onConnectionLost();
                e.printStackTrace();
            }


        }


    }


    /**
     * Set by stackBill, passed on with the next bill-stacked event and cleared by each escrow
     * event.
     */
    private Object payload = null;
    private Double escrowValue = null;

    /**
     * Sends STACK from the caller's thread, holding the same lock as the poll loop so each side
     * reads only its own replies.
     */
    public final synchronized boolean stackBill(Object payload) {
        // Stores payload before sending STACK, so a BILL_STACKED_EVENT handled later by the poll
        // loop can pass it to onBillStacked. Returns true unless an IOException occurs, even when
        // the reply timed out and null was forwarded.
        try {
            listener.onStatus("StackBill command from user , with payload : " + payload);
            this.payload = payload;
            output.write(CommandType.STACK.code);
            output.flush();

            ResponsePacket response = readResponse();
            listener.onRawFrame(response);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Holds the poll loop's lock while it sends RETURN and reads one reply; false only on
     * IOException, and a timed-out reply still returns true.
     */
    public final synchronized boolean returnBill() {
        try {
            output.write(CommandType.RETURN.code);
            output.flush();

            ResponsePacket response = readResponse();
            listener.onRawFrame(response);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Makes sure the IDLING status message is sent only once until some other status clears the
     * flag.
     */
    private boolean idleReported = false;

    /**
     * Call this before the thread starts, since readResponse and the poll loop call the listener
     * without a null check.
     */
    public final void setListener(BillValidatorListener listener) {
        this.listener = listener;
    }
}
