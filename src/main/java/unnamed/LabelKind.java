package unnamed;

/**
 * What the product labels are printed on: the label printer (PRODUCT_LABEL) or plain paper, as a
 * pdf (PRODUCT_PLAIN_PAPER).
 */
public enum LabelKind {
	PRODUCT_LABEL,
	PRODUCT_PLAIN_PAPER
}
