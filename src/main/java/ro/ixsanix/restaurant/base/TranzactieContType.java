package ro.ixsanix.restaurant.base;

public enum TranzactieContType {
}
