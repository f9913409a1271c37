// Stand-in for the design-time view criteria: named query conditions of a view object, as rows of
// items (attribute, operator, value; a value ":name" uses a bind variable; an item may nest other
// criteria by name), kept in the view's XML definition.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboViewCriteria extends JboNamedObject implements DefPersistable
{
  /** An item of a criteria row. */
  public static class Item
  {
    public String attrName;
    public String operator = "=";
    public String value;
    public String nestedCriteria;

    public Item(String attrName, String operator, String value)
    {
      this.attrName = attrName;
      this.operator = operator;
      this.value = value;
    }
  }

  protected JboObject mOwningView;
  protected final List<List<Item>> mRows = new ArrayList<List<Item>>();
  protected boolean bSuper;
  protected boolean bOverride;
  protected boolean bApplied = true;
  protected boolean bDirty;

  public JboViewCriteria()
  {
  }

  public JboBaseObject getOwningBaseObject()
  {
    return mOwningView;
  }

  public JboObject getOwningView()
  {
    return mOwningView;
  }

  public void setObjectOwner(JboObject view)
  {
    mOwningView = view;
  }

  public List<List<Item>> getRows()
  {
    return mRows;
  }

  /** Adds a row of one item; gives the row. */
  public List<Item> addRow(String attrName, String operator, String value)
  {
    List<Item> row = new ArrayList<Item>();
    row.add(new Item(attrName, operator, value));
    mRows.add(row);
    bDirty = true;
    return row;
  }

  /** Whether the criteria comes from the view's super view. */
  public boolean isSuper()
  {
    return bSuper;
  }

  public void setSuper(boolean bSuper)
  {
    this.bSuper = bSuper;
  }

  /** Whether the criteria overrides one of the same name of the super view. */
  public boolean isOverride()
  {
    return bOverride;
  }

  public boolean hasDependenceOn(JboViewAttr attr)
  {
    for (List<Item> row : mRows)
    {
      for (Item i : row)
      {
        if (attr.getName().equals(i.attrName))
          return true;
      }
    }
    return false;
  }

  /** Removes the items of the attribute. */
  public void removeDependenceOn(JboViewAttr attr)
  {
    for (List<Item> row : mRows)
      row.removeIf(i -> attr.getName().equals(i.attrName));
    bDirty = true;
  }

  public boolean hasDependenceOn(JboViewCriteria crit)
  {
    for (List<Item> row : mRows)
    {
      for (Item i : row)
      {
        if (crit.getName().equals(i.nestedCriteria))
          return true;
      }
    }
    return false;
  }

  public void removeEmptyCriteriaOrRows()
  {
    mRows.removeIf(List::isEmpty);
  }

  /** After the criteria was removed from its view: it is applied nowhere. */
  public void criteriaRemoved()
  {
    bApplied = false;
  }

  /**
   * A criteria on attributes of a joined (secondary) entity usage is applied only while the join
   * is there: it is applied when each of its attributes is still an attribute of the view.
   */
  public void checkAppliedIfJoinSatisfied()
  {
    bApplied = true;
    for (List<Item> row : mRows)
    {
      for (Item i : row)
      {
        if (i.attrName != null && mOwningView != null && mOwningView.findAttributeByName(i.attrName) == null)
          bApplied = false;
      }
    }
  }

  public boolean isApplied()
  {
    return bApplied;
  }

  public boolean isBindVariableReferenced(String bindVarName)
  {
    for (List<Item> row : mRows)
    {
      for (Item i : row)
      {
        if ((":" + bindVarName).equals(i.value))
          return true;
      }
    }
    return false;
  }

  public void renameBindVariable(String oldName, String newName)
  {
    for (List<Item> row : mRows)
    {
      for (Item i : row)
      {
        if ((":" + oldName).equals(i.value))
          i.value = ":" + newName;
      }
    }
    bDirty = true;
  }

  /** Forgets the attributes resolved for the items; they are found again by name. */
  public void resetAttributeList()
  {
  }

  public String getImageLoc(boolean bOpen)
  {
    return "viewcriteria.png";
  }

  public String getObjectTypeName()
  {
    return "View Criteria";
  }

  /** Fails when an item names an attribute the view does not have. */
  public void validateObject() throws JboValidateObjectException
  {
    for (List<Item> row : mRows)
    {
      for (Item i : row)
      {
        if (i.attrName != null && mOwningView != null && mOwningView.findAttributeByName(i.attrName) == null)
          throw new JboValidateObjectException("View criteria " + name + " uses unknown attribute " + i.attrName, this);
      }
    }
  }

  public boolean checkSecondaryImports(boolean bRepair)
  {
    return false;
  }

  protected void readFromXML(DefElement elem, JboBaseObject owner)
  {
    super.readFromXML(elem, owner);
    if (owner instanceof JboObject)
      mOwningView = (JboObject) owner;
    mRows.clear();
    for (Object r : elem.getChildrenList("ViewCriteriaRow"))
    {
      List<Item> row = new ArrayList<Item>();
      for (Object o : ((DefElement) r).getChildrenList("ViewCriteriaItem"))
      {
        DefElement ie = (DefElement) o;
        Item item = new Item(ie.readString("ViewAttribute"), ie.readString("Operator", "="), ie.readString("Value"));
        item.nestedCriteria = ie.readString("ViewCriteria");
        row.add(item);
      }
      mRows.add(row);
    }
  }

  public void writeObject(DefWriter jos)
  {
    jos.writeObject(this);
  }

  public String getDefXMLElementTag()
  {
    return "ViewCriteria";
  }

  public void writeContents(DefWriter writer)
  {
    writer.writeString("Name", name);
    if (mOwningView != null)
      writer.writeString("ViewObjectName", mOwningView.getFullName());
  }

  public void writeChildren(DefWriter writer)
  {
    for (final List<Item> row : mRows)
    {
      writer.writeObject(new Part("ViewCriteriaRow")
      {
        public void writeChildren(DefWriter w)
        {
          for (final Item i : row)
          {
            w.writeObject(new Part("ViewCriteriaItem")
            {
              public void writeContents(DefWriter w2)
              {
                if (i.attrName != null)
                  w2.writeString("ViewAttribute", i.attrName);
                w2.writeString("Operator", i.operator);
                if (i.value != null)
                  w2.writeString("Value", i.value);
                if (i.nestedCriteria != null)
                  w2.writeString("ViewCriteria", i.nestedCriteria);
              }
            });
          }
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

  /** A child element written by its owner. */
  static class Part implements DefPersistable
  {
    private final String mTag;

    Part(String tag)
    {
      mTag = tag;
    }

    public String getDefXMLElementTag()
    {
      return mTag;
    }

    public void writeContents(DefWriter w)
    {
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
  }
}
