package oracle.jbo.rules;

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
    return mOwner != null ? mOwner.getFullName() : "unknown";
  }

  /** The identifier of the rule in messages: its owner's full name and its own name. */
  public String getExprIdentifier()
  {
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

  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException ex)
    {
      throw new IllegalStateException(ex);
    }
  }
}
