package ro.ixsanix.restaurant.modules.onlineshopproductsimport;

/**
 * How an imported product that is not in the nomenclature yet is added: as goods bought for
 * resale, as a service, or as a finished product made from a recipe. Read by name from the JSON
 * configurations.
 */
public enum ProductTypeIndication {

	MARFA, SERVICIU, PRODUS_FINIT

}
