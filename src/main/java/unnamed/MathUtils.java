package unnamed;

import java.math.BigDecimal;

import ro.prinezo.utils.noarch.Logger;

public class MathUtils 
{
	/**
	 * Divides by div + 1, not div, so div = 0 never divides by zero. For example, portion 1 and
	 * div 3 give 0.25.
	 */
	public static double roundedRatio( final double portion, final double div )
	{
		return roundToSixPlaces( portion / ( div + 1 ) );								
	}
	
	@Deprecated
	public static long roundToLong( final double input, final int digits )
	{
		double factor = Math.pow( 10, digits );
		return Math.round( factor * input );		
	}
	
	public static double roundScale( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}
	
	public static double roundPrecision( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	/**
	 * Cuts to the given number of decimals, toward zero; 1.239 with 2 digits gives 1.23.
	 */
	public static double roundDown( final double input, final int digits )
	{
		return BigDecimal.valueOf( input ).setScale( digits, BigDecimal.ROUND_DOWN ).doubleValue();
	}

	/**
	 * Rounds in two half-up steps: first to digits + 4 places, then to digits. For example,
	 * 1.0049999 with digits 2 becomes 1.005000, then 1.01. Any exception returns the input
	 * unrounded.
	 */
	public static double roundToPlaces( final double input, final int digits )
	{
		try
		{
			BigDecimal bd = BigDecimal.valueOf( input ).setScale( 4 + digits, BigDecimal.ROUND_HALF_UP );
			// and now round
			return BigDecimal.valueOf( bd.doubleValue() ).setScale( digits, BigDecimal.ROUND_HALF_UP ).doubleValue();
		}
		catch ( Exception e )
		{
			Logger.logError( MathUtils.class.getName(), "Returnez rezultatul nerotunjit : " + input );
			return input;
		}
	}
	
	/**
	 * Same two-step scheme, but half-down and to 6 then 2 places. For example, 1.005 gives 1.0.
	 */
	public static double roundToTwoPlaces( double valueToRound )
	{
		try
		{
			// first round to 6
			BigDecimal bd = BigDecimal.valueOf( valueToRound ).setScale( 6, BigDecimal.ROUND_HALF_DOWN );
			// and now round
			return BigDecimal.valueOf( bd.doubleValue() ).setScale( 2, BigDecimal.ROUND_HALF_DOWN ).doubleValue();
		}
		catch ( Exception e )
		{
			Logger.logException( MathUtils.class.getName(), e );
			Logger.logError( MathUtils.class.getName(), "Returnez rezultatul nerotunjit : " + valueToRound );
			return valueToRound;
		}
	}
	
	public static double roundValue( final double input )
	{
		return roundToPlaces( input, 2 );
	}

	/**
	 * Two decimals with a comma as separator, e.g. 19 gives "19,00" (TvaPanel swaps it to the dot
	 * the user types).
	 */
	public static String formatValue( final double input )
	{
		return String.format( java.util.Locale.US, "%.2f", roundToPlaces( input, 2 ) ).replace( '.', ',' );
	}

	/**
	 * The number as SQL text, with a dot and no exponent: 19.0 gives "19.0".
	 */
	public static String toSqlNumber( final double input )
	{
		return BigDecimal.valueOf( input ).toPlainString();
	}

	public static double roundHalfUp( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	/**
	 * A percentage as a rate: 19 gives 0.19; a rate as the tva table stores it (0.19) stays as it is
	 * (see normalizeRate).
	 */
	public static double percentToRate( final double percent )
	{
		return normalizeRate( percent );
	}

	/**
	 * A VAT rate as a fraction, whether it is stored as a percentage (19 gives 0.19) or already as
	 * a fraction (0.19 stays 0.19).
	 */
	public static double normalizeRate( final double rate )
	{
		return rate > 1.0 ? rate / 100.0 : rate;
	}

	/** A VAT rate as a fraction (see normalizeRate): 19 gives 0.19. */
	public static double percentOf( final double rate )
	{
		return normalizeRate( rate );
	}

	public static double parseRate( final double rate )
	{
		return normalizeRate( rate );
	}

	public static double toFraction( final double rate )
	{
		return normalizeRate( rate );
	}

	public static double toRate( final double rate )
	{
		return normalizeRate( rate );
	}

	public static double toRatio( final double rate )
	{
		return normalizeRate( rate );
	}

	/** The price with the tax added, the tax given as a fraction: 100 at 0.19 gives 119. */
	public static double applyTax( final double price, final double ratio )
	{
		return price * ( 1.0 + ratio );
	}

	/** A VAT rate as a fraction (see normalizeRate): the tva table's 0.19 stays 0.19. */
	public static double toFactor( final double percent )
	{
		return normalizeRate( percent );
	}

	public static double roundToSixPlaces( final double input )
	{
		return roundToPlaces( input, 6 );
	}

	public static double round( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	public static double round( final double input )
	{
		return roundToPlaces( input, 2 );
	}

	public static double roundToDouble( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	public static double roundTo( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	public static double fixPrecision( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	/** The stored value as a plain double (the rates are kept as fractions, e.g. 0.19). */
	public static double toDouble( final double input )
	{
		return input;
	}

	public static double scale( final double input, final int digits )
	{
		return roundToPlaces( input, digits );
	}

	/**
	 * Cuts the value to the given decimals toward zero, so 1.239 with 2 digits gives 1.23.
	 */
	public static double truncate( final double input, final int digits )
	{
		return BigDecimal.valueOf( input ).setScale( digits, BigDecimal.ROUND_DOWN ).doubleValue();
	}

	/**
	 * The value in units of 10^-digits, so 12.34 with 2 digits gives 1234.
	 */
	public static long toScaledLong( final double input, final int digits )
	{
		return Math.round( Math.pow( 10, digits ) * input );
	}
}
