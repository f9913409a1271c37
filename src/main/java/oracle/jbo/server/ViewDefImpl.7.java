package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaResolver;
import oracle.jbo.ViewDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.mom.xml.DefElement;

/**
 * Runtime view object definition read from XML metadata. It may extend a base definition and may
 * be layered with customizer definitions.
 */
@CodeSharingSafe("StaticInitializer")
public class ViewDefImpl extends RowDef implements StructureDef, ViewCriteriaResolver, ViewDef,
                                                   ViewCriteriaManagerOwner, CategoryManagerOwner,
                                                   ViewCriteriaClauseBuilder,CustomizableViewDef {

   public static enum AutoRefreshMode { OnNextQuery, ToEntityCache, None };

      static final HashMap XML_FETCH_MODE_TABLE = new HashMap(5);
      static final HashMap XML_MAX_FETCH_SIZE_TABLE;
      static final HashMap XML_ACCESS_MODE_TABLE;


      private int mDupBaseDef = 0;
      private ArrayList mKeyAttrs = null;
      boolean mIsKeyCustom;

      ArrayList mAttrRefs = new ArrayList(20);
      private HashMap mViewLinkAccessors = new HashMap(4);
      ArrayList mViewLinkAccessorList = new ArrayList(4);


      private String mQueryStr = null;

      // 0 = not specified, 1 = passivate all, 2 = passivate none
      byte mPassivate = 0;

   /**
    * Temporary VTable which stores EO references for ViewAttributes
    */
   private HashMap mTempEOInfoRefsVTable = null;

   /**
    * Temporary VTable which stores a reference from attr-name to attribute def
    * this map will be used while loading references AttributeDefImpl.
    */
   private HashMap mTempAttrRefsVTable = null;

   /**
    * Temporary variable which Stores the initial attribute index for this view object
    * when child view def is being loaded
    */
   private int mTempAttrIndex = 0;


   private String mEJBHomeJNDIName = null;
   private String mEJBAppProviderURL = null;

   private boolean mIsFinderView = false;

   // Interface elements
   private boolean mSdoGen = false;
   private String mSdoName = null;
   private String mSdoNameSpace = null;
   private boolean mServiceWarnings = false;

   /**
    * Association data kept between reading an element's entity usages and the redeclaration pass.
    */
   class TempEntityAssoc {
       RowReference mDstERef;
       String mSrcERefName;
       String mAssocName;
       AssociationReference mAssocRef;
       String mAssocEndName;
       String[] mSrcAttrAliases;
       String [] mDstAttrAliases;
   }

   private ArrayList<TempEntityAssoc> mTempEntityAssocs = null;
   private String mSdoPackageName;
   private RowFinderManagerImpl mRowFinderManager;

   /**
    * Loads one view definition element into viewDef and returns the definition to use afterwards.
    * An Extends base is loaded first into the same object, so every setting read later at this
    * level overrides the inherited one. Base-def customizers are layered on last. JboException
    * passes through unchanged; any other exception is wrapped in PersistenceException 26049.
    */
   static ViewDefImpl doLoadFromXML (DefElement xmlElement, ViewDefImpl viewDef, ViewDefImpl baseViewDef, 
                                     String voName, BaseDefLoadType loadingBaseDef, boolean isViewLogicUnit, 
                                     String inheritPolicyStr) {
      try {
         String strVal;


         if (voName == null) {
            voName = xmlElement.readString("Name");
         }
         verifyVersion(xmlElement, voName);


         String baseViewDefName = xmlElement.readString("Extends");

         ViewDefImpl nextBaseViewDef = null;
         boolean isDefCustomizer = false;
         List<String> baseDefCustomizerNames = null;
         if (loadingBaseDef == BaseDefLoadType.NO_BASE_DEF) {
           strVal = xmlElement.readString("DupBaseDef");
           if (strVal != null) {
             viewDef.setDupBaseDef(Boolean.valueOf(strVal));
           }
         }
         if (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR) {
           isDefCustomizer = viewDef.isDefCustomizer();
           if (isDefCustomizer && baseViewDef != null) {
             baseDefCustomizerNames = baseViewDef.getBaseDefCustomizerNames();
           }
         } else {
           isDefCustomizer = xmlElement.readBoolean("DefCustomizer");
           if (isDefCustomizer) {
             viewDef.setDefCustomizer(true);
             if (loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) {
               // A customizer loaded as part of a constructor's base chain does not follow its own
               // Extends.
               baseViewDefName = null;
             }
           }
         }
         
         strVal = null;
         // An inherit policy passed from the derived level takes precedence over this element's
         // own. Only a non-Default value is stored.
         if (inheritPolicyStr != null) {
           strVal = inheritPolicyStr;
         } else {
           strVal = xmlElement.readString("InheritPolicy");
         }
         if (strVal != null && InheritPolicy.getEnumValue(strVal) != InheritPolicy.Default) {
           viewDef.setInheritPolicyStrValue(strVal);
         }
         
         boolean isFullSql = xmlElement.readBoolean("CustomQuery");

         if (baseViewDefName != null && baseViewDefName.length() > 0) {
            nextBaseViewDef = findDefObjectNoSub(baseViewDefName);
            // Bit 0x10 of mDupBaseDef records that the base and this level disagree on
            // CustomQuery.
            if (loadingBaseDef == BaseDefLoadType.NO_BASE_DEF && nextBaseViewDef != null &&
                nextBaseViewDef.isFullSql() != isFullSql) {
               // base def differs in its custom query setting
               viewDef.mDupBaseDef |= 0x10;
            }
            DefElement baseElement =
               MetaObjectManager.loadBaseElement(baseViewDefName,
                                                 viewDef != null ?
                                                 viewDef.getDefScope() :
                                                 0);
             
            // Recursion loads the whole base chain before this element. A load that started from
            // the constructor keeps FROM_CONS_BASE_DEF all the way down; any other start becomes
            // BASE_DEF. Base levels are never logic units, and they receive this level's inherit
            // policy so the chain reads settings the same way.
            viewDef = doLoadFromXML (baseElement, viewDef, nextBaseViewDef, voName, 
                                     loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR || loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF ? BaseDefLoadType.FROM_CONS_BASE_DEF : BaseDefLoadType.BASE_DEF,
                                     false, viewDef.getInheritPolicyStrValue());
             
            // The base load left its own state behind. Non-custom key attributes are dropped so
            // they are rebuilt. The definition is marked unresolved. Attributes declared at this
            // level are numbered after the base's, e.g. 5 base attributes means the next index is
            // 5.
            if (!viewDef.mIsKeyCustom)
               viewDef.mKeyAttrs = null;
            viewDef.mDefResolved = 0;
            viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            // Keeps the name of the view being loaded, not that of its base.
            if (voName != null)
               viewDef.setName(voName);
            viewDef.setBaseDefObject(nextBaseViewDef,
                                     loadingBaseDef == BaseDefLoadType.NO_BASE_DEF &&
                                     viewDef.isLoadBase());
         } else if (voName != null) {
            viewDef.setName(voName);
         }
         viewDef.loadDefVersions(xmlElement);
         
         strVal = xmlElement.readString("InheritPersonalization");
         // Under the legacy inherit policy, each setting read from this element is applied even
         // when absent, so a missing attribute resets the inherited value. Under other policies an
         // absent or "default" value keeps what the base set.
         if (viewDef.isInheritPolicyLegacy() ||
             (strVal != null && InheritPersonalization.getEnumValue(strVal) != InheritPersonalization.Default)) {
           viewDef.setInheritPersonalizationStrValue(strVal);
         }
         
         RemotableCompDef.loadFromXML(xmlElement, viewDef);
         
         // Set after the base load so this level's CustomQuery setting wins.
         viewDef.setFullSql(isFullSql);
         viewDef.setIsLogicUnit(isViewLogicUnit);
         viewDef.loadLogicGroups(xmlElement);
         boolean isPublishToBusinessEditor = viewDef.isPublishToBusinessEditor();
         ArrayList newEntityAssocs = null;
         ArrayList dynER = xmlElement.getChildrenList("EntityUsage");
         int size = dynER == null ? 0 : dynER.size();
         EntityReference[] erArray = new EntityReference[size];
         DefElement elem = null;
         // Counted before this element's entity usages and associations load, so later code can
         // tell inherited associations from new ones.
         int numEntAssocsFromBase =
            viewDef.mTempEntityAssocs == null? 0 :
                    viewDef.mTempEntityAssocs.size();
         for (int i = 0; i < size; i++) {
            elem = (DefElement)dynER.get(i);
            erArray[i] = viewDef.loadEntityReference(elem, loadingBaseDef);
            if (i == 0 && isPublishToBusinessEditor)
               erArray[i].getEntityDef().setPublishToBusinessEditor(true);
         }
         viewDef.loadAssociationReferences(xmlElement);

         strVal = xmlElement.readString("BindingStyle");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
           viewDef.setBindingStyle(BaseSQLBuilderImpl.getBindingStyleValue(strVal));
         viewDef.setPropertySetName(xmlElement.readString("PropertySet"));

         strVal = xmlElement.readString("MaxRowsPerNode");
         if (strVal != null)
                 viewDef.setMaxRowsPerNode(Integer.valueOf(strVal));

         strVal = xmlElement.readString("MaxActiveNodes");
         if (strVal != null)
                 viewDef.setMaxActiveNodes(Integer.valueOf(strVal));
         if (!viewDef.isFullSql()) {
            // Query text inherited from a custom-query base is dropped when this level builds its
            // SQL from clauses.
            viewDef.mQueryStr = null;
            strVal = xmlElement.readString("SelectAllAttributes");
            if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
              viewDef.setSelectAllAttributes(Boolean.valueOf(strVal));
            strVal = xmlElement.readString("SelectListFlags");
            if (viewDef.isInheritPolicyLegacy() || strVal != null)
              viewDef.setSelectClauseFlags(strVal == null ? 0 :
                                           Integer.valueOf(strVal));
            strVal = xmlElement.readString("FromListFlags");
            if (viewDef.isInheritPolicyLegacy() || strVal != null)
              viewDef.setFromClauseFlags(strVal == null ? 0 : Integer.valueOf(strVal));
            strVal = xmlElement.readString("WhereFlags");
            if (viewDef.isInheritPolicyLegacy() || strVal != null)
              viewDef.setWhereClauseFlags(strVal == null ? 0 : Integer.valueOf(strVal));
            strVal = xmlElement.readString("SelectList");
            // Bit 1 of the clause flags set means the clause text from XML is not applied.
            if (strVal != null && ((viewDef.getSelectClauseFlags() &
                               1) == 0))
               viewDef.setSelectClause(strVal);
            strVal = xmlElement.readString("FromList");
            if (strVal != null && ((viewDef.getFromClauseFlags() &
                               1) == 0))
               viewDef.setFromClause(strVal);

            strVal = xmlElement.readString("Where");
            if (strVal != null && ((viewDef.getWhereClauseFlags() &
                               1) == 0))
               viewDef.setWhereClause(strVal);

         } else {
            strVal = xmlElement.readUserObject("SQLQuery");
            if (strVal != null) {
               int j;
               // Leading CR/LF characters are stripped, and then the text is trimmed. For example,
               // "\n\r SELECT a " becomes "SELECT a". Text with no leading line break is kept as
               // is, including surrounding spaces.
               for (j = 0; j < strVal.length(); j++) {
                  char ch = strVal.charAt(j);
                  if (ch != '\n' && ch != '\r')
                     break;
               }
               if (j > 0)
                  strVal = strVal.substring(j).trim();
               viewDef.setQuery(strVal);
            }
         }
         strVal = xmlElement.readString("OrderBy");
         if (strVal != null)
            viewDef.setOrderByClause(strVal);
         strVal = xmlElement.readString("QueryHint");
         if (strVal != null)
           viewDef.setQueryHint(strVal);
         strVal = xmlElement.readString("RowMatch");
         if (strVal != null)
            viewDef.setRowMatch(strVal);

         viewDef.loadProperties(xmlElement);

         strVal = xmlElement.readString("RowClass");
         if (strVal != null)
            viewDef.setRowClass (JBOClass.findCustomClass (strVal, ViewRowImpl.class));

         strVal = xmlElement.readString("ClientRowProxyName");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.setRowClientProxyClassName(strVal);

         strVal = xmlElement.readString("RowInterface");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.setRowInterfaceName(strVal);

         strVal = xmlElement.readString("StoredProcedure");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.setStoredProcedureName(strVal);

         if ((strVal = xmlElement.readString("FetchMode")) != null) {
            try {
               // An unknown mode makes the lookup return null. The cast and unboxing then fail and
               // are reported as 26005.
               viewDef.setFetchMode(((Byte)XML_FETCH_MODE_TABLE.get(strVal)).byteValue());
            } catch (Exception ex) {
               throw new PersistenceException("26005",
                                              new Object[] { viewDef.getName() });
            }
         }
         if ((strVal = xmlElement.readString("FetchSize")) != null) {
            try {
               viewDef.setFetchSize (Short.parseShort (strVal));
            } catch (Exception ex) {
               throw new PersistenceException("26006",
                                              new Object[] { viewDef.getName() });
            }
         }
         if ((strVal = xmlElement.readString("MaxFetchSize")) != null) {
            try {
               // Symbolic sizes come from the table; anything else must parse as an int, or 26007
               // is thrown.
               Integer sz = (Integer)XML_MAX_FETCH_SIZE_TABLE.get(strVal);
               if (sz == null)
                  viewDef.setMaxFetchSize(Integer.parseInt(strVal));
               else
                  viewDef.setMaxFetchSize(sz.intValue());
            } catch (Exception ex) {
               throw new PersistenceException("26007",
                                              new Object[] { viewDef.getName() });
            }
         }

         strVal = xmlElement.readString("PageIterMode");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default"))) {
           // "Partial" gives 0. Any other value gives 1, including an absent one under the legacy
           // policy.
           int iterMode = ("Partial".equals(xmlElement.readString("PageIterMode")) ? 
                 0 : 1);
             viewDef.setIterMode(iterMode);
         }

         strVal = xmlElement.readString("ViewLinkAccessorRetained");
         if (strVal != null)
            viewDef.setViewLinkAccessorRetained(Boolean.valueOf(strVal));

         strVal = xmlElement.readString("AutoRefresh");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default"))) {
            // An absent or non-"true" value turns auto refresh off. AutoRefreshMode defaults to
            // OnNextQuery, and an unknown name fails with IllegalArgumentException, which ends as
            // 26049.
            if (Boolean.valueOf(strVal))
              viewDef.setAutoRefreshMode(AutoRefreshMode.valueOf(xmlElement.readString("AutoRefreshMode", "OnNextQuery")));
            else
              viewDef.setAutoRefreshMode(AutoRefreshMode.None);
         }
         
         strVal = xmlElement.readString("EJBHomeJNDIName");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
             viewDef.mEJBHomeJNDIName = strVal;

         strVal = xmlElement.readString("EJBAppProviderURL");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
             viewDef.mEJBAppProviderURL = strVal;

         strVal = xmlElement.readString("IsFinderView");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.mIsFinderView = Boolean.valueOf(strVal);

         // Interface Elements
         strVal = xmlElement.readString("SdoGen");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null &&
                                                 !strVal.equals("default")))
            viewDef.mSdoGen = Boolean.valueOf(strVal);

         strVal = xmlElement.readString("SdoName");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.mSdoName = strVal;
         
         // Splits a qualified SDO name: "a.b.Dept" becomes package "a.b" and name "Dept". A name
         // with no dot, or with the dot only at index 0, is left whole.
         if (viewDef.mSdoName != null) {
           int index = viewDef.mSdoName.lastIndexOf('.');
           if (index > 0) {
             viewDef.mSdoPackageName = viewDef.mSdoName.substring(0, index);
             viewDef.mSdoName = viewDef.mSdoName.substring(index + 1);
           }
         }
         
         strVal = xmlElement.readString("SdoNameSpace");
         if (viewDef.isInheritPolicyLegacy() || strVal != null)
            viewDef.mSdoNameSpace = strVal;

         strVal = xmlElement.readString("ServiceWarnings");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.mServiceWarnings = Boolean.valueOf(strVal);

         strVal = xmlElement.readString("UseGlueCode");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.setUseGlueCode(Boolean.valueOf(strVal));

         // Passivate is reset at every level, so it is not inherited. Any value other than "All"
         // or "None" leaves 0.
         viewDef.mPassivate = 0;
         strVal = xmlElement.readString("Passivate");
         if (strVal != null){
            if("All".equals(strVal))
               viewDef.mPassivate = 1;
            else if("None".equals(strVal))
               viewDef.mPassivate = 2;
         }

         viewDef.loadResourceBundle(xmlElement);

         HashSet<String> attrsForRedecl = null;
         List<ViewAttributeDefImpl> fromCustAttrs = null;
         List<TempViewLinkAccr> fromCustVLAccs = null;
         List<ViewAccessorDef> fromCustVAs = null;
         
         // In global duplicate-base mode, attributes are loaded in full and no redeclaration set
         // is collected.
         if (MetaObjectManager.getSingleton().isDupBaseDef()){
            fromCustAttrs = viewDef.loadAttributes(xmlElement, loadingBaseDef, viewDef.isLoadBase());
         }else if ((loadingBaseDef == BaseDefLoadType.NO_BASE_DEF) ||
                   (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR) ||
                   (loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF) ||
                   viewDef.isDupBaseDef() ||
                   !viewDef.isLoadBase() ) {
            // Collect attributes joined through entity associations added by this
            // definition so they get redeclared after loading.
            if (nextBaseViewDef != null && (!viewDef.isDupBaseDef() || loadingBaseDef == BaseDefLoadType.NO_BASE_DEF)) {
                if (viewDef.mTempEntityAssocs != null) {
                    for (int j = numEntAssocsFromBase; j < viewDef.mTempEntityAssocs.size(); j++) {
                        TempEntityAssoc entAssocInfo =
                            viewDef.mTempEntityAssocs.get(j);
                        EntityReference entRef =
                            viewDef.mTempEOInfoRefsVTable != null ?
                                (EntityReference)viewDef.mTempEOInfoRefsVTable.get(JboNameUtil.getLastPartOfName(entAssocInfo.mSrcERefName)) :
                                null;
                        if (entAssocInfo.mAssocName != null && entRef != null) {
                          EntityAssociation assoc = EntityAssociation.findEntityAssociation(entAssocInfo.mAssocName);
                          String assocEndName = JboNameUtil.getLastPartOfName(entAssocInfo.mAssocEndName);
                          ViewAttributeDefImpl[] entRefAttrs = entRef.getViewAttributeDefImpls();
                          AssociationEnd assocEnd;
                          if (assoc.getSourceEnd().getName().equals(assocEndName)) {
                              assocEnd = assoc.getDestinationEnd();
                          } else {
                              if (!assoc.getDestinationEnd().getName().equals(assocEndName) && Diagnostic.isOn()) {
                                  Diagnostic.println("Error: Assoc end name " + assocEndName + " not equals to source or destination name of assoc " + assoc.getName());
                              }
                              assocEnd = assoc.getSourceEnd();
                          }
                          if (assocEnd != null) {
                              AttributeDefImpl[] assocAttrDefs =
                                  assocEnd.getAttributeDefImpls();
                              if (assocAttrDefs != null) {
                                  for (AttributeDefImpl assocAttrDef: assocAttrDefs) {
                                      if (attrsForRedecl == null) {
                                          attrsForRedecl =
                                                  new HashSet<String>(20);
                                      }
                                      for (ViewAttributeDefImpl entRefAttr: entRefAttrs) {
                                          if (entRefAttr.getAttributeDefImpl() == assocAttrDef) {
                                              attrsForRedecl.add(entRefAttr.getName());
                                          }
                                      }
                                  }
                              }
                          }
                      } 
                    }
                }
            }
            fromCustAttrs = viewDef.loadAttributes(xmlElement, loadingBaseDef, viewDef.isLoadBase());
         } else {
            viewDef.mAttrRefs = 
                    (ArrayList)baseViewDef.mAttrRefs.clone();
            if (viewDef.mAttrRefs != null) {
               viewDef.mTempAttrIndex = viewDef.mAttrRefs.size();
               for (int j = 0; j < viewDef.mAttrRefs.size(); j++) {
                  ViewAttributeDefImpl vAttr =
                     ((ViewAttributeDefImpl)viewDef.mAttrRefs.get(j));
                  int kind = vAttr.getAttributeKind();
                  boolean isTransient =
                     kind == 2 ||
                     kind == 6 ||
                     kind == 7;
                  if (!isTransient)
                     viewDef.putAttrDefInVTable(vAttr);
                  else {
                     if (viewDef.mTempAttrRefsVTable != null &&
                         viewDef.mTempAttrRefsVTable.containsKey(vAttr.getName())) {
                        if (Diagnostic.isOn())
                           Diagnostic.println("Attribute already loaded in VTable:" +
                                              vAttr.getName());

                        continue;
                     }

                     viewDef.putAttrDefInVTable(vAttr);
                  }
               }
            }
         }
         viewDef.loadViewFilterUsages(xmlElement);


         viewDef.loadEntityImports(xmlElement);
         viewDef.loadDefImports(xmlElement);
         viewDef.loadKey(xmlElement);
         viewDef.loadAltKeys(xmlElement);
         fromCustVLAccs = viewDef.loadViewLinkAccessors(xmlElement);
         viewDef.loadTriggers(xmlElement);

         // View Object authorization.
         viewDef.loadPermission (xmlElement, voName);
         // Redeclaration runs after attributes, keys and accessors exist, and before the
         // definition resolves.
         if (attrsForRedecl != null) {
             viewDef.resolveAttrsForRedecl(attrsForRedecl);
         }
         viewDef.resolveDefInternal();
         strVal = xmlElement.readString("IsEffectiveDated");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
            viewDef.setEffectiveDated(Boolean.valueOf(strVal));

         viewDef.loadRequiredViewCriteria(xmlElement);

         viewDef.loadViewCriteria(xmlElement);

         viewDef.loadPDefViewCriteria(xmlElement);

         viewDef.loadCustomDef(xmlElement);

         viewDef.loadSortCriteria(xmlElement);

         viewDef.lookupEJBHome();

         viewDef.loadVariables(xmlElement);

         fromCustVAs = viewDef.loadViewAccessorsInternal(xmlElement, true);

         viewDef.loadListBindings(xmlElement);

         viewDef.loadMethodPermission(xmlElement);

         viewDef.loadStaticList(xmlElement);

         viewDef.loadCategories(xmlElement);

         viewDef.loadDataSource(xmlElement);

         viewDef.initDataSource();


         // A definition that owns its attributes loads all row finders. A shared base's finders
         // are wrapped for this definition first, and this element's finders are then loaded on
         // top.
         if ((loadingBaseDef == BaseDefLoadType.NO_BASE_DEF)            ||
             (loadingBaseDef == BaseDefLoadType.FROM_CONSTRUCTOR)       ||
             (loadingBaseDef == BaseDefLoadType.FROM_CONS_BASE_DEF)     ||
             viewDef.isDupBaseDef())          
         viewDef.loadRowFinders(xmlElement, false);
         else {
             if (baseViewDef.mRowFinderManager != null)
                 viewDef.mRowFinderManager =
                         new RowFinderManagerImpl(viewDef, baseViewDef.getRowFinderManager());
             viewDef.loadRowFinders(xmlElement, true);
         }

         if (viewDef.isRuntimeSQLGeneration())
           viewDef.setRuntimeSQLGeneration(viewDef.isRuntimeSQLGeneration());

         strVal = xmlElement.readString("RangeSize");
         if (strVal != null)
            viewDef.setRangeSize(Integer.parseInt(strVal));
         strVal = xmlElement.readString("AccessMode");
         // A missing AccessMode is treated as "DEFAULT" and leaves the current access mode
         // untouched. An unknown value fails with 26071.
         if (strVal == null)
            strVal = "DEFAULT";
         else if (!strVal.equals("DEFAULT")) {
             Byte val = (Byte)XML_ACCESS_MODE_TABLE.get(strVal);
            if (val == null)
                throw new PersistenceException("26071", new Object[]{viewDef.getName(), strVal});
            viewDef.setAccessMode(val.byteValue());
         }

         // The cache factor is read only for incremental range paging.
         if ("RANGE_PAGING_INCR".equals(strVal)) {
            strVal = xmlElement.readString("RangePagingCacheFactor");
            if (strVal != null) {
               viewDef.setRangePagingCacheFactor(Integer.parseInt(strVal));
            }
         }
       
         strVal = xmlElement.readString("EOSecurityOverride");
         if (viewDef.isInheritPolicyLegacy() || (strVal != null && !strVal.equals("default")))
           viewDef.setEOSecurityOverride(Boolean.valueOf(strVal));
         
         // Attributes, accessors and view accessors returned from customizations are applied after
         // the rest of the load. The definition is reset and re-indexed only once, before the
         // first of them. Attribute indexes are recomputed by name. A single resolve follows at
         // the end.
         boolean procCustDefs = false;
         if (fromCustAttrs != null && fromCustAttrs.size() > 0) {
            if (!procCustDefs) {
               viewDef.mDefResolved = 0;
               viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            }

            for (int j = 0; j < fromCustAttrs.size(); j++) {
                ViewAttributeDefImpl attrDef = fromCustAttrs.get(j);
                int attrIndex = viewDef.calcAttrIndex(attrDef.getName());
                attrDef.setIndex(attrIndex);
                  viewDef.putAttrDefInVTable(fromCustAttrs.get(j));
              }
            procCustDefs = true;
         }
       
         if (fromCustVLAccs != null && fromCustVLAccs.size() > 0) {
            if (!procCustDefs) {
                viewDef.mDefResolved = 0;
                viewDef.mTempAttrIndex = viewDef.getAttributeCount();
              }
            for (int j = 0; j < fromCustVLAccs.size(); j++) {
                TempViewLinkAccr tempAccr = fromCustVLAccs.get(j); 
                viewDef.mViewLinkAccessors.put(tempAccr.mName, tempAccr);
                viewDef.mViewLinkAccessorList.add(tempAccr.mName);
             }
              procCustDefs = true;
        }
         
         if (fromCustVAs != null && fromCustVAs.size() > 0) {
            if (!procCustDefs) {
               viewDef.mDefResolved = 0;
               viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            }
         
            for (int j = 0; j < fromCustVAs.size(); j++) {
               ViewAccessorDef va = fromCustVAs.get(j);
               viewDef.doAddViewAccessorDef(-1, va, null);
            }
            procCustDefs = true;
         }   
         if (procCustDefs) {
             viewDef.resolveDefInternal();
         }
         
         // Each base-def customizer is layered on in list order as a constructor base load with no
         // base of its own. State is reset before the first and after each one, and a single
         // resolve follows the last.
         if (baseDefCustomizerNames != null && baseDefCustomizerNames.size() > 0) {
            if (!viewDef.mIsKeyCustom)
               viewDef.mKeyAttrs = null;
            viewDef.mDefResolved = 0;
            viewDef.mTempAttrIndex = viewDef.getAttributeCount();
            MetaObjectManager mom = MetaObjectManager.getSingleton();
            for(int j=0; j < baseDefCustomizerNames.size(); j++){
                String baseDefCustomizerName = baseDefCustomizerNames.get(j);
                MetaObject baseDefCustomizer = (MetaObject)mom.lookupAnyDefObject(baseDefCustomizerName);
                DefElement baseDefCustomizerElement =
                   MetaObjectManager.loadBaseElement(baseDefCustomizerName,
                                                     baseDefCustomizer.getDefScope());
                // A customizer whose element cannot be loaded is skipped.
                if (baseDefCustomizerElement != null) {
                    viewDef = doLoadFromXML (baseDefCustomizerElement, viewDef, null, voName, 
                                             BaseDefLoadType.FROM_CONS_BASE_DEF,
                                             false, viewDef.getInheritPolicyStrValue());
                    if (!viewDef.mIsKeyCustom)
                      viewDef.mKeyAttrs = null;
                    viewDef.mDefResolved = 0;
                    viewDef.mTempAttrIndex = viewDef.getAttributeCount();
                }
            }
            viewDef.resolveDefInternal();
         }

         return viewDef;
      } catch (JboException je) {
         throw je;
      } catch (Exception jbe) {
         PersistenceException pe =
            new PersistenceException("26049",
                                     new String[] { viewDef.getName() });
         pe.addToDetails(jbe);
         throw pe;
      }
   }

   }
