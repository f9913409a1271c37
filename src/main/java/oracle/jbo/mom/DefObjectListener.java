package oracle.jbo.mom;

/**
 * Listens to definitions being saved, merged, deleted and having their higher-level definitions
 * loaded.
 */
public interface DefObjectListener
{
  /**
   * Called by DefObjectEventManager in registration order, on the thread that fires the event.
   */
  public void defObjectLoadHLDefs(PersistableDefObject defObj);

  public void defObjectSaved(PersistableDefObject defObj);

  public void defObjectMergeEmpty(PersistableDefObject defObj);

  public void defObjectAutoMerged(PersistableDefObject defObj);

  public void defObjectDeleted(PersistableDefObject defObj);
}
