package oracle.jbo.dt.objects;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import oracle.jbo.dt.system.SysIde;
import org.w3c.dom.Element;

public class JboView extends JboObject implements JboSecuredObject,CategoryManager
{
  protected ArrayList usages = new ArrayList(4);
  protected JboAttributeList attrs = new JboAttributeList();
  protected ArrayList keyAttrNames = null;      // key attribute names kept in memory
  protected ArrayList mViewKeys = null;         // This is where we actually store the keys
  protected boolean bJavaVOClientDirty = false;
  protected boolean bJavaRowClientDirty = false;
  ArrayList mExportedInterfaceBases = new ArrayList(1);
  ArrayList mDeletedExportedInterfaceBases = new ArrayList(1);
  ArrayList mExportedRowInterfaceBases = new ArrayList(1);
  ArrayList mDeletedExportedRowInterfaceBases = new ArrayList(1);
  private boolean mIsEffectiveDated = false;
  private boolean bExpertMode = false;

  // 0 = partial, 1 = full
  private int mPageIterMode = 1;
  private boolean mViewLinkAccessorRetained = false;
  private boolean mIsEffectiveDatedAttrAdded = false;

  // When these are not null, they refer to classes for client stubs.
  protected String mVOClientClassName = null; 
  protected String mRowClientClassName = null;

  protected JboPermission permission = null;

  // LOV UI hints
  protected JboLOVUIHints mLOVUIHints = null;
  public static String PNAME_pageIterMode = "PageIterMode";
  public static String PNAME_attrArray = "AttrArray";

  public static String VIEWOBJ_CLIENT_EXTENDS_KEY = "oracle.jbo.extends.voClient";
  public static String VIEWROW_CLIENT_EXTENDS_KEY = "oracle.jbo.extends.voRowClient";

  public void addViewKey(JboViewKey jViewKey) {
    // The before-notification comes ahead of any change, and the after-notification comes only
    // once the key is in the list and owned by this view.
    notifyBeforeSet("addViewKey");
    // make sure the key is not already on there.
    removeViewKey(jViewKey);
    if (null == mViewKeys) {
      mViewKeys = new ArrayList(4);
    }
    //add new key to vo
    mViewKeys.add(jViewKey);
    jViewKey.setOwningView(this);
    notifyAfterSetForObject("addViewKey", jViewKey, false, false, false, false, false);
  }

  private void removeKeyAttribute(String attrName) {
    if ((keyAttrNames != null) && keyAttrNames.contains(attrName))
      keyAttrNames.remove(attrName);
  }

  /**
   * Sets the key attribute names kept in memory.
   */
  public void setKeyAttributeNames(ArrayList al) {
    // The caller's list is kept by reference, and nothing is written to the KeyAttributes
    // attribute.
    keyAttrNames = al;
  }

  /**
   * Sets the key attribute names and also stores them in the KeyAttributes array attribute.
   */
  public void setKeyAttributeNamesXML(ArrayList al) {
    keyAttrNames = al;
    // A null list throws here. An empty list stores null rather than an empty array.
    if (keyAttrNames.size() > 0)
      setStringArraytAttr(PNAME_attrArray, "KeyAttributes", getNameSpaceUrl(),
                          (String[])((String[])keyAttrNames.toArray(new String[keyAttrNames.size()])));
    else
      // no key attributes: store null
      setStringArraytAttr(PNAME_attrArray, "KeyAttributes", getNameSpaceUrl(), null);
  }

  /**
   * Returns the XML namespace of this definition.
   */
  public String getNameSpaceUrl() {
    return getDefXMLNameSpace();
  }

  public ArrayList getKeyAttributeNames() {
    loadResolvePrimaryKeys();  // make sure the primary keys are loaded
    return keyAttrNames;
  }

  /**
   * Resets the key attribute names to an empty list.
   */
  public void reCalcCustomKeyAttrs() {
    keyAttrNames = new ArrayList(1);
  }

  /**
   * Test SQL creation of this view obj.
   * @return the exception raised; null when the test succeeded or
   * there is no connection or no SQL to test.
   */
  public Exception testSQL() {
    // In declarative mode nothing is tested and no connection is opened.
    if (isDeclarativeMode())
    { 
      return null;
    }

    PreparedStatement stmt = null;
    ResultSet rset = null;
    try {
      StringBuffer theSQL = new StringBuffer();
      JboApplication app = getApplication();
      JboConnection jboConnection = app.getConnection();
      if (jboConnection == null)
        return null;

      jboConnection.connect(app);
      Connection javaConnection = jboConnection.getConnection();
      if (javaConnection != null) {
        if (bExpertMode) {
          String sqlClauseText = getQueryClause().getFullSql(null, null, false, app);
          if (sqlClauseText == null || sqlClauseText.length() == 0)
            return null;
          // Wrapping the statement as an inline view with "where 1=2" makes the database parse and
          // check it while returning no rows. For example, "select a from t" becomes "select *
          // from (select a from t) QRSLT where 1=2".
          theSQL.append("select * from (").append(sqlClauseText).append(") QRSLT where 1=2");

        } else {
          ArrayList extendUsages = null;
          JboQueryClause clause = null;

          extendUsages = getExtendedUsagesList();
          if (extendUsages.size() > 0) {
            // When there are extended usages, a new JboQueryClause is built from this view and
            // those usages. Only the no-usage path edits the clause that getQueryClause returns.
            clause = getQueryClause(this, new JboQueryClause(), extendUsages);
          } else {
            clause = getQueryClause();
            if (clause == null)
              return new JboException(Res.getString(295));
          }
          
          // capture the current where clause, append the effective dated
          // where clause and the test condition, and restore it afterwards
          String originalWhere = clause.getWhereClause();
          if (isEffectiveDated()) {
            String effDtClause = JboQueryClause.buildEffectiveDateWhereClause(this,
                                                                              extendUsages,
                                                                              0);
            if (effDtClause != null && effDtClause.length() > 0) {
              clause.appendToWhereClause(effDtClause);
            }
          }
          // This is appended after any effective dated condition, so the combined where clause can
          // never match a row.
          clause.appendToWhereClause("1=2");
          theSQL.append(clause.getFullSql(extendUsages, (JboAttributeList)getExtendedAttributesList(),true,
              getApplication()));
          // The stored where clause is restored here so the "1=2" and effective date terms are not
          // kept in the view's own query clause.
          clause.setWhereClause(originalWhere);
        }

        // Binding style 1 is passed on as the Oracle style. Parameters are replaced with NULL so
        // the statement can be prepared without bind values.
        boolean bOracleBindingStyle = (getBindingStyle() == 1);
        stmt = javaConnection.prepareStatement(JboQueryClause.replaceParametersWithNull(theSQL.toString(),
                                                                                        bOracleBindingStyle));
        // Executing is what brings SQL errors to the surface. The result set is opened only so it
        // can be closed, and is never read.
        rset = stmt.executeQuery();
        return null;
      } else {
        // A JboConnection without a JDBC connection gives an error, whereas having no
        // JboConnection at all returns null.
        return new JboException(Res.getString(98));
      }
    } catch (SQLException e) {
      // SQL errors are recorded through JboDBUtil before being returned. All other exceptions are
      // returned unchanged, and nothing is thrown to the caller.
      JboDBUtil.setSQLException(e);
      return e;
    } catch (Exception e) {
      return e;
    } finally {
      // Close failures are swallowed here. An exception thrown from finally would replace the
      // value this method returns.
      try {
        if (null != rset) {
          rset.close();
          rset = null;
        }
        if (null != stmt) {
          stmt.close();
          stmt = null;
        }
      } catch (Exception ignored) {
      }
    }
  }

  public void setPageIterMode(int num) {
    // Only 0 and 1 are accepted, and other values are ignored without notice. Listeners are
    // notified only on an actual change.
    switch (num) {
    case 1:
    case 0:
      if (mPageIterMode != num) {
        this.mPageIterMode = num;
        notifyAfterSetProperty(PNAME_pageIterMode);
      }
      break;

    default:
      // nothing
    }
  }

  /**
   * Page Iterator Mode: 0 = partial, 1 = full.
   */
  public int getPageIterMode() {
    return mPageIterMode;
  }
  public String getPageIterModeString() {
    return getPageIterModeString(mPageIterMode);
  }
  public String getPageIterModeString(int pageIterMode) {
    switch (pageIterMode) {
    case 1:
      return "Full";

    case 0:
      return "Partial";

    // Unknown modes map to an empty string.
    default:
      return "";
    }
  }

  public boolean isViewLinkAccessorRetained() {
    return mViewLinkAccessorRetained;
  }
  public void setViewLinkAccessorRetained(boolean b) {
    if (mViewLinkAccessorRetained != b) {
      notifyBeforeSet(PNAME_pageIterMode);
      this.mViewLinkAccessorRetained  = b;
      notifyAfterSetProperty(PNAME_pageIterMode);
    }
  }

  public boolean containsIntermediaTypes() {
    JboViewAttr [] attrs = getAttributes();
    for (int AttrNo = 0; AttrNo < attrs.length; AttrNo++) {
      if (attrs[AttrNo].isInterMediaType())
        return true;
    }
    return false;
  }

  public void generateClientCode() {
    if (isClientProxyNeeded())
        createClientFile();
    if (isClientRowProxyNeeded())
        createClientRowFile();
  }

  private void createClientFile() {
    JboProxyCodeGenerator generator = JboProxyCodeGenerator.getInstance(JboViewProxy.class);
    generator.generateCode(new JboViewProxyImpl(this));
    // The dirty flag is cleared only after generation returns. If generateCode throws, the flag
    // stays set.
    bJavaVOClientDirty = false;
  }

  private void createClientRowFile() {
    JboProxyCodeGenerator generator = JboProxyCodeGenerator.getInstance(JboViewRowProxy.class);
    generator.generateCode(new JboViewRowProxyImpl(this));
    // The dirty flag is cleared only after generation returns. If generateCode throws, the flag
    // stays set.
    bJavaRowClientDirty = false;
  }

  public List getExportedInterfaceBaseNames() {
    return mExportedInterfaceBases;
  }

  public void setExportedInterfaceBaseNames(List interfaces) {
    // remember the interfaces that are no longer exported
    List existing = getExportedInterfaceBaseNames();
    for(Iterator iter = existing.iterator();iter.hasNext();) {
      Object interfaceName = iter.next();
      if(!interfaces.contains(interfaceName))
        mDeletedExportedInterfaceBases.add(interfaceName);
    }
    // The existing list is the same object as mExportedInterfaceBases, so deletions must be
    // gathered before the clear. The argument must not be that list either, or the clear would
    // empty it before addAll.
    mExportedInterfaceBases.clear();
    mExportedInterfaceBases.addAll(interfaces);
  }

  public ArrayList getExportableInterfaceBaseNames() {
   // dont load the collection class file when readonly.
   if(isCollClassGenerated() && !isReadOnly())
     initCollFile();
   ArrayList inters =
           doGetExportableInterfaceBaseNames(getCollSuperClassName(),
                                             JboBaseClasses.ViewObjBase, false);
   return inters;
  }

  /**
   * @param superClassName qualified class name of superclass
   * @param rtSuperClassName qualified class name of runtime superclass
   * @param bRow true for the row interfaces
   * @return names of the exportable interfaces not already exported by this view or its super views
   */
  protected ArrayList doGetExportableInterfaceBaseNames(
    String superClassName, String rtSuperClassName, boolean bRow) {
     // get the superclass of the generated class from the project
     Object project = getApplication().getIdeProject();
     Object baseClass = getJavaUtil().getJavaClassFromProject(
       project, superClassName);
     ArrayList inters = getExportableInterfaceNames(baseClass, true, rtSuperClassName);

     // remove super object exported interfaces when extending another view object
     if(getSuperObjectNoException(this) != null) {
       // Walking backwards means removing entry i does not shift the entries still to be visited.
       for(int i=inters.size()-1;i>=0;i--) { // iterate backwards
         String interName = (String)inters.get(i);
         // The chain starts at this view itself, so this view's own export interface is dropped
         // along with those of every super view up the chain.
         for(JboView superTest = this;superTest != null;superTest = (JboView)superTest.getSuperObjectNoException(superTest)) {
           if(interName.equals(bRow?superTest.getFullRowExportIntfClassName():superTest.getFullVOExportIntfClassName())) {
             // Once a name is removed, the rest of the chain is not checked for it.
             inters.remove(i); break;
           }
         }
       }
     }
     return inters;
  }

  /*
   * Also see setExportedInterfaceBaseNames.
   */
  public List getExportedRowInterfaceBaseNames() {
    return mExportedRowInterfaceBases;
  }

  public void setExportedRowInterfaceBaseNames(List interfaces) {
    // remember the interfaces that are no longer exported
    List existing = getExportedRowInterfaceBaseNames();
    for(Iterator iter = existing.iterator();iter.hasNext();) {
      Object interfaceName = iter.next();
      if(!interfaces.contains(interfaceName))
        mDeletedExportedRowInterfaceBases.add(interfaceName);
    }
    // The existing list is the same object as mExportedRowInterfaceBases, so deletions must be
    // gathered before the clear. The argument must not be that list.
    mExportedRowInterfaceBases.clear();
    mExportedRowInterfaceBases.addAll(interfaces);
  }

  /**
   * @return ArrayList of qualified names of interfaces the row can export.
   */
  public ArrayList getExportableRowInterfaceBaseNames() {
    // dont load the row class file when readonly.
    if(isClassGenerated() && !isReadOnly())
      initFile();
    ArrayList inters = 
       doGetExportableInterfaceBaseNames(getRowSuperClassName(), JboBaseClasses.ViewRowBase, true);
    return inters;
  }

  /**
   * Whether the client view object interface is to be generated.
   */
  public boolean isClientProxyNeeded() {
    boolean bExportInterface = isExportInterfaceNeeded();
    if (bExportInterface) {
      // A client proxy is needed only when an export interface is needed and either the client
      // source file already exists or this is the Kava environment.
      return(SysIde.getInstance().fileExists(getClientVOFileURL()) ||
             JboUtil.isKavaEnvironment());
    }
    return false;
  }

  /**
   * Whether the client view row interface is to be generated.
   */
  public boolean isClientRowProxyNeeded() {
    boolean bExportInterface = isExportRowInterfaceNeeded();
    if (bExportInterface) {
      return(SysIde.getInstance().fileExists(getClientRowFileURL()) ||
             JboUtil.isKavaEnvironment());
    }
    return false;
  }

  protected String getExportIntfClassName(boolean forRow) {
    return forRow?getRowExportIntfClassName():getVOExportIntfClassName();
  }
  protected String getFullExportIntfClassName(boolean forRow) {
    return forRow?getFullRowExportIntfClassName():getFullVOExportIntfClassName();
  }
  protected ArrayList getDeletedExportedMethods(boolean forRow) {
    return forRow?getDeletedRowExportedMethodsList():getDeletedVOExportedMethodsList();
  }
  protected void clearClientMethods(Object jotSrc, ArrayList methods,ArrayList deletedMethods, boolean forRow) {
    JboAppModule.clearClassMethods(jotSrc, methods, null, forRow);
    JboAppModule.clearClassMethods(jotSrc, deletedMethods, null, forRow);
  }

  public URL getClientVOFileURL() {
        URL clientSourcePathURL = getSourcePathURL();
        return JboFileUtil.getFileURL(clientSourcePathURL,
                                      getFullClientVOClassName(), "java");
    }

  /**
   * Lazily resolve the proxy class names for View Objects, VORowClients.
   */
  public String getClientVOClassName() {
    // A cached name is consulted only when the collection class is generated. Otherwise the
    // default name derived from the application and view name is returned.
    if (isCollClassGenerated()) {
      // check to see if name has not already been loaded from xml.
      if (!bInitClassNames && classNameResolver1(mVOClientClassName,
                                                 getPackageName() + "." +
                                                 getClientVOClassName(getApplication(), getName())) ==
          null) {
        checkLoadResolveClassNames();
      }
      if (mVOClientClassName != null) {
        return JboUtil.getNameFromClassName(mVOClientClassName);
      }
    }
    return getClientVOClassName(getApplication(), getName());
  }

    /**
     * Lazily resolve the full names of proxy classes for View Objects, VORowClients.
     */
    public String getFullClientVOClassName() {
        if (isCollClassGenerated()) {
          // check to see if name has not already been loaded from xml.  
            if (! bInitClassNames) {
              String classNameToPass = getPackageName() + "." +  getClientVOClassName(getApplication(),getName());
              if (classNameResolver1(mVOClientClassName, classNameToPass) ==
                  null)  
                   checkLoadResolveClassNames();  
              
            }
            if (mVOClientClassName != null) {
                return mVOClientClassName;
            }
        }
        
        // default to the client proxy package
        return getClientProxyPackageName()+"."+getClientVOClassName();
    }


    public String getClientVOSuperClassName() {
      if (getApplication() != null) {
          // The chain of extended views is walked up until one needs a client proxy. If none does,
          // the topmost view falls through to the configured or default runtime client superclass.
          // Without an application the walk is skipped.
          JboView extendedVO = (JboView)getSuperObjectNoException(this);
          if (extendedVO != null) {
            if(extendedVO.isClientProxyNeeded())
                return extendedVO.getFullClientVOClassName();
            else
                return extendedVO.getClientVOSuperClassName();
          }
      }
        return JboBaseObject.getClassName(getApplication(),getFullClientVOClassName(),
                                          null, VIEWOBJ_CLIENT_EXTENDS_KEY,
                                          JboBaseClasses.VIEW_RUNTIME_CLIENT_SUPERCLASS.getName());
    }

    protected String getClientClassName(boolean forRow) {
        return forRow?getClientRowClassName():getClientVOClassName();
    }

   /**
   * Lazily resolve the proxy class names for View Objects, VORowClients.
   */
  public String getClientRowClassName() {
    // A cached name is consulted only when the row class is generated. Otherwise the default
    // derived name is returned.
    if (isClassGenerated()) {
      // check to see if name has not already been loaded from xml.
      if (!bInitClassNames && classNameResolver1(mRowClientClassName,
                                                 getPackageName() + "." +
                                                 getClientRowClassName(getApplication(), getName())) ==
          null) {
        checkLoadResolveClassNames();
      }
      if (mRowClientClassName != null) {
        return JboUtil.getNameFromClassName(mRowClientClassName);
      }
    }
    return getClientRowClassName(getApplication(), getName());
  }

    /**
     * Lazily resolve the full names of proxy classes for View Objects, VORowClients.
     */
    public String getFullClientRowClassName() {
        if (isClassGenerated()) {
          // check to see if name has not already been loaded from xml.
            if (! bInitClassNames) {
                if (classNameResolver1(mRowClientClassName, 
                            getPackageName() + "." + getClientRowClassName(getApplication(), getName()))==null) 
                      checkLoadResolveClassNames();
            } 
            if (mRowClientClassName != null) {
                return mRowClientClassName;         
        }
      }
        // default to the client proxy package
    return getClientProxyPackageName() + "." + getClientRowClassName();
    }

  protected String getClientSuperClassName(boolean forRow) {
    return forRow?getClientRowSuperClassName():getClientVOSuperClassName();
   }
   
  public String getClientRowSuperClassName() {
    if (getApplication() != null) {
      // The chain of extended views is walked up until one needs a row client proxy. If none does,
      // the topmost view falls through to the configured or default runtime row client superclass.
      JboView extendedVO = (JboView)getSuperObjectNoException(this);
      if (extendedVO != null) {
        if (extendedVO.isClientRowProxyNeeded())
          return extendedVO.getFullClientRowClassName();
        else
          return extendedVO.getClientRowSuperClassName();
      }
    }
   return JboBaseObject.getClassName(getApplication(), getFullClientRowClassName(),
                                      null, VIEWROW_CLIENT_EXTENDS_KEY,
                                      JboBaseClasses.VIEW_RUNTIME_CLIENT_ROW_SUPERCLASS.getName());
  }

    public URL getClientRowFileURL() {
        URL clientSourcePathURL = getSourcePathURL();
        return JboFileUtil.getFileURL(clientSourcePathURL,
                                      getFullClientRowClassName(), "java");
    }
    
    /**
   * Collects the list bindings of the entity usages whose primary
   * attributes are mapped by an attribute of this view.
   *
   * @return listbindings
   */
    public ArrayList getExtendedListBindingListFromUsages() {
       ArrayList list = new ArrayList();
       ArrayList eoUsages = getExtendedUsagesList();
       // A null usage list gives an empty result.
       for (int i=0; null != eoUsages && i < eoUsages.size(); i++) {
          JboEntity entity = ((JboEntityUsage)eoUsages.get(i)).getEntity();
          ArrayList lvs = entity.getExtendedListBindingList();
          for ( int j=0; j < lvs.size(); j++ ) {
             JboListValue lv = (JboListValue)lvs.get(j);
             // weed out list bindings this view does not use
             ArrayList  primaryAttrs =
                 entity.getPrimaryAttributesListOnListBinding(lv.getName());
             for ( int k =0; k < primaryAttrs.size(); k++ ) {
                JboEntityAttr entityAttr = (JboEntityAttr)primaryAttrs.get(k);
                // A list binding is added once, on the first primary attribute that maps to a view
                // attribute.
                if ( null != findViewAttrForEntityAttr(entityAttr) ) {
                   list.add(lv);
                   break;
                }
             }
          }
       }
       return list;
    }

   /** Delete all of the attributes and then create
     * them based on the entities currently defined in the usages.
     */
    public void recoverAttributeListFromUsage() {
        // delete all of the view attributes.
        while (attrs.size() > 0)
            removeAttribute((JboAttribute)attrs.get(0));

        // create one attribute per entity attribute, in the order of the usage list.
        ArrayList usages = getExtendedUsagesList();
        int nPos = 0;

        // nPos keeps counting across all usages, so attributes follow usage order first and entity
        // attribute order within each usage.
        for (int i=0; i < usages.size(); i++) {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            JboEntity entity     = usage.getEntity();
            ArrayList  entityAttrs = entity.getExtendedAttributesList(false);
            Iterator entityAttrsIter = entityAttrs.iterator();
            while (entityAttrsIter.hasNext()) {
                JboEntityAttr eAttr = (JboEntityAttr)entityAttrsIter.next();
                JboViewAttr qAttr      = new JboViewAttr(eAttr);
                // Names are made unique because two entities can share attribute names.
                qAttr.setName(getUniqueChildName(qAttr.getName()));

                addAttribute(qAttr, nPos++, usage);
                // Transient attributes that are not calculated become unmapped. Calculated ones
                // stay mapped and take their column name as alias.
                if (!eAttr.isPersistent() &&
                    !JboEntityAttr.isCalculatedAttr(eAttr))
                   qAttr.setMapped(false);

                // calculated attributes use their column name as alias.
                if (JboEntityAttr.isCalculatedAttr(eAttr))
                    qAttr.setAliasName(eAttr.getColumnName());
            }
        }
    }

   /**
    * Get the permission of this object.
    *
    * @return the permission
    */
    public JboPermission  getPermission() {
        return( permission );
    }

    /**
     * set the security permission for this object
     *
     */
    public void setPermission(JboPermission perm) {
        permission = perm;
        // A null permission is stored without setting any owner.
        if(permission != null)
            permission.setObjectOwner(this);
    }

    /**
     * Sets whether this view is effective dated; outside the kava environment
     * turning it on is ignored when no usage is effective dated.
     */
    public void setEffectiveDated(boolean flag) {
      if (flag != mIsEffectiveDated) {
        // Turning the flag off is always accepted. Turning it on needs an effective dated usage,
        // except in the Kava environment.
        if (flag && !hasEffectiveDatedUsage() && !JboUtil.isKavaEnvironment())
          return;
        mIsEffectiveDated = flag;
      }
    }

    public boolean isEffectiveDated() {
        return mIsEffectiveDated;
    }


    /**
     * Determines whether any of the entity usages of this view is effective dated.
     */
    public boolean hasEffectiveDatedUsage() {
        ArrayList usages = getExtendedUsagesList();
        if (usages != null && usages.size() > 0) {
            for (int i = 0; i < usages.size(); i++) {
                JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                if (usage.isEffectiveDated())
                    return true;
            }
        }
        return false;
    }

    /**
     * Adds the effective date transient attribute to the view object if it is not
     * already added and if the effective date property is set to true.
     */
    public void addEffectiveDateTransientAttr() {
        JboAttribute attr = findAttributeByName(getEffectiveDateTransientAttrName());
        // The flag is set even when no attribute is created, which lets
        // removeEffectiveDateTransientAttr act on any attribute with this name.
        mIsEffectiveDatedAttrAdded = true;
        if (attr == null && isEffectiveDated() && hasEffectiveDatedUsage()) {
            JboViewAttr effDtAttr = new JboViewAttr();
            effDtAttr.setOwningView(this);
            effDtAttr.setName(getEffectiveDateTransientAttrName());
            effDtAttr.setAliasName(getEffectiveDateTransientAttrName());
            effDtAttr.setPassivatable(true);
            effDtAttr.setPersistent(false);
            effDtAttr.setType("Date");
            // The attribute is appended straight to attrs rather than through addAttribute, so it
            // gets no usage and always lands at the end.
            attrs.add(effDtAttr);
        }
    }

    /**
     * Removes the effective date transient attribute from the view object if it is
     * present.
     */
    public boolean removeEffectiveDateTransientAttr() {
        if (mIsEffectiveDatedAttrAdded) {  // only if we "added" the effective date attribute
            JboAttribute attr = findAttributeByName(getEffectiveDateTransientAttrName());
            // The flag is cleared before the lookup, so a second call returns false.
            mIsEffectiveDatedAttrAdded = false;
            if (attr != null) {
                removeAttribute(attr);
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the effective date transient attribute name.
     */
    public String getEffectiveDateTransientAttrName() {
        return "SysEffectiveDate";  // static value
    }

  /**
   * Determines whether any of the view attributes, here or in
   * the extended view, has the remove-all operation assigned
   */
  public boolean hasOperationRemovedAttr() {
    for(int i = 0;i < attrs.size(); i++) {
      if(((JboViewAttr)attrs.get(i)).hasCompOperRemoveAll())
        return true;
    }
    // This recurses up the whole chain of extended views.
    JboView extendedVo = (JboView)this.getSuperObjectNoException(this);
    if(extendedVo != null)
      if(extendedVo.hasOperationRemovedAttr())
        return true;
    return false;
  }
   /**
    * Whether the entity usage at the given index takes part in an outer join.
    */
    static boolean isEntityOuterJoinParticipant(ArrayList eoUsages, int eoUsageIndex) {
       // Only the upper bound is checked, so a negative index makes ArrayList.get throw.
       if ( null != eoUsages &&  eoUsageIndex < eoUsages.size() ) {
         JboEntityUsage eUsage =
             (JboEntityUsage)eoUsages.get(eoUsageIndex);
         int joinType = eUsage.getJoinType();
         // A join type of 2 or 4 on the usage itself is enough. Otherwise another usage that has
         // an association and association end, uses this usage's alias as its source alias, and
         // has join type 3 or 4 makes it a participant.
         if (joinType == 2 ||
             joinType == 4)
            return true;
         else
            for(int i=0; i < eoUsages.size(); i++) {
               JboEntityUsage usageRef = (JboEntityUsage)eoUsages.get(i);
               String usageRefSrcAlias = usageRef.getSrcAlias();
               // This needs eUsage.getAlias() to be non-null whenever some usage has an
               // association and an association end.
               if (null != usageRef.getAssociation() &&
                   null != usageRef.getAssociationEnd() &&
                   eUsage.getAlias().equals(usageRefSrcAlias) &&
                   (usageRef.getJoinType() ==
                     3 ||
                    usageRef.getJoinType() ==
                     4)) {
                  return true;
               }
            }
       }
       return false;
    }

    /**
     * Get the LOV UI hints property set
     */
    public JboLOVUIHints getLOVUIHints() {
        return mLOVUIHints;
    }

    /**
     * Set the LOV UI hints property set and set it's owner
     */
    public void setLOVUIHints(JboLOVUIHints hints) {
        mLOVUIHints = hints;
        if (null != mLOVUIHints)
           mLOVUIHints.setObjectOwner(this);
    }

  public JboNamedObject findContainedXmlElement(Element element, int index, String id) {
  Object o = null;
  // Lookups run by index, then by name, view accessor, view link accessor and view criteria, and
  // the first match wins. A missing attribute gives null.
  if (element.hasAttributeNS(null, id)) {
      String attrValue = element.getAttributeNS(null, id);
      if (attrValue != null) {
          o =  findContainedObjectByIndex(attrValue,index);
          if (o == null)
            o = findContainedObjectByName(attrValue);
          if (o == null)
              o = findViewAccessorByName(attrValue);
          if (o == null)
              o = findViewLinkAccessorByName(attrValue);
          if (o == null)
                o = findViewCriteriaByName(attrValue);
      }
  }
  // A match that is not a JboNamedObject throws ClassCastException here.
  return (JboNamedObject)o;

  }

    /**
     * Whether this view mixes local entities and pluggable data source entities.
     */
    public boolean isCompositeView() {
        JboEntityUsage[] eoUsages = getUsages();
        boolean hasLocal = false, hasRemote = false;
        // A null usage array, a single usage, or usages all of one kind give false. The loop
        // returns as soon as both kinds have been seen.
        for (int i=0; null != eoUsages && i < eoUsages.length; i++) {
            if (eoUsages[i].getEntity().isPluggableDataSource())
                hasRemote = true;
            else
                hasLocal = true;
                
            if (hasLocal && hasRemote)
                return true;
        }
        return false;
    }

}
