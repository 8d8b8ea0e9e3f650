/*
 * Gives SalesTableBase the primary item, quantity and price MessageFormat, each read from the
 * AppSettings3 instance on every call.
 */
package unnamed;

import java.text.MessageFormat;

public final class PrimaryMessageFormats extends SalesTableBase {

  @Override
  public MessageFormat getItemFormat() {
    return AppSettings3.getInstance().primaryItemFormat;
  }

  @Override
  public MessageFormat getQuantityFormat() {
    return AppSettings3.getInstance().primaryQuantityFormat;
  }

  @Override
  public MessageFormat getPriceFormat() {
    return AppSettings3.getInstance().primaryPriceFormat;
  }

}
