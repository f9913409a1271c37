package oracle.jbo.server;

import java.util.HashMap;

import oracle.adf.model.binding.DCParameterDef;
import oracle.adf.model.binding.DCUtil;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.Variable;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.OwnerType;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.PersonalizableDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;

public class BoundParameter extends VariableImpl {
  private VariableManagerOwner mVariableManagerOwner = null;
  Object mComponentOperationsManager = null; // the componentOperationsManager reference can be view row set impl, 
                                             //application module impl or view object impl 
  private String mOwnerName = null;
  /*
     "isPreferredCriteria" is set when the owner of this bound parameter is a preferred criteria accessor.
     A preferred criteria accessor's name carries a "__" suffix, which getOwnerName() strips off.
  */
  private boolean isPreferredCriteria = false;
  protected static final String[] BPARAM_DIFF_STRING_ELEMS = {"Variable"};
  public static final String PARAM_REQUIRED = "Required";
  public static final String PARAM_SELECTIVELY_REQUIRED = "SelectivelyRequired";
  public static final String PARAM_OPTIONAL = "Optional";

  /**
   * Default constructor
   */
  public BoundParameter() {
      super();
  }
  
  /**
   * Constructs new bound parameter with a given variable's name
   * @param varName is the name of the bound variable.
   */
  public BoundParameter(String varName) {
    super(varName);
  }

  /**
   * Constructs new bound parameter using another boundParameter as template.
   * @param srcBParam is the boundparameter to create an independent copy from.
   */
  public BoundParameter(BoundParameter srcBParam) {
    this(srcBParam, false);
  }

  public BoundParameter(BoundParameter srcBParam, boolean mergeIfAvailable) {
    // The copy is always made with false, whatever mergeIfAvailable says; the flag only decides
    // whether owner data is also copied.
    initialize(srcBParam, false);
    if (mergeIfAvailable) {
      // Copy transient info:
      mVariableManagerOwner = srcBParam.mVariableManagerOwner;
      mOwnerName = srcBParam.mOwnerName;
      mComponentOperationsManager = srcBParam.mComponentOperationsManager;
      // resolve() clears the dirty flag, so a merged copy starts out clean.
      resolve();
    }
  }

  protected VariableImpl createClone() {
      return new BoundParameter();
  }

  protected ExpressionDef createExpressionDef(String exprString) {
      return ExpressionDef.createBoundParameterExpression(exprString);
  }

  protected ExpressionDef loadExpressionDef(DefElement defElem) {
      return ExpressionDef.load(this, defElem, "TransientExpression", OwnerType.BoundParameter);
  }

  
  void setOwner(NamedObjectImpl owner) {
      if (owner != null) {
          mOwnerName = owner.getName();              
          // check if the owner is a preferred criteria accessor and remember it in a flag
          checkForPreferredCriteriaAccessorInOwner(owner);
      }
      // The expression takes scope and definition manager from the owner only if an expression
      // exists when the owner is set; one added later does not get them here.
      if ((mTransientExpressionDef != null) && (owner instanceof PersistableDefObject)) {
          mTransientExpressionDef.setDefScope(((PersistableDefObject)owner).getDefScope());
          mTransientExpressionDef.setDefMgr(((PersistableDefObject)owner).getDefManager());
      }
  }
  
  
    public void checkForPreferredCriteriaAccessorInOwner(NamedObjectImpl owner) {
        // The flag is only ever set to true here and never cleared, so setting an owner that is
        // not a preferred accessor later keeps the "__" stripping in getOwnerName().
        if ((Object)owner instanceof ViewAccessorDef) {
            if (((ViewAccessorDef)(Object)owner).isPreferredCriteriaAccessor()) {
                isPreferredCriteria = true;
            }
           
        }
    }    

  @Override
  public void resolve() {
      super.resolve();
    setDirty(false);
  }


  /**
   * This method sets the expression for this parameter.  
   * @param jboxl is the expression defintion.
   */
  @Override
  public void setTransientExpression(String jboxl) {
    // create the ExpressionDef with value specified by jboxl
      ExpressionDef tobeExpr = ExpressionDef.createBoundParameterExpression(jboxl);
    setTransientExpressionDef(tobeExpr);
  }

  protected ExpressionDef getTransExprToPersist() {
      // No need to remap for BoundParameter; the regular getset will always be used
      return getTransientExpressionDef();
  }
  
  public void writeContents(DefWriter defWriter) {
      String varname = getName();
      // JSON output leaves out the Variable element; when reading JSON, the variable name is taken
      // from "Name" instead.
      if (varname != null && !defWriter.isJSON()) {
          defWriter.writeString("Variable", varname);
      }
  }
  
  public void writeChildren(DefWriter defWriter) {
      ExpressionDef def = getTransExprToPersist();
      if (def != null) {
          defWriter.writeObject(def, true);
      }
      // Existing Properties elements are removed first so the table written next replaces them
      // rather than adding to them.
      defWriter.removeElements("Properties"); // Only write new properties
      java.util.HashMap props = getPropertiesMap();
      if (props != null && props.size() > 0) {
          defWriter.writeTable(this, "Properties", props);
      }
  }
  
  public String getDefXMLElementTag() {
      return "PIMap";
  }
  
  public String getDefXMLNameSpace() {
      return "http://xmlns.oracle.com/bc4j";
  }
  
  @Concealed
  public static void loadXMLParameterContents(DefElement defElem,  HashMap valueTab) {
      JboXMLUtil.readXMLString(defElem, "Variable", valueTab);
      JboXMLUtil.readXMLString(defElem, "Attribute", valueTab);
      
      ExpressionDef def = ExpressionDef.load(null, defElem, "TransientExpression", OwnerType.BoundParameter);
      if (def != null) {
          valueTab.put("TransientExpression", def);
      }
      String defName = null;
      // The lowercase "name" attribute fills Name only when no Name is present, and an empty
      // string is ignored.
      if (valueTab.get("Name") == null) {
          defName = defElem.readString("name");
          if (defName != null && defName.length() > 0) {
              valueTab.put("Name", defName);
          }
      }
      // In JSON the Name is copied into Variable only when Variable is absent, so an explicit
      // Variable wins.
      if (defElem.isJSON() && valueTab.get("Variable") == null) {
          defName = defElem.readString("Name");
          if (defName != null) {
              valueTab.put("Variable", defName);
          }
      }
      JboXMLUtil.readXMLString(defElem, "option", valueTab);
      JboXMLUtil.readXMLBoolean(defElem, "readonly", valueTab);
      JboXMLUtil.readXMLBoolean(defElem, "lazy", valueTab);
      JboXMLUtil.readXMLString(defElem, "evaluate", valueTab);
      
      defName = defElem.readString("value"); // literal or expression
      if (defName != null) {
          if (!DCUtil.isElExpr(defName)) {
              // A value that is not an EL expression is wrapped as a quoted literal expression, so
              // "abc" becomes ${'abc'}, and the value type is marked LITERAL; an EL value is
              // stored as read with no value type entry.
              defName = "${'"+defName+"'}";
              valueTab.put(DCParameterDef.PNAME_ValueType, DCParameterDef.LITERAL);
          }
          valueTab.put("value", defName);
      }
  }
  
    public void loadXMLContents(DefElement defElem)  {
        // loadXMLParameterContents also fills option, readonly, lazy, evaluate and value, but only
        // Variable and TransientExpression are used below.
        HashMap initValues = new HashMap(4);
        loadXMLParameterContents(defElem, initValues);
        Object val = null;
        if ( (val = initValues.get("Variable")) != null) {
            setName(val.toString());
        }
        // Subclasses may override getMappedValue to build the expression from other keys in
        // initValues.
        mTransientExpressionDef = getMappedValue(initValues);
        if (mTransientExpressionDef != null) {
            mTransientExpressionDef.setParent(this);
        }
        loadProperties(defElem);
        // A definition just loaded counts as unchanged.
        setDirty(false);
  }
  
  // maps the values read from XML to the transient expression definition
  protected ExpressionDef getMappedValue(HashMap initValues) {
      return (ExpressionDef)initValues.get("TransientExpression");
  }
  
  @Concealed
  public String getRequired() {
    return getUIHelper().getHint(null, "REQUIRED");
  }

  @Concealed
  public String getAttributeName() {
    return getName();
  }

  public boolean isUnmapped() {
    ExprDef etn = getTransientExpressionDef();
    return (etn == null);
  }
  
  public String getOwnerName() {
    // optimization -- see comments for variable -- isPreferredCriteria
    return isPreferredCriteria ? mOwnerName.substring(0, mOwnerName.indexOf("__")) : mOwnerName;
  }

  public void setVariableManagerOwner(VariableManagerOwner  varmgrowner) {
    mVariableManagerOwner = varmgrowner;
  }
  
  public VariableManagerOwner getVariableManagerOwner() {
    return mVariableManagerOwner;
  }

  private Variable getVariable() {
    if (mVariableManagerOwner != null) {
      // The variable is looked up by this parameter's own name in the owner's variable manager, so
      // the manager is created if needed.
      return mVariableManagerOwner.ensureVariableManager().lookupVariable(getName());
    }
    return null;
  }
  
  @Override
  public Class getJavaType() {
    // Type comes from the bound variable when the owner has one under this name, otherwise from
    // this parameter's own setting.
    Variable var = getVariable();
    if (var != null) {
        return var.getJavaType();
    }
    return super.getJavaType();
  }

  @Override
  public int getSQLType() {
    Variable var = getVariable();
    if (var != null) {
        return var.getSQLType();
    }
    return super.getSQLType();
  }

    @Override
    public DifferDetails diffContents(DiffMergeable xmlNSDifMergable, 
                                      DiffMergeable diffTranObject, 
                                      DifferDetails differDetails) {
      differDetails =  super.diffContents(xmlNSDifMergable, diffTranObject, differDetails);
      // do all string arrays and primitives together for each defObj:
      BoundParameter defObj2 = (BoundParameter)diffTranObject;
      // Only the name is compared as a string element, under the tag "Variable" in
      // BPARAM_DIFF_STRING_ELEMS.
      String[] changeDef1Values = new String[1];
      changeDef1Values[0] = this.getName();
      String[] changeDef2Values = null;
      // A null diffTranObject gives a null array, unlike a non-null object with a null name, which
      // gives an array holding null.
      if (diffTranObject != null) {
        changeDef2Values = new String[1];     
        changeDef2Values[0] = defObj2 == null ? null : defObj2.getName();
      }
      differDetails = DifferBase.diffStringArray(this, 
                                                 BPARAM_DIFF_STRING_ELEMS, 
                                                 changeDef1Values, 
                                                 changeDef2Values, differDetails);

      return differDetails;
    }

    @Override
    public DifferDetails diffChildren(DiffMergeable xmlNSDifMergable, 
                                      DiffMergeable diffTranObject, 
                                      DifferDetails differDetails) {
      differDetails =  super.diffChildren(xmlNSDifMergable, diffTranObject, differDetails);
      // Throws ClassCastException if the other object is not a BoundParameter.
      BoundParameter defObj2 = (BoundParameter)diffTranObject;
      ExprDef child1 = getTransientExpressionDef();
      ExprDef child2 = (defObj2 == null) ? null :   defObj2.getTransientExpressionDef();
      // if both child are null then just skip the following code block.
      if (child1 != null || child2 != null) {  
        differDetails = 
            DifferChildren.diffChild(xmlNSDifMergable, this, "TransientExpression", child1, 
                                     child2, differDetails);
      }
      return differDetails;
    }

    /**
     * Get the ExprCodeSource instance related to the given @param exprDef for this component.  
     *
     * @param  [ExprDef] exprDef is an expression
     * @return [ExprCodeSource] exprCodeSource related to expression passed 
     *
     *@see #getComponentOperationsManager() for return value
     *
     */     
    public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
        
        String codeSourceName = exprDef != null ? exprDef.getCodeSourceName() : null;
        ComponentOperationsManager componentOpsMgr = getComponentOperationsManager(codeSourceName);
        // Throws NullPointerException when no manager resolves; callers need an owner or an
        // assigned mComponentOperationsManager first.
        return componentOpsMgr.ensureCodeSource(exprDef);
    }

    /**
     * Get the ExprCodeSource instance from name for this component.  
     * @param  [ExprCodeSource] exprCodeSource to get the related instance
     * @return [ExprCodeSource] exprCodeSource instance 
     *
     * @see #getComponentOperationsManager() for return value
     *
     */     
    public ExprCodeSource editCodeSource(ExprCodeSource codeSource) {
        String codeSourceName = codeSource.getName(); 
        ComponentOperationsManager componentOpsMgr = getComponentOperationsManager(codeSourceName);
        // codeSource must not be null; its name picks the static or personalized manager as in
        // getComponentOperationsManager(String).
        return componentOpsMgr.editCodeSource(codeSource);
    }
    
    /*
     * Get component operations manager instance for this context
     * The componentOperationsManager reference can be:
     *  <ul>
     *  <li>view row set impl,</li>
     *  <li>application module impl or</li>
     *  <li>view object impl</li>
     * </ul>
     * @return componentOperationsManager instance[object] related to boundparameter.
     * 
     * @see #getComponentOperationsManager() 
     * @see ComponentOperationsManager
     */
    @Override
    public ComponentOperationsManager getComponentOperationsManager() {
        return getComponentOperationsManager(null);
    }

    private ComponentOperationsManager getComponentOperationsManager(String codeSourceName) {
        
        Object compOpsMgrObj = mComponentOperationsManager;
        // The field set on this parameter takes precedence; the inherited lookup is only the
        // fallback.
        if (compOpsMgrObj == null) {
            compOpsMgrObj = super.getComponentOperationsManager();
        }
        ComponentOperationsManager compOpsMgr = null;
        if (compOpsMgrObj instanceof ComponentOperationsManager) {
            // A ComponentOperationsManager is used directly, and a ViewRowSetImpl is swapped for
            // its view object. Any other type, or null from both the field and super, leaves the
            // result null.
            compOpsMgr = (ComponentOperationsManager)compOpsMgrObj;
        } else if (compOpsMgrObj instanceof ViewRowSetImpl) {
            compOpsMgr = ((ViewRowSetImpl)compOpsMgrObj).getViewObjectImpl();
        }
        
        // Any named code source other than PersonalizationCodeSource is resolved against the
        // static definition of a personalizable manager, not the personalized one. A null name
        // keeps the manager as found.
        if (codeSourceName != null && !"PersonalizationCodeSource".equals(codeSourceName) && (compOpsMgr instanceof PersonalizableDef)) {
            // Get runtime VO:
            compOpsMgr = (ComponentOperationsManager)((PersonalizableDef)compOpsMgr).getStaticDef();
        }
        
        return compOpsMgr;
    }
}
