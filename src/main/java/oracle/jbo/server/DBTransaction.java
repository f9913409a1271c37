package oracle.jbo.server;

import java.sql.CallableStatement;

import oracle.jbo.DataSecurityProvider;
import oracle.jbo.Transaction;

/**
 * The database transaction of a business-components session: its listeners, its connection and
 * its statements.
 */
public interface DBTransaction extends Transaction
{
  public void addTransactionListener(TransactionListener listener);

  public void removeTransactionListener(TransactionListener listener);

  public void addTransactionPostListener(TransactionPostListener listener);

  public void removeTransactionPostListener(TransactionPostListener listener);

  public CallableStatement createCallableStatement(String sqlText, int noRowsPrefetch);

  public boolean isConnected();

  public boolean isConnected(boolean pingDatabase);

  public DataSecurityProvider getDataSecurityProvider();
}
