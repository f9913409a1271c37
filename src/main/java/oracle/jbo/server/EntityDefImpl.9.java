package oracle.jbo.server;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import oracle.adf.share.ADFContext;
import oracle.adf.share.security.authorization.PrivilegeHolder;
import oracle.adf.share.security.binding.BindingPermissionDef;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.JboException;
import oracle.jbo.JboSecurityException;
import oracle.jbo.LocaleContext;
import oracle.jbo.StructureDef;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.rules.ValidationManager;
import oracle.jbo.script.ExprCodeSource;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.security.AbstractDataSecurityProviderImpl;
import oracle.jbo.server.security.XSPermissionHelper;

/**
 * *Private*
 * the internal implementation of an EntityDef object, that holds the metadata definition of
 * an entity object.
 */
public class EntityDefImpl extends RowDef implements StructureDef, ValidationManager, EventManager, TriggerContainer,
                                                     CustomizableEntityDef {
    private static final Integer EFF_DATE_MIN_SEQ_VALUE = new Integer(1);
    private List                  mValidators = null;
    /**
     * A temporary VTable used while loading the entity definition; may be null.
     */
    private HashMap mTempAttrVTable = new HashMap<Object, Object>(20);
    private boolean mHasDataSecurity = false;
    private PermissionDefImpl mPermissionDef = null;
    private AttributeDefImpl mDataSecurityColumn = null;
    private byte mEffectiveDateType = 0;
    private String mEventNamespace;
    private String mEventPayloadNamespace;

    String getEffDtTimeLineVOCriteriaBindName() {
        return "Bind_SysEffectiveCriteriaDate";
    }

    String getEffDtTimeLineVOSequenceBindName() {
      return "Bind_EffectiveDateSequence";
    }

    public byte getEffectiveDateType() {
    // While an edit object exists, reads and writes go to it instead of this definition. The same
    // pattern is used by the other getters and setters below.
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getEffectiveDateType();
    }
    return mEffectiveDateType;
  }

  public void setEffectiveDateType(byte effDtType) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setEffectiveDateType(effDtType);
      return;
    }
    // The scalar is marked dirty before the value is stored, so the change is tracked for writing.
    setScalarDirty(18, true);
    mEffectiveDateType = effDtType;
  }

  /**
   * The byte and string forms round-trip for 1 ("Dated") and 2 ("EffectiveDated"). Any other byte
   * reads as "None", and "None" or any unknown string maps back to 0.
   */
  private static String getEffectiveDateTypeStr(byte effDtType) {
    if (effDtType == 1) {
      return "Dated";
    } else if (effDtType == 2) {
      return "EffectiveDated";
    }
    return "None";
  }

  private static byte getEffectiveDateTypeByte(String effDtType) {
    if ("Dated".equals(effDtType)) {
      return 1;
    } else if ("EffectiveDated".equals(effDtType)) {
      return 2;
    }
    return 0;
  }

  /**
   * Effective-date sequence numbers start at 1.
   */
  public static Integer getLowestEffDtSequenceValue() {
    return EFF_DATE_MIN_SEQ_VALUE;
  }

  /**
   * Marks the current row of a sequenced set. Prior rows use the value from
   * getPriorSequencedRowChar.
   */
  public static String getCurrentSequencedRowChar() {
    return "Y";
  }

  public static String getPriorSequencedRowChar() {
    return "N";
  }

    public boolean hasDataSecurity() {
     EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
     if (pEdit != null) {
       return pEdit.hasDataSecurity();
     }
     return mHasDataSecurity;
   }

   void setHasDataSecurity(boolean b) {
     mHasDataSecurity = b;
   }

  /**
   * Loads the permission definition from the given xml element.
   */
  private void loadPermission(DefElement xmlElement) {
    ArrayList elemList = xmlElement.getChildrenList("Permission");
    // Zero or several Permission elements leave the definition unset. Only a single element is
    // loaded.
    if (elemList != null && elemList.size() == 1) {
      // There is only one permission element allowed
      mPermissionDef = new PermissionDefImpl(this);
      mPermissionDef.loadFromXML((DefElement) elemList.get(0));
    }
  }


    @Override
    protected void loadViewAccessors(DefElement xmlElement) {
        super.loadViewAccessors(xmlElement);
        ArrayList viewAccessors = this.getViewAccessorDefs();
        for (int i = 0; null != viewAccessors && i < viewAccessors.size(); i++) {
            ViewAccessorDef va = (ViewAccessorDef) viewAccessors.get(i);
            String attrName = va.getName();
            int index;
            // Index rule: a customization accessor always takes the next customization index.
            // While the temporary vtable exists, an accessor whose same-named base attribute came
            // from a customization also takes a new customization index. Any other same-named
            // accessor keeps the base index, so rows laid out by the base layer still line up.
            if (xmlElement.readBoolean("FromCustomization")) {
              index = getNextCustAttrIndex();
            } else if (this.mTempAttrVTable != null) {
                //a same named accessor from the base layer keeps its index,
                //one that comes from a customization gets a new customization index
                AttributeDefImpl superAttr = getSuperAttrDef(attrName);
                if (superAttr != null && superAttr.isFromCustomization()) {
                    index = getNextCustAttrIndex();
                } else {
                    index = superAttr != null ? superAttr.getIndex() : getNextAttrIndex();
                }
            } else {
              index = getNextAttrIndex();
            }
            AttributeDefImpl ad =
                new AttributeDefImpl(attrName, null, null, null, (byte) 2, false, false, false, false,
                                     false, (byte) 0, index, 12, (byte) 4, JBOClass.findDataClass("oracle.jbo.RowSet"), null);
            ad.setAttributeKind((byte) 7);
            // Attributes built while loading are marked neither dirty nor new, so they are not
            // reported as pending edits.
            ad.setDirty(false);
            ad.setNew(false);
            putAttrDefInVTable(ad);
            // The accessor's result index must equal the index of the attribute just registered,
            // because the RowSet value is read from that slot.
            va.setResultIndex(index);
        }
    }

  /**
   * Returns the permission definition for this entity.
   *
   * @return Permission definition object associated with the entity, or null if there is no permission definition.
   */
  public BindingPermissionDef getPermissionDef() {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getPermissionDef();
    }

    // The base definition is consulted only when this one has no local permission definition. A
    // local one always hides the base.
    if (mPermissionDef == null) {
      EntityDefImpl baseDef = (EntityDefImpl) getBaseDefObject();
      if (baseDef != null) {
        return baseDef.getPermissionDef();
      }
    }
    return mPermissionDef == null ? null : mPermissionDef.getBindingPermissionDef();
  }

  /**
   * Sets the permission definition for this entity
   *
   * @param permDef the permission definition to use
   */
  public void setPermissionDef(BindingPermissionDef permDef) {
    checkEditable();
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      pEdit.setPermissionDef(permDef);
      return;
    }
    // A permission definition can be set once only. A second call fails with message 24006 even if
    // the first definition was never stored.
    if (mPermissionDef != null) {
      throw new JboException(CSMessageBundle.class, "24006", null);
    }
    // A definition that does not report itself valid is ignored, and no permission definition is
    // set.
    if (permDef.isValid()) {
      // Keep a local copy
      mPermissionDef = new PermissionDefImpl(this, permDef);
    }
  }


  /**
   * *Private* Adds 'SysAclId' attribute to the list of attributes defined for the entity definition
   */
  private AttributeDefImpl[] addACLIdAttribute(AttributeDefImpl[] adArray) {
    // Only in XS mode with data security the virtual attribute is added
    if (ADFContext.getCurrent().hasSecurityContext() && ADFContext.getCurrent().getSecurityContext().isXSMode() &&
        hasDataSecurity()) {
      // Add system managed attribute for applying SQL based data security
      String attrName = AttributeDefImpl.SYS_ACLID_ATTR_NAME;
      // Adds the system-managed SysAclId attribute, but only in XS mode with data security.
      // Returns a copy of the array one element longer, with the new attribute last.
      AttributeDefImpl ad = new AttributeDefImpl();
      // The name is interned to match how attribute names are held elsewhere.
      ad.setName(attrName.intern()); // attr name is intern'ed everywhere
      ad.setDef(this);
      ad.setParent(this);
      ad.setUpdateableFlag((byte) 0);
      // The index equals the incoming array length, so the attribute lands in the one extra slot
      // of the copied array and stays the last attribute.
      ad.setIndex(adArray.length);
      String javaType = "oracle.jbo.server.security.JboXSDomain";
      Class javaClass = (javaType) != null ? JBOClass.findDataClass(javaType) : null;
      ad.setJavaType(javaClass);
      ad.setElemType(javaClass);
      ad.setAttrLoad((byte) 0);
      ad.setSQLType(2007);

      // Mark this as virtual attribute, with correct policy
      ad.setAttributeKind((byte) 1);
      String expr = XSPermissionHelper.generateACLIdExpression(this.getName(), this.getPermissionDef());
      ad.setColumnName(expr);

      // The column name holds a generated ACL id expression, not a real column. It is kept out of
      // the SELECT list and out of queries and is only used to apply data security.
      ad.setSelected(false); // data security sql function should not be in the VO SELECT statement
      ad.setQueriable(false); 

      ad.setIsDataSecurity(true);
      JboUtil.setAttributeDisplayHintToHide(ad);
      setAttributeDefForRuntime(ad);

      AttributeDefImpl[] _adArray = new AttributeDefImpl[adArray.length + 1];
      System.arraycopy(adArray, 0, _adArray, 0, adArray.length);
      mDataSecurityColumn = ad;
      _adArray[adArray.length] = ad;

      return _adArray;
    } else {
      // Without XS mode, or with no data security, the same array is returned and
      // mDataSecurityColumn is left unchanged.
      return adArray;
    }
  }

  public AttributeDefImpl getDataSecurityAttribute() {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getDataSecurityAttribute();
    }
    return mDataSecurityColumn;
  }


    public String getHintValue(LocaleContext locale, String sHintName) {
    EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
    if (pEdit != null) {
      return pEdit.getHintValue(locale, sHintName);
    }
    // The hint is read as a locale-aware property and cast to String, so a property of any other
    // type would fail the cast.
    return (String) getProperty(sHintName, locale);
    }

    @Override
    public Object getProperty(String hintName) {
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.getProperty(hintName);
        }
        return this.getProperty(hintName, null);
    }

    /**
   * add support for logging to the EntityDef and entity object.
   * @param tokens the token string specified by the user.  The logged string will contain only tokens available in the implemented class
   * @param logMap the logged string will contain only tokens available in the implemented class
   */
  void getLogInfo(HashSet<String> tokens, HashMap<String, String> logMap) {
    if (tokens.contains("Entity name")) {
      // The token is removed once handled, so the set shows only tokens still waiting for another
      // handler.
      logMap.put("Entity name", this.mObjName);
      tokens.remove("Entity name");
    }
  }

    /**
     * Ensures the CodeSource of the given ExprDef is specified, using properties in this EntityDefImpl as necessary.
     */
    @Override
    public ExprCodeSource ensureCodeSource(ExprDef exprDef) {
        EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
        if (pEdit != null) {
            return pEdit.ensureCodeSource(exprDef);
        }
        String name = (exprDef != null) ? exprDef.getCodeSourceName() : null;
        // a logic unit without a code source name gets a temporary code source
        if (isLogicUnit() && name == null) {
            return new CodeSourceImpl("TmpCodeSource", ExprCodeSource.Type.Temporary, null);
        }
        return super.ensureCodeSource(exprDef);
    }

    /**
    * Get state of privilege on the operation
    * i.e. check the data security framework to see if a privilege is defined for this operation on this object type
    * @return AUTHORIZED if privilege on object is allowed for this operation, NOT_AUTHORIZED otherwise
    */
   @Concealed
   OperationPrivilege isOperationAllowed(String operation, DataSecurityProvider provider) {
     String privToCheck = null;
     // check if the permission def was set and is still valid or a valid one is defined.
     BindingPermissionDef permDef = getPermissionDef();
     if (permDef != null) {
       privToCheck = permDef.findPrivilege(operation);
     }

     // With no permission definition, or no privilege mapped for this operation, the operation
     // name itself is checked as the privilege.
     if (privToCheck == null) {
       privToCheck = operation;
     }

     OperationPrivilege allowed = OperationPrivilege.NOT_AUTHORIZED;
     try {
       PrivilegeHolder privHolder = provider.checkPrivilege(null, privToCheck, null, this);
       // A null privilege holder counts as authorized, so a provider that returns nothing allows
       // the operation.
       if (privHolder == null || privHolder.hasPermission()) {
         allowed = OperationPrivilege.AUTHORIZED;
       }
     } catch (JboSecurityException jse) { // on a security exception the operation is denied
     }
     return allowed;
   }

   @Concealed
   String getOperationAllowedCondition(String operation, DataSecurityProvider provider) {
     // Only providers derived from AbstractDataSecurityProviderImpl can supply a condition. For
     // any other provider, or none, the result is null.
     if (provider != null && provider instanceof AbstractDataSecurityProviderImpl) {
       String privToCheck = null;
       // check if the permission def was set and is still valid or a valid one is defined.
       BindingPermissionDef permDef = getPermissionDef();
       if (permDef != null) {
         privToCheck = permDef.findPrivilege(operation);
       }

       if (privToCheck == null) {
         privToCheck = operation;
       }

       String condition = ((AbstractDataSecurityProviderImpl) provider).getUserActionAllowedCondition(null, privToCheck, null, this);

       if (Diagnostic.isOn()) {
         Diagnostic.println("getOperationAllowedCondition: " + operation + " / " + (condition == null ? "<NULL>" : condition));
       }
       return condition;
     }

     return null;
   }


    @Override
    public Map addChildren(Map m, boolean recurse, Class cls) {
        // The map is created lazily, so it stays null when the superclass returned null and
        // nothing here matches cls. Children that build the same name replace earlier entries.
        m = super.addChildren(m, recurse, cls);
        AttributeDef[] attrDefs = getAttributeDefs();
        if (attrDefs != null && attrDefs.length > 0) {
            for (int j = 0; j < attrDefs.length; j++) {
                AttributeDef attrDef = attrDefs[j];
                if (cls == null || cls.isInstance(attrDef)) {
                    if (m == null) {
                        m = new HashMap(100);
                    }
                    m.put(buildChildName("Attribute", attrDef.getName(), attrDef), attrDef);
                }
            }
        }
        List validators = mValidators;
        if (validators != null && validators.size() > 0) {
            for (int j = 0; j < validators.size(); j++) {
                JboValidatorHints val = (JboValidatorHints) validators.get(j);
                if (cls == null || cls.isInstance(val)) {
                    if (m == null) {
                        m = new HashMap(100);
                    }
                    m.put(buildChildName("ValidationBean", val.getName(), val), val);
                }
            }
        }
        for (TriggerType t : TriggerType.values()) {
            List trigs = getTriggersOfType(t);
            if (trigs != null && trigs.size() > 0) {
                for (int j = 0; j < trigs.size(); j++) {
                    JboValidatorInterface val = (JboValidatorInterface) trigs.get(j);
                    if (cls == null || cls.isInstance(val)) {
                        if (m == null) {
                            m = new HashMap(100);
                        }
                        // Triggers without hints are all named "Unknown" within their trigger
                        // type.
                        String trigName = val instanceof JboValidatorHints ? ((JboValidatorHints) val).getName() : "Unknown";
                        m.put(buildChildName("Trigger:" + t.toString(), trigName, val), val);
                    }
                }
            }
        }
        if (mAltKeyNames != null && mAltKeyNames.length > 0) {
            for (int j = 0; j < mAltKeyNames.length; j++) {
                String keyName = mAltKeyNames[j];
                KeyDef kDef = findAltKeyDef(keyName);
                if (cls == null || cls.isInstance(kDef)) {
                    if (m == null) {
                        m = new HashMap(100);
                    }
                    m.put(buildChildName("Key", kDef.getName(), kDef), kDef);
                }
            }
        }
        return m;
    }

    /**
     * diff strings
     */
    private static final String[] DIFF_STRING_ELEMS = {
        "DefClass", "DBObjectName", "DBObjectType", "RowClass", "CollClass", "AliasName", "EffectiveDateType", "EventNamespace", "PayloadNamespace"
    };

    /**
     * diff integers
     */
    private static final String[] DIFF_INT_ELEMS = {
        "BindingStyle", "BatchThreshold"
    };

    /**
     * diff booleans
     */
    private static final String[] DIFF_BOOL_ELEMS = {
        "UpdateChangedColumns", "AssociationAccessorRetained", "UseGlueCode"
    };

    /**
     * The values in each edit and org array must stay in the same order as the names in the
     * matching DIFF_*_ELEMS array, since entries are paired by position. Adding a diffed property
     * means adding it to all three places at the same index.
     */
    @Override
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        difDetails = super.diffContents(docDef, orgDef, difDetails);
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        String[] editStringValues = new String[] {
            getClass().getName(), getSource(), getSourceType(),
            getRowClass().getName(), getCollClass().getName(),
            getAliasName(), getEffectiveDateTypeStr(getEffectiveDateType()),
            this.mEventNamespace, this.mEventPayloadNamespace
        };
        String[] orgStringValues = null;
        if (orgDef != null) {
            String[] orgV = new String[] {
                orgEntityDef.getClass().getName(), orgEntityDef.getSource(), orgEntityDef.getSourceType(),
                orgEntityDef.getRowClass().getName(), orgEntityDef.getCollClass().getName(),
                orgEntityDef.getAliasName(), getEffectiveDateTypeStr(orgEntityDef.getEffectiveDateType()),
                orgEntityDef.mEventNamespace, orgEntityDef.mEventPayloadNamespace
            };
            orgStringValues = orgV;
        }
        int[] editIntValues = new int[] {
            getBindingStyle(),
            getBatchThreshold()
        };
        // With no org definition the string values stay null, but the int and boolean sides get
        // fixed defaults (-1 and 0, then true, false, false). An edit value equal to its default
        // is therefore compared against that default, not against a missing base.
        int[] orgIntValues = null;
        int[] orgV = new int[] {
            orgDef != null ? orgEntityDef.getBindingStyle() : -1,
            orgDef != null ? orgEntityDef.getBatchThreshold() : 0
        };
        orgIntValues = orgV;
        boolean[] editBoolValues = new boolean[] {
            isUpdateChangedColumns(),
            isAssociationAccessorRetained(),
            isUseGlueCode()
        };
        boolean[] orgBoolValues = null;
        boolean[] orgV1 = new boolean[] {
            orgDef != null ? orgEntityDef.isUpdateChangedColumns() : true,
            orgDef != null ? orgEntityDef.isAssociationAccessorRetained() : false,
            orgDef != null ? orgEntityDef.isUseGlueCode() : false
        };
        orgBoolValues = orgV1;
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);
        difDetails = DifferBase.diffIntArray(this, DIFF_INT_ELEMS, editIntValues, orgIntValues, difDetails);
        difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
        return difDetails;
    }

    DifferDetails diffChildrenAttrDefs(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editAttrDefs = Arrays.asList(getAttributeDefs());
        List orgAttrDefs = orgEntityDef == null ? null : Arrays.asList(orgEntityDef.getAttributeDefs());
        difDetails = DifferChildren.diffChildrenList(docDef, this, "Attribute", editAttrDefs, orgAttrDefs, difDetails);
        return difDetails;
    }

    DifferDetails diffChildrenValidators(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editValidators = mValidators;
        List orgValidators = orgEntityDef == null ? null : orgEntityDef.mValidators;
        difDetails = DifferChildren.diffChildrenList(docDef, this, "ValidationBean", editValidators, orgValidators, difDetails);
        return difDetails;
    }

    DifferDetails diffChildrenTriggers(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editLst = null;
        List orgLst = null;
        for (TriggerType t : TriggerType.values()) {
            List trigs = getTriggersOfType(t);
            List origTrigs = orgEntityDef == null ? null : orgEntityDef.getTriggersOfType(t);
            List persTrigs = getPersTriggersOfType(t);
            List origPersTrigs = orgEntityDef == null ? null : orgEntityDef.getPersTriggersOfType(t);
            boolean origEmptyContainer = false;
            // An empty list stands in for the base triggers when this type had none before but has
            // some now. The base side then gets an entry, so the change shows as a change within
            // this trigger type rather than as an element with no base at all.
            if (trigs != null && trigs.size() > 0 || persTrigs != null && persTrigs.size() > 0) {
                if (editLst == null) {
                    editLst = new ArrayList(TriggerType.values().length);
                }
                editLst.add(new TriggerWriterHelper(t, this, trigs, persTrigs, null, null));
                // handle case where there were no triggers, but now there are some
                // to differentiate this from the null base def, add an empty list elem
                if (origTrigs == null) {
                    origTrigs = new ArrayList(4);
                    origEmptyContainer = true;
                }
            }
            if (origEmptyContainer || origTrigs != null && origTrigs.size() > 0 || origPersTrigs != null &&
                                                                                   origPersTrigs.size() > 0) {
                if (orgLst == null) {
                    orgLst = new ArrayList(TriggerType.values().length);
                }
                orgLst.add(new TriggerWriterHelper(t, orgEntityDef, origTrigs, origPersTrigs, null, null));
            }
        }
        // When neither side has triggers of any type, nothing is diffed and no trigger entry is
        // added.
        if (editLst != null || orgLst != null) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, "Trigger", editLst, orgLst, difDetails);
        }
        return difDetails;
    }

    DifferDetails diffChildrenAltKeys(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        EntityDefImpl orgEntityDef = (EntityDefImpl) orgDef;
        List editAltKeys = null;
        List orgAltKeys = null;
        if (this.mAltKeyNames != null) {
            editAltKeys = new ArrayList(this.mAltKeyNames.length);
            for (int j = 1; j < this.mAltKeyNames.length; j++) {
                String entityKeyName = this.mAltKeyNames[j];
                KeyDef kDef = findAltKeyDef(entityKeyName);
                editAltKeys.add(kDef);
            }
        }
        if (orgEntityDef != null && orgEntityDef.mAltKeyNames != null) {
            orgAltKeys = new ArrayList(orgEntityDef.mAltKeyNames.length);
            for (int j = 1; j < orgEntityDef.mAltKeyNames.length; j++) {
                String entityKeyName = orgEntityDef.mAltKeyNames[j];
                KeyDef kDef = orgEntityDef.findAltKeyDef(entityKeyName);
                orgAltKeys.add(kDef);
            }
        }
        if (editAltKeys != null || orgAltKeys != null) {
            difDetails = DifferChildren.diffChildrenList(docDef, this, "Key", editAltKeys, orgAltKeys, difDetails);
        }
        return difDetails;
    }

    @Override
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // The definition is resolved before any lists are read for diffing. Child kinds are diffed
        // in a fixed order: attributes, validators, triggers, alternate keys.
        resolveDefObject();
        difDetails = super.diffChildren(docDef, orgDef, difDetails);
        difDetails = diffChildrenAttrDefs(docDef, orgDef, difDetails);
        difDetails = diffChildrenValidators(docDef, orgDef, difDetails);
        difDetails = diffChildrenTriggers(docDef, orgDef, difDetails);
        difDetails = diffChildrenAltKeys(docDef, orgDef, difDetails);
        return difDetails;
    }
    
}
