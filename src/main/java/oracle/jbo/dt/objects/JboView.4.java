package oracle.jbo.dt.objects;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import oracle.jbo.LocaleContext;
import oracle.jbo.Variable;
import oracle.jbo.dt.system.SysJboObject;

public class JboView extends JboObject implements JboSecuredObject, CategoryManager
{   
    protected JboAttributeList attrs = new JboAttributeList();

    // these views have ViewCriteria nodes
    protected  ArrayList mCriteria = new ArrayList(4);

    // these views have ViewCriteriausage nodes.
    protected  ArrayList mCriteriaUsage = new ArrayList(4);

    // list of JboSortCriteria objects for View Objects
    protected JboSortCriteriaCollection mSortCriteria = null;

    //list of Categories
    protected ArrayList<JboCategory> categories = new ArrayList<JboCategory>(2);

    // whether we have seen implied categories already or not
    protected boolean bLoadedImpliedCategories;

    //implied link members
    protected ArrayList masterLinks = new ArrayList(4), detailLinks = new ArrayList(4);

    //static link accessors
    protected ArrayList linkAccessors = new ArrayList(1);
    
    // declarative syntactical clauses for view object
    protected JboDeclarativeWhereClause mDeclarativeWhereClause = null;    
    
    protected void checkDeletedAttributesForExportMethods()
    {
        //check to see if has any client methods
        if (isClassGenerated() && hasRowClientMethods())
        {
            // When bDeleteAllAccessor is set, every local attribute counts as deleted, not only
            // those in the deleted list.
            ArrayList deletedAttrs = !bDeleteAllAccessor ? attrs.getDeletedAttributesList() : attrs;
            ArrayList rowClientMeths = getRowClientMethodsList();
            if (deletedAttrs != null)
            {
                for (int i = 0; i < deletedAttrs.size(); i++) 
                {
                    JboViewAttr attr = (JboViewAttr)deletedAttrs.get(i);
                    checkRemoveRowClientMethod(rowClientMeths, attr.getName(), true);
                }
            }
            // Only a full accessor delete also strips the exported getters and setters of link
            // accessors, view link members on both sides, and view accessors.
            if (bDeleteAllAccessor)
            {
                ArrayList rowExportedMeths = getRowExportedMethodsList();
                if (linkAccessors != null)
                {
                    for (int i = 0; i < linkAccessors.size(); i++)
                    {
                        JboViewLinkAccessor la = (JboViewLinkAccessor)linkAccessors.get(i);
                        checkRemoveRowClientMethod(rowExportedMeths, la.getName(),
                                                    false);
                    }
                }

                if (detailLinks != null)
                {
                    for (int i = 0; i < detailLinks.size(); i++)
                    {
                        JboViewLink link = (JboViewLink)detailLinks.get(i);
                        // Detail links pass true and master links pass false to
                        // getViewLinkMemberName, so each side uses its own member name.
                        String name = getViewLinkMemberName(link, true);
                        checkRemoveRowClientMethod(rowExportedMeths, name, false);
                    }
                }

                if (masterLinks != null)
                {
                    for (int i = 0; i < masterLinks.size(); i++)
                    {
                        JboViewLink link = (JboViewLink)masterLinks.get(i);
                        String name = getViewLinkMemberName(link, false);
                        checkRemoveRowClientMethod(rowExportedMeths, name, false);
                    }
                }

                if (mViewAccessors != null)
                {
                    for (int i = 0; i < mViewAccessors.size(); i++)
                    {
                        JboViewAccessor va = (JboViewAccessor)mViewAccessors.get(i);
                        checkRemoveRowClientMethod(rowExportedMeths, va.getName(), false);
                    }
                }
            }
        }
    }
    
    /**
     * bClientMeths chooses the removal: true removes row client methods, false removes row
     * exported methods.
     */
    protected void checkRemoveRowClientMethod(ArrayList rowClientMeths, String attrName, boolean bClientMeths)
    {
        // Walk from the end so that, if a removal shrinks this list, the indexes of entries not
        // yet visited stay valid.
        for (int j = rowClientMeths.size() - 1; j >= 0; j--)
        {
            JboMethod meth = (JboMethod)rowClientMeths.get(j);
            // Matching is exact and case-sensitive on "get" or "set" plus the name. Attribute
            // "Price" matches getPrice and setPrice but not isPrice.
            if (getJavaUtil().getMethodName(meth).equals("get" + attrName) || getJavaUtil().getMethodName(meth).equals("set" + attrName))
            {
                if (bClientMeths)
                    removeRowClientMethod(meth);
                else
                    removeRowExportedMethod(meth);
            }
        }
    }
    
    protected void checkDeletedVariablesForExportMethods()
    {
        if (isCollClassGenerated() && hasVOExportedMethods())
        {            
            JboVariableManager varMgr = getVariableManager();
            if (varMgr != null)
            {                
                // Same rule as for attributes: a full accessor delete treats every variable as
                // deleted.
                List deletedAttrs = !bDeleteAllAccessor ? varMgr.getDeletedVariablesList() : varMgr.getJboVariables();
                if (deletedAttrs != null)
                {
                    ArrayList clientMeths = getVOExportedMethodsList();
                    for (int i = 0; i < deletedAttrs.size(); i++) 
                    {
                        Variable var = (Variable)deletedAttrs.get(i);
                        checkRemoveVOExportedMethod(clientMeths, var.getName());
                    }
                }
            }
        }
    }
   
    protected void checkRemoveVOExportedMethod(ArrayList clientMeths, String attrName)
    {
        for (int j = clientMeths.size() - 1; j >= 0; j--)
        {
            JboMethod meth = (JboMethod)clientMeths.get(j);
            if (getJavaUtil().getMethodName(meth).equals("get" + attrName) || 
                getJavaUtil().getMethodName(meth).equals("set" + attrName))
                removeVOExportedMethod(meth);
        }
    }

    public JboViewKey findAltKeyByName(String name)
    {
        // Null names return null. Only JboViewKey entries are compared.
        if (name != null)
        {
            ArrayList keys = getAltKeys();
            if (keys != null)
            {
                for (Object key : keys)
                {
                    if (key instanceof JboViewKey && 
                        name.equals(((JboViewKey)key).getName()))
                        return (JboViewKey)key;
                }
            }
        }
        
        return null;
    }

    @Override
    public JboAttribute findAttributeByName(String name)
    {
        // Local attributes are searched before the inherited chain, so a local attribute shadows
        // an inherited one of the same name.
        JboAttribute foundAttr = (JboAttribute)JboAttributeList.findObjectByName(getAttributesList(), name);
        if (foundAttr == null)
        {
            JboView extendedVO = (JboView)getSuperObjectNoException(this);
            if (extendedVO != null)
                foundAttr = extendedVO.findAttributeByName(name);
        }
        
        return foundAttr;
    }

    public JboAttribute findPDefMergedAttributeByName(Object project, String attrName)
    {              
        // When a PDef view exists, the lookup is handed to it completely, and this view's own
        // attributes are not searched.
        JboBaseObject pdefObject = getPDefObject(project);
        if (pdefObject != null && pdefObject instanceof JboView)
            return ((JboView)pdefObject).findPDefMergedAttributeByName(project, attrName);
            
        return findAttributeByName(attrName);
    }
    
    /**
     * Null names return null. getUsagesList must not return null.
     */
    public JboEntityUsage findEntityUsageByName(String name)
    {
        if (name == null)
            return null;
            
        ArrayList usages = getUsagesList();
        for (int i = 0; i < usages.size(); i++) 
        {
            JboEntityUsage usage = (JboEntityUsage)usages.get(i);
            if (name.equals(usage.getName()))
                return usage;
        }
        
        return null;
    }
    
    /*
     *  Add an extra JboViewAttr to this VO.
     *
     *  @param attr a valid view attribute of this view object
     *  @param index index where this attribute must be added in Jbo view attr collection
     *  @param usage the entity usage that owns the attribute
     */
    public void addAttribute(JboViewAttr attr, int index, JboEntityUsage usage)
    {
        // Inherited attributes are gathered only when this view extends another, so the index is
        // used as given otherwise.
        ArrayList extAttrs = null;
        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        if (extendedVO != null)
        {
            extAttrs = getExtendedAttributesList();
        }
        addAttribute(attr, index, usage, extAttrs);
    }
    
    public void addAttribute(JboViewAttr attr, int index, JboEntityUsage usage, ArrayList extAttrs)
    {
        notifyBeforeSet("addAttribute");
        attr.setOwningUsage(usage);
        attr.setOwningView(this);

        JboView extendedVO = (JboView)getSuperObjectNoException(this);
        JboViewAttr extendedVOAttr = null;
        if (extendedVO != null)
        {
            extendedVOAttr = (JboViewAttr)extendedVO.findAttributeByName(attr.getName());

            // Overriding an inherited attribute takes its properties and marks it as an override
            // before it is placed in the local list.
            if (extendedVOAttr != null)
            {
                attr.copyAttributeProperties(extendedVOAttr);
                attr.setOverrideAttr(true);
            }

            // Count only the inherited entries of extAttrs, those owned by another view, because
            // the caller's index counts inherited attributes first and local ones after them. With
            // 3 inherited attributes, index 5 becomes local index 2; an index below 3 is left
            // unchanged.
            int extendedAttrsSize = 0;
            
            if (extAttrs != null)
            {
                for (int i = 0; i < extAttrs.size(); i++)
                {
                    JboViewAttr va = (JboViewAttr)extAttrs.get(i);
                    if (va.getOwningView() != this)
                        extendedAttrsSize++;
                }
            }

            if (index >= extendedAttrsSize)
            {
                index -= extendedAttrsSize;
            }
        }
        // Name validity and uniqueness are checked only for new attributes; one that overrides an
        // inherited attribute of the same name skips both checks.
        if ((extendedVOAttr == null) &&
            (!attr.isValidName(attr.getName(), !attr.isSQLReservedNamesAllowed(), 
                               !attr.isJavaReservedNamesAllowed(), true, false) || 
                               !isUniqueChildName(attr.getName())))
        {
            // Ownership is cleared before the error is raised so the rejected attribute does not
            // keep pointing at this view or usage.
            attr.setOwningView(null);
            attr.setOwningUsage(null);
            JboException.
                throwException(Res.getString(39) + "  " + attr.getName(), 
                               this, null);
            
        }        
        
        // A negative index or one past the end of the local list appends instead, so an
        // out-of-range position never throws here.
        if ((index >= 0) && (index <= attrs.size()))
        {
            attrs.add(index, attr);
        }
        else
        {
            attrs.add(attr);
        }

        // Criteria keep their own attribute lists, so these are reset after every attribute
        // change.
        resetViewCriteriaAttributeList();
        
        // Change flags are OR-ed so several kinds of change add up until processJboChangeEvent
        // clears them.
        changeEventId |= JboChangeEvent.EVENT_ATTRIBUTES_CHANGED;
        notifyAfterSetProperty("addAttribute", true, false, false, false);                
    }
    
    
    /**
     * removes an attribute from this view object
     * takes care of attrs, mListValues, and viewcriteria
     *   1. first loop through viewcriteria list and remove the link if any in all viewcriteria.
     *   2. loop through this list of listValues and remove the lists whose first attribute
     *      is this attr.
     *   3. if this is one of key attrs, then remove it from the key attributes.
     * */    
    public void removeAttribute( JboAttribute attr)
    {
        // Only attributes in the local list are removed. Inherited attributes are ignored.
        if (attrs.contains(attr))
        {
        // Every dependent is cleared first (criteria, list values, key attributes, resources,
        // Groovy), and the attribute leaves attrs last.
        notifyBeforeSet("removeAttribute");
            // first loop through the viewcriteria and remove this attribute.
            for (int i = 0; i < mCriteria.size(); i++) 
            {
                JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                // The attribute is cast to JboViewAttr for every criteria, so it must be a view
                // attribute whenever this view has criteria.
                if (vc.hasDependenceOn((JboViewAttr)attr))
                {
                    vc.removeDependenceOn((JboViewAttr)attr);
                    vc.removeEmptyCriteriaOrRows();
                }
            }

            String attrname = attr.getName();

            // get rid of ListValues if this attribute is tied to a list Value
            String[] attrnames;

            if (mListValues != null)
            {
                // Walk backwards because list values are removed by index.
                for (int i = mListValues.size() - 1; i >= 0; i--)
                {
                    JboListValue lv = (JboListValue)mListValues.get(i);
                    // attrnames is a readonly entry, do not modify, just read
                    attrnames = lv.getAttrNames();
                    // A list value is dropped only when this attribute is the first of its
                    // attribute names. Lists that use it in a later position are kept.
                    if (attrnames != null && attrnames.length > 0 && attrnames[0].equals(attrname))
                    {
                        mListValues.remove(i);
                    }
                }
            }

            resetViewCriteriaAttributeList();
            
            //make sure none of the attrs is used as key attrs
            removeKeyAttribute(attrname);
            
            resetAttributeResources(attr);
            
            removeAttributeGroovy(attr);
                                   
            // just remove it from the attrs list in this view object.
            attrs.remove(attr);
                        
            changeEventId |= JboChangeEvent.EVENT_ATTRIBUTES_CHANGED;
            notifyAfterSetProperty("removeAttribute", true, false, false, false);                
        }
    }
    
    private void resetAttributeResources(JboAttribute attr)
    {
        SysJboObject jdvObject = getSysObject();
        if (jdvObject != null)
        {
            jdvObject.clearAttributeResources(attr);
        }        
    }
    
    protected boolean isAttributeReferenced(JboAttribute attr)
    {
        // see if this attribute is base for a view attribute in any usage.
        if (attr instanceof JboEntityAttr)
        {
            // An entity attribute is referenced when any attribute in the extended list maps to
            // it.
            if (findMatchingAttr((JboEntityAttr)attr) != null)
                return true;
        }
        else if (attr instanceof JboViewAttr)
        {
            // A view attribute counts as referenced only if it is inherited and used by one of
            // this view's criteria. Local view attributes always return false.
            if (((JboViewAttr)attr).getOwningView() != this)
            {
                for (int i = 0; i < mCriteria.size(); i++) 
                {
                    JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
                    if (vc.hasDependenceOn((JboViewAttr)attr))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     *  Find the matching JboViewAttr from the entity attribute given.
     */
    public JboViewAttr findMatchingAttr(JboEntityAttr attr)
    {
        // Returns the first attribute in the extended list whose entity attribute equals attr, or
        // null for a null attr.
        ArrayList qoAttrs = getExtendedAttributesList();
        if (attr != null)
            for (int i = 0; i < qoAttrs.size(); i++) 
            {
                JboViewAttr anAttr = (JboViewAttr)qoAttrs.get(i);
                if (attr.equals(anAttr.getEntityAttr()))
                {
                    return anAttr;
                }
            }
        return null;
    }

    public LinkedHashMap<String, String> getSDOKeyAttributeDefs()
    {        
        return getSDOKeyAttributeDefs(false);
    }
    
    public LinkedHashMap<String, String> getSDOKeyAttributeDefs(boolean removeEffectiveDateAttrs)
    {        
        // LinkedHashMap keeps the key attributes in attribute order, keyed by XML name.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

        // resolve the primary keys before the key attributes are read
        loadResolvePrimaryKeys();
        
        ArrayList al = getExtendedAttributesList(false);
        int size = al.size();
        for (int i = 0; i < size; i++)
        {
            JboViewAttr attr = (JboViewAttr)al.get(i);
            if (attr.isKeyAttr())
            {
                if (!removeEffectiveDateAttrs || (!attr.isEffectiveStartDate() && !attr.isEffectiveEndDate()))
                    map.put(JboSDOViewAttrBuilderSrc.getXMLName(attr), JboSDOViewAttrBuilderSrc.getJavaTypeName(attr));
            }

            // else, skip it        
        }

        return map;
    }

    /**
     * This count neither resolves primary keys nor skips effective-date attributes, so it can
     * differ from the size of getSDOKeyAttributeDefs(true).
     */
    int getSDOKeyAttributeCount()
    {
        int count = 0;
        ArrayList al = getExtendedAttributesList(false);
        int size = al.size();
        for (int i = 0; i < size; i++)
        {
            JboViewAttr attr = (JboViewAttr)al.get(i);
            if (attr.isKeyAttr())
            {
                count++;
            }
        }
        
        return count;
    }

    public void addCategory(JboCategory category, boolean replace)
    {
        // Without replace, a duplicate name is ignored silently because the exception is
        // swallowed.
        if (!replace)
            try { addCategory(category); }
            catch (Exception e) {}
        else
        {
            checkLoadImpliedCategories();
            String name = category.getName();
            for (int i = 0; i < categories.size(); i++)
            {
                // With replace, a same-named category is replaced in place and keeps its position.
                if (categories.get(i).getName().equals(name))
                {
                    categories.set(i, category);
                    category.setManager(this);
                    category.setOwningNamedObject(this);
                    return;
                }
            }
    
            categories.add(category);
            category.setManager(this);
            category.setOwningNamedObject(this);    
        }
    }
    
    /**  
     * Adds a category to this view object. If the category already exists, this method throws
     * an exception. 
     * @throws Exception
     */
    public void addCategory(JboCategory category) throws Exception
    {
        checkLoadImpliedCategories();
        String name = category.getName();
        for (int i = 0; i < categories.size(); i++)
        {
            // Names are case-sensitive; a category with a null name throws NullPointerException
            // here.
            if (name.equals(categories.get(i).getName()))
                throw new Exception("Category already exists with name = " + name);
        }

        categories.add(category);
        category.setManager(this);
        category.setOwningNamedObject(this);
    }

    /**  
     * Removes a category from this view object. This method also removes the category from 
     * all the view attributes that use it.
     */
    public void removeCategory(JboCategory category)
    {
        if (category != null)
        {
            // Attributes are scanned over the extended list, so inherited attributes in this
            // category also lose CATEGORY and FIELDORDER. The category itself is removed only from
            // the local list.
            ArrayList defs = getExtendedAttributesList();

            // go through every attribute in the view object
            // and remove its category if it is same as
            // the category being deleted. this category may be 
            // user-created, or could be implicit from attributes also.
            JboApplication app = getApplication();
            // Without an application, categories are read with a null locale.
            LocaleContext locale =  (app != null) ? app.getLocaleContext() : null;
            String name = category.getName();

            for (Object def : defs)
            {
                if (def instanceof JboAttribute)
                {
                    JboAttribute attr = (JboAttribute)def;
                    if (name.equals(attr.getCategory(locale)))
                    {
                        attr.removeSchemaProperty("CATEGORY", null);
                        attr.removeSchemaProperty("FIELDORDER", null);
                    }
                }
            }

            categories.remove(category);
        }
    }
    
    /**  
     * Returns the category with the given name in this view object. If not found, 
     * returns null. The category name is case sensitive.
     */
    public JboCategory getCategory(String name)
    {
        JboCategory result = null;

        if (name != null)
        {
            // Searches the merged list, so a local category wins over an inherited one of the same
            // name.
            for (JboCategory category : getExtendedCategoriesList())
            if (name.equals(category.getName()))
            {
                result = category;
                break;
            }
        }

        return result;
    }
    
    /**  
     * Returns a list of all the JboCategory objects in this view object, without including
     * any ancestor categories. For an inheriting view object, use getExtendedCategoriesList()
     * that takes into account ancestor categories. Also includes categories that are implied
     * from the categories set on attributes.
     * Changes to the list are NOT reflected back in the view object. 
     */
    public List<JboCategory> getCategoriesList()
    {
        checkLoadImpliedCategories();
        ArrayList<JboCategory> result = new ArrayList<JboCategory>();
        // Returns a copy; changes to it do not affect this view.
        result.addAll(categories);
        return result;
    }
    
    /**  
     * Returns a list of all the JboCategory objects in this view object. For an inheriting view 
     * object, this will also include all the categories of its base definition. Also includes 
     * implied categories. Changes to the list are NOT reflected back in the view object.
     */
    @Override
    public List<JboCategory> getExtendedCategoriesList()
    {
        CategoryManager ancestor = getParentCategoryManager();
        
        if (ancestor == null)
            return getCategoriesList();
          
          // Ancestor categories come first. A local category with the same name replaces the
          // ancestor's at that position, and new names are appended. Ancestor [A, B] with local
          // [B', C] gives [A, B', C].
          ArrayList<JboCategory> result = new ArrayList<JboCategory>();
        result.addAll(ancestor.getExtendedCategoriesList());
          for (JboCategory category : getCategoriesList())
          {
              try
              {
                  mergeCategory(result, category);
              }
              catch (Exception ex)
              {
                  ex.printStackTrace();
              }
          }
          
          return result;
    }
    
    /**  
     * Returns the category manager from which this one extends, which is the extended
     * view object. 
     */
    public CategoryManager getParentCategoryManager()
    {
        return (JboView)getSuperObjectNoException(this);
    }
    
    private void mergeCategory(ArrayList<JboCategory> categories, JboCategory category)
    {
        String name = category.getName();
        for (int i = 0; i < categories.size(); i++)
        {
            if (categories.get(i).getName().equals(name))
            {
                categories.set(i, category);
                return;
            }
        }
            
        categories.add(category);
    }
    
    private void checkLoadImpliedCategories()
    {
        // Implied categories are collected only once. A category set on an attribute after this
        // flag is set is not added here.
        if (!bLoadedImpliedCategories)
        {
            CategoryManager parent = getParentCategoryManager();
            List<JboCategory> inherited = (parent != null) ? parent.getExtendedCategoriesList() : null;
            JboApplication app = getApplication();
            LocaleContext locale = (app != null) ? app.getLocaleContext() : null;
            for (JboAttribute attr : attrs.getAttributes())
            {
                String name = attr.getCategory(locale);
                // Category names are trimmed, and blank names never produce a category.
                name = (name != null) ? name.trim() : null;
                if (name != null && name.length() > 0)
                {
                    // A category is implied only if neither this view nor any ancestor already
                    // defines that name.
                    if (!containsCategory(categories, name) && !containsCategory(inherited, name))
                    {
                        try
                        {
                            JboCategory category = new JboCategory(name);
                            categories.add(category);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
            bLoadedImpliedCategories = true;
        }
    }
    
    private boolean containsCategory(List<JboCategory> list, String name)
    {
        if (list != null && name != null)
        {
            for (JboCategory category : list)
            {
                if (name.equals(category.getName()))
                    return true;
            }
        }
        
        return false;
    }
    
    /**
     * same as addViewCriteria
     */    
    public void addCriteria(JboViewCriteria vcr)
    {
        addViewCriteria(vcr);
    }

    public void addViewCriteria(JboViewCriteria vcr)
    {
        // Adding criteria already present does nothing and sends no notifications.
        if (!mCriteria.contains(vcr))
        {
            notifyBeforeSet("addCriteria");            
            mCriteria.add(vcr);
            notifyAfterSetProperty("addCriteria", false, false, false, false);
        }
    }

    public void removeViewCriteria(JboViewCriteria vcr)
    {
        if (mCriteria.contains(vcr))
        {
            notifyBeforeSet("removeCriteria");
            mCriteria.remove(vcr);
            // criteriaRemoved is called only after the criteria has left the list.
            vcr.criteriaRemoved();
            changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;
            notifyAfterSetProperty("removeCriteria", false, false, false, false);
        }
    }

    public void addViewCriteriaUsage(JboViewCriteriaUsage vcru)
    {
        if (!mCriteriaUsage.contains(vcru))
        {
            notifyBeforeSet("addCriteriaUsage");
            mCriteriaUsage.add(vcru);
            notifyAfterSetProperty("addCriteriaUsage", false, false, false, false);
        }
    }

    public void removeViewCriteriaUsage(JboViewCriteria vcru)
    {
        if (mCriteriaUsage.contains(vcru))
        {
            notifyBeforeSet("removeCriteriaUsage");
            mCriteriaUsage.remove(vcru);
            changeEventId |= JboChangeEvent.EVENT_CHILD_REMOVED;
            notifyAfterSetProperty("removeCriteriaUsage", false, false, false, false);
        }
    }
    
    /**
     * whether named bind variable is referenced in any view criteria. 
     * */
    public boolean isBindVariableReferenced(String bindVarName)
    {
        for (int i = 0; i < mCriteria.size(); i++) 
        {
            if (((JboViewCriteria)mCriteria.get(i)).isBindVariableReferenced(bindVarName))
                return true;
        }
        return false;
    }

    /**
     * called when a bind variable name is changed. Objects that have this var name must now
     * hold a link to the new var object. */
    public void renameBindVariable(String oldName, String newName)
    {
        for (int i = 0; i < mCriteria.size(); i++) 
        {
            ((JboViewCriteria)mCriteria.get(i)).renameBindVariable(oldName, newName);
        }
    }

    public ArrayList getViewCriteriaList()
    {
        return mCriteria;
    }

    public ArrayList getExtendedViewCriteriaList(boolean bCloneAttrs)
    {        
        ArrayList returnCrit = null;
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null)
        {
            returnCrit = extendedVo.getExtendedViewCriteriaList(bCloneAttrs);
            for (int i = 0; i < returnCrit.size(); i++)
            {
                JboViewCriteria crit = (JboViewCriteria)returnCrit.get(i);
                // With bCloneAttrs, inherited criteria are cloned before being marked super, so
                // the ancestor's own objects are not flagged. Without it, the same objects are
                // returned.
                if (!crit.isSuper())
                {
                    if (bCloneAttrs)
                    {
                        try
                        {
                            crit = (JboViewCriteria)crit.cloneObject();
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }                       
                        
                        crit.setSuper(true);
                    }
                    
                    returnCrit.set(i, crit);
                }
            }
            
            ArrayList crits = getViewCriteriaList();
            for (int i = 0; i < crits.size(); i++)
            {
                JboViewCriteria vc = (JboViewCriteria)crits.get(i);
                if (bCloneAttrs)
                {
                    try
                    {
                        vc = (JboViewCriteria)vc.cloneObject();
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }                    
                }
                
                // Local criteria always follow the inherited ones.
                returnCrit.add(vc);
            }
        }
        else
        {
            // The list is cloned so callers can change the result without changing mCriteria.
            returnCrit = (ArrayList)getViewCriteriaList().clone();
        }
        
        return returnCrit;
    }

    public ArrayList getMergedViewCriteriaList()
    {
        ArrayList myAttrs = (ArrayList)getViewCriteriaList().clone();
        ArrayList returnAttrs;
        JboView extendedVo = (JboView)getSuperObjectNoException(this);
        if (extendedVo != null)
        {
            ArrayList al = extendedVo.getMergedViewCriteriaList(); 
            int mySize = myAttrs.size();
            int size = al.size();
            // Walk backwards because overriding criteria are removed from myAttrs by index.
            for (int i = mySize - 1; i >= 0; i--)
            { 
                JboViewCriteria attr = (JboViewCriteria)myAttrs.get(i);
                // An override replaces the ancestor criteria of the same name at the ancestor's
                // position. Non-overrides, and overrides with no matching ancestor, are appended
                // after the inherited ones.
                if (attr.isOverride())
                {
                    JboViewCriteria superAttr = (JboViewCriteria)JboAttributeList.findObjectByName(al, attr.getName());         
                    int index = al.indexOf(superAttr);
                    if (index > -1)
                    {                  
                        al.set(index, attr);
                        myAttrs.remove(i);
                    }
                }
            }
            
            returnAttrs = al;
            size = myAttrs.size();
            for (int i = 0; i < size; i++)
            {
                returnAttrs.add(myAttrs.get(i));
            }
         }       
         else
         {
            returnAttrs = myAttrs;
         }
         
         return returnAttrs;
    }
    
    public ArrayList getPDefMergedViewCriteriaList(Object project, boolean bClone)
    {
        JboBaseObject pdefObject = getPDefObject(project);
        if (pdefObject != null && pdefObject instanceof JboView)
            return ((JboView)mPDefObject).getPDefMergedViewCriteriaList(project, bClone);
            
        return getExtendedViewCriteriaList(bClone);
    }
    
    public void resetViewCriteriaAttributeList()
    {
        for (int i = 0; i < mCriteria.size(); i++) 
        {
            JboViewCriteria vc = (JboViewCriteria)mCriteria.get(i);
            vc.resetAttributeList();
        }        
    }

    public JboViewCriteria findViewCriteriaByName(String name)
    {
        // Searches inherited and local criteria without cloning them.
        return (JboViewCriteria)findNamedObjectInList(getExtendedViewCriteriaList(false), name);
    }
    
    public JboDeclarativeWhereClause getDeclarativeWhereClause()
    {
        return mDeclarativeWhereClause;
    }
    
    public void setDeclarativeWhereClause(JboDeclarativeWhereClause declWC)
    {
        mDeclarativeWhereClause = declWC;
        // A null clause is allowed. A non-null clause is given this view as its owner.
        if (mDeclarativeWhereClause != null)
            mDeclarativeWhereClause.setObjectOwner(this);
        notifyAfterSetProperty("declarativeWhere");        
    }    
    
    public ArrayList getSortCriteriaList()
    {
        // mSortCriteria starts as null and must be assigned before sort criteria are read or set.
        return mSortCriteria.getSortCriteriaList();
    }

    public void setSortCriteriaList(ArrayList sortList)
    {
        mSortCriteria.setSortCriteriaList(sortList);
    }
    
    @Override
    public void processJboChangeEvent()
    {
        super.processJboChangeEvent();
        // The attribute list keeps its own change id, which is cleared along with the view's.
        attrs.changeEventId = 0;
    }
    
}
