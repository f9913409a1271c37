// Stand-in for the design-time client interface of an object: the methods of its Java class it
// exports to clients (JboMethod), kept in its XML definition.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboClientInterface extends JboNamedObject implements DefPersistable
{
  public static final int CLIENTINTERFACE = 0;
  public static final int CLIENTROWINTERFACE = 1;

  public ArrayList methodList = new ArrayList();
  public int type = CLIENTINTERFACE;
  protected ArrayList mDeletedMethods = new ArrayList();
  protected JboBaseObject mOwner;
  protected Object mElement;
  protected boolean bDirty;

  public JboClientInterface()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwner;
  }

  public void setObjectOwner(JboBaseObject owner)
  {
    mOwner = owner;
  }

  public int size()
  {
    return methodList.size();
  }

  public ArrayList getMethodsList()
  {
    return methodList;
  }

  public void setMethodsList(ArrayList methods)
  {
    methodList = methods;
    bDirty = true;
  }

  public ArrayList getDeletedMethodsList()
  {
    return mDeletedMethods;
  }

  public void setDeletedMethodsList(ArrayList methods)
  {
    mDeletedMethods = methods;
  }

  /** Keeps the methods of the list that are still exported, in the list's order. */
  public void syncMethodsList(ArrayList methods)
  {
    for (int i = methodList.size() - 1; i >= 0; i--)
    {
      if (!JboMethod.hasMethodInMethodsList((JboMethod) methodList.get(i), methods))
        mDeletedMethods.add(methodList.remove(i));
    }
    for (Object m : methods)
    {
      if (!JboMethod.hasMethodInMethodsList((JboMethod) m, methodList))
        methodList.add(m);
    }
  }

  /** Fails (when bThrow) when two exported methods share a name; gives whether the names are unique. */
  public boolean checkMethodNameUniqueness(boolean bThrow)
  {
    Set<String> names = new HashSet<String>();
    for (Object m : methodList)
    {
      if (!names.add(((JboMethod) m).getName()))
      {
        if (bThrow)
          throw new JboException("Method " + ((JboMethod) m).getName() + " is exported twice", mOwner, null);
        return false;
      }
    }
    return true;
  }

  /** Drops the Java source model's methods of the exported methods. */
  public void cleanJot()
  {
    for (Object m : methodList)
      ((JboMethod) m).cleanJot();
  }

  /** Finds the exported methods again in the object's class (then in its export interface). */
  public void refreshJot(Object implClass, Object exportIntf)
  {
    for (Object o : methodList)
    {
      JboMethod m = (JboMethod) o;
      Object jm = null;
      for (Object c : new Object[] { implClass, exportIntf })
      {
        if (jm == null && c != null)
          jm = oracle.jbo.dt.system.SysIde.getJavaUtil().findClassMethod(c, m.getName(), null, m.getParameterTypeNames().size());
      }
      if (jm != null)
        m.setMethod(jm);
    }
  }

  /** The XML element the interface was read from; null when written anew. */
  public void setElement(Object element)
  {
    mElement = element;
  }

  /** Reads the exported methods: one Method element each, with its name, return type and parameters. */
  public void loadFromXMLFile(DefElement elem)
  {
    setName(elem.readString("Name"));
    methodList.clear();
    for (Object o : elem.getChildrenList("Method"))
    {
      DefElement me = (DefElement) o;
      JboMethod m = new JboMethod();
      m.setName(me.readString("Name"));
      m.setReturnTypeName(me.readString("ReturnType"));
      for (Object p : me.getChildrenList("Parameter"))
        m.getParameterTypeNames().add(((DefElement) p).readString("Type"));
      m.setObjectOwner(mOwner);
      methodList.add(m);
    }
    mElement = elem;
  }

  public void writeObject(DefWriter jos)
  {
    if (!methodList.isEmpty())
      jos.writeObject(this, true);
  }

  public String getDefXMLElementTag()
  {
    return type == CLIENTROWINTERFACE ? "ClientRowInterface" : "ClientInterface";
  }

  public void writeContents(DefWriter writer)
  {
    writer.writeString("Name", name);
  }

  public void writeChildren(DefWriter writer)
  {
    for (Object o : methodList)
    {
      final JboMethod m = (JboMethod) o;
      writer.writeObject(new DefPersistable()
      {
        public String getDefXMLElementTag()
        {
          return "Method";
        }

        public void writeContents(DefWriter w)
        {
          w.writeString("Name", m.getName());
          if (m.getReturnTypeName() != null)
            w.writeString("ReturnType", m.getReturnTypeName());
        }

        public void writeChildren(DefWriter w)
        {
          for (Object t : m.getParameterTypeNames())
          {
            final String type = (String) t;
            w.writeObject(new DefPersistable()
            {
              public String getDefXMLElementTag()
              {
                return "Parameter";
              }

              public void writeContents(DefWriter w2)
              {
                w2.writeString("Type", type);
              }

              public void writeChildren(DefWriter w2)
              {
              }

              public boolean isDirty()
              {
                return false;
              }

              public void setDirty(boolean dirty)
              {
              }
            });
          }
        }

        public boolean isDirty()
        {
          return false;
        }

        public void setDirty(boolean dirty)
        {
        }
      });
    }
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
