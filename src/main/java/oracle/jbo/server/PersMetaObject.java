package oracle.jbo.server;

import java.util.HashMap;

import oracle.jbo.LocaleContext;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

abstract class PersMetaObject extends PersDefBase
{
  // Level of loading to subclass XML; 0 if normal load;
  // > 0 while the base def is loaded for inheritance.
  private int mLoadSubclassLevel = 0;

  // Value to indicate how personalizations should be inherited from
  // base definition.
  private InheritPersonalization mInheritPersonalization =
                                          InheritPersonalization.Default;
                                              
  // Versions of the pers def object
  private int mMajorVersion = 0;
  private int mMinorVersion = 0;

  // Boolean to indicate that the Def is to be 
  // customized into base Static object.
  private boolean mCustIntoStaticDef = false;

  // Prefix stripped from pers def object names
  private static final String PERS_DEF_PREFIX = "persdef.";

  PersMetaObject()
  {
    super(MetaObjectManager.getSingleton());
  }

  PersMetaObject(DefinitionObject staticDef)
  {
    super(MetaObjectManager.getSingleton(), staticDef);
  }
  
  /**
   * @return Value indicating how personalizations are inherited
   *         from customized base definitions.
   */
  public InheritPersonalization getInheritPersonalizationValue()
  {
    return mInheritPersonalization;
  }

  /**
   * @param v Set personalization inheriting option value.
   */
  void setInheritPersonalizationValue(InheritPersonalization v)
  {
    if (mInheritPersonalization != v)
    {
      mInheritPersonalization = v;
    }
  }

  /**
   * Sets the InheritPersonalization enum value
   * using the input string.
   *
   * @param s String to be used to lookup enum entry.
   */
  public void setInheritPersonalizationStrValue(String s)
  {
    // Null or empty strings leave the current value unchanged.
    if (s != null && s.length() > 0)
    {
      // Get the enum entry from the string.
      InheritPersonalization v =
                                 InheritPersonalization.getEnumValue(s);
      setInheritPersonalizationValue(v);
    }
  }

  /**
   * @return Boolean indicating if the definition represents a "Def Customizer"
   *         object.  That is, a personalization which, on XML save, should
   *         be persisted back to the main static Definition object.
   */ 
  public boolean isCustIntoStaticDef()
  {
    // The flag is read from the edit clone when there is one, so the clone and the original always
    // report the same value.
    PersMetaObject pEdit =  (PersMetaObject)getEditObject();
    if ( pEdit != null )
      return pEdit.isCustIntoStaticDef();
    else
      return mCustIntoStaticDef;
  }
   
  public void setCustIntoStaticDef(boolean b)
  {
    // checkEditable runs before the flag is changed on either the clone or this object.
    checkEditable();

    PersMetaObject pEdit =  (PersMetaObject)getEditObject();
    if ( pEdit != null )
           pEdit.setCustIntoStaticDef(b);
    else
           mCustIntoStaticDef = b;
  }
  

  /**
   * Overriding method from PersDefBase - when creating the edit clone
   * PersistableDefObject for a Def customizer, we get the edit
   * PersistableDefObject of the static MetaObject directly.
   */
  public PersistableDefObject loadDefObject(boolean bDesMode,
                                            boolean forEditOrig,
                                            boolean forEPC)
  {
    // A def customizer edits the static MetaObject's own PersistableDefObject instead of loading a
    // separate one.
    if(!isCustIntoStaticDef())
    {
      return super.loadDefObject(bDesMode,forEditOrig,forEPC);
    }
    else
    {
      return ((MetaObject)getStaticDef()).createEditPDef();
    }
  }

  /**
   * @return Level of loading to subclass XML; 0 if normal load;
   *         > 0 while the base def is loaded for inheritance.
   */
  protected int getLoadSubclassLevel() 
  {     
    return mLoadSubclassLevel;
  }
     
  /**
   * @return String for the <major version>.<minor version> combination.
   */
  public String getEditVersionsAsString()
  {
    return new StringBuffer(20).append(mMajorVersion).append(".").append(mMinorVersion).toString();
  }

  /**
   * @return Major version of the pers def.
   */
  public int getMajorVersion()
  {
    return mMajorVersion;
  }

  /**
   * @return Minor version of the pers def.
   */
  public int getMinorVersion()
  {
    return mMinorVersion;
  }

  /**
   * @param xmlElement Element to load version details from.
   */
  protected void loadDefVersions(DefElement xmlElement)
  {
    String ver;
    if ((ver = xmlElement.readString("MajorVersion")) != null)
    {
      // Integer.valueOf throws NumberFormatException on a non-numeric value; an absent element
      // leaves the current version unchanged.
      mMajorVersion = Integer.valueOf(ver);
    }
    if ((ver = xmlElement.readString("MinorVersion")) != null)
    {
      mMinorVersion = Integer.valueOf(ver);
    }
  }

  /**
   * @return The name with a leading "persdef." prefix removed;
   *         otherwise the name unaltered.
   */
  protected String getNoPersDefObjectName(String metaObjectName) 
  { 
    if (metaObjectName.startsWith(PERS_DEF_PREFIX))
      return metaObjectName.substring(PERS_DEF_PREFIX.length());

    return metaObjectName;
  }

  /*
   * Apply the Personalization to the Base definition.
   * This assumes that the object views this instance 
   * as a delta. We now need to apply that to the corresponding baseDef's edit def.
   */
  public void applyPersonalizationToBaseDef()
  {
    MetaObject baseDef = (MetaObject)getStaticDef();

    // In case the baseDef is not editable...make it so
    baseDef.setEditable(true);

    MetaObject editDef = (MetaObject)baseDef.getEditObject();

    // if the def is not cloned...then we can use it directly
    if (editDef == null)
    {
      editDef = baseDef;
    }
    applyPersonalization(36863, editDef);
  }

  /*
   * Mark this object as existing in the MOM/MetaObjectManager's sessionObjectMap as a placeholder
   */
  static void markNamedObjAsNonExistent(String fullName)
  {
    String fileName = MetaObjectManager.getSingleton().getPersDefObjectName(fullName);
    MetaObjectManager.insertSessionMetaObject(fileName, MetaObjectManager.getNoObjectPlaceHolderInst());
  }
  
  /*
   * Mark this object as existing in the MOM/MetaObjectManager's sessionObjectMap as a placeholder
   */
  void markAsNonExistent()
  {
    markNamedObjAsNonExistent(getFullName());
  }

  /**
   * Loads the def contents from XML.
   *
   * @param xmlElement XML Elem to use for values.
   */
  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    // While a base def is loaded for inheritance, the three-argument form of super.loadXMLContents
    // is used.
    if (getLoadSubclassLevel() > 0)
      super.loadXMLContents(xmlElement, fullName, false);
    else
      super.loadXMLContents(xmlElement, fullName);

    setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));

    MetaObject staticDef;
    // Without a static def element, the static def is looked up by the name with any "persdef."
    // prefix removed.
    if (!hasStaticDefElem() && fullName != null)
    {
      staticDef = 
      (MetaObject) MetaObjectManager.findMetaObject(getNoPersDefObjectName(fullName),
                                              0, DefinitionObject.class, true);
    } else {
      staticDef = (MetaObject)getStaticDef();
    }
    // It's possible that we are loading the BASE object of a subclass
    // while loading the SUBCLASS for inheritance check.  In this case,
    // we may not yet have the static def set...
    if ((getInheritPersonalizationValue() == InheritPersonalization.MergeWithBaseDef) ||
        (staticDef != null &&
         staticDef.getInheritPersonalizationValue() == InheritPersonalization.MergeWithBaseDef))
    {
      // Load base def for inheritance
      MetaObject baseDef = staticDef != null ? (MetaObject)staticDef.getBaseDefObject() : null;
      PersMetaObject basePers = null;
      // Save off the current base object PersDef -
      // we don't want to change it permanently on the instance
      PersMetaObject oldPers = (PersMetaObject)getBaseDefObject();

      // Find the nearest base def with a persdef
      while (baseDef != null)
      {
        PersMetaObject bp = (PersMetaObject)baseDef.getPersDef();
        // only load a class which "has" a static def
        if ((bp != null) && (bp.hasStaticDefElem()))
        {
          basePers = bp;
          break;
        }
        baseDef = (MetaObject)baseDef.getBaseDefObject();
      }

      // Process if we found a persdef to merge in
      if (basePers != null)
      {
        // The base pers def is set as base object only while the subclass XML loads; the finally
        // block puts back the saved one, or passes baseWasNull when there was none.
        setBaseDefObject(basePers, false);
        DefElement baseElement =
          MetaObjectManager.loadBaseElement(basePers.getFileName(), 2);

        // Temporarily set the baseDef to the base PersMetaObject while
        // loading the subclass data.
        try
        {
        // The level is raised only when isLoadBase() holds, and the finally block lowers it under
        // the same test, so the count returns to its starting value even if loading the base XML
        // throws.
        if (isLoadBase()) mLoadSubclassLevel += 1;
        loadSubclassXMLContents(baseElement, basePers.getFullName());
        }
        finally
        {
          // Restore the saved base def object.
          if (oldPers != null)
          {
            setBaseDefObject(oldPers, false);
          } else {
            setBaseDefObject(basePers, true /*baseWasNull*/);
          }

          if (isLoadBase()) mLoadSubclassLevel -= 1;        
        }

        // The full name is set again after the subclass load, which ran under the base pers def's
        // full name.
        setFullName(fullName);
        
        // Set the staticDef
        super.setStaticDef(staticDef);
      }
      return;
    }
  }

  /**
   * Write the XML contents
   */
  public void writeXMLContents()
  {
    // Make sure the def is fully resolved before persisting its XML.
    PersMetaObject pEdit =  (PersMetaObject)getEditObject();
    // The edit clone, if present, is resolved in place of this object.
    if ( pEdit != null )
           pEdit.resolveDefObject();
    else
           this.resolveDefObject();
    
    // A def customizer does not write its own XML; it moves its changes into the static def's edit
    // object, or into the static def itself when there is no clone, and that object writes
    // instead.
    if ( isCustIntoStaticDef() )
    {
      MetaObject defObj = (MetaObject)getStaticDef(); 
      if (!defObj.isEditable()) defObj.setEditable(true);
      MetaObject editDef = (MetaObject)defObj.getEditObject();

      // if the doc def is not cloned...then we can use it directly
      if (editDef == null)
      {
        editDef = defObj;
      }

      // Instead of persisting our ownselves, we are
      // transferring our def changes into the static def object's edit def...
      transferDefChangesInto( editDef, false );

      // Make sure that the editDef also is aware that it
      // is a "def customizer".
      editDef.setCustIntoStaticDef( true );      

      // Now resolve and persist the base def object's edit def XML contents.
      editDef.resolveDefObject();    
      editDef.writeXMLContents();      
    } else {
           // ELSE "NORMAL" persistence
           super.writeXMLContents();
     }
  }
    
  /**
   * Saves the XML contents; for a def customizer the static def is saved.
   */
  public void saveXMLContents()
  {
    // A def customizer saves the static def, not its own file.
    if ( isCustIntoStaticDef() )
    {
      MetaObject defObj = (MetaObject)getStaticDef(); 
      defObj.saveXMLContents();
    } else {
      super.saveXMLContents();
    }
  }
  
  /**
   * Save the def contents to the underlying PersistableDefObject.
   * @param writer references the factory used to create the PDefObject
   */
  public void writeContents(DefWriter writer)
  {
    checkEditableWithDefWriter(writer);

    PersMetaObject pEdit = (PersMetaObject) getEditObject();
    // When an edit clone exists, it does the writing, so the versions written are the clone's and
    // not this object's.
    if (pEdit != null)
    {
           pEdit.writeContents(writer);
      return;
    }
    
    super.writeContents(writer);

    // If the major version changed (or we are creating one)
    // increment the version # and write it out...
    if (isMajorVersionChanged() || isNew())
    {
      mMajorVersion += 1;
      writer.writeInt("MajorVersion", mMajorVersion);
      mMinorVersion = 0;
      writer.writeInt("MinorVersion", mMinorVersion);
    } else if(isMinorVersionChanged())
    {
     mMinorVersion += 1;
     writer.writeInt("MinorVersion", mMinorVersion);
    }

    // Don't save string to the xml file if it is the default.
    if (mInheritPersonalization != InheritPersonalization.Default)
    {
      String str = mInheritPersonalization.getStrValue();
      writer.writeString("InheritPersonalization", str);
    }
  }
    
  /**
   * @param property PropertyName to resolve.
   * @see MetaObject.getProperty()
   */
  protected Object resolvePropertyRaw(String property, LocaleContext locale)
  {
     // A property not found locally is looked up along the base pers def chain.
     Object value = super.resolvePropertyRaw(property, locale);
     if (value == null)
     {
       PersMetaObject baseDef = (PersMetaObject)getBaseDefObject();
       if (baseDef != null)
       {
         value = baseDef.resolvePropertyRaw(property, locale);
       }
     }
     return value;
  }
    
  /**
   * @param map Map to get property values into.
   * @return Map containing name/value entries for all properties,
   *         including those of the base def.
   */
  public HashMap getAllProperties(HashMap map, LocaleContext locale)
  {
    // Base properties go into the map first, so local values put in afterwards override them on
    // the same key.
    PersMetaObject baseDef = (PersMetaObject)getBaseDefObject();
    if (baseDef != null)
    {
      map = baseDef.getAllProperties(map, locale);
    }
    map = super.getAllProperties(map, locale);
    return map;
  }
    
  /**
   * Override to filter out the Compatibility flag properties so that
   * they are not persisted.
   * @return HashMap of property name/values to persist to def file.
   */
  protected HashMap adjustPropertyMapForWrite()
  {
    HashMap propsMap = super.adjustPropertyMapForWrite();
    // Compatibility flag properties are removed so they are never persisted; the loop ends early
    // once the map becomes empty.
    if (propsMap == null || propsMap.size() <= 0) return propsMap;
    JboEnvUtil.Compatibility[] compVals = JboEnvUtil.Compatibility.values();
    if (compVals == null) return propsMap;
    for (int j = 0; j < compVals.length; j++)
    {
      String compFlagName = compVals[j].getPropertyName();
      if (propsMap.containsKey(compFlagName))
      {
        propsMap.remove(compFlagName);
        if (propsMap.size() == 0) break;
      }
    }
    return propsMap;
  }

  public String getDefXMLNameSpace()
  {
    return "http://xmlns.oracle.com/bc4j";
  }
 
  // array of String XML element names that need to be diffed using a string compare, not object instance:
  private static final String [] DIFF_STRING_ELEMS =
                                                          new String []
  {
    "InheritPersonalization"
  };

  public DifferDetails diffContents(DiffMergeable docDef,
                                    DiffMergeable orgDef,
                                    DifferDetails difDetails)
  {
    PersMetaObject orgMetaObj = (PersMetaObject)orgDef;


    // diff all string values using the generic string array method:
    String [] editStringValues = new String[1];
    editStringValues[0] = mInheritPersonalization.getStrValue();
    String [] orgStringValues = new String[1];
    // With no original def, the comparison is made against Default.
    orgStringValues[0] = orgMetaObj != null ?
                           orgMetaObj.mInheritPersonalization.getStrValue() :
                             InheritPersonalization.Default.getStrValue();

    difDetails = DifferBase.diffStringArray(this,
                     DIFF_STRING_ELEMS, editStringValues,
                                          orgStringValues, difDetails);

    return difDetails;
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    DifferChangeMap detailMap = dif.getDetailMap();

    Object [] updValues;
    for (int j = 0; j < DIFF_STRING_ELEMS.length; j++)
    {
      if ((updValues = (Object [])detailMap.getValue(DIFF_STRING_ELEMS[j]))
                                                              != null)
      {
        // The index j matches the position in DIFF_STRING_ELEMS; case 0 is
        // "InheritPersonalization".
        switch (j)
        {
          case 0: // InheritPersonalization is a string - look up its enum value based on string:
            setInheritPersonalizationStrValue((String)updValues[0]);
            break;
          default:
            break;
        }
      }
    }
  }
}
