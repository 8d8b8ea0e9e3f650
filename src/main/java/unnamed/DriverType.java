package unnamed;

/**
 * Tipul de implementare pentru driver
 *******************************************/
public enum DriverType {
	SMART_PAYMENT_GO_IMPL,
	DEVER_LOCAL_JAVA_IMPL,
	ONLINE_IMPL;
}
