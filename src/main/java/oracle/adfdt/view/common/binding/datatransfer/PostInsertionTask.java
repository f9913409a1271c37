package oracle.adfdt.view.common.binding.datatransfer;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.view.common.binding.creator.CreationContext;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;

/**
 * A change made to a page after a binding's components were inserted, when the page needs it.
 */
public abstract class PostInsertionTask
{
  private final String _name;
  private final ADFDesignTimeContext _dtContext;
  private final CreationContext _creationContext;
  private final CreatorInfo _creatorInfo;

  protected PostInsertionTask(String name, ADFDesignTimeContext dtContext, CreationContext creationContext,
                              CreatorInfo creatorInfo)
  {
    _name = name;
    _dtContext = dtContext;
    _creationContext = creationContext;
    _creatorInfo = creatorInfo;
  }

  public String getName()
  {
    return _name;
  }

  public ADFDesignTimeContext getDesignTimeContext()
  {
    return _dtContext;
  }

  public CreationContext getCreationContext()
  {
    return _creationContext;
  }

  public CreatorInfo getCreatorInfo()
  {
    return _creatorInfo;
  }

  /**
   * Called only from run while the write lock is held.
   */
  protected abstract boolean requiresTask(AbstractModel model);

  protected abstract void performTask(AbstractModel model) throws XmlCommitException;

  /** Makes the change when the page needs it, under the model's write lock; true when it was made. */
  public boolean run(AbstractModel model) throws XmlCommitException
  {
    // The lock is taken before try, so finally releases only a lock that is actually held. The
    // check and the change run under one lock, so the page cannot change between them.
    model.acquireWriteLock();
    try
    {
      // Returning false leaves the page untouched.
      if (!requiresTask(model))
        return false;
      // If this throws, the lock is still released and the exception reaches the caller.
      performTask(model);
      return true;
    }
    finally
    {
      model.releaseWriteLock();
    }
  }
}
