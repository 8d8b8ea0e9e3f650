/*
 * Turns on the static RestLogic.uiPathMode flag as soon as parameters are applied; the parameters
 * themselves are ignored and no items are provided.
 */
package ro.ixsanix.restaurant.modules.uipath;

import java.util.Collection;
import java.util.Hashtable;

import ro.ixsanix.restaurant.logic.RestLogic;

import unnamed.DataProvider;

public class Module implements  DataProvider
{
    @Override
    public Collection getItems() {return null;}

    @Override
    public void setParameters(String[] params, Hashtable objects)
    {
        RestLogic.uiPathMode = true;
    }
}
