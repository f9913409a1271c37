// Stand-in for the runtime's permission definition of an entity definition.
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;

/**
 * The permissions of an entity definition: the privileges that each operation needs, read from
 * the permission element of the definition's document.
 */
public class PermissionDefImpl implements oracle.jbo.mom.xml.DefPersistable
{
  private final Object mOwner;
  private Object mBindingPermissionDef;
  private final Map<String, String> mPrivileges = new HashMap<String, String>();

  public PermissionDefImpl(Object owner)
  {
    this(owner, null);
  }

  public PermissionDefImpl(Object owner, Object bindingPermissionDef)
  {
    mOwner = owner;
    mBindingPermissionDef = bindingPermissionDef;
  }

  @SuppressWarnings("unchecked")
  public <T> T getBindingPermissionDef()
  {
    return (T) mBindingPermissionDef;
  }

  /** Reads the operations and the privilege each needs (Privilege elements, Operation and Name). */
  public void loadFromXML(DefElement elem)
  {
    for (Object o : elem.getChildrenList("privilege-map"))
    {
      DefElement p = (DefElement) o;
      mPrivileges.put(p.getAttribute("operation"), p.getAttribute("privilege"));
    }
  }

  public String getPrivilege(String operation)
  {
    return mPrivileges.get(operation);
  }

  public Object getOwner()
  {
    return mOwner;
  }

  private boolean mDirty;

  public String getDefXMLElementTag()
  {
    return "permission";
  }

  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
  }

  /** Writes the operations with the privilege each needs. */
  public void writeChildren(oracle.jbo.mom.xml.DefWriter writer)
  {
    if (!mPrivileges.isEmpty())
    {
      writer.writeTable(this, "privilege-map", mPrivileges);
    }
  }

  public boolean isDirty()
  {
    return mDirty;
  }

  public void setDirty(boolean dirty)
  {
    mDirty = dirty;
  }
}
