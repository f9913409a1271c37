package oracle.jbo.server;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.rules.AbstractValidator;
import oracle.jbo.rules.JboValidatorHints;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.rules.ValidationManager;

/**
 * Class that manages metadata for an Entity.
 */
public class EntityDefImpl extends RowDef
                           implements StructureDef, ValidationManager, EventManager, TriggerContainer, CustomizableEntityDef {

  /**
   * The array positions are the switch case numbers below, so reordering or inserting names here
   * changes which setter each value reaches. The same holds for the int and boolean arrays.
   */
  private static final String[] DIFF_STRING_ELEMS = {"DefClass", "DBObjectName", "DBObjectType",
                                                     "RowClass", "CollClass", "AliasName", "EffectiveDateType",
                                                     "EventNamespace", "PayloadNamespace"};
  private static final String[] DIFF_INT_ELEMS = {"BindingStyle", "BatchThreshold"};
  private static final String[] DIFF_BOOL_ELEMS = {"UpdateChangedColumns", "AssociationAccessorRetained", "UseGlueCode"};

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);

    DifferChangeMap detailMap = dif.getDetailMap();

    for (int j=0; j < DIFF_STRING_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
        // Only the first element of the change array is used, and it must be a String or the cast
        // throws.
        String strVal = (String)updValues[0];
        switch (j) {
          case 0:
            // This aborts the whole diff once super.applyDiffContents has run but before any other
            // string, int or boolean element is applied.
            throw new UnsupportedOperationException("Changing DefClass is not allowed");
          case 1:
            // The DBObjectName value is stored through setSource, not under a name that matches
            // the element.
            setSource(strVal); break;
          case 2:
            setSourceType(strVal); break;
          case 3:
            // The class name is resolved against EntityImpl, so the row class must be a custom
            // class of that type.
            setRowClass(JBOClass.findCustomClass(strVal, EntityImpl.class)); break;
          case 4:
            // The collection class is resolved against EntityCache in the same way.
            setCollClass(JBOClass.findCustomClass(strVal, EntityCache.class)); break;
          case 5:
            setAliasName(strVal); break;
          case 6:
            setEffectiveDateType(getEffectiveDateTypeByte(strVal)); break;
          case 7:
            setEventNamespace(strVal); break;
          case 8:
            setEventPayloadNamespace(strVal); break;
        }
      }
    }
    for (int j=0; j < DIFF_INT_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_INT_ELEMS[j])) != null) {
        // The value must be a non-null Integer: a null throws on unboxing and any other type fails
        // the cast.
        int intVal = ((Integer)updValues[0]).intValue();
        switch (j) {
          case 0: setBindingStyle(intVal); break;
          case 1: setBatchThreshold(intVal); break;
        }
      }
    }
    for (int j=0; j < DIFF_BOOL_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
        // The value must be a non-null Boolean, for the same reason.
        boolean boolVal = ((Boolean)updValues[0]).booleanValue();
        switch (j) {
          case 0: setUpdateChangedColumns(boolVal); break;
          case 1: setAssociationAccessorRetained(boolVal); break;
          case 2: setUseGlueCode(boolVal); break;
        }
      }
    }
  }

  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffChildren(dif, resolver);

    DifferChangeMap detailMap = dif.getDetailMap();

    // With no detail map, no child changes are applied at all.
    if (detailMap != null) {
      // The key of the attributeDef map is the attribute name.
      DifferChildren difAttrDefs = (DifferChildren)detailMap.getValue("Attribute");
      if (difAttrDefs != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              AttributeDefImpl attrDef = (AttributeDefImpl)value;
               // The clone is added instead of the instance taken from the diff.
               attrDef = (AttributeDefImpl)attrDef.makeClone();
               // Inserted attributes are flagged new recursively, while updated ones below are
               // only flagged dirty.
               attrDef.setNewRecurse(true);
              addAttributeDef(attrDef);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              AttributeDefImpl attrDef = (AttributeDefImpl)value;
              attrDef = (AttributeDefImpl)attrDef.makeClone();
              attrDef.setDirty(true);
              addAttributeDef(attrDef);
            }
            public void removeChild(Object id) {
              removeAttribute((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              AttributeDefImpl attrDef = (AttributeDefImpl)lookupAttributeDef((String)id);
              if (attrDef != null) {
                // If no attribute has this name, the changes are still applied, just without a def
                // being set.
                difDetails.setDef(attrDef);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difAttrDefs.applyDiffChanges(dm, resolver);
      }

      DifferChildren difVals = (DifferChildren)detailMap.getValue("ValidationBean");
      if (difVals != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              JboValidatorHints val = (JboValidatorHints)value;
              // Only AbstractValidator instances are cloned, and any other JboValidatorHints is
              // added as given.
              if (val instanceof AbstractValidator) {
                val = (JboValidatorHints)((AbstractValidator)val).clone();
              }
              // Only inserted validators are flagged new, and updates in the next method are not.
              val.setNewRecurse(true);
              addValidator(val);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              // Must remove validator, then recreate it.
              removeValidator((String)id);
              JboValidatorHints val = (JboValidatorHints)value;
              if (val instanceof AbstractValidator) {
                val = (JboValidatorHints)((AbstractValidator)val).clone();
              }
              addValidator(val);
            }
            public void removeChild(Object id) {
              removeValidator((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              // A validator that is not an AbstractValidator gets no def set, but its changes are
              // still applied.
              JboValidatorInterface val = lookupValidator((String)id);
              if (val instanceof AbstractValidator) {
                difDetails.setDef((AbstractValidator)val);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difVals.applyDiffChanges(dm, resolver);
      }

      DifferChildren difTrigs = (DifferChildren)detailMap.getValue("Trigger");
      if (difTrigs != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              // Triggers are not added or removed here, and each only gets this entity def set as
              // its container.
              TriggerWriterHelper trigWriter = (TriggerWriterHelper)value;
              trigWriter.setTriggerContainer(EntityDefImpl.this);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              TriggerWriterHelper trigWriter = (TriggerWriterHelper)value;
              trigWriter.setTriggerContainer(EntityDefImpl.this);
            }
            public void removeChild(Object id) {
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              // The trigger comes from the diff itself rather than from a lookup by id.
              TriggerWriterHelper trigWriter = (TriggerWriterHelper)difDetails.getDef();
              if (trigWriter != null) {
                trigWriter.setTriggerContainer(EntityDefImpl.this);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difTrigs.applyDiffChanges(dm, resolver);
      }

      // Alternate keys are identified by name and not positional index.
      DifferChildren difKeyDefs = (DifferChildren)detailMap.getValue("Key");
      if (difKeyDefs != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              KeyDef keyDef = (KeyDef)value;
               keyDef.setNewRecurse(true);
              // Keys are added with index -1 and are found later by name, matching the removal by
              // id.
              addAltKey(-1, keyDef.getName(), keyDef.getKeyAttrNames());
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              // Remove the key since it might have a new set of attributes
              removeAltKey((String)id);
              KeyDef keyDef = (KeyDef)value;
              // The key is added again under its own name after the removal keyed by id, so the
              // two should match.
              addAltKey(-1, keyDef.getName(), keyDef.getKeyAttrNames());
            }
            public void removeChild(Object id) {
              removeAltKey((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              KeyDef keyDef = lookupAltKeyDef((String)id);
              if (keyDef != null) {
                difDetails.setDef(keyDef);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difKeyDefs.applyDiffChanges(dm, resolver);
      }

      DifferChildren difEvents = (DifferChildren)detailMap.getValue("EventDef");
      if (difEvents != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              EventDef event = (EventDef)value;
              event.setNewRecurse(true);
              addEventDef(event);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              EventDef event = (EventDef)value;
              // Unlike validators and keys, an updated event is passed to addEventDef without
              // removing the old one first.
              addEventDef(event);
            }
            public void removeChild(Object id) {
              removeEventDef((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              EventDef eventDef = getEventDef((String)id);
              if (eventDef != null) {
                difDetails.setDef(eventDef);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difEvents.applyDiffChanges(dm, resolver);
      }

      DifferChildren difMappings = (DifferChildren)detailMap.getValue("EventPub");
      if (difMappings != null) {
        DiffChildrenMerge dm = new DiffChildrenMerge() {
            public void insertChild(Object id, Object value) {
              EventMapping eventMap = (EventMapping)value;
              eventMap.setNewRecurse(true);
              addEventMapping(eventMap);
            }
            public void updateChild(Object id, Object value, Object oldValue) {
              EventMapping eventMap = (EventMapping)value;
              // Updated mappings are also added without a prior removal, and without the new flag
              // used on insert.
              addEventMapping(eventMap);
            }
            public void removeChild(Object id) {
              removeEventMapping((String)id);
            }

            public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
              EventMapping eventMap = lookupEventMapping((String)id);
              if (eventMap != null) {
                difDetails.setDef(eventMap);
              }
              difDetails.applyDiffChanges(res);
            }
          };
        difMappings.applyDiffChanges(dm, resolver);
      }
    }
  }

}
