package oracle.mds.internal.persistence.db.fcf;

/**
 * Base of the row handlers given to FailoverUtils.executeQuery.
 */
public abstract class AbstractResultCallback
  implements ResultCallback
{
}
