package oracle.jbo.dt.objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import oracle.jbo.dt.system.SysIde;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;

public class JboView extends JboObject implements JboSecuredObject,
                                                  CategoryManager {
protected ArrayList usages =  new ArrayList(4);
protected ArrayList entityImports = new ArrayList(2);
protected JboAttributeList attrs = new JboAttributeList();
protected boolean   bInitPrimaryKeys = true;
// Primary key attribute names - String
protected ArrayList keyAttrNames = null;
protected ArrayList mViewKeys = null;

/**
 * The view criteria on the view
 */
protected ArrayList mCriteria = new ArrayList(4);

/**
 * The usage of criterias
 */
protected ArrayList mCriteriaUsage =new ArrayList(4);


/**
 * The sort criteria collection of the view
 */
protected JboSortCriteriaCollection mSortCriteria = null;


/**
    List of categories
*/
protected ArrayList<JboCategory>  categories = new ArrayList<JboCategory>(2);
protected boolean bLoadedImpliedCategories;

// Exported methods
protected boolean bVOExportedMethods = false;
protected boolean bVOExportLoaded   = false;
protected JboClientInterface mVOClientInterface = new JboClientInterface();
protected Object jotVOExportIntf = null;

protected boolean bRowExportClientMethods = false;
protected boolean bRowExportClientLoaded   = false;
protected JboClientInterface mRowClientInterface = new JboClientInterface();
/* IDE object that represents the row export interface */
protected Object jotRowExportIntf = null;
/** List of JboMethod's used for client external methods for this row */
protected ArrayList rowClientMethods = new ArrayList(3);


/**
     Base interfaces of the exported interfaces
*/
ArrayList mExportedInterfaceBases = new ArrayList(1);
ArrayList mExportedRowInterfaceBases = new ArrayList(1);

private JboStaticList mStaticList = null;

private boolean mIsEffectiveDatedAttrAdded = false;
protected String mVOExportIntfClassName = null;
protected String mVOClientClassName = null;
protected String mRowExportIntfClassName = null;
protected String mRowClientClassName = null;
protected ArrayList linkAccessors =  new ArrayList(1);
protected boolean bLoadedLinkAccessors = true;

protected JboPermission permission = null;

protected JboLOVUIHints mLOVUIHints = null;

protected JboDeclarativeWhereClause mDeclarativeWhereClause = null;

public static String PNAME_componentInterfaceBase = "ComponentInterfaceBase";
public static String PNAME_rowInterfaceBase = "RowInterfaceBase";




protected void readChildren(DefElement xmlDoc) {
    super.readChildren(xmlDoc);

        // Runs before the attributes are re-read, so any key flags it clears belong to the
        // attributes from the previous load.
        readKeyAttrs(xmlDoc);
    // The live list is handed to readChildList and cleared only after it returns, so the read
    // still sees the previous entries. The same order is used for categories, attributes and
    // criteria.
    ArrayList newUsages = JboBaseObject.readChildList(xmlDoc, this, "EntityUsage", "oracle.jbo.dt.objects.JboEntityUsage", usages, null);
        usages.clear();
        for (int i = 0; i < newUsages.size(); i++)
                usages.add(newUsages.get(i));

    ArrayList entityImportNames = xmlDoc.readStringArrayList("EntityImports");
        entityImports.clear();

        // Use EntityImport name read above to instantiate JboObjectReference objects
        if(entityImportNames != null){
                for(int i = 0; i < entityImportNames.size(); i++){
                        JboObjectReference ref = new JboObjectReference();
                        ref.setObjectOwner(this);
                        ref.setObjectName((String)entityImportNames.get(i));
                        ref.setObjectOwner(this);
                        entityImports.add(ref);
                }
        }

    ArrayList newCategories = JboBaseObject.readChildList(xmlDoc, this,"Category","oracle.jbo.dt.objects.JboCategory",  categories, null);
        categories.clear();
        // The categories were just replaced from the file, so implied categories must be loaded
        // again.
        bLoadedImpliedCategories = false;
        for (Iterator i = newCategories.iterator(); i.hasNext(); ) {
            categories.add((JboCategory)i.next());
        }

        ArrayList newAttrs = JboBaseObject.readChildList(xmlDoc, this, "ViewAttribute", getViewAttrClassName(), attrs, null);
        attrs.clear();
        for (int i = 0; i < newAttrs.size(); i++)
                attrs.add((JboAttribute)newAttrs.get(i));

        // View keys are not cleared first; every key read is passed through addViewKey.
        ArrayList newKeys =  JboBaseObject.readChildList(xmlDoc, this, "ViewKey", "oracle.jbo.dt.objects.JboViewKey", mViewKeys, null);
    for( int i = 0; i < newKeys.size(); i++ )
    {
        JboViewKey key = (JboViewKey)newKeys.get( i );
        addViewKey( key );
    }

    readViewCriteria(xmlDoc);
    readViewCriteriaUsages(xmlDoc);

    List list = xmlDoc.readStringArrayListElement(PNAME_componentInterfaceBase);
    // A missing element leaves the existing base interfaces in place, unlike the other
    // collections, which are always cleared.
    if( list != null )
    {
        mExportedInterfaceBases.clear();
        mExportedInterfaceBases.addAll( list );
    }

    list = xmlDoc.readStringArrayListElement(PNAME_rowInterfaceBase);
    if( list != null )
    {
        mExportedRowInterfaceBases.clear();
        mExportedRowInterfaceBases.addAll( list );
    }

    ArrayList v = xmlDoc.getChildrenList("ClientInterface");
        // Only exactly one ClientInterface element is loaded. Two or more leave the interface and
        // its flags unchanged.
        if (v.size() == 1) {
           DefElement elem = (DefElement)v.get(0);
            mVOClientInterface.loadFromXMLFile(elem);
            // Gives the interface a fixed name when the element carries none.
            if (mVOClientInterface.getName() == null)
                mVOClientInterface.setName("__clientInterface");
            // Cloned objects keep their current export flags. Otherwise the loaded flag is the
            // inverse of the exported flag: with no methods there is nothing to load, and with
            // methods refreshVOExportedMethodsJot loads them on its next call.
            if (! bCloned) {
                bVOExportedMethods = mVOClientInterface.methodList.size() > 0;
                bVOExportLoaded = !bVOExportedMethods;
            }
        }
        else if (v.size() == 0) {
            // Without a ClientInterface element, an upgrade decides from the generated export
            // interface file, which must exist, with the GEN_COLL bit set. Outside an upgrade, any
            // non-empty export interface class name means methods are exported.
            JboApplication app = getApplication();
            if ((app != null) && (app.isUpgrading())) {
                  // Check for the generated export interface file
                if (! bCloned) {
                    if (isCollClassGenerated() || hasSuperObject()) {
                        URL xVoURL = getVOExportIntfFileURL(false);
                        bVOExportedMethods = ( (xVoURL != null) && (SysIde.getInstance().fileExists(xVoURL)) && ((mGenFlag & GEN_COLL) != 0) );
                        bVOExportLoaded = !bVOExportedMethods;
                    }
                }
            }
            else {
                if (! bCloned) {
                    bVOExportedMethods = ( (mVOExportIntfClassName != null) && (mVOExportIntfClassName.length() > 0) );
                    bVOExportLoaded = !bVOExportedMethods;
                }
            }
        }

        v = xmlDoc.getChildrenList("ClientRowInterface");
        if (v.size() == 1) {
           DefElement elem = (DefElement)v.get(0);
            mRowClientInterface.loadFromXMLFile(elem);
            if (mRowClientInterface.getName() == null)
                mRowClientInterface.setName("__rowClientInterface");
            if (! bCloned) {
                bRowExportClientMethods = mRowClientInterface.methodList.size() > 0;
                bRowExportClientLoaded = !bRowExportClientMethods;
            }
        }
        else if (v.size() == 0) {
            JboApplication app = getApplication();
            if ((app != null) && (app.isUpgrading())) {
                  // Check for the generated export interface file
                if (! bCloned) {
                    if (isClassGenerated() || hasSuperObject()) {
                        URL xRowURL = getRowExportIntfFileURL(false);
                        // Unlike the view object check, the row check requires bJavaFiles rather
                        // than a generation bit.
                        bRowExportClientMethods = ( (xRowURL != null) && (SysIde.getInstance().fileExists(xRowURL)) && bJavaFiles );
                        bRowExportClientLoaded = !bRowExportClientMethods;

                    }
                }
            }
            else {

                if (! bCloned) {
    // if the export-interface class name is set then this class exports methods
                    bRowExportClientMethods = ( (mRowExportIntfClassName != null) && (mRowExportIntfClassName.length() > 0) );
                    bRowExportClientLoaded = !bRowExportClientMethods;
                }
            }

        }



        readLinkAccessors(xmlDoc);
        v = xmlDoc.getChildrenList("Permission");
        // A missing Permission element drops any permission held from an earlier load.
        if (v.size() == 1) {
            permission = new JboPermission();
            permission.setObjectOwner( this );
           DefElement elem = (DefElement)v.get(0);
            permission.loadFromXMLFile(elem);
        }
        else {
            permission = null;
        }
        readLOVUIHints(xmlDoc);

        v = xmlDoc.getChildrenList("StaticList");

        if (v.size() == 1) {
            mStaticList = createStaticList();

            DefElement elem = (DefElement)v.get(0);
            mStaticList.loadFromXMLFile(elem);

            // The resource bundle definition is initialized before the static list contents are
            // rebuilt from this view.
            initNodeResourceBundleDef(false);
            mStaticList.setContents(JboStaticVOHelper.buildStaticListContents(this));
        }
        else if (v.size() > 0) {
        }

    // The current clause is wrapped in a one-element list so it is passed like the other child
    // collections. The field is then reset, and only the first result is kept. Both the clause and
    // its view criteria are owned by this view.
    ArrayList declWhereClause = new ArrayList();
        if(mDeclarativeWhereClause!=null)
           declWhereClause.add(mDeclarativeWhereClause);

    ArrayList newDeclWC = JboBaseObject.readChildList(xmlDoc, this, "DeclarativeWhereClause",
                                                      "oracle.jbo.dt.objects.JboDeclarativeWhereClause", declWhereClause, null);
        declWhereClause.clear();
        declWhereClause = null;

        mDeclarativeWhereClause=null;
        if(newDeclWC != null && newDeclWC.size()>0){
           mDeclarativeWhereClause = (JboDeclarativeWhereClause)newDeclWC.get(0);
           mDeclarativeWhereClause.setObjectOwner(this);

           JboViewCriteria crit = mDeclarativeWhereClause.getViewCriteria();
           if(crit != null)
                  crit.setObjectOwner(this);
        }

        // No SortCriteria element keeps the existing collection but empties its list. One element
        // replaces the collection. More than one leaves it unchanged.
        ArrayList newSortCriteria = JboBaseObject.readChildList(xmlDoc, this, "SortCriteria",
                                                                JboSortCriteriaCollection.class.getName(), null, null, mSortCriteria);

    if(newSortCriteria.size()==0)
           mSortCriteria.setSortCriteriaList(null);
    else if(newSortCriteria.size()==1)
           mSortCriteria =(JboSortCriteriaCollection)newSortCriteria.get(0);


        readViewLogicGroups(xmlDoc);
        readRowFinders(xmlDoc);
        readTriggers(xmlDoc);
}

    /*
        Read the key attribute names; clear the key flags of the attributes when their count changed
    */
    protected void readKeyAttrs(DefElement xmlDoc) {
        // Flags are cleared only when the number of key names changes. With the same count, the
        // existing flags stay as they are. An empty KeyAttributes list becomes null, which lets
        // loadResolvePrimaryKeys derive keys from the entity attributes instead.
        int oldsize = keyAttrNames!=null? keyAttrNames.size() : 0;
        keyAttrNames = xmlDoc.readStringArrayList("KeyAttributes");
        if (keyAttrNames.size() == 0) {
            keyAttrNames = null;
        } else if(oldsize != keyAttrNames.size()) {

            int size = attrs.size();
            for (int i = 0; i < size; i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);

                // clear the flag
                if(attr.mKeyAttr){
                   attr.mKeyAttr = false;
                }
            }
        }
    }

/**
 * Read view criteria on the view
 * @param xmlDoc
 */
    protected void readViewCriteria(DefElement xmlDoc) {
    ArrayList newCriteria =  JboBaseObject.readChildList(xmlDoc, this, "ViewCriteria", "oracle.jbo.dt.objects.JboViewCriteria", mCriteria, null);
         mCriteria.clear();
         for (int i =0; i < newCriteria.size(); i++){
              JboViewCriteria crit = (JboViewCriteria)newCriteria.get(i);
                  crit.setObjectOwner(this);
              mCriteria.add( crit );
         }
     }

/**
 * Read view criteria usages
 * @param xmlDoc
 */
    protected void readViewCriteriaUsages(DefElement xmlDoc){
    ArrayList newCriteriaUsage = JboBaseObject.readChildList(xmlDoc, this, "ViewCriteriaUsage",
                                                             "oracle.jbo.dt.objects.JboViewCriteriaUsage", mCriteriaUsage, null);
            mCriteriaUsage.clear();
            for (int i =0; i < newCriteriaUsage.size(); i++){
               JboViewCriteriaUsage critUsage = (JboViewCriteriaUsage)newCriteriaUsage.get(i);
                   critUsage.setObjectOwner(this);
               mCriteriaUsage.add( critUsage );
            }
    }

    /**
     * The hints are reset first, so a missing or repeated LOVUIHints element leaves them null.
     */
    protected void readLOVUIHints(DefElement xmlDoc) {
            mLOVUIHints = null;
            ArrayList v = xmlDoc.getChildrenList("LOVUIHints");
            if (v.size() == 1) {
                  DefElement elem = (DefElement)v.get(0);
                mLOVUIHints = new JboLOVUIHints();
                mLOVUIHints.setObjectOwner(this);
                  mLOVUIHints.loadFromXMLFile(elem);
        }
            else if (v.size() > 0) {
        }
    }

    /**
     * Null entries are skipped when writing.
     */
    protected void writeViewCriteria(DefWriter jos) throws DefPersistenceException {
    JboViewCriteria crit = null;
        for(int i=0; i< mCriteria.size(); i++){
        crit =(JboViewCriteria)mCriteria.get(i);
            if(crit != null ){
               crit.writeObject(jos);
            }
        }
    }

    protected void writeViewCriteriaUsages(DefWriter jos) throws DefPersistenceException {
    JboViewCriteriaUsage critUsage = null;
    for(int i=0; i< mCriteriaUsage.size(); i++){
        critUsage =(JboViewCriteriaUsage)mCriteriaUsage.get(i);
        if(critUsage != null)
           critUsage.writeObject(jos);
     }
    }

    /**
     * Hints equal to the default are not written.
     */
    protected void writeLOVUIHints(DefWriter jos) throws DefPersistenceException {
        if( (null != mLOVUIHints) && (!JboLOVUIHints.isDefault(mLOVUIHints)))
                  mLOVUIHints.writeObject(jos);
    
    }

    /**
     * Resets the lazy flags so link accessors, class names and primary keys are resolved again on
     * next use. Key names that match no attribute are skipped, and this method only sets flags,
     * never clears them.
     */
    public void loadResolveReferencesXML() {
        super.loadResolveReferencesXML();
        loadResolveReferencesChildren(usages);
        loadResolveReferencesChildren(attrs);
        loadResolveReferencesChildren(mCriteria);
    loadResolveReferencesChildren(categories);
        bLoadedLinkAccessors = false;
        bInitClassNames = false;
    bInitPrimaryKeys = false;
        if(keyAttrNames!= null){
           int size = keyAttrNames.size();
           for (int i = 0; i < size; i++) {
                JboViewAttr attr = (JboViewAttr)findAttributeByName(
                      (String)keyAttrNames.get(i));
                if(attr != null){
                   attr.mKeyAttr = true;
                 }
           }
        }

    }

    /**
     * Runs at most once per load. It is skipped when explicit key names exist, or in expert mode
     * with no entity usages. A view attribute is a key exactly when its entity attribute is a
     * primary key, so attributes without an entity attribute lose the flag.
     */
    protected void loadResolvePrimaryKeys() {
        if (bInitPrimaryKeys || keyAttrNames!=null ||
            (isExpertMode() && usages.size()==0)) // no entity usages
            return;

        bInitPrimaryKeys = true;
        int size = attrs.size();
        for (int i = 0; i < size; i++) {
        JboViewAttr attr = (JboViewAttr)attrs.get(i);
            JboEntityAttr eAttr = attr.getEntityAttr();
            if ((eAttr != null) && eAttr.isPrimaryKey())
                attr.mKeyAttr = true;
            else if ((attr.mKeyAttr) && ((eAttr == null) || (!eAttr.isPrimaryKey())))
                attr.mKeyAttr = false;
        }
    }
    /**
     * Resolves only while bInitClassNames is false; loadResolveClassNames sets it, and
     * loadResolveReferencesXML clears it.
     */
    protected void checkLoadResolveClassNames() {
        if (! bInitClassNames) {
            loadResolveClassNames(mRowClassName, mCollClassName, mDefClassName
                                , mRowExportIntfClassName, mVOExportIntfClassName
                                , mRowClientClassName, mVOClientClassName, mMsgBundleClassName);
        }
    }
    /**
     * Each class kind is resolved the same way. First classNameResolver1 is tried with the
     * configured name and the default "<package>.<generated name>". If that yields null,
     * classNameResolver2 is tried with the super class name as well.
     */
    protected void loadResolveClassNames(String rowClassName, String objectClassName, String defClassName
                 , String rowExportIntfClassName, String voExportIntfClassName
                 , String rowClientClassName, String voClientClassName, String msgBundleClassName) {
        bInitClassNames = true;

        JboApplication app = getApplication();
        String defaultRowClass = getPackageName() + "." + getViewClassName(app, getName());
        String testRowClass = classNameResolver1(rowClassName, defaultRowClass);
        if (testRowClass == null)
            testRowClass = classNameResolver2(rowClassName, defaultRowClass, getRowSuperClassName());
        mRowClassName = testRowClass;

        String defaultCollClass = getPackageName() + "." + getViewCollClassName(app, getName());
        String testCollClass = classNameResolver1(objectClassName, defaultCollClass);
        if (testCollClass == null)
            testCollClass = classNameResolver2(objectClassName, defaultCollClass, getVOSuperClassName());
        mCollClassName = testCollClass;

        String defaultMBClass = getPackageName() + "." + getViewMsgBundleClassName(app, getName());
        String testMBClass = classNameResolver1(msgBundleClassName, defaultMBClass);
        if (testMBClass == null)
            testMBClass = classNameResolver2(msgBundleClassName, defaultMBClass, getMsgBundleSuperClassName(false));
        mMsgBundleClassName = testMBClass;

        String defaultDefClass = getPackageName() + "." + getViewDefClassName(app, getName());
        String testDefClass = classNameResolver1(defClassName, defaultDefClass);
        if (testDefClass == null)
            testDefClass = classNameResolver2(defClassName, defaultRowClass, getDefSuperClassName(false));
        mDefClassName = testDefClass;

        String defaultVOIntfClass = getPackageName() + "." + getDefaultVOExportIntfClassName(app, getName());
        String testVOIntfClass = classNameResolver1(voExportIntfClassName, defaultVOIntfClass);
        if (testVOIntfClass == null)
            testVOIntfClass = classNameResolver2(voExportIntfClassName, defaultVOIntfClass, getVOExportIntfSuperClassName());
        mVOExportIntfClassName = testVOIntfClass;

        String defaultRowIntfClass = getPackageName() + "." + getDefaultRowExportIntfClassName(app, getName());
        String testRowIntfClass = classNameResolver1(rowExportIntfClassName, defaultRowIntfClass);
        if (testRowIntfClass == null)
            testRowIntfClass = classNameResolver2(rowExportIntfClassName, defaultRowIntfClass, getRowExportIntfSuperClassName());
        mRowExportIntfClassName = testRowIntfClass;

        String defaultVOCliClass = getPackageName() + "." + getClientVOClassName(app, getName());
        String testVOCliClass = classNameResolver1(voClientClassName, defaultVOCliClass);
        if (testVOCliClass == null)
            testVOCliClass = classNameResolver2(voClientClassName, defaultVOCliClass, getClientSuperClassName(false));
        mVOClientClassName = testVOCliClass;

        String defaultRowCliClass = getPackageName() + "." + getClientRowClassName(app, getName());
        String testRowCliClass = classNameResolver1(rowClientClassName, defaultRowCliClass);
        if (testRowCliClass == null)
            testRowCliClass = classNameResolver2(rowClientClassName, defaultVOCliClass, getClientSuperClassName(true));
        mRowClientClassName = testRowCliClass;

    }

    /**
     * Children finish loading before super.loadDoneXML. For archive files the view object export
     * is treated as loaded, and exported only if the client interface is non-empty. The row flags
     * are adjusted this way only when there is no application or no IDE project.
     */
    public void loadDoneXML() {
        loadDoneChildren(usages);
        loadDoneChildren(attrs);
        loadDoneChildren(mCriteria);
        loadDoneChildren(mListValues);
    loadDoneChildren(categories);


        if(mDeclarativeWhereClause != null)
           loadDoneChildren(mDeclarativeWhereClause.getViewCriteriaList());

        // Effective-dated status is recorded once the load is complete.
        if (isEffectiveDated()) {
            mIsEffectiveDatedAttrAdded = true;
        }

        if(mLOVUIHints != null) {
            mLOVUIHints.loadDoneXML();
        }
        if (isArchiveFile()) {
            bVOExportLoaded = true;
            bVOExportedMethods = false;
            if ( (mVOClientInterface != null) && (mVOClientInterface.size() > 0) )
                bVOExportedMethods = true;
            if( ( getApplication() == null ) || ( getApplication().getIdeProject() == null ) )
            {
                bRowExportClientLoaded = true;
                bRowExportClientMethods = false;
                if ( (mRowClientInterface != null) && (mRowClientInterface.size() > 0) )
                    bRowExportClientMethods = true;
            }
        }

        super.loadDoneXML();
    }

    public void saveObject(boolean bChildren, boolean bRelatedObjects, boolean bCheckXMLDirty, String undoText) throws Exception {
        super.saveObject(bChildren, bRelatedObjects, bCheckXMLDirty, undoText);

        getApplication();
    }

    /**
     * The jot is cleaned only while the application is upgrading.
     */
    protected void cleanExportJotAfterUpgrade() {
        if (getApplication().isUpgrading())
            cleanExportedMethodsJot();
    }
    /**
     * Only what was loaded is cleaned. Resetting the loaded flags makes the next refresh load the
     * methods again.
     */
    protected void cleanExportedMethodsJot() {
        if (bVOExportLoaded) {
            mVOClientInterface.cleanJot();
            bVOExportLoaded = false;
        }
        if (bRowExportClientLoaded) {
            for (int i=0; i<rowClientMethods.size(); i++)  {
                JboMethod meth = (JboMethod)rowClientMethods.get(i);
                meth.cleanJot();
            }
            mRowClientInterface.cleanJot();
            bRowExportClientLoaded = false;
        }
    }
    /**
     * When not yet loaded, the methods are loaded. Otherwise they are refreshed against the
     * collection class only if one is present.
     */
    protected void refreshVOExportedMethodsJot() {
        if (isExportInterfaceNeeded()) {
            if (! bVOExportLoaded)
                loadVOExportedMethods();
            else if (jotCollClass != null)
                mVOClientInterface.refreshJot(jotCollClass, jotVOExportIntf);
        }
    }
    /**
     * Row methods are refreshed one by one before the row interface itself.
     */
    protected void refreshRowExportedMethodsJot() {
        if ( (hasRowExportClientMethods()) || (isExportRowInterfaceNeeded()) ) {
            if (! bRowExportClientLoaded)
                loadRowExportClientMethods();
            else if (jotClass != null) {
                for (int i=0; i<rowClientMethods.size(); i++)  {
                    JboMethod meth = (JboMethod)rowClientMethods.get(i);
                    meth.refreshJot(jotClass, jotRowExportIntf);
                }
                mRowClientInterface.refreshJot(jotClass, jotRowExportIntf);
            }
        }
    }

    /**
     * The accessor list is replaced with a new list on every read. The name is set before the
     * element is loaded.
     */
    protected void readLinkAccessors(DefElement xmlDoc){
        ArrayList v = xmlDoc.getChildrenList("ViewLinkAccessor");
        linkAccessors =  new ArrayList(v.size());
        for(int i=0; i< v.size(); i++){
           DefElement elem = (DefElement)v.get(i);
           JboViewLinkAccessor tmpLnkAcc = new JboViewLinkAccessor(this);
           tmpLnkAcc.setObjectOwner(this);
           tmpLnkAcc.setName(elem.readString("Name"));
           tmpLnkAcc.loadFromXMLFile(elem);
           linkAccessors.add(tmpLnkAcc);
        }
    }

}
