// Stand-in for the design-time row finder: finds a row of a view object by the attributes its view
// criteria names.
package oracle.jbo.dt.objects;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboRowFinder extends JboNamedObject implements DefPersistable
{
  protected JboObject mOwner;
  protected String mCriteriaName;

  public JboRowFinder()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public void setObjectOwner(JboObject owner)
  {
    mOwner = owner;
  }

  public String getViewCriteriaName()
  {
    return mCriteriaName;
  }

  public void setViewCriteriaName(String name)
  {
    mCriteriaName = name;
  }

  protected void readFromXML(DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    mCriteriaName = elem.readString("FindByViewCriteria");
  }

  public String getDefXMLElementTag()
  {
    return "RowFinder";
  }

  public void writeContents(DefWriter w)
  {
    w.writeString("Name", name);
    if (mCriteriaName != null)
      w.writeString("FindByViewCriteria", mCriteriaName);
  }

  public void writeChildren(DefWriter w)
  {
  }

  public boolean isDirty()
  {
    return false;
  }

  public void setDirty(boolean dirty)
  {
  }

  /** The finder's criteria, as a usage of the owner's criteria of that name. */
  public JboViewCriteriaUsage getViewCriteriaUsage()
  {
    if (mCriteriaName == null || !(mOwner instanceof JboView))
      return null;
    JboViewCriteria vc = ((JboView) mOwner).findViewCriteriaByName(mCriteriaName);
    if (vc == null)
      return null;
    JboViewCriteriaUsage u = new JboViewCriteriaUsage();
    u.setObject(vc);
    u.setOwningObject(mOwner);
    return u;
  }

  /** The bind variables the finder sets, each from an expression (by variable name, in order). */
  protected final java.util.LinkedHashMap<String, String> mVarMappings = new java.util.LinkedHashMap<String, String>();

  public void addVariableToExpressionMapping(String varName, String expr)
  {
    mVarMappings.put(varName, expr);
  }

  public int getVariableExpressionMappingCount()
  {
    return mVarMappings.size();
  }

  public String getMappedVariableName(int index)
  {
    return new java.util.ArrayList<String>(mVarMappings.keySet()).get(index);
  }

  public void removeVariableToExpressionMapping(String varName)
  {
    mVarMappings.remove(varName);
  }
}
