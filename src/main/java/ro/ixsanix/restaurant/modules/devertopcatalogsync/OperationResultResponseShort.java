package ro.ixsanix.restaurant.modules.devertopcatalogsync;

import lombok.Data;

/**
 * Short per-item reply of the catalog service to a push (one entry per key of the reply map). The
 * sync only logs the reply, so no field of it is read here.
 */
@Data
public class OperationResultResponseShort {
}
