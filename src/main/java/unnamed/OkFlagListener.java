/*
 * OK handler that sets the shared AtomicBoolean to true, so whoever holds that flag sees the
 * press.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

final class OkFlagListener implements OkHandler {
  private AtomicBoolean flag;

  OkFlagListener(AtomicBoolean bool) {
    flag = bool;
  }
  
  @Override public final void okPressed() {
    this.flag.set(true);
  }
}
