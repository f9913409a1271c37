package oracle.jbo.server;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.util.Properties;

import oracle.jbo.ApplicationModule;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.TransactionStateListener;
import oracle.jbo.Transaction;
import oracle.jbo.rules.JboTransValidationManager;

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

  /**
   * Passing true asks for a ping of the database rather than a check of local state alone.
   */
  public boolean isConnected(boolean pingDatabase);

  public DataSecurityProvider getDataSecurityProvider();

  public PreparedStatement createPreparedStatement(String sqlText, int noRowsPrefetch);

  /** Connects through the JDBC URL with the connection properties (user, password, ...). */
  public void connect(String url, Properties info);

  public void disconnect();

  /** Validates the rows and other listeners that wait for validation. */
  public void validate();

  /** Whether errors are collected and thrown together rather than one at a time. */
  public boolean isBundledExceptionMode();

  /**
   * Switches between collecting errors and throwing each at once.
   */
  public void setBundledExceptionMode(boolean flag);

  public void removeTransactionStateListener(TransactionStateListener target);

  /** The manager of the transaction-level validation under way; null when none is. */
  public JboTransValidationManager getTransValidationManager();

  /**
   * The topmost application module of the tree this transaction serves.
   */
  public ApplicationModule getRootApplicationModule();
}
