/*
 * Polls the module's input stream forever, parses a byte protocol and prints what it receives.
 * Outside a checksum, some control bytes act at once: 255 is skipped, 6 logs an ACK, 19 consumes
 * two trailing bytes, and 17 consumes three bytes and sends a fixed reply. Byte 10 starts a new
 * message text and 13 ends it. The next two bytes after 13 are read as the crc, and all other
 * bytes accumulate into the text. When no byte is available the thread sleeps 50 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

import ro.ixsanix.restaurant.modules.datecsfpemulator.Module;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

public final class SerialReaderThread extends Thread {
  public SerialReaderThread(Module module) {
    this.module = module;
  }

  @Override
  public final void run() {
    // Counts the crc bytes still expected after a 13. While it is positive, every byte goes into
    // crc whatever its value, so the control cases below are bypassed.
    int ackLength = 0;
    String ack = "";
    String crc = "";
    try {
      do {
        boolean success = false;
        if(Module.getInputStream(module).available() > 0) {
          success = true;
          int b;
          // A byte of 255 is skipped unless it is a crc byte.
          if((b = Module.getInputStream(module).read()) == 255 && ackLength == 0) {
            continue;
          }
          if(b == 6 && ackLength == 0) {
            System.out.println((new StringBuilder()).append("Received ACK : ").append(Formatters.FULL_TIMESTAMP.format(new Date())).toString());
            continue;
          }
          if(b == 19 && ackLength == 0) {
            // Discards up to two following bytes. read may return fewer if they have not arrived
            // yet.
            byte drainBuf[] = new byte[2];
            Module.getInputStream(module).read(drainBuf);
            System.out.println((new StringBuilder()).append("Received Release : ").append(Formatters.FULL_TIMESTAMP.format(new Date())).toString());
            continue;
          }
          if(b == 17 && ackLength == 0) {
            byte takeMsg[] = new byte[3];
            Module.getInputStream(module).read(takeMsg);
            System.out.println((new StringBuilder()).append("Take : ").append(Formatters.FULL_TIMESTAMP.format(new Date())).toString());
            // The reply frame is 10, then the text, then 13, then two fixed trailing bytes. The
            // text has 20 bytes, so the array holds 24: index 0 is 10, indexes 1 to 20 are the
            // text, index 21 is 13 and indexes 22 and 23 are the trailer.
            byte response[] = "000000;6;A;;1;1;;;3;".getBytes();
            byte toSend[] = new byte[response.length + 4];
            System.arraycopy(response, 0, toSend, 1, response.length);
            toSend[0] = 10;
            toSend[(response.length + 4) - 3] = 13;
            toSend[(response.length + 4) - 2] = -126;
            toSend[(response.length + 4) - 1] = 105;
            Module.getOutputStream(module).write(toSend);
            Module.getOutputStream(module).flush();
            System.out.println((new StringBuilder()).append("Sent take reply : ").append(Formatters.FULL_TIMESTAMP.format(new Date())).toString());
            continue;
          }
          if(b == 10 && ackLength == 0) {
            // A 10 starts a new message, so any text gathered so far is dropped.
            ack = "";
            continue;
          }
          if(b == 13 && ackLength == 0) {
            // A 13 ends the message text, and the next two bytes become its crc.
            ackLength = 2;
            crc = "";
            continue;
          }
          if(ackLength > 0) {
            // Each crc byte is appended as the char with the same value.
            crc = (new StringBuilder()).append(crc).append((char)b).toString();
            ackLength--;
            if(ackLength == 0) {
              // Once both crc bytes have arrived, the message and crc are printed and the text is
              // cleared for the next message.
              System.out.println((new StringBuilder()).append("Received : ").append(ack).append(" crc : ").append(crc).append(" ").append(Formatters.FULL_TIMESTAMP.format(new Date())).toString());
              ack = "";
            }
            continue;
          }
          // Any other byte outside a crc is part of the message text.
          ack = (new StringBuilder()).append(ack).append((char)b).toString();
        }
        if(!success) {
          // The thread sleeps only when no byte was available, so bursts of data are read without
          // delay.
          Thread.sleep(50L);
        }
      } while(true);
    } catch(IOException e) {
      // An IOException or any other throwable is logged and ends the thread.
      Logger.logException(this, e);
    } catch(Throwable _e) {
      Logger.logError(this, _e);
    }
  }

  private Module module;
}
