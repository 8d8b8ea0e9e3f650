package unnamed;

/**
 * Marker type of the application listeners; it declares no methods.
 */
interface AppListener {
}
