package oracle.jbo.mom;

import oracle.jbo.common.NamedObjectImpl;

/**
 * A definition object that can be written as XML and read back.
 */
public abstract class PersistableDefObject extends NamedObjectImpl implements DefinitionObject
{
}
