// Stand-in for the design-time user-interface hints of a list of values: how the list is shown
// (list type, attributes shown, whether a search field is offered), kept in its XML element.
package oracle.jbo.dt.objects;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboLOVUIHints implements DefPersistable
{
  protected JboBaseObject mOwner;
  protected final Map<String, String> mHints = new LinkedHashMap<String, String>();
  protected boolean bDirty;
  protected boolean bListening;

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  public Map<String, String> getHints()
  {
    return mHints;
  }

  /** Whether no hint is set (then nothing is written). */
  public static boolean isDefault(JboLOVUIHints hints)
  {
    return hints == null || hints.mHints.isEmpty();
  }

  public void addListeners()
  {
    bListening = true;
  }

  public void loadFromXMLFile(DefElement elem)
  {
    mHints.clear();
    for (Object o : elem.getAttrsList())
    {
      oracle.jbo.mom.xml.DefNode n = (oracle.jbo.mom.xml.DefNode) o;
      mHints.put(n.getNodeName(), n.getNodeValue());
    }
  }

  public void loadDoneXML()
  {
  }

  public void validateObject()
  {
  }

  public String getDefXMLElementTag()
  {
    return "LOVUIHints";
  }

  public void writeContents(DefWriter w)
  {
    for (Map.Entry<String, String> e : mHints.entrySet())
      w.writeString(e.getKey(), e.getValue());
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  public void writeChildren(DefWriter w)
  {
  }

  public boolean isDirty()
  {
    return bDirty;
  }

  public void setDirty(boolean dirty)
  {
    bDirty = dirty;
  }
}
