// Stand-in for the runtime's validator of an entity's mandatory attributes.
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.Row;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboValidatorContext;
import oracle.jbo.rules.JboValidatorInterface;

/**
 * Checks that a row has values for the entity's mandatory attributes.
 */
public class JboMandatoryAttributesValidator extends JboAbstractValidator implements JboValidatorInterface
{
  private final List mMandatoryAttrs;
  private boolean mInternal;
  private boolean mNew = true;
  private boolean mDirty;

  public JboMandatoryAttributesValidator(List mandatoryAttrs)
  {
    mMandatoryAttrs = mandatoryAttrs;
  }

  public List getMandatoryAttributes() { return mMandatoryAttrs; }
  public boolean isInternal() { return mInternal; }
  public void setInternal(boolean b) { mInternal = b; }
  public boolean isNew() { return mNew; }
  public void setNew(boolean b) { mNew = b; }
  public boolean isDirty() { return mDirty; }
  public void setDirty(boolean b) { mDirty = b; }

  /** Throws for the first mandatory attribute that the row has no value for. */
  public void validate(JboValidatorContext ctx)
  {
    Row row = ctx.getSourceRow();
    if (row == null || mMandatoryAttrs == null)
    {
      return;
    }
    for (Object o : mMandatoryAttrs)
    {
      AttributeDef ad = (AttributeDef) o;
      if (row.getAttribute(ad.getIndex()) == null)
      {
        throw new AttrValException(CSMessageBundle.class, CSMessageBundle.EXC_VAL_ATTR_MANDATORY,
                                   new Object[] { ctx.getFullName(), ad.getName() });
      }
    }
  }
}
