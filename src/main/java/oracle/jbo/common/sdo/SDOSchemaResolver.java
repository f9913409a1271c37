package oracle.jbo.common.sdo;

import org.eclipse.persistence.sdo.helper.DefaultSchemaResolver;

/**
 * Resolves the schemas an SDO schema imports or includes, relative to the base schema location
 * the caller sets.
 */
public class SDOSchemaResolver extends DefaultSchemaResolver
{
}
