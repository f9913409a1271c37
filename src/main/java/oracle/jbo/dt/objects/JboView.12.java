package oracle.jbo.dt.objects;

import java.util.ArrayList;
import oracle.jbo.Variable;
import oracle.jbo.VariableManager;
import oracle.jbo.dt.system.SysStructureNode;

/**
 * Design-time model of a view object: its attributes, view criteria, row client interface methods
 * and master/detail view links. Removed methods and link accessors are moved to "deleted" lists
 * rather than discarded, so they stay reachable after removal.
 */
public class JboView extends JboObject implements JboSecuredObject, CategoryManager {

    protected JboAttributeList        attrs = new JboAttributeList();

    protected ArrayList               mCriteria = new ArrayList(4);

    /**
     * True while either the exported or the row client method list is non-empty. Every mutator
     * below recomputes it from both lists.
     */
    protected boolean                 bRowExportClientMethods = false;
    /**
     * Once true, the getters stop calling loadRowExportClientMethods. Mutators set it so that a
     * later get does not reload and overwrite in-memory edits.
     */
    protected boolean                 bRowExportClientLoaded = false;
    protected boolean                 bJavaRowClientDirty = false;
    protected JboClientInterface      mRowClientInterface = new JboClientInterface(); // keeps the row client interface methods
    protected Object                  jotRowExportIntf = null;
    protected ArrayList               rowClientMethods = new ArrayList(3);
    protected ArrayList               deletedRowClientMethods = new ArrayList(2);

    protected ArrayList               masterLinks = new ArrayList(4);
    protected ArrayList               detailLinks = new ArrayList(4);

    protected ArrayList               deletedLinkAccessors = new ArrayList(2);
    protected ArrayList               linkAccessors = new ArrayList(1);
    
    /**
     * Does nothing unless the method is in the list. A removed method is kept in the deleted list,
     * and the Java side is marked dirty only when the exported list becomes empty.
     */
    public void removeRowExportedMethod(JboMethod methObject)
    {
      ArrayList rowExportedMeths = getRowExportedMethodsList();
      if (JboMethod.hasMethodInMethodsList(methObject, rowExportedMeths))
      {
        rowExportedMeths.remove(methObject);
        getDeletedRowExportedMethodsList().add(methObject);
        
        bRowExportClientMethods = (rowExportedMeths.size() > 0) || (rowClientMethods.size() > 0);
        bRowExportClientLoaded = true;
        if (rowExportedMeths.size() == 0)
          setJavaDirty(true, false, false, false);
        bJavaRowClientDirty = true;
      }
    }   
 
    /**
     * Loads lazily, the first time methods are known to exist and have not been loaded yet.
     */
    public ArrayList getRowExportedMethodsList()
    {
      if (!bRowExportClientLoaded && hasRowExportClientMethods())
        loadRowExportClientMethods();
      return getRowExportedMethodsListNoLoad();
    }
    
    /**
     * Returns the list of client interface exposed methods, combined with
     * the methods exposed by the super objects.
     **/       
    public ArrayList getExtendedRowExportedMethodsListNoLoad()
    {
      // Walks the super-view chain without triggering a load, so it only sees methods already in
      // memory at each level.
      JboView extendedVO = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVO != null)
      {
        ArrayList superMeths = extendedVO.getExtendedRowExportedMethodsListNoLoad();
        ArrayList meths = getRowExportedMethodsListNoLoad();
        return JboAppModule.getExtendedMethodsList(superMeths, meths);
      }
      else
      {
        return getRowExportedMethodsListNoLoad();
      }    
    }
    
    protected ArrayList getRowExportedMethodsListNoLoad()
    {
      return mRowClientInterface.getMethodsList();
    }
    
    public ArrayList getDeletedRowExportedMethodsList()
    {
      return mRowClientInterface.getDeletedMethodsList();
    }
    
    public ArrayList getExtendedRowExportedMethodsList()
    {
      JboView extendedVO = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVO != null)
      {
        ArrayList superMeths = extendedVO.getExtendedRowExportedMethodsList();
        ArrayList meths = getRowExportedMethodsList();
        return JboAppModule.getExtendedMethodsList(superMeths, meths);
      }
      else
      {
        return getRowExportedMethodsList();
      }
    }
      
    public void setRowExportedMethodsList(ArrayList methods)
    {
      // Fetched through the loading getter so the deleted-method diff below compares against the
      // loaded list, not an unloaded empty one.
      ArrayList rowExportedMeths = getRowExportedMethodsList();
      // Add deleted methods
      for (int i = 0; i < rowExportedMeths.size(); i++)
      {
        JboMethod method = (JboMethod)rowExportedMeths.get(i);
        if (!JboMethod.hasMethodInMethodsList(method, methods))
          getDeletedRowExportedMethodsList().add(method);
      }

      // This clears the list object returned by earlier get calls, so a caller still holding that
      // reference sees it emptied.
      rowExportedMeths.clear();
      // A shallow copy, so later changes to the caller's list do not alter this view. The
      // JboMethod elements themselves are shared.
      rowExportedMeths = (ArrayList)methods.clone();
      mRowClientInterface.setMethodsList(rowExportedMeths);
      setJavaDirty(true, false, false, false);
      if (JboMethod.JEDI_UNIQUE_METHOD_NAMES)
        mRowClientInterface.checkMethodNameUniqueness(true);

      bRowExportClientMethods = (rowExportedMeths.size() > 0) || (rowClientMethods.size() > 0);
      bRowExportClientLoaded = true;
      bJavaRowClientDirty = true;

      // Ownership is set on the caller's elements. These are the same objects held in the copy.
      for (int i = 0; i < methods.size(); i++)
      {
        JboMethod method = (JboMethod)methods.get(i);
        method.setObjectOwner(this);
      }
    }
    
    // Check for method signatures like  :  XXX getYYY() or setYYY(AAA)
    public boolean isAttributeMethod(Object method)
    {
      // Only an accessor whose property name matches one of this view's attributes counts. An
      // accessor for any other name returns false.
      if (isAccessorSignature(method, false))
      {
        // isAccessorSignature only checks signatures.
        String methName = getJavaUtil().getMethodName(method);
        // Drops the three-letter get/set prefix, so "getDeptNo" looks up the attribute "DeptNo".
        String attrName = methName.substring(3, methName.length());
        JboNamedObject subObj = findNamedObjectInList(attrs, attrName);
        return (subObj != null);
      }
      else
        return false;
    }

    protected void loadRowExportClientMethods()
    {
      // Runs at most once per view, and never for an archive file.
      if (bRowExportClientMethods && !bRowExportClientLoaded && !isArchiveFile())
      {
        // Always refresh jotFile when loading export methods to make sure
        // jot and the xml are in sync.
        try {
          // Any failure here is swallowed, so loading continues with whatever Java class state is
          // already present.
          refreshJotFile();
          refreshRowExportIntfClass();
        }
        catch (Throwable th)
        {
          // ignore all errors
        }
        rowClientMethods.clear();

        ArrayList rowExportedMeths = null;
        // Without an exported interface class, the current in-memory list is the starting point.
        // With one, the list is rebuilt from scratch by doLoadExportedMethods.
        if (jotRowExportIntf == null) 
          rowExportedMeths = (ArrayList)getRowExportedMethodsListNoLoad().clone();
        else
          rowExportedMeths = new ArrayList();
        JboAppModule.doLoadExportedMethods(getApplication(), this, jotClass, jotRowExportIntf, getFullClassName(), getFullRowExportIntfClassName(), rowExportedMeths);
        // Iterates backwards so removing index i does not shift unvisited elements. Inserting at 0
        // keeps the moved accessors in their original relative order.
        for (int i = rowExportedMeths.size() - 1; i >= 0; i--)
        { // move attribute accessor methods to the row client methods
          JboMethod jbom = (JboMethod)rowExportedMeths.get(i);
          Object jotMeth = jbom.getMethod();
          if (jotMeth != null && isAttributeMethod(jotMeth))
          {
            rowClientMethods.add(0, rowExportedMeths.get(i));
            rowExportedMeths.remove(i);
          }
        }
        // Recomputed because attribute accessors have just moved between the two lists.
        bRowExportClientMethods = (rowExportedMeths.size() > 0) || (rowClientMethods.size() > 0);
        mRowClientInterface.syncMethodsList(rowExportedMeths);
        mRowClientInterface.setMethodsList(rowExportedMeths);

        // Set even when nothing was found, so an empty interface is not reloaded on every get.
        bRowExportClientLoaded = true;
      }
    }
    
    public void addRowClientMethod(JboMethod methObject)
    {
      // Called only for its lazy-load side effect, because the field is used directly below.
      getRowClientMethodsList();
      if (!JboMethod.hasMethodInMethodsList(methObject, rowClientMethods))
      {
        methObject.setObjectOwner(this);
        rowClientMethods.add(methObject);
        bRowExportClientMethods = true;
        bRowExportClientLoaded = true;
      }
    }
    
    public void removeRowClientMethod(JboMethod methObject)
    {
      getRowClientMethodsList();
      if (JboMethod.hasMethodInMethodsList(methObject, rowClientMethods))
      {
        rowClientMethods.remove(methObject);
        deletedRowClientMethods.add(methObject);
        // Uses the no-load getter so that removing a row client method never triggers a load of
        // exported methods.
        bRowExportClientMethods = (getRowExportedMethodsListNoLoad().size() > 0) || (rowClientMethods.size() > 0);
        bRowExportClientLoaded = true;
      }
    }
    
    public ArrayList getRowClientMethodsList()
    {
      if (!bRowExportClientLoaded && hasRowClientMethods())
        loadRowExportClientMethods();
      return rowClientMethods;
    }
    
    public ArrayList getDeletedRowClientMethodsList()
    {
      return deletedRowClientMethods;
    }
    
    public ArrayList getExtendedRowClientMethodsList()
    {
      JboView extendedVO = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVO != null)
      {
        ArrayList superMeths = extendedVO.getExtendedRowClientMethodsList();
        ArrayList meths = getRowClientMethodsList();
        return JboAppModule.getExtendedMethodsList(superMeths, meths);
      }
      else
      {
        return getRowClientMethodsList();
      }
    }
    
    public void setRowClientMethodsList(ArrayList methods)
    {
      // Same pattern as setRowExportedMethodsList: methods absent from the new list are recorded
      // as deleted, and the old list object is cleared in place.
      ArrayList expMethods = getRowClientMethodsList();
      // Add deleted methods
      for (int i = 0; i < expMethods.size(); i++)
      {
        JboMethod method = (JboMethod)expMethods.get(i);
        if (!JboMethod.hasMethodInMethodsList(method, methods))
          deletedRowClientMethods.add(method);
      }

      rowClientMethods.clear();
      rowClientMethods = null;
      rowClientMethods = (ArrayList)methods.clone();

      bRowExportClientMethods = (getRowExportedMethodsListNoLoad().size() > 0) || (rowClientMethods.size() > 0);
      bRowExportClientLoaded = true;
      bJavaRowClientDirty = true;
      setJavaDirty(true, false, false, false);
      for (int i = 0; i < rowClientMethods.size(); i++)
      {
        JboMethod meth = (JboMethod)rowClientMethods.get(i);
        meth.setObjectOwner(this);
      }
    }
    
    public void setMasterAssocsList(ArrayList masterLinkList)
    {
      this.notifyBeforeSet("masterLinksVector");
      masterLinks.clear();
      masterLinks = null;
      masterLinks = (ArrayList)masterLinkList.clone();
      this.notifyAfterSetForObject("masterLinksVector", masterLinkList, true, false, false, false, false);
    }
    
    public ArrayList getMasterAssocsList()
    {
      checkLoadResolveLinkAccessors();
      return masterLinks;
    }

    /**
     * Returns all the associations that this view and super views expose to its clients.
     */
    public ArrayList getExtendedMasterAssocsList()
    {
      // The result is built fresh at the root and appended to at each level. Super-view links come
      // first, and duplicates are not removed.
      ArrayList returnAssocs = null;
      //  ask super Views for associations.
      JboView extendedVo = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVo != null)
        returnAssocs = extendedVo.getExtendedMasterAssocsList();
      else
        returnAssocs = new ArrayList();

      //  collect all the associations that this View exposes to its clients.
      ArrayList assocs = getMasterAssocsList();
      for (int i = 0; i < assocs.size(); i++)
      {
        returnAssocs.add(assocs.get(i));
      }
      return returnAssocs;
    }


    /**
     * Returns a snapshot array, so later changes to the list do not affect it.
     */
    public synchronized JboViewLink[] getMasterAssocs()
    {
      checkLoadResolveLinkAccessors();
      return (JboViewLink[])masterLinks.toArray(new JboViewLink[masterLinks.size()]);
    }

    /**
     * returns the associations that are defined on the entity objects
     * used by this view
     * @param bIsMaster return master associations (true) or detail associations (false)
     * @return ArrayList of associations
     */
    public ArrayList getEntityAssocsList(boolean bIsMaster)
    {
      // Collects associations across every entity usage and each entity's super chain. Duplicates
      // are dropped with contains, which keeps the first occurrence and costs O(n²) for large
      // sets.
      ArrayList allAssocs = new ArrayList(4);
      ArrayList usages = getExtendedUsagesList();
      for (int i = 0; i < usages.size(); i++)
      {
        JboEntityUsage usage = (JboEntityUsage)usages.get(i);
        // add associations from the entity and the entities it extends
        for (JboEntity eo = usage.getEntity(); eo != null;
             eo = (JboEntity)eo.getSuperObjectNoException((JboEntity)eo))
        {
           ArrayList assocs;
           if (bIsMaster)
            assocs = eo.getMasterAssocsList();
           else
            assocs = eo.getDetailAssocsList();
           if (assocs != null)
           {
             for (int j = 0; j < assocs.size(); j++)
             {
               JboAssociation eoAssoc = (JboAssociation)assocs.get(j);
               if (allAssocs.contains(eoAssoc) != true)
                 allAssocs.add(eoAssoc);
             }
           }
         } // for all eos in an entity hierarchy
      } // for all entity usages in a view.
      return allAssocs;
    }
    
    public void addMasterAssoc(JboViewLink masterLink)
    {
      addMasterAssoc(masterLink, false);
    }
    
    /**
     * While loading, the link is only recorded. Change notifications and many-to-many expansion
     * happen only for interactive adds.
     */
    protected void addMasterAssoc(JboViewLink masterLink, boolean bLoading)
    {
      checkLoadResolveLinkAccessors();
      if (!masterLinks.contains(masterLink))
      {
        if (!bLoading)
          notifyBeforeSet("addMasterAssoc");
        masterLinks.add(masterLink);
        if (!bLoading)
        {
          // Expansion also requires at least one intersect accessor name on the source end.
          // Otherwise the link is added as is.
          if (masterLink.isManyToMany() && masterLink.isIntersectExpand())
          {
            JboViewLinkEnd srcEnd = masterLink.getSrcEnd();
            if (srcEnd.getIntersectAccessor() != null || srcEnd.getIntersectReverseAccessor() != null)
              expandManyToMany(masterLink, srcEnd, masterLink.getName() + "$Src");
          }
          notifyAfterSetProperty("addMasterAssoc", true, false, false, false);
        }
      }
    }
    
    /**
     * Builds a one-to-many link from this view (cardinality 1) to the intersection view
     * (cardinality -1). It is registered through addMasterAssoc, so its own notifications fire
     * inside the caller's notify pair.
     */
    private void expandManyToMany(JboViewLink mtomLink, JboViewLinkEnd mtomLinkEnd, String linkName)
    {
      // create a view link between this view (source) and the intersection view (destination)
      JboViewLink vl = new JboViewLink();
      vl.setContainer(mtomLink.getContainer());
      vl.setNameInternal(linkName);
      JboViewLinkEnd svle = new JboViewLinkEnd();
      String intRevAccName = mtomLinkEnd.getIntersectReverseAccessor();
      svle.setOwningView(this);
      // Without a reverse accessor name, the source end falls back to this view's name and is not
      // exposed.
      svle.setName(intRevAccName != null ? intRevAccName : getName());
      svle.setFinderName(intRevAccName);
      svle.setExposedAccessor(intRevAccName != null);
      svle.setCardinality(1);
      vl.setSrcEnd(svle);
      
      JboViewLinkEnd dvle = new JboViewLinkEnd();
      JboView intView = mtomLinkEnd.getIntersectViewNoException();
      String intAccName = mtomLinkEnd.getIntersectAccessor(); 
      dvle.setOwningView(intView);
      dvle.setName(intAccName != null ? intAccName : (intView != null ? intView.getName() : null));
      dvle.setFinderName(intAccName);
      dvle.setCardinality(-1);
      vl.setDstEnd(dvle);
      
      // add generated view link as master and detail of this view and the intersection vo, respectively
      addMasterAssoc(vl, false);
      // When the intersection view cannot be resolved, the generated link is only recorded on this
      // side.
      if (intView != null)
        intView.addDetailAssoc(vl, false);
    }
    
    public void addMasterAssocToEntity(JboViewLink masterLink)
    {
      masterLink.getSrcEnd().addMasterAssocToEntity(false);
    }
    
    public void removeMasterAssoc(JboViewLink masterLink)
    {
      if (masterLink != null)
      {
        checkLoadResolveLinkAccessors();
        if (masterLinks.contains(masterLink))
        {
          masterLinks.remove(masterLink);
          // The accessor for a master link lives on the destination end.
          addDeletedLinkAccessor(masterLink, masterLink.getDstEnd(), true);
          notifyAfterSetProperty("removeMasterAssoc", true, false, false, false);
        }
      }
    }

    /**
     * If no live accessor matches, a placeholder named after the view link member is recorded, so
     * the deletion is still tracked.
     */
    protected void addDeletedLinkAccessor(JboViewLink link, JboViewLinkEnd end, boolean bSrc)
    {
      JboViewLinkAccessor la = getLinkAccessor(link, end, bSrc);
      if (la != null)
      {
        linkAccessors.remove(la);
      }
      else
      {
        la = new JboViewLinkAccessor(this);
        la.setObjectOwner(this);
        String finderName = getViewLinkMemberName(link, bSrc);
        la.setName(finderName);
      }
      deletedLinkAccessors.add(la);
    }
    
    static void initAcccesorFromCustomization(JboViewLink link, JboViewLinkAccessor acc)
    {
      if (link != null && link.isFromCustomization())
      {
          acc.setFromCustomization(true);
      }
      else
      {
          acc.setFromCustomization(false);
      }
      
    }
    
    public void removeViewLinkAccessor(String finderName, JboViewLink link, JboViewLinkEnd end)
    {
      checkLoadResolveLinkAccessors();
      notifyBeforeSet("removeViewLinkAccessor");

      // A placeholder also carries the link, the end and the customization flag, because no live
      // accessor holds them.
      JboViewLinkAccessor la = getLinkAccessor(link, end, false);
      if (la != null)
      {
        linkAccessors.remove(la);
      }
      else
      {
        la = new JboViewLinkAccessor(this);
        la.setObjectOwner(this);
        la.setName(finderName);
        la.link = link;
        la.end = end;
        initAcccesorFromCustomization(link, la);
      }
      deletedLinkAccessors.add(la);
      notifyAfterSetProperty("removeViewLinkAccessor", true, false, false, false);
    }

    public void removeViewLinkAccessor(JboViewLinkAccessor la)
    {
      checkLoadResolveLinkAccessors();
      notifyBeforeSet("removeViewLinkAccessor");
      if (la != null && linkAccessors.contains(la))
      {
          linkAccessors.remove(la);
          deletedLinkAccessors.add(la);
          notifyAfterSetProperty("removeViewLinkAccessor", true, false, false, false);
      }
    }

    public void setDetailAssocsList(ArrayList detailLinkList)
    {
      notifyBeforeSet("detailLiksList");
      detailLinks.clear();
      detailLinks = null;
      detailLinks = (ArrayList)detailLinkList.clone();
      notifyAfterSetForObject("detailLinksList", detailLinkList, true, false, false, false, false);
    }

    public ArrayList getDetailAssocsList()
    {
      checkLoadResolveLinkAccessors();
      return detailLinks;
    }
    
    /**
     * Returns all the associations that this view and super views expose to its clients.
     */
    public ArrayList getExtendedDetailAssocsList()
    {
      ArrayList returnAssocs = null;
      //  ask super Views for associations.
      JboView extendedVo = (JboView)getSuperObjectNoException((JboView)this);
      if (extendedVo != null)
        returnAssocs = extendedVo.getExtendedDetailAssocsList();
      else
        returnAssocs = new ArrayList();

      //  collect all the associations that this View exposes to its clients.
      ArrayList assocs = getDetailAssocsList();
      for (int i = 0; i < assocs.size(); i++)
      {
        returnAssocs.add(assocs.get(i));
      }
      return returnAssocs;
    }

    public synchronized JboViewLink[] getDetailAssocs()
    {
      checkLoadResolveLinkAccessors();
      return (JboViewLink[])detailLinks.toArray(new JboViewLink[detailLinks.size()]);
    }

    public void addDetailAssoc(JboViewLink detailLink)
    {
      addDetailAssoc(detailLink, false);
    }

    protected void addDetailAssoc(JboViewLink detailLink, boolean bLoading)
    {
      checkLoadResolveLinkAccessors();
      if (!detailLinks.contains(detailLink))
      {
        if (!bLoading)
          notifyBeforeSet("addDetailAssoc");
        detailLinks.add(detailLink);
        if (!bLoading)
        {
          if (detailLink.isManyToMany() && detailLink.isIntersectExpand())
          {
            // Mirrors addMasterAssoc, but uses the destination end and a "$Tgt" suffix so the
            // generated name differs from the "$Src" one.
            JboViewLinkEnd dstEnd = detailLink.getDstEnd();
            if (dstEnd.getIntersectAccessor() != null || dstEnd.getIntersectReverseAccessor() != null)
              expandManyToMany(detailLink, detailLink.getDstEnd(), detailLink.getName() + "$Tgt");
          }
          notifyAfterSetProperty("addDetailAssoc", true, false, false, false);
        }
      }
    }

    public void removeDetailAssoc(JboViewLink detailLink)
    {
      if (detailLink != null)
      {
        checkLoadResolveLinkAccessors();
        if (detailLinks.contains(detailLink))
        {
          detailLinks.remove(detailLink);
          // The accessor for a detail link lives on the source end.
          addDeletedLinkAccessor(detailLink, detailLink.getSrcEnd(), false);
          notifyAfterSetProperty("removeDetailAssoc", true, false, false, false);
        }
      }
    }    
    
 

    public static String getImageLoc()
    {
      return "viewObject.png";
    }

    public String getImageLoc(boolean bOpen)
    {
        return getImageLoc();
    }

    public static String getTypeName()
    {
      return Res.getString(147);
    }

    public String getObjectTypeName()
    {
      return getTypeName();
    }

    @Override
    protected void addStructurePaneNodes(SysStructureNode topNode)
    {
      if (isLoaded())
      {
        SysStructureNode propNode = addChildStructureNode(topNode, Res.getString(117), 31);
        for (int i = 0; i < attrs.size(); i++)
        {
          JboAttribute attr = (JboAttribute)attrs.get(i);
          addChildStructureNode(propNode,
                                attr.getName(),
                                attr,
                                attr.getImageLoc(false),
                                3,
                                attr.getObjectTypeName());
        }
        checkLoadResolveLinkAccessors();
        // The folder is created first and removed again if no link end exposes an accessor, so no
        // empty node is shown.
        if (masterLinks.size() > 0 || detailLinks.size() > 0)
        {
          propNode = addChildStructureNode(topNode, Res.getString(119), 31);
          // skip adding the associations folder if no expose accessor can be added
          boolean bHasNoChildren = true;
          for (int i=0; i< detailLinks.size(); i++)
          {
            // For detail links the accessor shown is the source (master) end. For master links,
            // below, it is the destination (detail) end.
            JboViewLinkEnd assocEnd = ((JboViewLink)detailLinks.get(i)).getSrcEnd();
            if (assocEnd.isExposedAccessor())
            {
              addChildStructureNode(propNode,
                                    assocEnd.getName(),
                                    assocEnd,
                                    assocEnd.getImageLoc(false),
                                    3,
                                    JboAssociationEnd.getTypeName());
              bHasNoChildren = false;
            }
          }
          for (int i=0; i< masterLinks.size(); i++)
          {
            JboViewLinkEnd assocEnd = ((JboViewLink)masterLinks.get(i)).getDstEnd();
            if (assocEnd.isExposedAccessor())
            {
              addChildStructureNode(propNode, assocEnd.getName(), assocEnd,
                                    assocEnd.getImageLoc(false), 3, JboAssociationEnd.getTypeName());
              bHasNoChildren = false;
            }
          }
          //  remove accessor node if no childern to avoid empty node.
          if (bHasNoChildren)
            topNode.getChildList().remove(propNode);
        }
        
        VariableManager varMgr = (VariableManager)getVariableManager();
            if (varMgr != null)
            {
              Variable[] vars = varMgr.getDeclaredVariables();
              if (vars != null && vars.length > 0)
              {
                boolean bBindVars = false;
                // A first pass checks whether any bind variable exists, so the folder is created
                // only when it will have children.
                for (int j = 0; j < vars.length; j++)
                {
                  if (JboVariableHelper.isBindVariable(vars[j]))
                  {
                    bBindVars = true;
                    break;
                  }
                }
                if (bBindVars)
                {
                  propNode = addChildStructureNode(topNode, Res.getString(285), 31);
                  for (int j = 0; j < vars.length; j++)
                  {
                    if (JboVariableHelper.isBindVariable(vars[j]))
                      addChildStructureNode(propNode, vars[j].getName(), null, "attribute.png", 3, Res.getString(286));
                  }
                }
              }
            }
        if (mCriteria != null && mCriteria.size() > 0)
        {
          SysStructureNode critNode = addChildStructureNode(topNode, Res.getString(118), 31);
          for (int i = 0; i < mCriteria.size(); i++)
          {
            JboViewCriteria vcr = (JboViewCriteria)mCriteria.get(i);
            addChildStructureNode(critNode, vcr.getName(), vcr, vcr.getImageLoc(false), 3, vcr.getObjectTypeName());
          }
        }
      }
      // Runs whether or not the view is loaded.
      super.addStructurePaneNodes(topNode);
    }
    
}
