/*
 * Sets up a production terminal from the -terminalbucatarieParams option by building a
 * ProductionTerminalThread and storing it as the refresh listener of RestLogic.copyCount().
 */
package ro.ixsanix.restaurant.modules.terminalbucatarie;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.prinezo.utils.noarch.Validators;

import unnamed.AppUtils;
import unnamed.DataProvider;
import unnamed.ProductionTerminalThread;
import unnamed.StringUtils;

public class Module implements DataProvider {

    @Override
    public final Collection getItems() {
        return null;
    }

    @Override
    public final void setParameters(String[] args, Hashtable _props) {
        String param = AppUtils.lookup("-terminalbucatarieParams", args);
        // Any /dev/ is removed first, so term=/dev/ttyS0 yields the name term and the serial port
        // ttyS0.
        if(Validators.correctString(param = param.replace("/dev/", ""))) {
            Vector<String> vector = StringUtils.split(param, '=');
            String name = vector.get(0);
            String serialPort = vector.get(1);
            ProductionTerminalThread sms = new ProductionTerminalThread(serialPort, name);
            RestLogic.copyCount().refreshListener = sms;
        }
    }
}
