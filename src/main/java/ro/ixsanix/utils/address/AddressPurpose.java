package ro.ixsanix.utils.address;

/**
 * What a client's structured address is for; its name is stored in clienti_adrese.purpose.
 */
public enum AddressPurpose {
    DELIVERY_ADDRESS
}
