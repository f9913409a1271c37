// Stands in for the XML editor framework's model of an XML document, guarded by a read/write lock.
package oracle.bali.xml.model;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import oracle.bali.xml.dom.traversal.TreeTraversal;

import org.w3c.dom.Document;

public abstract class AbstractModel
{
  private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
  private final Selection _selection = new Selection();

  public abstract Document getDocument();

  /** The model the changes are made in. */
  public abstract XmlModel getBaseModel();

  public Selection getSelection()
  {
    return _selection;
  }

  public void acquireReadLock()
  {
    _lock.readLock().lock();
  }

  public void releaseReadLock()
  {
    _lock.readLock().unlock();
  }

  public void acquireWriteLock()
  {
    _lock.writeLock().lock();
  }

  public void releaseWriteLock()
  {
    _lock.writeLock().unlock();
  }

  public TreeTraversal getTreeTraversal()
  {
    return new TreeTraversal();
  }
}
