/*
 * Reads the Soyal reader config, serial port and in-reader subscription type from the startup
 * parameters, prints them, and starts a SerialReaderThread2 with them.
 */
package ro.ixsanix.restaurant.modules.turnichet;

import java.util.Collection;
import java.util.Hashtable;

import unnamed.DataProvider;
import unnamed.AppUtils;
import unnamed.SerialReaderThread2;

public class Module implements  DataProvider
{
    @Override
    public Collection getItems() {return null;}

    @Override
    public void setParameters(String[] params, Hashtable objects)
    {
        // Only the config string has a default; port and subscription type are passed on as null
        // when their flag is absent.
        String config = AppUtils.lookupOrDefault("-soyalconfig", params, "1=InReader=0,1=OutReader=128");
        String port = AppUtils.lookup("-soyalport", params);
        String tipAbonamentIn = AppUtils.lookup("-InReaderTipAbonament", params);

        System.out.println("params : config : " + config + " port : " + port + " InReaderTipAbonament : " + tipAbonamentIn);

        new SerialReaderThread2(port, config, tipAbonamentIn).start();
    }
}
