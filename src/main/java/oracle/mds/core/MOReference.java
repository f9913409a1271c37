package oracle.mds.core;

import oracle.mds.naming.MOName;

/**
 * A reference to a metadata object by name.
 */
public interface MOReference
{
  MOName getMOName();
}
