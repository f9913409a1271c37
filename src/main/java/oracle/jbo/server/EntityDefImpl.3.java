package oracle.jbo.server;
import java.util.ArrayList;
import java.util.List;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeList;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.RowCreateException;
import oracle.jbo.StructureDef;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.rules.ValidationManager;
import oracle.jbo.server.util.PropertyChangeListener;

public class EntityDefImpl extends RowDef implements StructureDef, ValidationManager, EventManager,
                                                     TriggerContainer, CustomizableEntityDef
{
  /**
   * Attribute definitions in accessor order. The retrieved-on and unique-key scans walk this list.
   */
  protected ArrayList mAttrAccessors = new ArrayList(20);
  /**
   * Volatile so the unlocked first check in getForeignKeyAttrs sees a completely assigned array.
   */
  protected volatile AttributeDefImpl[] mFKeys = null;
  /**
   The primary key attributes of this entity, in the order of the key values
   used to find an entity by its primary key.
   */
  protected AttributeDefImpl[] mPrimaryKeys = new AttributeDefImpl[0];
  /**
   The OID attribute of this entity definition.
   */
  protected AttributeDefImpl mOIDAttribute = null;
  private String mQuery = null;
  private Class mRowClass;
  private Class mCollClass;
  private boolean mUpdateChangedColumns = true;
  private boolean mUseGlueCode = false;
  /**
   The entity attribute that is used to determine if entity data has changed.
   */
  private AttributeDefImpl mChangeIndicatorColumn = null;

  /**
   * Finds an entity with a matching primary key in the transaction's entity cache.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findInCacheByPKExtended(DBTransaction txn, 
                                             Key keyFields, 
                                             boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findInCacheByPKExtended(txn, keyFields, bCheckSubTypes);
    }

    // The key used on entity cache lookup is the primary key entry of the
    // key def array at index 0.
    return findByKey(txn, 0, keyFields, bCheckSubTypes, false);
  }

  /**
   * Finds an entity with a matching alternate key in the transaction's entity cache.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findInCacheByAltKeyExtended(DBTransaction txn, 
                                                 String sKeyName, 
                                                 Key keyFields, 
                                                 boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findInCacheByAltKeyExtended(txn, sKeyName, keyFields, bCheckSubTypes);
    }

    // The key def index to be used on entity cache lookup is obtained by mapping the
    // key def name to its index.
    int iKeyDefIdx = getAltKeyIndex(sKeyName);
    return findByKey(txn, iKeyDefIdx, keyFields, bCheckSubTypes, false);
  }


  /**
  Find a given key in transaction's EntityCache, optionally also in the
  caches of the extended entity definitions.
  */
  public EntityImpl findFromCache(DBTransaction txn, int keyDefIdx, Key keyFields, boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findFromCache(txn, keyDefIdx, keyFields, bCheckSubTypes);
    }

    EntityCache cache = ((DBTransactionImpl)txn).findEntityCache(this);
    EntityImpl eo = cache.getForAltKey(keyDefIdx,  keyFields);
    // Extensions are searched only after this definition's own cache misses. The first hit wins,
    // in the list's order.
    if (bCheckSubTypes && eo == null)
    {
      List extDefs = getAllExtendedDefObjects();
      if (extDefs != null)
      {
        for (int j = 0; j < extDefs.size(); j++)
        {
          EntityDefImpl eDef = (EntityDefImpl)extDefs.get(j);
          // Passing false keeps each extension to its own cache, so the extension list is not
          // expanded again for every extension.
          if ((eo = eDef.findFromCache(txn, keyDefIdx, keyFields, false)) != null)
          {
            return eo;
          }
        }
      }
    }
    return eo;
  }

  /**
   * Find a given key in transaction's EntityCache, ignoring deleted rows.
   */
  @Concealed
  public EntityImpl findFromCacheIgnoreDeletes(DBTransaction txn, int keyDefIdx, Key keyFields, 
                                               boolean bCheckSubTypes, EntityImpl newEntity)
  {
    EntityCache cache = ((DBTransactionImpl)txn).findEntityCache(this);
    EntityImpl eo = cache.getForAltKeyIgnoreDeletes(keyDefIdx,  keyFields, newEntity);
    if (bCheckSubTypes && eo == null)
    {
      List extDefs = getAllExtendedDefObjects();
      if (extDefs != null)
      {
        for (int j = 0; j < extDefs.size(); j++)
        {
          EntityDefImpl eDef = (EntityDefImpl)extDefs.get(j);
          // Extensions are searched here through findFromCache, not through the ignore-deletes
          // lookup used for this definition.
          if ((eo = eDef.findFromCache(txn, keyDefIdx, keyFields, false)) != null)
          {
            return eo;
          }
        }
      }
    }
    return eo;
  }

  /**
   * Finds an entity with a matching primary key in the transaction's entity cache,
   * without checking subtypes.
   * @return The matching entity if found or null if the entity is not found.
   */
  public EntityImpl findInCacheByPrimaryKey(DBTransaction txn, Key keyFields)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findInCacheByPrimaryKey(txn, keyFields);
    }

    // Subtypes are never searched by this lookup.
    return findInCacheByPKExtended(txn, keyFields, false);
  }


  /**
   * Finds an entity with a matching primary key, first in the transaction's
   * entity cache and then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findByPKExtended(DBTransaction txn, 
                                      Key keyFields, 
                                      boolean bCheckSubTypes)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByPKExtended(txn, keyFields, bCheckSubTypes);
    }

    // The key used on entity cache lookup is the primary key entry of the
    // key def array at index 0.
    return findByKey(txn, 0, keyFields, bCheckSubTypes, true);
  }

  // Returns the attributes of the primary or alternate key made up of the given attributes, or null.
  AttributeDefImpl[] lookupKeyDefAttrDefs(AttributeDefImpl[] attrDefs)
  {
    KeyDef keyDef = null;
    AttributeDefImpl[] keyAttrDefs = getPrimaryKeys();
    if (keyAttrDefs != null && keyAttrDefs.length == attrDefs.length)
    {
      int j, k;
      // Matching is by name and ignores order. For example, {B, A} matches a key {A, B}, and the
      // key's own attribute order is returned. Lengths must be equal, so a subset or superset
      // never matches.
      for (j = 0;  j < attrDefs.length; j++)
      {
        for (k = 0; k < keyAttrDefs.length; k++)
        {
          if (attrDefs[j].getName().equals(keyAttrDefs[k].getName()))
          {
            break;
          }
        }
        // If one am missing no point searching further
        if (k == keyAttrDefs.length)
        {
          break;
        }
      }
      // If all attribute matched, return this keydef
      if (j == attrDefs.length)
      {
        return keyAttrDefs;
      }
    }
    // Index 0 is the primary key, checked above, so alternate keys start at 1. With fewer than two
    // key defs the loop is skipped and null is returned.
    int i;
    for (i = 1;  i < getAltKeyCount(); i++)
    {
      keyDef     = getAltKeyDef(i);
      keyAttrDefs = keyDef.getKeyAttrDefs();
      if (keyAttrDefs.length == attrDefs.length)
      {
        int j, k;
        for (j = 0;  j < attrDefs.length; j++)
        {
          for (k = 0; k < keyAttrDefs.length; k++)
          {
            if (attrDefs[j].getName().equals(keyAttrDefs[k].getName()))
            {
              break;
            }
          }
          // If one am missing no point searching further
          if (k == keyAttrDefs.length)
          {
            break;
          }
        }
        // If all attribute matched, return this keydef
        if (j == attrDefs.length)
        {
          break;
        }
      }
    }
    // After a break, i points at the matching key def and keyAttrDefs holds its attributes. A full
    // pass leaves i equal to the count, and the result is null.
    if (i < getAltKeyCount())
    {
      return keyAttrDefs;
    }
    else
      return null;
  }

  /**
   * Finds an entity with a matching key, first in the transaction's entity cache
   * and, if requested, then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findByKey(DBTransaction txn, 
                               int           iKeyDefIdx, 
                               Key           keyFields,
                               boolean       bCheckSubTypes,
                               boolean       bQueryDbToo)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByKey(txn, iKeyDefIdx, keyFields, bCheckSubTypes, bQueryDbToo);
    }

    // A null key never reaches the cache or the database.
    if (keyFields.isNull())
    {
      return null;
    }

    // Adjust the key to the key def of the entity being searched.
    keyFields = prepKeyForFind(iKeyDefIdx, keyFields);

    EntityImpl theEntity = findFromCache(txn, iKeyDefIdx, keyFields, bCheckSubTypes);
    // The database is queried only on a cache miss, and only when bQueryDbToo is set. The database
    // search takes no subtype flag.
    if (theEntity == null && bQueryDbToo)
    {
      // if not found then query database 
      theEntity = findFromDatabase(
        ((DBTransactionImpl)txn).findEntityCache(this), txn, iKeyDefIdx,  keyFields);
    }
    return theEntity;
  }


  /**
   * Finds an entity with a matching primary key, first in the transaction's
   * entity cache and then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public EntityImpl findByPrimaryKey(DBTransaction txn, Key keyFields)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByPrimaryKey(txn, keyFields);
    }

    // Searches the cache first and then the database, without checking subtypes.
    return findByKey(txn, 0, keyFields, false, true);

  }


  /**
   * Finds an entity with a matching alternate key, first in the transaction's
   * entity cache and, if requested, then in the database.
   * @return The matching entity if found or null if the entity is not found.
   */
  public  EntityImpl findByAltKey(DBTransaction txn, 
                                  String        iKeyDefName, 
                                  Key           keyFields,
                                  boolean       bCheckSubTypes,
                                  boolean       bQueryDbToo)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.findByAltKey(txn, iKeyDefName, keyFields, bCheckSubTypes, bQueryDbToo);
    }

    // The name is turned into a key def index, and the lookup then goes through findByKey like a
    // primary key lookup.
    int iKeyDefIdx = getAltKeyIndex(iKeyDefName);
    return findByKey(txn, iKeyDefIdx, keyFields, bCheckSubTypes, bQueryDbToo);
  }


  /**
   * Builds a primary key from the primary key attribute values in the given list.
   */
  public Key createKey(AttributeList al)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.createKey(al);
    }

    Key key = null;
    try
    {
      AttributeDefImpl[] keyAttrs = getPrimaryKeys();
      Object[] keyValues = new Object[keyAttrs.length];
      // Values are placed at the index of their key attribute, so the Key follows primary key
      // order, whichever direction the loop runs. A JboException is rethrown as is, so it is never
      // wrapped twice.
      for (int i = keyAttrs.length - 1; i >= 0; i--)
      {
        keyValues[i] = al.getAttribute(keyAttrs[i].getName());
      }
      key = new Key(keyValues);
      return key;
    }
    catch (JboException e)
    {
      throw e;
    }
    catch (Exception e)
    {
      if (Diagnostic.isOn())
      {
        Diagnostic.println("Key not created - Error: " + e.getMessage());
        e.printStackTrace();
      }
      throw new JboException(e);
    }
  }


  /**
   * Creates a new entity instance in the given transaction and calls create
   * on it with the given attribute list.
   *
   * @exception JboException Thrown if the entity cannot be created.
   * @return newly created EntityImpl object in the scope of given transaction.
   */
  public EntityImpl createInstance2(DBTransaction txn, AttributeList initAttrList)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.createInstance2(txn, initAttrList);
    }

    return createInstance(txn, initAttrList);
  }


  protected EntityImpl createInstance(DBTransaction txn,
                                      AttributeList initAttrList)
  {
    // Defaults are applied before callCreate, so the attribute list passed to create is applied on
    // top of them.
    EntityImpl e = createBlankInstance2(txn);
    e.initDefaults();

    try
    {
      // On failure, the partly created entity is taken off the validation, post and transaction
      // managers before the exception leaves. A JboException is rethrown unchanged; anything else
      // is wrapped in a RowCreateException.
      e.callCreate(initAttrList);
      return e;
    } 
    catch (Exception ex)
    {
      e.removeFromValidationManager();
      e.removeFromTransactionPostManager();
      e.removeFromTransactionManager();

      if (ex instanceof JboException)
      {
        throw (JboException)ex;
      }
      else
      {
        throw new RowCreateException(true, getName(), ex);
      }
    }
  }

  /**
   * Create an initialized yet empty EntityImpl within a transaction.
   */
  protected EntityImpl createBlankInstance(DBTransaction txn)
  {
    // The abstract-base check runs only when it is switched on globally.
    if (RowDef.isAbstractBaseCheck())
    {
      // if there are extensions then throw exception - this check is avoided for def customizers
      List<EntityDefImpl> extEntDefs = getAllExtendedDefObjects(true);
      // read the discriminator column to insure that the base entity hasn't been customized
      // to actually be an extension entity.
      AttributeDefImpl[] discrCols = getDiscrColumns();    
      EntityDefImpl baseDef = (EntityDefImpl)getBaseDefObject();
      // Only a non-customizer entity with extensions or a base, and no discriminator columns, is
      // treated as abstract. Because && binds tighter than ||, the middle test reads (has
      // extensions || has a base). With discriminator columns, instances are always allowed.
      if (!isDefCustomizer() && (extEntDefs != null && extEntDefs.size() > 0 || baseDef != null) &&
           (discrCols == null || discrCols.length == 0))
      {
        if (extEntDefs != null && extEntDefs.size() > 0)
        {
          // If the only extension is the published def customizer, create an instance of it instead.
          if (extEntDefs.size() == 1)
          {
            MetaObject defCustomizer = lookupPublishedDefCustomizer();
            if (defCustomizer == extEntDefs.get(0))
            {
              // return new instance of leaf def customizer
              return ((EntityDefImpl)defCustomizer).createBlankInstance(txn);
            }
          }
          throw new InvalidOperException(CSMessageBundle.class, 
            "25067", 
            new Object[]{getName(), extEntDefs.get(0).getName()});
        }
        else 
        {
          // With no extensions but a base chain, every ancestor is walked. Creation fails with
          // 25068 as soon as any ancestor's entity cache in this transaction has rows. Ancestors
          // with no cache, or an empty one, are skipped.
          while (baseDef != null)
          {
            // Since we have established if there are no discr column and there are no ext entities for this base
            // def, if sub classes are in cache then this base should act like an abstract
            EntityCache ec = ((DBTransactionImpl)txn).lookupEntityCache(baseDef);
            if (ec != null)
            {
              if (ec.hasRows())
              {
                throw new InvalidOperException(CSMessageBundle.class, 
                  "25068", 
                  new Object[]{getName(), baseDef.getName()});
              }
            }
            baseDef = (EntityDefImpl)baseDef.getBaseDefObject();
          }
        }
      }
    }
    
    try
    {
      // Every begin log is matched by an end log: true on success, and false on each instantiation
      // failure before the RowCreateException.
      LoggerUtil.logCreateEntityBegin(this);
      EntityImpl entityRow = newRowClassInstance();
      entityRow.init(txn, this);
      LoggerUtil.logCreateEntityEnd(true);
      return entityRow;
    }
    catch (InstantiationException iae)
    {
      LoggerUtil.logCreateEntityEnd(false);
      throw new RowCreateException(true, getName(), iae);
    }
    catch (IllegalAccessException iae)
    {
      LoggerUtil.logCreateEntityEnd(false);
      throw new RowCreateException(true, getName(), iae);
    }
  }

  /**
  Creates a new entity instance and initializes its default values.
  */
  protected EntityImpl newInstance(DBTransaction txn)
  {
    EntityImpl e = createBlankInstance2(txn);
    e.initDefaults();
    return e;
  }
  /**
   * Creates a new entity instance in the given transaction and initializes
   * its default values.
   *
   * @return newly created EntityImpl object in the scope of given transaction.
   */
  public EntityImpl newInstance2(DBTransaction txn)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.newInstance2(txn);
    }

    return newInstance(txn);
  }


  /**
   * Creates an initialized yet empty entity instance in the given transaction.
   * @param txn transaction whose context will be used
   * @return the new EntityImpl object
   */
  public EntityImpl createBlankInstance2(DBTransaction txn)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.createBlankInstance2(txn);
    }
    return createBlankInstance(txn);
  }

  public void setRowClass(Class rowClass)
  {
    // Editability is checked on this object before any delegation, so a non-editable redef object
    // fails even though the edit object would hold the value.
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setRowClass(rowClass);
      return;
    }
    // The dirty flag is set before the field is assigned. Each setter uses its own scalar index.
    setScalarDirty(13, true);
    mRowClass = rowClass;
  }


  public void setCollClass(Class collClass)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setCollClass(collClass);
      return;
    }
    setScalarDirty(14, true);
    mCollClass = collClass;
  }


  /**
   * Use EntityReference.class as the default "super" class for 
   * generated entity reference classes.
   */
  public Class getBaseComponentClass()
  {
    return EntityReference.class;
  }

  @Override
  @Concealed
  protected EntityReference newComponentClassInstance()
    throws InstantiationException, IllegalAccessException
  {
    Class cls = getComponentClass();
    // The same rule as for row classes: direct construction for the base reference class,
    // reflection for a subclass.
    return (EntityReference.class.equals(cls)?
            new EntityReference():
            (EntityReference)cls.newInstance());
  }
  
  @Override
  @Concealed
  protected EntityImpl newRowClassInstance()
    throws InstantiationException, IllegalAccessException
  {
    Class cls = getRowClass();
    // The plain EntityImpl is constructed directly. A custom row class is created through its
    // no-argument constructor by reflection, which can raise the two checked exceptions declared
    // here.
    return (EntityImpl.class.equals(cls)?
            new EntityImpl(): 
            (EntityImpl)cls.newInstance());
  }


  /**
   * Return the AttributeDefImpl that corresponds to the contained entity's foreign key constraint.
   */
  protected AttributeDefImpl[] getForeignKeyAttrs()
  { 
    // return the keys if they have already been computed
    if (mFKeys != null)
    {
      return (mFKeys);
    }
  
    // lock the definition context and then recheck the keys
    lockDefinitionContext();
    try 
    {
      if (mFKeys != null)
      {
        return (mFKeys);
      }
            
      AssociationDefImpl[] ads = getAssociationDefImpls();
      AssociationDefImpl compAssoc = null;
      if (ads != null)
      {
        // The first association that has a container is used; any later ones are ignored.
        for (int i = 0; i < ads.length; i++)
        {
          if (ads[i].hasContainer())
          {
            compAssoc = ads[i];
            break;
          }
        }
      }
      
      if (compAssoc != null)
      {
        // For a subtype, map the association's key attributes to this entity's
        // own attribute definitions by name.
        EntityDefImpl baseEDef = (EntityDefImpl)getBaseDefObject();
        AttributeDefImpl[] fKeys = compAssoc.getAttributeDefImpls();
        // For a subtype, the association's attributes belong to another definition. They are
        // replaced by this entity's attributes of the same name, keeping their order.
        if (baseEDef != null && baseEDef != EntityDefImpl.this)
        {
          AttributeDefImpl[] subFKeys = new AttributeDefImpl[fKeys.length];
          for (int i = 0; i < fKeys.length; i++)
          {
            subFKeys[i] = getAttributeDefImpl(fKeys[i].getName());
          }
          mFKeys = subFKeys;
        }
        else
        {
          mFKeys = fKeys;
        }
      }
    }
    finally
    {
      unlockDefinitionContext();
    }
    return mFKeys;
  }

  protected AttributeDefImpl[] getPrimaryKeys()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getPrimaryKeys();
    }
    return mPrimaryKeys;
  }

  protected AttributeDefImpl getOIDAttribute()
  {
    return mOIDAttribute;
  }

  protected AttributeDefImpl[] getRetrievedOnInsertAttributes() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      AttributeDefImpl col = (AttributeDefImpl)mAttrAccessors.get(i);
      // Only kind-0 attributes that are not primary keys are collected here. Primary key
      // attributes are collected separately, by the PrimaryKeys variants.
      if ((col.mKind == 0) && (!col.mPrimaryKey))
      {
        if (col.mRetrievedOnInsert)
          retrieveList.add(col);
      }
    }

    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }



  protected AttributeDefImpl[] getRetrievedOnUpdateAttributes() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      AttributeDefImpl col = (AttributeDefImpl)mAttrAccessors.get(i);
      if ((col.mKind == 0) && (!col.mPrimaryKey))
      {
        if (col.mRetrievedOnUpdate)
          retrieveList.add(col);
      }
    }
    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  protected AttributeDefImpl[] getRetrievedOnInsertPrimaryKeys() 
  {
    ArrayList retrieveList = new ArrayList(2);

    // This reads this object's own mPrimaryKeys directly, without going through the edit object.
    for (int i = 0; i < mPrimaryKeys.length; i++)
    {
      AttributeDefImpl col = mPrimaryKeys[i];
      if (col.mKind == 0)
      {
        if (col.mRetrievedOnInsert)
          retrieveList.add(col);
      }
    }

    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }

  protected AttributeDefImpl[] getRetrievedOnUpdatePrimaryKeys() 
  {
    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mPrimaryKeys.length; i++)
    {
      AttributeDefImpl col = mPrimaryKeys[i];
      if (col.mKind == 0)
      {
        if (col.mRetrievedOnUpdate)
          retrieveList.add(col);
      }
    }
    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }


  /**
   * Returns all entity attributes which are unique
   */
  public AttributeDefImpl[] getUniqueKeys()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getUniqueKeys();
    }

    ArrayList retrieveList = new ArrayList(2);

    for (int i = 0; i < mAttrAccessors.size(); i++)
    {
      AttributeDefImpl col = (AttributeDefImpl)mAttrAccessors.get(i);
      // Unique kind-0 attributes are returned in accessor order. The result is an empty array,
      // never null, when none qualify.
      if (col.mUnique && col.mKind == 0)
        retrieveList.add(col);
    }

    AttributeDefImpl[] a = new AttributeDefImpl[retrieveList.size()];
    return (AttributeDefImpl[]) retrieveList.toArray(a);
  }


  EntityDefImpl[] getSinks()
  {
    // Returns only this definition.
    return new EntityDefImpl[]{EntityDefImpl.this};
  }


  protected AttributeDefImpl getChangeIndicatorColumn()
  {
    return mChangeIndicatorColumn;
  }

  public AttributeDefImpl getChangeIndicatorColumn2()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
      return pEdit.getChangeIndicatorColumn2();

    return getChangeIndicatorColumn();
  }

  /**
   * Sets the entity attribute that is used to determine if entity data has changed.
   */
  public void setChangeIndicatorColumn(AttributeDefImpl chgIndCol)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setChangeIndicatorColumn(chgIndCol);
      return;
    }

    // Unlike the other setters, this one marks no scalar as dirty.
    mChangeIndicatorColumn = chgIndCol;
  }

  public boolean isUpdateChangedColumns()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.isUpdateChangedColumns();
    }
    return mUpdateChangedColumns;
  }

  /**
   * Sets whether only changed columns are updated.
   */
  public void setUpdateChangedColumns(boolean updateChangedColumns)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setUpdateChangedColumns(updateChangedColumns);
      return;
    }
    setScalarDirty(15, true);
    mUpdateChangedColumns = updateChangedColumns;
  }

  /**
   * Returns whether glue code is used for this entity.
   */
  public boolean isUseGlueCode()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.isUseGlueCode();
    }
    return mUseGlueCode;
  }

  /**
   * Configure the use of Glue code for the entity.
   */
  public void setUseGlueCode(boolean b)
  {
    checkEditable();
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      pEdit.setUseGlueCode(b);
      return;
    }
    setScalarDirty(21, true);
    mUseGlueCode = b;
  }


  public String getSelectClause(SQLBuilder sqlBuilder)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getSelectClause(sqlBuilder);
    }
    return getSelectClause(sqlBuilder, false);
  }

  /*
   * Returns a select list for this Entity usable in a SELECT statement.
   */
  public String getSelectClause(SQLBuilder sqlBuilder, boolean forViewObject)
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getSelectClause(sqlBuilder, forViewObject);
    }

    StringBuffer sqlBuffer = new StringBuffer(100);
    AttributeDefImpl[] attrs = getAttributeDefImpls();

    String src = getSource();
      
    // A null sqlBuilder falls back to the base builder's static select-list method.
    if (sqlBuilder == null) 
    {
      BaseSQLBuilderImpl.baseBuildSelectList(sqlBuffer, attrs, src, forViewObject); 
    }
    else 
    {
      sqlBuilder.buildSelectList(sqlBuffer, attrs, src, forViewObject); 
    }
    
    return sqlBuffer.toString();
  } // getSelectClause()


  public String getQuery()
  {
      // if "me" is a redef object then delegate the operation to my editObject.
    EntityDefImpl pEdit = (EntityDefImpl)getEditObject();
    if (pEdit != null)
    {
      return pEdit.getQuery();
    }

    // The query is built once and cached. No code here resets mQuery, so later changes to
    // attributes or source do not alter it. Result: "SELECT " + select list + " FROM " + source.
    if (mQuery != null)
      return mQuery;

    StringBuffer sqlBuffer;

    sqlBuffer = new StringBuffer(100);
    sqlBuffer.append("SELECT ");
    // A null builder selects the base select-list builder, with forViewObject false.
    sqlBuffer.append(getSelectClause(null));
    mQuery = sqlBuffer.append(" FROM ").append(getSource()).toString();
    return mQuery;
  }// getQuery()



  /**
   * Adds a property change listener to the attribute at the given index.
   */
  protected synchronized void addPropertyChangeListener(int mVOAttributeIndex, 
                                                        PropertyChangeListener val)
  {
    AttributeDefImpl ad = getAttributeDefImpl(mVOAttributeIndex);
    // An unknown index or name is ignored silently; no listener is added or removed.
    if (ad != null)
    {
      ad.addPropertyChangeListener(val);
    }
  }
  
  /**
   * Adds a property change listener to the attribute with the given name.
   */
  protected synchronized void addPropertyChangeListener(String attributeName, 
                                                        PropertyChangeListener val)
  {
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)  
    {
      ad.addPropertyChangeListener(val);
    }
  }
      
      
  /**
   * Removes a property change listener from the attribute at the given index.
   */
  protected synchronized void removePropertyChangeListener(int mVOAttributeIndex, 
                                                           PropertyChangeListener val)
  {
    AttributeDefImpl ad = getAttributeDefImpl(mVOAttributeIndex);
    if (ad != null)
    {
      ad.removePropertyChangeListener(val);
    }
  }
      
  /**
   * Removes a property change listener from the attribute with the given name.
   */
  protected final synchronized void removePropertyChangeListener(String attributeName,
                                                                 PropertyChangeListener val)
  {
    AttributeDefImpl ad = getAttributeDefImpl(attributeName);
    if (ad != null)
    {
      ad.removePropertyChangeListener(val);
    }
  }
      


}
