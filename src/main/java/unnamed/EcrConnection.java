package unnamed;

import java.io.OutputStream;

/**
 * ECR output serial comms layer
 */
public final class EcrConnection {
   /**
    * Both write methods lock this instance so frames from different threads don't interleave. Null
    * buffers are ignored, and I/O errors are only printed.
    */
   OutputStream out;
   /** the same stream under the name the protocol handler flushes */
   final OutputStream output;
   
   /**
    * Stream creation
    * @param out ECR output stream
    */
   public EcrConnection(OutputStream out) {
      this.out =  out;
      this.output = out;
   }
   
   /**
    * Write and flush ECR i/o stream
    * @param buffer data to write
    */
   public synchronized final void writeAndFlush(final byte[] buffer) { try { if (buffer!=null) {  out.write(buffer); out.flush(); }} catch(Throwable t) {t.printStackTrace();} }
   
   /** the name the protocol handler and the read loop send frames by */
   public final void send(final byte[] buffer) { writeAndFlush(buffer); }

   /**
    * Write ECR stream data
    * @param buffer data to write
    */
   public synchronized final void write(final byte[] buffer) {  try { if (buffer!=null) {  out.write(buffer); }} catch(Throwable t) {t.printStackTrace();} }
}
