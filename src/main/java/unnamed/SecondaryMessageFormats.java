/*
 * Gives SalesTableBase the secondary item, quantity and price MessageFormat, each looked up on the
 * AppSettings3 instance at every call.
 */
package unnamed;

import java.text.MessageFormat;

public final class SecondaryMessageFormats extends SalesTableBase {

  @Override
  public MessageFormat getItemFormat() {
    return AppSettings3.getInstance().secondaryItemFormat;
  }

  @Override
  public MessageFormat getQuantityFormat() {
    return AppSettings3.getInstance().secondaryQuantityFormat;
  }

  @Override
  public MessageFormat getPriceFormat() {
    return AppSettings3.getInstance().secondaryPriceFormat;
  }

}
