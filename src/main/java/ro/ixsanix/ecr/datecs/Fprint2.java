/*
 * Receipt printer identical to Fprint, adding no behaviour of its own.
 */
package ro.ixsanix.ecr.datecs;

public class Fprint2 extends Fprint {
}
