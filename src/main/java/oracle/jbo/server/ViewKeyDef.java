package oracle.jbo.server;

/**
 * A key of a view definition.
 */
public class ViewKeyDef extends KeyDef
{
  public ViewKeyDef(int defScope, RowDef owner, String name, int keyIndex, String[] attrNames)
  {
    super(defScope, owner, name, keyIndex, attrNames);
  }

  public KeyDef[] getEntityKeyDefs()
  {
    return null;
  }

  public AttributeDefImpl[] getKeyAttrDefs()
  {
    return null;
  }

  public void setStartAttrIndices(int[] ints)
  {
  }

  public boolean isResolved()
  {
    return false;
  }

  public String[] getEntityKeyNames()
  {
    return null;
  }

  public void setKeyAttrDefs(AttributeDefImpl[] attributeDefImpls)
  {
  }

  public void resolve(int index, KeyDef[] keyDefs)
  {
  }
}
