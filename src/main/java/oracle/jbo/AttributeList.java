/*
 * Reads and writes a row's values either by position or by attribute name.
 */
package oracle.jbo;

/**
 * Values by attribute name or index.
 */
public interface AttributeList
{
  public Object getAttribute(int index);
  public Object getAttribute(String name);
  public void setAttribute(int index, Object value);
  public void setAttribute(String name, Object value);
  public int getAttributeCount();
  /**
   * Gives the position that the index-based getAttribute and setAttribute take for this name.
   */
  public int getAttributeIndexOf(String name);
  public String[] getAttributeNames();
  public Object[] getAttributeValues();
}
