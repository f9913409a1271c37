package oracle.jbo.rules;

import oracle.jbo.AttributeDef;
import oracle.jbo.StructureDef;
import oracle.jbo.common.NamedObjectImpl;

/**
 * A validation rule of a definition (of an entity, attribute or view): its name, its owner, the
 * attribute it validates, the kind of trigger that runs it, and the type whose values its
 * expressions see.
 */
public abstract class AbstractValidator extends NamedObjectImpl implements Cloneable
{
  private ValidationManager mOwner;
  private String mValidatingAttributeName;
  private String mExprValueSupplierType;
  private Object mTriggerType;

  public ValidationManager getOwner()
  {
    return mOwner;
  }

  public void setOwner(ValidationManager owner)
  {
    mOwner = owner;
  }

  /** The full name of the owner, or "unknown" without one. */
  public String getOwnerName()
  {
    // "unknown" lets messages name a rule that has no owner.
    return mOwner != null ? mOwner.getFullName() : "unknown";
  }

  /** The identifier of the rule in messages: its owner's full name and its own name. */
  public String getExprIdentifier()
  {
    // For example, owner "model.DeptView" and rule "Rule0" give "model.DeptView.Rule0". Without an
    // owner the result is just "Rule0".
    return (mOwner != null ? mOwner.getFullName() + "." : "") + getName();
  }

  public String getValidatingAttributeName()
  {
    return mValidatingAttributeName;
  }

  public void setValidatingAttributeName(String name)
  {
    mValidatingAttributeName = name;
  }

  /** The full name of the definition whose rows the rule's expressions see. */
  public String getExprValueSupplierType()
  {
    // Defaults to the owner's full name. Null when neither the type nor an owner is set.
    return mExprValueSupplierType != null ? mExprValueSupplierType
                                          : (mOwner != null ? mOwner.getFullName() : null);
  }

  public void setExprValueSupplierType(String type)
  {
    mExprValueSupplierType = type;
  }

  /** The kind of trigger that runs the rule (a trigger type of its owner). */
  public Object getTriggerType()
  {
    return mTriggerType;
  }

  public void setTriggerType(Object triggerType)
  {
    mTriggerType = triggerType;
  }

  private AttributeDef[] mTriggeringAttributeDefs;
  private String[] mTriggeringAttributeNames;
  private boolean mTransactionLevel;

  /** The names of the attributes whose change runs the rule. */
  public String[] getTriggeringAttributeNames()
  {
    return mTriggeringAttributeNames;
  }

  public void setTriggeringAttributeNames(String[] names)
  {
    mTriggeringAttributeNames = names;
    // The resolved attributes are dropped so old ones are not used; they stay null until
    // initTriggeringAttributeDefs or resolve runs again.
    mTriggeringAttributeDefs = null;
  }

  public AttributeDef[] getTriggeringAttributeDefs()
  {
    return mTriggeringAttributeDefs;
  }

  /** Finds the triggering attributes by name in the structure (names it lacks are left out). */
  public void initTriggeringAttributeDefs(StructureDef def)
  {
    // No names gives null. This is apart from an empty array, which is what results when none of
    // the names is found.
    if (mTriggeringAttributeNames == null)
    {
      mTriggeringAttributeDefs = null;
      return;
    }
    java.util.List<AttributeDef> ads = new java.util.ArrayList<AttributeDef>();
    for (String name : mTriggeringAttributeNames)
    {
      int idx = def.getAttributeIndexOf(name);
      // Names the structure lacks are skipped, so the array can be shorter than the names.
      if (idx >= 0)
      {
        ads.add(def.getAttributeDef(idx));
      }
    }
    mTriggeringAttributeDefs = ads.toArray(new AttributeDef[ads.size()]);
  }

  /** Whether the rule runs when the transaction commits (rather than when the row is validated). */
  public boolean isTransactionLevel()
  {
    return mTransactionLevel;
  }

  public void setTransactionLevel(boolean b)
  {
    mTransactionLevel = b;
  }

  /** Whether the rule runs at commit for the validation of the context. */
  public boolean isTransactionLevel(JboValidatorContext ctx)
  {
    // The context is ignored.
    return isTransactionLevel();
  }

  /** Resolves what the rule refers to by name (its triggering attributes, in its owner). */
  public void resolve()
  {
    // Only an owner that is a StructureDef resolves anything. With any other owner the attributes
    // stay as they were.
    if (mOwner instanceof StructureDef)
    {
      initTriggeringAttributeDefs((StructureDef) mOwner);
    }
  }

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      // The class is Cloneable. The checked exception is wrapped so that callers of clone need no
      // catch.
      throw new IllegalStateException(ex);
    }
  }

  /** The expression of the named child element of the definition element, or null when none. */
  public static oracle.jbo.common.ExpressionDef readTransientExpression(NamedObjectImpl parent,
      oracle.jbo.mom.xml.DefElement elem, String elemName, oracle.jbo.common.OwnerType ownerType)
  {
    // Null when the element has no child of that name.
    return oracle.jbo.common.ExpressionDef.load(parent, elem, elemName, ownerType);
  }
}
