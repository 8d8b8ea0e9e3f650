/*
 * Turns raw serial bytes into queued replies: processBytes runs a byte-level state machine that
 * spots single ACK (6) and NACK (21) bytes and frames that start with LF (10), end with CR (13)
 * and carry a two-byte CRC. Each result goes through handleEvent to the listener, which the
 * constructor sets to this reader, so addAck, addNack and addMessage put ArrivedMessage objects
 * into the messages queue. readResponse reads from the port, drives processBytes until the state
 * machine is idle and returns the oldest queued reply. State and buffered bytes persist between
 * reads, so a frame may span several reads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class FrameReader extends AbstractResponseReader implements ResponseQueue
{
    /**
     * 0 waits for a start byte, 1 collects frame bytes up to CR, 2 and 3 take the first and second
     * CRC byte.
     */
    private int state = 0;
    /**
     * FIFO of replies: readResponse takes from index 0 and the add methods append.
     */
    private Vector messages = new Vector();

    public FrameReader(InputStream in, SerialPortAdapter adapter)
    {
        super(in, adapter);
        // Events are delivered to this same object, which is how handleEvent reaches the queue
        // methods below.
        setListener(this);
    }

    @Override
    final protected void processBytes(byte[] bytes, int bytesRead)
    {
        byte b = 0;

        // The i++ at the end of the body also steps past the byte that ended an inner loop, so
        // ACK, NACK and LF are consumed there and never buffered.
        for (int i = 0; i < bytesRead; )
        {
            switch (this.state)
            {
                case 0:
                    // drop anything buffered before a new frame starts
                    bytesBuffered = 0;
                    while (i < bytesRead)
                    {
                        b = bytes[i];
                        // The scan stops at each ACK or NACK; the outer loop steps past it and
                        // re-enters state 0, so several in one read are all reported.
                        if (b == 6)
                        {
                            handleEvent(ReaderEvent.ACK_READ);
                            break;
                        }
                        else if (b == 21)
                        {
                            handleEvent(ReaderEvent.NACK_READ);
                            break;
                        }
                        else if (b == 10)
                        {
                            state = 1;
                            break;
                        }
                        i++;
                    }
                    break;
                case 1:
                    while (i < bytesRead)
                    {
                        b = bytes[i];
                        if (b == 13)
                        {
                            state = 2;
                            buffer[bytesBuffered] = 13;
                            bytesBuffered = bytesBuffered + 1;
                            break;
                        }
                        // Keeps three slots free for the CR and the two CRC bytes: with a 100-byte
                        // buffer, data fills slots 0 to 96 and CR plus CRC take 97 to 99.
                        if (bytesBuffered >= buffer.length - 3)
                        {
                            // frame does not fit into the buffer: drop it and wait for the next one
                            logMessage("frame too long, dropped");
                            // The byte that tripped the check is skipped by the outer i++, and the
                            // rest of the long frame is then scanned in state 0.
                            state = 0;
                            break;
                        }
                        buffer[bytesBuffered] = b;
                        bytesBuffered += 1;
                        i++;
                    }
                    break;
                case 2:
                    // States 2 and 3 take exactly one byte per pass of the outer loop.
                    buffer[bytesBuffered] = bytes[i];
                    bytesBuffered += 1;
                    state = 3;
                    break;
                case 3:
                    buffer[bytesBuffered] = bytes[i];
                    bytesBuffered += 1;
                    state = 0;
                    // the last two bytes carry the CRC of the frame
                    short crc16FromMessage = (short) (buffer[(bytesBuffered - 2)] << 8
                            & 0xFF00 | buffer[(bytesBuffered - 1)] & 0xFF);
                    // The CRC covers every buffered byte before the two CRC bytes, which is the
                    // frame data and the CR but not the leading LF; CRC bytes 0x12 then 0x34
                    // compare as 0x1234.
                    if (Crc16.crc16(this.buffer, bytesBuffered - 2) == crc16FromMessage)
                    {
                        handleEvent(ReaderEvent.MESSAGE_OK);
                        // Any bytes after the CRC in this read are processed by the next pass
                        // of the loop.
                        break;
                    }
                    handleEvent(ReaderEvent.MESSAGE_ERROR);
                    break;
            }
            i++;
        }
    }

    @Override
    final protected void handleEvent(ReaderEvent event)
    {
        // Any exception, such as one from the listener, is logged and swallowed so processBytes
        // keeps going.
        try
        {
            switch (event)
            {
                case ACK_READ:
                    logMessage("Reading ACK");
                    this.listener.addAck();
                    return;
                case NACK_READ:
                    logMessage("Reading NACK");
                    this.listener.addNack();
                    break;
                case MESSAGE_ERROR:
                    // A frame with a bad CRC is only logged; nothing is queued, so readResponse
                    // may return the -1 reply.
                    logMessage("crc error");
                    break;
                case MESSAGE_OK:
                    // Drops the CR and the two CRC bytes: for LF 'A' 'B' CR c1 c2, bytesBuffered
                    // is 5 and the data is the two bytes AB.
                    byte[] dataAsBytes = new byte[bytesBuffered - 3];
                    System.arraycopy(buffer, 0, dataAsBytes, 0, bytesBuffered - 3);
                    RawBytes rawBytes = new RawBytes(dataAsBytes);
                    logMessage("Reading : " + rawBytes);
                    this.listener.addMessage(rawBytes);
            }
        }
        catch (Exception e)
        {
            logException(e);
        }
    }

    /**
     * Waits up to communicationTimeout ms for the first read, then returns the oldest queued reply
     * or ArrivedMessage(-1) if none; replies beyond the first stay queued for later calls and show
     * in countAvailable. Exceptions are logged and rethrown.
     */
    @Override
    public final ArrivedMessage readResponse(int communicationTimeout) throws IOException
    {
        try
        {
            this.handler.enableReceiveTimeout(communicationTimeout);
            int bytesRead = this.input.read(this.tempBuffer);
            // A read of -1 passes through unchanged, since the loop in processBytes does not run
            // for a negative count.
            processBytes(this.tempBuffer, bytesRead);
            // Later reads use a 10 ms timeout until the state machine is back in state 0. A frame
            // that stops partway is dropped once no byte has come for communicationTimeout ms.
            if (bytesRead != -1)
            {
                this.handler.enableReceiveTimeout(10);
                long lastData = System.currentTimeMillis();
                while (this.state != 0)
                {
                    bytesRead = this.input.read(this.tempBuffer);
                    if (bytesRead > 0)
                    {
                        lastData = System.currentTimeMillis();
                        processBytes(this.tempBuffer, bytesRead);
                    }
                    else if (bytesRead == -1 || System.currentTimeMillis() - lastData >= communicationTimeout)
                    {
                        this.state = 0;
                        break;
                    }
                }
            }
        }
        catch (IOException e)
        {
            logException(e);
            throw e;
        }
        catch (Exception e)
        {
            logException(e);
            throw e;
        }
        if (this.messages.size() > 0)
        {
            return (ArrivedMessage) this.messages.remove(0);
        }
        // -1 signals no reply, while addAck and addNack queue 0 and 1.
        return new ArrivedMessage(-1);
    }

    @Override
    public final void stop()
    {
        // Discards queued replies only; the state machine and buffer keep their contents.
        this.messages.clear();
    }

    @Override
    public final int countAvailable()
    {
        return this.messages.size();
    }

    @Override
    public final void addMessage(RawBytes rawBytes)
    {
        ArrivedMessage arrivedMessage;
        // Replies that ReceiptWrapper.parseResponse cannot turn into an ArrivedMessage are logged
        // and dropped.
        if ((arrivedMessage = ReceiptWrapper.parseResponse(rawBytes)) != null)
        {
            logMessage("Adding to list");
            this.messages.add(arrivedMessage);
        }
        else
        {
            logMessage("Wrapper.parse returned null");
        }
    }

    @Override
    public final void addAck()
    {
        this.messages.add(new ArrivedMessage(0));
    }

    @Override
    public final void addNack()
    {
        this.messages.add(new ArrivedMessage(1));
    }
}
