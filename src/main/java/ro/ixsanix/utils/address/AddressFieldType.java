package ro.ixsanix.utils.address;

public enum AddressFieldType {
}
