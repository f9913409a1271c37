package oracle.jbo.dt.objects;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class JboView extends JboObject
  implements JboSecuredObject, CategoryManager
{
    /**
     * Usages whose generated getters and ENTITY_ constants still have to be removed from the
     * class.
     */
    protected ArrayList deletedUsages = new ArrayList(2);
    protected ArrayList masterLinks = new ArrayList(4);
    protected ArrayList detailLinks = new ArrayList(4);

    /**
     * Accessors whose generated getters, setters and attribute fields still have to be removed.
     */
    protected ArrayList deletedLinkAccessors = new ArrayList(2);
    protected ArrayList linkAccessors = new ArrayList(1);
    
    public static String CREATE_ROW_DATA_METHOD = "createRowData";
    public static String CONVERT_TO_SOURCE_TYPE_METHOD = "convertToSourceType";
    public static String CONVERT_TO_ATTRIBUTE_TYPE_METHOD = "convertToAttributeType";

    /**
     * Adds override stubs for createRowData, convertToSourceType and convertToAttributeType when
     * the view is programmatic, each only if absent. Existing methods are never rewritten. When
     * the view is not programmatic, they are removed, except under JboUtil.isKavaEnvironment().
     */
    protected void addProgrammaticViewRowMethods(Object[] fieldMarkers)
    {
      if(jotClass != null)
      {
        boolean bGenProgrammatic = isProgrammatic();
        String returnType = "java.lang.Object"; 
        // Matching is on name, return type and parameter count, so a createRowData with another
        // signature is not treated as present.
        Object method = JboFileUtil.findClassMethod(jotClass, CREATE_ROW_DATA_METHOD, returnType, 1/*parameterCount*/);
        if (bGenProgrammatic && (method == null))
        {
            method = getJavaUtil().addClassMethod(jotClass, CREATE_ROW_DATA_METHOD, returnType, 
                                                  1, getMethodMarker(fieldMarkers));      
            getJavaUtil().addClassComment(jotClass, method, CREATE_ROW_DATA_METHOD +  " - for custom java data source support.\n" + 
              "Overridden to initialize the dataProvier for newly created row.  \nUsed for updateable View Objects.", true);
            addMethodOverrideAnnotation(method);
            // Now add parameter
            getJavaUtil().addMethodParameter(method, "java.util.HashMap", "attrNameValueMap");
            Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
            // Add 'value = super.createRowData(attrNameValueMap)
            getJavaUtil().addCodeBlockAssignment(methodBlock, returnType + " value", 
                                                 "super." + CREATE_ROW_DATA_METHOD + "(attrNameValueMap)");
            getJavaUtil().addCodeBlockReturn(methodBlock, "value");
            setMethodMarker(fieldMarkers, method);
        } 
        else if(!bGenProgrammatic && (method != null) && !JboUtil.isKavaEnvironment())
        {
            getJavaUtil().removeClassMethod(jotClass, method);
        }
        
        method = JboFileUtil.findClassMethod(jotClass, CONVERT_TO_SOURCE_TYPE_METHOD, returnType, 3/*parameterCount*/);
        if(method == null && bGenProgrammatic)
        {
            method = getJavaUtil().addClassMethod(jotClass, CONVERT_TO_SOURCE_TYPE_METHOD, returnType, 
                                                  1, getMethodMarker(fieldMarkers));       
            getJavaUtil().addClassComment(jotClass, method, CONVERT_TO_SOURCE_TYPE_METHOD + " - for custom java data source support.\n" + 
              "Overridden to provide custom implementation for conversions of a value \n" +
              "from attribute java type to datasource column/field type.\n" +
              "Not required in most cases.", true);
            addMethodOverrideAnnotation(method);
            // Now add the parameters
            getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewAttributeDefImpl", "attrDef");
            getJavaUtil().addMethodParameter(method, "java.lang.String", "sourceType");
            getJavaUtil().addMethodParameter(method, "java.lang.Object", "val");
            Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
            // Add 'value = super.convertToSourceType(attrDef, sourceType, val)
            getJavaUtil().addCodeBlockAssignment(methodBlock, returnType + " value", 
                                                 "super." + CONVERT_TO_SOURCE_TYPE_METHOD + "(attrDef, sourceType, val)");
            getJavaUtil().addCodeBlockReturn(methodBlock, "value");
            setMethodMarker(fieldMarkers, method);
        }
        else if(method != null && !bGenProgrammatic && (!JboUtil.isKavaEnvironment()))
        {
            getJavaUtil().removeClassMethod(jotClass, method);
        }
        
        method = JboFileUtil.findClassMethod(jotClass, CONVERT_TO_ATTRIBUTE_TYPE_METHOD, returnType, 3/*parameterCount*/);
        if(method == null && bGenProgrammatic)
        {
            method = getJavaUtil().addClassMethod(jotClass, CONVERT_TO_ATTRIBUTE_TYPE_METHOD, returnType, 
                                                  1, getMethodMarker(fieldMarkers));
            getJavaUtil().addClassComment(jotClass, method, CONVERT_TO_ATTRIBUTE_TYPE_METHOD + " - for custom java data source support.\n" + 
              "Overridden to provide custom implementation for conversions of a value\n from datasource/column field type to attribute java type.\n" +
              "Not required in most cases.", true);
            addMethodOverrideAnnotation(method);
            // Now add parameter
            getJavaUtil().addMethodParameter(method, "oracle.jbo.server.ViewAttributeDefImpl", "attrDef");
            getJavaUtil().addMethodParameter(method, "java.lang.Class", "javaTypeClass");
            getJavaUtil().addMethodParameter(method, "java.lang.Object", "val");
            Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
            // Add 'value = super.convertToAttributeType(attrDef, javaTypeClass, val)
            getJavaUtil().addCodeBlockAssignment(methodBlock, returnType + " value", 
                                                 "super." + CONVERT_TO_ATTRIBUTE_TYPE_METHOD + "(attrDef, javaTypeClass, val)");
            getJavaUtil().addCodeBlockReturn(methodBlock, "value");
            setMethodMarker(fieldMarkers, method);
        }
        else if(method != null && !bGenProgrammatic && (!JboUtil.isKavaEnvironment()))
        {
            getJavaUtil().removeClassMethod(jotClass, method);
        }
      }
    }
    protected void generateViewEntitySupport(Object[] fieldMarkers)
    {
      // Clear the entity usage fields when all accessors or any usages are being deleted.
      if(bDeleteAllAccessor || (deletedUsages.size() > 0))
        clearEntityUsageFields();

      for( int i = 0; i < deletedUsages.size(); i++ ) 
      {
        JboEntityUsage usage = (JboEntityUsage)deletedUsages.get(i);
        usage.getEntity();

        Object method =  JboFileUtil.findClassMethod( jotClass, "get" + usage.getEntityAlias(), null, 0 );
        if( method != null )
          getJavaUtil().removeClassMethod(jotClass,  method);
        clearEntityUsageField(usage);
      }

      String prefixConst = "";

      ArrayList usages = getUsagesListInternal();
      if (hasSuperObject())
      {
        // Count the overriding usages to work out how many usages come from the base view.
        int overrideCount = 0;
        for( int i = 0; i < usages.size(); i++ ) 
        {
          JboEntityUsage usage = (JboEntityUsage)usages.get(i);
          if( usage.isOverrideUsage() )
             overrideCount++;
        }
        ArrayList allUsages = getExtendedUsagesList();
        // Own usages that do not override are subtracted from the extended list, so the remainder
        // counts the usages coming from the base view. For example, 5 extended usages and 3 own
        // usages with 1 override give 5 - (3 - 1) = 3.
        int baseUsageCount = allUsages.size() - (usages.size()-overrideCount);
        
        Object fieldMarker = generateConstant(jotClass, null, "" + baseUsageCount, "MAXUSAGECONST");
        fieldMarkers[0] = fieldMarker;
        // Entity constants of an extended view are emitted as offsets after the base view's
        // usages, e.g. "MAXUSAGECONST + 0".
        prefixConst = "MAXUSAGECONST + ";          
      } 
      else
      {
        // Without a base view there is no offset constant, and the constant chain starts with no
        // marker.
        fieldMarkers[0] = null;
        getJavaUtil().removeClassField(jotClass, "MAXUSAGECONST");
      }
      
      for( int i = 0; i < usages.size(); i++ ) 
      {
        JboEntityUsage usage = (JboEntityUsage)usages.get(i);
                
        if( !usage.isOverrideUsage() ) 
        {
          usage.getEntity();
          // The index is the position in the full own-usage list, so skipped override usages still
          // take up a number.
          addViewEntityObject(usage, i, prefixConst, fieldMarkers);
        }
      }
    }
    protected void clearEntityUsageFields()
    {
      ArrayList usages = getUsagesListInternal();
      for( int i = 0; i < usages.size(); i++ )
      {
        JboEntityUsage usage = (JboEntityUsage)usages.get(i);
        clearEntityUsageField(usage);
      }
    }
    protected void clearEntityUsageField(JboEntityUsage usage)
    {
      // This name must match the constant generated in addViewEntityObject and the getEntity(...)
      // argument in its getter body.
      String fieldName = "ENTITY_" + usage.getName().toUpperCase();
      getJavaUtil().removeClassField(jotClass, fieldName);
    }
    protected void addViewEntityObject(JboEntityUsage usage, int index, String prefixConst, Object[] fieldMarkers)
    {
      JboEntity entity = usage.getEntity();
      String entityTypeName = null;
      Object method = JboFileUtil.findClassMethod(jotClass, 
                "get" + usage.getEntityAlias(), null, 0);

     // Get name of the top most extended entity object
     JboEntity superEntity = entity;
     // Walk up to the top-most extended entity. The getter's declared return type uses that
     // entity's name, while the generated body casts to the usage's own entity.
     if(entity.hasSuperObject())
     {
       do
       {
         superEntity = (JboEntity) superEntity.getSuperObjectNoException(superEntity);
       }
       while(superEntity.hasSuperObject());

     }          
      entityTypeName = getOtherObjectSourceName(superEntity);
      // An existing getter is kept, but its return type is checked against the top-most entity's
      // name.
      if (method != null)
        JboFileUtil.checkGetterMethodReturnType(method, entityTypeName);
        
      boolean bGenAccessors = getGenerateAccessors();
      if (bGenAccessors)
      {
        if( method == null )
        {
          method = getJavaUtil().addClassMethod(jotClass, "get" + usage.getEntityAlias(),
                                                entityTypeName, 1, getMethodMarker(fieldMarkers));
          getJavaUtil().addClassComment (jotClass, method, "Gets " + usage.getEntityAlias() + " entity object.\n" +
                "@return the " + usage.getEntityAlias(), true);
          Object methodBlock = getJavaUtil().getMethodCodeBlock(method);
          getJavaUtil().addCodeBlockReturn(methodBlock, "(" + getOtherObjectSourceName(entity) + ")getEntity(" + 
              "ENTITY_" + usage.getName().toUpperCase() + ")");
        }
        // The marker advances to this getter whether it was just added or already existed.
        setMethodMarker(fieldMarkers, method);
      } 
      else
      {
        // With accessor generation off, only the getter is removed; the ENTITY_ constant below is
        // still generated.
        if ( method != null )
        {
          JboFileUtil.removeClassMethod( jotClass, method);
        }
      }

      // Add a constant value that points to the entity usage definition, caller can use
      // this value to make a call to the entity usage object accessor.
      fieldMarkers[0] = generateConstant(jotClass, fieldMarkers[0], calcConstString(prefixConst, index), 
                                         "ENTITY_" + usage.getName().toUpperCase());
    }

    protected ArrayList getUsedViewLinks()
    {
      ArrayList qAttrs = new JboAttributeList();

      
      HashMap allAssocs = container.getAllViewLinksMap();
      if (allAssocs != null)
      {
        Iterator en = allAssocs.values().iterator();
        if (en != null)
        {
          while (en.hasNext())
          {
             JboNamedObject assoc = (JboNamedObject)en.next();
             if (assoc instanceof JboViewLink)
             {
                JboViewLink qa = (JboViewLink)assoc;
                JboViewLinkEnd srcEnd = qa.getSrcEnd();
                // Only view links whose source end is owned by this view are collected.
                if( (srcEnd != null) && equals(srcEnd.getOwningView()) )
                  qAttrs.add(qa);
             }
          }
        }
      }
      return qAttrs;    
    }

    protected boolean needsAttributesFields ()
    {
      boolean bRet = super.needsAttributesFields();
      if (!bRet)
      {
        // Any link accessor alone is enough to require attribute fields.
        if (linkAccessors.size() > 0)
          return true;

        checkLoadResolveLinkAccessors();

        for( int i = 0; i < masterLinks.size(); i++ ) 
        {
          JboViewLink link = (JboViewLink)masterLinks.get(i);
          JboViewLinkEnd linkEnd = link.getDstEnd();

          // A link end counts only if it is not already covered by an accessor and is exposed.
          bRet |= needsLinkEnum(link, linkEnd, false, false) && linkEnd.isExposedAccessor();
        }

        if (!bRet)
        {
          for( int i = 0; i < detailLinks.size(); i++ ) 
          {
            JboViewLink link = (JboViewLink)detailLinks.get(i);
            JboViewLinkEnd linkEnd = link.getSrcEnd();
            bRet |= needsLinkEnum(link, linkEnd, true, false) && linkEnd.isExposedAccessor();
          }
        }
      }
      return bRet;
    }

  protected int addEnumElements(Object enumClass, Object[] fieldMarkers, String prefixConst, int constBase)
  {
    // The super's elements come first. constBase is threaded through every call, so each element
    // is numbered right after the previous one.
    constBase = super.addEnumElements(enumClass, fieldMarkers, prefixConst, constBase);
    try
    {
      checkLoadResolveLinkAccessors();
      // First add the link accessors to the Enum declaration.
      for( int i = 0; i < linkAccessors.size(); i++ )
      {
        JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);        
        constBase = addLinkEnum(enumClass, la, fieldMarkers, prefixConst, constBase);
      }


      // Now the master link accessores
      for( int i = 0; i < masterLinks.size(); i++ ) 
      {
        JboViewLink link = (JboViewLink)masterLinks.get(i);
        constBase = addLinkEnum(enumClass, link, link.getDstEnd(), false, false, fieldMarkers, prefixConst, constBase);
      }

      // Now the detail link accessores
      for( int i = 0; i < detailLinks.size(); i++ ) 
      {
        JboViewLink link = (JboViewLink)detailLinks.get(i);
        constBase = addLinkEnum(enumClass, link, link.getSrcEnd(), true, false, fieldMarkers, prefixConst, constBase);
      }

      // Add any enum elements pertaining to the view accessors
      constBase = addViewAccessorEnumElements(enumClass, fieldMarkers, prefixConst, constBase);

    }
    catch (Throwable ex)
    {
      ex.printStackTrace();
    }
 
    return constBase;
  }
    
  /**
   * Link accessors, then master links, then detail links: the same order in which addEnumElements
   * emits them, so enumInt walks the same positions.
   */
  protected boolean checkEnumAccessorElements(Object srcClass, int enumInt)
  {
    checkLoadResolveLinkAccessors();
    // First check the link accessors.
    for( int i = 0; i < linkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      enumInt = checkLinkEnum(srcClass, enumInt, la);
    }


    // Now the master link accessores
    for( int i = 0; i < masterLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      enumInt = checkLinkEnum(srcClass, enumInt, link, link.getDstEnd(), false, false);
    }

    // Now the detail link accessores
    for( int i = 0; i < detailLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      enumInt = checkLinkEnum(srcClass, enumInt, link, link.getSrcEnd(), true, false);
    }

    boolean error = super.checkEnumAccessorElements(srcClass, enumInt);
    return error;
  }
 
  protected int checkLinkEnum(Object srcClass, int enumInt, JboViewLinkAccessor la)
  {
    if( (la.link != null) && (la.end != null) )
    {            
      JboViewLink link = la.link;
      // The flag is true when the accessor's end has the same full name as the link's destination
      // end. It is passed on as bSrc, and the member name is then looked up with its negation.
      boolean bSrcEnd = link.getDstEnd().getFullName().equals(la.end.getFullName());         
      enumInt = checkLinkEnum(srcClass, enumInt, link, la.end, bSrcEnd, true);
    }
    else
    {
      enumInt = checkEnumElement(srcClass, enumInt, la.getName(), getGenerateAccessors());
    }
    return enumInt;
  }
  protected int checkLinkEnum(Object srcClass, int enumInt, JboViewLink vl, JboViewLinkEnd end, boolean bSrc, boolean bFromAccessor)
  {
    if (needsLinkEnum(vl, end, bSrc, bFromAccessor))
    {
      // Detail links (bSrc true) use getViewLinkMemberName(vl, false) and master links use true.
      // clearAttributeFields uses the same mapping.
      String name = getViewLinkMemberName(vl, !bSrc);
      enumInt = checkEnumElement(srcClass, enumInt, name, end.isExposedAccessor());
    }
    return enumInt;
  }

  protected void clearAttributeFields()
  {
    super.clearAttributeFields();

    checkLoadResolveLinkAccessors();

    for( int i = 0; i < linkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      clearAttributeField(la.getName());
    }


    // Now the master link accessores
    for( int i = 0; i < masterLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      clearAttributeField(getViewLinkMemberName(link, true));
    }

    // Now the detail link accessores
    for( int i = 0; i < detailLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      clearAttributeField(getViewLinkMemberName(link, false));
    }
  }

  protected void clearDeletedFields()
  {
    super.clearDeletedFields(); 
    for( int i = 0; i < deletedLinkAccessors.size(); i++ )
    {
      JboViewLinkAccessor accessor = (JboViewLinkAccessor)deletedLinkAccessors.get(i);
      String accName = accessor.getName();
      clearAttributeField(accName);
    }
  }


  protected int addLinkEnum(Object enumClass, JboViewLinkAccessor la, Object[] fieldMarkers, 
                              String prefixConst, int constNum)
  {
    if( (la.link != null) && (la.end != null) )
    {            
      JboViewLink link = la.link;
      // Same end test as in checkLinkEnum, so the element name matches the one checked there.
      boolean bSrcEnd = link.getDstEnd().getFullName().equals(la.end.getFullName());         
      constNum = addLinkEnum(enumClass, link, la.end, bSrcEnd, true, fieldMarkers, prefixConst, constNum);
    }
    else
    {
      constNum = addEnumElement(enumClass, la.getName(), null, fieldMarkers, prefixConst, constNum, getGenerateAccessors());
    }
    return constNum;
  }
  protected boolean needsLinkEnum(JboViewLink vl, JboViewLinkEnd end, boolean bSrc, boolean bFromAccessor)
  {
    // A link end gets its own enum element only when no explicit link accessor covers it, or when
    // the call comes from that accessor. This keeps the same link from being listed twice.
    return (bFromAccessor || (getLinkAccessor(vl, end, bSrc) == null));
  }
  protected int addLinkEnum(Object enumClass, JboViewLink vl, JboViewLinkEnd end, boolean bSrc, boolean bFromAccessor,
                          Object[] fieldMarkers, String prefixConst, int constNum)
  {
    if (needsLinkEnum(vl, end, bSrc, bFromAccessor))
    {
      String name = getViewLinkMemberName(vl, !bSrc);
      constNum = addEnumElement(enumClass, name, null, fieldMarkers, prefixConst, constNum, end.isExposedAccessor());
    }
    return constNum;
  }   
  
  protected String getExtendedAttributesEnumFirstIndex()
  {
    // The generated code resolves the base view's last attribute constant at runtime by the base
    // view's name. Extended attribute indexes start from that value.
    return "oracle.jbo.server.ViewDefImpl.getMaxAttrConst(\"" + 
      getSuperObjectName() + "\")";
  }

  protected boolean isGenerateAttributeSetter(JboAttribute attr)
  {
    JboViewAttr qAttr = (JboViewAttr)attr;
    JboEntityAttr eAttr = qAttr.getEntityAttr();
    // A setter is generated only when the view attribute is updateable (non-zero), any backing
    // entity attribute is updateable too, and the super agrees. A view attribute with no entity
    // attribute depends only on its own flag.
    return ( ((eAttr == null) || (eAttr.getUpdateableFlag() != 0 )) && 
             (qAttr.getUpdateableFlag() != 0 ) &&
             super.isGenerateAttributeSetter(attr));
  }
  protected void generateAttributeGetBody(Object methodBlock, 
                                            JboEntityUsage usage, 
                                            JboViewAttr qAttr)
  {
    JboEntityAttr attr = qAttr.getEntityAttr();
    JboEntity entity = (attr != null) ? attr.getOwningEntity() : null;

    JboFileUtil.addEntryLevelComment( 
                                      methodBlock, 
                                      null, 
                                      "Add any custom logic you wish to perform in this getter here.");
     
    // With no backing entity, the getter body gets only the comment and no return statement.
    if( entity != null )
      doGenerateAttributeGetCode(methodBlock, qAttr, (JboAttribute)attr);
  }
  void doGenerateAttributeGetCode(Object methodBlock, JboAttribute qAttr, 
                                   JboAttribute typeAttr)
  {
    String alias;
    if (qAttr.isOverrideAttr())
    {
      JboAttribute superAttribute = qAttr;
      boolean foundSuperAccessor = false;
      JboObject attrOwner = null;
      // Climb the super-attribute chain until an owner with a parsed class has a matching getter.
      // The climb stops at the end of the chain or at the first non-override attribute.
      do
      {
        superAttribute = superAttribute.getSuperAttr();
        if (superAttribute == null) 
          break;
        attrOwner = superAttribute.getAttributeOwner();
        attrOwner.refreshJotFile();
        foundSuperAccessor = (attrOwner.jotClass != null) &&
          (attrOwner.findGetter(superAttribute.getName()) != null);
      } 
      while (!foundSuperAccessor && superAttribute.isOverrideAttr());
      if (attrOwner != null)
      {
        attrOwner.refreshJotFile();
      }
      if (foundSuperAccessor)
      {
        // A found super getter is called instead of reading the attribute directly.
        getJavaUtil().addCodeBlockReturn(
                                         methodBlock, 
                                         new StringBuffer("super.get").append(qAttr.getName()).append("()").
                                         toString());
        return;
      }
      // Without a super getter, the override attribute is read by its quoted name rather than by a
      // generated accessor constant.
      alias = new StringBuffer("\"").append(qAttr.getName()).
        append("\"").toString();
    }
    else
    {
      alias = getAttributeAccessorCodeName(qAttr.getName());
    }
    getJavaUtil().addCodeBlockReturn(methodBlock, 
                                                   new StringBuffer().append("(").append(typeAttr.getType()).
                                                   append(") getAttributeInternal(").append(alias).
                                                   append(")").toString());
  }    

  void doGenerateAttributeSetCode(Object methodBlock,
                                     JboAttribute attr)
  {
    JboFileUtil.addEntryLevelComment( methodBlock, null, "Add custom validation or business logic for this setter here.");

    String alias;
    if (attr.isOverrideAttr())
    {
      JboAttribute superAttribute = attr;
      boolean foundSuperAccessor = false;
      JboObject attrOwner = null;
      do
      {
        superAttribute = superAttribute.getSuperAttr();
        if (superAttribute == null) 
          break;
        attrOwner = superAttribute.getAttributeOwner();
        attrOwner.refreshJotFile();
        // The super setter must match both the attribute name and this attribute's type.
        foundSuperAccessor = ((attrOwner.jotClass != null) &&
          (attrOwner.findSetter(superAttribute.getName(), attr.getType()) != null));
      } 
      while (!foundSuperAccessor && superAttribute.isOverrideAttr());
      if (attrOwner != null)
      {
        attrOwner.refreshJotFile();
      }
      if (foundSuperAccessor)
      {
        getJavaUtil().addCodeBlockMethodCall(
                                          methodBlock, "super.set" + attr.getName(), "value");
        return;
      }
      // Without a super setter, the value is written by the quoted attribute name.
      alias = new StringBuffer("\"").append(attr.getName()).
        append("\"").toString();
    }
    else
    {
      alias = getAttributeAccessorCodeName(attr.getName());
    }

    // Build setter code
    getJavaUtil().addCodeBlockMethodCall(
                                      methodBlock, 
                                      "setAttributeInternal", alias + ", value");
  }    

  protected void generateViewLinkGetBody(Object methodBlock, 
                                              JboViewLink vl,  
                                              String accAttrName)
  {
    getJavaUtil().addCodeBlockReturn(methodBlock, "(oracle.jbo.RowIterator)getAttributeInternal(" + 
                      getAttributeAccessorCodeName(accAttrName) + ")");
  }

  protected void deleteViewLinkAccessors()
  {
    // All removals sit between one before-notification and one after-notification.
    notifyBeforeSet("");   
    for( int i = 0; i < deletedLinkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)deletedLinkAccessors.get(i);
      deleteViewLinkAccessor(la);
    }
    // The accessors are closed only after their names have been used to find and remove the
    // generated methods.
    JboUtil.closeObjects(deletedLinkAccessors);
    notifyAfterSetProperty("", true, false, false, false);
  }
  protected void deleteViewLinkAccessor(JboViewLinkAccessor la)
  {
      String finderName = la.getName();  
      String getMethodName = getViewLinkMethodName(finderName, true);          
      // The getter is looked up with 0 parameters and the setter with 1, so same-named overloads
      // with other parameter counts are left alone.
      Object methodGet =  JboFileUtil.findClassMethod(jotClass, getMethodName, null, 0);
      if( methodGet != null )
        JboFileUtil.removeClassMethod(jotClass,  methodGet);
      String setMethodName = getViewLinkMethodName(finderName, false);          
      Object methodSet =  JboFileUtil.findClassMethod(jotClass, setMethodName, null, 1);
      if(methodSet != null)
        JboFileUtil.removeClassMethod(jotClass,  methodSet);
  }
  protected int generateViewLinkAccessorMethods(int constBase, 
                                                  Object[] fieldMarkers,
                                                  StringBuffer prefixConst)
  {
    getGenerateAccessors();


    checkLoadResolveLinkAccessors();

    // Here detail links are generated before master links, while the enum elements list master
    // links first.
    for( int i = 0; i < linkAccessors.size(); i++ )
    {
      JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
      constBase = generateLinkAccessor(la, constBase, fieldMarkers, prefixConst);
    }
    
    // Generate OUT/Detail link accessors
    for( int i = 0; i < detailLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)detailLinks.get(i);
      constBase = generateLinkAccessor(link, link.getSrcEnd(), true, false, 
                                        constBase, fieldMarkers, prefixConst);
    }

    // Generate IN/Master link accessors
    for( int i = 0; i < masterLinks.size(); i++ ) 
    {
      JboViewLink link = (JboViewLink)masterLinks.get(i);
      constBase = generateLinkAccessor(link, link.getDstEnd(), false, false,
                                        constBase, fieldMarkers, prefixConst);
    }

    return constBase;
  }


}
