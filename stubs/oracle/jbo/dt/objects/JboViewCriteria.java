// Stand-in for the design-time view criteria: named query conditions of a view object, a tree of
// rows of items (attribute, operator, operands; an operand ":name" uses a bind variable), nested
// criteria and usages of other criteria, each joined to the ones before it by its conjunction,
// kept in the view's XML definition. Its clause is the SQL condition the tree stands for.
package oracle.jbo.dt.objects;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.CriteriaClauses;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.dt.util.VetoException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

public class JboViewCriteria extends JboNamedObject implements DefPersistable
{
  protected JboObject mOwningView;
  protected final ArrayList mChildren = new ArrayList();
  protected JboViewCriteria mParent;
  protected JboViewCriteriaItem mParentItem;
  protected JboViewCriteriaItemCompound mCompound;
  protected String mConjunction = "AND";
  protected int mCriteriaMode = ViewCriteria.CRITERIA_MODE_QUERY;
  protected String mDisplayName;
  protected String mDisplayNameResKey;
  protected StructureDef mStructureDef;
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

  public JboView getView()
  {
    return (JboView) mOwningView;
  }

  public void setObjectOwner(JboObject view)
  {
    mOwningView = view;
  }

  /** The rows, nested criteria and criteria usages, in order. */
  public ArrayList getChildren()
  {
    return mChildren;
  }

  public ArrayList getChildList()
  {
    return mChildren;
  }

  public void addRow(JboViewCriteriaRow row)
  {
    mChildren.add(row);
    bDirty = true;
  }

  /** Adds a nested criteria or a criteria usage. */
  public void addChild(JboNamedObject child)
  {
    if (child instanceof JboViewCriteria)
      ((JboViewCriteria) child).mParent = this;
    mChildren.add(child);
    bDirty = true;
  }

  public void removeChild(JboNamedObject child)
  {
    mChildren.remove(child);
    bDirty = true;
  }

  public void removeCriteriaRow(JboViewCriteriaRow row)
  {
    removeChild(row);
  }

  /** Whether the criteria is inside another one (a child, an item's operand or a compound item). */
  public boolean isNestedCriteria()
  {
    return mParent != null || mParentItem != null || mCompound != null;
  }

  /** Whether no name of a child criteria or usage is the name. */
  public boolean isValidUniqueChildName(String childName)
  {
    for (Object c : mChildren)
    {
      if (!(c instanceof JboViewCriteriaRow) && childName.equals(((JboNamedObject) c).getName()))
        return false;
    }
    return true;
  }

  public String getConjunction()
  {
    return mConjunction;
  }

  public void setConjunction(String conj)
  {
    mConjunction = conj;
  }

  /** A conjunction is shown for a nested criteria after the first child of its parent. */
  public boolean needsConjunctionForUI()
  {
    return mParent != null && mParent.mChildren.indexOf(this) > 0;
  }

  public int getCriteriaMode()
  {
    return mCriteriaMode;
  }

  public void setCriteriaMode(int mode)
  {
    mCriteriaMode = mode;
  }

  /** A criteria of the super view is shown, not edited. */
  public boolean isReadOnly()
  {
    return bSuper && !bOverride;
  }

  public String getControlHintDisplayName()
  {
    return mDisplayName;
  }

  public void setControlHintDisplayName(String displayName)
  {
    mDisplayName = displayName;
  }

  public String getDisplayNameResKey()
  {
    return mDisplayNameResKey;
  }

  public void setDisplayNameResKey(String key)
  {
    mDisplayNameResKey = key;
  }

  /** The items of the tree, compound items' items included. */
  public List<JboViewCriteriaItem> getItems()
  {
    List<JboViewCriteriaItem> items = new ArrayList<JboViewCriteriaItem>();
    for (Object c : mChildren)
    {
      if (c instanceof JboViewCriteria)
        items.addAll(((JboViewCriteria) c).getItems());
      else if (c instanceof JboViewCriteriaRow)
      {
        for (Object o : ((JboViewCriteriaRow) c).getChildList())
        {
          if (o instanceof JboViewCriteriaItemCompound)
            items.addAll(((JboViewCriteriaItemCompound) o).getItemsCriteria().getItems());
          else
            items.add((JboViewCriteriaItem) o);
        }
      }
    }
    return items;
  }

  public boolean isEmpty()
  {
    return getItems().isEmpty();
  }

  /** Whether a row or nested criteria holds nothing. */
  public boolean hasEmptyCriteriaOrRows()
  {
    for (Object c : mChildren)
    {
      if (c instanceof JboViewCriteriaRow && ((JboViewCriteriaRow) c).getChildList().isEmpty())
        return true;
      if (c instanceof JboViewCriteria && (((JboViewCriteria) c).mChildren.isEmpty() || ((JboViewCriteria) c).hasEmptyCriteriaOrRows()))
        return true;
    }
    return false;
  }

  public void removeEmptyCriteriaOrRows()
  {
    for (Object c : new ArrayList(mChildren))
    {
      if (c instanceof JboViewCriteria)
        ((JboViewCriteria) c).removeEmptyCriteriaOrRows();
      if ((c instanceof JboViewCriteriaRow && ((JboViewCriteriaRow) c).getChildList().isEmpty()) ||
          (c instanceof JboViewCriteria && ((JboViewCriteria) c).mChildren.isEmpty()))
        mChildren.remove(c);
    }
    bDirty = true;
  }

  /** Whether an item's operand is a bind variable with no name. */
  public boolean hasEmptyBindVars()
  {
    for (JboViewCriteriaItem item : getItems())
    {
      for (int i = 0; i < 2; i++)
      {
        Object v = item.getValue(i);
        if (item.isBindVarValue(i) && (v == null || v.toString().length() <= 1) && (i == 0 || isBetween(item)))
          return true;
      }
    }
    return false;
  }

  /** How many items are selectively required. */
  public int getSelectivelyRequiredAttrCount()
  {
    int count = 0;
    for (JboViewCriteriaItem item : getItems())
    {
      if (item.getRequired() == 1)
        count++;
    }
    return count;
  }

  /** The view's variables that the items use as operands. */
  public ArrayList getBindVariables()
  {
    ArrayList vars = new ArrayList();
    JboVariableManager vm = mOwningView != null ? mOwningView.getVariableManager() : null;
    if (vm == null)
      return vars;
    for (JboVariableHelper v : vm.getJboVariables())
    {
      if (isBindVariableReferenced(v.getName()))
        vars.add(v);
    }
    return vars;
  }

  /** The attributes the items can be on: the view's attributes. */
  public StructureDef getStructureDef()
  {
    if (mStructureDef == null)
    {
      final ArrayList attrs = new ArrayList();
      if (mOwningView instanceof JboView)
      {
        for (Object a : ((JboView) mOwningView).getExtendedAttributesList())
        {
          if (a instanceof AttributeDef)
            attrs.add(a);
        }
      }
      final AttributeDef[] defs = (AttributeDef[]) attrs.toArray(new AttributeDef[attrs.size()]);
      mStructureDef = new StructureDef()
      {
        public String getName() { return JboViewCriteria.this.getName(); }
        public String getFullName() { return JboViewCriteria.this.getFullName(); }
        public String getDefName() { return getName(); }
        public String getDefFullName() { return getFullName(); }
        public AttributeDef[] getAttributeDefs() { return defs; }
        public int getAttributeCount() { return defs.length; }
        public int getAttributeIndexOf(String n)
        {
          for (int i = 0; i < defs.length; i++)
          {
            if (defs[i].getName().equals(n))
              return i;
          }
          return -1;
        }
        public AttributeDef findAttributeDef(String n) { int i = getAttributeIndexOf(n); return i < 0 ? null : defs[i]; }
        public AttributeDef lookupAttributeDef(String n) { return findAttributeDef(n); }
        public AttributeDef getAttributeDef(int i) { return defs[i]; }
        public Object getProperty(String n) { return null; }
        public Object refreshProperty(String n) { return null; }
        public Hashtable getProperties() { return new Hashtable(); }
      };
    }
    return mStructureDef;
  }

  public void clrStructureDef()
  {
    mStructureDef = null;
  }

  /** The criteria's SQL condition. */
  public CriteriaClauses getCriteriaClauses()
  {
    final String clause = getClause();
    return new CriteriaClauses()
    {
      public String getClauseForQuery() { return clause; }
      public String getClauseForCache() { return clause; }
    };
  }

  protected String getClause()
  {
    StringBuilder sb = new StringBuilder();
    for (Object c : mChildren)
    {
      String part;
      String conj;
      if (c instanceof JboViewCriteriaRow)
      {
        part = rowClause((JboViewCriteriaRow) c);
        conj = ((JboViewCriteriaRow) c).getConjunction();
      }
      else if (c instanceof JboViewCriteria)
      {
        part = ((JboViewCriteria) c).getClause();
        conj = ((JboViewCriteria) c).getConjunction();
      }
      else
      {
        JboViewCriteria vc = ((JboViewCriteriaUsage) c).getReferencedObject(getView());
        part = vc != null ? vc.getClause() : "";
        conj = ((JboViewCriteriaUsage) c).getConjunction();
      }
      if (part.length() == 0)
        continue;
      if (sb.length() > 0)
        sb.append(' ').append(conj).append(' ');
      sb.append('(').append(part).append(')');
    }
    return sb.toString();
  }

  protected String rowClause(JboViewCriteriaRow row)
  {
    StringBuilder sb = new StringBuilder();
    for (Object o : row.getChildList())
    {
      JboViewCriteriaItem item = (JboViewCriteriaItem) o;
      String part = item instanceof JboViewCriteriaItemCompound
                    ? "(" + ((JboViewCriteriaItemCompound) item).getItemsCriteria().getClause() + ")" : itemClause(item);
      if (sb.length() > 0)
        sb.append(' ').append(item.getConjunction()).append(' ');
      sb.append(part);
    }
    return sb.toString();
  }

  private static boolean isBetween(JboViewCriteriaItem item)
  {
    return "BETWEEN".equals(item.getOperator()) || "NOTBETWEEN".equals(item.getOperator());
  }

  protected String itemClause(JboViewCriteriaItem item)
  {
    if (item.getNested() != null)
      return ("NOTEXISTS".equals(item.getOperator()) ? "NOT EXISTS" : "EXISTS") + " (" + item.getNested().getClause() + ")";
    JboNamedObject attr = item.getViewAttr();
    String col = attr instanceof JboAttribute && ((JboAttribute) attr).getColumnName() != null
                 ? ((JboAttribute) attr).getColumnName() : item.getName();
    boolean bUpper = item.isUpperColumns() && JboTypeMap.isCharType(item.getSQLType());
    String[] v = new String[2];
    for (int i = 0; i < 2; i++)
    {
      Object val = item.getValue(i);
      String s = val == null ? "" : val.toString();
      v[i] = item.isBindVarValue(i) ? s : (JboTypeMap.isCharType(item.getSQLType()) || s.length() == 0 ? "'" + s.replace("'", "''") + "'" : s);
      if (bUpper)
        v[i] = "UPPER(" + v[i] + ")";
    }
    if (bUpper)
      col = "UPPER(" + col + ")";
    String oper = item.getOperator();
    String bare = v[0].startsWith("'") && v[0].endsWith("'") ? v[0].substring(1, v[0].length() - 1) : null;
    switch (oper == null ? "=" : oper)
    {
      case "STARTSWITH": return col + " LIKE " + (bare != null ? "'" + bare + "%'" : v[0] + " || '%'");
      case "ENDSWITH": return col + " LIKE " + (bare != null ? "'%" + bare + "'" : "'%' || " + v[0]);
      case "CONTAINS": return col + " LIKE " + (bare != null ? "'%" + bare + "%'" : "'%' || " + v[0] + " || '%'");
      case "DOESNOTCONTAIN": return col + " NOT LIKE " + (bare != null ? "'%" + bare + "%'" : "'%' || " + v[0] + " || '%'");
      case "BETWEEN": return col + " BETWEEN " + v[0] + " AND " + v[1];
      case "NOTBETWEEN": return col + " NOT BETWEEN " + v[0] + " AND " + v[1];
      case "ISBLANK": return col + " IS NULL";
      case "ISNOTBLANK": return col + " IS NOT NULL";
      default: return col + " " + oper + " " + v[0];
    }
  }

  /** Takes the tree, conjunction and hints of the edited copy. */
  public void updateObjectQuery(JboViewCriteria src) throws VetoException
  {
    if (src == this)
      return;
    mChildren.clear();
    for (Object c : src.mChildren)
    {
      if (c instanceof JboViewCriteriaRow)
        ((JboViewCriteriaRow) c).mCriteria = this;
      else if (c instanceof JboViewCriteria)
        ((JboViewCriteria) c).mParent = this;
      mChildren.add(c);
    }
    mConjunction = src.mConjunction;
    mCriteriaMode = src.mCriteriaMode;
    mDisplayName = src.mDisplayName;
    mDisplayNameResKey = src.mDisplayNameResKey;
    bDirty = true;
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
    for (JboViewCriteriaItem i : getItems())
    {
      if (attr.getName().equals(i.getName()))
        return true;
    }
    return false;
  }

  /** Removes the items of the attribute. */
  public void removeDependenceOn(JboViewAttr attr)
  {
    for (Object c : mChildren)
    {
      if (c instanceof JboViewCriteriaRow)
        ((JboViewCriteriaRow) c).getChildList().removeIf(i -> attr.getName().equals(((JboViewCriteriaItem) i).getName()));
      else if (c instanceof JboViewCriteria)
        ((JboViewCriteria) c).removeDependenceOn(attr);
    }
    bDirty = true;
  }

  public boolean hasDependenceOn(JboViewCriteria crit)
  {
    for (Object c : mChildren)
    {
      if (c instanceof JboViewCriteriaUsage && crit.getFullName().equals(((JboViewCriteriaUsage) c).getCriteriaFullName()))
        return true;
      if (c instanceof JboViewCriteria && ((JboViewCriteria) c).hasDependenceOn(crit))
        return true;
    }
    for (JboViewCriteriaItem i : getItems())
    {
      if (i.getNestedUsage() != null && crit.getFullName().equals(i.getNestedUsage().getCriteriaFullName()))
        return true;
    }
    return false;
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
    for (JboViewCriteriaItem i : getItems())
    {
      if (mOwningView != null && !(i.getViewAttr() instanceof JboViewLinkEnd) && mOwningView.findAttributeByName(i.getName()) == null)
        bApplied = false;
    }
  }

  public boolean isApplied()
  {
    return bApplied;
  }

  public boolean isBindVariableReferenced(String bindVarName)
  {
    for (JboViewCriteriaItem i : getItems())
    {
      for (int k = 0; k < 2; k++)
      {
        if (i.isBindVarValue(k) && (":" + bindVarName).equals(i.getValue(k)))
          return true;
      }
    }
    return false;
  }

  public void renameBindVariable(String oldName, String newName)
  {
    for (JboViewCriteriaItem i : getItems())
    {
      for (int k = 0; k < 2; k++)
      {
        if ((":" + oldName).equals(i.getValue(k)))
          i.mValues[k] = ":" + newName;
      }
    }
    bDirty = true;
  }

  /** Forgets the attributes resolved for the items; they are found again by name. */
  public void resetAttributeList()
  {
    mStructureDef = null;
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
    for (JboViewCriteriaItem i : getItems())
    {
      if (mOwningView != null && !(i.getViewAttr() instanceof JboViewLinkEnd) && mOwningView.findAttributeByName(i.getName()) == null)
        throw new JboValidateObjectException("View criteria " + name + " uses unknown attribute " + i.getName(), this);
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
    mChildren.clear();
    mConjunction = elem.readString("Conjunction", "AND");
    for (Object r : elem.getChildrenList())
    {
      DefElement re = (DefElement) r;
      if ("ViewCriteriaRow".equals(re.getNodeName()))
      {
        JboViewCriteriaRow row = new JboViewCriteriaRow(this);
        row.setConjunction(re.readString("Conjunction", "OR"));
        row.setUpperColumns(Boolean.parseBoolean(re.readString("UpperColumns", "false")));
        for (Object o : re.getChildrenList("ViewCriteriaItem"))
          row.addCriteriaItem(readItem((DefElement) o, row), row.getChildList().size());
        mChildren.add(row);
      }
      else if ("ViewCriteria".equals(re.getNodeName()))
      {
        JboViewCriteria vc = new JboViewCriteria();
        vc.readFromXML(re, owner);
        addChild(vc);
      }
      else if ("ViewCriteriaUsage".equals(re.getNodeName()))
      {
        JboViewCriteriaUsage u = new JboViewCriteriaUsage();
        u.readFromXML(re, owner);
        mChildren.add(u);
      }
    }
  }

  private JboViewCriteriaItem readItem(DefElement ie, JboViewCriteriaRow row)
  {
    String attrName = ie.readString("ViewAttribute");
    JboNamedObject attr = mOwningView != null && attrName != null ? mOwningView.findAttributeByName(attrName) : null;
    if (attr == null)
    {
      attr = new JboNamedObject();
      attr.setName(attrName);
    }
    JboViewCriteriaItem item = new JboViewCriteriaItem(attr, row);
    item.setOperator(ie.readString("Operator", "="));
    item.setConjunction(ie.readString("Conjunction", "AND"));
    item.setRequired("SelectivelyRequired".equals(ie.readString("Required")) ? 1 : "Required".equals(ie.readString("Required")) ? 2 : 0);
    item.setUpperColumns(Boolean.parseBoolean(ie.readString("UpperColumns", "false")));
    item.setValue(ie.readString("Value"));
    item.setIsBindVarValue(0, Boolean.parseBoolean(ie.readString("IsBindVarValue", "false")));
    for (Object o : ie.getChildrenList("ViewCriteria"))
    {
      JboViewCriteria vc = new JboViewCriteria();
      vc.readFromXML((DefElement) o, mOwningView);
      item.setNested(vc);
    }
    return item;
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
    if (isNestedCriteria())
      writer.writeString("Conjunction", mConjunction);
  }

  public void writeChildren(DefWriter writer)
  {
    for (final Object c : mChildren)
    {
      if (!(c instanceof JboViewCriteriaRow))
      {
        writer.writeObject((DefPersistable) c);
        continue;
      }
      final JboViewCriteriaRow row = (JboViewCriteriaRow) c;
      writer.writeObject(new Part("ViewCriteriaRow")
      {
        public void writeContents(DefWriter w)
        {
          w.writeString("Conjunction", row.getConjunction());
          w.writeString("UpperColumns", String.valueOf(row.bUpperColumns));
        }

        public void writeChildren(DefWriter w)
        {
          for (final Object o : row.getChildList())
          {
            final JboViewCriteriaItem i = (JboViewCriteriaItem) o;
            w.writeObject(new Part("ViewCriteriaItem")
            {
              public void writeContents(DefWriter w2)
              {
                w2.writeString("ViewAttribute", i.getName());
                w2.writeString("Operator", i.getOperator());
                w2.writeString("Conjunction", i.getConjunction());
                if (i.getValue() != null)
                  w2.writeString("Value", i.getValue().toString());
                if (i.isBindVarValue())
                  w2.writeString("IsBindVarValue", "true");
                if (i.getRequired() > 0)
                  w2.writeString("Required", i.getRequired() == 1 ? "SelectivelyRequired" : "Required");
                w2.writeString("UpperColumns", String.valueOf(i.isUpperColumns()));
              }

              public void writeChildren(DefWriter w2)
              {
                if (i.getNested() != null)
                  w2.writeObject(i.getNested());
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
