/*
 * Gives a view object that forwards named method calls to a web service provider. When the view
 * object initializes from its definition, it chooses the provider class named by that definition,
 * loading it through the thread context class loader and falling back to SOAPProvider, then hands
 * it the service definition and a new security model. invokeMethod looks up an operation whose
 * name and parameter count match the arguments, maps the arguments to parameter names by position,
 * and passes that map to the provider. mProvider starts null and is set only during initFromDef,
 * so initialization must come before any invocation.
 */
package oracle.adf.model.soap;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.adfinternal.model.adapter.webservice.provider.WSProvider;
import oracle.adfinternal.model.adapter.webservice.provider.soap.SOAPProvider;
import oracle.adfinternal.model.adapter.webservice.security.SecurityModel;
import oracle.binding.expr.ServiceInvocationException;
import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.JboException;
import oracle.jbo.server.ProgrammaticViewObjectImpl;

// ---------------------------------------------------------------------
// ---    File:       SOAPProgrammaticVOImpl.java
// ---    Description: Programmatic ViewObject Implementation for SOAP VO.
// ---------------------------------------------------------------------
public class SOAPProgrammaticVOImpl extends ProgrammaticViewObjectImpl
    implements SOAPProgrammaticVO {
  public SOAPProgrammaticVOImpl() {
  }

  /**
   * invokeMethod calls the SOAP web service and returns the result
   * @param methodName the web service method name (resource name in SOAP)
   * @param arg variable length of calling parameters
   * @return the response of invoking a particular method/resource.
   */
  public Object invokeMethod(String methodName, Object ... arg) {
    try {
      // Passing a null array cast to Object[] makes the varargs array null; turning it into an
      // empty array lets the arity check below compare lengths and match operations that take no
      // parameters.
      if (arg == null) {
        arg = new Object[0];
      }
      WSDefinition definition = getViewDefInternal().getWSDefinition();
      OperationDefinition operation =
        findOperationDefinition(methodName, definition.getStructure(), arg);
      // If no operation matches both name and argument count, the provider is never called and the
      // caller gets null rather than an exception.
      if (operation == null) {
        return null;
      }
      Map params = prepareParamMap(operation, arg);
      return mProvider.execute(methodName, params);
    } catch (JboException ex) {
      if (mLogger.isWarning()) {
        mLogger.warning(ex);
      }
      // The underlying cause is preferred so callers see the original failure, while the nested
      // exception list is still copied onto the wrapper.
      Throwable cause = null;
      if (ex.getCause() != null) {
        cause = ex.getCause();
      } else {
        cause = ex;
      }
      ServiceInvocationException svExp =
        new ServiceInvocationException(cause);
      svExp.setExceptions(ex.getExceptions());
      throw svExp;
    }
  }

  /**
   * initFromDef override to set up the environment, security and initialize the provider.
   */
  protected void initFromDef() {
    // The superclass runs first so that getViewDef returns the definition that initEnv reads the
    // service definition and provider name from.
    super.initFromDef();
    initEnv();
  }

  //
  //--- private methods
  //

  private void initEnv() {
    Map environment = new HashMap(3);
    environment.put("dcDefinition", getViewDefInternal().getWSDefinition());
    // The provider has to exist before init and setSecurityModel are called on it, which is why
    // loading comes first.
    loadProvider(getViewDefInternal().getProvider());
    mSecurity = new SecurityModel();
    mProvider.init(environment);
    mProvider.setSecurityModel(mSecurity);
  }
  
  private SOAPProgrammaticVODefImpl getViewDefInternal() {
    return (SOAPProgrammaticVODefImpl)getViewDef();
  }
  
  private Map prepareParamMap(OperationDefinition operation, Object[] args) {
    ArrayListDefinitionContainer parameters =
      (ArrayListDefinitionContainer)operation.getOperationParameters();
    if (parameters != null) {
      int paramsSize = parameters.getSize();
      // Only positions present in both lists are mapped; for example, three declared parameters
      // and two arguments map just the first two names.
      int count = Math.min(paramsSize, args.length);
      Map paramsMap = new HashMap(count * 2);
      for (int i = 0; i < count; i++) {
        if (args[i] != null) { //注意：传null值时，不处理。
          paramsMap.put(((NamedDefinition)parameters.item(i)).getName(),
                        args[i]);
        }
      }
      return paramsMap;
    } else {
      // An operation with no parameter container yields the shared immutable empty map.
      return Collections.EMPTY_MAP;
    }
  }

  private void loadProvider(String providerClassName) {
    if (providerClassName == null) {
      mProvider = new SOAPProvider();
    } else {
      try {
        if (mLogger.isFine()) {
          mLogger.fine("Attempting to load provider : " + providerClassName);
        }
        ClassLoader classLoader =
          Thread.currentThread().getContextClassLoader();
        Class providerClass = classLoader.loadClass(providerClassName);
        // The class needs a public no-argument constructor; a missing class, missing constructor
        // or a type that is not a WSProvider all fall into the catch below.
        Constructor constructor = providerClass.getConstructor();
        mProvider = (WSProvider) constructor.newInstance();
      } catch (Throwable e) {
        if (mLogger.isWarning()) {
          mLogger.warning(String.format("Failed to load the provider:%s. Defaulting to SOAPProvider ",providerClassName));
        }
        mProvider = new SOAPProvider();
      }
    }
  }

  private OperationDefinition findOperationDefinition(String methodName,
                                                      StructureDefinition structureDef,
                                                      Object[] args) {
    if (structureDef == null) {
      return null;
    }
    DefinitionContainer operationDefs =
      structureDef.getOperationDefinitions();
    if (operationDefs.isEmpty()) {
      return null;
    }
    for (Iterator operationDefinitions = operationDefs.iterator();
         operationDefinitions.hasNext(); ) {
      OperationDefinition operation =
        (OperationDefinition)operationDefinitions.next();
      // Operations are scanned in container order and the first whose name and argument count both
      // match wins, so same-named operations with other counts are skipped.
      if (operation.getName().equals(methodName)) {
        ArrayListDefinitionContainer parameters =
          (ArrayListDefinitionContainer)operation.getOperationParameters();
        if (parameters != null && parameters.getSize() == args.length) {
          return operation;
        }
        // A missing or empty parameter list matches only a call with zero arguments.
        if (parameters == null || parameters.isEmpty()) {
          if (args.length ==0)
            return operation;
        }
        if (mLogger.isFine()) {
          mLogger.fine("Method name " + methodName +
                       " found with a different parameter set.");
        }
      }
    }
    return null;
  }

  private WSProvider mProvider = null; 

  private SecurityModel mSecurity = null;

  /**
   * Shares the logger of the view definition class, so both classes log under one name.
   */
  private static final ADFLogger mLogger = SOAPProgrammaticVODefImpl.mLogger;
}
