package oracle.jbo.server.security;

import oracle.jbo.DataSecurityProvider;
import oracle.jbo.server.DBTransaction;

/**
 * Finds the data security provider of a transaction (or of all, for a null transaction): the one
 * set on the manager; without one there is no data security to apply.
 */
public class DataSecurityProviderManager
{
  private final DBTransaction mTransaction;
  private DataSecurityProvider mProvider;

  public DataSecurityProviderManager(DBTransaction txn)
  {
    mTransaction = txn;
  }

  public DataSecurityProvider getDataSecurityProvider()
  {
    // Null until a provider is set, which means no data security applies.
    return mProvider;
  }

  public void setDataSecurityProvider(DataSecurityProvider provider)
  {
    // Replaces any earlier provider; null removes it.
    mProvider = provider;
  }
}
