package oracle.mds.internal.core;

/**
 * The kinds of data a metadata object's content may keep cached.
 */
public enum CachedDataType
{
  /**
   * The built content model of a metadata object.
   */
  CONTENT_MODEL
}
