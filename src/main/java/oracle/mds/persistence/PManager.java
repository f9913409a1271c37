package oracle.mds.persistence;

import oracle.mds.naming.MOName;

/**
 * The persistence manager: maps the repository's namespaces to the metadata stores holding them.
 */
public interface PManager
{
  /**
   * @return the stored document of the name, null when no store holds it
   */
  PDocument getDocument(PContext pContext, MOName name);
}
