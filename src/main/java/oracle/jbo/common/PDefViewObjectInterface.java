package oracle.jbo.common;

import oracle.jbo.ViewCriteria;

/**
 * The personalization definition of a view object: the view criteria it adds, saved by
 * flushChanges.
 */
public interface PDefViewObjectInterface
{
  public String getFullName();

  /**
   * Changes made here are kept only once flushChanges saves them.
   */
  public void putViewCriteria(String name, ViewCriteria vc);

  public ViewCriteria removeViewCriteria(String name);

  /** Saves the changes made to the definition. */
  public void flushChanges();
}
