package ro.ixsanix.ecr;

/**
 * Whether a fiscal printer process runs as the primary or as the secondary printer (see
 * EcrFactory.createEcr).
 */
public enum MODE {
	PRIMARY,
	SECONDARY
}
