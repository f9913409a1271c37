// Stand-in for the runtime's validator of an entity's mandatory attributes.
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.rules.JboAbstractValidator;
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
}
