// Stand-in for the structure definition of a design-time object as expressions see it: its
// attributes, accessors and (none) operations by name.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;

public class JboStructureDefinition implements StructureDefinition
{
  private final JboObject mObject;

  public JboStructureDefinition(JboObject obj)
  {
    mObject = obj;
  }

  public JboObject getObject()
  {
    return mObject;
  }

  public String getName()
  {
    return mObject.getName();
  }

  public String getFullName()
  {
    return mObject.getFullName();
  }

  public Object getProperty(String name)
  {
    return mObject.getUIHint(name);
  }

  public DefinitionContainer getAttributeDefinitions()
  {
    List list = new ArrayList();
    for (Object o : mObject.getExtendedAttributesList())
    {
      if (!(o instanceof JboViewLinkAccessor) && !(o instanceof JboAssociationAccessor))
        list.add(o);
    }
    return new Container(list);
  }

  public DefinitionContainer getAccessorDefinitions()
  {
    List list = new ArrayList(mObject.getExtendedViewAccessorList());
    for (Object o : mObject.getExtendedAttributesList())
    {
      if (o instanceof JboViewLinkAccessor || o instanceof JboAssociationAccessor)
        list.add(o);
    }
    return new Container(list);
  }

  public DefinitionContainer getOperationDefinitions()
  {
    return new Container(new ArrayList());
  }

  public DefinitionContainer getConstructorOperationDefinitions()
  {
    return new Container(new ArrayList());
  }

  /** Named objects in order, found by name. */
  private static final class Container implements DefinitionContainer
  {
    private final List mItems;

    Container(List items)
    {
      mItems = items;
    }

    public boolean isEmpty()
    {
      return mItems.isEmpty();
    }

    public int getSize()
    {
      return mItems.size();
    }

    public Object item(int index)
    {
      return mItems.get(index);
    }

    public Object find(String name)
    {
      return JboAttributeList.findObjectByName(new ArrayList(mItems), name);
    }

    public Iterator iterator()
    {
      return mItems.iterator();
    }
  }
}
