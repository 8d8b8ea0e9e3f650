/*
 * File-name filter that accepts a name only when it starts with prefix and ends with suffix,
 * ignoring dir; prefix log with suffix .txt accepts log1.txt, not 1log.txt.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixSuffixFilter implements FilenameFilter
{
	private String prefix;
	private String suffix;
	
	public PrefixSuffixFilter( final String prefix, final String suffix )
	{
		this.prefix = prefix;
		this.suffix = suffix;
	}

	@Override
	public final boolean accept( File dir, String name ) 
	{
		if ( name.startsWith( prefix ) && name.endsWith( suffix ) )
		{
			return true;
		}
		return false;
	}

}
