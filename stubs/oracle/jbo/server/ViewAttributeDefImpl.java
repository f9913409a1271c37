// Stand-in for the runtime view attribute definition.
package oracle.jbo.server;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import oracle.jbo.mom.xml.DefElement;

public class ViewAttributeDefImpl extends AttributeDefImpl
{
  public ViewAttributeDefImpl()
  {
  }

  /**
   * An attribute of a view definition (def) or of a view object instance (vo), read from the given
   * entity attribute if any.
   */
  public ViewAttributeDefImpl(String name, String aliasName, AttributeDefImpl entityAttr, int index, byte kind,
                              Class javaType, boolean discrColumn, Object defaultValue,
                              ViewDefImpl def, ViewObjectImpl vo)
  {
    setName(name);
    mAliasName = aliasName;
    mEntityAttr = entityAttr;
    mIndex = index;
    mKind = kind;
    mJavaType = javaType;
    mDiscrColumn = discrColumn;
    mDefaultValue = defaultValue;
    mViewDef = def;
    mViewObject = vo;
  }

  /**
   * An accessor attribute of a view object instance, over an association or view link end.
   */
  public ViewAttributeDefImpl(String name, String aliasName, AttributeDefImpl entityAttr, int index, byte kind,
                              Class javaType, boolean updateable, Object typeMap, Object converter, Object refAttr,
                              Object defaultValue, ViewObjectImpl vo)
  {
    this(name, aliasName, entityAttr, index, kind, javaType, false, defaultValue, null, vo);
    mUpdateable = updateable ? UPDATEABLE : READONLY;
  }

  protected String mAliasName;
  protected AttributeDefImpl mEntityAttr;
  protected ViewDefImpl mViewDef;
  protected ViewObjectImpl mViewObject;




  public AttributeDefImpl getEntityAttributeDef()
  {
    return mEntityAttr;
  }


  public java.util.HashSet<String> getListAttrNamesForQuery()
  {
    return null;
  }

  public List<String> getBackwardDependenciesNames()
  {
    return null;
  }


  public int getSelectedInternal()
  {
    return 0;
  }

  public boolean isInWhereOrderGroup()
  {
    return false;
  }

  /** The entity usage the attribute reads its value from, or null. */
  public EntityReference getEntityReference()
  {
    return mEntityRef;
  }

  private EntityReference mEntityRef;


  public AttributeDefImpl getAttributeDefImpl()
  {
    return mEntityAttr;
  }


  public ViewLinkDefImpl findViewLinkDefImpl()
  {
    return null;
  }

  public boolean isReverseAccessor()
  {
    return false;
  }


  /** The value of the column at the (1-based) index of the result set, as the attribute's type. */
  public Object loadFromResultSet(ResultSet resultSet, int index, DBTransactionImpl dBTransactionImpl)
  {
    try
    {
      Object value = resultSet.getObject(index);
      return (value == null || getJavaType() == null) ? value : convertToJava(value);
    }
    catch (java.sql.SQLException e)
    {
      throw new oracle.jbo.SQLStmtException(oracle.jbo.CSMessageBundle.class, "27122", null, e);
    }
  }




  public boolean isSelectedStatic()
  {
    return isSelected();
  }

  public boolean hasTransientExpression()
  {
    return false;
  }


  public void initTransExprAndDefVal(String string, Object value)
  {
  }

  public void setForRuntime()
  {
  }


  public String getAliasName()
  {
    return mAliasName;
  }





  public void setViewObject(ViewObjectImpl viewObjectImpl)
  {
    mViewObject = viewObjectImpl;
  }


  /**
   * The expression is dropped in this stub, so hasTransientExpression stays false; the runtime
   * keeps the expression on the attribute.
   */
  public void setTransientExpression(String string)
  {
  }



  public String getLOVFinder()
  {
    return null;
  }

  public ViewObjectImpl getViewObject()
  {
    return mViewObject;
  }

  public void cloneAttribute(ViewAttributeDefImpl viewAttributeDefImpl)
  {
  }

  public AttributeDefImpl mAttrDesc;

  public boolean isJoinFK()
  {
    return false;
  }

  public List<AssociationReference> getEntityAssociationReferences()
  {
    return null;
  }

  public void setReverseAccessor(boolean flag)
  {
  }

  public boolean isPassivatableTransientAttribute(ViewObjectImpl viewObjectImpl)
  {
    return false;
  }

  public Object mPassivate;



  public void setSelectedTransient(boolean flag)
  {
  }

  public AttributeDefImpl getReferenceAttribute()
  {
    return null;
  }

  public String getLOVName()
  {
    return null;
  }

  public oracle.jbo.common.ListBindingDef getListBindingDef()
  {
    return null;
  }

  public ViewDefImpl getViewDef()
  {
    return mViewDef;
  }


  public void setEditable(boolean flag)
  {
  }

  public Object[] getJoinClauseAttrs()
  {
    return null;
  }

  public String buildJoinClause(boolean flag, String string, String string2)
  {
    return null;
  }

  public String buildFromClause(String string)
  {
    return null;
  }


  /**
   * The name is ignored in this stub, so getLOVName still gives null; the runtime records the list
   * of values name on the attribute.
   */
  public void setLOVName(String string)
  {
  }

  public void setBaseDefObject(ViewAttributeDefImpl viewAttributeDefImpl)
  {
  }

  public void initAccessors(Class type)
  {
  }

  /**
   * Always null in this stub, where the runtime returns a copy of the attribute definition.
   */
  public ViewAttributeDefImpl makeClone()
  {
    return null;
  }

  public void setNewRecurse(boolean flag)
  {
  }

  public boolean isNew()
  {
    return false;
  }


  public boolean isSDOHidden()
  {
    return false;
  }




  public String getXSDType()
  {
    return null;
  }

  public boolean getDefinitionState(Object value)
  {
    return false;
  }

  public void getVLRelatedInfo(boolean flag)
  {
  }





  public void setProperty(String string, ViewAttributeDefImpl viewAttributeDefImpl)
  {
  }

  public void setAliasName(String string)
  {
    mAliasName = string;
  }


  public boolean isColumnNameSimple()
  {
    return false;
  }


  public void setDef(ViewDefImpl viewDefImpl)
  {
    mViewDef = viewDefImpl;
    super.setDef(viewDefImpl);
  }

  public void setParent(ViewDefImpl viewDefImpl)
  {
    super.setParent(viewDefImpl);
  }

  public void setParent(EntityReference entityReference)
  {
    mEntityRef = entityReference;
  }

  /**
   * The attribute that a ViewAttribute element describes: its name, types and flags as an
   * attribute reads them, its alias and its column (Expression, else the alias).
   */
  public static ViewAttributeDefImpl loadFromXML(DefElement defElement, ViewDefImpl viewDefImpl)
  {
    ViewAttributeDefImpl ad = new ViewAttributeDefImpl();
    ad.initFromXML(defElement, viewDefImpl, viewDefImpl.calcAttrIndex(defElement.getAttribute("Name")));
    ad.setParent(viewDefImpl);
    ad.mViewDef = viewDefImpl;
    ad.mAliasName = defElement.readString("AliasName", null);
    if (ad.mColumnName == null)
    {
      ad.mColumnName = defElement.readString("Expression", ad.mAliasName);
    }
    String usage = defElement.readString("EntityUsage", null);
    if (usage != null)
    {
      // over an entity attribute: its types and column unless the element gives them
      ad.mEntityRef = viewDefImpl.getEntityReference(usage);
      ad.mEntityRef.registerViewAttribute(ad, viewDefImpl);
      AttributeDefImpl ea = (AttributeDefImpl) ad.mEntityRef.getEntityDef()
                              .findAttributeDef(defElement.readString("EntityAttrName", ad.getName()));
      ad.mEntityAttr = ea;
      ad.mColumnName = (ad.mColumnName != null) ? ad.mColumnName : ea.getColumnName();
      ad.mJavaType = (ad.mJavaType != null) ? ad.mJavaType : ea.getJavaType();
      ad.mSQLType = (ad.mJavaType == ea.getJavaType()) ? ea.getSQLType() : ad.mSQLType;
      ad.mPrimaryKey |= ea.isPrimaryKey();
      ad.mKind = ATTR_PERSISTENT;
    }
    if (!defElement.readBoolean("IsPersistent", true) && usage == null)
    {
      ad.mKind = (ad.mColumnName != null) ? ATTR_SQL_DERIVED : ATTR_TRANSIENT;
    }
    return ad;
  }

  public String getDefXMLElementTag()
  {
    return "ViewAttribute";
  }

  /** Writes, beside what an attribute writes, what loadFromXML reads of a view attribute. */
  public void writeContents(oracle.jbo.mom.xml.DefWriter writer)
  {
    super.writeContents(writer);
    writer.writeString("AliasName", mAliasName);
    if (mEntityRef != null)
    {
      writer.writeString("EntityUsage", mEntityRef.getName());
      writer.writeString("EntityAttrName", mEntityAttr.getName());
    }
    else if (!isPersistent())
    {
      writer.writeBoolean("IsPersistent", false);
    }
  }

  public void setInherited(boolean flag)
  {
  }

  public boolean isFromCustomization()
  {
    return false;
  }

  public void setFromCustomization(boolean flag)
  {
  }

  public void finishInit(byte state, oracle.jbo.common.ExpressionDef expressionDef, oracle.jbo.common.ExpressionDef expressionDef2, int index, boolean flag, boolean flag2, String string, String string2, String string3)
  {
  }




  public boolean isEntityDiscrColumn()
  {
    return false;
  }


  public void setPrimaryKey(boolean flag)
  {
    mPrimaryKey = flag;
  }





  public void setIsSecurityHints(boolean flag)
  {
  }

  public void addBackwardDependency(String string)
  {
  }

  public void setInWhereOrderGroup(boolean flag)
  {
  }

  public void setBackwardDependencies(ArrayList arrayList)
  {
  }

  public void setAttributeDefImpl(AssociationDefImpl associationDefImpl)
  {
  }

  public void setAttributeDefImplInternal(AttributeDefImpl attributeDefImpl)
  {
    mEntityAttr = attributeDefImpl;
  }

  public void setPrecisionScale(int index, int index2)
  {
    mPrecision = index;
    mScale = index2;
  }

  public void setMandatory(boolean flag)
  {
    mMandatory = flag;
  }

  /** The attribute's name, as the view object compares it. */
  String mName;

  /** Names are interned: the view definition compares them by identity. */
  public void setName(String name)
  {
    name = (name != null) ? name.intern() : null;
    super.setName(name);
    mName = name;
  }

  public PDefAttribute getPDefObject()
  {
    return (PDefAttribute)super.getPDefObject();
  }

  /**
   * @return the view definition at the other end of this accessor's view link
   */
  public ViewDefImpl getOtherViewDef()
  {
    // Always null in this stub, because findViewLinkDefImpl returns null here; the runtime finds
    // the view definition at the link's other end.
    ViewLinkDefImpl viewLinkDef = findViewLinkDefImpl();
    return viewLinkDef == null ? null : viewLinkDef.getDestinationOwner();
  }
}
