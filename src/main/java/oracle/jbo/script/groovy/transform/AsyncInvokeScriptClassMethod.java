package oracle.jbo.script.groovy.transform;

import java.io.Serializable;

import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.script.AbstractExprScriptEngine;
import oracle.jbo.script.ExprScriptContext;

//
//Class AsyncInvokeScriptClassMethod 
//Similar to InvokeScriptClassMethod, but the method is invoked asynchronously.
//Parameters
//className  - name of the class for which the method to be invoked.
//methodName - name of the method to be invoked.
//paramNames - array of parameterNames
//paramValue - array of parameterValues
//commit     - commit flag passed on to InvokeScriptClassMethod.
//
@AllowUntrustedScriptAccess(allowConstructor=true)
final class AsyncInvokeScriptClassMethod<V extends Serializable> extends InvokeScriptClassMethod
{
    static final long serialVersionUID = 1L;
    public AsyncInvokeScriptClassMethod(String className, String methodName, Serializable[] paramNames, Serializable[] paramValue, boolean commit)
    {
        // The superclass constructor runs first, so the elevation check below only runs after the
        // base state is set; throwing here still prevents the instance from being returned.
        super(className, methodName, paramNames, paramValue, commit);
        // Can't allow Async operations in an elevated security context!
        ExprScriptContext expressionContext = ((ExprScriptContext)AbstractExprScriptEngine.getCurrentScriptContext());
        // A null script context counts as not elevated, so construction outside a script engine is
        // allowed.
        if (expressionContext != null && expressionContext.isElevated())
          throw new UnsupportedOperationException();    
    }


}
