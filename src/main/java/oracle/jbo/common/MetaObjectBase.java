package oracle.jbo.common;

/**
 * Something that loads and hands out metadata objects by their full name.
 */
public interface MetaObjectBase
{
}
