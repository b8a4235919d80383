/*
 * Read-only request details for an ad: targeting values, family and test flags, and an error code.
 */
package mediation;

import java.util.Date;
import java.util.Set;

public interface AdMetadata
{
	Date getDate();

	int getGender();

	Set getKeywords();

	boolean isDesignedForFamilies();

	boolean isTesting();

	int getErrorCode();
}
