/*
 * Maps each BarcodeAssertFieldTypeEnum constant, by its ordinal, to a case number from 1 to 5 so
 * that a switch can branch on it. Each slot is filled in its own try block, so a constant absent
 * at run time leaves its slot at 0 instead of failing the whole class.
 */
package unnamed;

import ro.ixsanix.utils.barcodelogic.BarcodeAssertFieldTypeEnum;

public final class BarcodeAssertFieldTypeSwitchMap {
	public static final int[] $SwitchMap$ro$ixsanix$utils$barcodelogic$BarcodeAssertFieldTypeEnum = new int[BarcodeAssertFieldTypeEnum.values().length];

	static {
		try {
			$SwitchMap$ro$ixsanix$utils$barcodelogic$BarcodeAssertFieldTypeEnum[BarcodeAssertFieldTypeEnum.prod1.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$ro$ixsanix$utils$barcodelogic$BarcodeAssertFieldTypeEnum[BarcodeAssertFieldTypeEnum.weight.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$ro$ixsanix$utils$barcodelogic$BarcodeAssertFieldTypeEnum[BarcodeAssertFieldTypeEnum.batch.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$ro$ixsanix$utils$barcodelogic$BarcodeAssertFieldTypeEnum[BarcodeAssertFieldTypeEnum.expiry.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$ro$ixsanix$utils$barcodelogic$BarcodeAssertFieldTypeEnum[BarcodeAssertFieldTypeEnum.isScaleBarcode.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
