package oracle.jbo.mom.xml;

/**
 * A definition part that writes itself into a definition document: its settings as attributes
 * (writeContents) and its parts as child elements (writeChildren), under the element named by
 * getDefXMLElementTag.
 */
public interface DefPersistable
{
  public String getDefXMLElementTag();

  /**
   * Called before writeChildren, with this part's element current.
   */
  public void writeContents(DefWriter writer);

  public void writeChildren(DefWriter writer);

  public boolean isDirty();

  public void setDirty(boolean dirty);
}
