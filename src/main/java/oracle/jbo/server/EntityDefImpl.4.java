package oracle.jbo.server;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.javatools.annotations.Restricted;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DMLFilter;
import oracle.jbo.ExprEval;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.NameValuePairs;
import oracle.jbo.RowValException;
import oracle.jbo.StructureDef;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboAbstractValidator;
import oracle.jbo.rules.JboExpressionValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.rules.ValidationManager;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.server.util.PropertyChangeEvent;
import oracle.jbo.server.util.VetoableChangeListener;

public class EntityDefImpl 
  extends RowDef
  implements StructureDef, ValidationManager, EventManager, TriggerContainer, CustomizableEntityDef  
 {
  private List mValidators = null;
  private List mVetoableValidators = null;
  private List mBLUImpls;
 
  private static final ADFLogger mProgEOLogger = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.Entity");

  /**
   * Removes the validator from entity object.
   */
  public void removeValidator(String valName)  
   {
    checkEditable();
    PersistableDefObject editObject = getEditObject();
    // A PDefEntityObject edit object removes the validator by name itself. Otherwise the name is
    // looked up here, and an unknown name is ignored.
    if (editObject instanceof PDefEntityObject) {
        PDefEntityObject pEdit = (PDefEntityObject)getEditObject();
        if (pEdit != null)
         {
          pEdit.removeValidator(valName);
          return;
         }
    }
    JboValidatorInterface val = lookupValidator(valName);
    if (val != null)
      removeValidator(val);
   }

  /**
   * Removes the validator from entity object.
   */
  protected synchronized void removeValidator(JboValidatorInterface listener)  
   {
    if (mValidators == null)
      return;

    mValidators.remove(listener);
    setDirty(true);
   }

  /**
   * Returns the list of validators.
   */
  public ArrayList getValidators()  
   {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getValidators();

    // Returns a copy so callers cannot change the live list; null means no validator has ever been
    // added.
    return (mValidators == null)?null:new ArrayList(mValidators);
  }

  /**
   * Returns the live list without copying. Callers must not modify it; validate copies it under
   * the lock before use.
   */
  List getValidatorsInternal() {
   return mValidators;
  }

  /**
   * Adds a new validator to the  entity object.
   */
  public synchronized void addValidator(JboValidatorInterface listener)  
   {
    checkEditable();
    // While an edit object exists, changes go to it and this def's own list is left unchanged.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
     {
      pEdit.addValidator(listener);
      return;
     }

    // Once the def is resolved, abstract validators are owned and resolved here. Before that they
    // are added unresolved.
    if (isDefResolved() && (listener instanceof AbstractValidator))
     {
        ((AbstractValidator)listener).setOwner(this);
        ((AbstractValidator)listener).resolve();
     }
    if (mValidators == null)
      mValidators = new ArrayList(4);

    mValidators.add(listener);
    setDirty(true);
   }

  /**
   * Returns a copy of the triggers of the given type.
   * @return ArrayList of triggers, or null if there are none.
   */
  @Concealed
  public ArrayList getTriggersOfType(TriggerType type)  
   {
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
     {
      return pEdit.getTriggersOfType(type);
     }

    // A shallow copy is returned, so the triggers themselves are shared with the trigger manager.
    ArrayList al = (ArrayList)mTrgMgr.internalGetTriggersByType(type);

    if (al != null)
      return (ArrayList)al.clone();
    else
      return null;
   }
  
  Enum convertStringToTriggerOrdinal(String name) {
    // valueOf throws for a name that is not a TriggerType constant.
    return TriggerType.valueOf(name);
  }

  final int getTriggerTypesCount() {
    return TriggerType.values().length;
  }
  
  /**
   * Adds a trigger to the EntityDef object.
   */
  @Restricted
  public synchronized void addTrigger(TriggerType type, JboValidatorInterface listener)  
   {
     checkEditable();

     EntityDefImpl pEdit = (EntityDefImpl) getEditObject();
     if (pEdit != null) {
         pEdit.addTrigger(type, listener);
         return;
     }
     // Expression validators registered as AfterTransactionPosted triggers are set to have no
     // return value.
     if (listener instanceof JboExpressionValidator) {
         JboExpressionValidator val = (JboExpressionValidator) listener;
         if (type == TriggerType.AfterTransactionPosted) {
             val.setExpressionHasReturn(false);
         }
     }  
     // The number of trigger types is passed so the trigger manager can size its storage per type.
     mTrgMgr.internalAddToTriggers(this,this, type, listener, null, getTriggerTypesCount());

     setDirty(true);
   }

  /**
   * Persistent triggers are not kept by this class: lookups return null or false and additions do
   * nothing.
   */
  public List getPersTriggersOfType(TriggerType type)  
   {
    return null;
   }
  
  @Concealed
  public void addPersTrigger(TriggerType typ, JboValidatorInterface val)  
   {
   }

  @Concealed
  public boolean removePersTrigger(TriggerType typ, String id)  
   {
    return false;
   }

  @Concealed
  public JboValidatorInterface lookupPersTrigger(TriggerType typ, String name)  
   {
    return null;
   }

  /**
   * Removes the trigger from the EntityDef object.
   */
  @Restricted
  public synchronized void removeTrigger(TriggerType trig, String valName)  
   {
    checkEditable();

    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
     {
      pEdit.removeTrigger(trig, valName);
      return;
     }

    // A null name is ignored. A name with no match still marks the def dirty.
    if (valName != null)
     {
      JboValidatorInterface validator = (JboValidatorInterface)lookupTrigger(trig, valName);
      if (validator != null)
        mTrgMgr.internalReplaceTrigger(this,this, trig, validator, null, null, getTriggerTypesCount());
      setDirty(true);
     }
   }

  @Override
  JboValidatorInterface lookupTrigger(Enum typ, String name)  
   {
    // Lookups are answered by the edit object while one exists, so they see the edited trigger
    // set.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.lookupTrigger(typ, name);

    return super.lookupTrigger(typ, name);
   }

  @Concealed
  public JboValidatorInterface lookupTrigger(TriggerType typ, String name)  
   {
    return (JboValidatorInterface)lookupTrigger((Enum)typ, name);
   }

  /**
   * Adds a new vetoablechange listener to the Entity object.
   */
  protected synchronized void addVetoableChangeListener(VetoableChangeListener listener)  
   {
    if (mVetoableValidators == null)
      mVetoableValidators = new ArrayList(4);

    mVetoableValidators.add(listener);
   }

  /**
   * Adds a new vetoablechange listener to the attribute at the given index.
   */
  protected synchronized void addVetoableChangeListener(int index, VetoableChangeListener listener)  
   {
    // An index or name with no attribute def is ignored.
    AttributeDefImpl ad = getAttributeDefImpl(index);
    if (ad != null)
      ad.addVetoableChangeListener(listener);
   }

  /**
   * Adds a new vetoablechange listener to the named attribute.
   */
  protected synchronized void addVetoableChangeListener(String attributeName, VetoableChangeListener listener)  
   {
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)
      ad.addVetoableChangeListener(listener);
   }

  /**
   * Removes a vetoablechange listener from the Entity object.
   */
  protected synchronized void removeVetoableChangeListener(VetoableChangeListener listener)  
   {
    if (mVetoableValidators == null)
      return;

    mVetoableValidators.remove(listener);
   }

  /**
   * Removes a vetoablechange listener from the attribute at the given index.
   */
  protected synchronized void removeVetoableChangeListener(int index, VetoableChangeListener listener)  
   {
    AttributeDefImpl ad = getAttributeDefImpl(index);
    if (ad != null)
      ad.removeVetoableChangeListener(listener);
   }

  /**
   * Removes a vetoablechange listener from the named attribute.
   */
  protected final synchronized void removeVetoableChangeListener(String attributeName, VetoableChangeListener listener)  
   {
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)
      ad.removeVetoableChangeListener(listener);
   }

  boolean executeValidator(JboValidatorInterface valObj, EntityImpl validateEntity)  
  {   
     // Validators that give no triggering-attribute hints always run.
     if (valObj instanceof JboValidatorHints || valObj instanceof AbstractValidator) {
        boolean toVal = true;
        AttributeDef[] vads = null;
        // When a validator is both, its hints are used instead of AbstractValidator's attribute
        // defs.
        if (valObj instanceof JboValidatorHints) {
            vads = ((JboValidatorHints) valObj).getTriggeringAttributeDefs();
        }
        else {
          AbstractValidator aVal = (AbstractValidator) valObj;
          // The triggering attribute defs are initialized against this def before they are read.
          aVal.initTriggeringAttributeDefs(this);
          vads = aVal.getTriggeringAttributeDefs(); 
        }
        if (vads != null && vads.length > 0) {
            toVal = false;
            for (int i = 0; i < vads.length; i++) {
                if (validateEntity.needsValidation(vads[i])) {
                    toVal = true;
                    break;
                }
            }
        }
        else if (valObj instanceof JboValidatorHints) {
            String[] names = ((JboValidatorHints) valObj).getTriggeringAttributeNames();
            if (names != null && names.length > 0) {
                toVal = false;
                EntityCache vec = validateEntity.getEntityCache();
                for (int i = 0; i < names.length; i++) {
                    if (validateEntity.needsValidation(vec.findAttributeDef(names[i]))) {
                        toVal = true;
                        break;
                    }
                }
            }
        }
        return toVal;
    }
    return true;
  }

  void notifyBeforePost(EntityImpl ent, TransactionEvent event) {
    // Post state 0 maps to BeforeInsert, 3 to BeforeDelete, and any other state to BeforeUpdate.
    switch (ent.getPostState()) {
    case 0:
        validateTrigger(ent, TriggerType.BeforeInsert);
        break;
    case 3:
        validateTrigger(ent, TriggerType.BeforeDelete);
        break;
    default:
        validateTrigger(ent, TriggerType.BeforeUpdate);
        break;
    }
    // Bus logic units of the entity's group def run after this def's triggers, and only when that
    // group def is not this def.
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).beforePost(ent, event);
        }
    }
 }

  /**
   * The post state is passed in rather than read from the entity; it uses the same 0 and 3 mapping
   * as notifyBeforePost.
   */
  void notifyAfterPost(EntityImpl ent, int ps, TransactionEvent event) {    
    switch (ps) {
    case 0:
        validateTrigger(ent, TriggerType.AfterInsert);
        break;
    case 3:
        validateTrigger(ent, TriggerType.AfterDelete);
        break;
    default:
        validateTrigger(ent, TriggerType.AfterUpdate);
        break;
    }
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).afterPost(ent, event);
        }
    }
  }

  void notifyBeforeCommit(EntityImpl ent, TransactionEvent event) {
    validateTrigger(ent, TriggerType.BeforeCommit);
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).beforeCommit(ent, event);
        }
    }
 }
  void notifyAfterCommit(EntityImpl ent, TransactionEvent event) {
    validateTrigger(ent, TriggerType.AfterCommit);
    EntityDefImpl blgDef = ent.getBusLogicGroupDef();
    if (blgDef != this && blgDef.mBLUImpls != null) {
        for (int i = 0; i < blgDef.mBLUImpls.size(); i++) {
            ((BusLogicUnitBase) blgDef.mBLUImpls.get(i)).afterCommit(ent, event);
        }
    }
 }

  /**
   * Validates the Entity object. Runs the validators and vetoablechange listers as required.
   */
  void validate(EntityImpl validateEntity, List validators)  
   {
    ArrayList targets = null;
    ArrayList valTargets = null;
    int valSize = 0;
    int size = 0;
    int transValSize = 0;
    boolean isValFromTrans = validateEntity.getDBTransactionImpl().getTransValidationManager() != null;
    boolean transValPending = validateEntity.isTransLevelValPending();
    // The lists are copied under the lock and run outside it, so validators can add or remove
    // entries while validation runs, and the lock is not held across validator code.
    synchronized (this) {
        EntityDefImpl blgDef = validateEntity.getBusLogicGroupDef();
        if (validators == null) {
            validators = blgDef.getValidatorsInternal();
        }
        else if (blgDef != this) {
            // Validators were supplied: merge in the bus logic group validators.
            validators = mergeBusLogicGroupValidators(blgDef, validators, validateEntity);
        }
       // validate against supplied or internal BusLogicGroupDef
      if (validators != null) {
       valTargets = new ArrayList(validators);
       valSize = valTargets.size();
      }

      if (mVetoableValidators != null) {
       targets = new ArrayList(mVetoableValidators);
       size = targets.size();
      }
    }

    if (size > 0 || valSize > 0) {
      ArrayList al = null;
      EntityValidatorContext valCtx = new EntityValidatorContext(validateEntity, null, validateEntity, validateEntity);
      // run the vetoablechange listener
      if (size > 0) {
          PropertyChangeEvent evt = new PropertyChangeEvent(valCtx);
          for (int i = 0; i < size; i++) {
              try {
                  valCtx.initializeForReuse();
                  ((VetoableChangeListener) targets.get(i)).vetoableChange(evt);
              }catch (JboException jboe) {
                  // Outside bundled exception mode the first failure stops validation. In bundled
                  // mode failures are collected and reported together.
                  if (!validateEntity.getDBTransactionImpl().isBundledExceptionMode())
                      throw jboe;
                  if (al == null)
                      al = new ArrayList();
                  al.add(jboe);
              }
          }
      }
      // validate now
      if (valSize > 0)
       {
        for (int i = 0; i < valSize; i++) {
            try {
                valCtx.initializeForReuse();
                JboValidatorInterface valObj = (JboValidatorInterface) valTargets.get(i);
                boolean isTransLevel = false;
                if (valObj instanceof AbstractValidator) {
                    isTransLevel = ((AbstractValidator) valObj).isTransactionLevel(valCtx);
                }
                else if (valObj instanceof JboValidatorHints) {
                    isTransLevel = ((JboValidatorHints) valObj).isTransactionLevel();
                }
                // while transaction-level validation is pending, only transaction-level validators run
                if (isValFromTrans && transValPending && !isTransLevel)
                    continue;
                    
                // A validator that names triggering attributes runs only when at least one of them
                // needs validation.
                if (executeValidator(valObj = (JboValidatorInterface)valTargets.get(i), validateEntity))
                {
                  if (isTransLevel)
                    transValSize++;
                  valObj.validate(valCtx);
                }
            }catch (JboException jboe) {
                if (!validateEntity.getDBTransactionImpl().isBundledExceptionMode())
                    throw jboe;
                if (al == null)
                    al = new ArrayList();
                al.add(jboe);
            }
        }
        if (al != null) {
            // A single error raised for this same entity def is rethrown as is rather than wrapped
            // in a second RowValException.
            if (al.size() == 1 && al.get(0) instanceof RowValException && getFullName().equals(((RowValException)al.get(0)).getRowDefFullName()) && !((RowValException)al.get(0)).isWarning())
                throw (RowValException)al.get(0);
            boolean hasException = false;
            for (Object alObj : al) {
                if (alObj instanceof JboException && !((JboException) alObj).isWarning()) {
                    hasException = true;
                    break;
                }
            }
            // When only warnings were collected, nothing is thrown here.
            if (hasException)
                throw new RowValException(CSMessageBundle.class, 
                                          "27024", getFullName(), validateEntity.getKey(), al, true);
        }
      }
      // This is reached only when no error was thrown. Any transaction-level validator that ran
      // marks the entity as still needing transaction-level validation.
      if (transValSize > 0)
        validateEntity.setTransLevelValPending(true);
    }
   }

    // Runs the BeforeCreate triggers with a context that reads and sets values in the supplied attribute list.
    static AttributeList invokeBeforeCreateTrigger(EntityImpl en, AttributeList nvp) {
        List al = getTriggersOfType(en.getEntityCache(), en.mEbi, TriggerType.BeforeCreate);
        if (al != null && al.size() > 0) {            
            class BeforeCreateEntityTriggerContext extends EntityValidatorContext implements ExprValueSupplier {
                AttributeList mAttrList;

                BeforeCreateEntityTriggerContext(EntityImpl source, AttributeList al) {
                    super(source, null, source, source);
                    mAttrList = al;
                }

                @Override
                protected ExprValueSupplier getExprValueSupplierForExpression() {
                  return this;
                }

                @Override
                public Object getExprVarVal(String varName) {
                    // Names in the supplied list take precedence over the entity's own values.
                    // With no list at all, every name reads as null and is reported as absent,
                    // with no fallback to the entity.
                    if (mAttrList != null) {
                        if (mAttrList.getAttributeIndexOf(varName) > -1) {
                          return mAttrList.getAttribute(varName);
                        }
                        else {
                            return super.getExprValueSupplierForExpression().getExprVarVal(varName);
                        }
                    }
                    else {
                        return null;
                    }
                }

                /**
                 * The list is created on first write, so the caller can get back a new list even
                 * when it passed null.
                 */
                public void setExprVarVal(String varName, Object val) {
                    if (mAttrList == null) {
                        mAttrList = new NameValuePairs();
                    }
                    mAttrList.setAttribute(varName, val);
                }

                @Override
                public boolean hasExprVarVal(String varName) {
                    if (mAttrList != null) {
                        if (mAttrList.getAttributeIndexOf(varName) > -1) {
                            return true;
                        }
                        else {
                            return super.getExprValueSupplierForExpression().hasExprVarVal(varName);
                        }
                    }
                    else {
                        return false;
                    }
                }

                @Override
                protected boolean delegateToExprValForUpdate(String varName) {
                    return true;
                }
            }
            BeforeCreateEntityTriggerContext valCtx = new BeforeCreateEntityTriggerContext(en, nvp);
            for (Object trgObj : al) {
                JboValidatorInterface val = (JboValidatorInterface) trgObj;
                val.validate(valCtx);
            }
            // The caller must use the returned list, since triggers may have replaced a null list
            // with a new one.
            nvp = valCtx.mAttrList;
        }
        return nvp;
    }

  Map<String, Object> invokePostDataTrigger(EntityImpl eo, TriggerType triggerType, DMLFilter dmlFilter, List attrsToReturn){
        List trgs = getTriggersOfType(eo.getEntityCache(), eo.mEbi, triggerType);
        if (trgs != null) {
            int trgSize = trgs.size();
            for (int i = 0; i < trgSize; i++) {
                JboValidatorInterface trgObj = (JboValidatorInterface) trgs.get(i);
                class PostDataTriggerContext extends EntityValidatorContext implements ExprValueSupplier {
                    Map<String, Object> mReturnMap = null;
                    DMLFilter mDMLFilter = null;
                    PostDataTriggerContext(EntityImpl source, TriggerType triggerType, DMLFilter dmlFilter, List attrsToReturn) {
                        super(source,null,source,source);
                        mDMLFilter = dmlFilter;
                        int returnSize = attrsToReturn != null? attrsToReturn.size():0;
                        mReturnMap = new HashMap<String, Object>(returnSize);
                        // Only InsertData and UpdateData triggers get the requested attribute
                        // names as keys with null values; other types get an empty map.
                        if (returnSize > 0 && (triggerType == TriggerType.InsertData || triggerType == TriggerType.UpdateData)) {
                            for (Object attrName : attrsToReturn) {
                                mReturnMap.put((String)attrName, null);
                            }
                        }
                    }
                    protected ExprValueSupplier getExprValueSupplierForExpression() {
                        return this;
                    }

                    /**
                     * The two names added here are also answered by getExprVarVal and
                     * hasExprVarVal, so the expression evaluator can resolve them.
                     */
                    public List<String> getResolvedPropertyNames(ExprEval.TrustMode mode) {
                        List<String> list = super.getResolvedPropertyNames(mode);
                        list.add("dmlFilter");
                        list.add("returnMap");
                        return list;
                    }

                    public Object getExprVarVal(String varName) {
                        if (varName.equals("dmlFilter")){
                            return mDMLFilter;
                            
                        } else if(varName.equals("returnMap")){
                            return mReturnMap;
                        } else{
                            return super.getExprValueSupplierForExpression().getExprVarVal(varName);
                        }
                            
                    }
                    /**
                     * Trigger expressions cannot assign variables here; every write fails with the
                     * variable, trigger type and entity name.
                     */
                    public void setExprVarVal(String varName, Object val) {
                        throw new InvalidOperException(CSMessageBundle.class, 
                                                       "56015", 
                                                       new Object[] { varName, triggerType, eo.mEbi.getName() });
                    }
                    public boolean hasExprVarVal(String varName) {
                        if (varName.equals("dmlFilter")) {
                            return true;
                        } else if (varName.equals("returnMap")) {
                            return true;
                        } else {
                            return super.getExprValueSupplierForExpression().hasExprVarVal(varName);
                        }
                    }
                }
                PostDataTriggerContext trgCtx = new PostDataTriggerContext(eo, triggerType, dmlFilter,attrsToReturn);
                trgObj.validate(trgCtx);
                // Log building sits in its own try so that a failure while formatting, such as
                // from the key's toString, cannot fail a trigger that has already run.
                try {
                    if (mProgEOLogger.isFinest()) {
                        StringBuffer sb = new StringBuffer("Invoking ");
                        sb.append(triggerType);
                        sb.append(" trigger for EO:");
                        sb.append(getName());
                        if (eo.getKey() != null) {
                         sb.append(" with Key:");
                         sb.append(eo.getKey().toString());
                        }
                        mProgEOLogger.finest(sb.toString());
                    }
                    // When more than one trigger is registered, this severe message records that
                    // the rest were not run for this entity and key.
                    if(i<trgSize-1 && mProgEOLogger.isSevere()){
                        StringBuilder sb = new StringBuilder("One or more ");
                        sb.append(triggerType);
                        sb.append(" triggers could not be run for EO:");
                        sb.append(getName());
                        if (eo.getKey() != null) {
                         sb.append(" with Key:");
                         sb.append(eo.getKey().toString());
                        }
                        mProgEOLogger.severe(sb.toString());
                    }
               
                } catch (Exception e) {
                    mProgEOLogger.finest("Error building log message for " + triggerType + " trigger:" +e.getMessage());
                }
                // Only the first trigger of this type is run: the method returns its map after the
                // first pass, and later triggers are never invoked.
                return trgCtx.mReturnMap;
            }

        }
        return null;
    }
   
  static List getTriggersOfType(EntityCache ec, EntityDefImpl ed, TriggerType trigger)       
  {
     // Triggers held by the entity cache take precedence. The def's trigger manager is consulted
     // only when the cache returns null, not when it returns an empty list.
     List valTargets = ec.internalGetTriggersOfType(trigger);
     if (valTargets == null) {
       valTargets = ed.mTrgMgr.internalGetTriggersByType(trigger);
     }     
     return valTargets;
  }

  protected void validateTrigger(EntityImpl validateEntity, TriggerType trigger)       
   {
     List valTargets = getTriggersOfType(validateEntity.getEntityCache(), this, trigger);
     int valSize = (valTargets == null) ? 0 : valTargets.size();
   
     if (valSize > 0)
      {
        ArrayList al = null;
        EntityValidatorContext valCtx =
          new EntityValidatorContext(validateEntity, null, validateEntity, validateEntity);

      // For Invalidate and Modify, validators tied to a validating attribute are skipped, so only
      // entity-level ones run here.
      boolean  filterAttrTrigger = (trigger == TriggerType.Invalidate ||
                                    trigger == TriggerType.Modify);
      for (int i = 0; i < valSize; i++)
       {
         valCtx.initializeForReuse();
         try {
          JboValidatorInterface valObj = (JboValidatorInterface) valTargets.get(i);
          // ignore the validator if it is associated with an attribute
          if (!filterAttrTrigger || 
               !(valObj instanceof JboAbstractValidator) ||
               ((JboAbstractValidator)valObj).getValidatingAttributeName() == null)
           {
            if (executeValidator(valObj = (JboValidatorInterface)valTargets.get(i), validateEntity))
            {
              valObj.validate(valCtx);
            }
          }
        }catch (JboException jboe) {
            if (!validateEntity.getDBTransactionImpl().isBundledExceptionMode())
                throw jboe;
            if (al == null)
                al = new ArrayList();
            al.add(jboe);
        }
      }
      // Unlike validate, all collected exceptions are wrapped, including a single one and
      // warnings.
      if (al != null)
         throw new RowValException(CSMessageBundle.class, 
                                   "27024", getFullName(), validateEntity.getKey(), al,true);
      }
   }
}
