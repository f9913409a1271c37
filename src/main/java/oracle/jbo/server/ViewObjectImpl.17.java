package oracle.jbo.server;

import java.util.List;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CategoryManagerOwner;
import oracle.jbo.DeadEntityAccessException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowAlreadyDeletedException;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatchBindValueSupplier;
import oracle.jbo.RowSetListener;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ViewCriteriaClauseBuilder;
import oracle.jbo.common.ViewCriteriaManagerOwner;
import oracle.jbo.common.ViewObjectDynAttr;
import oracle.jbo.common.ws.WSRowSetIteratorMarshaller;
import oracle.jbo.common.ws.WSRowSetMarshaller;
import oracle.jbo.script.ExprScriptRunner;
import oracle.jbo.script.ExprValueSupplier;
import oracle.jbo.script.OperationsSupplier;
import oracle.jbo.script.RowOperationsSupplier;

/** Default Implementation of the ViewObject.<br>
 * @see ViewObject
 */
@AllowUntrustedScriptAccess(methodNames = { "findByKey", "setSortBy" })
  public class ViewObjectImpl
  extends ComponentObjectImpl
  implements ViewObject, EntityListener, RowSetListener, TransactionListener, TransactionPostListener,
             WSRowSetMarshaller, WSRowSetIteratorMarshaller,
             ViewObjectDynAttr,
             ViewCriteriaManager, ViewCriteriaManagerOwner,
             RowMatchBindValueSupplier,
             ViewCriteriaClauseBuilder, CategoryManagerOwner, AttributeDependencyManager,
             RowOperationsSupplier,
             ExprScriptRunner, ExprValueSupplier, OperationsSupplier
{
  protected ViewAttributeDefImpl[] mAttrDefs = null;

  ////////////////////////////////////////////////////////////////////////////////////
  //
  // Member Fields
  //
  ////////////////////////////////////////////////////////////////////////////////////

  // marker that is set while processing isFiredForEntityCreation
  boolean mCreatingEntities = false;

  ////////////////////////////////////////////////////////////////////////////////////
  //
  // Entity Cache Listener Support
  //
  ////////////////////////////////////////////////////////////////////////////////////

  EntityImpl findAssociatedEntityForUpdate(QueryCollection qc, ViewRowImpl viewRow, EntityImpl[] entities, int srcEntityIndex, AssociationReference assocRef, Object[] values)
  {
    EntityImpl srcEntity = entities[srcEntityIndex];
    EntityImpl refEO = null;
    RowReference srcERef = assocRef.getRowReference();
    RowReference eRef    = assocRef.getOtherRowReference();
    eRef.getOrderIndex();
    AssociationEnd assocEnd = assocRef.getAssociationDef().findEndByName(assocRef.getOtherEndName());
    EntityDefImpl eRefEntityDef = ((EntityReference)eRef).getEntityDef();
    // When the other end is its primary key, the reference is looked up by key, and a null or
    // all-null key skips the lookup.
    if (assocEnd.isPrimaryKeys())
    {
      Key  key = (values != null ? new Key(values) : null);
      // FK attributes is nonnull key
      if (key != null && !key.isNull())
      {
        refEO = eRefEntityDef.findByPKExtended(getDBTransactionImpl(), key, true);
      }
    }
    else
    {
      // get from the Entity if entity exists & has one to many assoc accessor
      if (srcEntity != null)
      {
        //  have one to many accessor, test if can get list of entities
        AssociationDefImpl asd = assocRef.getAccessor();
        // The internal accessor is built once and registered on this end, so later calls reuse it.
        if (asd == null)
        {
          AssociationDefImpl  newAssocDef = new AssociationDefImpl(assocEnd.getName()+"_internal_accessor", ((EntityReference)srcERef).getEntityDef(),
                                                assocRef.getAssociationDef().getFullName(), assocRef.getEndName(), oracle.jbo.Row.class, -1, (byte) 2, false);
          newAssocDef.resolveEntityAssociation();
          assocRef.getAssociationDef().findEndByName(assocRef.getEndName()).setAccessor(newAssocDef);
          asd = newAssocDef;
        }
        // The accessor may yield a single entity or an iterator. Only entities whose definition is
        // exactly the referenced one are accepted, and for an iterator the first such entity wins.
        Object o = asd.get(srcEntity);
        if (o instanceof EntityImpl)
        {
          refEO = (EntityImpl)o;
          if (refEO.getEntityDef() != eRefEntityDef)
          {
            refEO = null;
          }
        }
        else if (o instanceof RowIterator)
        {
          RowIterator iter = (RowIterator)o;
          while (refEO == null && iter.hasNext())
          {
            EntityImpl tmpRefEO = (EntityImpl)iter.next();
            if (tmpRefEO.getEntityDef() == eRefEntityDef)
            {
              refEO = tmpRefEO;
            }
          }
        }
      }
    }
    return refEO;
  }
  protected EntityImpl findAssociatedEntity(QueryCollection qc, ViewRowImpl viewRow, EntityImpl[] entities, int srcEntityIndex, AssociationReference assocRef, Object[] values)
  {
    EntityImpl refEO;

    // A non-null viewRow takes the update path, otherwise the execute path.
    if (viewRow != null)
    {
      refEO = findAssociatedEntityForUpdate(qc, viewRow, entities, srcEntityIndex, assocRef, values);
    }
    else
    {
      refEO = findAssociatedEntityForExecute(qc, entities, srcEntityIndex, assocRef, values);
    }
    return refEO;
  }

   /*
    *  Update the reference entities for each row listed in rows[] that are based on entity.
    *  @param qc QueryCollection the qc that owns rows[]
    *  @param entity EntityImpl the entity that should be used as the reference instead of the ones from the ViewRow
    *  @param attrCount int the number of elements in attrIndices
    *  @param attrIndices att the indices of the affected attributes
    *  @param rows Row the rows to update
    *  @param adjustAttrIndices boolean true if attrIndices should grow in length as columns are changed
    *  @return int the number of changed columns
    */
   int updateReferenceEntities(QueryCollection qc, EntityImpl entity, int attrCount, int[] attrIndices, ViewAttributeDefImpl[] vAttrArr, Row[] rows,
                               boolean adjustAttrIndices)
   {
     // changedColumns starts at attrCount and grows as reference attributes are appended, and the
     // loop bound is re-read each pass, so appended entries are visited too. For example,
     // attrCount 2 with 3 appended returns 5 and also visits entries 2 to 4. When
     // adjustAttrIndices is true, the caller must size attrIndices or vAttrArr with room for the
     // appended entries.
     int   changedColumns = attrCount;
     EntityImpl startEntity = entity;
     ViewRowImpl viewRow;

     // Only rows[0] is type-checked, so a non-null rows must hold at least one element.
     if (rows != null && rows[0] instanceof ViewRowImpl)
     {
       for (int indx=0; indx<changedColumns; indx++)
       {
         ViewAttributeDefImpl vAttr = null;
         if (vAttrArr != null)
         {
          vAttr = vAttrArr[indx];
         }
         else
         {
          int vAttrIndx = attrIndices[indx];
          if (vAttrIndx < 0)
            continue;
          vAttr = mAttrDefs[vAttrIndx];
         }

         // past the last changed attribute, rows are matched for any entity.
         if (!vAttr.isJoinFK())
           {
           // A non-join attribute in the last original position still clears entity, so appended
           // entries match rows for any entity.
           if (indx+1 >= attrCount)
           {
             entity = null;
           }
           continue;
         }
         List<AssociationReference> refs = vAttr.getEntityAssociationReferences();
         for (int eAssocIndx=0; refs != null && eAssocIndx < refs.size(); eAssocIndx++)
         {
           int   matchRowIndex = -1;
           EntityImpl refEO, orgRefEO;
           EntityAssociationReference assocRef = (EntityAssociationReference)refs.get(eAssocIndx);
 
           // skip associations whose other end is not a reference
           RowReference eRef    = assocRef.getOtherRowReference();
           if (!eRef.isReference())
           {
             continue;
           }
           RowReference srcERef = assocRef.getRowReference();
           EntityImpl srcEntity;
           int   srcEntityIndex = srcERef.getOrderIndex();
           viewRow = null;
           srcEntity = null;
 
           // Takes the first row whose source entity is the given entity. When entity is null, the
           // first row matches.
           for (int j=0; j<rows.length; j++)
           {
             srcEntity = ((ViewRowImpl)rows[j]).getEntity(srcEntityIndex);
             if (entity == null || srcEntity == entity)
             {
               viewRow = (ViewRowImpl)rows[j];
               matchRowIndex = j;
               break;
             }
           }
           if (viewRow != null)
           {
             Object[] values = getForeignKeyValues(srcEntity, assocRef);
             // Null values mean a key attribute is null and unchanged. The association is skipped
             // only while still matching the starting entity, and in later passes the reference is
             // looked up with null values.
             if (values == null )
               {
                  // had not set the referenced entity in the view row, but
                  // the entity was not changed either so we must not want
                  // to set the referece to be null, as well as not want to look for it.
                  if (entity == startEntity)
                  {
                    continue;
                  }
                }
             refEO = findAssociatedEntity(qc, viewRow, viewRow.getEntitiesInternal(), srcEntityIndex, assocRef, values);
             int entityIndex = eRef.getOrderIndex();
             orgRefEO = viewRow.getEntity(entityIndex);

             if (refEO == null)
             {
               Key key = (values != null ? new Key(values) : null);
               // A reference entity is filled in only when the changed entity has post state 0 or
               // -1, the reference participates in inserts, and the key has a non-null part.
               if ((entity != null) &&
                   (entity.getPostState() == 0 ||
                     entity.getPostState() == -1) &&
                       eRef.isInsertParticipant() &&
                     (key != null && !key.isNull()))
               {
                 refEO = (EntityImpl)viewRow.getEntity((EntityReference)eRef);
               
                 // fill in the reference entity keys
                 // and add to cache so that it can be used later when
                 // child entity changes.
                 initReferenceEntity(refEO, key, assocRef);
                 // Cached so that a later change to the child entity finds this reference instead
                 // of building another.
                 refEO.getEntityCache().add(refEO);
                 
                 // populate all attributes on other entities
                 ViewAttributeDefImpl[] attrs = eRef.getViewAttributeDefImpls();
                 // The new reference's changed attributes are appended so callers report them as
                 // changed columns.
                 if (adjustAttrIndices)
                 {
                   for (int j=0; j<attrs.length; j++)
                   {
                     int eoAttrIndex = attrs[j].getAttributeDefImpl().getIndex();
                     if (refEO.isAttributeChanged(eoAttrIndex))
                     {
                       if (vAttrArr == null)
                         attrIndices[changedColumns++] = attrs[j].getIndex();
                       else
                         vAttrArr[changedColumns++] = attrs[j];
                     }
                   }
                 }
               }
               else if (Diagnostic.isOn())
               {
                 Diagnostic.println("Referenced row not found in VO: "+getName()+", EO base: "+eRef.getName()+", key: "+key);
               }
             }
             else 
             {
               // A found reference in either of these post states raises
               // DeadEntityAccessException.
               if (refEO.getPostState() == 3)
               {
                 throw new DeadEntityAccessException(refEO.getEntityDef().getName(), refEO.getPrimaryKey());
               }
               else if (refEO.getPostState() == 4)
               {
                 throw new DeadEntityAccessException(refEO.getEntityDef().getName(), refEO.getPrimaryKey());
               }
             }

             // no change
             if (orgRefEO == refEO)
               continue;

             // force rows in qc to maintain reference to any new entity that
             // may have been added to the entity cache
             if (qc != null)
             {
               // Rows before matchRowIndex were not matched and are skipped. Later rows are
               // updated only when they share the same source entity.
               for (int j=matchRowIndex; j<rows.length; j++)
               {
                 // always do for rows[][matchRowIndex] as may have to update
                 // with a outer joined entity instance
                 if (j > matchRowIndex)
                 {
                   srcEntity = ((ViewRowImpl)rows[j]).getEntity(srcEntityIndex);
                   if (srcEntity != entity)
                   {
                     continue;
                   }
                 }
                 qc.updateReference(((ViewRowImpl)rows[j]), refEO, entityIndex);
               }
             }
             else
             {
               // Without a query collection only the matched row is updated.
               viewRow.updateReference(entityIndex, refEO);
             }
             ViewAttributeDefImpl[] attrs = eRef.getViewAttributeDefImpls();
             for (int j=0; j<attrs.length; j++)
             {
               ViewAttributeDefImpl viewAttr = attrs[j];
               AttributeDefImpl eoAttr = viewAttr.getAttributeDefImpl();
               // Values are compared only when both the old and new references exist. Otherwise
               // every attribute of the reference counts as changed.
               if ((orgRefEO != null) && (refEO != null))
               {
                 int eoAttrIndex = eoAttr.mIndex;
                 Object orgValue;
                 try
                 {
                  // Under runtime select generation an unpopulated attribute counts as null
                  // instead of being read. A deleted original reference also counts as null.
                  orgValue = ((isRuntimeSelectFromGeneration() && !orgRefEO.isAttributePopulated(eoAttrIndex) ? null : orgRefEO.getAttribute(eoAttrIndex)));
                 }
                 catch(RowAlreadyDeletedException rade)
                 {
                  orgValue = null;
                 }
                 Object newValue = refEO.getAttribute(eoAttrIndex);
                 // Null-safe equality: two nulls are equal, and one null against a value is a
                 // change.
                 if (orgValue != null && newValue != null ?
                     newValue.equals(orgValue) : orgValue == null && newValue == null)
                 {
                   continue;
                 }
               }
               if (adjustAttrIndices)
               {
                if (vAttrArr == null)
                  attrIndices[changedColumns++] = viewAttr.mIndex;
                else
                  vAttrArr[changedColumns++] = viewAttr;
               }
             }
           }
         }
         // past the last changed attribute, rows are matched for any entity.
         if (indx+1 >= attrCount)
         {
           entity = null;
         }
       }
     }
     return changedColumns;
   }
   
   // Returns null when the entity is null, there are no key attributes, or any key attribute is
   // null without having been changed. A null that was explicitly set is kept. For example, (10,
   // null) gives null if the second attribute is unchanged, and {10, null} if it was changed.
   public Object[] getForeignKeyValues(EntityImpl entity, EntityAssociationReference assocRef)
   {
     if (entity != null)
     {
       AttributeDefImpl[] keyAttrs = getForeignKeyAttrs(assocRef);
       if (keyAttrs != null)
       {
         Object[] keyValues = new Object[keyAttrs.length];
         for (int i=0; i < keyAttrs.length; i++) {
           keyValues[i] = entity.getAttribute(keyAttrs[i].getIndex());
           if (keyValues[i] == null &&
               !entity.isAttributeChanged(keyAttrs[i].getIndex()))
           {
             return null;
           }
         }
         return keyValues;
       }
     }
     return null;
   }

   private AttributeDefImpl[] getForeignKeyAttrs(EntityAssociationReference assocRef)
   {
     // if the attrdefs on this end are keys then map to key attrs on other end
     // otherwise simply return the attrDefs of this end.
     AssociationDefBase assocDef = assocRef.getAssociationDef();
     AttributeDefImpl[] keyAttrs = assocDef.getAttributeDefImplsByEndName(assocRef.getEndName());
     // A single-attribute key is returned as is. A multi-attribute key is reordered to the other
     // end's key definition order. For example, this end (A,B) joined to (Y,X) with key order
     // (X,Y) returns (B,A). Slots with no name match stay null.
     if ((keyAttrs != null) && (keyAttrs.length != 1))
     {
       AssociationEnd otherEnd = assocRef.getOtherAssociationEnd();
       DefObject otherEndDef = otherEnd.getOwner();

       // if not an entity don't care about key attrs
       if (otherEndDef instanceof EntityDefImpl)
       {
           EntityDefImpl otherEndEntDef = (EntityDefImpl)otherEndDef;
           // get attributes that make up this foreign key
           AttributeDefImpl[] otherEndKeyAttrs = assocDef.getAttributeDefImplsByEndName(assocRef.getOtherEndName());
           // lookup key attributes on other end of assocation
           AttributeDefImpl[] keyDefAttrs = otherEndEntDef.lookupKeyDefAttrDefs(otherEndKeyAttrs);
           if (keyDefAttrs != null)
           {
             AttributeDefImpl[] retAttrDefs = new AttributeDefImpl[keyAttrs.length];
             // map attrdefs of this ends to key definition attributes of other ends attributes
             for (int i=0; i < otherEndKeyAttrs.length; i++)
             {
               for (int j=0; j < keyDefAttrs.length; j++)
               {
                 if (otherEndKeyAttrs[i].getName().equals(keyDefAttrs[j].getName()))
                 {
                   retAttrDefs[j] = keyAttrs[i];
                   break;
                 }
               }
             }
             return retAttrDefs;
           }
       }
     }
     return keyAttrs;
   }

 /**
  * Will attempt to create a new row with the entity, at the eoRefIndex entity reference,
  * if the row qualifies to be in the View Row Set.
  * @param entity EntityImpl the entity to add
  */
  private boolean createRowWithEntity(int eoRefIndex, EntityImpl entity, QueryCollection qc)
  {
    boolean retVal = false;
    //only if this entity is in a row list and we are not creating entities
    if (entity.isInRowList() && !mCreatingEntities)
    {
      if (eoRefIndex >= 0)
      {
        Row[] rows = qc.getRows(entity);
        // A row is created only when no row in the collection already holds the entity, so the
        // same entity is not listed twice.
        if(rows == null || rows.length == 0)
        {
          ViewRowSetImpl vrs = qc.getRowSetImpl();
          ViewRowImpl vr = (ViewRowImpl)vrs.createRowWithEntities(new int[]{eoRefIndex}, new EntityImpl[]{entity}, qc.getRowInitValues(), false);
          if (rowQualifies(vr))
          {
            //add the qualifying row to the query collection
            qc.add(-1, vr);
            retVal = true;
          }
          else
          {
            // A rejected row must not leave its expression override registered on the entity.
            entity.deregisterExprValueOverride(vr);
          }
        }
      }
    }
    return retVal;
  }
        
  private int bldKeysForMovingRows(QueryCollection qc, EntityImpl entity, EntityEvent event, Object[] newParamValues, Object[] origParamValues)
  {
    // Returns the index of the entity reference that the changed entity feeds, or -1 when there is
    // no key map, no where-clause params, or a key comes from an unrelated entity.
    int[]          keyMap      = getFKeyMap();
    if (keyMap == null)
    {
      return -1;
    }

    RowFilter      rowFilter   = qc.getRowFilter();
    Object[]       paramValues = rowFilter.getWhereClauseParams();
    int            eoRefIndex = -1;
    int            bindingStyle = getBindingStyle();

    if (paramValues == null)
    {
      return -1;
    }
    int      effDtFilterOffset = 0;
    int      effDtNewParamOffset = 0;
    ViewDefImpl viewDef = getViewDef();

    // Effective-date keys fill the first effDtEntityCount*2 slots of newParamValues, as a
    // begin/end pair per entity. In the filter's params they take one slot under binding style 2,
    // otherwise one slot per entity. For example, 2 entities give a new-param offset of 4, and if
    // newParamValues.length is 4 every slot is already filled.
    if (isEffectiveDated())
    {
      eoRefIndex =
        bldEffectiveDateKeys(entity, event, newParamValues, origParamValues);
      int effDtEntityCount = getEffectiveDateEntityCountForFilter();
      if (bindingStyle == 2)
      {
        effDtFilterOffset = 1;
      }
      else
      {
        effDtFilterOffset = effDtEntityCount;
      }
      // multiply by 2 as beg,end adjacent to one another => att1Beg,
      // att1End,att2Beg, att2End
      effDtNewParamOffset = (effDtEntityCount * 2);
      // If This is an effective dated object all params have
      // been filled.
      if (newParamValues.length == effDtNewParamOffset)
      {
        return eoRefIndex;
      }
    }
    // Under binding style 2 each param is a {name, value} array. Fresh arrays are built so the
    // later writes to [1] leave the filter's own params unchanged.
    if (bindingStyle == 2)
    {
      for (int i = 0; i < paramValues.length - effDtFilterOffset; i++)
      {
        newParamValues[i + effDtNewParamOffset] =
          new Object[] { ((Object[])paramValues[i + effDtFilterOffset])[0],
                         ((Object[])paramValues[i + effDtFilterOffset])[1] };
      }
    }
    else
    {
      System.arraycopy(paramValues, effDtFilterOffset, newParamValues,
                       effDtNewParamOffset,
                       paramValues.length - effDtFilterOffset);
    }
    if (origParamValues != null)
    {
      if (bindingStyle == 2)
      {
        for (int i = 0; i < paramValues.length - effDtFilterOffset; i++)
        {
          origParamValues[i + effDtNewParamOffset] =
            new Object[] { ((Object[])paramValues[i + effDtFilterOffset])[0],
                           ((Object[])paramValues[i + effDtFilterOffset])[1] };
        }
      }
      else
      {
        System.arraycopy(paramValues, effDtFilterOffset, origParamValues,
                         effDtNewParamOffset,
                         paramValues.length - effDtFilterOffset);
      }
    }
    Object[]       origValues  = event.getOldValues();
    int[]          columns     = event.getChangedColumns();
    qc.getNumUserParams();
    MapInfo[]      mapInfo     = getMapInfo();
    // k is aligned so the key map lines up with the trailing params. For example, paramLength 5
    // and a key map of 3 give k = 2, 3, 4. A negative k means that key has no param slot and is
    // only used to find eoRefIndex.
    for (int i = effDtNewParamOffset, k = rowFilter.getParamLength() - keyMap.length;
         i < keyMap.length;
         i++, k++)
    {
      int viewAttrIndex = keyMap[i];
      if (viewAttrIndex < 0)
      {
        continue;
      }
      // A key whose source is not a base definition of this entity's definition aborts the whole
      // build with -1.
      int entIndex =
        mapInfo[viewAttrIndex].getSourceIndex();
      // if entity not anchored at entity in effected bind variable
      // do not check
     if (entIndex < 0 ||
         !viewDef.getEntityReference(entIndex).getEntityDef().isBaseDefFor(entity.getEntityDef()))
     {
        return -1;
      }
      int entityAttrIndex = mapInfo[viewAttrIndex].getIndex();
      // Is the current attribute changed and part of a where clause param
      if (k >= 0)
      {
        if (bindingStyle == 2)
        {
          ((Object[])newParamValues[k + effDtNewParamOffset])[1] =
            entity.getAttribute(entityAttrIndex);
        }
        else
        {
          newParamValues[k + effDtNewParamOffset] = entity.getAttribute(entityAttrIndex);
        }
        if (origParamValues != null)
        {
          if (bindingStyle == 2)
          {
            ((Object[])origParamValues[k + effDtNewParamOffset])[1] =
              ((Object[])newParamValues[k + effDtNewParamOffset])[1];
          }
          else
          {
            origParamValues[k + effDtNewParamOffset] = newParamValues[k + effDtNewParamOffset];
          }
          // If the key column is among the event's changed columns, the original param takes the
          // old value, so origParamValues describes the row before the change.
          for (int j = 0; j < columns.length; j++)
          {
            // if attribute reset changed value back to orginal.
            if (columns[j] == entityAttrIndex)
            {
              if (bindingStyle == 2)
              {
                ((Object[])origParamValues[k + effDtNewParamOffset])[1] = origValues[j];
              }
              else
              {
                origParamValues[k + effDtNewParamOffset] = origValues[j];
              }
              break;
            }
          }
        }
      }
      // The first entity reference whose definition is a base of the entity's definition becomes
      // the result.
      if (eoRefIndex < 0 &&
          entIndex >= 0 &&
          getEntityDef(entIndex).isBaseDefFor(entity.getEntityDef()))
      {
        eoRefIndex = entIndex;
      }
    }
    return eoRefIndex;
  }

  // Fills only the first count*2 slots, and the key map must hold at least that many entries.
  // Slots sourced from other entities get a null value, so they never match this entity. Returns
  // the last matching entity reference index, or -1.
  private int
    bldEffectiveDateKeys(EntityImpl entity, EntityEvent event, Object[] newParamValues, Object[] origParamValues)
  {
    int            bindingStyle = getBindingStyle();
    int[]          keyMap = getFKeyMap();
    MapInfo[]      mapInfo = getMapInfo();
    ViewDefImpl    viewDef     = getViewDef();
    int            retEORefIndex = -1;
    if (keyMap == null)
    {
      return -1;
    }
    int      effectiveDateKeyCount =
      getEffectiveDateEntityCountForFilter() * 2;
    Object[] origValues = event.getOldValues();
    int[]    columns    = event.getChangedColumns();
    for (int i = 0; i < effectiveDateKeyCount; i++)
    {
      int viewAttrIndex = keyMap[i];
      int entIndex =
        mapInfo[viewAttrIndex].getSourceIndex();
      if (bindingStyle == 2)
      {
        // Under binding style 2 every slot is rebuilt as {default binding name, value} before the
        // value is set.
        newParamValues[i] =
          new Object[] { JboNameUtil.getDefaultBindingName(viewDef.getAttributeDef(viewAttrIndex).getName()), null };
        if (origParamValues != null)
        {
          origParamValues[i] = new Object[] { ((Object[])newParamValues[i])[0], null };
        }
      }
      if (entIndex >= 0 && viewDef.getEntityReference(entIndex).getEntityDef().isBaseDefFor(entity.getEntityDef()))
      {
        retEORefIndex = entIndex;
        int entityAttrIndex =
          mapInfo[viewAttrIndex].getIndex();
        if (bindingStyle == 2)
        {
          ((Object[])newParamValues[i])[1] = entity.getAttribute(entityAttrIndex);
        }
        else
        {
          newParamValues[i] = entity.getAttribute(entityAttrIndex);
        }
        if (origParamValues != null)
        {
          if (bindingStyle == 2)
          {
            ((Object[])origParamValues[i])[1] = ((Object[])newParamValues[i])[1];
          }
          else
          {
            origParamValues[i] = newParamValues[i];
          }
          for (int j = 0; j < columns.length; j++)
          {
            if (columns[j] == entityAttrIndex)
            {
              if (bindingStyle == 2)
              {
                ((Object[])origParamValues[i])[1] = origValues[j];
              }
              else
              {
                origParamValues[i] = origValues[j];
              }
              break;
            }
          }
        }
      }
      else
      {
        if (bindingStyle == 2)
        {
          ((Object[])newParamValues[i])[1] = null;
          if (origParamValues != null)
          {
            ((Object[])origParamValues[i])[1] = ((Object[])newParamValues[i])[1];
          }
        }
        else
        {
          newParamValues[i] = null;
          if (origParamValues != null)
          {
            origParamValues[i] = null;
          }
        }
      }
    }
    return retEORefIndex;
  }

          /**
          * Creates a new row in the Query Collection if a new entity is created and if it would
          * qualify for the row set and view criteria.
          * @param qc QueryCollection The query collection to add the new row to.
          * @param entity EntityImpl The new entity created, that may qualify for the view collection.
          * @param event EntityEvent The event that reported the change.
          */
          void createNewRowInQC(QueryCollection qc, EntityImpl entity, EntityEvent event)
          {
            RowFilter rowFilter = qc.getRowFilter();
            ViewDefImpl viewDef = getViewDef();
            
            // With no filter or key map, or when the filter holds only effective-date params and
            // the entity is not effective dated, only entity reference 0 is tried.
            if (rowFilter == null ||
                (getFKeyMap() == null) ||
                (isEffectiveDated() &&
                 (getEffectiveDateEntityCountForFilter() * 2) == rowFilter.getParamLength() &&
                 !entity.getEntityDef().isEffectiveDated()))
            {
              int eDefCount = getEntityDefCount();
              
              // only the first entity reference is considered
              if (eDefCount > 0 && getEntityDef(0).isBaseDefFor(entity.getEntityDef()))
              {
                createRowWithEntity(0, entity, qc);
              }
            }
            else
            {
              Object[] newParamValues = new Object[rowFilter.getParamLength()];
              int eoRefIndex = bldKeysForMovingRows(qc, entity, event, newParamValues, null /*origParamValues*/);
              // A row is created only for an insert-participant reference whose rebuilt params
              // still satisfy the filter.
              if (eoRefIndex >= 0 && viewDef.getEntityReference(eoRefIndex).isInsertParticipant())
              {
                try
                {
                  if (rowFilter.whereClauseParamQualifies(newParamValues))
                  {
                    createRowWithEntity(eoRefIndex, entity, qc);
                  }
                }
                catch (RuntimeException rex)
                {
                  // The state is dumped and the same exception is rethrown, so callers still see
                  // the failure.
                  ErrorDump.dumpExceptionForCreateNewRowInQC(this, eoRefIndex, newParamValues, entity, qc, rex);
                  throw rex;
                }
              }
            }
          }

  /**
   * Indicates if the entity has changed enough to cause the move of a row in the entity cache.
   * @param qc QueryCollection current QueryCollection.
   * @param eRow EntityImpl the entity for that row.
   */
    private boolean performMove(QueryCollection qc, EntityImpl eRow)
    {
      // First check if entity cache has been initialized to store the last
      // added row during the event.
      EntityImpl eRowAdded = qc.getEntityCacheAdd();
      // Returns true (move) when no entity was recorded as added during the event.
      if (eRowAdded == null)
      {
        // error condition should not have come here.
        return true;
      }
      else if (eRowAdded == eRow)
      {
        // Only the last added entity gets a chance for move.
        // Other intermediate changes are skipped.
        return false;
      }
      else
      {
        // added row and current row are different.
        // Compare alt keys to see if they represent the same row.

        Key origKey1 = eRowAdded.getOrigAltKey(0);
        Key origKey2 = eRow.getOrigAltKey(0);
        // A null original alternate key on the added entity always counts as a move.
        if (origKey1 != null && origKey1.equals(origKey2))
        {
          // same row: no move
          return false;
        }
        // Keys are different, meaning move.
        return true;
      }
    }
}
