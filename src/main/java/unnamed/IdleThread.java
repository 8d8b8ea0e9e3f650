/*
 * A thread whose run method does no work and returns at once.
 */
package unnamed;

public final class IdleThread extends Thread {
  @Override
  public final void run() {
  }
}
