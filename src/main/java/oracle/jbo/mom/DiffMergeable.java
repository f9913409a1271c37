package oracle.jbo.mom;

/**
 * A definition that can be compared with another (its original) and have the differences found
 * applied to it: its own values (contents) and its children.
 */
public interface DiffMergeable
{
  /** The details to record differences in: the given ones, or new ones for this definition. */
  public DifferDetails ensureDifferDetails(DifferDetails difDetails);

  /** Records how this definition's own values differ from orgDef's (null when it is new). */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails);

  /** Records how this definition's children differ from orgDef's. */
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails);

  /**
   * Called by DifferDetails.applyDiffChanges before applyDiffChildren, with the details recorded
   * for this definition.
   */
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver);

  /**
   * Called after applyDiffContents, so children see the definition's new values.
   */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver);
}
