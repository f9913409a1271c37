// Stand-in for the design-time list of values of an attribute: the view accessor whose rows are
// listed (its list view), and the attributes the list fills.
package oracle.jbo.dt.objects;

import java.util.ArrayList;

public class JboListValue extends JboNamedObject
{
  protected JboObject mOwner;
  protected String mListVOName;
  protected ArrayList mAttrNames = new ArrayList();
  protected boolean bListening;

  public JboListValue()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public JboObject getOwner()
  {
    return mOwner;
  }

  public void setOwner(JboObject owner)
  {
    mOwner = owner;
  }

  /** The name of the view accessor the list reads. */
  public String getListVOName()
  {
    return mListVOName;
  }

  public void setListVOName(String name)
  {
    mListVOName = name;
  }

  /** The view accessor the list reads, among the owner's. */
  public Object getVAObject()
  {
    return mOwner == null || mListVOName == null ? null : mOwner.findViewAccessorByName(mListVOName);
  }

  /** The names of the attributes the list fills, the list's own first. */
  public String[] getAttrNames()
  {
    return (String[]) mAttrNames.toArray(new String[mAttrNames.size()]);
  }

  public void addListeners()
  {
    bListening = true;
  }

  public void removeListeners()
  {
    bListening = false;
  }

  protected void readFromXML(oracle.jbo.mom.xml.DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    if (owner instanceof JboObject)
      mOwner = (JboObject) owner;
    mListVOName = elem.readString("ListVOName");
    mAttrNames.clear();
    String attr = elem.readString("ListAttrName");
    if (attr != null)
      mAttrNames.add(attr);
  }
}
