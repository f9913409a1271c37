// Stands in for the IDE's index of a project's content: a lock readers hold while they search it.
package oracle.ide.index;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Index
{
  private final ReentrantLock _lock = new ReentrantLock();
  private int _users;

  synchronized Index use()
  {
    _users++;
    return this;
  }

  /** Locks the index; fails when another search holds it for more than ten seconds. */
  public void lock() throws LockFailedException
  {
    try
    {
      if (!_lock.tryLock(10, TimeUnit.SECONDS))
        throw new LockFailedException("Index busy");
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      throw new LockFailedException("Interrupted");
    }
  }

  public void unlock()
  {
    _lock.unlock();
  }

  /** Gives the index back to the manager. */
  public synchronized void release()
  {
    _users--;
  }

  public synchronized int getUsers()
  {
    return _users;
  }
}
