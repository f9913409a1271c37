package oracle.jbo.server;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.NameValuePairs;
import oracle.jbo.NoDefException;
import oracle.jbo.Row;
import oracle.jbo.SortCriteria;
import oracle.jbo.SortCriteriaImpl;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.DefLocaleContext;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.StringManager;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.domain.DomainAttributeDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboMethodValidator;
import oracle.jbo.rules.RulesBeanUtils;
import oracle.mds.core.MDSSession;
import oracle.mds.xml.MergedXML;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, 
                                                               ViewCriteriaResolver, ViewDef, 
                                                               ViewCriteriaManagerOwner, CategoryManagerOwner, 
                                                               ViewCriteriaClauseBuilder, CustomizableViewDef {

  private static final ADFLogger mLogger;
    private static final ADFLogger mUpgLogger;

  Class mRowClass;
  private String mOrderBy;
  private SortCriteria[] mDBSortCriteria;

  private String mSdoPackageName;

  boolean mSecurityResolved = false;

  public static enum AutoRefreshMode {
    OnNextQuery,ToEntityCache,None;
  }

  private AutoRefreshMode mAutoRefreshMode = AutoRefreshMode.None;

  final Enum convertStringToTriggerOrdinal(String tt) { return VOTriggerType.valueOf(tt); }

  final int getTriggerTypesCount() { return VOTriggerType.values().length; }

  ArrayList loadTrigger(DefElement xmlElement, Enum trig) {
    ArrayList vals = new ArrayList(10);
    RulesBeanUtils.loadTriggers(MetaObjectManager.getSingleton(), xmlElement, vals, null,
                                trig);
    if (vals.size() > 0)
      for (int j = 0; j < vals.size(); j++) {
        Object aValidator = vals.get(j);
        // Method validators are bound to mRowClass, so the row class must be resolved before
        // triggers are loaded.
        if (aValidator instanceof JboMethodValidator) {
          JboMethodValidator methodVal = (JboMethodValidator)aValidator;
          methodVal.setObjectMethod(mRowClass, null);
        }
      }
    return vals;
  }

  private void loadSortCriteria(DefElement xmlElement) {
    DefElement elem = null;
    DefElement itemElem = null;
    ArrayList dbSort = null;

    ArrayList elemList = xmlElement.getChildrenList("SortCriteria");

    if (elemList != null && elemList.size() > 0) {
      // Only the first SortCriteria element is read.
      elem = (DefElement)elemList.get(0);
      dbSort = elem.getChildrenList("Sort");

      for (int j = 0; dbSort != null && j < dbSort.size(); j++) {
        boolean isDesc = false;
        itemElem = (DefElement)dbSort.get(j);
        String attrName = itemElem.readString("Attribute");
        String ascend = itemElem.readString("Ascending");
        // A missing Ascending value, or "true" in any case, means ascending; any other value means
        // descending.
        if (ascend == null || (ascend != null && ascend.toUpperCase().equals("TRUE")))
          isDesc = false;
        else
          isDesc = true;
        SortCriteriaImpl impl = new SortCriteriaImpl(attrName, isDesc);
        if (mDBSortCriteria == null) {
          // The array is sized from the Sort count of that element and filled in document order.
          mDBSortCriteria = new SortCriteria[dbSort.size()];
        }
        mDBSortCriteria[j] = impl;
      }
    }
  }


  public SortCriteria[] getDBSortCriteria() {
    // When an edit object exists, every getter and setter here delegates to it and leaves this
    // instance's fields unused.
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
    return pEdit.getDBSortCriteria();
    return mDBSortCriteria;
  }

  public void setDBSortCriteria(SortCriteria[] sortCriteria) {
    checkEditable();
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
      pEdit.setDBSortCriteria(sortCriteria);
    return;
    }
    // The cached order-by text is dropped so it cannot disagree with the new sort criteria.
    mOrderBy = null;
    mDBSortCriteria = sortCriteria;
  }

  public AttributeDefImpl[] getViewKeyAttrDefs(ViewKeyDef viewKeyDef) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getViewKeyAttrDefs(viewKeyDef);

    ArrayList attrArray = new ArrayList();

    KeyDef[] entKeyDefs = viewKeyDef.getEntityKeyDefs();
    for (int i = 0; i < entKeyDefs.length; i++) {
      KeyDef entKeyDef = entKeyDefs[i];
      // Null entity key definitions are skipped. Key attributes are returned in entity order, then
      // key attribute order.
      if (entKeyDef != null) {
        AttributeDefImpl[] entAttrDefs = entKeyDef.getKeyAttrDefs();
        for (int j = 0; j < entAttrDefs.length; j++) {
          attrArray.add(findAttrDefByEntAttrDef(entAttrDefs[j]));
        }
      }
    }

    AttributeDefImpl[] viewKeyAttrDefs = new AttributeDefImpl[attrArray.size()];
    for (int i = 0; i < attrArray.size(); i++)
      viewKeyAttrDefs[i] = (AttributeDefImpl)attrArray.get(i);

    return viewKeyAttrDefs;
  }

  /**
   * Runs at most once per instance: the flag is set only after both generation steps complete, so
   * an exception leaves it false and the next call retries.
   */
  private synchronized void processSecurityHintsAttribute() {
        if (mSecurityResolved) {
            return;
        }
    
      generateACLIdAttributes(getEntityReferences());
      generateSecurityHintsAttribute();
      mSecurityResolved = true;
  }


  /**
   * sets the onNextQuery mode of view object auto refresh
   * for entity cache refresh, use setAutoRefreshMode()
   */
  public void setAutoRefresh(boolean flag) {
    checkEditable();
    
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
        pEdit.setAutoRefresh(flag);
        return;
    }
    
    // Marks this flag dirty in addition to the mode flag that setAutoRefreshMode marks.
    setScalarDirty(37, true);

    // True selects only OnNextQuery, never ToEntityCache. False switches off whatever mode is set,
    // including ToEntityCache.
    AutoRefreshMode mode =
        flag ? AutoRefreshMode.OnNextQuery : AutoRefreshMode.None;
    setAutoRefreshMode(mode);
  }

  /**
   * sets the auto refresh mode
   */
  public void setAutoRefreshMode(AutoRefreshMode mode) {
    checkEditable();
    
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null) {
        pEdit.setAutoRefreshMode(mode);
        return;
    }
    
    setScalarDirty(38, true);
    mAutoRefreshMode = mode;
  }
  /**
   * returns true if auto-refresh is enabled
   */
  public boolean isAutoRefreshEnabled() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.isAutoRefreshEnabled();
    return mAutoRefreshMode != AutoRefreshMode.None;
  }

  /**
   * returns the auto refresh mode
   */
  public AutoRefreshMode getAutoRefreshMode() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.getAutoRefreshMode();
    return mAutoRefreshMode;
  }


  /**
   * Returns attribute control hints for the specified attribute names
   * @param attrNames      The list of attribute names for which to get the hints
   * @param language       The name of the language to use for internationalization
   * @return               Map whose key is the attribute name and whose value is another map
   *                       containing the attribute's hints, or null if no attribute names are given
   */
  public HashMap<String, HashMap> getDfltCtrlHints(List<String> attrNames, String language) {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.getDfltCtrlHints(attrNames, language);
    return getCtrlHints(attrNames, language, null);
  }
  
    /**
     * Returns attribute control hints for the specified attribute names
     * @param attrNames   The list of attribute names for which to get the hints
     * @param language    The name of the language to use for internationalization
     * @param viewRow     View row for view attributes with changed control hints
     * @return            Map whose key is the attribute name and whose value is
     *                    another map containing the attribute's hints, or null
     *                    if no attribute names are given
     */
    public HashMap<String, HashMap> getCtrlHints(List<String> attrNames, String language, ViewRowImpl viewRow) {
      ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
      if (pEdit != null)
          return pEdit.getCtrlHints(attrNames, language, viewRow);
      
      DefLocaleContext locale = null;
      HashMap<String, HashMap> retMap = new HashMap<String, HashMap>();

      // Null or empty names yield null, not an empty map.
      if(null == attrNames || 0 == attrNames.size()) {
          return null;
      }
      
      // A null or empty language leaves the locale null.
      if (language != null && language.length() > 0) {
          locale = new DefLocaleContext(new Locale(language));
      }
      
      for (int i=0; i<attrNames.size(); i++) {
          HashMap propMap = null;
          String attrName = attrNames.get(i);
          
          // With a view row, the row's own attribute hints are used, so per-row hint changes are
          // reflected. Otherwise the hints come from the attribute definition.
          if (viewRow != null) {
              ViewRowAttrHintsImpl attrHints = (ViewRowAttrHintsImpl)viewRow.getAttributeHints(attrName);
              propMap = attrHints.getAllHints(locale);
          } else {
          AttributeDefImpl attrDef = 
              (AttributeDefImpl)getAttributeDef(getAttributeIndexOf(attrName));
          propMap = attrDef.getAllProperties(null, locale);
          }
          retMap.put(attrName, propMap);
      }

      return retMap;
  }
  
public List<String> getSIFContextKey() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
        return pEdit.getSIFContextKey();
    // Stays null when no discriminator maps to a view attribute. Names are collected by entity,
    // then by logic group, and are not de-duplicated.
    ArrayList<String> retList = null;
    for (int i = 0; i < getEntityDefCount(); i++) {
      EntityDefImpl entDef = getEntityDef(i);

      List blgs = entDef.getLogicGroups();
      if (blgs == null || blgs.size() == 0)
        continue;

      for (int j = 0; j < blgs.size(); j++) {
        Integer discrAttrIndex =
          entDef.getLogicGroupDiscr((String)blgs.get(j));
        AttributeDefImpl discrEntAttr =
          entDef.getAttributeDefImpl(discrAttrIndex.intValue());

        AttributeDef discrViewAttr = findAttrDefByEntAttrDef(discrEntAttr);
        if (discrViewAttr != null) {
          if (retList == null) {
            retList = new ArrayList<String>();
          }
          retList.add(discrViewAttr.getName());
        }
      }
    }

    return retList;
  }

  String getLogicGroupTag() {
    return "ViewLogicGroup";
  }

 void passivateDiscrVals(Row row, Document doc, Element rowElem) {
   AttributeDefImpl[] dcs = getDiscrColumns();

   if (dcs == null || dcs.length <= 0)
     return;

   Element dcsTag = null;
   for(AttributeDefImpl ad: dcs) {
     Object attrVal = row.getAttribute(ad.getName());
     if(attrVal == null)
       continue;

     Node content =
       DomainAttributeDef.getXMLContentNode(doc, attrVal, ad.getProperty("XML_CDATA") != null, true, ad.getValueSerializer());

     if(content == null)
       continue;

     // "Dx" is created only once a value is actually written, so its absence means no
     // discriminator value was stored.
     if(dcsTag == null) {
       dcsTag = doc.createElement("Dx");
       rowElem.appendChild(dcsTag);
     }

     Element e = doc.createElement(ad.getXMLElementTag());
     e.appendChild(content);
     dcsTag.appendChild(e);
   }
 }

  AttributeList activateDiscrVals(Element rowElem) {
    AttributeList al = null;
   AttributeDefImpl[] dcs = getDiscrColumns();
   if(dcs == null || dcs.length <= 0)
     return al;

   NodeList nl = rowElem.getElementsByTagName("Dx");
    if(nl == null || nl.getLength() == 0)
      return al;

    // Only the first "Dx" element is read. Its children are matched positionally against
    // getDiscrColumns(), in the same order that passivateDiscrVals wrote them.
    Element parent = (Element)nl.item(0);
    Element attrElem = (Element)parent.getFirstChild();

   for(AttributeDefImpl ad: dcs) {
      // Fewer stored children than columns simply ends the scan with what was collected so far.
      if(attrElem == null)
        return al;
     // A column whose tag does not match is treated as skipped during passivation (null value or
     // no content), so the cursor stays on the current child for the next column.
     if(attrElem.getNodeName().equals(ad.getXMLElementTag())) {
       Object val = ad.getXMLContentValue(attrElem, true);
        if(val != null) {
         if(al == null)
           al = new NameValuePairs();

         al.setAttribute(ad.getName(),val);
        }
       attrElem = (Element)attrElem.getNextSibling();
      }
    }
    return al;
  }

  @Concealed
  protected ViewAttributeDefImpl createAttributeDef() {
    return new ViewAttributeDefImpl();
  }

  @Concealed
  protected ViewAttributeDefImpl createAttributeDef(String className) {
    ViewAttributeDefImpl attrDef = null;
    // A null name or the default class name gives the default definition. Any other name must
    // resolve to a subclass of ViewAttributeDefImpl.
    if (className != null &&
        !className.equals(ViewAttributeDefImpl.class.getName())) {
      Class attrDefClass =
        JBOClass.findCustomClass(className, ViewAttributeDefImpl.class);
      attrDef = (ViewAttributeDefImpl)JBOClass.newInstance(attrDefClass);
    } else {
      attrDef = createAttributeDef();
    }

    return attrDef;
  }
  
  void removeResourceBundle(Locale loc) {
    if (getMessageBundleClass() != null) {
      StringManager.getSingleton().removeMessageBundle(getMessageBundleClass().getName(), loc);
    }
  }
  
  static int buildEffectiveDateWhereClauseFragment (ViewReference viewRef, 
                                                    StringBuffer effDtClause, 
                                                    int noUserParams, 
                                                    ViewDefImpl viewdef, 
                                                    SQLBuilder builder,
                                                    EntityReference[] selectedRefs, 
                                                    int bindingStyle) {
      int bindIndex = noUserParams;
      boolean isAnsiJoins = viewdef.isAnsiJoinSyntaxUsed();
      String effDtBindVarName = "SysEffectiveDateBindVar";
      for (int i = 0; i < selectedRefs.length; i++) {
          boolean isOuterParticipant = isEntityOuterJoinParticipant(selectedRefs, i);
          
          //the effective date bind parameters are numbered after the user parameters;
          //outer join participants are skipped here when ANSI joins are used
          if (selectedRefs[i].isEffectiveDated() && 
              (!isOuterParticipant || !isAnsiJoins)) {
            bindIndex =  buildEffectiveDateClauseFragment(effDtClause, 
                                                          selectedRefs[i], 
                                                          effDtBindVarName, 
                                                          bindIndex, 
                                                          isOuterParticipant, 
                                                          bindingStyle, 
                                                          builder);
            // The usage is marked only when a fragment was actually appended for at least one
            // reference.
            if (viewRef != null) {
              viewRef.setEffectiveDatedUsage((byte)2);
            }
        }
      }
      return bindIndex;
  }
  
  static int buildEffectiveDateClauseFragment(StringBuffer clause, 
                                              EntityReference eRef, 
                                              String effDtBindVarName, 
                                              int bindIndex, 
                                              boolean addOracleOuterJoinSyntax, 
                                              int bindingStyle,
                                              SQLBuilder builder) {
      EntityDefImpl entityDef = eRef.getEntityDef();
      boolean isEntityDated = 
          entityDef.getEffectiveDateType() == 1;
      if (clause.length() > 0)
          clause.append(" AND ");

      clause.append("(");
      //the effective date is bound as the first operand of BETWEEN
      if (bindingStyle == 2) {
          clause.append(":");
          clause.append(effDtBindVarName);
      } else if (bindingStyle == 1) {
          clause.append(":");
          bindIndex++;
          clause.append(bindIndex);
      } else if (bindingStyle == 0) {
          clause.append("?");
          bindIndex++;
      }
      
      clause.append(" BETWEEN ");
      if (isEntityDated) { 
           // for entity dated rows, even when one of the start/end dates are null
           // return the right set of rows based on null handling
          clause.append("COALESCE(");
      }
      ViewAttributeDefImpl[] viewAttrDefs = 
          eRef.getViewAttributeDefImpls(entityDef.getEffectiveStartDateAttr());
      if (viewAttrDefs != null && viewAttrDefs.length != 0) {
          clause.append(viewAttrDefs[0].getColumnNameForQuery());
      } else {
          clause.append(eRef.getName() + "." + 
                        entityDef.getEffectiveStartDateAttr().getColumnName());
      }

      // An outer join participant gets "(+)" after each compared column, here and for the end date
      // and sequence flag below.
      if (addOracleOuterJoinSyntax) {
          clause.append("(+)");
      }
      if (isEntityDated) {
          // for entity dated rows
          // generate JAN-01-0001 for null start date
          Calendar cal = Calendar.getInstance();
          // Clearing first zeroes the time-of-day fields, so the literal is midnight of that day
          // rather than carrying over the current time.
          cal.clear();
          cal.set(Calendar.DATE, 1);
          cal.set(Calendar.MONTH, Calendar.JANUARY);
          cal.set(Calendar.YEAR, 1);
          clause.append(", ");
          clause.append(builder.getClauseForDateLiteral(new Date(cal.getTimeInMillis())));
          clause.append(")");
      }
      clause.append(" AND ");
      if (isEntityDated) {
          // for entity dated rows, even when one of the start/end dates are null
          // return the right set of rows based on null handling
          clause.append("COALESCE(");
      }
      viewAttrDefs = eRef.getViewAttributeDefImpls(entityDef.getEffectiveEndDateAttr());
      if (viewAttrDefs != null && viewAttrDefs.length != 0) {
          clause.append(viewAttrDefs[0].getColumnNameForQuery());
      } else {
          clause.append(eRef.getName() + "." + 
                  entityDef.getEffectiveEndDateAttr().getColumnName());
      }

      if (addOracleOuterJoinSyntax) {
          clause.append("(+)");
      }
      if (isEntityDated) {
          // for entity dated table
          // generate DEC-31-4712 for null end date
          Calendar cal = Calendar.getInstance();
          cal.clear();
          cal.set(Calendar.DATE, 31);
          cal.set(Calendar.MONTH, Calendar.DECEMBER);
          cal.set(Calendar.YEAR, 4712);
          clause.append(", ");
          clause.append(builder.getClauseForDateLiteral(new Date(cal.getTimeInMillis())));
          clause.append(")");
      }
      clause.append(")");

      // The sequence flag is compared to a quoted single-character literal, so only rows carrying
      // the current sequence marker pass.
      if (entityDef.hasEffectiveDateSequence()) {
        clause.append(" AND ("); 
        viewAttrDefs =
            eRef.getViewAttributeDefImpls(entityDef.getEffectiveDateSequenceFlagAttr());
        if (viewAttrDefs != null && viewAttrDefs.length != 0) {
            clause.append(viewAttrDefs[0].getColumnNameForQuery());
        } else {
            clause.append(eRef.getName() + "." +
                    entityDef.getEffectiveDateSequenceFlagAttr().getColumnName());
        }
        if (addOracleOuterJoinSyntax) {
            clause.append("(+)");
        }
        //select only the most recent sequenced rows
        clause.append(" = ");
        clause.append("\'");
        clause.append(EntityDefImpl.getCurrentSequencedRowChar());
        clause.append("\'");
        clause.append(")");
      }
      return bindIndex;
  }
  
  static boolean isEntityOuterJoinParticipant(EntityReference[] eoRefs,int entityIndex) {
      // An index past the end of the array, or a null array, counts as not participating.
      if (eoRefs == null || entityIndex >= eoRefs.length) {
          return false;
      }
      EntityReference eRef = eoRefs[entityIndex];
      int joinType = eRef.getJoinType();
      // An entity participates when its own join type is 2 or 4, or when the row reference at the
      // other end of any of its associations has join type 3 or 4.
      if (joinType == 2 || joinType == 4) {
          return true;
      }
      
      AssociationReference[] assocRefs = eRef.getAssociationReferences();
      if (assocRefs == null) {
          return false; // no associations, cant be a partipant
      }
      for (int i=0;i<assocRefs.length; i++) {
          RowReference otherEntityRef = null;
          if (assocRefs[i].getRowReference() == eRef) {
              otherEntityRef =  assocRefs[i].getOtherRowReference();              
          } else {
              otherEntityRef = assocRefs[i].getRowReference();              
          }
          if (otherEntityRef != null && 
              (otherEntityRef.getJoinType() == 3 || 
               otherEntityRef.getJoinType() == 4)) {
              return true;
          }
      }
      return false;
  }
  
  boolean isAnsiJoinSyntaxUsed() {
      EntityReference[] eoRefs = getEntityReferences();
      String fromClause = getFromClauseForAttrs(null, null, null, null, null, null);
      // ANSI syntax counts only with more than one entity reference and a join keyword found after
      // the first character of the from clause.
      if (eoRefs != null && eoRefs.length > 1 && fromClause != null && 
          (fromClause.indexOf("OUTER JOIN") > 0 || fromClause.indexOf("INNER JOIN") > 0)) {
          // ansi join syntax with more that one entity (join)
           return true;
      }
      return false;
  }
  
/**
 * Returns the package name where the SDO is located.
 * @return The package name where the SDO is located
 */
  public String getSDOPackageName() {
    ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getSDOPackageName();
    // The package is resolved once and cached. If no package holds the schema, guessSDOPackageName
    // throws and nothing is cached, so the search repeats on the next call.
    if (mSdoPackageName != null) {
      mLogger.finest("Returning SDO package "+mSdoPackageName+" for "+this+"-"+mObjName);
      return mSdoPackageName; // previously set
    }
    
    mSdoPackageName = guessSDOPackageName();
    mUpgLogger.finest("Storing SDO package "+mSdoPackageName+" for "+this+"-"+mObjName);
    return mSdoPackageName;
  }
  
    private String getSDOPackageNameDefault(String packageName) {
        if (packageName == null) {
            packageName = JboNameUtil.getContainerPartOfName(getFullName());
        }
        return addSubPackage(packageName, "common");
    }
    
    private String guessSDOPackageName() {
        String packageName = JboNameUtil.getContainerPartOfName(getFullName());
        List<String> commonPkgs = 
            MetaObjectManager.getSingleton().getExportIntfSubPackageNames();
        // "common" is always tried, and comes last when the configured list lacks it. The list is
        // copied before adding so the manager's list is not modified.
        if (commonPkgs == null) {
            commonPkgs = Collections.singletonList("common");
        } else if (!commonPkgs.contains("common")) {
            commonPkgs = new ArrayList<String>(commonPkgs);
            commonPkgs.add("common");
        }
        for (String commonPkg : commonPkgs) {
            String sdoPackageName = addSubPackage(packageName, commonPkg);
            mUpgLogger.finer("Trying SDO package "+sdoPackageName+" for "+getFullName());
            if (findInputStream(sdoPackageName, getSdoName()) != null) {
                mUpgLogger.finer("Found SDO package "+sdoPackageName+" for "+getFullName());
                return sdoPackageName;
            }
        }
        throw new NoDefException("SDO", getSdoName());
    }
    
    private String addSubPackage(String basePackage, String subPackage) {
        // A leading '.' makes the sub-package relative: "." returns the base itself, and any
        // longer dotted value returns the base's parent. For example, "a.b" with ".." gives "a",
        // and a base without a dot gives "". Otherwise the sub-package is appended: "a.b" with
        // "common" gives "a.b.common".
        if (subPackage.charAt(0) == '.') {
            if (subPackage.length() == 1) {
                return basePackage;
            }
            if (basePackage.indexOf('.') < 0) {
                return "";
            }
            return JboNameUtil.getContainerPartOfName(basePackage);
        }
        String value = basePackage+'.'+subPackage;
        return value;
    }
    
    private InputStream findInputStream(String packageName, String name) {
        if ((packageName == null) || (name == null)) {
            return null;
        }

        // build package resource path as a key for locating file from MDS or cp.
        StringBuilder sb = new StringBuilder(6+packageName.length() + name.length());
        sb.append('/');
        sb.append(packageName);
        int length = sb.length();
        // Starts at 1 to leave the leading slash alone and converts package dots into path
        // separators.
        for (int i = 1; i <length; i++) {
            if (sb.charAt(i) == '.') {
                sb.setCharAt(i, '/');
            }
        }
        sb.append('/');
        sb.append(name);
        sb.append(".xsd");
        String documentName = sb.toString();

        try {
            mUpgLogger.finer("Loading "+documentName+" from MDS");
            MDSSession mdsSession = (MDSSession) ADFContext.getCurrent().getBaseMDSSessionAsObject();
            // MDS is tried first. Its result is returned even when null, and only an exception
            // falls through to the classpath.
            InputStream is = MergedXML.getXMLInputStream(documentName, mdsSession);
            mUpgLogger.finer("Loaded "+documentName+" from MDS: "+is);
            return is;
        }
        catch (Exception e) {
            mUpgLogger.finer("Failed to load "+documentName+" from MDS: "+e);
        }
        // fall through
        InputStream is = JBOClass.getResourceAsStream(documentName);
        mUpgLogger.finer("Loaded "+documentName+" from CP: "+is);
        return is;
    }
    
    private boolean mSdoDirty;

    public boolean isSdoDirty() {
        ViewDefImpl pEdit = (ViewDefImpl)getEditObject();
        if (pEdit != null)
            return pEdit.isSdoDirty();
        return mSdoDirty;     
    }
    

}
