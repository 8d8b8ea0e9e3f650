// Stand-in for the gson-rmi library (not served by any registry): only the members this project calls.
package com.google.code.gsonrmi.transport;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The hops a call travels: e.g. tcp://host:port (the connection), then rmi:name#id (the object).
 * Each transport service takes the first hop off and passes the rest on.
 */
public class Route {

    public final List<URI> hops;

    public Route(URI... hops) {
        this.hops = new ArrayList<URI>(Arrays.asList(hops));
    }

    public Route(List<URI> hops) {
        this.hops = new ArrayList<URI>(hops);
    }

    @Override
    public String toString() {
        return hops.toString();
    }
}
