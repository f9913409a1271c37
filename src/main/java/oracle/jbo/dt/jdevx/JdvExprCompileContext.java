/*
 * Supplies the Groovy compiler with type information about a design-time business component. A
 * context wraps either a script expression or a base object. Most methods resolve the owning
 * object the same way: the explicit object if one was given, otherwise the expression's owning
 * base object. Attribute queries go through getAttribute. For accessors, getAttributeType stores a
 * nested context for the target entity or view in mExtendedType, so member access can be typed.
 * getSourceType and getNewValueType choose implementation class names, and getStructureDefinition
 * caches its result until the owning object's full name changes.
 */
package oracle.jbo.dt.jdevx;

import java.net.URL;
import java.util.HashMap;

import oracle.binding.meta.StructureDefinition;
import oracle.ide.net.URLFileSystem;
import oracle.jbo.dt.objects.JboApplication;
import oracle.jbo.dt.objects.JboAssociationAccessor;
import oracle.jbo.dt.objects.JboAssociationEnd;
import oracle.jbo.dt.objects.JboAttribute;
import oracle.jbo.dt.objects.JboBaseClasses;
import oracle.jbo.dt.objects.JboBaseObject;
import oracle.jbo.dt.objects.JboDTExpressionValidator;
import oracle.jbo.dt.objects.JboEntity;
import oracle.jbo.dt.objects.JboFileUtil;
import oracle.jbo.dt.objects.JboNamedObject;
import oracle.jbo.dt.objects.JboObject;
import oracle.jbo.dt.objects.JboScriptExpression;
import oracle.jbo.dt.objects.JboStructureDefinition;
import oracle.jbo.dt.objects.JboUtil;
import oracle.jbo.dt.objects.JboView;
import oracle.jbo.dt.objects.JboViewAccessor;
import oracle.jbo.dt.objects.JboViewLinkAccessor;
import oracle.jbo.dt.objects.JboViewLinkEnd;
import oracle.jbo.script.ExprCompileContext;
import oracle.jbo.script.ExprDef;
import oracle.jbo.script.groovy.AbstractCompileContext;

public 
class JdvExprCompileContext extends AbstractCompileContext {
    /**
     * Null when built from an object; then isTypeChecked is false, getSourceType assumes a row
     * expression and getNewValueType goes straight to the owner's row class.
     */
    protected JboScriptExpression mExprObj = null;
    /**
     * When set, this wins over the expression's owning object in every owner lookup.
     */
    protected JboBaseObject mObject = null;
    /**
     * Lazily built by getStructureDefinition and dropped there when it no longer matches the
     * current owner.
     */
    protected StructureDefinition mStructureDef = null;
    
    public JdvExprCompileContext(JboScriptExpression expr){
        super();
        mExprObj = expr;
    }
    
    public JdvExprCompileContext(JboBaseObject obj){
      super();
      mObject = obj;
    }

    @Override
    public ExprDef getExprDef() {
        return mExprObj;
    }
    /**
     * Replacing the expression does not clear mStructureDef; the next getStructureDefinition call
     * rechecks it against the new owner's full name.
     */
    public void setGroovy(JboScriptExpression expr) {
        mExprObj = expr;
    }
 
    /**
     * True only when an expression exists, it has expression type checking enabled, and it is not
     * flagged as no-type-check.
     */
    public boolean isTypeChecked() {
        return (mExprObj != null && mExprObj.isExpressionTypeChecking() && !mExprObj.isNoTypeCheck());
    }

    public StructureDefinition getStructureDefinition(){
        if (mStructureDef != null) {
            // BC4J Objects change dynamically while editing a .groovy file
            // which means the cached structure definition can get out of date with the
            // BC4J object. So make sure we don't use a cached structure thats stale.
            JboBaseObject baseObj = mObject;
            // If neither an object nor an expression owner is available, baseObj is null and the
            // cache is always discarded.
            baseObj = (baseObj == null && mExprObj != null)? mExprObj.getOwningBaseObject():mObject;
            // The cast requires createStructureDefinition to have produced a
            // JboStructureDefinition, because its object's full name is compared with the owner's.
            if ((baseObj == null) || !baseObj.getFullName().equals(((JboStructureDefinition)mStructureDef).getObject().getFullName())) {
              mStructureDef = null;
            }
        }
        if (mStructureDef == null) {
          JboBaseObject baseObj = mObject;
          baseObj = (baseObj == null && mExprObj != null)? mExprObj.getOwningBaseObject():mObject;
          // Only JboObject owners get a structure definition; any other owner, or none, leaves the
          // result null.
          if (baseObj != null && baseObj instanceof JboObject) {
              mStructureDef = createStructureDefinition((JboObject)baseObj);
          }
        }
        return mStructureDef;
    }
    
    /** Subclasses can override this method to customize the StructureDefinition implementation
     *  being created. 
     */
    protected StructureDefinition createStructureDefinition(JboObject obj) {
        // Called only when the cache is empty, so an override takes effect at most once per
        // distinct owner.
        return new JboStructureDefinition(obj);
    }

    public String getSourceType() {
        JboBaseObject baseObj = mObject;
        baseObj = (baseObj == null && mExprObj != null)? mExprObj.getOwningBaseObject():mObject;
        if (baseObj != null) {
            // Whether the owner has a super object; passed on so the class-name helper can account
            // for inheritance.
            boolean bExtends = baseObj.getSuperObjectNoException(baseObj) != null;
            //
            // On purpose set the default to true, in case a expression does not exist
            //            
            boolean bRow = (mExprObj != null)?mExprObj.isRowExpression():true;
            // If not row and BaseObject is an Object it has a Collection
            if (!bRow && (baseObj instanceof JboObject)) {
                // Collection path: the name comes from the owner's collection class and collection
                // superclass, with generation state from isCollClassGenerated.
                String superClassName = ((JboObject)baseObj).getCollSuperClassName(false);
                String testColl = JboBaseObject.getComponentClassName(null,
                                                                      baseObj.getFullCollClassName(),
                                                                      superClassName,
                                                                      "bogus",
                                                                      baseObj.isCollClassGenerated(),
                                                                      bExtends);
                // May swap in the superclass when the computed class has no compiled .class file
                // yet.
                testColl = checkClassAvailable(baseObj, testColl, superClassName);
                return testColl;
            }
            else {
                // Row path: JboObject owners use their row superclass, other base objects their
                // general superclass.
                String superClassName = (baseObj instanceof JboObject)? ((JboObject)baseObj).getRowSuperClassName(false): baseObj.getSuperClassName();
                String testRow = JboBaseObject.getComponentClassName(null, baseObj.getFullClassName(), superClassName, 
                                                                     "bogus", baseObj.isClassGenerated(), bExtends);
                testRow = checkClassAvailable(baseObj, testRow, superClassName);
                return testRow;
            }
        }
        // Default, even those we can't figure out it will always be row implemntation
        return "oracle.jbo.server.RowImpl";
    } 

    /**
     * Returns superClassName only when all of these hold: the two names differ, the owner has an
     * application, it is a JboObject with a Java trigger class generated, and no class file exists
     * for className in the application's output directory. In every other case className is
     * returned unchanged.
     */
    private String checkClassAvailable(JboBaseObject baseObj, String className, String superClassName) {
        // If the classname and superClassName match, then we don't need to change classes.
        if (JboUtil.isStringValueChanged(className, superClassName)){
            JboApplication app = baseObj.getApplication();
            if (app != null && (baseObj instanceof JboObject) && ((JboObject)baseObj).isJavaTriggerClassGenerated() ) {
                URL outClassURL = JboFileUtil.getFileURL(app.getOutputDirectoryURL(),className,"class");
                if (!URLFileSystem.exists(outClassURL)) {
                    //the class wasn't generated yet so use the base class instead
                    return superClassName;
                }
            }
        }
        return className;
    }
    
    /**
     * Null when the owner has no contained object of that name, or when that object is of a kind
     * getAttributeType does not handle.
     */
    public String getSourceAttributeType(String attributeName){
        JboNamedObject attr = getAttribute(attributeName);
        if (attr != null) {
            return getAttributeType(attr);
        }
        return null;
    }
    
    /**
     * Any contained object counts, including association, view link and view accessors, not only
     * plain attributes.
     */
    public boolean isRowAttribute(String attributeName){
        JboNamedObject obj = getAttribute(attributeName);
        return (obj != null);
    }
    
    /**
     * Only JboAttribute instances can be mandatory; accessors and unknown names give false.
     */
    public boolean isMandatoryAttribute(String attributeName) {
        JboNamedObject obj = getAttribute(attributeName);
        if (obj != null && obj instanceof JboAttribute) {
            return ((JboAttribute)obj).isMandatory();
        }
        return false;
    }

    protected JboNamedObject getAttribute(String attrName) {
        JboNamedObject attr = null;
        JboBaseObject baseObj = mObject;
        baseObj = (baseObj == null && mExprObj != null)? mExprObj.getOwningBaseObject():mObject;
        if (baseObj != null) {
            // Lookup is by name among the owner's contained objects; with no owner the result is
            // null.
            JboNamedObject obj = baseObj.findContainedObjectByName(attrName);
            attr = (obj != null)? obj:null;
        }
        return attr;
    }

    /**
     * @param subObj
     * @return java type of the attribute
     */
    protected String getAttributeType(JboNamedObject subObj) {
        // Cleared on every call, so after a plain attribute or an unhandled kind the superclass
        // sees no extended type left over from an earlier lookup.
        mExtendedType = null;
        if (subObj instanceof JboAttribute) {
            String type = ((JboAttribute)subObj).getJavaTypeFullName();
            return type;
        }
        else if (subObj instanceof JboAssociationAccessor) {
            // The extended context is the entity owning the other end, while the returned type is
            // always the accessor's own declared type.
            JboAssociationEnd otherEnd = ((JboAssociationAccessor)subObj).getAssociationEndNoException();
            if (otherEnd != null) {
                JboEntity entity = otherEnd.getOwningEntityNoException();
                if (entity != null) {
                    mExtendedType = new JdvExprCompileContext(entity);
                }
            }
            String type = ((JboAssociationAccessor)subObj).getType();
            return type;
        }
        else if (subObj instanceof JboViewLinkAccessor) {
            // The accessor's declared type is kept unless the other end has cardinality 1, where
            // the single-row source name of the other view replaces it.
            JboViewLinkEnd otherEnd = ((JboViewLinkAccessor)subObj).getViewLinkEndNoException();
            String type = ((JboViewLinkAccessor)subObj).getType();        
            if (otherEnd != null) {
                JboView vo = otherEnd.getOwningViewNoException();
                if (vo != null) {
                    mExtendedType = new JdvExprCompileContext(vo);
                }
                if (otherEnd.getCardinality() == 1){
                    // With no owning view, the end itself is asked for the source name, passing
                    // the null view.
                    type = (vo != null)?vo.getOtherObjectSourceName(vo, false):otherEnd.getOtherObjectSourceName(vo,false);
                }
            }
            return type;    
        }
        // View accessors are always typed as the view object base class; the nested context is
        // added only when the view resolves.
        if (subObj instanceof JboViewAccessor) {
            JboView vo = ((JboViewAccessor)subObj).getView();
            if (vo != null) {
                mExtendedType = new JdvExprCompileContext(vo);
            }
            String type = JboBaseClasses.ViewObjBase;
            return type;
        }
        return null;
    }

    /**
     * Resolves a view accessor name through the application's map of programmatically accessible
     * view definitions, giving a context for that view. Returns null when there is no owner, the
     * map is null, the name is unmapped, or the mapped name does not resolve to a JboView.
     */
    protected ExprCompileContext createExtendedTypeForView(String viewAccName) {
        JboBaseObject baseObj = mObject;
        baseObj = (baseObj == null && mExprObj != null)? mExprObj.getOwningBaseObject():mObject;
        if (baseObj != null) {
            // ViewAccessors can be private so we need to do the trick via Program ViewAccessors
            // that the EO can have.
            JboApplication app = baseObj.getApplication();
            // We may have private view definitions, referenced by programatic view accessors
            HashMap map = app.getProgrammaticallyAccessibleViewDefinitions();
            if (map != null) {
                String voName = (String)map.get(viewAccName);
                if (voName != null) {
                    JboNamedObject vo = app.findObjectByName(voName);
                    if (vo != null && (vo instanceof JboView)) {
                        return new JdvExprCompileContext((JboView)vo);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Properties, global operations and source operations are never typed here.
     */
    public String getSourcePropertyType(String propertyName) {
        return null;
    }
    
    public String getGlobalOperationReturnType(String methodName,
            String... paramTypes) {
        return null;
    }
    
    /**
     * Every source method call is typed as boolean, whatever its name or parameter types.
     */
    public String getSourceMethodReturnType(String methodName,
            String... paramTypes) {

        return "boolean";
    }

    public String getSourceOperationReturnType(String operationName,
            String... paramTypes) {
        return null;
    }

    /**
     * Tries, in order: the Java type of the expression's owning attribute; then, for an
     * attribute-trigger expression validator with old/new value parameters, the Groovy new-value
     * type of the validated attribute; then the owner's row class. Returns null when none applies.
     */
    public String getNewValueType() {
        JboBaseObject baseObj = mObject;
        baseObj = (baseObj == null && mExprObj != null)? mExprObj.getOwningBaseObject():mObject;
        if (mExprObj != null) {
            JboAttribute attr = mExprObj.getOwningAttribute();
            if (attr != null) {
                return attr.getJavaTypeFullName();
            }
            JboNamedObject owner = mExprObj.getOwningNamedObject();
            if (owner != null && owner instanceof JboDTExpressionValidator) {
                if (((JboDTExpressionValidator)owner).isAttributeTrigger() && ((JboDTExpressionValidator)owner).isOldNewValueTriggerMethodParams()) {
                    if (baseObj != null && baseObj instanceof JboObject) {
                        String attrName = ((JboDTExpressionValidator)owner).getAttributeName();
                        attr = ((JboObject)baseObj).findAttributeByName(attrName);
                        if (attr != null) {
                            return attr.getGroovyNewValueType();
                        }
                    }
                }
            }
        }
        // otherwise the newValue is the row class of the owning object
        if (baseObj != null) {
            // Entities and views each report the generated class when one exists, otherwise their
            // row superclass; the two types use different getRowSuperClassName forms.
            if (baseObj instanceof JboEntity) {
                String className = 
                    baseObj.isClassGenerated() ? 
                        baseObj.getFullClassName() : 
                        ((JboEntity)baseObj).getRowSuperClassName(false);              
                return className;
            }
            if (baseObj instanceof JboView) {
                String className = 
                    baseObj.isClassGenerated() ? 
                        baseObj.getFullClassName() : 
                        ((JboView)baseObj).getRowSuperClassName();              
                return className;
            }
        }
        return null; 
    }
    
    /**
     * Old and new values always share one type.
     */
    public String getOldValueType() {
        // same as NewValueType
        return getNewValueType();
    }
    
    /**
     * Always true for this design-time context.
     */
    public boolean isCodeSource() {
        return true;
    }
}
