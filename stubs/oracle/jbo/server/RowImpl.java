// Stand-in for the runtime base of rows.
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;

import java.lang.ref.WeakReference;

import oracle.jbo.common.VariableImpl;

import oracle.jbo.Row;

public class RowImpl implements Row
{

  public <T extends DBTransaction> T getDBTransactionImpl()
  {
    return null;
  }

  public oracle.jbo.StructureDef getCustomizedStructureDef()
  {
    return getStructureDef();
  }

  public Row getRowForBindVarExprEvalInternal(ViewAccessorDef viewAccessorDef, VariableImpl variableImpl)
  {
    return null;
  }

  public Object getEffectiveDate()
  {
    return null;
  }

  public int getViewAccessorResultIndex(ViewAccessorDef viewAccessorDef)
  {
    return 0;
  }

  public void populateAttribute(Object value, WeakReference<ViewRowSetImpl> weakReference)
  {
  }

  public void registerAttributeException(AttributeDef attributeDef, Object value, JboException jboException)
  {
  }

  public oracle.jbo.Key getKey()
  {
    return null;
  }

  /**
   * Gives null in this stub, unlike the library, where a row returns the structure definition its
   * attributes come from.
   */
  public oracle.jbo.StructureDef getStructureDef()
  {
    return null;
  }

  public void remove()
  {
  }

  public void removeFromCollection()
  {
  }

  public void refresh(int p0)
  {
  }

  public void validate()
  {
  }

  public void lock()
  {
  }

  public boolean isAttributeUpdateable(int p0)
  {
    return false;
  }

  public oracle.jbo.Row[] getRowsFromAccessor(java.lang.String p0)
  {
    return null;
  }

  public void setNewRowState(byte p0)
  {
  }

  public java.lang.Object getAttribute(int p0)
  {
    // Gives null for every index in this stub, where the library returns the value stored for that
    // attribute.
    return null;
  }

  public java.lang.Object getAttribute(java.lang.String p0)
  {
    return null;
  }

  public void setAttribute(int p0, java.lang.Object p1)
  {
  }

  public void setAttribute(java.lang.String p0, java.lang.Object p1)
  {
  }

  public int getAttributeCount()
  {
    return 0;
  }

  /** The index of the attribute in the row's definition. */
  public int getAttributeIndexOf(java.lang.String p0)
  {
    // With the stub's null definition this throws NullPointerException unless a subclass overrides
    // getStructureDef; getAttributeNames below depends on it the same way.
    return getStructureDef().getAttributeIndexOf(p0);
  }

  /** The names of the attributes of the row's definition. */
  public java.lang.String[] getAttributeNames()
  {
    AttributeDef[] defs = getStructureDef().getAttributeDefs();
    String[] names = new String[defs.length];
    for (int i = 0; i < names.length; i++)
    {
      names[i] = defs[i].getName();
    }
    return names;
  }

  public java.lang.Object[] getAttributeValues()
  {
    return null;
  }

  public java.lang.Object getProperty(java.lang.String p0)
  {
    return null;
  }

  public java.lang.Object refreshProperty(java.lang.String p0)
  {
    return null;
  }

  public java.util.Hashtable getProperties()
  {
    return null;
  }

  public org.w3c.dom.Node writeXML(int p0, long p1)
  {
    return null;
  }

  public org.w3c.dom.Node writeXML(int p0, long p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    return null;
  }

  public void readXML(org.w3c.dom.Element p0, int p1)
  {
  }

  public void readXML(org.w3c.dom.Element p0, int p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
  }

  public org.w3c.dom.Node writeXML(long p0, java.util.HashMap p1)
  {
    return null;
  }

  public org.w3c.dom.Node writeXML(long p0, java.util.HashMap p1, oracle.xml.parser.v2.XSLStylesheet p2)
  {
    return null;
  }

}
