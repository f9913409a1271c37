package oracle.mds.core;

/**
 * Makes the object a client keeps with a metadata object's content (such as a parsed
 * definition), when none is kept yet.
 */
public interface ClientObjectFactory
{
  Object createClientObject(MDSObject mdsObject, Object factoryContext);
}
