package unnamed;

import java.io.InputStream;

import lombok.SneakyThrows;
import purejavacomm.SerialPort;
import purejavacomm.UnsupportedCommOperationException;

import ro.prinezo.utils.noarch.Logger;

/**
 * ECR serial communication protocol implementation
 */
public final class SerialProtocolImpl extends FrameReaderBase {
    /**
     * Parser state, kept across processBytes calls so a frame split over several reads resumes: 0
     * waits for LF, ACK or NACK, 1 collects the body up to CR, 2 takes the CRC high byte, 3 takes
     * the low byte and checks the frame.
     */
    private int parseState = 0;
    
    public SerialProtocolImpl(InputStream in, SerialPort p) { super(in, p); }

    @Override
    protected final void processBytes(byte[] bytes, int len) {
        byte[] data = null;
        //note: used in event processing
        data = new byte[len];
        // Copy of this read only, handed to listeners for logging so they never see later reads
        // into the shared bytes buffer.
        System.arraycopy(bytes, 0, data, 0, len);
        
        // The inner loops advance index themselves; the outer increment then moves past the byte
        // that ended them (LF, CR, ACK or NACK).
        for (int index = 0; index<len; index++) {
            switch(parseState) {
            
            case 0: //START FORMAT FRAME                  
                // bufferPos is reset only in the idle state, so a frame spread over several reads
                // keeps its bytes.
                bufferPos = 0;
                for (; index<len; index++) {
                    byte received = bytes[index];
                    /**
                     * ACK (6) / NACK (21) dispatch an event, LF (10) starts a frame, any other byte is skipped.
                     */
                    if (received == 6) { dispatchEvent(PacketStatus.ACK_READ,data); break; }
                    else if (received == 21) { dispatchEvent(PacketStatus.NACK_READ,data); break; }
                    else if (received == 10) { parseState = 1; break; }
                    else {
                        //skip noise
                        continue;
                    }
                }
                break;
                
            case 1: //RX MESSAGE BODY UNTIL CR
                for (; index<len; index++) {
                    byte received = bytes[index];
                    // CR is stored with the body because the CRC covers it.
                    if (received == 13) { parseState = 2; frameBuffer[bufferPos++] = 13; break; }
                    else { frameBuffer[bufferPos++] = received; }
                }
                break;
            
            case 2: //RX CRC HI
                frameBuffer[bufferPos++] = bytes[index];
                parseState = 3;
                break;
                
            case 3: //RX CRC LO AND DATA PROCESS
                frameBuffer[bufferPos++] = bytes[index];
                parseState = 0;
                
                // Received CRC is big-endian, high byte first: bytes 0x12, 0x34 give 0x1234.
                short receivedLrc = (short)(((frameBuffer[bufferPos - 2] << 8) & 0xff00) | (frameBuffer[bufferPos - 1] & 0xff));
                int int_trc_crc = 0;
                @SuppressWarnings("hiding")
                final Crc16TableAlt crcTable = frameParser;
               
                // CRC covers the body plus CR (indices 0 to bufferPos - 3) but not the LF; only
                // its low 16 bits are compared.
                for (int i = 0; i <= bufferPos - 3; i++) {
                    int_trc_crc = ((int_trc_crc << 8) ^ crcTable.crcTable[((int_trc_crc >> 8) ^ frameBuffer[i]) & 0x00ff]);
                }
               
               //crc check - mismatched crc error event spawn
               short trc_crc = (short) int_trc_crc;
               // On mismatch, the rest of this read is dropped; parseState is already back at 0.
               if (trc_crc != receivedLrc) { dispatchEvent(PacketStatus.MESSAGE_ERROR, data); return; }
                  
               //any trailing bytes are redundant
               index = len - 1;
                
               //OK : broadcast message through listener interface 
               dispatchEvent(PacketStatus.MESSAGE_OK, data);
                break;
            }
        }    
    }
    
    /**
     * Dispatch parsed status 
     * @param status parsed packet status
     * @param source raw bytes of the read
     */
    private void dispatchEvent(final PacketStatus status, final byte[] source) {
       // Any exception from logging or the listener is printed and swallowed, so parser state is
       // never affected by a listener.
       try {
        switch (status) {
            case ACK_READ:
                Logger.logDebug(this, "reading ACK from ECR");
                Logger.logDebugVerbose(this, "FIRE EVENT : Raw Data : " +  new String(source));
                listener.onAck();
                break;
            case NACK_READ:
                Logger.logWarning(this, "reading NACK from ECR");
                Logger.logDebugVerbose(this, "FIRE EVENT : Raw Data : " +  new String(source));
                listener.onNack();
                break; 
            case MESSAGE_ERROR:
                Logger.logWarning(this, "crc error");
                break;
            case MESSAGE_OK:
                // Message excludes CR and both CRC bytes: bufferPos 8 gives a 5-byte message.
                byte[] msgData = new byte[bufferPos-3];
                
                System.arraycopy(frameBuffer, 0, msgData, 0, bufferPos-3);
                final ByteMessage message = new ByteMessage(msgData);
                
                Logger.logDebugVerbose(this, "reading message from ECR: " + message);
                Logger.logDebugVerbose(this, "FIRE EVENT : Raw Data : " +  new String(source));
             
                listener.onMessage(message);
                break;
        }
        
       }
       catch(final Throwable t) {
           t.printStackTrace();
       }
    } 

    /**
     * Reads and processes trailing data until the parser is back in its idle state
     */
    @Override
    @SneakyThrows
    public final void close() {
        try {
            port.enableReceiveTimeout(50);
            int len = stream.read(readBuffer);
            if (len != -1) processBytes(readBuffer, len);//any trailing data
             
            if (len != -1) {
                // Shorter timeout while draining; the loop ends once a partly received frame
                // is finished and the parser is idle again, or when no data has come for 50 ms.
                port.enableReceiveTimeout(10);//waiting for trailing data
                long lastData = System.currentTimeMillis();
                while (parseState != 0) {
                    len = stream.read(readBuffer);
                    if (len > 0) { lastData = System.currentTimeMillis(); processBytes(readBuffer, len); }
                    else if (len == -1 || System.currentTimeMillis() - lastData >= 50) break;
                }
            }
        } catch (UnsupportedCommOperationException e) {
            e.printStackTrace();
        }
    }
}
