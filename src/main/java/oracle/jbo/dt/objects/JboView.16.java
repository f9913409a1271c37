package oracle.jbo.dt.objects;
import java.util.ArrayList;
import java.util.List;
import oracle.jbo.mom.xml.DefPersistenceException;
import oracle.jbo.mom.xml.DefWriter;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager {
    protected ArrayList usages=new ArrayList(4);
    protected ArrayList entityImports=new ArrayList(2);
    protected String hintClause;
    protected int rangeSize=1;
    protected String accessMode;
    protected int rangePagingCacheFactor=1;
    protected JboAttributeList attrs=new JboAttributeList();
    protected ArrayList keyAttrNames=null; // to backward compatible of key-attr of ViewObject.
    protected ArrayList mViewKeys=null;  //a list of explicit key definitions for this view object
    protected ArrayList mCriteria=new ArrayList(4);
    protected JboSortCriteriaCollection mSortCriteria=null;
    protected ArrayList<JboCategory> categories = new ArrayList<JboCategory>(2);
    protected JboQueryClause queryClause=new JboQueryClause();
    protected JboClientInterface mVOClientInterface=new JboClientInterface();
    protected JboClientInterface mRowClientInterface=new JboClientInterface();
    ArrayList mExportedInterfaceBases=new ArrayList(1);
    ArrayList mExportedRowInterfaceBases=new ArrayList(1);
    private int m_bindingStyle=-1;
    protected int fetchMode=-1;
    protected int fetchSize=1;
    protected int maxFetchSize=-1;
    private boolean mPassivateTransients=false;
    private boolean mPassivatable=true;
    private boolean mIsEffectiveDated=false;
    private boolean bExpertMode=false;
    private int mPageIterMode=1;
    private boolean mViewLinkAccessorRetained=false;
    private JboStaticList mStaticList=null;
    private boolean mAutoRefresh=false;
    
    private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.OnNextQuery;
    protected ArrayList linkAccessors=new ArrayList(1); // ViewLinkAccessors
    protected JboPermission permission=null;
    protected JboLOVUIHints mLOVUIHints=null;
    protected JboDeclarativeWhereClause mDeclarativeWhereClause = null;
	
    public static String PNAME_componentInterfaceBase = "ComponentInterfaceBase";
    public static String PNAME_rowInterfaceBase = "RowInterfaceBase";
	 
    public static String PNAME_Passivatable = "Passivate";
    private static String XML_STR_PASSIVATE_ALL = "All";
    private static String XML_STR_PASSIVATE_NONE = "None";
	
	public static String VIEWOBJ_EXTENDS_KEY="oracle.jbo.extends.viewObj";
    public static String PROG_VIEWOBJ_EXTENDS_KEY="oracle.jbo.extends.progViewObj";
	public static String DEFAULT_PROGRAMMATIC_COLL_CLASS = "oracle.jbo.server.ProgrammaticViewObjectImpl";

    public void writePassivatable(DefWriter jos, boolean bPassivatable, boolean bPassivateTransients)
    {
        // Passivatable with transients writes "All". Passivatable without transients passes null.
        // Not passivatable writes "None", whatever bPassivateTransients is.
        String passivateStr = bPassivatable ? ( bPassivateTransients ? XML_STR_PASSIVATE_ALL : null): XML_STR_PASSIVATE_NONE;
        writeString(jos, PNAME_Passivatable, passivateStr);
    }     

    public static String getFetchModeString(int fetchMode)
    {
        String sFetchMode = null;
        // 0 maps to FETCH_AS_NEEDED and 1 to FETCH_ALL. Any other value, including the field's
        // default of -1, gives null.
        if (fetchMode == 0)
            sFetchMode = "FETCH_AS_NEEDED";
        else if (fetchMode == 1)
            sFetchMode = "FETCH_ALL";
        return sFetchMode;
    }

    public JboViewAttr getDefaultPrimaryKeyAttr()
    {
    
        return null;
    }       

    @Override
    public void writeChildren(DefWriter jos) throws DefPersistenceException 
    {
        super.writeChildren(jos);

        JboQueryClause.writeChildren(this, getQueryClause(bExpertMode), jos, bExpertMode);
        // Write Reference Objects
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            usage.writeObject(jos);
        }

        ArrayList entityImportNames=new ArrayList(2);
        for (int i=0; i < entityImports.size(); i++)
            entityImportNames.add( ((JboObjectReference)entityImports.get(i)).getReferencedObjectFullName());
        // EntityImports is omitted when there are no imports.
        if (entityImportNames.size() > 0)
            jos.writeStringArray("EntityImports", entityImportNames.iterator());
        
        // Write View Attributes
        for (int i=0; i < attrs.size(); i++) {
            JboViewAttr attr = (JboViewAttr)attrs.get(i);
            attr.getOwningUsage();
            // Each attribute is pointed at this view before it is written.
            attr.setOwningView( this);
            attr.writeObject(jos);
        }
        
        writeViewCriteria(jos);
        writeViewCriteriaUsages(jos);
		
		 // Key names are derived while writing only when none are set.
		 if(keyAttrNames==null || keyAttrNames.size()==0)
		 {
			 recalKeyAttrNames();
		 }
        if (keyAttrNames != null && keyAttrNames.size() > 0)
            jos.writeStringArray("KeyAttributes", keyAttrNames.iterator());
		 
		if(mViewKeys != null)
		{
			for(int j = 0; j < mViewKeys.size(); j++)
			{
				((JboViewKey) mViewKeys.get(j)).writeObject(jos);
			}
		}
		
        writeLinkAccessors(jos);
        if (mExportedInterfaceBases.size() > 0)
            jos.writeStringArrayElement(JboView.PNAME_componentInterfaceBase, mExportedInterfaceBases.iterator() );
        if (mExportedRowInterfaceBases.size() > 0)
            jos.writeStringArrayElement(JboView.PNAME_rowInterfaceBase, mExportedRowInterfaceBases.iterator() );

        ArrayList exportedMeths = getVOExportedMethodsList();
        if (exportedMeths.size() > 0) {
            mVOClientInterface.writeObject(jos);
        }
        else mVOClientInterface.setElement(null);
        // Write Row Client Interface Methods
        exportedMeths = getRowExportedMethodsList();
        if (exportedMeths.size() > 0) {
            mRowClientInterface.type = JboClientInterface.CLIENTROWINTERFACE;
            mRowClientInterface.writeObject(jos);
        }
        else mRowClientInterface.setElement(null);

        if (null != permission)
            permission.writeObject(jos);
        writeLOVUIHints(jos);
        if (null != mStaticList)
            mStaticList.writeObject(jos);

        writeResourceBundleDef(jos);
        // The declarative where clause is written only in declarative mode, even when one is set.
        if(mDeclarativeWhereClause != null && isDeclarativeMode() )
        {
            mDeclarativeWhereClause.writeObject(jos);
        }
        // An empty sort criteria collection is not written.
        if (mSortCriteria != null && mSortCriteria.getSortCriteriaList().size() > 0)
            mSortCriteria.writeObject(jos);
        writeViewLogicGroups(jos);
        for (JboCategory category : categories) {
            category.writeObject(jos);
        }

        writeRowFinders(jos);
        writeTriggers(jos);
    }

	/**
	 * Derives explicit key attribute names. The keys count as customized when a key attribute has
	 * no entity usage or does not map to an entity primary key, or when a non-key attribute with a
	 * usage maps to one. For example, attributes Id (key, entity PK) and Name change nothing.
	 * Marking Name as key too yields ["Id", "Name"].
	 */
	protected void recalKeyAttrNames()
	{
		boolean keyAttrsCustomized=false;

		if(keyAttrNames==null || keyAttrNames.size()==0)
		{
			ArrayList al=new ArrayList();
			boolean isEntityPK=false;
			ArrayList myattrs=getExtendedAttributesList();
			for(int i=0; i<myattrs.size(); i++)
			{
				JboViewAttr attr=(JboViewAttr)myattrs.get(i);
				JboEntityUsage usage=attr.getOwningUsage();
				if(attr.isKeyAttr())
				{
					al.add(attr.getName() );
					// After the first customization is found, later key attributes are still
					// collected but no longer checked.
					if( !keyAttrsCustomized)
					{
						JboEntityAttr eAttr=attr.getEntityAttr();
						isEntityPK=(eAttr != null && eAttr.isPrimaryKey() );  
						if( usage==null || !isEntityPK)
							keyAttrsCustomized=true;
					}
				}
				else if( !keyAttrsCustomized && usage !=null)
				{
					JboEntityAttr eAttr=attr.getEntityAttr();
					if(eAttr != null && eAttr.isPrimaryKey() )
					{
						keyAttrsCustomized=true;
					}
				}
			}            
			// When not customized, keyAttrNames keeps its null or empty value and writeChildren
			// omits KeyAttributes.
			if(keyAttrsCustomized)
			{
				keyAttrNames = al;       
			}
		}
	}

    @Override
    public void copyFromSuperObject(JboBaseObject superObj) 
    {
        // Copies only scalar settings from a parent view. Usages, attributes and criteria are not
        // copied here.
        if (superObj instanceof JboView) {
            JboView vo = (JboView)superObj;
            m_bindingStyle = vo.m_bindingStyle;
            mPageIterMode = vo.mPageIterMode;
            mAutoRefresh = vo.mAutoRefresh;
            mAutoRefreshMode = vo.mAutoRefreshMode;
            accessMode = vo.accessMode;
            rangeSize = vo.rangeSize;
            fetchMode=vo.fetchMode;
            fetchSize=vo.fetchSize;
            maxFetchSize = vo.maxFetchSize;
            hintClause = vo.hintClause;
            mViewLinkAccessorRetained = vo.mViewLinkAccessorRetained;
            mPassivatable = vo.mPassivatable;
            mPassivateTransients = vo.mPassivateTransients;
            rangePagingCacheFactor = vo.rangePagingCacheFactor;
            mIsEffectiveDated = vo.mIsEffectiveDated;
        }
        
        super.copyFromSuperObject(superObj);
    }

    @Override
    public void validateObject() throws JboValidateObjectException {
        super.validateObject();
        // Usages are validated first, and any failure there stops before the cycle and criteria
        // checks.
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            usage.validateObject();
        }
        checkDependencyCycle();
        if (mLOVUIHints!=null) {
            mLOVUIHints.validateObject();
        }
        if (mCriteria!=null) {
            for (int i=0;i<mCriteria.size();i++) {
                JboViewCriteria c = (JboViewCriteria)mCriteria.get(i);
                c.validateObject();
            }
        }
        String warning = checkEntityInstanceAttributeWarning();
        String warning2 = checkStaticViewKeyAttributesWarning();
        // checkEntityInstanceAttributeWarning returns "" rather than null when nothing is found.
        // Warnings "A" and "B" join as "A\nB". Only the second gives "\nB", and only the first
        // gives "A\n".
        if ((warning != null && warning.length() > 0) || (warning2!=null && warning2.length() > 0)) {
            warning = (warning!=null)? (warning+"\n"):"";
            warning = warning + ((warning2!=null)? warning2 : "");
            throw new JboValidateObjectException(this, warning, true);
        }
    }

    @Override
    public boolean checkSecondaryImports(boolean bRepair) {
        boolean bRet = super.checkSecondaryImports(bRepair);

        // Check Reference Objects
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            // |= rather than || so every child is checked, and repaired when bRepair is set, even
            // after one returns true.
            bRet |= usage.checkSecondaryImports(bRepair);
        }

        // Check View Attributes
        for (int i=0; i < attrs.size(); i++) {
            JboViewAttr attr = (JboViewAttr)attrs.get(i);
            bRet |= attr.checkSecondaryImports(bRepair);
        }

        if (mCriteria!=null) {
            for(int i = 0; i < mCriteria.size(); i++) {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                bRet |= vc.checkSecondaryImports(bRepair);
            }
        }        
        return bRet;        
    }
    
    /**
     * A usage is reported unless some attribute is owned by it (compared by full name), or its
     * alias appears followed by "." in the SQL. The alias falls back to the entity's database
     * object name. The SQL is the full query in expert mode, otherwise only the WHERE clause.
     * Usages whose entity cannot be resolved are always reported.
     */
    public String checkEntityInstanceAttributeWarning() {
        ArrayList usages = getExtendedUsagesList();
        ArrayList attrs = getExtendedAttributesList(false);
        String warnings="";
        for (int i=0; i<usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            boolean bFoundUsage=false;
            // Go through the attributes here to see if there is an attribute pointed to this usage,
            // if not, then check to see whether there is a somehow reference to it
            for (int j=0; j<attrs.size(); j++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(j);
                JboEntityUsage attrUsage = attr.getOwningUsage();
                if (attrUsage!=null && 
                    attrUsage.getFullName().equals(usage.getFullName())) {
                    bFoundUsage=true;
                    break;
                }
            }
            if (!bFoundUsage) {
                JboEntity entity = usage.getEntityNoException();
                String aliasName = (entity!=null)? entity.getAliasName():null;
                if (aliasName == null || aliasName.length() == 0)
                    aliasName = (entity!=null)? entity.getDBObjectName() : null;
                if (aliasName!=null) {
                    aliasName = aliasName.toLowerCase() + ".";
                    String sql=null;
                    if (isExpertMode()) {
                        sql = queryClause.getFullSql();
                    }
                    else {
                        sql = queryClause.getWhereClause();
                    }                    
                    int index = -1;
                    if (sql!=null) {
                        sql = sql.toLowerCase();
                        index = sql.indexOf(aliasName, 0);
                    }
                    // Only a match preceded by a non-alphanumeric character counts. The alias
                    // "emp." is found in "where emp.id" or "my_emp.id" but not in "myemp.id". A
                    // match at index 0 leaves the loop without counting.
                    while (index > 0) {
                        char cc = sql.charAt(index - 1);
                        if (Character.isLetterOrDigit(cc)) {
                            index = sql.indexOf(aliasName, index+1);
                        }
                        else {
                            bFoundUsage=true;
                            break;
                        }
                    }
                }
            }
            if (!bFoundUsage) {
                warnings=warnings+"\n   "+usage.getFullName();
            }
        }
        if (warnings.length() > 0) {
            Object [] args = { getFullName() };
            // The formatted header takes the view's full name and precedes one indented line per
            // unreferenced usage.
            warnings = Res.format(290, args) + warnings;
        }
        return warnings;
    }

    protected String checkStaticViewKeyAttributesWarning() {
        // A static view, including one that only inherits its static list, needs at least one key
        // attribute.
        if (isStaticView()) {
            boolean bFound = false;
            ArrayList attrs = getExtendedAttributesList(false);
            for (int i=0; i<attrs.size(); i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.isKeyAttr()) {
                    bFound=true;
                    break;
                }
            }
            if (!bFound) {
                Object [] args = { getFullName() };
                String warning = Res.format(291, args);
                return warning;
            }
            else return null;
        }
        return null;
    }

    public boolean isStaticView()
    {
        // Walks up the extends chain until a view with its own static list is found.
        if (mStaticList!=null) return true;
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null) {
            return extendedVo.isStaticView();
        }
        return false;
    }

    public void setStaticList(JboStaticList staticList)
    {
        JboStaticList list = getExtendedStaticList();
        // Setting a list whose contents equal the effective list (own or inherited) does nothing.
        if (list == null || !list.isContentsEquals(staticList)) {
            // Called before the assignment because it is given the old list.
            JboStaticVOHelper.replaceStaticListMsgBundle(this, mStaticList, staticList);
            mStaticList = staticList;
            if (staticList != null)//set the owner when the static list is valid ....
                mStaticList.setObjectOwner(this);
        }
    }

    public JboStaticList getStaticList()
    {
        return mStaticList;
    }

    public JboStaticList getExtendedStaticList()
    {
        // The view's own list wins, otherwise the nearest ancestor's, or null.
        if (mStaticList == null) {
            JboView extendedVo = (JboView)getSuperObjectNoException(this);
            if (extendedVo != null)
                return extendedVo.getExtendedStaticList();
        }
        return mStaticList;
    }

	public String getXMLElementTag()
	{
		return "ViewObject";
	}

	public String getDefXMLNameSpace()
	{
		return "http://xmlns.oracle.com/bc4j";
	}

    public Class getDefaultRuntimeClass()
    {
        return JboBaseClasses.VIEW_RUNTIME;
    }
    public Class getDefaultDefRuntimeClass()
    {
        return JboBaseClasses.VIEW_RUNTIME_DEF;
    }
    public Class getDefaultCollRuntimeClass()
    {
		// Pluggable data sources use a separate collection base class.
		if (isPluggableDataSource())
			return JboBaseClasses.VIEW_RUNTIME_DSCOLL;
		else			
			return JboBaseClasses.VIEW_RUNTIME_COLL;
    }
	public String getDefaultCollRuntimeClassKey()
	{
		return VIEWOBJ_EXTENDS_KEY;
	}
    
    protected String getDefaultProgrammaticCollSuperClassName() {
        // The generated collection class name is passed only when the class is generated.
        return JboBaseObject.getClassName(getApplication(), isClassGenerated() ? getFullCollClassName() : null,
                             mCollSuperClassName, PROG_VIEWOBJ_EXTENDS_KEY, JboView.DEFAULT_PROGRAMMATIC_COLL_CLASS);
    }
    
    @Override
    public void setGenerateCollectionClass(boolean val, boolean bUpdateFiles)
    {
        super.setGenerateCollectionClass(val, bUpdateFiles);
    }

    private void bringCollToLife()
    {
        if (!getGenerateCollectionClass())
            setGenerateCollectionClass(true, false);
        initCollFile();
        if (jotCollClass != null)
            commitJotCollFile();
    }

    // Init the constructor of the collection class.
    protected void initCollConstructor()
    {
        JboFileUtil.initJboConstructor(jotCollClass, getCollClassName(), false);
    }

    public ArrayList getExportableMethods(boolean bIncludeSuper, boolean bAllowsCustomClasses)
    {
        // This is for Coll Class.
        if (isCollClassGenerated() && !isReadOnly()) refreshJotCollFile();
        return getExportableMethodsFromClass(getJavaCollClass(), bIncludeSuper, JboBaseClasses.ViewObjBase, bAllowsCustomClasses);
    }
    public ArrayList getRowExportableMethods(boolean bIncludeSuper)
    {
        return getRowExportableMethods(bIncludeSuper,false);
    }    

    public ArrayList getRowExportableMethods(boolean bIncludeSuper, boolean bAllowsCustomClasses)
    {
        // Same refresh rule as getExportableMethods, applied to the row class.
        if (isClassGenerated() && !isReadOnly()) refreshJotFile();
        return getExportableMethodsFromClass(getJavaClass(), bIncludeSuper, JboBaseClasses.ViewRowBase, bAllowsCustomClasses);
    }

    public boolean hasExportableJavaFile()
    {
        return isCollClassGenerated();
    }
    public boolean hasRowExportableJavaFile()
    {
        return isClassGenerated();
    }
    
    protected String getConstantName(String name, boolean bAssoc)
    {
        // "Emp" gives "VIEWLINK_EMP" for an association and "EMP" otherwise.
        return (bAssoc) ? "VIEWLINK_" + name.toUpperCase() : 
            name.toUpperCase();
    }

    private void writeLinkAccessors(DefWriter jos) throws DefPersistenceException
    {
        checkLoadResolveLinkAccessors();
        if (linkAccessors.size()>0) {
            int size = linkAccessors.size();
            for (int i=0;i<size;i++) {
                JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
                writeLinkAccessor(jos, la);
            }            
        }
        // If no explicit ViewLinkAccessor for an end, make one that's exposed as the default Finder
        List detLinks = getDetailAssocsList();
        int detLinksSize = detLinks==null? -1 : detLinks.size();
        for (int i=0;i<detLinksSize;i++) {
            JboViewLink link = (JboViewLink)detLinks.get(i);
            writeLinkAccessor(jos, link, link.getSrcEnd(), true, true);
        }
        List mastLinks = getMasterAssocsList();
        int mastLinksSize = mastLinks==null? -1:mastLinks.size();
        for (int i=0;i<mastLinksSize;i++) {
            JboViewLink link = (JboViewLink)mastLinks.get(i);
            writeLinkAccessor(jos, link, link.getDstEnd(), false, true);
        }
    }

    private void writeLinkAccessor(DefWriter jos, JboViewLinkAccessor la) 
    throws DefPersistenceException
    {
        // If 'link' or 'end' is null, this accessor is a dangling pointer, so keep it.
        if (la.end==null || la.link==null) {
            jos.writeObject(la);
        }
        else doWriteViewLinkAccessor(jos, la);        
    }

    private void writeLinkAccessor(DefWriter jos, JboViewLink link, JboViewLinkEnd end, 
                                   boolean bSrc, boolean bCheckList)
    throws DefPersistenceException
    {
        if (end.isExposedAccessor()) {
            JboViewLinkAccessor la = getLinkAccessor(link, end, bSrc);
            if (!bCheckList || la==null) { // no explicit accessor is defined for this viewlink end
                if (la==null) {
                    String name = generateViewLinkAccessorName(link, end, bSrc);
                    String type = getViewLinkAccessorReturnType(link, bSrc);
                    la = new JboViewLinkAccessor(this, end, name, type);
                    la.setObjectOwner(this);
                    la.link = link;
                    la.end = end;
                    initAcccesorFromCustomization(link, la);
                    // Adding the generated accessor to linkAccessors means the next write emits it
                    // in the explicit loop, and getLinkAccessor then finds it, so it is never
                    // written twice.
                    linkAccessors.add(la);
                }
                doWriteViewLinkAccessor(jos, la);
            } 
        }
    }
    private void doWriteViewLinkAccessor(DefWriter jos, JboViewLinkAccessor la) 
    throws DefPersistenceException
    {
        // Resolved accessors are written only while their end is exposed.
        if (la.end!=null && la.end.isExposedAccessor()) {               
            jos.writeObject(la);
        }
    }

    public String getViewLinkAccessorName(JboViewLinkEnd otherEnd)
    {
        checkLoadResolveLinkAccessors();
        JboViewLink link = otherEnd.getOwningViewLink();
        for (int i=0;i<linkAccessors.size();i++) {
            JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
            // An accessor matches when it belongs to the same view link and bReversed equals
            // whether otherEnd is the source end. Without a match the end's finder name is used.
            if (link.getFullName().equals(la.getLinkFullName())
                && la.bReversed == otherEnd.isSourceEnd()) 
            {
                return la.getName();
            }
        }
        return otherEnd.getFinderName();
    }

    protected String generateViewLinkAccessorName(JboViewLink link, JboViewLinkEnd end, boolean bSrc)
    {
        String linkEndFinderName = end.getFinderName();
        // For a source end without a finder name, the link's destination finder name is used; for
        // the other side, the source finder name.
        linkEndFinderName = ( linkEndFinderName == null ) ?
                                (bSrc ? link.getDstFinderName() : link.getSrcFinderName()) :
                                linkEndFinderName;
        return linkEndFinderName;
    }

    public ArrayList<JboViewLinkAccessor> getLinkAccessors()
    {
        return linkAccessors;
    }
    
    public ArrayList getExtendedLinkAccessors() {
      ArrayList returnList =null;
      JboView extendedVo = (JboView)getSuperObjectNoException( this);
      if (extendedVo != null) {
        returnList = extendedVo.getExtendedLinkAccessors(); 
        if (linkAccessors !=null)
        {
          for (int i=0; i<linkAccessors.size();i++)
          {   
            try {
              // A failed merge is printed and skipped so the remaining accessors are still merged.
              mergeObjectInList(returnList,(JboViewLinkAccessor)linkAccessors.get(i));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
          }
        }
      }
      else{
          // The top of the extends chain returns a shallow copy, so merges done for subclasses
          // change the copy and not this view's linkAccessors.
          returnList = (ArrayList) linkAccessors.clone();
      }
      return returnList;
    }

    protected JboViewLinkAccessor getLinkAccessor(JboViewLink link, JboViewLinkEnd end, boolean bSrc)
    {
        if (link!=null && end!=null) {
            for (int i=0;i<linkAccessors.size();i++) {
                JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
                // Dangling accessors are skipped. A match needs the same link full name, and
                // either the accessor name equals the end's finder name or the ends share a full
                // name.
                if (la.link==null || la.end==null) continue;
                String laLinkFullName = la.getLinkFullName();
                String linkFullName = link.getFullName();
                String linkEndFinderName = end.getFinderName();
                linkEndFinderName = ( linkEndFinderName == null ) ?
                                        (bSrc ? link.getDstFinderName(): link.getSrcFinderName() ) :
                                             linkEndFinderName;
                    
                if (laLinkFullName.equals(linkFullName) ) {
                    if (linkEndFinderName!=null && la.getName().equals(linkEndFinderName)) {                        
                        return la;
                    }
                    else if (end.getFullName().equals(la.end.getFullName())) {
                        return la;
                    }
                }  
            }
        }
        return null;
    }

  /**
   * Returns true if one of this view's attributes is a primary key, or if the view it extends
   * has a primary key.
   */
    public boolean hasPrimaryKey()
    {
        boolean bFound=false;

        if (attrs.size()>0) {
            for (int i=0;i<attrs.size();i++) {
                JboViewAttr attr = (JboViewAttr)attrs.get(i);
                if (attr.isPrimaryKey()) {
                    return true;
                }                
            }
        }
        
        JboView superVO = (JboView)getSuperObjectNoException(getPackage());
        if (superVO!=null) {
            if (superVO.hasPrimaryKey()) {
                return true;
            }
        }
        return false;        
    }  

    /**
     * Returns true if one of this view's attributes has a calculated discriminator column,
     * or if the view it extends has one.
     */
    public boolean hasDiscriminatorColumn()
    {
        int size = attrs.size();
        for (int i = 0; i < size; i++) {
            if (((JboViewAttr)(attrs.get(i))).isDiscrColumnCalculated() ) {
                return true;
            }
        }
            
        JboView superVO = (JboView)getSuperObjectNoException(getPackage());
        if (superVO!=null) {
            if (superVO.hasDiscriminatorColumn()) {
                return true;
            }
        }
        return false;             
    }

    
    /**
     * This method removes the view key passed in.
     * @param key The view key to be removed
     */
    public void removeViewKey(JboViewKey key)
    {
        // Notifications fire only when the key is present. A missing key, or no key list, leaves
        // everything unchanged.
        if (mViewKeys != null && mViewKeys.contains(key))  {
            notifyBeforeSet("removeViewKey");
            mViewKeys.remove(key);  
            notifyAfterSetForObject("removeViewKey",  key, false, false, false, false, false);  
        }
    }

}
