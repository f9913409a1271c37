package oracle.adfinternal.view.faces.model;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Helpers of the bindings behind components.
 */
public final class ModelUtils {
    private ModelUtils() {
    }

    /**
     * The binding whose property the component's value reads: for #{bindings.dept.inputValue},
     * the object of #{bindings.dept}. Null when the value is no such expression.
     */
    public static Object getBinding(FacesContext context, UIComponent component) {
        ValueExpression value = component.getValueExpression("value");
        if (value == null)
            return null;
        String expression = value.getExpressionString();
        // The last dot splits the binding from its property: #{bindings.dept.inputValue} becomes
        // #{bindings.dept}.
        int dot = expression.lastIndexOf('.');
        // Only a #{...} expression that has a dot is split. Any other expression, such as ${...}
        // or a literal, gives null.
        if (!expression.startsWith("#{") || !expression.endsWith("}") || dot < 0)
            return null;
        ELContext elContext = context.getELContext();
        // The shortened expression is evaluated in the current EL context and read as Object, so
        // the binding is not coerced.
        return context.getApplication().getExpressionFactory()
                      .createValueExpression(elContext, expression.substring(0, dot) + "}", Object.class)
                      .getValue(elContext);
    }
}
