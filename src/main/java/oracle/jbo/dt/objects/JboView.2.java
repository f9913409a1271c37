package oracle.jbo.dt.objects;

import java.sql.Connection;
import java.util.ArrayList;
import oracle.jbo.AttributeDef;
import oracle.jbo.Variable;

/** oracle.jbo.dt.objects.JboView - BC4J Query Object abstraction
 */
public class JboView extends JboObject implements JboSecuredObject, CategoryManager {

  /** List of entity Usages of this query object.
   *
   * Entity usages are stored as a delta from the usages defined
   * on the base class for this view (implies super != null). The
   * actual list of usages for a view object that is derived from
   * a base class must process these usages on a usage by usage base
   * to give a correct substitution of base classed usage references
   * with customized (delta) usage definitions in this class.
   */
  protected ArrayList usages = new ArrayList(4);

  /** List of entity usages deleted from the original usage list within
    * base class (only relevant if super != null).
    */
  protected ArrayList deletedUsages = new ArrayList(2);

  /** Hint clause optionally supplied by a VO.
   * Hint clause will apply to select statement of SQL produced by VO.
   */
  protected String hintClause;

  /** Number of rows maintained in a single range for this VO */
  protected int rangeSize = 1;

  /** The object's access mode. */
  protected String accessMode;

  /** Stores the caching factor for RANGE_PAGING access mode */
  protected int rangePagingCacheFactor = 1;

  /** Complete select statement from outside definition */
  protected String queryStatement;

  /** Ordered collection of query attribute objects */
  protected JboAttributeList attrs = new JboAttributeList();

  /** List of keyed objects each representing a key definition on the view.
   */
  protected ArrayList mViewKeys = null;

  /** Query clause aggregate maintaining the various components of a
   * SQL select statement generated at runtime for this query object.
   */
  protected JboQueryClause queryClause = new JboQueryClause();

  /** Full name of the DB procedure this view's attributes are derived from */
  private String dbProcedure = null;

  private boolean bExpertMode = false;

  /**
   * Fill and initialize all object members for internal construction
   * of a default JboView derived entirely from a given database table.
   */
  protected void initAsDefaultForTable(JboPackage parent, String tableName, String voName) throws Exception {
    // With a null parent nothing is initialized and the view is not added.
    if (parent != null) {
      if (voName == null) {   // if the name wasn't provided, calculate one :
        final String DEFAULT_SUFFIX = "View";
        voName = JboFileUtil.getJavaName(parent.getApplication(), JboFileUtil.getTable(tableName), true, true) + DEFAULT_SUFFIX;
      }
      // The name is made unique within the package, so the final name may differ from voName.
      setName(parent.getUniqueChildName(voName));
      //This View will go into expert mode immediately. It doesn't
      //matter, as there is no where clause, and the select list
      //is generated to include all attributes of the view.
      setExpertMode(true);

      //Create attributes
      String attrTblName = JboUtil.quoteDangerousName(parent.getApplication(), tableName);
      ArrayList innerDomains = JboUtil.populateViewAttributeList(parent.getApplication(), parent,
                                                                 attrs,
                                                                 parent.getApplication().getConnection().getConnection(),
                                                                 attrTblName,
                                                                 true);

      // Use the default table short form for the aliasing.
      String aliasName = JboFileUtil.getAliasName(parent.getApplication(), JboFileUtil.getJavaName(parent.getApplication(), tableName, true, true));

      //Create a select list of the form: "alias.attributename [, alias.attributename]" for entity object query
      boolean isNewLinesAllowedinSQL = JboUtil.isNewLinesAllowedinSQL(parent.getApplication());

      ArrayList exportedKeys = new ArrayList();
      ArrayList importedKeys = new ArrayList();
      // Keys are derived from the attribute list filled above, so this must follow
      // populateViewAttributeList.
      JboEntity.populateKeysAddendum(parent.getApplication(),
                                     false,  // don't reset entityType field
                                     exportedKeys, importedKeys,
                                     this.attrs,
                                     tableName,
                                     null,
                                     true);

      //fill all the members of this view object
      ensureUniquelyIdentified(parent.getApplication().getConnection(), tableName, true);
      reCalcCustomKeyAttrs();

      String attrText = "";  //String to hold attribute names in a select
      for (int i = 0; i < attrs.size(); i++) {
        JboViewAttr attr = (JboViewAttr)attrs.get(i);
        // Attributes read the table's columns directly: each derives from its alias name, is not
        // persistent and is not updateable.
        attr.setDerivationExpression(attr.getAliasName());
        attr.setPersistent(false);
        attr.setUpdateableFlag((byte)0);
        //Only generate the attribute text if non declarative to reduce XML size
        if (!isDeclarativeMode()) {
          if (i != 0) {
            //Add comma after every attribute in select except the last one
            if (isNewLinesAllowedinSQL) {
              // Example with alias E and columns EMPNO, ENAME: "SELECT E.EMPNO, E.ENAME FROM EMP
              // E" on one line, or with each later column and FROM on a new line when new lines
              // are allowed.
              attrText += ",\n       ";
            } else {
              attrText += ", ";
            }
          }
          attrText += aliasName + "." + attr.getAliasName();
        }
      }
      //Only generate the SQL text if non declarative to reduce XML size
      if (!isDeclarativeMode()) {
        // Build a plain select over all attributes of the table
        String sqlText = ("SELECT " + attrText) + (isNewLinesAllowedinSQL ? "\nFROM " : " FROM ") + attrTblName + " " + aliasName;

        JboQueryClause newQuery = new JboQueryClause();
        newQuery.setFullSql(sqlText);
        setQueryClause(newQuery);
      }
      // save the domains
      if (innerDomains != null) {
        for (int i = 0; i < innerDomains.size(); i++) {
          ((JboBaseObject)innerDomains.get(i)).saveObject(false, false);
          ((JboBaseObject)innerDomains.get(i)).saveFileNodes();
        }
      }
      // Add the view to the workspace.
      parent.addChild(this);
    }
  }


  /**
    * Creates a very basic query object from a sql statement.
    * @param sqlText the sql statement to create the default query from
    * @return a JboView built from the sqlText provided
    */
  public static JboView createDefaultViewFromSQL(JboPackage pkg, String sqlText, String voName, boolean bXMLOnly,
                                                 boolean bSaveObject) throws Exception {

    JboView qo = new JboView();
    // Generation flags are turned off before initialization so that the init and save steps see
    // them.
    if (bXMLOnly) { // don't update any files?
      qo.setJavaGenerated(false, false);
      qo.setGenerateDefinitionClass(false, false);
      qo.setGenerateCollectionClass(false, false);
      qo.setGenerateMsgBundleClass(false);
    }
    qo.initAsDefaultForSQL(pkg, sqlText, voName);

    // Client accessors are only generated for real objects and when the property is set; the
    // default is off.
    if (!bXMLOnly && //We'll generate these only for real objects in an already initialized Hierarchy
        JboUtil.getJboPropertyBoolean(JboApplication.VIEW_CLIENT_ACCESSORS_JAVA_KEY, false)) {

      qo.generateClientAccessorFile();
    }

    // File nodes are saved in every case, including XML-only views.
    qo.saveFileNodes();

    return qo;
  }

  /**
   * Fill and initialize all object members for a default VO that selects the
   * data from the given sql statement.
   */
  protected void initAsDefaultForSQL(JboPackage pkg, String sqlText, String voName) throws Exception {
    if (pkg != null) {
      JboApplication app = pkg.getApplication();

      setName(pkg.getUniqueChildName(voName));
      //This View will go into expert mode immediately. It doesn't
      //matter, as there is no where clause, and the select list
      //is generated to include all attributes of the view.
      setExpertMode(true);

      JboConnection jboConn = app.getConnection();
      Connection conn = jboConn.connect(app);
      // Attributes are derived from the given SQL text over the connection from the application.
      ArrayList innerDomains = JboUtil.populateViewAttributeList(app, pkg, attrs, conn,
                                                                 sqlText,
                                                                 true);

      // Add the view query clauses
      JboQueryClause newQuery = new JboQueryClause();
      // The SQL is stored verbatim as the full query.
      newQuery.setFullSql(sqlText);
      setQueryClause(newQuery);

      // save the domains
      if (innerDomains != null) {
        for (int i = 0; i < innerDomains.size(); i++) {
          ((JboBaseObject)innerDomains.get(i)).saveObject(false, false);
          ((JboBaseObject)innerDomains.get(i)).saveFileNodes();
        }
      }

      // Add the view to the workspace.
      pkg.addChild(this);

    }

  }

  /**
     * Generate the client accessor list and save this object.
     */
  public void generateClientAccessorFile() {
    if (isClassGenerated() && !isReadOnly()) {
      // Populate the internal Client accessor list
      generateClientAccessorList();
      try {
        // Save failures are swallowed; the accessor list stays set in memory even if the save
        // fails.
        saveObject(false, false);
      } catch (Throwable e) {
        // ignored
      }
    }
  }

  /**
     * Populates the internal Client accessor list for this view.
     * This list is used while generating the client accessor java source
     * file by #generateClientAccessorFile()
     */
  protected void generateClientAccessorList() {
    if (isClassGenerated() && !isReadOnly()) {
      // get all the exportable row methods
      ArrayList exportable = getRowExportableMethods(false);

      // only keep ones associated with attributes
      for (int i = exportable.size() - 1; i >= 0; i--) {
        if (!isAttributeMethod(exportable.get(i))) {
          exportable.remove(i);
        }
      }

      // Only accessors tied to attributes remain in the list.
      setRowClientMethodsList(exportable);
    }
  }

  public String getAccessMode() {
    return accessMode;
  }

  public void setAccessMode(String accessMode) {
    // Notifies listeners only when the value actually changes.
    if (JboUtil.isStringValueChanged(accessMode, this.accessMode)) {
      notifyBeforeSet("accessMode");
      this.accessMode = accessMode;
      notifyAfterSetProperty("accessMode", false, isProgrammatic(), false, false);
    }
  }

  /**
   * Gets the range paging cache factor.
   */
  public int getRangePagingCacheFactor() {
    return rangePagingCacheFactor;
  }

  public void setRangePagingCacheFactor(int factor) {
    if (factor != rangePagingCacheFactor) {
      notifyBeforeSet("rangePagingCacheFactor");
      rangePagingCacheFactor = factor;
      notifyAfterSetProperty("rangePagingCacheFactor");
    }
  }

  /**
   * Get the current VO range size
   * @return the range depth
   */
  public int getRangeSize() {
    return (rangeSize);
  }

  /**
   * Sets the VO range size
   * @param r variable for range size
   */
  public void setRangeSize(int r) {
    if (r != rangeSize) {
      notifyBeforeSet("rangeSize");
      rangeSize = r;
      notifyAfterSetProperty("rangeSize");
    }
  }


  /**
   * Get the Optimizationhint Clause
   * @return the Optimizationhint Clause
   */
  public String getOptimizationHintClause() {
    return (hintClause);
  }

  /**
   * Sets the Optimizationhint Clause
   * @param hint Optimizationhint Clause
   */
  public void setOptimizationHintClause(String hint) {
    if (JboUtil.isStringValueChanged(hint, hintClause)) {
      notifyBeforeSet("hintClause");
      hintClause = hint;
      notifyAfterSetProperty("hintClause");
    }
  }

  /**
   * Sets object's reference to its entire associated query clause.
   * The query clause aggregates all (possibly) parametrized
   * definitions of SQL statements for this view object.
   * @param clause object representing QueryClause
   */
  public void setQueryClause(JboQueryClause clause) {
    // Sets the clause without change notification. A null clause is rebuilt from the super view on
    // the next getQueryClause call.
    queryClause = clause;
  }

  /** Writes the generated select list into the XML file when the view is neither
   * in expert nor in declarative mode, has no full SQL and its select list differs
   * from the one of its super view.
   * @return true if the select clause was added to xml doc
   */
  public boolean updateSelectClauseXML() {
    // Returns false when the view is expert or declarative, has full SQL, yields an empty select
    // list, or has the same select list as its super view.
    if (isExpertMode() || isDeclarativeMode()) {
      return false;
    }
    JboQueryClause clause = getQueryClauseObject();
    if (clause == null || (clause.fullSql != null && clause.fullSql.length() > 0)) {
      return false;
    }
    String selectList = clause.getSelectListClause(this.getUsagesList(), (JboAttributeList)this.getExtendedAttributesList(), true,
                                                   null);
    if (selectList == null || selectList.length() <= 0) {
      return false;
    }
    // now check to see if we have a super-VO and if the select lists match
    JboView extendedVo = (JboView)this.getSuperObject(this);
    JboQueryClause superQuery = (extendedVo != null) ? extendedVo.getQueryClause() : null;
    if (superQuery != null) {
      String superSelectList = superQuery.getSelectListClause(extendedVo.getExtendedUsagesList(),
                                                              (JboAttributeList)extendedVo.getExtendedAttributesList(),
                                                              !(bExpertMode),
                                                              null);
      // A select list equal to the super view's is not written, so the XML only holds overrides.
      if (selectList.equals(superSelectList))
        selectList = null;
    }
    if (selectList != null) {
      // put the select clause into the XML doc
      clause.setSelectClause(selectList);
      // The select list is stored both in the clause and as an XML attribute.
      setXMLAttribute(JboQueryClause.PNAME_selectList, selectList);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Sets the row, collection and definition classes to the REST describe
   * classes and turns off generation of the java classes.
   */
  protected void setServiceConnectionClasses() {
    setJavaGenerated(false);
    setGenerateDefinitionClass(false);
    setGenerateCollectionClass(false);
    mRowClassName = "oracle.adf.model.rest.describe.DescribeVORow";
    mCollClassName = "oracle.adf.model.rest.describe.DescribeVO";
    // With no attributes the dynamic describe definition class is used.
    mDefClassName = (getAttributeCount() == 0) ? "oracle.adf.model.rest.describe.DynamicDescribeViewDef" : "oracle.adf.model.rest.describe.DescribeViewDef";
  }

  /**
     * Set this view to use this DBProcedure for its view attributes.
     * It also sets any variables that the DBProcedure this view based on
     * takes.
     * @param dbProcedure the DB procedure to derive attributes and variables from
     * @param app the application
     */
  public void setDBProcedure(JboDBProcedure dbProcedure, JboApplication app) {
    // The stored name is updated last, so the derivation check in the removal loop below still
    // matches attributes of the previously set procedure.
    if (null == dbProcedure || !dbProcedure.equals(dbProcedure.getFullName())) {
      //remove all VO attrs that are derived from previous DP
      for (int i = attrs.size() - 1; i >= 0; i--) {
        JboViewAttr attr = (JboViewAttr)attrs.get(i);
        if (isDerivatedFromDBProcedure(attr)) {
          attrs.remove(attr);
        }
      }
      //add all of the VO attrs reflecting DP
      JboAttributeList attrsFromDBProcedure = dbProcedure.createJboAttributeList(this, app);
      for (int i = 0; i < attrsFromDBProcedure.size(); i++) {
        this.attrs.add((AttributeDef)attrsFromDBProcedure.get(i));
      }
      ArrayList vList = dbProcedure.createVariableList(this,app);
      JboVariableManager vm = this.getVariableManager(true);
      // All existing variables are cleared, not only those taken from an earlier procedure, before
      // the procedure's own variables are added.
      vm.clearVariables();
      //add variables to this vo
      for (int i = 0; i < vList.size(); i++) {
        vm.addVariable((Variable)vList.get(i), false);
      }
      this.dbProcedure = dbProcedure.getFullName();
    }
  }

  public String getDBProcedure() {
    return dbProcedure;
  }

  /**
    * For a given VO attribute, check whether this attribute is derivated
    * from what the DP returns.
    * @param attr the vo attribute
    * @return true or false
    */
  public boolean isDerivatedFromDBProcedure(JboViewAttr attr) {
    String derivation = attr.getDerivationExpression();
    if (null != derivation && null != this.dbProcedure) {
      // Prefix match: with a stored name PKG.PROC, a derivation starting with PKG.PROC counts as
      // coming from the procedure.
      return derivation.startsWith(this.dbProcedure);
    } else
      return false;
  }

  public JboQueryClause getQueryClauseObject() {
    return queryClause;
  }

  /**
    * Gets a reference to the query clause aggregate object.
    * @return aggregate object for this query object
    */
  public JboQueryClause getQueryClause() {
    // A missing clause is rebuilt once from the super view and cached; with no super view the
    // result stays null.
    if (queryClause == null) {
      JboView extendedVo = (JboView)getSuperObjectNoException(this);
      if (extendedVo != null) {
        JboQueryClause superQuery = extendedVo.getQueryClause();
        if (superQuery == null)
          superQuery = getQueryClause(extendedVo, null, extendedVo.getExtendedUsagesList());
        queryClause = new JboQueryClause(superQuery);
      }
    }
    // In normal mode with a super view this returns a fresh copy of the super clause with the
    // local select, where and order by laid over it. Changes made to that copy do not reach the
    // stored clause.
    if (queryClause != null && !isExpertMode() && !isDeclarativeMode()) {
      // if our super has a query clause we might not have an override
      JboView extendedVo = (JboView)getSuperObjectNoException(this);
      if (extendedVo != null) {
        JboQueryClause superClause = extendedVo.getQueryClause();
        if (superClause != null) {
          JboQueryClause qc = new JboQueryClause(superClause);
          if (queryClause.selectClause != null) {
            qc.selectClause = queryClause.selectClause;
          }
          if (queryClause.getWhereClause() != null) {
            qc.setWhereClause(queryClause.getWhereClause());
          }
          if (queryClause.getOrderByClause() != null) {
            qc.setOrderByClause(queryClause.getOrderByClause());
          }
          return qc;
        }
      }
    }
    return queryClause;
  }

  /**
   * Get the query clause for this view object - either the default based
   * on the provided usage list or the user-specified query clause.
   * @return JboQueryClause representing defined query clause.
   * @param bUserQuery - Specifies if the caller requires the user query or the default query.
   */
  public JboQueryClause getQueryClause(boolean bUserQuery) {
    JboQueryClause jboQueryClause;
    if (bUserQuery) {
      // The raw stored clause is returned without merging and may be null.
      jboQueryClause = queryClause;
    } else {
      jboQueryClause = getQueryClause(this,
                                      queryClause,
                                      getExtendedUsagesList());
    }
    return jboQueryClause;
  }

  /** Gets the query clause, which can either be custom or dev-generated
    * @param qo view collection object
    * @param defaultClause the default query-clause for usages
    * @param usages the view usages
    */
  public static JboQueryClause getQueryClause(JboView qo, JboQueryClause defaultClause, ArrayList usages) {
    JboQueryClause jboQueryClause;
    if (qo != null) {
      // do we need to generate a new custom query clause?
      JboView superVO = (JboView)qo.getSuperObjectNoException(qo);
      // Expert and declarative views always use their own clause. Otherwise the inherited clause
      // is reused only when there are no local usages and the usage count matches the super
      // view's.
      if (qo.isDeclarativeMode() || qo.isExpertMode()) {
        // then use the custom query clause
        return qo.getQueryClause();
      } else {
        // use the view's query clause if we don't have anything VO specific
        if (superVO != null && superVO.getExtendedUsagesList().size() == usages.size() &&
            (qo.usages == null || qo.usages.size() == 0)) {
          return qo.getQueryClause();
        }
      }
    }
    // Also reached when qo is null.
    jboQueryClause = getDefaultQueryClauseFromUsage(defaultClause, usages);
    return jboQueryClause;
  }

  /*
   * Create the default query clause
   * @return jboQueryClause representing default value
   */
  public static JboQueryClause getDefaultQueryClauseFromUsage(JboQueryClause defaultClause, ArrayList usages) {
    return getDefaultQueryClauseFromUsage(defaultClause, usages, null);
  }


  /*
   * Create default query clause, respecting the passed-in ANSI-style
   * override, if one is provided.
   * @return jboQueryClause representing default value
   */
  public static JboQueryClause getDefaultQueryClauseFromUsage(JboQueryClause defaultClause,
                                                              ArrayList usages, Boolean useAnsiStyle) {
    JboQueryClause jboQueryClause = new JboQueryClause();
    // With a null defaultClause the result starts empty; otherwise its flags, user select, user
    // from and order by are carried over.
    if (defaultClause != null) {
      jboQueryClause.setSelectClauseFlags(defaultClause.getSelectClauseFlags());
      jboQueryClause.setFromClauseFlags(defaultClause.getFromClauseFlags());
      jboQueryClause.setWhereClauseFlags(defaultClause.getWhereClauseFlags());

      // Keep the user select and from clauses
      jboQueryClause.setUserSelectClause(defaultClause.userSelectClause);
      jboQueryClause.setUserFromClause(defaultClause.userFromClause);
      jboQueryClause.setOrderByClause(defaultClause.getOrderByClause());
    }

    JboQueryClause clause;
    boolean isUserQuery = false;
    boolean isUserOrder = false;
    for (int i = 0; i < usages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)usages.get(i);
      clause = usage.getJoinClause(useAnsiStyle);
      // First usage may set the user query; later usages append their join clauses.
      if (i == 0) {
        if (clause != null) {
          isUserQuery =
              (clause.getWhereClause() != null && clause.getWhereClause().length() > 0);

          isUserOrder =
              (clause.getOrderByClause() != null && clause.getOrderByClause().length() > 0);

          if (isUserQuery) {
            // overwrite the user where clause with the one from the
            // first usage - if appropriate
            jboQueryClause.setWhereClause(clause);
          }

          if (isUserOrder) {
            // overwrite the user order by clause - if appropriate.
            jboQueryClause.setOrderByClause(clause);
          }
        }

      } else {
        // If using user defined query, don't create default join clause
        if (!isUserQuery) {
          // Don't need to add select list, derived at runtime.
          jboQueryClause.appendToWhereClause(clause);
        }

      }
    }
    return jboQueryClause;
  }

  /**
    * Return the JboViewAttr with the given zero based index
    * @param index Zero based view object attribute index
    * @return query attribute
    */
  public JboViewAttr getViewAttr(int index) {
    int pos = 0;
    JboViewAttr qAttr;
    // do we have a super vo?
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();
    if (pos + exAttrs.size() > index) {
      qAttr = (JboViewAttr)exAttrs.get(index - pos);
      // Side effect: the returned attribute is re-owned by this view, including one taken from the
      // super view.
      qAttr.setOwningView(this);
      return qAttr;
    }
    return null;
  }

  /**
    * Gets the view attribute for the underlying entity attribute. Returns null
    * if entity attribute does not exist.
    * @param eAttr entity attribute
    * @return view attribute if exists, null otherwise
    */
  public JboViewAttr getViewAttr(JboEntityAttr eAttr) {
    if (eAttr == null) {
      return null;
    }
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();
    for (int i = 0; i < exAttrs.size(); i++) {
      JboViewAttr qAttr = (JboViewAttr)exAttrs.get(i);
      if (qAttr != null) {
        JboEntityAttr testEAttr = qAttr.getEntityAttr();
        // The first attribute whose entity attribute equals eAttr is returned; null entries are
        // skipped.
        if (eAttr.equals(testEAttr)) {
          return qAttr;
        }
      }
    }
    return null;
  }

  /**
    * Finds view attribute based on name. Returns null if not found.
    * @param name view attribute name
    * @return view attribute if exists, null otherwise
    */
  public JboViewAttr getViewAttr(String name) {
    if (name == null) {
      return null;
    }
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();

    for (int i = 0; i < exAttrs.size(); i++) {
      JboViewAttr qAttr = (JboViewAttr)exAttrs.get(i);
      if (qAttr != null) {
        if (name.equals(qAttr.getName())) {
          return qAttr;
        }
      }
    }
    return null;
  }

  /**
    * Return the number of attributes in this query object.
    * @return number of attributes
    */
  public int getViewAttrSize() {
    int attrCount = 0;
    ArrayList exAttrs = (getSuperObjectNoException(this) != null)?getExtendedAttributesList(false ):getAttributesList();    attrCount += exAttrs.size();
    return attrCount;
  }


  /**
    * Gets the local query statement
    * @return the local query statement
    */

  public String getQueryStatement() {
    return queryStatement;
  }

  /** Associate a query statement with this VO.
   */
  public void setQueryStatement(String statement) {
    // Notifies whenever either value is null, even if both are null.
    if (queryStatement == null || statement == null ||
        !queryStatement.equals(statement)) {
      notifyBeforeSet("queryStatement");
      queryStatement = statement;
      notifyAfterSetProperty("queryStatement");
    }
  }


  /**
   * Gets the associated primary entity usage for this query.
   * If the view extends another view, the primary usage of that view is returned.
   * @return primary entity usage for this view object.
   */
  public JboEntityUsage getPrimaryUsage() {
    // get usages from base class, if defined
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    // With a super view its primary usage always wins; local usages are ignored here.
    if (extendedVo != null) {
      return extendedVo.getPrimaryUsage();
    }
    return (usages.size() > 0) ? (JboEntityUsage)usages.get(0) : null;
  }

  /**
   * Gets an array of entity usage objects for this query.
   * @return array of entity usages for this view
   */
  public JboEntityUsage[] getUsages() {
    ArrayList usages = getExtendedUsagesList();
    if (usages != null) {
      return (JboEntityUsage[])(JboEntityUsage[])usages.toArray(new JboEntityUsage[usages.size()]);
    }
    return null;
  }

  /**
   * Returns the local usages list only, without merging in the usages
   * of the extended view.
   * CAUTION: use of this method may have undesirable side effects if
   * used for iterating over usages, especially with deleted usages.
   * Use #getUsagesList instead!
   */
  public ArrayList getUsagesListInternal() {
    return usages;
  }

  /** 
   * @return The list of usages on this object, also merging in the usages
   * from the extendedFrom object for this view
   */
  public ArrayList getUsagesList() {
    return getExtendedUsagesList();
  }

  /*
   * Merges the 'extends' VO usages list with our local usages list - any
   * usage of the extended list that has the name of a local usage is
   * replaced by the local one, other local usages are appended.
   * @return an ArrayList representing the usages list for this object
   */
  public ArrayList getExtendedUsagesList() {
    ArrayList returnUsages;
    // get usages from base class, if defined
    JboView extendedVo = (JboView)getSuperObjectNoException(this);
    if (extendedVo != null) {
      // The super view's merged list is cloned, so merging local usages never alters the super
      // view's own list. Example: super [A, B] with local [B2 named B, C] gives [A, B2, C].
      returnUsages = (ArrayList)(extendedVo.getExtendedUsagesList()).clone();
      for (int i = 0; i < usages.size(); i++) {
        JboEntityUsage usage = null;
        try {
          usage = (JboEntityUsage)usages.get(i);
          mergeUsage(returnUsages, usage);
        } catch (Exception ex) {
          // A usage that fails to merge is reported and skipped; the rest of the list is still
          // returned.
          ex.printStackTrace();
        }
      }
    } else {
      returnUsages = (ArrayList)usages.clone();
    }
    return returnUsages;
  }

  /**
    * Set the complete list of entity usages for this view definition.
    * Analyze the new list (possible given as delta) with respect
    * to a parent class, if defined.
    */
  public void setUsagesList(ArrayList newUsages) {
    int i = 0;
    //Iterate through list of recorded usages in an effort to find
    //entities that do not exist any more.
    //Such deleted entities must be kept from saving to XML files, too!
    for (i = 0; i < usages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)usages.get(i);
      if (!newUsages.contains(usage)) {
        deletedUsages.add(usage);
        changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED; //Hold the event ID in internal uncommitted var until save
      }
    }
    //Record child_added events for every new usage that wasn't there
    for (i = 0; i < newUsages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)newUsages.get(i);
      if (!usages.contains(usage)) {
        changeEventId |= JboChangeEvent.EVENT_CHILD_ADDED;
      }
    }
    // The clone is taken before the old list is cleared, so a caller passing the very list
    // returned by getUsagesListInternal still ends up with its contents.
    ArrayList usagesClone = (ArrayList)newUsages.clone();
    usages.clear();
    usages = null;
    usages = usagesClone;

    // A usage that was deleted earlier and appears again is taken off the deleted list, and every
    // kept usage is re-owned by this view.
    for (i = 0; i < usages.size(); i++) {
      JboEntityUsage usage = (JboEntityUsage)usages.get(i);
      if (deletedUsages.contains(usage)) {
        deletedUsages.remove(usage);
      }
      usage.setOwningView(this);
    }
    // Make sure the VO programmatic flag is set if using programmatic entities
    if ((usages.size() == 1) &&!isProgrammatic()) {
      boolean bProg = isProgrammaticEntityBased();
      setProgrammatic(bProg);
    }
    checkForProgrammaticEntity();
    checkForRESTEntity();
  }

  /** Merge a usage (entity instance reference + join clause being used)
     * into a list of usages, replacing a usage of the same name if present
     */
  public void mergeUsage(ArrayList usages, JboEntityUsage usage) {
    String usageName = usage.getName();
    int index = -1;
    for (int i = 0; i < usages.size(); i++) {
      JboEntityUsage testUsage = (JboEntityUsage)usages.get(i);
      // Only the first usage with a matching name is replaced, in place, so the position from the
      // base list is kept.
      if (testUsage.getName().equals(usageName)) {
        index = i;
        break;
      }
    }
    // Note: this is OK since the usage has a reference to its VO, we expect
    // the model to be consistent and use the merged list
    if (index == -1) {
      usages.add(usage);
    } else {
      usages.set(index, usage);
    }
    checkForProgrammaticEntity();
    checkForRESTEntity();
  }

  /**
   * Adds an entity usage to this query object and clears the where clause
   * of the view.
   * @param usage entity usage to be added
   */
  public void addUsage(JboEntityUsage usage, int index) {
    addUsage(usage, index, true);
  }

  /**
   * see jdoc for {@link #addUsage(JboEntityUsage, int)}
   * @param overrideWhereClause when true, the where clause of the view
   * is cleared and the query recalculated.
   */
  public void addUsage(JboEntityUsage usage, int index, boolean overrideWhereClause) {
    // Any index outside 0 to size-1 becomes -1, which appends; size itself appends either way.
    if (index < -1 || index >= usages.size()) {
      index = -1;
    }
    // A usage that already has an owning view is not added again, but the effective-dated flag,
    // view keys, UI hint and programmatic checks below still run.
    if (usage.getOwningView() == null) {
      notifyBeforeSet("addUsage");
      if (index == -1) {
        usages.add(usage);
      } else {
        usages.add(index, usage);
      }
      changeEventId |= JboChangeEvent.EVENT_CHILD_ADDED; //Hold the event ID in internal uncommitted var until save
      usage.setOwningView(this);

      if (queryClause != null && overrideWhereClause) {
        // Adding a usage discards the current where clause so the query is recalculated from the
        // usages.
        queryClause.setWhereClause((String)null);
        recalculateQuery();
      }
      notifyAfterSetProperty("addUsage", true, false, false, false);
    }
    if (usage.isEffectiveDated()) {
      // Only ever sets the flag; removing the usage is not handled here.
      setEffectiveDated(true);
    }
    if (mViewKeys != null) {
      for (int i = 0; i < mViewKeys.size(); i++) {
        JboViewKey viewKey = (JboViewKey)mViewKeys.get(i);
        // Every view key gets an empty entity key at the usage's index, with -1 meaning the end.
        viewKey.addAndShiftEntityKey("", index);
      }
    }
    if (usage.isServiceEntity()) {
      addUIHint("DeferEstimatedRowCountProperty", "true");
    }

    // reset the view keys if we are overriding a usage in an inheritance hierarchy
    if (usage.isOverrideUsage() && usages.size() == 1) {
        reCalcCustomKeyAttrs();
        recalKeyAttrNames();
    }
    
    // Make sure the VO programmatic flag is set if using programmatic entities.
    checkForProgrammaticEntity();
    checkForRESTEntity();
  }

  /**
   * Removes an entity usage from this view object.
   * @param usage entity usage
   */
  public void removeUsage(JboEntityUsage usage) {
    removeUsage(usage, false);
  }


}
