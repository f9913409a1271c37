package oracle.jbo.mom;

/**
 * Hands definitions being edited between a definition manager and its editors. With no editor
 * attached there is no definition in transfer.
 */
public class DefTransferManager
{
  private final DefinitionManager mDefMgr;

  public DefTransferManager(DefinitionManager defMgr)
  {
    mDefMgr = defMgr;
  }

  /** The personalization definition being edited for the static definition, or null. */
  public PersDefBase createEditPDef(String staticDefName)
  {
    // Always null: with no editor attached, nothing is in transfer for any name.
    return null;
  }
}
