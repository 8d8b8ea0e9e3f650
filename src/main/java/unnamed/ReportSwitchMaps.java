/*
 * Holds tables that turn enum constants into small case numbers, built once in the static
 * initializer. Each table is indexed by a constant's ordinal and holds 1, 2, 3 and so on in the
 * order the constants are listed, and unassigned slots stay 0. Every assignment sits in its own
 * try. A constant missing at run time raises NoSuchFieldError, which leaves only its own slot at 0
 * while the class still loads.
 */
package unnamed;

public final class ReportSwitchMaps
{
	//~ Static fields/initializers ---------------------------------------------
	public static final int[] $SwitchMap$unnamed$PriceAdjustmentType ;
	public static final int[] $SwitchMap$unnamed$DisplayAction ;
	public static final int[] $SwitchMap$unnamed$ReportKind ;
	/**
	 * This table is sized by hand to 3 rather than from an enum, and only slots 2 and 1 are ever
	 * set.
	 */
	private static int[] $SwitchMap$ro$ixsanix$ecrgenerator$gen4$ReportType ;

	//~ Static initializer -----------------------------------------------------
	static {
		// ProtocolCodes.getCodes runs before any table is filled.
		ProtocolCodes.getCodes() ;
		$SwitchMap$ro$ixsanix$ecrgenerator$gen4$ReportType = new int[3] ;

		try
		{
			int[] map = $SwitchMap$ro$ixsanix$ecrgenerator$gen4$ReportType ;
			// the field is read so that a missing field is caught below
			int code = ProtocolCodes.THREE ;
			// Slot 2 maps to case 1 and, below, slot 1 maps to case 2, while slot 0 stays 0.
			map[2] = 1 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			int[] map = $SwitchMap$ro$ixsanix$ecrgenerator$gen4$ReportType ;
			int code = ProtocolCodes.TWO ;
			map[1] = 2 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		// For example, if RAPORT_XML_DUPA_Z has ordinal 2, slot 2 becomes 3 and a lookup by that
		// ordinal yields case 3.
		$SwitchMap$unnamed$ReportKind = new int[ReportType3.values().length] ;

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_SUMAR_DUPA_Z.ordinal()] = 1 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_DETALIAT_DUPA_Z.ordinal()] = 2 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_XML_DUPA_Z.ordinal()] = 3 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_SUMAR_DUPA_DATA.ordinal()] = 4 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_DETALIAT_DUPA_DATA.ordinal()] = 5 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_XML_DUPA_DATA.ordinal()] = 6 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$ReportKind[ReportType3.RAPORT_XML_DUPA_LUNA.ordinal()] = 7 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		$SwitchMap$unnamed$DisplayAction = new int[DisplayAction.values().length] ;

		try
		{
			$SwitchMap$unnamed$DisplayAction[DisplayAction.CLEAR.ordinal()] = 1 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$DisplayAction[DisplayAction.LINE1.ordinal()] = 2 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$DisplayAction[DisplayAction.LINE2.ordinal()] = 3 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		// This table is named for PriceAdjustmentType but indexed by DiscountType ordinals, so its
		// length follows DiscountType.
		$SwitchMap$unnamed$PriceAdjustmentType = new int[DiscountType.values().length] ;

		try
		{
			$SwitchMap$unnamed$PriceAdjustmentType[DiscountType.DISCOUNT_PROCENTUAL.ordinal()] = 1 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$PriceAdjustmentType[DiscountType.MAJORARE_PROCENTUAL.ordinal()] = 2 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$PriceAdjustmentType[DiscountType.DISCOUNT_VALORIC.ordinal()] = 3 ;
		}
		catch (NoSuchFieldError ex)
		{
		}

		try
		{
			$SwitchMap$unnamed$PriceAdjustmentType[DiscountType.MAJORARE_VALORIC.ordinal()] = 4 ;
		}
		catch (NoSuchFieldError ex)
		{
		}
	}
}
