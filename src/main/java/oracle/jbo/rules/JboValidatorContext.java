package oracle.jbo.rules;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboWarning;
import oracle.jbo.Row;
import oracle.jbo.WarningContainer;
import oracle.jbo.script.ExprValueSupplier;

/**
 * What is being validated: the kind of source (a number the source defines), the source (a row,
 * a view object, ...) and its full name, the attribute with its old and new values, the rule
 * running, the transaction's validation manager, and the warnings raised.
 */
public class JboValidatorContext
{
  private int mSourceType;
  private Object mSource;
  private String mSourceFullName;
  private AttributeDef mAttributeDef;
  private Object mOldValue;
  private Object mNewValue;
  private AbstractValidator mValidator;
  private JboTransValidationManager mTransValidationManager;
  private List<JboWarning> mWarnings;

  public JboValidatorContext(int sourceType, Object source, String sourceFullName, AttributeDef attr,
                             Object oldValue, Object newValue)
  {
    mSourceType = sourceType;
    mSource = source;
    mSourceFullName = sourceFullName;
    mAttributeDef = attr;
    mOldValue = oldValue;
    mNewValue = newValue;
  }

  public int getSourceType()
  {
    return mSourceType;
  }

  public Object getSource()
  {
    return mSource;
  }

  /** The source when it is a row, else null. */
  public Row getSourceRow()
  {
    // Any other source, such as a view object, gives null, so callers check before using a row.
    return (mSource instanceof Row) ? (Row) mSource : null;
  }

  public String getFullName()
  {
    return mSourceFullName;
  }

  public AttributeDef getAttributeDef()
  {
    return mAttributeDef;
  }

  public Object getOldValue()
  {
    return mOldValue;
  }

  public Object getNewValue()
  {
    return mNewValue;
  }

  public AbstractValidator getValidator()
  {
    return mValidator;
  }

  public void setValidator(AbstractValidator validator)
  {
    mValidator = validator;
  }

  public JboTransValidationManager getTransValidationManager()
  {
    return mTransValidationManager;
  }

  public void setTransValidationManager(JboTransValidationManager mgr)
  {
    mTransValidationManager = mgr;
  }

  /** Forgets the rule and warnings of an earlier validation, so the context can be used again. */
  protected void initializeForReuse()
  {
    // The source, attribute, values and validation manager are kept; only what one rule run leaves
    // behind is cleared.
    mValidator = null;
    mWarnings = null;
  }

  /** Where the warnings raised are kept (null: they stay on the context). */
  public WarningContainer getWarningContainer()
  {
    // Always null here, so the warnings stay in the list that addWarning fills.
    return null;
  }

  public void addWarning(JboWarning warn)
  {
    // The list is made on the first warning only, so getWarnings gives null while none was raised.
    if (mWarnings == null)
    {
      mWarnings = new ArrayList<JboWarning>();
    }
    mWarnings.add(warn);
  }

  public List<JboWarning> getWarnings()
  {
    // Null, not an empty list, when no warning was added since creation or the last reuse.
    return mWarnings;
  }

  /**
   * The names that the context itself resolves for an expression, in a list that subclasses add
   * their names to; the plain context resolves none.
   */
  public List<String> getResolvedPropertyNames(oracle.jbo.ExprEval.TrustMode trustMode)
  {
    // A new list on each call, so a subclass can add its names without touching another caller's
    // list.
    return new ArrayList<String>();
  }

  /** What a rule's expression reads its names from: the source when it supplies values. */
  protected ExprValueSupplier getExprValueSupplierForExpression()
  {
    // Null when the source supplies no values, and then the expression has no source names to
    // read.
    return (mSource instanceof ExprValueSupplier) ? (ExprValueSupplier) mSource : null;
  }

  /**
   * @return true when an update of the named variable by an expression is to go to the
   *         context's own variables; the plain context has none
   */
  protected boolean delegateToExprValForUpdate(String varName)
  {
    return false;
  }
}
