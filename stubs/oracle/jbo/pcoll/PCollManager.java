// Stand-in for the manager of persistent collections: names them and hands out element ids; this
// one has no persistence manager (collections stay in memory), so it holds no connection.
package oracle.jbo.pcoll;

import java.sql.Connection;
import java.util.concurrent.atomic.AtomicLong;

public class PCollManager
{
  private final PCollManagerHelper mHelper;
  private final String mPersistMgrClass;
  private final AtomicLong mNextId = new AtomicLong(1);
  private String mName;
  private boolean mOpen = true;

  public PCollManager(PCollManagerHelper helper, String name, String persistMgrClass)
  {
    mHelper = helper;
    mName = name;
    mPersistMgrClass = persistMgrClass;
  }

  public void setName(String name)
  {
    mName = name;
  }

  public boolean isOpen()
  {
    return mOpen;
  }

  public void reopen(String name)
  {
    mName = name;
    mOpen = true;
  }

  /** Closes the manager (the flag says whether its connection is closed too). */
  public void close(int flag)
  {
    mOpen = false;
  }

  /** Whether collections spill to the database: never without a persistence manager. */
  public boolean hasPersistMgr()
  {
    return false;
  }

  public Connection getConnection()
  {
    return null;
  }

  public long getNextObjId()
  {
    return mNextId.getAndIncrement();
  }

  public PCollection createCollection(String name, int maxRowsPerNode, int maxActiveNodes)
  {
    return new PCollection(this, name);
  }
}
