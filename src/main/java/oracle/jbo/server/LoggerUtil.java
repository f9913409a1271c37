/*
 * Gives the runtime begin and end hooks, plus a few update hooks, around its timed steps:
 * connecting, commit, rollback, transaction validation, entity and view row creation, query
 * collection execution, hit counts, accessor creation, result-set building and finding unposted
 * rows. Every body here is empty, so a call records nothing and changes no state.
 */
package oracle.jbo.server;

import oracle.jbo.Row;

/**
 * Logs the timing of runtime operations.
 */
public class LoggerUtil
{

  public static void logEstablishDBConnectionEnd(boolean flag)
  {
  }

  public static void logCommitBegin(DBTransactionImpl dBTransactionImpl)
  {
  }

  public static void logCommitEnd(boolean flag)
  {
  }

  public static void logRollbackBegin(DBTransactionImpl dBTransactionImpl)
  {
  }

  public static void logRollbackEnd()
  {
  }

  public static void logTransactionValidateBegin(DBTransactionImpl dBTransactionImpl, int index)
  {
  }

  public static void logTransactionValidateEnd(int index)
  {
  }

  public static void logCreateEntityBegin(EntityDefImpl entityDefImpl)
  {
  }

  public static void logCreateEntityEnd(boolean flag)
  {
  }

  /**
   * Java picks between this and the long overload by the argument's static type, so an int count
   * lands here and a long one in the version below.
   */
  public static void logQueryHitCountBegin(ViewRowSetImpl viewRowSetImpl, int index)
  {
  }

  public static void logQueryHitCountEnd(int index, boolean flag)
  {
  }

  /**
   * Update hooks take a message string and its argument array between a Begin and its End.
   */
  public static void logQueryHitCountUpdate(String string, Object[] objects)
  {
  }

  public static void logQueryHitCountEnd(long number, boolean flag)
  {
  }

  public static void logQueryHitCountBegin(ViewRowSetImpl viewRowSetImpl, long number)
  {
  }

  /**
   * The only hook with a result, and here it is always null, so any caller that keeps or uses the
   * returned object must handle null.
   */
  public static Object logFetchResultSetBegin(ViewDefImpl viewDefImpl, QueryCollection queryCollection)
  {
    return null;
  }

  public static void logFetchResultSetEnd(ViewRowImpl viewRowImpl)
  {
  }

  public static void logExecuteQueryCollectionBegin(QueryCollection queryCollection)
  {
  }

  public static void logExecuteQueryCollectionEnd(boolean flag)
  {
  }

  public static void logCreateViewLinkAccessorEnd(ViewRowSetImpl viewRowSetImpl, boolean flag)
  {
  }

  public static void logCreateViewAccessorBegin(ViewObjectImpl viewObjectImpl, ViewAccessorDef viewAccessorDef, Row row, Object[] objects)
  {
  }

  public static void logCreateViewAccessorEnd(ViewRowSetImpl viewRowSetImpl)
  {
  }

  public static void logBuildResultSetBegin(QueryCollection queryCollection)
  {
  }

  public static void logBuildResultSetUpdate(String string, Object[] objects)
  {
  }

  public static void logBuildResultSetEnd(boolean flag)
  {
  }

  public static void logFindUnpostedRowsBegin(QueryCollection queryCollection)
  {
  }

  public static void logFindUnpostedRowsEnd(int index)
  {
  }

  public static void logCreateViewRowBegin(ViewDefImpl viewDefImpl)
  {
  }

  public static void logCreateViewRowEnd(boolean flag)
  {
  }

  public static void logEntityPostState(EntityImpl entityImpl, String string, String string2)
  {
  }

  /**
   * Pairs with logCreateViewLinkAccessorEnd to bracket view link accessor creation; the arguments
   * are only received.
   */
  public static void logCreateViewLinkAccessorBegin(AssociationDefImpl associationDefImpl, ViewObjectImpl viewObjectImpl, Row row, Object[] objects)
  {
  }

  public static void logEstablishDBConnectionBegin(String string, boolean flag)
  {
  }
}
