/*
 * Holds one script expression belonging to something such as an attribute, bind parameter,
 * variable, validator, trigger or property, and decides where its text lives and how it is named,
 * loaded, written and diffed. Construction leaves the def unresolved. resolveDefObject then names
 * it from its parent, derives a literal, integer or attribute-name hint from the text, and picks
 * either a code source from the nearest ComponentOperationsManager or the inner SnippetCodeSource
 * that holds only this text. Once a shared code source takes the text, mExpression is cleared, and
 * getScriptText, getExpressionClassName and class-data lookups go through getCodeSource. Compiled
 * class bytes for snippet expressions are kept in one static access-ordered map keyed by CacheKey.
 */
package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.AttributeDef;
import oracle.jbo.ComponentOperationsManager;
import oracle.jbo.ExprEval;
import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;
import oracle.jbo.NoDefException;
import oracle.jbo.ReadOnlyDefObjectException;
import oracle.jbo.RowSet;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.VariableManagerOwner;
import oracle.jbo.VariableManagerOwnerBase;
import oracle.jbo.ViewDef;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefNode;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.ValidationManager;
import oracle.jbo.script.AbstractExprCodeSource;
import oracle.jbo.script.AbstractExprDef;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.IllegalImportException;
import oracle.jbo.script.debug.common.DebugExprDef;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.CodeSourceImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.MOMSourceManagerImpl;
import oracle.jbo.server.MetaObject;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewDefImpl;

/**
 * Serves as a persistable def (XML write, load, diff and merge) and as the script definition
 * handed to ExprEval and the debugger. Most evaluator-facing getters delegate to getCodeSource, so
 * they depend on the code source chosen during resolveDefObject.
 */
@Concealed
public class ExpressionDef extends PersistableDefObject implements Serializable, DiffMergeable, 
																   ExprDef, DebugExprDef {
    private static final long serialVersionUID = 1L;

    @Concealed
    public static final int RESERVED_EXPR_PREAMBLE_LINES = 0;
    
    /**
     * These are the default names that resolveDefObject gives an unnamed def, chosen by the
     * parent's kind. The bind-parameter suffix is appended to the parameter's owner name, so an
     * owner named EmpVO yields EmpVOBindVariable.
     */
    private static final String PARAMETER_NAME     = "BindVariable";
    private static final String VARIABLE_NAME      = "Variable";
    private static final String ATTRIBUTE_NAME     = "Attribute";
    private static final String VALIDATOR_NAME     = "Validator";
    private static final String DEFAULT_NAME       = "Default";

    /**
     * Script text held locally. Package-visible. When a dynamic code source takes over the text,
     * resolveDefObject sets this to null, and readers then fall back to the code source through
     * getScriptText.
     */
    String    mExpression;
    /**
     * Stays null until ensureCodeSource records the manager's choice or load sets it. The value
     * "TmpCodeSource" marks the snippet code source and makes isDynamicCodeSourceEnabled return
     * false.
     */
    private String    mCodeSourceName = null;
    /**
     * Filled by getExprIdentifier only once the def is resolved, or set directly during
     * resolveDefObject. While it is null, the identifier is recomputed on each call.
     */
    private String    mExprIdentifier = null;
    
    /**
     * Stays null for dynamic code sources unless setFunctionName sets it. Otherwise
     * getFunctionName fills it lazily with "run".
     */
    private String    mFunctionName;

    /**
     * Matches a bare quoted string with an optional return and semicolon. For example, `return
     * 'Hi';` gives group 3 = Hi. The content must not contain a quote or a dollar sign, so `"a$b"`
     * does not match and gets no literal hint.
     */
    private static final Pattern	mStringPattern = Pattern.compile("^\\s*(return)?\\s*([\"']|\"\"\")([^\"'\\$]*)([\"']|\"\"\")\\s*;?\\s*$");
    /**
     * Matches a lone boolean literal. For example, `return true;` gives group 2 = true, which
     * resolveDefObject stores as a literal hint for condition-type owners.
     */
    private static final Pattern	mBooleanPattern = Pattern.compile("^\\s*(return)?\\s*((true)|(false))\\s*;?\\s*$");
    /**
     * Matches an unsigned decimal integer only. For example, `  42 ;` gives group 2 = 42. A minus
     * sign or decimal point prevents a match.
     */
    private static final Pattern	mIntegerPattern = Pattern.compile("^\\s*(return)?\\s*([0-9]+)\\s*;?\\s*$");
    /**
     * Matches a single identifier-like token. Digit-only text such as 42 matches here too, which
     * is why resolveDefObject tries the integer pattern first.
     */
    private static final Pattern	mAttributeNamePattern = Pattern.compile("^\\s*(return)?\\s*([a-zA-Z0-9_]+)\\s*;?\\s*$");

    /**
     * Evaluation settings, with defaults of local privilege, trusted mode, deferred type checking
     * and a returning script. getAttributesMap writes each of these out only when it differs from
     * its default.
     */
    ExprEval.Privilege  mPrivilege   = ExprEval.Privilege.local;
    /**
     * Created lazily by getEvaluator, or replaced through useEvaluator when the def is trusted.
     */
    ExprEval            mExprEval;
    ExprEval.TrustMode  mTrusted     = ExprEval.TrustMode.trusted;
    ExprEval.TypeCheckedMode mTypeCheckedMode = ExprEval.TypeCheckedMode.defer;
    boolean             mHasReturn   = true;
    /**
     * Null until ensureCodeSource, resolveDefObject or getContentType fills it. setCodeSourceName
     * resets it so that the next lookup derives it again from the new code source.
     */
    private String    mContentType = null;

    /**
     * Fixed at construction. It selects the path format, XML tag and namespace, display name and
     * which hint patterns resolveDefObject tries.
     */
    private final OwnerType           mOwnerType;
    /**
     * Holds a copy of a static code source taken by copyFrom from a resolved def whose text lives
     * in that code source. resolveDefObject installs it and then clears it. Until then,
     * ensureCodeSource returns it.
     */
    private transient ExprCodeSource mTmpCloneCodeSource = null;


    private transient boolean		mSupportsAnnotation = true;
    
    //***************************
    // Annotated expression
    //***************************
    private static final transient Map<Object, Map<String, byte[]>>	mClassData = new LinkedHashMap<Object, Map<String, byte[]>>(16, 0.75F, true) {
		// Evicts the least recently accessed entry once the map holds more than classLibSize keys.
		// Because the map is built in access order, a get also refreshes an entry. With the
		// default of 1024, putting a 1025th key drops the stalest one. A size of 0 removes each
		// entry right after it is put.
		@Override protected boolean removeEldestEntry(Map.Entry e) {
			if (size() > classLibSize) {
				return true;
			}
			return false;
		}
    };
    /**
     * Upper bound on the number of cache keys kept in mClassData. It is read once when the class
     * is initialized.
     */
    private static final int 	classLibSize;    
    static {
    	String classLibSizeStr = null;
    	try {
	    	// Any Throwable from reading the system property, for example a SecurityException, is
	    	// swallowed and leaves the string null, so the default applies.
	    	classLibSizeStr = System.getProperty(ExprEval.class.getName() + ".__scriptClassLibrarySize");
	    }    	
	    catch (Throwable e) {
	    }
	    // A value that is not a number makes parseInt throw during class initialization. An unset
	    // property gives 1024.
	    classLibSize = (classLibSizeStr != null) ? Integer.parseInt(classLibSizeStr) : 1024;
    }
    
    /* Temporary code source that holds this expression only. */
    private transient ExprCodeSource		mSnippetCodeSource = null;
    /**
     * A two-element array of [hint property name, hint value]. It is replaced as a whole by
     * setScriptHint, and it is volatile so that readers see a complete pair.
     */
    private transient volatile Object[]		mScriptHint = null;
    
    //*****************************
    // Factories
    //****************************
    public static ExpressionDef createAttributeTransientExpression(String expr) {
        // Each factory passes resolve=false and a null parent, so the caller must attach a parent
        // and call resolveDefObject before the def is usable. The attribute factories name the def
        // "Attribute" up front.
        return new ExpressionDef(null, expr, ATTRIBUTE_NAME, null, null, OwnerType.Expression, false );
    }

    public static ExpressionDef createAttributeDefaultExpression(String expr) {
        return new ExpressionDef(null, expr, ATTRIBUTE_NAME, null, null, OwnerType.DefaultValue, false );
    }

    public static ExpressionDef createAttributeRecalcExpression(String expr) {
        return new ExpressionDef(null, expr, ATTRIBUTE_NAME, null, null,
                                 OwnerType.RecalcExpression, false );
    }
    
    public static ExpressionDef createBoundParameterExpression(String expr){
        // Passes a null name, so resolveDefObject later names it from the BoundParameter parent's
        // owner name.
        return new ExpressionDef(null, expr, null, 
                                 ExprEval.Privilege.local.toString(), null, OwnerType.BoundParameter, false);
    }

    public static ExpressionDef createVariableExpression(String expr){
        return new ExpressionDef(null, expr, null, 
                                 ExprEval.Privilege.local.toString(), null, OwnerType.Variable, false);
    }

    public static ExpressionDef createTriggerExpression(String expr, String triggerType){
        // The trigger type string becomes the def's name.
        return new ExpressionDef(null, expr, triggerType, null, null, OwnerType.Trigger, false);
    }

    public static ExpressionDef createValidationExpression(String expr){
        // Validation expressions are named "expression". getPath and getDisplayName take the
        // validator's name from the parent instead.
        return new ExpressionDef(null, expr, "expression", null, null, OwnerType.ValidationRule, false);
    }

    public static ExpressionDef createPropertyExpression(String expr, String propName){
        // The property name becomes the def name, which getPath appends after the owning
        // attribute's name and getUndecoratedDisplayName returns.
        return new ExpressionDef(null, expr, propName, null, null, OwnerType.Property, false);
    }
    
    public static ExpressionDef createMessageParameterExpression(String expr, String name) {
        return new ExpressionDef(null, expr, name, null, null, OwnerType.MessageParameterValues, false);
    }

    @Concealed
    public ExpressionDef(NamedObjectImpl parent, String expr, String name, String priv, Boolean hasReturn, 
                         OwnerType ownerType) {
    	// Unlike the factories, this public constructor resolves immediately, so parent, name and
    	// text must already be final. Otherwise the naming, hints and code source are fixed on
    	// incomplete data.
    	this(parent, expr, name, priv, hasReturn, ownerType, true);
    }
    
    private ExpressionDef(NamedObjectImpl parent, String expr, String name, String priv, Boolean hasReturn, 
            OwnerType ownerType, boolean resolve) {
        // Every def starts in scope 1. resolveDefObject may replace the scope with the manager's
        // scope. getClassDataInternal and storeClassDataInternal act only for scopes 1 and 2.
        setDefScope(1);
        setObjectResolved(false);
        setName(name);
        setParent(parent);
        mExpression = expr;
        mOwnerType = ownerType;
        if(priv != null){
            // Privilege.valueOf throws IllegalArgumentException for a string that does not name a
            // constant.
            mPrivilege = ExprEval.Privilege.valueOf(priv);
        } else {
            mPrivilege = ExprEval.Privilege.local;
        }
        if(hasReturn != null){
            // A null hasReturn leaves the field default of true, which is how load signals that
            // the attribute was absent.
            mHasReturn = hasReturn;
        }
        if (resolve) {
        	resolveDefObject();
        }
    }
    
    @Concealed
    public ExpressionDef(NamedObjectImpl parent, String expr, String name, String priv, Boolean hasReturn) {
        this(parent, expr, name, priv, hasReturn, OwnerType.Unknown);
    }

    @Concealed
    public ExpressionDef(NamedObjectImpl parent, String expr, String name, String priv) {
        this(parent, expr, name, priv, null, OwnerType.Unknown);
    }

    @Concealed
    public ExpressionDef(NamedObjectImpl parent, String expr, String name) {
        // Fixes the privilege to local and the owner type to Unknown, so getPath for such a def
        // falls back to getExprIdentifier.
        this(parent, expr, name, ExprEval.Privilege.local.toString(), null);
    }

    @Concealed
    public ExpressionDef(NamedObjectImpl parent, String expr) {
        this(parent, expr, null, ExprEval.Privilege.local.toString(), null, OwnerType.Unknown);
    }

    @Concealed
    public ExpressionDef(NamedObjectImpl parent, String expr, OwnerType ownerType) {
        this(parent, expr, null, null, null, ownerType);
    }

    @Restricted // Created without a parent.
    public ExpressionDef(String name, String expr) {
        // Named but parentless. Resolving it finds no ComponentOperationsManager, so it ends up on
        // the snippet code source.
        this(null, expr, name, ExprEval.Privilege.local.toString(), null, OwnerType.Unknown);
    }

	public ExpressionDef(NamedObjectImpl parent, ExpressionDef def) {
		// Copies def into a new def under another parent and resolves it straight away.
		this(parent, def, def.mExpression, true);
	}
	
	@Concealed
	public ExpressionDef(NamedObjectImpl parent, ExpressionDef def, boolean resolve) {
		this(parent, def, def.mExpression, resolve);
	}

	public ExpressionDef(NamedObjectImpl parent, ExpressionDef def, String expr) {
		this(parent, def, expr, true);
	}

	private ExpressionDef(NamedObjectImpl parent, ExpressionDef def, String expr, boolean resolve) {
		// Takes the name, privilege, return flag and owner type from def, builds the def
		// unresolved so that copyFrom takes its copy branch, and only then resolves if asked.
		this(parent, expr, def.mObjName, def.mPrivilege.toString(), def.hasReturn(), def.getOwnerType(), false); 
		copyFrom(def);
        if (resolve) {
        	resolveDefObject();
        }
	}

    /**
     * Note, no fix up of def scope is done.
     */
    @Override
    @Concealed
    public void setParent(NamedObjectImpl parent){
        super.setParent(parent);
    }

    public Object getProperty(String name) {
        // Reads the volatile field once, so the name that is checked and the value that is
        // returned come from the same array even if setScriptHint replaces it meanwhile. For
        // example, after `return 42;` is resolved, asking for the integer hint name returns "42"
        // without touching the property map.
        Object[]	scriptHint = mScriptHint;
        if (scriptHint != null) {
            if (scriptHint[0].equals(name)) {
                return scriptHint[1];
            }
        }
        return getRawPropertyValue(name);
    }

    public void copyFrom(ExpressionDef def) {
        if (def == null) {
            return;
        }
        // A resolved def may already share its code source entry, so instead of overwriting fields
        // it only checks that def agrees, and throws JboException on any difference.
        if (isObjectResolved()) {
            // If resolved, this def should be equivalent to the supplied def already, so just make sure. 
            boolean	mutated = false;
            // This null-aware name comparison treats null and non-null as different and compares
            // two non-null names with equals.
            if (((mObjName != null) && (def.mObjName == null)) ||
                ((mObjName == null) && (def.mObjName != null)) ||
                ((mObjName != null) && !(mObjName.equals(def.mObjName)))) {
                mutated = true;
            }
            if (hasReturn() != def.hasReturn()) {
                mutated = true;
            }
            if (getPrivilege() != def.getPrivilege()) {
                mutated = true;
            }
            if (getTrustMode() != def.getTrustMode()) {
                mutated = true;
            }
            if (getTypeCheckedMode() != def.getTypeCheckedMode()) {
                mutated = true;
            }
            if (supportsAnnotation() != def.supportsAnnotation()) {
                mutated = true;
            }
            if (!(mContentType.equals(def.mContentType))) {
                mutated = true;
            }
            if (mutated) {
                throw new JboException("Cannot initialize an ExpressionDef that is already resolved.");
            }
        } else {
            // For an unresolved def, every setting is copied from def, including the local text
            // and the code source name.
            mObjName = def.mObjName;
            mHasReturn = def.mHasReturn;
            mPrivilege = def.mPrivilege;
            mTrusted = def.mTrusted;
            mTypeCheckedMode = def.mTypeCheckedMode;
            mSupportsAnnotation = def.mSupportsAnnotation;
            setPropertyMap(def.getPropertyMap());
            mContentType = def.mContentType;
            mExpression = def.mExpression;
            mCodeSourceName = def.mCodeSourceName;
            // The source was resolved and its text moved into a code source.
            if (def.isObjectResolved() && (mExpression == null)) {
	            // Static code sources are copied; otherwise the script text is copied.
	            ExprCodeSource codeSource = def.getCodeSource();
		        // A static code source is cloned and later installed by resolveDefObject. For any
		        // other type, the text is pulled out through getScriptText so that this def
		        // carries its own copy.
		        if (codeSource.getType() == ExprCodeSource.Type.Static) {
		            mTmpCloneCodeSource = new CodeSourceImpl((CodeSourceImpl) codeSource);
		        }
		        else {
		            mExpression = def.getScriptText();
		        }
        	}
        }
    }

    /**
     * Also marks a persistable parent dirty when this def becomes dirty.
     */
    @Override
    public void setDirty(boolean b) {
        // Only a transition to dirty is passed up. Clearing the flag leaves the parent as it is.
        super.setDirty(b);
        NamedObjectImpl par = getParent();
        if (b && par instanceof DefPersistable) {
            ((DefPersistable)par).setDirty(b);
        }
    }
    
    public String getPath() {
    	// Builds the location string used to name source files and identify the script. For
    	// example, a ValidationRule whose validator Rule0 is owned by attribute Salary gives
    	// Salary.Rule0, and a Trigger adds its trigger type as a further dotted segment.
    	switch (mOwnerType) {
    	case Expression:
        case RecalcExpression:
    	case DefaultValue:
    		// These owner types assume a non-null parent and use only its name.
    		return getParent().getName();
    	
    	case CompOper: 
    		// A CompOper path is just the def's own name.
    		return mObjName;
    		
    	case ValidationRule:
    	case Trigger:
    	case OnCondition:
    	case MessageParameterValues: {
            StringBuilder path = new StringBuilder();
            // Validation rules and triggers may be defined against the attribute or the entity.
            Object attr = null;
            NamedObjectImpl parent = getParent();
            // Only an AbstractValidator parent is asked for an owner. A rule defined on the entity
            // rather than an attribute gets no attribute prefix.
            if (parent instanceof AbstractValidator) {
                attr = ((AbstractValidator) parent).getOwner();
            }
            if ((attr instanceof AttributeDef) || (attr instanceof PDefAttribute)) {
                path.append(((NamedObjectImpl)attr).getName()).append('.');
            }
            path.append(getParent().getName());
            if (mOwnerType == OwnerType.MessageParameterValues) {
                path.append('.').append(mObjName);
            }
            else if (mOwnerType == OwnerType.Trigger) {
                path.append('.').append(getTriggerType());
            }
            return path.toString();
    	}
    	
    	case BoundParameter: {
            // The parent must be a BoundParameter. For example, owner EmpVO and parameter DeptId
            // give EmpVO.DeptId.
            BoundParameter param = (BoundParameter) getParent();
            return new StringBuilder(param.getOwnerName()).append('.').append(param.getName()).toString();
        }
    	
    	case Variable: {
    		StringBuilder	path = new StringBuilder();
    		Variable	var = (Variable) getParent();
    		VariableManager	vmgr = var.getVariableManager();
    		if (vmgr != null) {
    			VariableManagerOwnerBase	owner = vmgr.getVarMgrOwnerBase();
    			// Only a variable whose manager is owned by a RowSet gets the row set's name as a
    			// prefix, and only when the variable is not a clone.
    			if (owner instanceof RowSet) {
    				boolean		notCloned = true;
    				if (var instanceof VariableImpl) {
    					VariableImpl	varImpl = (VariableImpl) var;
    					notCloned = varImpl.isNotCloned(); 
    				}
    				if (notCloned) {
    					path.append(((RowSet) owner).getName()).append('.');
    				}
    			}
    		}
    		return path.append(var.getName()).toString();
    	}
    	
    	case Property: {
    		StringBuilder	path = new StringBuilder();
    		NamedObjectImpl attr = getParent();
    		// Property expressions prefix the owning attribute's name, giving for example
    		// Salary.Label when the property is named Label.
    		if ((attr instanceof AttributeDef) || (attr instanceof PDefAttribute)) {
    			path.append(attr.getName()).append('.');
    		}
    		return path.append(mObjName).toString();
    	}
    	
    	case Unknown:
    		// Unknown owners have no structural path, so the expression identifier is used
    		// instead.
    		return getExprIdentifier();
    	}
    	
    	// Any owner type not listed above yields null.
    	return null;
    }
    
    public String getTriggerType() {
        if (mOwnerType == OwnerType.Trigger) {
            // This cast assumes that a Trigger-owned def always has an AbstractValidator parent.
            return ((AbstractValidator) getParent()).getTriggerType().toString();
        }
        return null;
    }

    public Reader getScriptReader() {
        return getCodeSource().getScriptReader();
    }
    
    @Override
    public String getScriptText() {
        // Local text wins. The code source is consulted only after resolveDefObject has cleared
        // mExpression.
        return ((mExpression != null) ? mExpression : getCodeSource().getExpressionSource(this));
    }
    
    /**
     * Builds a model string and hands it to ExprDefUtils with the owner type. For example, parent
     * Salary and name Attribute give the model Salary.Attribute. A validator parent supplies its
     * own identifier in place of its name, and a parentless def uses only its name.
     */
    public String getExprIdentifier() {
        if (mExprIdentifier != null) {
            return mExprIdentifier;
        }
        String	model = null;
        NamedObjectImpl parent = getParent();
        if (parent != null) {
	        if (parent instanceof AbstractValidator) {
	            model = ((AbstractValidator) parent).getExprIdentifier();
	        }
	        else {
	            model = parent.getName();
        	}
        }
        if (model != null) {
        	if (mObjName != null) {
	        	model = model + "." + mObjName;
        	}
        }
        else {
        	model = mObjName;
        }
        String exprIdentifier = ExprDefUtils.getExprIdentifier(model, null, null, getOwnerType());
        // The result is cached only once the def is resolved, because its name and parent can
        // still change before then.
        if (isObjectResolved()) {
            mExprIdentifier = exprIdentifier;
        }
        return exprIdentifier;
    }
    
    public java.lang.Object getCacheKey(String exprStr) {
    	// The argument is ignored. The key comes from the current code source, and for a snippet
    	// source it is a CacheKey of class name and local text.
    	return getCodeSource().getCacheKey();
    }
    
    private Object getCacheKeyInternal() {
    	return new CacheKey(getExpressionClassName(), mExpression);
    }
    
    public String getScriptClassName(String exprStr) {
    	return getExpressionClassName();
    }
    
    @Override
    public String getExpressionClassName() {
        // The class name is owned by the code source. For a snippet source,
        // SnippetCodeSource.getClassName throws until the def is resolved.
        return getCodeSource().getClassName();
    }
    
    public boolean isOperationsExpression() {
    	return false;
    }

    @Restricted
    public ExprEval getEvaluator() {
    	// Created on first use and reused afterwards, so settings changed later must not depend on
    	// a fresh evaluator.
    	if (mExprEval == null) {
        	mExprEval = new ExprEval(this);
    	}
        return mExprEval;
    }

    /*
     * Reuses the supplied ExprEval. Only allowed for trusted expressions.
     */
    @Concealed
    public void useEvaluator(ExprEval eval) {
    	// Only trusted defs may adopt an evaluator built elsewhere. Anything else throws
    	// SecurityException before the field changes.
    	if (!getTrustMode().equals(ExprEval.TrustMode.trusted) ) {
    		throw new SecurityException("Attempt to use existing ExprEval in untrusted context");
    	}
    	mExprEval = eval;
    }
    
    @Concealed
    public String getExpression(){
        return getScriptText();
    }
    
    @Concealed
    public void setExpression(String expr){
        // Stores the text locally and marks this def and a persistable parent dirty. Because
        // getScriptText prefers local text, the new text is what later reads return.
        mExpression = expr;
        setDirty(true);
    }

    @Concealed
    public String getInternalExpression() {
        
        // Returns the raw field, which is null once a dynamic code source holds the text, unlike
        // getExpression.
        return mExpression;
    }
    
    @Concealed
    public boolean hasExpression() {
        // True when the text is held locally or when the code source reports that it holds this
        // def's text.
        return (mExpression != null) || getCodeSource().hasExpression(this);
    }

    @Concealed
    public String getEvalId() {
        return getExprIdentifier();
    }

    @Concealed
    public void setHasReturn(boolean ret) {
        // Like the other setters, this marks the def dirty so that the change is persisted.
        mHasReturn = ret;
        setDirty(true);
    }
    
    @Concealed
    public boolean hasReturn(){
        return mHasReturn;
    }
    
    @Concealed
    public void setPrivilege(ExprEval.Privilege priv) {
    	if (isObjectResolved()) {
    		// Once resolved, the code source's cache is cleared before the privilege changes.
    		getCodeSource().invalidateCache();
    	}
        mPrivilege = priv;
        setDirty(true);
    }
    
    @Concealed
    public ExprEval.Privilege getPrivilege() {
        return mPrivilege;
    }
    
    @Concealed
    public String getPrivilegeString() {
        return mPrivilege.toString();
    }
    
    @Restricted
    public void setTrustMode(ExprEval.TrustMode trusted) {
        mTrusted = trusted;
        setDirty(true);
    }

    private void useSnippetCodeSource() {
        // Creates the snippet source at most once. The name "TmpCodeSource" is set only on that
        // first call, and that name is what switches isDynamicCodeSourceEnabled off.
        if (mSnippetCodeSource == null) {
            mCodeSourceName = "TmpCodeSource";  // Keep consistent with getCodeSource().
            mSnippetCodeSource = new SnippetCodeSource();
        }
    }
    
    @Concealed
    public ExprEval.TrustMode getTrustMode() {
        return mTrusted;
    }
    
    @Concealed
    public ExprEval.TrustMode getTrustMode(String functionName) {
        // The function name does not affect the result. There is one trust mode per def.
        return getTrustMode();
    }

    @Concealed
    public oracle.jbo.ExprDef.OverrideMode getOverrideMode() {
        return oracle.jbo.ExprDef.OverrideMode.NotOverridable;
    }
    
    @Concealed
    public oracle.jbo.ExprDef.Visibility getVisibility() {
        return oracle.jbo.ExprDef.Visibility.Public;
    }
    
    @Concealed
    public String getTrustModeString() {
        return mTrusted.toString();
    }
    
    @Concealed
    public OwnerType getOwnerType() {
        return mOwnerType;
    }

    /**
     * Returns the name of the owner of this expression: the owner name of a
     * JboExpressionValidator parent, otherwise "grandparent.parent" or the
     * parent's name.
     *
     * This method never throws any exception. If there is no parent
     * it returns 'unknown'.
     */
    @Concealed
    public String getOwnerName() {
        return getOwnerNameInternal(false);
    }
    
    /**
     * Same rules as getOwnerName, but using full names wherever the parent chain provides them.
     */
    public String getOwnerFullName() {
        return getOwnerNameInternal(true);
    }

    private String getOwnerNameInternal(boolean full) {
        NamedObjectImpl parent = getParent(); 
        if (parent != null) {
	        // A JboExpressionValidator parent speaks for its owner. In full mode its
	        // ValidationManager's full name is used when present.
	        if (parent instanceof JboExpressionValidator) {
	            if (full) {
	                ValidationManager owner = ((JboExpressionValidator) parent).getOwner();
	                if (owner != null) {
	                    return owner.getFullName();
	                }
	            }
	            return ((JboExpressionValidator)parent).getOwnerName();
	        }
	        
	        NamedObjectImpl grandParent = parent.getParent();
	        if (grandParent != null) {
	            // Otherwise the result is grandparent.parent. For example, parent Salary under
	            // EmpEO gives EmpEO.Salary.
	            return (full ? grandParent.getFullName() : grandParent.getName()) + "." + parent.getName();
	        }
	        return full ? parent.getFullName() : parent.getName(); 
        }
        if (Diagnostic.isOn()) {
        	Diagnostic.println("Untrusted ExpressionDef called with null parent");
        }
        return "unknown";
    }
    
    @Concealed
    public String getDisplayName() {
        // Quotes only a non-empty name. For example, a rule named Rule0 gives "Rule0" with the
        // quotes, and the empty string stays unquoted.
        String displayName = getUndecoratedDisplayName();
        if (displayName.length() > 0) {
            displayName = '"' + displayName + '"';
        }
        return displayName;
    }

    private String getUndecoratedDisplayName() {
        // Validation rules and triggers show the validator's name, properties show their own name,
        // Expression owners show the owner type's name, and all other owner types give the empty
        // string.
        String displayName = "";
        if ((mOwnerType == OwnerType.ValidationRule) || (mOwnerType == OwnerType.Trigger)) {
            displayName = getParent().getName();
        }
        else if (mOwnerType == OwnerType.Property) {
            displayName = getName();
        }
        else if (mOwnerType == OwnerType.Expression) {
            displayName = mOwnerType.toString();
        }
        return displayName;
    }

    @Concealed
    public void setOwnerType(OwnerType ownerType) {
    }
    
    @Concealed
    public LinkedHashMap getAttributesMap() {
        // Name, plus every attribute that differs from its default.
        LinkedHashMap map = new LinkedHashMap<String, Object>(3);
        map.put("Name", getName());
        // The snippet marker is internal and is never written out.
        if (!"TmpCodeSource".equals(mCodeSourceName)) {
            map.put("CodeSourceName", mCodeSourceName);
        }
        if (!(getPrivilege().equals(ExprEval.Privilege.local))) {
            map.put("access", getPrivilegeString());
        }
        if (!hasReturn()) {
            map.put("hasReturn", Boolean.FALSE);
        }
        if (!(getTrustMode().equals(ExprEval.TrustMode.trusted))) {
            map.put("trustMode", getTrustModeString());
        }
        if (!(getTypeCheckedMode().equals(ExprEval.TypeCheckedMode.defer))) {
            map.put("typeCheckedMode", getTypeCheckedMode().toString());
        }
        return map;
    }
    
    @Override
    public String toString() {
        // Returns the local text only, so it gives null once a code source holds the text.
        return mExpression;
    }

    /**
     * Writes this def out as xml.
     *
     * @param jos
     * @param elemName  not used
     */
    public void writeExpressionDef(DefWriter jos, String elemName) {
    	jos.writeObject(this);
    }

    private AttributeDef findAttrDefFromSupplier(String supplierType, String attrName) {
        // Returns null when no def is found for supplierType or when the attribute is missing. The
        // found def is assumed to be a RowDef.
        AttributeDef attrDef = null;
        MetaObject defObject = (MetaObject)MetaObjectManager.getSingleton().lookupAnyDefObject(supplierType);
        if (defObject != null) {
            try {
                attrDef = ((RowDef) defObject).findAttrDefIncludingPDef(attrName);
            } catch (NoDefException e) {
            }
        }
        return attrDef;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Temporarily puts the full script text into the field so that the serialized form carries
        // the text even when it lives in a code source. The finally block restores the field even
        // if writing fails.
        String expr = mExpression;
        try {
            mExpression = getScriptText();
            out.defaultWriteObject();
        }
        finally {
            mExpression = expr;
        }
    }
    
    @Override
    public void writeContents(DefWriter jos) {
        // Writes every non-null entry of getAttributesMap as a string attribute except Name, which
        // is left to the superclass.
        super.writeContents(jos);
        Map<String, Object> attrs = getAttributesMap();
        if(attrs != null){
            for(Map.Entry<String, Object> e : attrs.entrySet()){
                Object other = e.getValue();
                if(other == null){
                    continue;
                }
                if ("Name".equals(e.getKey())) {
                    continue;
                }
                jos.writeString(e.getKey(), e.getValue().toString());
            }
        }
    }
    
    @Override
    public void writeChildren(DefWriter jos) {
        super.writeChildren(jos);
        // The text is written as element content only when it is held locally. After resolving
        // with a dynamic code source, no text is written here.
        if (mExpression != null) {
            jos.writeUserObject(null, mExpression);
        }
    }

    private static String getDefLabel(MetaObject defObj, LocaleContext locale) {
        // Reads the LABEL property, preferring the persistence def's value when one exists.
        return getDefPropertyWithPDefCheck(defObj, "LABEL", locale);
    }
    
    // Returns the def property associated with propName.
    // if the defObj has a persistence def, we lookup 
    // the property on the pdef first and then check def.
    // Otherwise we just lookup the property only on the def.
    private static String getDefPropertyWithPDefCheck(MetaObject defObj, 
                                                      String propName, LocaleContext locale) {
        String ret = null;
        PersDefBase pdef = defObj.getPersDef();
        if (pdef != null) {
            ret = (String)pdef.getProperty(propName, locale);
        }
        if (ret == null) {
            ret = (String)defObj.getProperty(propName, locale);
        }
        return ret;
    }

    @Override
    protected HashMap adjustPropertyMapForWrite() {
        // Removes the four hint properties so that they are neither written out nor treated as
        // differences in diffChildrenProperties.
        HashMap m = super.adjustPropertyMapForWrite();
        if (m != null) {
            m.remove(SourceHintProperty.__LITERAL_HINT__.toString());
            m.remove(SourceHintProperty.__INTEGER_HINT__.toString());
            m.remove(SourceHintProperty.__ATTRIBUTE_HINT__.toString());
            m.remove(SourceHintProperty.__DATA_PROVIDER_HINT__.toString());
        }
        return m;        
    }
        
    public DifferDetails diffChildrenProperties(DiffMergeable docDef, DiffMergeable orgDef, 
                                                DifferDetails difDetails) {
        // Compares the two property maps after hint keys are removed. difDetails is returned
        // unchanged when neither side has any properties.
        Map orgPropsMap = (orgDef == null) ? 
                          null : ((ExpressionDef)orgDef).adjustPropertyMapForWrite();
        Map editPropsMap = adjustPropertyMapForWrite();
        if (orgPropsMap == null && editPropsMap == null) {
        	return difDetails;
    	}
        difDetails = DifferChildren.diffChildrenMap(docDef, this, "Properties", 
                                                    editPropsMap, orgPropsMap, difDetails);
        return difDetails;
    }


    /**
     * Load a XML style object into a def. This will return null when the
     * def is not defined.
     * <p>
     *
     * @param rootElem  The Parent level Element name of this expression, etc.
     * @param elemName  the name of the expression element
    */
    @Concealed
    public static ExpressionDef load(NamedObjectImpl parent, DefElement rootElem,
                                     String elemName, OwnerType ownerType) {
        // Returns null when the element is missing or has neither text nor a code source name.
        HashMap attrsMap = loadCDataElementAndAttrsMap(rootElem, elemName, true);
        ExpressionDef exprDef = load(parent, attrsMap, ownerType);
        if (exprDef != null) {
            // Reached only when a def was built, which requires a matching element, so get(0) has
            // an entry to read.
            DefElement subElement = (DefElement)rootElem.getSimilarChildrenList(elemName).get(0);
            exprDef.loadProperties(subElement);
        }
        return exprDef;
    }

    /**
     * Creates an ExpressionDef from a map.
     * <p>
     * <ul>The keys read from the map:
     * 	<li>expression :  String := expression itself.</li>
     * 	<li>Name :  String := name of this expression.</li>
     *  <li>CodeSourceName : String := name of the code source.</li>
     *  <li>Attributes : List := DefNodes for Name, CodeSourceName, access, hasReturn,
     *      trustMode and typeCheckedMode.</li>
     * </ul>
     * <p>
     * Returns null if neither an expression nor a code source name is given.
     * @param map
     *
     */
    @Concealed
    public static ExpressionDef load(NamedObjectImpl parent, Map map, OwnerType ownerType) {
        // A null or empty map gives null before any key is read.
        if(map == null || map.size() < 1) return null;
        String expr = (String)map.get("expression");
        String name = (String)map.get("Name");
        String codeSourceName = (String)map.get("CodeSourceName");
        String access = null;
        Boolean hasReturn = null;
        ExprEval.TrustMode trusted = ExprEval.TrustMode.trusted;
        ExprEval.TypeCheckedMode  typeCheckedMode = ExprEval.TypeCheckedMode.defer;
        List attrs = (List) map.get("Attributes");
        // Attribute nodes override access and hasReturn. They fill in Name and CodeSourceName only
        // when the map lacks them.
        if (attrs != null) {
            Iterator i = attrs.iterator();
            while (i.hasNext()) {
            	Object obj = i.next();
                DefNode node = (DefNode) obj;
                String nodeName = node.getNodeName();
                if (nodeName.equals("access")) {
                    access = node.getNodeValue();
                }
                else if (nodeName.equals("Name") && name == null) {
                    name = node.getNodeValue();
                }
                else if (nodeName.equals("CodeSourceName") && codeSourceName == null) {
                    codeSourceName = node.getNodeValue();
                }                
                else if (nodeName.equals("hasReturn")) {
                    hasReturn = Boolean.valueOf(node.getNodeValue());
                }
                else if (nodeName.equals("trustMode")) {
                    String trustval = node.getNodeValue();
                    // Only the exact string for untrusted changes the mode. Any other value leaves
                    // the def trusted.
                    if (ExprEval.TrustMode.untrusted.toString().equals(trustval)) {
                        trusted = ExprEval.TrustMode.untrusted;
                    }
                }
                else if (nodeName.equals("typeCheckedMode")) {
                    String typeCheckedModeVal = node.getNodeValue();
                    // Only always and never are recognized. Any other value keeps the deferred
                    // mode.
                    if (ExprEval.TypeCheckedMode.always.toString().equals(typeCheckedModeVal)) {
                        typeCheckedMode = ExprEval.TypeCheckedMode.always;
                    } else if (ExprEval.TypeCheckedMode.never.toString().equals(typeCheckedModeVal)) {
                        typeCheckedMode = ExprEval.TypeCheckedMode.never;
                    }                    
                }
            }
        }
        // A def needs either inline text or a code source to take its text from.
        if (expr == null && codeSourceName == null) {
            return null;
        }
        
        // Built unresolved with no parent. The caller must resolve it later.
        ExpressionDef exprDef = new ExpressionDef(null, expr, name, access, hasReturn, ownerType, false);
        exprDef.setTrustMode(trusted);
        exprDef.setTypeCheckedMode(typeCheckedMode);
        if (codeSourceName != null) {
            exprDef.mCodeSourceName = codeSourceName;
        }
        // The parent is attached after setTrustMode, so the dirty flag set during loading does not
        // reach the parent.
        exprDef.setParent(parent);
        return exprDef;
    }

    //pulls data out of the first element matching the given Name.  if that element has
    //no children, returns the map of its CDATA and attributes (a String CDATA result is
    //put under "expression").  otherwise returns a map of each child's CDATA and
    //attributes keyed by the child's Name attribute.
    public static HashMap loadCDataElementAndAttrsMap(DefElement rootElem, 
                                                      String elemName, boolean attrs) {
        ArrayList al = rootElem.getSimilarChildrenList(elemName);
        // For example, an element with no child elements whose content is a+b gives a map of
        // expression and Attributes when attrs is true. When attrs is false it gives a map holding
        // only expression, and it gives null when there is no text.
        if(al != null && al.size() >0){
            DefElement exprElem = (DefElement)al.get(0);
            ArrayList nl = exprElem.getChildrenList();
            int ct = nl.size();
            if(ct == 0){
                Object ret = loadCDataAndAttributes(exprElem, attrs);
                if (ret instanceof String) {
                    HashMap items = new HashMap(1);
                    items.put("expression", ret);
                    return items;
                }
                // With attrs true, loadCDataAndAttributes returns a map or null, never a String,
                // so this cast holds.
                return (HashMap)ret;
            }
            HashMap items = new HashMap(ct);
            for(int i =0; i < ct; i++){
                exprElem = (DefElement)nl.get(i);
                // Each child is keyed by its Name attribute. A later child with the same name
                // replaces an earlier one.
                items.put(exprElem.getAttribute("Name"),
                          loadCDataAndAttributes(exprElem, attrs));
            }
            return items;
        }
        return null;
    }

    //resolves the last non-blank text/CDATA content of the element.  if attrs is true,
    //returns a map of that content ("expression") and the attribute list ("Attributes"),
    //or null if there is neither.  if attrs is false, returns just the content.
    private static Object loadCDataAndAttributes(DefElement childElem, boolean attrs) {
        ArrayList list = childElem.getChildrenList(DefElement.NODETYPES_TEXT_CDATA);
        String expr = null;
        if (list != null && list.size() > 0) {
            //get the last non-blank node in the list
            for (int i=list.size()-1; i>=0; i--) {
                DefNode node = (DefNode) list.get(i);
                if (node.getNodeValue() != null && !node.getNodeValue().trim().equals("")) {
                    expr = node.getNodeValue();
                    break;
                }
            }
            // A value that is still empty is treated as no text.
            if (expr != null && expr.length() == 0) {
                expr = null;
            }
        }
        // The returned map holds expression and Attributes only when each exists, and it is null
        // when the element has neither.
        if (attrs) {
            HashMap map = null;
            if (expr != null) {
                map = new HashMap(2);
                map.put("expression", expr);                
            }
            List attrsList = childElem.getAttrsList();
            if (attrsList != null && attrsList.size() > 0) {
                if (map == null) {
                    map = new HashMap(1);
                }
                map.put("Attributes", attrsList);
            }
            return map;
        }
        else {
            return expr;
        }
    }
    
    @Override
    public String getDefXMLNameSpace() {
        // Validator-related owners use the validation namespace. All other owners use the
        // superclass namespace.
        switch (mOwnerType) {
            case OnCondition:
            case Trigger:
            case ValidationRule: return "http://xmlns.oracle.com/adfm/validation";
        }
        return super.getDefXMLNameSpace();
    }
    
    public String getDefXMLElementTag() {
     	// Only recalc and on-condition owners get their own tag. Every other owner type writes
     	// TransientExpression.
     	switch (mOwnerType) {
            case RecalcExpression:
                return "RecalcCondition";
            case OnCondition:
                return "OnCondition";
     	}
        return "TransientExpression";
    }
    
    public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
        if (difDetails == null) {
        	// getDefXMLElementTag returns the tag name for the owner type.
            difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
        }
        return difDetails;
    }
    
    /**
     * The order of these names must match the order of the values in diffContents and the case
     * indexes in applyDiffContents.
     */
    private static final String[]	DIFF_STRING_ELEMS = {"Name", 
    		                                             "expression", 
    		                                             "access", 
    		                                             "trustMode", 
    		                                             "typeCheckedMode"};
    private static final String[]	DIFF_BOOL_ELEMS = {"hasReturn"};
    
    /**
     * Compares this def with orgDef field by field, using parallel arrays in DIFF_STRING_ELEMS
     * order. It uses the local text field, which is null once a code source holds the text.
     */
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        ExpressionDef orgExpr = (ExpressionDef) orgDef;
        String[] editStringValues = null;
        String[] orgStringValues = null;
        
        {
        	String[] editV = {getName(), 
        			          mExpression, 
        			          getPrivilegeString(), 
        			          getTrustModeString(), 
        			          getTypeCheckedMode().toString()};
        	editStringValues = editV;
        }
        // When orgDef is null, the original arrays stay null and DifferBase is given only the
        // edited values.
        if (orgDef != null) {
        	String[] orgV = {orgExpr.getName(), 
        			         orgExpr.mExpression, 
        			         orgExpr.getPrivilegeString(), 
        			         orgExpr.getTrustModeString(), 
        			         orgExpr.getTypeCheckedMode().toString()};
        	orgStringValues = orgV;
        }

        boolean[] editBoolValues = null;
        boolean[] orgBoolValues = null;
        {
        	boolean[] editV = {hasReturn()};
        	editBoolValues = editV;
        }
        if (orgDef != null) {
        	boolean[] orgV = {orgExpr.hasReturn()};
        	orgBoolValues = orgV;
        }
        
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, 
                                                orgStringValues, difDetails);
        difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, 
                                              orgBoolValues, difDetails);
        
        return difDetails;
    }

    public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
        Object[] updValues;
        DifferChangeMap detailMap = dif.getDetailMap();
        //apply the string updates
        for (int j=0; j<DIFF_STRING_ELEMS.length; j++) {
        	// Each case index is a position in DIFF_STRING_ELEMS, so reordering that array
        	// requires changing these cases. Each setter marks the def dirty.
        	if ((updValues = (Object[]) detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
        		switch (j) {
        		case 0:
        			setName((String) updValues[0]);
        			break;
        		case 1:
        			setExpression((String) updValues[0]);
        			break;
        		case 2:
        			// valueOf throws IllegalArgumentException if the merged string does not name a
        			// constant.
        			setPrivilege(ExprEval.Privilege.valueOf((String) updValues[0]));
        			break;
        		case 3:
        			setTrustMode(ExprEval.TrustMode.valueOf((String) updValues[0]));
        			break;
                    
        		default:
        		}
        	}
        }
        //apply the Boolean updates
        for (int j=0; j<DIFF_BOOL_ELEMS.length; j++) {
        	if ((updValues = (Object[]) detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
        		switch (j) {
        		case 0:
        			this.setHasReturn(((Boolean) updValues[0]).booleanValue());
        			break;
        		default:
        		}
        	}
        }
    }

    public List<String> getImplicitVariableNames(){
        // Declares "source" as the one variable implicitly available to the script.
        return Arrays.asList("source");
    }

    public String getDebugComponentName() {
        // An AttributeDef parent reports its container's full name, or its own name when it has no
        // container.
        NamedObjectImpl parent = getParent();
        if (parent instanceof AttributeDef) {
            if (parent.getParent() == null) {
                return parent.getName();
            } else {
                return parent.getParent().getFullName();
            }
        } else if (parent instanceof JboExpressionValidator) {
            JboExpressionValidator validator = (JboExpressionValidator)parent;
            String attrName = validator.getValidatingAttributeName();
            if (attrName != null) {
                // For a validator, the validated attribute is looked up in the supplier def. If
                // that attribute sits under an EntityReference, the referenced entity's full name
                // is reported instead of the owner name.
                String supplierType = validator.getExprValueSupplierType();
                if (supplierType != null) {
                    AttributeDef attrDef = findAttrDefFromSupplier(supplierType, attrName);
                    if (attrDef != null) {
                        NamedObjectImpl p = ((AttributeDefImpl)attrDef).getParent();
                        if (p instanceof EntityReference) {
                            return ((EntityReference)p).getEntityDef().getFullName();
                        }
                    }
                }
            }
            // This falls back to the validator's owner name when any lookup step gives null.
            return getOwnerName();
        } else if (parent != null) {
            return parent.getName();
        }
        return null;
    }
    
    public String getDebugComponentLabel() {
        MetaObject ownerDef = null;
        String supplierType = null;
        // The owner label is taken from a ViewDef owner when there is one, otherwise from the def
        // named by the supplier type, and otherwise from the last dotted part of the supplier type
        // or the component name.
        NamedObjectImpl parent = getParent();
        if (parent instanceof AttributeDef) {
            ownerDef = ((AttributeDefImpl)parent).getDef();
            supplierType = ((AttributeDefImpl)parent).getExprValueSupplierType();
        } else if (parent instanceof JboExpressionValidator) {
            supplierType = ((JboExpressionValidator)parent).getExprValueSupplierType();
        }
        String ownerLabel = null;
        if (ownerDef != null && (ownerDef instanceof ViewDef)) {
            ownerLabel = getDefLabel(ownerDef, null);
        } else if (supplierType != null) {
            try {
                // A missing supplier def is ignored, leaving the label null so that the fallback
                // applies.
                ownerLabel = getDefLabel(ViewDefImpl.findDefObject(supplierType), null);
            } catch (NoDefException e) {
            }
        }
        if (ownerLabel == null) {
            ownerLabel = JboNameUtil.getLastPartOfName((supplierType != null) ? supplierType : getDebugComponentName());
        }
        return ownerLabel;
    }
    
    public String getDebugAttrName() {
        NamedObjectImpl parent = getParent();
        if (parent instanceof AttributeDef) {
            // Attribute parents report their own name. Validators report the attribute they
            // validate, which may be null.
            return parent.getName();
        } else if (parent instanceof JboExpressionValidator) {
            JboExpressionValidator validator = (JboExpressionValidator)parent;
            return validator.getValidatingAttributeName();
        }
        return null;
    }
    
    /*
     * Returns an empty string if no attribute label is found, eg business rule/action expression
     */
    public String getDebugAttrLabel() {
        NamedObjectImpl parent = getParent();
        if (parent instanceof AttributeDef) {
            return ((AttributeDefImpl)parent).getLabel(null);
        } else if (parent instanceof JboExpressionValidator) {
            JboExpressionValidator validator = (JboExpressionValidator)parent;
            String attrName = validator.getValidatingAttributeName();
            if (attrName != null) {
                String supplierType = validator.getExprValueSupplierType();
                AttributeDef attrDef = findAttrDefFromSupplier(supplierType, attrName);
                if (attrDef != null) {
                    return ((AttributeDefImpl)attrDef).getLabel(null);
                }
            }
        }
        return "";
    }
    
    public String getDebugScriptName() {
        // The debugger shows the same unquoted name as getDisplayName.
        String triggerName  = getUndecoratedDisplayName();
        return triggerName;
    }
    
    public ExprEval.TypeCheckedMode getTypeCheckedMode() {
        return mTypeCheckedMode;
    }
    
    @Concealed
    public void setTypeCheckedMode(ExprEval.TypeCheckedMode typeCheckedMode) {
        mTypeCheckedMode = typeCheckedMode;
    }
    
        @Override
        @Concealed
        public boolean isObjectResolved() {
        return super.isObjectResolved();
        }
    
    public boolean isDynamicCodeSourceEnabled() {
    	// A def already switched to the snippet source never counts as dynamic. Otherwise the
    	// answer comes from the nearest manager, and is false when there is none.
    	if ("TmpCodeSource".equals(mCodeSourceName)) {
    		return false;
    	}
    	ComponentOperationsManager	mgr = getComponentOperationsManager();
    	return ((mgr != null) ? mgr.isDynamicCodeSourceEnabled() : false);
    }
        
    @Override
    public String getName() {
        // An unresolved def with no name throws IllegalStateException rather than returning null,
        // because resolveDefObject is what assigns the default name.
        if (!(isObjectResolved()) && (mObjName == null)) {
            throw new IllegalStateException();
        }
        return super.getName();	
    }    
    
    @Concealed
    public void resolveDefObject() {
    	// Calling this again has no effect, so every step below runs at most once per def.
    	if (isObjectResolved()) {
    		return;
    	}
    	NamedObjectImpl parent = getParent();
    	// Set expression ID when restoring an expression on sharing
    	if ((mObjName != null) && (mExpression != null) && (parent != null) && (parent instanceof BoundParameter)) {
    		setName(((BoundParameter) parent).getOwnerName() + PARAMETER_NAME);
    	}
        // Without a name, use the Parent to name or default
        // the name as appropriate
        if (parent != null && mObjName == null) {
            if (parent instanceof BoundParameter) {
                setName(((BoundParameter)parent).getOwnerName() + PARAMETER_NAME);
            }
            else if (parent instanceof Variable) {
                setName(VARIABLE_NAME);
            }
            else if (parent instanceof AttributeDef || parent instanceof PDefAttribute) {
                setName(ATTRIBUTE_NAME);
            }
            else if (parent instanceof AbstractValidator) {
                setName(VALIDATOR_NAME);
            }
            else {
                setName(DEFAULT_NAME);
            }
        }
        // The nearest manager, when found, supplies the scope and def manager that replace the
        // constructor's scope of 1.
        ComponentOperationsManager mgr = getComponentOperationsManager();
        if (mgr != null) {
            setDefScope(mgr.getDefScope());
            setDefMgr(mgr.getDefManager());
        }

        // With no local text, the text already lives in a code source. A static copy from copyFrom
        // is installed, and no hints or code source choice are made.
        if (mExpression == null) {
        	if (mTmpCloneCodeSource != null) {
	        	editCodeSource(mTmpCloneCodeSource);
	        	mTmpCloneCodeSource = null;
        	}
            setObjectResolved(true);
            return;
        }
        
        if (!hasSourceHintProperty()) {
        	// Determine hints from expression string if hints not set.
            switch(mOwnerType) {
            case BoundParameter:	
            case Variable:			
            case DefaultValue:		
            case Expression:
            case MessageParameterValues:
            	// For example, `return "abc";` stores a literal hint of abc.
            	Matcher	matcher = mStringPattern.matcher(mExpression);
            	if (matcher.matches()) {
            		setScriptHint(SourceHintProperty.__LITERAL_HINT__.toString(), matcher.group(3));
            	}
            	else if ((mExpression != null) && mExpression.isEmpty()) {
                    // An empty expression gets an empty literal hint.
                    setScriptHint(SourceHintProperty.__LITERAL_HINT__.toString(), mExpression);
                }
            	else {
            		// For example, ` 7 ` stores an integer hint of 7.
            		matcher = mIntegerPattern.matcher(mExpression);
            		if (matcher.matches()) {
                		setScriptHint(SourceHintProperty.__INTEGER_HINT__.toString(), matcher.group(2));
                	}
            		else if (mOwnerType != OwnerType.MessageParameterValues) {
	            		// Message parameters are never given an attribute-name hint. Other value
	            		// owners with text such as Salary get an attribute hint of Salary.
	            		matcher = mAttributeNamePattern.matcher(mExpression);
		            	if (matcher.matches()) {
		                    setScriptHint(SourceHintProperty.__ATTRIBUTE_HINT__.toString(), 
		                                  matcher.group(2));
		            	}
            		}
            	}
                break;
                
            case RecalcExpression:
            case OnCondition:
            case Trigger:
            case ValidationRule:
                // For example, a ValidationRule with `return false` gets a literal hint of false.
                matcher = mBooleanPattern.matcher(mExpression);
                if (matcher.matches()) {
                    setScriptHint(SourceHintProperty.__LITERAL_HINT__.toString(), matcher.group(2));
                }
                break;
            }
        }

    	// If dynamic code source enabled, decide whether to use the default code source, or
    	// a temporary one created internally (if one has already been set, ignore).
        if (isDynamicCodeSourceEnabled() && hasSourceHintProperty() &&
        		((mCodeSourceName == null) || "DynamicCodeSource".equals(mCodeSourceName))) {
        	// Hinted text goes to the snippet source unless another code source was named. For
        	// example, a Variable with `"abc"` and no code source name ends here, and the rename
        	// to TmpCodeSource makes every later isDynamicCodeSourceEnabled check false, so the
        	// text stays local.
        	useSnippetCodeSource();
        }
        
        // Make sure the default code source gets materialized, if needed. 
        if (isDynamicCodeSourceEnabled()) {
        	// Asks the manager for the named or default code source and records its name in
        	// mCodeSourceName.
        	ensureCodeSource(mCodeSourceName);
        }
        else {
        	useSnippetCodeSource();
        }
        
        if (isDynamicCodeSourceEnabled()) {
        	ExprCodeSource codeSource = getCodeSource();
        	// Cache the expression identifier.
        	mExprIdentifier = getExprIdentifier();
        	try {
        		// Adding needs an editable copy from the manager. Temporary sources are returned
        		// unchanged by editCodeSource.
        		codeSource = editCodeSource(codeSource);
        		codeSource.addExpression(this);
         	}
	        catch (ReadOnlyDefObjectException e) {
	            // The code source can't be modified; fine if it already has the expression. 
	            if (!codeSource.hasExpression(this)) {
	                if (mExpression == null) {
	                    throw e;
	                }
	                // Fall back to a temporary code source.
	                useSnippetCodeSource();
	            }
	        }
	        catch (IllegalImportException iie) {
	            // Log and fall back to a temporary code source.
            	iie.log(mExprIdentifier);
                // Switching to the snippet source also makes the final check below false, so the
                // text stays in mExpression.
                useSnippetCodeSource();
            }
        }
   
        if (isDynamicCodeSourceEnabled()) {
    		// The code source now holds the expression text.
        	mExpression = null;
	        // The code source now owns the text, so the content type is taken from it.
	        mContentType = getCodeSource().getContentType();
	        setObjectResolved(true);
        }
        else {
            if (mContentType == null) {
                mContentType = "application/x-adf-groovy";
            }
	        setObjectResolved(true);
	    }
    }
    
    // Determine whether the def contains any source "hints".
    private boolean hasSourceHintProperty() {
    	// Checks the in-memory hint first and then each of the four hint properties. Any one of
    	// them is enough.
    	if (mScriptHint != null) return true;
        Object sourceHint = getRawPropertyValue(SourceHintProperty.__LITERAL_HINT__.toString());
        if (sourceHint != null) return true;
        sourceHint = getRawPropertyValue(SourceHintProperty.__INTEGER_HINT__.toString());
        if (sourceHint != null) return true;
        sourceHint = getRawPropertyValue(SourceHintProperty.__ATTRIBUTE_HINT__.toString());
        if (sourceHint != null) return true;
        sourceHint = getRawPropertyValue(SourceHintProperty.__DATA_PROVIDER_HINT__.toString());
        if (sourceHint != null) return true;
        return false;
    }


    /**
     * Removes this expression from its code source, if resolved.
     */
    @Concealed
    public void removeFromCodeSource() {
    	// An unresolved def was never added to a code source, so nothing is removed.
    	if (!isObjectResolved()) {
    		return;
    	}
        ExprCodeSource codeSource = getCodeSource();
        codeSource = editCodeSource(codeSource);
        codeSource.removeExpression(this);
    }
    
    @Concealed
    public ExprCodeSource getCodeSource() {
    	return ensureCodeSource(mCodeSourceName);
    }

    private ExprCodeSource ensureCodeSource(String name) {
    	// Ensure content type is set, even if there is no code source yet.
        if (mContentType == null) {
            mContentType = "application/x-adf-groovy";
        }
    	if (!isDynamicCodeSourceEnabled()) {
    		useSnippetCodeSource();
    		return mSnippetCodeSource;
    	}
    	if (mTmpCloneCodeSource != null) {
    		return mTmpCloneCodeSource;
    	}
    	if ("TmpCodeSource".equals(name)) {
    		useSnippetCodeSource();
    		return mSnippetCodeSource;
    	}
        ExprCodeSource codeSource = ensureCodeSource(getParent(), this);
        if (codeSource == null) {
        	// Code source name is not set and default not found.
    		useSnippetCodeSource();
    		return mSnippetCodeSource;
        }
        if ((name == null) && "TmpCodeSource".equals(codeSource.getName())) {
    		// Code source returned is "no code source".
    		useSnippetCodeSource();
    		return mSnippetCodeSource;
        }
        // The first code source found for an unnamed def fixes its name for later calls.
        if (mCodeSourceName == null) {
        	mCodeSourceName = codeSource.getName();
        }
        return codeSource;
    }

    @Concealed
    public static ExprCodeSource ensureCodeSource(Object obj, ExprDef exprDef) {
    	ComponentOperationsManager	mgr = getComponentOperationsManager(obj);
    	// Returns null when no manager is found above obj.
    	return (mgr != null) ? mgr.ensureCodeSource(exprDef) : null;
    }

    private ExprCodeSource editCodeSource (ExprCodeSource codeSource) {
    	if (codeSource.getType() == ExprCodeSource.Type.Temporary) return codeSource;  // can't modify temporary
    	ComponentOperationsManager	mgr = getComponentOperationsManager();
    	if (mgr != null) {
    		// The manager may return a different, editable instance, so callers must use the
    		// returned value.
    		codeSource = mgr.editCodeSource(codeSource);
    	}
    	return codeSource;
    }
        
    @Override
    @Concealed 
    public String getCodeSourceName() {
    	return mCodeSourceName;
    }
    
    @Concealed 
    public void setCodeSourceName(String value) {
    	// Clearing the content type forces it to be derived again from the new code source.
    	mCodeSourceName = value;
    	mContentType = null;
    }
    
    @Concealed
    public static ComponentOperationsManager getComponentOperationsManager(Object obj) {
        // Walks upward from validators to their owner, from named objects to their parent, and
        // from row sets to their view object, stopping at the first manager or at any other kind
        // of object.
        while (obj != null) {
            if (obj instanceof ComponentOperationsManager) {
                return (ComponentOperationsManager)obj;
            } 
            else if (obj instanceof AbstractValidator) {
                obj = ((AbstractValidator)obj).getOwner();
            }
            else if (obj instanceof NamedObjectImpl) {
                obj =  ((NamedObjectImpl)obj).getParent();
            }
            else if (obj instanceof RowSet) {
                obj = ((RowSet)obj).getViewObject();
            }
            else {
                break;
            }
        }
        return null;
    }
    
    public boolean supportsAnnotation() {
        return mSupportsAnnotation;
    }

    @Override
    public String getContentType() {
        // Derived lazily only after resolving. Before that, the stored value is returned, which
        // may be null.
        if (mContentType == null && isObjectResolved()) {
            mContentType = getCodeSource().getContentType();
        }
        return mContentType;
    }
    
	public int calculateOffset() {
		return getCodeSource().calculateOffset(this);
	}
    
    ComponentOperationsManager getComponentOperationsManager() {
        return getComponentOperationsManager(getParent());
    }
    
    public Map<String, byte[]> getClassData(String name) {
    	return getCodeSource().getClassData(name);
    }
    
    private Map<String, byte[]> getClassDataInternal(String name) {
    	// Only defs in scope 1 or 2 use the shared class cache. Other scopes get null.
    	if ((getDefScope() != 1) && (getDefScope() != 2)) {
    		return null;
    	}
    	Object	key = getCacheKey(null);
		Map	map;
		// The lock is needed even for get because an access-ordered LinkedHashMap reorders entries
		// on every read.
		synchronized (mClassData) {
			map = mClassData.get(key);
		}
		
    	return map;
    }
    
    @Override
    public void storeClassData(String name, byte[] classData) {
    	getCodeSource().storeClassData(name, classData);
    }
    
    private void storeClassDataInternal(String name, byte[] classData) {
    	// Other scopes store nothing.
    	if ((getDefScope() != 1) && (getDefScope() != 2)) {
    		return;
    	}
    	Object	key = getCacheKey(null);
		Map<String, byte[]>	m = null;
		// The inner map is created under the lock so that two threads share one map per key. It is
		// a ConcurrentHashMap, which allows the put below to happen outside the lock.
		synchronized (mClassData) {
			m = mClassData.get(key);
			if (m == null) {
				m = new ConcurrentHashMap<String, byte[]>(1);
				mClassData.put(key, m);
			}
		}
		m.put(name, classData);
    }
    
	@Concealed
    public void setContentType(String contentType) {
    	// Setting null when nothing is set has no effect.
    	if ((contentType == null) && (mContentType == null)) return;
    	String	thisContentType = mContentType;
    	// Once resolved, the only value accepted is the code source's current content type. Any
    	// other value throws IllegalStateException.
    	if (isObjectResolved()) {
    		thisContentType = getCodeSource().getContentType();
    		if (!contentType.equals(thisContentType)) {
    	    	throw new IllegalStateException(String.format("Illegal attempt to chagen a trigger's content type.  Trigger:  %s.  Old:  %s.  New:  %s.", 
    	    			getExprIdentifier(), thisContentType, contentType));
    	    }
    	}        
        mContentType = contentType;
    }
    
	@Concealed
	public void setSupportsAnnotation(boolean supportsAnnotation) {
    	mSupportsAnnotation = supportsAnnotation;
    }

    public String getFunctionName() {
    	// For dynamic code sources the stored name is returned, which may be null. Otherwise it
    	// defaults to run on first use.
    	if (isDynamicCodeSourceEnabled()) return mFunctionName;
    	if (mFunctionName == null) {
    		mFunctionName = "run";
    	}
    	return mFunctionName;
    }
    
	@Concealed 
    public void setFunctionName(String functionName) {
    	mFunctionName = functionName;
    }
    
    public String getExpressionSource() {
        return AbstractExprDef.getExpressionSource(this);
    }
    
    public int getDebugOffset() {
        return 0;
    }
    
    private void setScriptHint(String name, Object value) {
        // Replaces the pair as a whole so that getProperty never sees a name from one hint with
        // the value of another.
        mScriptHint = new Object[]{name, value};
    }

    /**
     * A code source that holds only the outer def's own text. It reports itself as Temporary, so
     * editCodeSource never swaps it out, and its cache key and class data lead back to the outer
     * def.
     */
    class SnippetCodeSource implements ExprCodeSource {
        private String		mClassName = null;
        
        SnippetCodeSource() {
        }

		@Override
		public String getName() {
			return getFullName() + "CodeSource";
		}

		@Override
		public String getClassName() {
	        // The class name depends on the final identifier and parent, so asking for it before
	        // resolving throws IllegalStateException. The first result is cached.
	        if (!isObjectResolved()) {
	        	throw new IllegalStateException();
	        }
	        if (mClassName != null) {
	        	return mClassName;
	        }
	        String	exprIdentifier = getExprIdentifier();
	        NamedObjectImpl	parent = getParent();
	        if (parent == null) {
		        mClassName = exprIdentifier;
		        return mClassName;
	        }
	        String	containerName = null;
	        // For a validator, the container is the part of an attribute owner's full name
	        // returned by JboNameUtil.getContainerPartOfName, or the full name of any other named
	        // owner, or otherwise the container part of the validator's own full name.
	        if (parent instanceof AbstractValidator) {
	        	ValidationManager	owner = ((AbstractValidator) parent).getOwner();
	        	if (owner instanceof AttributeDefImpl) {
	        		containerName = JboNameUtil.getContainerPartOfName(((AttributeDefImpl) owner).getFullName());
	        	}
	        	else if (owner instanceof PDefAttribute) {
	        	    containerName = JboNameUtil.getContainerPartOfName(((PDefAttribute) owner).getFullName());
	        	}
	        	else if (owner instanceof NamedObjectImpl) {
	        		containerName = ((NamedObjectImpl) owner).getFullName();
	        	}
	        	else {
	        		containerName = JboNameUtil.getContainerPartOfName(parent.getFullName());
	        	}
	        }
	        else if (parent instanceof VariableImpl) {
	        	// For a variable, the container is the name of its manager's owner. Without such
	        	// an owner, the identifier alone becomes the class name.
	        	VariableManager	varmgr = ((VariableImpl) parent).getVariableManager();
	        	VariableManagerOwnerBase	owner = (varmgr != null) ? varmgr.getVarMgrOwnerBase() : null;
	        	if (owner instanceof NamedObjectImpl) {
	        		containerName = ((NamedObjectImpl) owner).getFullName();
	        	}
	        	else if (owner instanceof VariableManagerOwner) {
	        		containerName = ((VariableManagerOwner) owner).getName();
	        	}
	        	else {
	    	        mClassName = exprIdentifier;
	    	        return mClassName;
	        	}
	        }
	        else {
	        	containerName = JboNameUtil.getContainerPartOfName(parent.getFullName());
	        }
	        // The container name is flattened and joined to the identifier with an underscore.
	        if (containerName != null) {
	        	containerName = JboNameUtil.flattenName(containerName);
	        	mClassName = containerName + '_' + exprIdentifier; 
	        }
	        else {
	        	mClassName = exprIdentifier;
	        }
	        return mClassName;
		}
		
	    public String getSourceFileName() {
	        return MOMSourceManagerImpl.generateSourceFileName(ExpressionDef.this, getOwnerType(), getPath());
	    }

		@Override
		public Object getCacheKey() {
	    	return getCacheKeyInternal();
	    }
	    	
		@Override
		public boolean hasExpression(ExprDef exprDef) {
			// True only for the outer def, and only while its text is still held locally.
			return (exprDef == ExpressionDef.this) && (mExpression != null);
		}

		public ExprDef lookupExprDef(int linenum) {
			// Both lookups return the outer def, since this source holds no other expression.
			return ExpressionDef.this;
		}
		
		public ExprDef lookupExprDef(OwnerType type, String path) {
			return ExpressionDef.this;
		}
		
		@Override
		public String getExpressionSource(ExprDef exprDef) {
			return mExpression;
		}
		
	    @Override
	    public void addExpression(ExprDef exprDef) throws IllegalImportException {
	    	// Nothing to add; this code source holds only its own expression.
	    }

	    @Override
	    public void removeExpression(ExprDef exprDef) {
	    	// Nothing to remove.
	    }

		@Override
		public int calculateOffset(ExprDef exprDef) {
			// The text starts at offset 0 because nothing precedes it in this source.
			return 0;
		}

		@Override
		public Type getType() {
			return Type.Temporary;
		}

		@Override
		public String getContentType() {
			// Shares the outer def's content type field, so setContentType and setCodeSourceName
			// affect it directly.
			return mContentType;
		}

		@Override
		public Reader getScriptReader() {
			// Each call returns a fresh reader over the current text.
			return new StringReader(getScriptText());
		}

		public String getScriptText() {
	        return ExpressionDef.this.getScriptText();
		}

        @Override
        public void invalidateCache() {
    		AbstractExprCodeSource.invalidateCache(this);
    	}

    	public int getDefScope() {
    		return ExpressionDef.this.getDefScope(); 
    	}
    	
    	@Override
    	public Map<String,byte[]> getClassData(String name) {
    		return ExpressionDef.this.getClassDataInternal(name);
    	}
    	
    	@Override
    	public void storeClassData(String name, byte[] classData) {
    		ExpressionDef.this.storeClassDataInternal(name, classData);
    	}
	}

    /**
     * Identifies a snippet's compiled classes by class name and text together, so changing either
     * selects a different entry in mClassData.
     */
    static class CacheKey {
    	private final String	mClassName;
    	private final String	mScriptText;
    	
    	CacheKey(String className, String scriptText) {
    		mClassName = className;
    		mScriptText = scriptText;
    	}
    	
    	@Override
        public boolean equals(Object object) {
    		if (!(object instanceof CacheKey)) {
    			return false;
    		}
    		
    		CacheKey	other = (CacheKey) object;
    		if (!(mClassName.equals(other.mClassName))) {
    			return false;
    		}
    		if (!(mScriptText.equals(other.mScriptText))) {
    			return false;
    		}
    		
    		return true;
    	}
    	
    	@Override
        public int hashCode() {
    		// Hashing the text alone is consistent with equals, since equal keys always have equal
    		// text.
    		return mScriptText.hashCode();
    	}
    }

}
