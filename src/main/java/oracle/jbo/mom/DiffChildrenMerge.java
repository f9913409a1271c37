package oracle.jbo.mom;

/**
 * Applies the recorded differences of one kind of child of a definition: children inserted,
 * updated, removed, and children whose own values changed.
 */
public interface DiffChildrenMerge
{
  public void insertChild(Object id, Object value);

  public void updateChild(Object id, Object value, Object oldValue);

  /**
   * Only the id is given; the removed child itself is not passed.
   */
  public void removeChild(Object id);

  /**
   * Called for a child whose own values or children changed, with that child's recorded details.
   */
  public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res);
}
