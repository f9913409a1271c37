package oracle.jbo.dt.objects;
import java.net.URL;
import java.util.ArrayList;
import oracle.jbo.dt.util.VetoException;

/**
 * A View defines a collection of related attributes from one or more Entities 
 * plus additional attributes that may be derived.  Each View defines one or  
 * more filtering criteria for the collection.  This filtering criteria results 
 * in an SELECT ... WHERE ... ORDER BY statement that can be used to find the 
 * subset of data that should be in a View.
 * @see JboEntity
 * @see JboObject
 * @see JboApplication
 * @see JboViewAttr
 * @see JboViewCriteria
 */
public class JboView extends JboObject implements JboSecuredObject, CategoryManager
{
    // ----------------------------------------------------------------------
    // ---                   Attributes   
    // ----------------------------------------------------------------------

    // usages to entity objects
    protected ArrayList         usages = new ArrayList(4);

    // List of JboViewAttr's
    protected JboAttributeList  attrs = new JboAttributeList();   // List of JboViewAttr
    private   boolean           mPassivateTransients = false;
    private   boolean           mPassivatable = true;
    protected ArrayList         mCriteria = new ArrayList(4);     // List of JboViewCriteria

    // SQL query clause
    protected JboQueryClause    queryClause = new JboQueryClause();

    // export interface and client proxy classes
    protected Object            jotVOExportIntf = null;
    protected Object            jotRowExportIntf = null;
    protected Object            jotClientVOClass = null;
    protected Object            jotClientRowClass = null;

    // Fetch mode
    protected int               fetchMode = -1;

    // Fetch size
    protected int               fetchSize = 1;
    protected int               maxFetchSize = -1;

    public static String PNAME_dupBaseDef = "DupBaseDef";
    public static String PNAME_maxRowsPerNode = "MaxRowsPerNode";
    public static String PNAME_maxActiveNodes = "MaxActiveNodes";
    public static String PNAME_UseGlueCode = "UseGlueCode";
    public static String PNAME_PassivateTransients = "PassivateTransients";
    public static String PNAME_Passivatable = "Passivate";
    public static String PNAME_isExpertMode = "_isExpertMode";

    protected boolean    mUseGlueCode = false;
    private byte         mUpdateable = -1;
    private int          mDupBaseDef = -1;
    protected boolean    bSdoDirty = false;
    /**
     * -1 marks these as not set, as the getters document.
     */
    private int          mMaxRowsPerNode = -1;
    private int          mMaxActiveNodes = -1;

    // to accumulate tracking links from the detail side
    protected ArrayList  masterLinks = new ArrayList(4);   // JboViewLink
    // to accumulate secondary links from the master side
    protected ArrayList  detailLinks = new ArrayList(4);   // JboViewLink

    protected JboLOVUIHints mLOVUIHints = null;
    
    // ----------------------------------------------------------------------
    // ---                 Utility Methods    
    // ----------------------------------------------------------------------

    /**
     * @param object - Jbo model to check for change sensitivity to
     * @return true if the current object is sensitive to changes in
     * the given object
     */
    @Override
    protected boolean isObjectTypeChangeSensitive(JboNamedObject object)
    {
        // View links and entity usages only count when a class is generated for this view;
        // otherwise only the super class check applies.
        if (isClassGenerated())
        {
            // if accessors are generated, check whether any view link that
            // refers to the given view exposes an accessor on this view
            if(getGenerateAccessors() 
                && object instanceof JboView)
            {
                checkLoadResolveLinkAccessors();
                // these are secondary links, we only care about them
                for (int i = 0; i < detailLinks.size(); i++)
                {
                    JboViewLink vl = (JboViewLink)detailLinks.get(i);
                    JboView vo = vl.getSrcEnd().getOwningView();
                    // Matching is by identity. For a link in detailLinks the other view is the
                    // source end, and for a link in masterLinks it is the destination end. Only an
                    // accessor exposed on that end makes this view sensitive.
                    if (vo != null && vo == (JboView)object
                        && vl.getSrcEnd().isExposedAccessor())
                        return true;
                }
    
                // these are master side from the view, it affects the view accessors
                for (int i = 0; i < masterLinks.size(); i++)
                {
                    JboViewLink vl = (JboViewLink)masterLinks.get(i);
                    JboView vo = vl.getDstEnd().getOwningView();
                    if (vo != null && vo == (JboView)object 
                        && vl.getDstEnd().isExposedAccessor())
                        return true;
                }
            }

            if (object instanceof JboEntity)
            {
                // super call will check extended entity
                for (int i = 0; i < usages.size(); i++)
                {
                    JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                    JboEntity entity = usage.getEntity();
                    if (entity != null && entity == (JboEntity)object)
                        return true;
                }
            }
        }
        return super.isObjectTypeChangeSensitive(object);
    }

    /**
     * A view is in 'Expert' mode if its super view is in expert mode, or if it
     * has no entity usages and neither a full SQL statement, a select clause
     * nor the runtime select clause flag.  Otherwise the expert mode flag set
     * on this view is returned.
     * @return value of expertMode property
     */
    public boolean isExpertMode()
    {
        // if a view is extended, expert mode is caused by the parent
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        // A super view in expert mode forces expert mode on this view, whatever this view's own
        // flag or query says.
        if (extendedVo != null && extendedVo.isExpertMode())
            return true;
        // Because && binds tighter than ||, this reads as "no entity usages, and either no query
        // clause at all, or no full SQL, no select clause and the runtime select bit clear". A
        // view with usages is never forced into expert mode here.
        if (getExtendedUsagesList().size() == 0 && (queryClause == null ||
             (queryClause.fullSql == null || queryClause.fullSql.length() <= 0) &&
             (queryClause.selectClause == null || queryClause.selectClause.length() <= 0) &&
             (queryClause.getSelectClauseFlags() & 1) == 0))
            return true; 
            
        return bExpertMode;
    }

    /**
     * Private property for expert mode (for global and local changes)
     */
    private boolean bExpertMode = false;

    public void setExpertMode(boolean bOn)
    {
        if (bExpertMode != bOn)
        {
            bExpertMode = bOn;
            // Expert mode and declarative mode exclude each other. setDeclarativeMode(true) calls
            // setExpertMode(false) in turn, and since both setters act only on a real change, the
            // pair does not recurse.
            if (bOn)
                setDeclarativeMode(false);
            notifyAfterSetProperty(PNAME_isExpertMode);
        }
    }

    /**
     * @param e refer to the event object
     * @throws VetoException if the event source is the super view of this view
     */
    public void expertModeChangeQuery(JboChangeEvent e) throws VetoException
    {
        if (e.getSource() instanceof JboView)
        {
            JboView vo = (JboView)e.getSource();
            if (vo.equals(getSuperObjectNoException(this)))
                throw new VetoException
                    (this, e.getSource(), JboUtil.getChangeExpertModeWarningMessage(vo, this));
        }
    }

    /**
     * Gets the class of the view export interface, loading it from its file if needed
     * @return value of jotVOExportIntf
     */
    public Object getJavaVOExportIntfClass()
    {
        // The class is loaded lazily and cached. A null result (no URL, no file, or no class
        // found) is not cached, so the next call tries again. A cached value is returned without
        // any check that it is still needed.
        if (isExportInterfaceNeeded() && jotVOExportIntf == null)
        {
            URL exportURL = getVOExportIntfFileURL();
            if (exportURL != null)
            {
                Object jotExportFile = findJavaFile(exportURL);
                if (jotExportFile != null)
                    jotVOExportIntf = getJavaUtil().getClassFromFile(jotExportFile, getVOExportIntfClassName());
            }
        }
        return jotVOExportIntf;
    }

    /**
     * Gets the class of the view row export interface, loading it from its file if needed
     * @return value of jotRowExportIntf
     */
    public Object getJavaRowExportIntfClass()
    {
        if (isExportInterfaceNeeded() && jotRowExportIntf == null)
        {
            URL exportURL = getRowExportIntfFileURL();
            if (exportURL != null)
            {
                Object jotExportFile = findJavaFile(exportURL);
                if (jotExportFile != null)
                    jotRowExportIntf = getJavaUtil().getClassFromFile(jotExportFile, getRowExportIntfClassName());
            }
        }
        return jotRowExportIntf;
    }

    /**
     * Gets the view client proxy class, loading it from its file if needed
     * @return value of jotClientVOClass
     */
    public Object getJavaClientVOClass()
    {
        if (isClientProxyNeeded() && jotClientVOClass == null)
        {
            URL clientURL = getClientVOFileURL();
            if (clientURL != null)
            {
                Object jotClientFile = findJavaFile(clientURL);
                if (jotClientFile != null)
                    jotClientVOClass = getJavaUtil().getClassFromFile(jotClientFile, getClientVOClassName());
            }
        }
        return jotClientVOClass;
    }


    /**
     * Gets the view row client proxy class, loading it from its file if needed
     * @return value of jotClientRowClass
     */
    public Object getJavaClientRowClass()
    {
        if (isClientRowProxyNeeded() && jotClientRowClass == null)
        {
            URL clientURL = getClientRowFileURL();
            if (clientURL != null)
            {
                Object jotClientFile = findJavaFile(clientURL);
                if (jotClientFile != null)
                    jotClientRowClass = getJavaUtil().getClassFromFile(jotClientFile, getClientRowClassName());
            }
        }
        return jotClientRowClass;
    }

    /**
     * @return value of passivatable flag
     */
    public boolean isPassivatable()
    {
        return mPassivatable;
    }

    /**
     * Sets the passivatable flag
     * @param val   true if the component can be passivated, false if not
     */
    public void setPassivatable(boolean val)
    {
        if (mPassivatable != val)
        {
            notifyBeforeSet(PNAME_Passivatable);
            mPassivatable = val;
            if (!val && mPassivateTransients)
                setPassivateTransients(false);
            notifyAfterSetProperty(PNAME_Passivatable);
        }
    }

    /**
     * @return value of passivatableTransients field
     */
    public boolean isPassivateTransients()
    {
        return mPassivateTransients;
    }

    /**
     * Sets the passivateTransients field
     * @param val if true, then transient values will be passivated along with the view
     */
    public void setPassivateTransients(boolean val)
    {
        // This is ignored while the view is not passivatable, so transients can only be turned on
        // for a passivatable view.
        if (mPassivatable && mPassivateTransients != val)
        {
            notifyBeforeSet(PNAME_PassivateTransients);
            mPassivateTransients = val;
            notifyAfterSetProperty(PNAME_PassivateTransients);
        }
    }

    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     */
    public boolean isSQLIndependenceMode()
    {
        return isDeclarativeMode();
    }
    
    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     */
    public boolean isDeclarativeMode()
    {
        // Falls back to getQueryClause() when the field is null, so a clause held elsewhere is
        // still tested.
        JboQueryClause query = (queryClause != null) ? queryClause : getQueryClause();
        // Declarative mode needs bit 0 set on all three of the select, from and where flags. If
        // only one or two are set, this returns false, and setDeclarativeMode(true) will set the
        // rest.
        return (query != null 
                &&  (query.getSelectClauseFlags() & 1) != 0
                &&  (query.getFromClauseFlags() & 1) != 0
                &&  (query.getWhereClauseFlags() & 1) != 0) ;
    }

    public static String ENABLE_SQL_INDEPENDENCE_KEY =
            "oracle.jbo.view.enableSQLIndependence";

    public static boolean isDeclarativeModeByDefault()
    {
        // In a Kava environment this is always false. Otherwise it follows the property, which
        // defaults to true when unset.
        boolean bRet = !JboUtil.isKavaEnvironment() && 
            JboUtil.getJboPropertyBoolean(ENABLE_SQL_INDEPENDENCE_KEY, true);
        return bRet;
    }
    
    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     * @param val
     */
    public void setSQLIndependenceMode(boolean val)
    {
        setDeclarativeMode(val);
    }
    
    /**
     * If this attribute is set, the select, from and whereclauses are automatically generated
     * by the ADF Business Components runtime
     * @param val
     */
    public void setDeclarativeMode(boolean val)
    {
        boolean bVal = isDeclarativeMode();
        if (bVal != val)
        {
            notifyBeforeSet("DeclarativeMode");
            JboQueryClause clause = getQueryClause();
            if (val)
            {
                // A query clause is created on demand so the flags have somewhere to live. When
                // turning the mode off with no clause, the before and after notifications still
                // fire but nothing is changed.
                if (clause == null)
                {
                    clause = new JboQueryClause();
                    setQueryClause(clause);
                }
                // switch on select, from and where clauses runtime generation
                clause.setSelectClauseFlags(clause.getSelectClauseFlags() | 1);
                clause.setFromClauseFlags(clause.getFromClauseFlags() | 1);
                clause.setWhereClauseFlags(clause.getWhereClauseFlags() | 1);
                // switch off expertmode
                setExpertMode(false);
                // clean up the where clauses of the view links
                cleanLinksForSQLIndependence();
            }
            else if (clause != null)
            {
                // switch off select, from and where clauses runtime generation
                final int NOT_CLAUSE_GENERATE_RT = -2;
                // NOT_CLAUSE_GENERATE_RT is -2, which has every bit set except bit 0, so the AND
                // clears only the runtime-generation bit and keeps the other flags; for example,
                // flags 5 become 4.
                clause.setSelectClauseFlags(clause.getSelectClauseFlags() & NOT_CLAUSE_GENERATE_RT);
                clause.setFromClauseFlags(clause.getFromClauseFlags() & NOT_CLAUSE_GENERATE_RT);
                clause.setWhereClauseFlags(clause.getWhereClauseFlags() & NOT_CLAUSE_GENERATE_RT);
            }
            notifyAfterSetProperty("DeclarativeMode");
        }
    }

    /**
     * clean up the where clauses of master and detail view links for SQL independence
     */
    private void cleanLinksForSQLIndependence()
    {
        checkLoadResolveLinkAccessors();
        for (int i = 0; i < masterLinks.size(); i++)
        {
            // For links where this view is the detail, the reverse clause is cleared; for links
            // where it is the master, the forward clause is cleared. Each link touched is marked
            // dirty so it gets saved.
            JboViewLink link = (JboViewLink)masterLinks.get(i);
            JboQueryClause reverseClause = link.getReverseQueryClause();
            if (reverseClause != null)
            {
                reverseClause.setWhereClause((String)null);
                link.setDirty(true);
            }

        }
        for (int i = 0; i < detailLinks.size(); i++)
        {
            JboViewLink link = (JboViewLink)detailLinks.get(i);
            JboQueryClause forwardClause = link.getQueryClause();
            if (forwardClause != null)
            {
                forwardClause.setWhereClause((String)null);
                link.setDirty(true);
            }
        }
    }


    public boolean isDupBaseDef()
    {
        // mDupBaseDef has three states: -1 (never set), 0 and 1. Both -1 and 0 read as false.
        return (mDupBaseDef == 1);
    }

    public void setDupBaseDef(boolean val)
    {
        // The test is written against 1, so setting false on a value still at -1 fires no
        // notification and leaves it at -1.
        if ((val == true && mDupBaseDef != 1) ||
            (val == false && mDupBaseDef == 1))
        {
            notifyBeforeSet(PNAME_dupBaseDef);
            mDupBaseDef = val ? 1 : 0;
            notifyAfterSetProperty(PNAME_dupBaseDef);
        }
    }
    
   /**
    * Status of the <B>Select ALL Attributes</B> option for Views.
    */
    private boolean mSelectAllAttributes = false;
    public boolean isSelectAllAttributes()
    {
        return mSelectAllAttributes;
    }
    
    public static String PNAME_selectAllAttributes = "SelectAllAttributes";
    public void setSelectAllAttributes(boolean val)
    {
        if (mSelectAllAttributes != val)
        {
            notifyBeforeSet(PNAME_selectAllAttributes);
            mSelectAllAttributes = val;
            notifyAfterSetProperty(PNAME_selectAllAttributes);
        }
    }

    /**
     * @return value of maxRowsPerNode property (-1 if not set)
     */
    public int getMaxRowsPerNode()
    {
        return mMaxRowsPerNode;
    }

    public void setMaxRowsPerNode(int val)
    {
        if (mMaxRowsPerNode != val)
        {
            notifyBeforeSet(PNAME_maxRowsPerNode);
            mMaxRowsPerNode = val;
            notifyAfterSetProperty(PNAME_maxRowsPerNode);
        }
    }


    /**
     * MaxActiveNodes sets the number of concurrently maintained nodes.
     * @return value of maxActiveNodes property (-1 if not set)
     */
    public int getMaxActiveNodes()
    {
        return mMaxActiveNodes;
    }

    /**
     * Sets maxActiveNods property. 
     * @param val is the new value
     */
    public void setMaxActiveNodes(int val)
    {
        if (mMaxActiveNodes != val)
        {
            notifyBeforeSet(PNAME_maxActiveNodes);
            mMaxActiveNodes = val;
            notifyAfterSetProperty(PNAME_maxActiveNodes);
        }
    }

    /**
     * Get fetchMode
     * @return value of fetchMode
     */
    public int getFetchMode()
    {
        return fetchMode;
    }

    /**
     * Sets fetchMode
     * @param newFetchMode is new value
     */
    public void setFetchMode(int newFetchMode)
    {
        if (this.fetchMode != newFetchMode)
        {
            notifyBeforeSet("fetchMode");
            this.fetchMode = newFetchMode;
            notifyAfterSetProperty("fetchMode");
        }
    }

    /**
     * Get fetchSize (number of rows to fetch per database round-trip)
     * @return value of fetchSize
     */
    public int getFetchSize()
    {
        return fetchSize;
    }

    /**
     * Sets fetchSize (number of rows to fetch per database round-trip)
     * @param newFetchSize is new value
     */
    public void setFetchSize(int newFetchSize)
    {
        if (this.fetchSize != newFetchSize)
        {
            notifyBeforeSet("fetchSize");
            this.fetchSize = newFetchSize;
            notifyAfterSetProperty("fetchSize");
        }
    }

    /**
     * Get maxFetchSize (maximum number of rows to fetch over multiple database 
     * round-trip)
     * @return value of maxFetchSize
     */
    public int getMaxFetchSize()
    {
        return maxFetchSize;
    }

    /**
     * Sets maxFetchSize (maximum number of rows to fetch over multiple database 
     * round-trip)
     * @param newMaxFetchSize is new value
     */
    public void setMaxFetchSize(int newMaxFetchSize)
    {
        if (this.maxFetchSize != newMaxFetchSize)
        {
            notifyBeforeSet("maxFetchSize");
            this.maxFetchSize = newMaxFetchSize;
            notifyAfterSetProperty("maxFetchSize");
        }
    }

    /**
     * Gets UseGlueCode mode
     */
    public boolean isUseGlueCode()
    {
        return mUseGlueCode;
    }

    /**
     * Sets UseGlueCode
     * @param val is new value
     */
    public void setUseGlueCode(boolean val)
    {
        if (mUseGlueCode != val)
        {
            notifyBeforeSet(PNAME_UseGlueCode);
            mUseGlueCode = val;
            notifyAfterSetProperty(PNAME_UseGlueCode, true, false, false, false);
        }
    }

    /**
     * Reacts to change events of related objects and resaves this view if needed
     * @param e refers to the change event object.
     */
    @Override
    public void objectChangedAction(JboChangeEvent e)
    {
        // reset the cache
        mUpdateable = -1;

        // this flag will be set if we should resave
        boolean bResave = false;
        
        JboNamedObject evObj = e.getJboObject();

        // check notification about entity usage being changed...
        if (!bInMove && !isEventType(e,JboChangeEvent.EVENT_MOVE_PACKAGE) 
            && (e.getEventId() & JboChangeEvent.EVENT_NAME_CHANGED) != 0)
        {
            boolean bChanged = false;
            for (int i = 0; i < usages.size(); i++)
            {
                // One matching usage is enough to dirty the Java file and resave, so the loop
                // stops at the first match.
                bChanged = ((JboEntityUsage)usages.get(i)).isObjectChanged(e);
                if (bChanged)
                {
                    setJavaDirty(true, false, false, false);
                    bResave = true;
                    break;
                }
            }
            
            // A View was the source of this change.  Save ourselves if an 
            // accessor accessed the changed View
            if (!bResave 
                && evObj instanceof JboView 
                && containViewAccessor((JboView)evObj))
            {
                bResave = true;
            }
        }      
        // is name private entity class changed?
        if (!bInMove && !isEventType(e,JboChangeEvent.EVENT_MOVE_PACKAGE) 
            && (e.getEventId() & JboChangeEvent.EVENT_PRE_NAME_CHANGED) != 0
            && evObj instanceof JboEntity)
        {
            if (isClassGenerated())
            {
                boolean bChanged = false;
                for (int i = 0; i < usages.size(); i++)
                {
                    bChanged = ((JboEntityUsage)usages.get(i)).isObjectChanged(e);
                    if (bChanged)
                    {
                        // The Java file is refreshed before and after the old entity class import
                        // is removed, so the edit works on current content. The loop does not
                        // break, so this repeats for every usage of the renamed entity.
                        refreshJotFile();
                        doRenameRemoveFileImport(jotFile, ((JboEntity)evObj).getFullClassName());
                        refreshJotFile();
                    }
                }
            }
            
        }

        // for association and entity attribute queriable changes
        if ((e.getEventId() & JboChangeEvent.EVENT_ATTRIBUTES_CHANGED) != 0)      
        {
            if ((Object)evObj instanceof JboAssociation)
            {
                for (int i = 0; i < usages.size(); i++)
                {
                    JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                    if (usage.getAssociationNoException() == evObj)
                    {
                        // Usages are matched to the changed association by identity. Each match
                        // revalidates its association end and dirties the Java file.
                        usage.validateAssociationEnd();
                        setJavaDirty(true, false, false, false);
                        bResave = true;
                    }
                }
            }
            
            else if (evObj instanceof JboEntityAttr)
            {
                JboEntityAttr eAttr = (JboEntityAttr)evObj;
                // Only a change to non-queriable is passed on. View attributes built on this
                // entity attribute are made non-queriable, while view attributes that are already
                // non-queriable, or an entity attribute turned back on, cause no change.
                if (eAttr.isQueriable() == false)
                {
                    for (int i = 0; i < attrs.size(); i++)
                    {
                        JboViewAttr vAttr = (JboViewAttr)attrs.get(i);
                        if (vAttr.isQueriable() 
                            && eAttr.equals(vAttr.getEntityAttr()))
                        {
                            vAttr.setQueriable(false);
                            bResave = true;
                        }
                    }
                }
            }
        }
        
        // check for SDO updates from the super view
        if ((e.getEventId() & JboChangeEvent.EVENT_SDO_CHANGED) != 0
            && evObj instanceof JboView && evObj == getSuperObjectNoException(this))
        {
            if (((JboView)evObj).isSDOGenerated())
            {
                // When the super view starts generating SDO, SDO defaults are filled in only if
                // this view was not already generating SDO, so existing names are kept.
                if (!isSDOGenerated())
                {
                    // set SDO default values
                    setSDOGenerated(true);
                    setSDOName(getSDONameDefault());
                    setSDONameSpace(getSDONameSpaceDefault());
                }
                bSdoDirty = true;
            }
            else if (isSDOGenerated())
                setSDOGenerated(false);
            
            if (bSdoDirty)
                bResave = true;
        }

        // check for list bindings removed from a super view
        if ((e.getEventId() & JboChangeEvent.EVENT_CHILD_REMOVED) != 0
            && evObj instanceof JboView 
            && getSuperObjectNoException(this) != null
            && isa((JboView)evObj))
        {
            // The result is OR-ed in so that an earlier resave request is kept.
            bResave |= checkAttrLOVChanges();
        }

        // check for annotation changes
        if ((e.getEventId() & JboChangeEvent.EVENT_ANNOT_CHANGED) != 0)
        {
            checkUpdateXsdDocumentation();
        }
        
        if (bResave)
        {
            internalSaveObject();
        }

        // super's businesss
        super.objectChangedAction(e);
    }

    /**
     * Clears LOV names of attributes whose list binding no longer exists
     * @return true if any attribute was modified
     */
    public boolean checkAttrLOVChanges()
    {
        boolean bMods = false;
        for (int i = 0; i < attrs.size(); i++)
        {
            JboAttribute attr = (JboAttribute)attrs.get(i);
            String lovName = attr.getLOVName();
            // Attributes with a null or empty LOV name are skipped. Only names whose binding can
            // no longer be found are cleared.
            if (lovName != null && lovName.length() > 0)
            {
                JboListValue lov = getListBindingByName(lovName);
                if (lov == null)
                {
                    attr.setLOVName(null);
                    bMods = true;
                }
            }
        }
        return bMods;
    }
    
    public boolean removeLOVXML(String lovName)
    {
        boolean bMods = false;
        JboListValue lov = getListBindingByName(lovName);
        // XML references are cleared only when the binding is missing or owned by another object,
        // never when this view owns it. A null or empty lovName clears nothing, because only
        // non-empty names are compared.
        if (lov == null || lov.getOwner() != this)
        {
            for (int i = 0; i < attrs.size(); i++)
            {
                JboAttribute attr = (JboAttribute)attrs.get(i);
                String name = attr.getLOVName();
                if (name != null && name.length() > 0
                    && name.equals(lovName))
                {
                    attr.setLOVNameXML(null);
                    bMods = true;
                }
            }
        }
        return bMods;
    }
    

    /**
     * Notify listeners that an entity attribute or view attribute is going
     * to be changed or removed
     * @param e refers to the event object
     */
    public void attributeChangeQuery(JboChangeEvent e, boolean bDelete) throws VetoException
    {        
        if (e.getSource() instanceof JboEntityAttr)
        {   
            // check for class renaming
            if ((e.getEventId() & JboChangeEvent.EVENT_TYPE_CHANGED) != 0
                && !isClassGenerated())
                return;

            JboEntityAttr eoAttr = (JboEntityAttr)e.getSource();
            for (int k = 0; k < attrs.size(); k++)
            {
                JboViewAttr voAttr = (JboViewAttr)attrs.get(k);
                // Any view attribute built on the entity attribute vetoes the change; the first
                // match throws.
                if (eoAttr.equals(voAttr.getEntityAttr()))
                {
                    throw new VetoException
                        (this, e.getSource(),
                         bDelete ? JboUtil.getDeleteObjectErrorMessage(eoAttr, this) :
                         JboUtil.getChangeObjectErrorMessage(eoAttr, this));
                }
            }
            
        }
        else if (e.getSource() instanceof JboViewAttr)
        {
            JboViewAttr attr = (JboViewAttr)e.getSource();
            // Changes to this view's own attributes are never vetoed here. Only criteria that
            // depend on another view's attribute can block the change.
            if (attr.getOwningView() == this)
                return;
            
            // search for mCriteria that carrys this
            for (int i = 0; i < mCriteria.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                if (vc.hasDependenceOn(attr))
                {
                    throw new VetoException
                        (this, attr, bDelete ? 
                        JboUtil.getDeleteObjectErrorMessage(attr, vc.getOwningView()) :
                        JboUtil.getChangeObjectErrorMessage(attr, vc.getOwningView()));
                }
            }
        }
    }

    /**
     * Notify listeners that the super object is going to be changed
     * @param e refers to the event object
     */
    public void setSuperObjectQuery(JboChangeEvent e) throws VetoException
    {
        JboBaseObject obj = (JboBaseObject)e.getSource();
        // Any entity used as the source of a super object change is vetoed, whatever its relation
        // to this view.
        if (obj instanceof JboEntity)
        {
           
            throw new VetoException
                (this, e.getSource(),
                 JboUtil.getSetSuperObjectErrorMessage((JboBaseObject) e.getSource(), this));
        }
    }

    /**
     * Notify listeners that a view criteria or view accessor is going
     * to be removed
     * @param e refers to the event object
     */
    @Override
    public void objectRemoveQuery(JboChangeEvent e) throws VetoException
    {
        JboNamedObject obj = (JboNamedObject)e.getSource();
        // Criteria owned by this view are not checked against its own criteria list. Only
        // dependencies on another view's criteria can block removal.
        if (obj instanceof JboViewCriteria 
            && ((JboViewCriteria)obj).getOwningView() != this)
        {
            // search for mCriteria that carrys this
            for (int i = 0; i < mCriteria.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                if (vc.hasDependenceOn((JboViewCriteria)obj))
                {
                    throw new VetoException
                        (
                        this, e.getSource(),
                        JboUtil.getDeleteObjectErrorMessage((JboNamedObject) e.getSource(), this));
                }
            }
        }
        else if ((Object)obj instanceof JboViewAccessor 
                 && mListValues != null)
        {
            // search mListValues that carrys this accessor
            for (int i = 0; i < mListValues.size(); i++)
            {
                JboListValue listValue = (JboListValue)mListValues.get(i);
                if (obj.equals(listValue.getVAObject()))
                {
                    throw new VetoException
                        (
                        this, e.getSource(),
                        JboUtil.getDeleteObjectErrorMessage((JboNamedObject) e.getSource(), this));
                }
            }
        }
        super.objectRemoveQuery(e);
    }

    /**
     * Notify listeners that a view criteria is going to be renamed
     * @param e refers to the event object
     */
    @Override
    public void objectRenameQuery(JboChangeEvent e) throws VetoException
    {
        JboNamedObject obj = (JboNamedObject)e.getSource();
        if (obj instanceof JboViewCriteria 
            && ((JboViewCriteria)obj).getOwningView() != this)
        {
            // search for mCriteria that carrys this
            for (int i = 0; i < mCriteria.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                if (vc.hasDependenceOn((JboViewCriteria)obj))
                {
                    throw new VetoException
                        (this, e.getSource(),
                         JboUtil.getRenameObjectErrorMessage((JboNamedObject) e.getSource(), this));
                }
            }
        }
        super.objectRenameQuery(e);
    }

    /**
     * Notify listers that a view criteria is going to be removed
     */
    public void removeCriteriaQuery(JboViewCriteria vc) throws VetoException
    {
        // Only criteria held in mCriteria are dispatched. The application is loaded first, so that
        // dependent objects are present and listening and can veto.
        if (mCriteria.contains(vc))
        {
            // ensure component is loaded before changing it
            loadApplication();
            
            if (changeActionAdapter != null)
                changeActionAdapter.dispatchObjectRemoveQuery(vc);
        }
    }

    /**
     * Notify listers that a view criteria is going to be renamed
     */
    public void renameCriteriaQuery(JboViewCriteria vc) throws VetoException
    {
        if (mCriteria.contains(vc))
        {
            // ensure component is loaded before changing it
            loadApplication();
            
            if (changeActionAdapter != null)
                changeActionAdapter.dispatchObjectRenameQuery(vc);
        }
    }

    /**       
     * Register listener for this view object for change events
     */
    @Override
    public void addObjectListeners()
    {
        if (!isArchiveFile())
        {
        }
        super.addObjectListeners();
    }

    /**
     * Unregister listener for this view object for change events
     */
    @Override
    public void removeObjectListeners()
    {
        if (canRemoveListeners() && !isArchiveFile())
        {
        }

        super.removeObjectListeners();
    }

    /**
     * Add listener to entity usages
     */
    protected void addUsageListeners()
    {
    }

    /**
     * Remove listener to entity usages
     */
    protected void removeUsageListeners()
    {
    }

    /**
     * Add listeners to view criteria
     */
    protected void addViewCriteriaListeners()
    {
    }

    /**
     * Remove listeners to view criteria
     */
    protected void removeViewCriteriaListeners()
    {
    }

    /**
     * Add listeners to list bindings
     */
    protected void addListBindingListeners()
    {
        // A null list is treated as having no bindings.
        if (mListValues != null)
        {
            for (int i = 0; i < mListValues.size(); i++)
                ((JboListValue)mListValues.get(i)).addListeners();
        }
    }

    /**
     * Remove listeners from list bindings
     */
    protected void removeListBindingListeners()
    {
        if (mListValues != null)
        {
            for (int i = 0; i < mListValues.size(); i++)
                ((JboListValue)mListValues.get(i)).removeListeners();
        }
    }

    /**
     * Add listener to the LOVUIHints
     */
    protected void addLOVUIHintsListener()
    {
        if (mLOVUIHints != null)
        {
            mLOVUIHints.addListeners();
        }
    }

    /**
     * Remove listener to the LOVUIHints
     */
    protected void removeLOVUIHintsListener()
    {
        if (mListValues != null)
        {
            for (int i = 0; i < mListValues.size(); i++)
                ((JboListValue)mListValues.get(i)).removeListeners();
        }
    }

    /**
     * Notifies the application when a view logic unit is removed, then removes the object.
     * @param bFromDisk indicates if file is to be removed from disk
     * @throws Exception unhandled error condition
     */
    @Override
    public void removeObject(boolean bFromDisk) throws Exception
    {
        // The application is told about the removal before super.removeObject runs, so the view is
        // still in place while the event is handled.
        if (isViewLogicUnit())
        {
            JboApplication app = getApplication();
            JboChangeEvent e = new JboChangeEvent(this, JboChangeEvent.EVENT_OBJECT_REMOVE);
            app.objectRemoved(e);
        }
        super.removeObject(bFromDisk);
    }

    /**
     * Validates the SDO related names.
     * @throws JboException if the view is in an archive
     * @see JboView.checkSDOGenerated(boolean bCheck, boolean bStrCheck);
     */
    public void checkSDOGenerated() throws JboException
    {
        // check for VO in archive
        if (isArchiveFile())
        {
            // A view in an archive can't have its SDO names changed, so checking stops here before
            // any validation.
            throw new JboException(Res.format(366, new Object[]{name}));
        }
        
        // The non-strict check is used, with the generic flag taken from this view.
        checkSDOGenerated(false, isSDOGeneric());
    }
    
}
