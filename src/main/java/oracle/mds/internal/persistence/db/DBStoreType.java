package oracle.mds.internal.persistence.db;

/**
 * The kinds of database metadata store: documents shredded into tables, or held as XML.
 */
public enum DBStoreType
{
  /**
   * FailoverUtils passes the store type to the platform's retry decision.
   */
  SHREDDED,
  XDB
}
