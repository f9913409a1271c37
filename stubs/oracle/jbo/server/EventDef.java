// Stand-in for the runtime's business event definition of an entity definition.
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.xml.DefElement;

/**
 * A business event of an entity definition: its name, namespaces and the attributes it carries
 * as its payload.
 */
public class EventDef extends NamedObjectImpl
{
  private RowDef mOwner;
  private String mEventNamespace;
  private String mPayloadNamespace;
  private final List<String> mPayloadItems = new ArrayList<String>();
  private boolean mNew = true;

  public EventDef(DefElement elem, RowDef owner)
  {
    mOwner = owner;
    setName(elem.getAttribute("Name"));
    mEventNamespace = emptyToNull(elem.getAttribute("EventNamespace"));
    mPayloadNamespace = emptyToNull(elem.getAttribute("PayloadNamespace"));
    DefElement payload = elem.findChildElement("Payload");
    if (payload != null)
    {
      for (Object o : payload.getChildrenList("PayloadItem"))
      {
        mPayloadItems.add(((DefElement) o).getAttribute("AttrName"));
      }
    }
  }

  private static String emptyToNull(String s)
  {
    return s == null || s.length() == 0 ? null : s;
  }

  public void setOwner(RowDef owner) { mOwner = owner; }
  public RowDef getOwner() { return mOwner; }
  public String getEventNamespace() { return mEventNamespace; }
  public String getPayloadNamespace() { return mPayloadNamespace; }

  public void setDefaultEventNamespace(String ns)
  {
    if (mEventNamespace == null)
    {
      mEventNamespace = ns;
    }
  }

  public void setDefaultPayloadNamespace(String ns)
  {
    if (mPayloadNamespace == null)
    {
      mPayloadNamespace = ns;
    }
  }

  public List<String> getPayloadItems() { return mPayloadItems; }

  /** Drops the attribute from the payload; whether it was there. */
  public boolean removePayloadItem(String attrName) { return mPayloadItems.remove(attrName); }

  /** Checks that the payload's attributes are attributes of the entity definition. */
  public void addEventAttrs(RowDef def)
  {
    for (String a : mPayloadItems)
    {
      def.findAttributeDef(a);
    }
  }

  public void setNewRecurse(boolean b) { mNew = b; }
  public boolean isNew() { return mNew; }
}
