package oracle.jbo.server;

import oracle.jbo.common.NamedObjectImpl;

/**
 * A row source (entity or view usage) of a view definition.
 */
public class RowReference extends NamedObjectImpl
{
}
