/*
 * Adds no menu items; its only job is to mount the transfer web pages on the running Jetty server
 * handed over in the settings.
 */
package ro.ixsanix.restaurant.modules.transfer;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

import org.mortbay.jetty.Server;

import ro.prinezo.utils.noarch.Logger;

import unnamed.DataProvider;

public class Module implements DataProvider {

  @Override
  public final Collection getItems() {
    return null;
  }

  @Override
  public final void setParameters(String[] params, Hashtable settings) {
    try {

      // If the key is missing the cast gives null and the next call throws a NullPointerException,
      // which the last catch logs instead of stopping start-up.
      Server server = (Server)settings.get("Runtime_Jetty_Key");

      server.addWebApplication("/transfer", "./webapps/transfer/");

    } catch (IllegalArgumentException e) {
      Logger.logException(this, e);
    }  catch (IOException ex) {
      Logger.logException(this, ex);
    } catch (Exception ex) {
      Logger.logException(this, ex);
    }
  }
}
