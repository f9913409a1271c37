// Stands in for the form binding: a binding container made at run time inside a page's container
// (a search region), from a definition of its own: its parameters are expressions over the page's
// bindings, evaluated when read.
package oracle.jbo.uicli.binding;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.el.ELProcessor;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCParameterDef;

public class JUFormBinding extends DCBindingContainer {
    private final Set<String> mRemovedParameters = new HashSet<String>();

    public JUFormBinding() {
        super(null, null);
    }

    /** The name the container is known by in its parent. */
    @Override
    public void setName(String name) {
        super.setName(name);
    }

    /** The container the form binding is nested in. */
    public DCBindingContainer getBindingContainer() {
        return getRegionContainer();
    }

    public void release(int flags) {
        release();
    }

    /** A binding of the container, else the value of a parameter of its definition. */
    protected Object internalGet(String key) {
        Object binding = super.get(key);
        if (binding != null)
            return binding;
        if ("regionContainer".equals(key))
            return getRegionContainer();
        DCParameterDef param = getDef().getParameterDef(key);
        if (param == null || mRemovedParameters.contains(key))
            return null;
        return evaluateParameter(param.getValue(), false);
    }

    @Override
    public Object get(Object key) {
        return key instanceof String ? internalGet((String) key) : null;
    }

    public Object getControlBinding(String name) {
        return super.get(name);
    }

    /**
     * The value of an expression ("${...}" or "#{...}") over the bindings, which "bindings" names;
     * text that is not an expression is its own value. A failure gives null, or throws when asked.
     */
    public Object evaluateParameter(String expression, boolean throwOnError) {
        if (expression == null)
            return null;
        String expr = expression.trim();
        if (!(expr.startsWith("${") || expr.startsWith("#{")) || !expr.endsWith("}"))
            return expression;
        try {
            ELProcessor el = new ELProcessor();
            el.defineBean("bindings", this);
            return el.eval(expr.substring(2, expr.length() - 1));
        } catch (RuntimeException e) {
            if (throwOnError)
                throw e;
            return null;
        }
    }

    /** Drops a parameter: it reads as null from then on. */
    public void removeParameterExpression(String name) {
        mRemovedParameters.add(name);
    }
}
