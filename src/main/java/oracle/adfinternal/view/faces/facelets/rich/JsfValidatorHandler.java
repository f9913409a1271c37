package oracle.adfinternal.view.faces.facelets.rich;

import java.io.Serializable;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

/**
 * Helpers: jsf validator handler.
 */
public final class JsfValidatorHandler
{
  private JsfValidatorHandler()
  {
  }

  /**
   * A validator that hands each value to the validator an expression gives at validation time
   * (or to the validator of the id, when the expression gives none).
   */
  public static final class BindingValidator implements Validator, Serializable
  {
    public BindingValidator(String validatorId, ValueExpression binding)
    {
      _validatorId = validatorId;
      _binding = binding;
    }

    public void validate(FacesContext context, UIComponent component, Object value)
      throws ValidatorException
    {
      // The binding is evaluated on every validate call, so the validator it yields may differ
      // from one call to the next.
      Validator validator = (_binding == null) ? null :
        (Validator)_binding.getValue(context.getELContext());
      // The id is the fallback only when there is no binding or it yields null; each call creates
      // a new validator.
      if (validator == null && _validatorId != null)
        validator = context.getApplication().createValidator(_validatorId);
      // With neither a binding result nor an id, the value passes unvalidated.
      if (validator != null)
        validator.validate(context, component, value);
    }

    private final String _validatorId;
    private final ValueExpression _binding;
    private static final long serialVersionUID = 1L;
  }
}
