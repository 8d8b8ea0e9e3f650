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
   
   /**
    * Stream creation
    * @param out ECR output stream
    */
   public EcrConnection(OutputStream out) {
      this.out =  out;
   }
   
   /**
    * Write and flush ECR i/o stream
    * @param buffer data to write
    */
   public synchronized final void writeAndFlush(final byte[] buffer) { try { if (buffer!=null) {  out.write(buffer); out.flush(); }} catch(Throwable t) {t.printStackTrace();} }
   
   /**
    * Write ECR stream data
    * @param buffer data to write
    */
   public synchronized final void write(final byte[] buffer) {  try { if (buffer!=null) {  out.write(buffer); }} catch(Throwable t) {t.printStackTrace();} }
}
