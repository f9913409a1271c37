package oracle.mds.internal.cache;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import oracle.mds.core.MetadataObject;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.MDSExceptionKey;
import oracle.mds.exception.MDSRuntimeException;
import oracle.mds.internal.util.MDSTracer;

/**
 *    <pre>
 *
 *    DESCRIPTION
 *    Root entry of the cache, identified by a root key and an optional
 *    override key.
 *
 *    Provides methods for locking, backed by a Java ReentrantLock.
 *
 *    PUBLIC METHODS
 *    clearRootKey()
 *    getLockStatus()
 *    getOverrideKey()
 *    getRootKey()
 *    getRootKeyClearedArgs()
 *    getRootKeyClearedException()
 *    lock()
 *    releaseLock()
 *    toString()
 * </pre>
 * 
 */
final class RootNode extends CacheNode
{
  //---------------------------------------------------------------------------
  // constructor
  //---------------------------------------------------------------------------

 /**
   * Constructs a cache entry
   *   
   * @param cache the owning cache.
   * @param rootKey key identifying this node
   * @param overrideKey optional additional key, may be null
   */  
  RootNode(
    Cache  cache, 
    Object rootKey,
    Object overrideKey)
  {
    super(cache);
    
    mRootKey = rootKey;
    mOverrideKey = overrideKey; 
  }
  
  /**
   * clears the keys to indicate that the instance is no longer 
   * referred to; the clearing thread is recorded for diagnostics
   */    
  public void clearRootKey() 
  {
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();  
    // The arguments are captured before the keys are nulled so the cleared key and clearing thread
    // can still be reported afterwards.
    Object[] rootKeyDiags = { mRootKey, Thread.currentThread().getName() };
    
    if (tracing) 
    {
      // The stack of the clearing thread is only kept when tracing; otherwise
      // getRootKeyClearedException(true) wraps a null cause.
      mRootKeyClearedException = new MDSRuntimeException(
         MDSExceptionKey.ROOT_NODE_CLEARED,rootKeyDiags);
    }
    
    mRootKeyClearedArgs      = rootKeyDiags;
    
    mRootKey      = null;
    mOverrideKey  = null;
  }


  /**
   *  @return [0] whether the lock is held by any thread,
   *          [1] whether it is held by the current thread
   */
  public boolean[]  getLockStatus()
  {
    // Both flags are read separately without holding the lock, so they can already be out of date
    // when returned.
    boolean[] lockStatus = new boolean[2];
    lockStatus[0] = mLock .isLocked();
    lockStatus[1] = mLock .isHeldByCurrentThread();
    return lockStatus;
  }

  /**
    * get the override key for this node
    * @returns the override key
   */
  public Object           getOverrideKey()
  {
    return mOverrideKey;
  }


  /**
   * get the rootNodes stored RootKey
   *   
   * @returns the RootKey
   */
  public Object           getRootKey()
  {
    // Null once clearRootKey() has run.
    Object key = mRootKey;

    return key;
  }


  public Object[]         getRootKeyClearedArgs()
  {
    Object[] args = mRootKeyClearedArgs;
    
    return args;
  }

  /**
   * Builds a new exception on each call, carrying the stored cleared arguments, and with the
   * recorded clearing stack as cause when tracing is true.
   */
  public Exception getRootKeyClearedException(boolean tracing)
  {
    Exception  reusableException  = null;
    if ( tracing )
      reusableException  = 
        new MDSException( mRootKeyClearedException,
                          MDSExceptionKey.ROOT_NODE_CLEARED, 
                          mRootKeyClearedArgs);
    else 
      reusableException = 
        new MDSException( MDSExceptionKey.ROOT_NODE_CLEARED, 
                          mRootKeyClearedArgs);
  
    return reusableException;
  }

  
  /**
   *  locks the RootNode.
   *  
   *  @param timeoutSecs sets how long wait before failing to acquire
   *  the lock; if not positive, waits indefinitely.
   *  
   *  @return true - if successfully locked, false otherwise.
   */
  public boolean       lock( int timeoutSecs)
  {
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();

    String threadName = null;
    
    boolean locked = false;
    
    if (tracing) 
    {
      threadName = Thread.currentThread().getName();

      MDSTracer.CORE_CACHE.trace(""+this+" - lock by "+threadName  );
      
      // Only a diagnostic: the lock may be released between this check and the acquire below, so
      // the waiting message can be stale.
      if (mLock .isLocked() && !mLock .isHeldByCurrentThread())  
      {
        Exception e = new RuntimeException( "Lock on "+this
          +" held by another thread - waiting" );
        
        MDSTracer.CORE_CACHE.throwing("RootNode", "lock", e);
        MDSTracer.CORE_CACHE.throwing("RootNode", "lock", mLockTaken);
      }
    }

    // A positive timeout waits at most that many seconds and may return false; zero or a negative
    // value blocks until the lock is obtained, so the result is then always true.
    if (timeoutSecs > 0)
    {
      if (tracing)
        MDSTracer.CORE_CACHE.trace("Attempting tryLock on "
          +getRootKey()+" by thread "+threadName);
      
      try
      {
        locked  = mLock .tryLock( timeoutSecs, TimeUnit.SECONDS );
      }
      catch(InterruptedException ie)
      {
        // restore status
        Thread.currentThread().interrupt();
        
        // The interrupt flag is restored before rethrowing so callers further up can still see the
        // thread was interrupted; the lock is not held when this is thrown.
        throw new RuntimeException (ie);
      }
    }
    else
    {
      mLock .lock();
      locked = true;
    }
    
    if (tracing) 
    { 
      if (locked)
      {
        MDSTracer.CORE_CACHE.trace(""+this+" - locked");
        // The recorded exception captures the stack of the thread that last took or failed to take
        // the lock, so a later waiter can log where the holder came from. It is only kept when
        // tracing.
        mLockTaken = new RuntimeException( "lock taken" );
      }
      else
      {
        MDSTracer.CORE_CACHE.trace(""+this+" - failed to obtain lock");
        mLockTaken = new RuntimeException( "lock() failed" );
      }
    }      

    return locked;
  }

  
  //---------------------------------------------------------------------------
  // putValue()
  //---------------------------------------------------------------------------
  @Override
  void putValue(Object value, ValueProvider valueProvider) 
    throws LayeredCacheException
  {
    super.putValue(value, valueProvider);
    
    // The value is stored by the superclass first, so the node already holds it when this
    // exception is thrown for a MetadataObject that is not the base tip.
    if (   (value instanceof MetadataObject) 
        && (!valueProvider.isBaseTip( (MetadataObject)value)) )
    { 
      boolean tracing = MDSTracer.CORE_CACHE.willTrace();
      
      String mo = null;
      
      // Always true here because of the check above, so the root key is never used for the
      // message.
      if (value instanceof MetadataObject) 
      {
        mo = ((MetadataObject)value).getName();
      }
      else mo = mRootKey.toString();
      
      LayeredCacheException lce = new LayeredCacheException( 
        MDSExceptionKey.ROOT_NODE_IS_NON_TIP, 
        new Object[] { mo});
      
      if (tracing)
      {
        MDSTracer.CORE_CACHE.trace("MO Value: "+value.toString());
        MDSTracer.CORE_CACHE.throwing(getClass().getName(), "putValue", lce);      
      }
      throw lce;
    }
  }

  

  public void          releaseLock()
  {
    boolean tracing = MDSTracer.CORE_CACHE.willTrace();
    
    if (tracing) 
      MDSTracer.CORE_CACHE.trace(""+this + " - releaseLock by "
        + Thread.currentThread().getName()  );
    
    // Releasing an unlocked node, or one held by another thread, is silently ignored instead of
    // letting unlock() throw IllegalMonitorStateException.
    if (!mLock .isLocked())
    {
      if (tracing) MDSTracer.CORE_CACHE.trace(""+this + " - releaseLock by "
        + Thread.currentThread().getName() + " failed" + " - not locked"  );
      return;
    }
    
    if (!mLock .isHeldByCurrentThread())
    {
      if (tracing) MDSTracer.CORE_CACHE.trace(""+this + " - releaseLock by "
        + Thread.currentThread().getName() + " failed" + " - not locked by thread" );
      return;
    }

    // The lock is reentrant, so this drops one hold; the node stays locked until every lock() by
    // this thread has been matched.
    mLock .unlock();
    
    if (tracing)
    {
      MDSTracer.CORE_CACHE.trace(toString() + " - unlocked " + " count="+mLock .getHoldCount() );
      mLockTaken = null;
    }

     
  }
  
  
  //---------------------------------------------------------------------------
  // toString()
  //---------------------------------------------------------------------------

  @Override
  public String toString()
  {
    Object value = getValue();
    
    String valueString = null;
    
    if (value != null) valueString = MDSTracer.getObjectIdString(value)+value;

    return MDSTracer.getObjectIdString(this)
           + "<rootKey=" + mRootKey  
           + (mOverrideKey == null ? "" : 
              ",overrideKey="+mOverrideKey) 
           + " ,value=" + valueString
           + "> lockedByMe=" +mLock .isHeldByCurrentThread()  ;
  }

  //---------------------------------------------------------------------------
  // Fields
  //---------------------------------------------------------------------------
  private  final ReentrantLock mLock = new ReentrantLock();
  private        Exception     mLockTaken;

  private Object               mRootKey;
 
  private Object[]             mRootKeyClearedArgs;
  private Exception            mRootKeyClearedException;
  private Object               mOverrideKey;
}
