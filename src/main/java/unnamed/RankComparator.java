/*
 * Sorts clients in ascending order of the value licenseDecryptor.validateClient returns for each
 * one.
 */
package unnamed;

import java.util.Comparator;

/**
 * Orders clients by ascending problem level (the companies contact-data check, 0/1/2).
 */
public final class RankComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ClientInfo client1 = (ClientInfo) o1;
        ClientInfo client2 = (ClientInfo) o2;

        // Subtracting the two results gives the order: for example, values 0 and 2 give -2, so the
        // first client sorts earlier.
        int diff = ClientManager.getInstance().licenseDecryptor.validateClient(client1) -
                ClientManager.getInstance().licenseDecryptor.validateClient(client2);
        return diff;
    }
}
