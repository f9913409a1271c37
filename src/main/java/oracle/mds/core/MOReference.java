/*
 * Parses an absolute name into a reference whose only state is the parsed MOName.
 */
package oracle.mds.core;

import oracle.mds.naming.InvalidReferenceException;
import oracle.mds.naming.InvalidReferenceTypeException;
import oracle.mds.naming.MOName;
import oracle.mds.naming.ReferenceException;

/**
 * A reference to a metadata object by name.
 */
public interface MOReference
{
  MOName getMOName();

  static MOReference create(String absoluteName)
    throws InvalidReferenceException, InvalidReferenceTypeException
  {
    MOName name;
    try
    {
      name = MOName.create(absoluteName);
    }
    catch (InvalidReferenceException | InvalidReferenceTypeException e)
    {
      // Invalid reference and invalid type failures pass through unchanged.
      throw e;
    }
    catch (ReferenceException e)
    {
      // Any other ReferenceException is rethrown as InvalidReferenceException with the original
      // name, so callers see only the declared exceptions.
      throw new InvalidReferenceException(absoluteName);
    }
    // A lambda over the parsed name, so each call gives a new reference.
    return () -> name;
  }
}
