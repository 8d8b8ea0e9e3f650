package ro.ixsanix.utils;

public enum TIP_ORDER {
}
