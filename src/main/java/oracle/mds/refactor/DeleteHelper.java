package oracle.mds.refactor;

import java.util.List;

import oracle.mds.exception.DeleteNotSupportedException;
import oracle.mds.exception.InvalidNamespaceException;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.ReadOnlyStoreException;
import oracle.mds.naming.PackageName;
import oracle.mds.query.CustLayerFilter;

/**
 * Deletes metadata from the repository: metadata objects with their customizations, only the
 * customizations of some layers, or empty packages.
 */
public abstract class DeleteHelper
{
  /**
   * Deletes the customizations of the given layers of the metadata objects matching the
   * patterns.
   */
  public abstract DeleteResult deleteCustomizations(List<String> moPatternList,
                                                    List<CustLayerFilter> custLayerFilterList)
    throws MDSException;

  /**
   * Deletes the metadata objects matching the patterns, with their customizations and extended
   * metadata.
   */
  public abstract DeleteResult deleteMetadataObjects(List<String> moPatternList)
    throws MDSException;

  /**
   * Deletes the package. The three narrower exceptions are declared beside MDSException so a
   * caller can handle each apart from other failures. The class comment limits this to empty
   * packages.
   */
  public abstract void deletePackage(PackageName packageName)
    throws InvalidNamespaceException, ReadOnlyStoreException, DeleteNotSupportedException,
           MDSException;
}
