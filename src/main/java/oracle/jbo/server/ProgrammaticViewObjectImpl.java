package oracle.jbo.server;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.BaseFilter;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DataFilter;
import oracle.jbo.InvalidOperException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.RangePagingDataFilter;
import oracle.jbo.RetrieveByKeyDataFilter;
import oracle.jbo.Row;
import oracle.jbo.RowContext;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ScrollableDataFilter;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.JboEnvUtil;
import oracle.jbo.domain.NullValue;

public class ProgrammaticViewObjectImpl extends ViewObjectImpl
{
    static final ADFLogger mProgVOLogger =
        ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.ViewObject");
    
    public CollectionAdapter myIterator;
    
    protected Collection<Object> getScrollableData(ScrollableDataFilter dataFilter)
    {
        Collection<Object> data = getViewDef().invokeFetchDataTrigger(this, dataFilter);
        if (data == null) 
        {
            throw new JboException(CSMessageBundle.class, "29126", new Object[] {"Component", getDef().getFullName(),
                                                                                 "getScrollableData"});
        }
        return data;
    }

    protected Collection<Object> getRangePagingData(RangePagingDataFilter dataFilter)
    {
        Collection<Object> data = getViewDef().invokeFetchDataTrigger(this, dataFilter);
        if (data == null) 
        {
            throw new JboException(CSMessageBundle.class, "29126", new Object[] {"Component", getDef().getFullName(),
                                                                                 "getRangePagingData"});
        }
        return data;
    }

    protected Collection<Object> retrieveDataByKey(Key key, int size)
    {
        Collection<Object> data = getViewDef().invokeRetrieveDataByKeyTrigger(this, new RetrieveByKeyDataFilterImpl(this, key, size));
        if (data == null) 
        {
            throw new JboException(CSMessageBundle.class, "29126", new Object[] {"Component", getDef().getFullName(),
                                                                                 "retrieveDataByKey"});
        }
        return data;
    }

    /**
     * Notifies the framework that queries on instances
     * of this type of ViewObject are not actual SQL queries.
     *
     * @return always false
     */
    @Override
    public boolean hasQuery()
    {
        return false;
    }

    /**
     * Prepares the view object before it is created and initializes
     * the data iterator.
     **/
    @Concealed
    protected void prepareForCreate()
    {
        //if we are in range paging mode, skip count query
        if (isAccessModeRangePaging(getAccessMode()))
            setProperty("DeferEstimatedRowCountProperty", Boolean.TRUE);
        initDataIterator();

    }
    
    @Concealed
    protected void initDataIterator()
    {
        // Created only once; a view link or association adapter already installed through
        // initIteratorAdapter is kept.
        if (myIterator == null)
        {
            DataFilter dataFilter = null;
            // Access mode 0 selects a scrollable filter; any other mode gets range paging.
            if (getAccessMode() == 0)
                dataFilter = new ScrollableDataFilterImpl(this, null);
            else
                dataFilter = new RangePagingDataFilterImpl(this, null);

            myIterator = new ProgrammaticVOAdapter(this, dataFilter);
        }        
        
    }

    @Override
    protected void create()
    {
        prepareForCreate();
        // Rows are managed by key so retrieveByKey and the finder paths can find rows across the
        // cached collections.
        setManageRowsByKey(true);
        super.create();
    }

    /**
     * utility method to dump rows managed by an RSI
     * @param rsi RowSetIterator to dump rows for
     */
    public final void dumpRows(RowSetIterator rsi) {
        try {
            Row[] rows = rsi.getAllRowsInRange();
            if (rows != null && rows.length > 0) {
                for (Row row: rows) {
                    if (row instanceof ProgrammaticViewRowImpl) {
                        ((ProgrammaticViewRowImpl)row).dump();
                    }
                }
            }
            else {
                mProgVOLogger.finest("No rows available in currentRange of RSI : " + ((rsi!=null)?rsi.getName():"NULL"));
            }
        }
        catch(Exception ex) {
            mProgVOLogger.finest(JboEnvUtil.buildExceptionStack(ex, 
                                "Exception occured while dumping rows for RSI : \n" +
                                ((rsi != null) ? rsi.getName() : "NULL")));
        }
    }

    @Override
    protected void executeQueryForCollection(Object qcObj, Object[] aParams, int aCurrentQueryIndex) 
    {
        QueryCollection qc = (QueryCollection)qcObj;

        //if NullValue.NULLVALUE has been passed as one of the parameters
        //internally used FKeyParam for Detail VOs, set it to null
        //this indicates no parent row exists 
        if (aParams != null && aParams.length > 1 && (aParams[aParams.length - 1] instanceof NullValue))
            aParams[aParams.length - 1] = null;

        // The iterator must be refreshed and attached as user data before super runs, because
        // super's fetch calls hasNextForCollection and createRowFromResultSet, which read that
        // user data.
        myIterator.refreshIterator(qc, aParams, aCurrentQueryIndex);
        
        setUserDataForCollection(qc,myIterator);

        super.executeQueryForCollection(qc, aParams, aCurrentQueryIndex);

        // Runs after super so detail query collections created during the fetch are unpinned,
        // recursing through every level of detail row sets.
        unpinDetailRowSetQCs(qc.getRowSetImpl());

    }

    protected void unpinDetailRowSetQCs(ViewRowSetImpl vrs)
    {

        RowSet[] details = vrs.getDetailRowSets();
        for (RowSet rs: details)
        {
            //if Detail RS is a VO cast if to ViewRowSetImpl, else access the
            //default RS from the VO
            ViewRowSetImpl detail = (rs instanceof ViewRowSetImpl)?
                                    (ViewRowSetImpl)rs : ((ViewObjectImpl)rs.getViewObject()).getDefaultRowSet();
            ViewObjectImpl vo = (ViewObjectImpl)detail.getViewObject();
            QueryCollection dqc = detail.getQueryCollection();
            if (dqc != null)
            {
                vo.unpinDetailQC(dqc);
            }
            RowSet[] secondDetails = detail.getDetailRowSets();
            for (RowSet drs : secondDetails)
            {
                //same as above
                ViewRowSetImpl secondDetail = (drs instanceof ViewRowSetImpl)?
                        (ViewRowSetImpl)drs : ((ViewObjectImpl)drs.getViewObject()).getDefaultRowSet();
                unpinDetailRowSetQCs(secondDetail);
            }
        }
    }

    @Override
    protected boolean hasNextForCollection(Object qc)
    {
        //fetch the iterator for this collection from its adapter
        Iterator iter = ((CollectionAdapter)getUserDataForCollection(qc)).getIterator(qc);
        if (iter != null && iter.hasNext())
        {
            return true;
        }
        // Running out of iterator data marks the collection fully fetched; a null iterator counts
        // as no data.
        setFetchCompleteForCollection(qc, true);
        return false;
    }


    @Override
    protected ViewRowImpl createRowFromResultSet(Object qc, ResultSet resultSet) 
    {
        Iterator iter = getUserDataIteratorForCollection(qc);
        if (iter != null && iter.hasNext())
        {
            Object objs = iter.next();
            ProgrammaticViewRowImpl newRow = createRowFromDataProvider(qc, objs);
            return newRow;
        }
        setFetchCompleteForCollection(qc, true);
        return null;
    }
    
    private ProgrammaticViewRowImpl createRowFromDataProvider(Object qc, Object dataProvider)
    {

        //create a new row for the entity
        ViewDefImpl viewDef = getViewDef();
        AttributeDefImpl[] voDiscrColumns = viewDef.getDiscrColumns();
        // Discriminator values are read from the data provider to pick a polymorphic
        // sub-definition; if none matches, the base definition is used.
        ViewDefImpl polymorphicViewDef =
            findViewDefFromDiscrVals(null, new DataProviderAttributeList(voDiscrColumns, dataProvider, this));
        if (polymorphicViewDef != null)
        {
            viewDef = polymorphicViewDef;
        }
        
        //In the following block identify the Entity level discrimiator attributes from
        //defined EntityReferneces

        //NOTE: Since programmaticVO won't have the legs, we don't have any info about EO 
        //discrimiator attributes in the VODef. The following block gets that info from EntityReference
        //objects.

        EntityReference[] eRefs = viewDef.getEntityReferences();
        // Sizes the list at 5 slots per entity reference; with no references the capacity is 0 and
        // the discriminator scan is skipped.
        int capacity = (null != eRefs && eRefs.length > 0) ? 5 * eRefs.length : 5 * 0;
        //We are initializing attributeDef with some random number. Where 5=fudge factor.
        List<AttributeDefImpl> eoDiscrAttrDefList = new ArrayList<AttributeDefImpl>(capacity);

        if (capacity > 0)
        {
            for (EntityReference eRef: eRefs)
            {
                if (eRef.hasDiscrColumns())
                {
                    AttributeDefImpl[] discrAttrs = eRef.getDiscrColumns();
                    for (AttributeDefImpl eoDiscrAttr: discrAttrs)
                    {
                        if (eoDiscrAttr instanceof ViewAttributeDefImpl)
                        {
                            // Entity discriminator columns exposed as view attributes are
                            // unwrapped to their underlying attribute where one exists, so
                            // findViewAttributeDefImpls is given the entity-level def.
                            AttributeDefImpl ead = ((ViewAttributeDefImpl)eoDiscrAttr).getAttributeDefImpl();
                            eoDiscrAttr = (ead != null) ? ead : eoDiscrAttr;
                        }
                        ArrayList voDiscrAttrList = eRef.findViewAttributeDefImpls(eoDiscrAttr);
                        if (voDiscrAttrList != null)
                        {
                            eoDiscrAttrDefList.addAll(voDiscrAttrList);
                        }
                    }
                }
            }
        }
        
        AttributeDefImpl[] eoDiscrAttrDefs = new AttributeDefImpl[eoDiscrAttrDefList.size()];
        eoDiscrAttrDefs = eoDiscrAttrDefList.toArray(eoDiscrAttrDefs);
        AttributeList eoDiscrAttrVals = new DataProviderAttributeList(eoDiscrAttrDefs, dataProvider, this);
        
        ProgrammaticViewRowImpl newRow = (ProgrammaticViewRowImpl)viewDef.createBlankInstance(null, null,
                                            this, (QueryCollection)qc, null,
                                            eoDiscrAttrVals, false);
        // The new row reads attribute values from this data provider object.
        newRow.initDataProvider(dataProvider);
        
        return newRow;

    }    
    
    /**
     * get the count for the number of rows in the <code>ViewObject</code> once a query has been executed on it.
     * @param viewRowSet - RowSet 
     * @param masterRows - master rows
     * @return -1 if the row set is not fully fetched and not scrollable
     */
    @Override
    @Concealed
    public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows)
    {
        QueryCollection qc = viewRowSet.getQueryCollection();
        // A row set that is not fully fetched and not scrollable gives -1 instead of forcing a
        // full fetch.
        if (!viewRowSet.isFetchComplete())
        {
            if (!viewRowSet.isScrollable())
            {
                return -1L;
            }
            // getRowCount forces fetching all rows; the query collection is read again because the
            // row set may have rebased onto another one.
            viewRowSet.getRowCount(); // fetchAll!
            // viewRowSet might be rebased. assign queryCollection again.
            qc = viewRowSet.getQueryCollection();
        }
        return qc.getRowCount();

    }

    /**
     * Gets the column name of this attribute. This name is the column name, the attribute
     * alias name or the attribute name, in this order.
     *
     * @param ad AttributeDef to find the column name for.
     * @return column name of this attribute
     */
    protected final String getColumnNameForAttribute(AttributeDefImpl ad)
    {
        String colName = ad.getColumnName();
        // Order of lookup: column name, then alias for view attributes, then attribute name. The
        // result is the key used to read the map entry or bean property.
        if (colName == null )
        {
            if(ad instanceof ViewAttributeDefImpl)
                colName = ((ViewAttributeDefImpl)ad).getAliasName();
 
            if (colName == null)
                colName = ad.getName();
        }

       return colName;
    }
    
    /**
     * Ignores the caps and returns the uncapped query hit count.
     *
     * @param rs
     * @param masterRows
     * @param oldCap
     * @param cap
     * @return the query hit count
     */
    @Override
    public long getCappedQueryHitCount(ViewRowSetImpl rs, Row[] masterRows, long oldCap, long cap)
    {
        // The caps and master rows are ignored; the full hit count is returned.
        return getQueryHitCount(rs, null);
    }    

    /**
     * retrieve a <code>Row</code> by its <code>Key</code>
     * 
     * @param rs - RowSet
     * @param apKeyName - KeyName
     * @param apKey - Key of <code>Row</code>
     * @param maxNumOfRows - the maximum number of rows to return, -1 for no limit
     * @param skipClientFilter - whether to skip the row qualification check
     * @return matching <code>Row</code>s
     */
    @Override
    @Concealed
    protected Row[] retrieveByKey(ViewRowSetImpl rs, String apKeyName, Key apKey, 
                                  int maxNumOfRows, boolean skipClientFilter)
    {
        ArrayList returnList      = new ArrayList();
        QueryCollection qc = rs.getQueryCollection();
        
          if(!skipClientFilter)
          {
              // Need to apply view criteria to cache because in ranged paging there can be 2 pages
              // on a matching entity. However, the key may be unique only
              // on the page that is part of the view criteria.
              processViewCriteriaForRowMatch();
          }
          
        // Accessor adapters scan every cached, executed, open query collection for rows with the
        // key. Other adapters rebuild rows from the data provider of this row set's collection.
        if (myIterator instanceof BaseAccessorCollectionAdapter)
        {
            Enumeration en = getAllCachedQueryCollections();
            while (en.hasMoreElements())
            {
                QueryCollection qcObj = (QueryCollection)en.nextElement();

                /* check if rs is executed, if not check if, it is based on
                 * table backed view object and external criteria exists then
                 * force the execution of view object. 
                 * if any of the above is not true, then return with what we 
                 * have */

                if (!qc.isExecuted() && isCriteriaVOType())
                    qc.getRowSetImpl().execute(false, true);

                if (!qcObj.isExecuted() || qcObj.isClosed() )
                    continue;
                
                Iterator iter = qcObj.iterator();
                while (iter.hasNext())
                {
                    Row row = (Row)iter.next();
                    // Duplicates across collections are skipped, so the same row is returned at
                    // most once.
                    if ((row != null) && (apKey.equals(row.getKey())
                                      && (!returnList.contains(row))
                                      && checkIfRowQualifies(skipClientFilter, (ProgrammaticViewRowImpl)row)))
                        returnList.add(row);
                    // maxNumOfRows of -1 means no limit; any other value stops as soon as that
                    // many rows match.
                    if (maxNumOfRows != -1 && returnList.size() == maxNumOfRows)
                    {
                        return (Row[])returnList.toArray(new Row[returnList.size()]);
                    }
                }
            }                

        }
        else {
            
            if (rs.isExecutedNotEmpty())
            {

                Collection dataprovider = (Collection)myIterator.getQCDataProvider(qc);
                
                //Find the rows from userData and create ViewRow for them
                Iterator iter = dataprovider.iterator();
                while (iter.hasNext())
                {
                    //create row from userData and check if the key Matches
                    Object rowDataProvider = iter.next();
                    Key rowKeyFromDataProvider = buildRowKeyFromDataProvider(rowDataProvider);
                    // Builds a fresh row only for data whose key matches, which avoids building a
                    // row for every entry.
                    if (apKey.equals(rowKeyFromDataProvider))
                    {
                        ProgrammaticViewRowImpl findByKeyRow = createRowFromDataProvider(qc, rowDataProvider);
                        if (checkIfRowQualifies(skipClientFilter, findByKeyRow))
                            returnList.add(findByKeyRow);
                    }
                    if (maxNumOfRows != -1 && returnList.size() == maxNumOfRows)
                    {
                        return (Row[])returnList.toArray(new Row[returnList.size()]);
                    }
                }
            }
        }
        // The retrieve-by-key trigger is called only when nothing matched in memory.
        if (returnList.size() > 0)
        {
            return (Row[])returnList.toArray(new Row[returnList.size()]);
        }
        else
        {
            return retrieveDataAndCreateRow(qc, apKey, maxNumOfRows, skipClientFilter);
        }        
                       
    }


    @Concealed
    protected Row[] retrieveDataAndCreateRow(QueryCollection qc, Key apKey, 
                                             int maxNumOfRows, boolean skipClientFilter)
    {
        //Call the retrieveDataByKeyTrigger, and get the list of 
        //rows fetched by Key. create View Row for all those rows
        Collection rows = retrieveDataByKey(apKey, maxNumOfRows);
        // An empty or null result from retrieveDataByKey gives an empty array, not null;
        // retrieveDataByKey itself throws when the trigger returns null.
        if (rows != null && rows.size() > 0)
        {
            ArrayList returnList = new ArrayList(rows.size());
            Iterator iterator = rows.iterator();
            while (iterator.hasNext())
            {
                Object rowDataProvider = iterator.next();
                ProgrammaticViewRowImpl newRow = createRowFromDataProvider(qc, rowDataProvider);
                
                //NOTE: rowDataProvider needs to be initialized, otherwise there is scenario 
                //when series of insert followed by setter calls would make the 
                //RowProvider = null, which is used perform the lookup of the attribute value
                newRow.initDataProvider(rowDataProvider);
                
                if (checkIfRowQualifies(skipClientFilter, newRow))
                    returnList.add(newRow);
            }
            return (Row[])returnList.toArray(new Row[returnList.size()]);
        }
        return new Row[0];
    }
    
    private boolean checkIfRowQualifies(boolean skipClientFilter, ProgrammaticViewRowImpl newRow)
    {
        // True when skipClientFilter is set, otherwise the result of rowQualifies.
        return (skipClientFilter ? true : 
            (!skipClientFilter ? rowQualifies(newRow) : false));
    }    

    @Override
    @Concealed
    protected void createAndInitViewLinkAccessorAdapter(ViewObjectImpl masterVO,
                                                        AssociationDefImpl assocDef,
                                                        ViewLinkDefImpl vlDef)
    {
        createAndInitViewLinkAccessorAdapterInternal(masterVO,assocDef, vlDef);
    }
    
    @Concealed 
    protected final void createAndInitViewLinkAccessorAdapterInternal(ViewObjectImpl masterVO,
                                                         AssociationDefImpl assocDef,
                                                         ViewLinkDefImpl vlDef)
    {
        DataFilter dataFilter = null;
        ViewLinkAccessorCollectionAdapter adapter = null;
        if (getAccessMode() == 0)
            dataFilter = new ScrollableDataFilterImpl(this, null);
        else
            dataFilter = new RangePagingDataFilterImpl(this, null);
            
        AttributeDefImpl[] keyAttrDefs = (AttributeDefImpl[])masterVO.getKeyAttributeDefs();
        AttributeDefImpl[] vlAttrDefs  = vlDef.getSourceEnd().getAttributeDefImpls();

        //For each master key attribute, store the index of the matching attribute
        //in vlAttrDefs, in the same order as keyAttrDefs
        int[] masterKeyIndices = new int[keyAttrDefs.length];
        for (int i = 0; i < keyAttrDefs.length; i++)
        {
            AttributeDefImpl keyAttr = keyAttrDefs[i];
            for (int j=0; j < vlAttrDefs.length; j++)
            {
                AttributeDefImpl viewAttr = vlAttrDefs[j];
                // Matches by reference, so the view link source end must hold the same attribute
                // def instances as the master VO's key.
                if (viewAttr == keyAttr)
                {
                    masterKeyIndices[i]= j ; // store index of key value in vlAttrDefs
                    break;
                }
            }
        }
        
        adapter = new ViewLinkAccessorCollectionAdapter(masterVO, this, 
                                                     dataFilter, assocDef.getOtherAssociationEnd(), 
                                                     assocDef.getName(), masterKeyIndices);
        
        initIteratorAdapter(adapter);
    }
    
    void createAndInitAssociationAccessorAdapter(ProgrammaticViewObjectImpl associationAccessorVO,
                                                        AssociationDefImpl assocDef)
    {
        DataFilter dataFilter = null;
        AssociationAccessorCollectionAdapter adapter = null;
        if (associationAccessorVO.getAccessMode() == 0)
            dataFilter = new ScrollableDataFilterImpl(associationAccessorVO, null);
        else
            dataFilter = new RangePagingDataFilterImpl(associationAccessorVO, null);
        
        adapter = new AssociationAccessorCollectionAdapter(associationAccessorVO, dataFilter, 
                                                           assocDef.getOtherAssociationEnd());

        associationAccessorVO.initIteratorAdapter(adapter);
    }    

    
    /**
     * Initializes custom collectionAdapter method.
     *
     * @param iter
     */
    void initIteratorAdapter(CollectionAdapter iter)
    {
        myIterator = iter;

    }
    
    private Key buildRowKeyFromDataProvider(Object dataProvider)
    {
        Key key = null;
        AttributeDef[] keyAttrs = this.getKeyAttributeDefs();
        Object[] keyVal = new Object[keyAttrs.length];

        for (int j = 0; j < keyAttrs.length; j++)
        {
            ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)keyAttrs[j];
            // Key attributes of kind 6 are not read from the data provider; their slot in the key
            // stays null.
            if (attrDef.mKind != 6)
            {
                keyVal[j] = getAttributeValueFromDataProvider(dataProvider, attrDef);
            }
        }
        key = new Key(keyVal);
        
        return key;
    }
    
    /**
     * 
     * @param dataProvider
     * @param attrDef
     * @return the attribute value converted to its Java type
     */
    protected Object getAttributeValueFromDataProvider(Object dataProvider, AttributeDefImpl attrDef)
    {

        String attrName = getColumnNameForAttribute(attrDef);
        Object attrVal = JboBeanUtils.getPropertyInMapOrBean(dataProvider, attrName);
        // Reads the value by column name from a Map or bean and converts it to the attribute's
        // Java type.
        return attrDef.convertToJava(attrVal);

    }
    
    /**
      * Returns the iterator of the collection adapter for the given collection.
      * @param qc
      * @return Iterator
      */
     @Concealed
     protected Iterator getUserDataIteratorForCollection(Object qc)
     {
         return  ((CollectionAdapter)getUserDataForCollection(qc)).getIterator(qc);
     }    

    /**
     * Creates a finder view object with the specified name suffix.
     * 
     * @param suffix - Suffix name
     * @return Finder ViewObject
     */
    @Override
    protected ViewObjectImpl createFinderVO(String suffix)
    {
        ProgrammaticViewObjectImpl finderVO = (ProgrammaticViewObjectImpl)super.createFinderVO(suffix);

        // Finder VOs for view link accessor VOs (kind 11) need a copy of the accessor adapter and
        // the same bind values, or they would fetch without the foreign-key filter.
        if (getViewObjectKind() == 11)
        {
            finderVO.initIteratorAdapter(new ViewLinkAccessorCollectionAdapter(finderVO, (ViewLinkAccessorCollectionAdapter)this.myIterator));
            
            ViewRowSetImpl finderRS = finderVO.getRowSetForSqlGen();
            finderRS.setParamValues(getRowSetForSqlGen().mParamValues);
        }
        return finderVO;
    }
    
    /*
     * Creates row context
     */
    @Concealed
    protected final RowContext createRowContext(ViewObject vo)
    {
        return new ProgrammaticViewRowContext(vo);
    }
    
    @Concealed
    protected boolean isCriteriaVOType()
    {
        return false;
    }
    
    //
    // protected inner classes for Programmatic view/links
    //
    
    /**
     * Default {@link CollectionAdapter} implementation for Programmatic VOs
     */
    @Concealed
    protected class ProgrammaticVOAdapter implements CollectionAdapter
    {
        protected Iterator curIter;
        protected Object sourceObj;
        
        protected ProgrammaticViewObjectImpl mVO;
        
        private DataFilter mFilter = null;

        /** 
         * Constructor for ProgrammaticVOAdapter.
         */
        protected ProgrammaticVOAdapter(Object src, ProgrammaticViewObjectImpl vo)
        {
            sourceObj = src;
            mVO = vo;
        }
        

        /** 
         * Constructor for ProgrammaticVOAdapter.
         */
        ProgrammaticVOAdapter(ProgrammaticViewObjectImpl vo, DataFilter df)
        {
            mVO = vo;
            mFilter = df;
        }

        @Override
        @Concealed
        public void refreshIterator(Object qc, Object[] params, int noUserParams)
        {
            QueryCollection qcObj = (QueryCollection)qc;
            // Skipped queries get an empty list, so the user fetch trigger is never called.
            if (qcObj.isSkipQuery())
            {
                sourceObj = Collections.EMPTY_LIST;
                curIter = ((List)sourceObj).iterator();
                return;
            }

            if (mFilter instanceof RangePagingDataFilter)
            {
                sourceObj = getRangePagingData((RangePagingDataFilter)mFilter);
            }
            else
            {
                sourceObj = getScrollableData((ScrollableDataFilter)mFilter);
            }
            curIter = ((Collection)sourceObj).iterator();

        }

        @Override
        @Concealed
        public Object getDataProvider(Object[] params, int noUserParams)
        {
            return sourceObj;
        }

        @Override
        @Concealed
        public Iterator getIterator(Object qc)
        {
            return curIter;
        }
        
        @Override
        @Concealed
        public Object getQCDataProvider(Object qc)
        {
            return sourceObj;
        }
    
    }
    
    /**
     * Read-only AttributeList over a data provider object.
     */
    protected class DataProviderAttributeList implements AttributeList
    {

        private AttributeDefImpl[] attributeDefList;
        protected Object dataProvider;
        protected ProgrammaticViewObjectImpl mVO;
        
        protected List attributeList;

        public DataProviderAttributeList(AttributeDefImpl[] attrDefList, Object obj, ProgrammaticViewObjectImpl vo)
        {
            this.attributeDefList = attrDefList;
            attributeList = new ArrayList((this.attributeDefList != null) ? this.attributeDefList.length : 0);
            this.dataProvider = obj;
            this.mVO = vo;
            if (this.attributeDefList != null)
            {
                for (AttributeDef attrDef : attributeDefList)
                {
                   attributeList.add(attrDef.getName());
                }
            }
        }

        /**
         * Index is checked against attributeDefList; a null def list makes any getAttribute call
         * throw.
         */
        public Object getAttribute(int index)
        {
            String name = attributeDefList[index].getName();
            return getAttribute(name);
        }

        public Object getAttribute(String name)
        {
            AttributeDefImpl attrDefImpl = getAttributeDefImpl(name);
            Object obj = null;
            if (attrDefImpl != null)
            {
                obj = mVO.getAttributeValueFromDataProvider(dataProvider, attrDefImpl);
            }
            return obj;
        }

        private AttributeDefImpl getAttributeDefImpl(String name)
        {
            for (AttributeDefImpl attrDefImpl : attributeDefList)
            {
                if (attrDefImpl.getName().equals(name))
                {
                    return attrDefImpl;
                }
            }
            return null;
        }

        public void setAttribute(int index, Object value)
        {
            throw new InvalidOperException(CSMessageBundle.class, "25221", new Object[] {"DataProviderToReadOnlyAttribeList.setAttribute(int, Object)"});
        }

        public void setAttribute(String name, Object value)
        {
            throw new InvalidOperException(CSMessageBundle.class, "25221", new Object[] {"DataProviderToReadOnlyAttribeList.setAttribute(String, Object)"});
        }

        public int getAttributeCount()
        {
            return attributeList.size();
        }

        public int getAttributeIndexOf(String name)
        {
            return attributeList.indexOf(name);
        }

        public String[] getAttributeNames()
        {
            return (String[])attributeList.toArray(new String[attributeList.size()]);
        }

        public Object[] getAttributeValues()
        {
            throw new InvalidOperException(CSMessageBundle.class, "25221", new Object[] {"JUCtrlValueBinding.setAttributesInRow(null)"});
        }
    }
    
    /**
     * Dynamic View Link collection adapter
     */
    class ViewLinkAccessorCollectionAdapter extends AssociationAccessorCollectionAdapter
    {
        ViewObjectImpl masterVO;
        int[] mMasterKeyIndices;

        /** 
         * Constructor for ViewLinkAccessorCollectionAdapter.
         * Indices of master/source keys in foreign key's key value array i.e., should exactly correspond to order of master key returned by masterVO.getKeyAttributeDefs()
         */
        ViewLinkAccessorCollectionAdapter(ViewObjectImpl pMasterVO,ProgrammaticViewObjectImpl vlaVO,DataFilter dataFilter, AssociationEnd aEnd, String assocName, int[] indxList)
        {
            super(vlaVO, dataFilter, aEnd);
            accName = assocName;
            masterVO = pMasterVO;
            mMasterKeyIndices = indxList;
        }
        

        /** 
         * Constructor for ViewLinkAccessorCollectionAdapter, used for finder VOs.
         */
        ViewLinkAccessorCollectionAdapter(ProgrammaticViewObjectImpl vlaVO, ViewLinkAccessorCollectionAdapter adapter)
        {
            super(vlaVO, adapter);
            accName = adapter.accName;
            masterVO = adapter.masterVO;
            mMasterKeyIndices = adapter.mMasterKeyIndices;

        }
        
       
        
        /* build the Key with columns from the master VO's
         * ordering of the keys
         */
        Key getMasterKeyFromForeignKey(Key foreignKey)
        {
            // Reorders foreign-key values into the master VO's key order, using the indices worked
            // out in createAndInitViewLinkAccessorAdapterInternal.
            Object[] masterKeys = new Object[mMasterKeyIndices.length];
            Object[] fKeys = foreignKey.getKeyValues();
            int i = 0;
            for (int index : mMasterKeyIndices)
            {
                masterKeys[i++] = fKeys[index];
            }
            Key masterKey = new Key(masterKeys);
            return masterKey;
        }

        @Override
        @Concealed
        public Object getDataProvider(Object[] params, int fkStart)
        {
            Key foreignKey;
            if (params == null)
            {
                mForeignKey = null;
            }
            else
            {
                masterVO.getKeyAttributeDefs();

                Object[] fKeys = null;
                
                //If fkStart is 0 then just pass the same reference
                //No need to do expensive copy
                if (fkStart == 0)
                    fKeys = params;
                else
                {
                    // Drops the first fkStart params, which are not foreign-key values. If fkStart
                    // is greater than params.length, the array size is negative and this throws.
                    fKeys = new Object[params.length - fkStart];
                    System.arraycopy(params, fkStart, fKeys, 0, fKeys.length);
                }

                foreignKey = new Key(fKeys);
                
                // Oracle-name binding: each param is a {name, value} pair
                if (getBindingStyle() == 2)
                {
                  Object[] key = new Object[fKeys.length];
                  for (int i = 0; i < fKeys.length; i++)
                     key[i] = ((Object[])fKeys[i])[1];
                  foreignKey = new Key(key);
                }                

                Key masterKey = getMasterKeyFromForeignKey(foreignKey);
                
                // The master row must be found by key before the detail data is built; a missing
                // master throws 29127 instead of giving an empty detail.
                Row[] rows = masterVO.findByKey(masterKey, 1);

                if (rows != null && rows.length > 0)
                {
                    mForeignKey = foreignKey;
                }
                else
                {
                    //throw exception instead of silently swallowing this error
                    throw new JboException(CSMessageBundle.class, "29127", new Object[] {masterVO.getFullName(), masterKey.toString()});
                }
            }
            
            
            if (mDataFilter instanceof RangePagingDataFilter)
            {
                buildRangePagingSourceObject();
            }
            else
            {
                buildScrollableSourceObject();
            }
            
            curIter = sourceObj.iterator();
            
            return sourceObj;
        }
    }    

    /**
     * AssociationEnd based Programmatic VO Accessor collection implementation.
     */
    class AssociationAccessorCollectionAdapter extends BaseAccessorCollectionAdapter
    {
        Iterator    curIter;
        Collection  sourceObj;
        ProgrammaticViewObjectImpl mOwnerVO;
        Key         mForeignKey     = null;
        AttributeDefImpl[] mFKeyAttrDefs;
        QueryCollection mQC         = null;
        
        DataFilter mDataFilter = null;

        /** 
         * Constructor for AssociationAccessorCollectionAdapter.
         */
        AssociationAccessorCollectionAdapter(ProgrammaticViewObjectImpl accessorVO,DataFilter df, AssociationEnd aEnd)
        {
            super();
            mDataFilter = df;
            mOwnerVO = accessorVO;
            if (aEnd != null)
            {
                mFKeyAttrDefs = aEnd.getAttributeDefImpls();

            }
        }
        
        /** 
         * Constructor for AssociationAccessorCollectionAdapter.
         */
        AssociationAccessorCollectionAdapter(ProgrammaticViewObjectImpl vlaVO, AssociationAccessorCollectionAdapter adapter)
        {
            super();

            ViewObjectImpl adapterOwnerVO = adapter.mOwnerVO;
            ViewRowSetImpl vrs = null;
            // Criteria VOs (kind 1) get their SQL-gen row set bound to the filter; others use the
            // default row set chosen by BaseDataFilterImpl.
            if (vlaVO.getViewObjectKind() == 1)
            {
                //make sure criteria voTypes get a vrs
                vrs = vlaVO.getRowSetForSqlGen();

            }
            // The access mode is taken from the source adapter's owner VO, not from the new finder
            // VO.
            if (adapterOwnerVO.getAccessMode() == 0)
                mDataFilter = new ScrollableDataFilterImpl(vlaVO, vrs);
            else
                mDataFilter = new RangePagingDataFilterImpl(vlaVO, vrs);
            
            mOwnerVO = vlaVO;

            mFKeyAttrDefs = adapter.mFKeyAttrDefs;
        }
        
        @Override
        @Concealed
        public void refreshIterator(Object qc, Object[] params, int fkStart)
        {
            // Holds the lock so mQC cannot change between setting it and building data;
            // buildRangePagingSourceObject reads its page start and size.
            synchronized (this)
            {
                this.mQC = (QueryCollection)qc;
                super.refreshIterator(qc, params, fkStart);
            }
        }
        
        @Override
        @Concealed
        public Object getDataProvider(Object[] params, int fkStart)
        {
            Key masterRowKey;
            if (params == null)
            {
                mProgVOLogger.severe("Foreign key params for ViewLinkAccessorVO : " +
                mOwnerVO.getFullName() + ", is NULL");
                mForeignKey = null;
            }
            else
            {
              Object[] fKeys;
              //If fkStart is 0 then just pass the same reference
              //No need to do expensive copy
              if (fkStart == 0)
                  fKeys = params;
              else
              {
                  fKeys = new Object[params.length - fkStart];
                  System.arraycopy(params, fkStart, fKeys, 0, fKeys.length);
              }
              
              // Incase of Aggregate Association, we may have more fKeys than mFKeyAttrDefs
              // If that is the case, we ignore the leading part of the fKey assuming it is pointing to the collection howerver,
              // we should retain the trailing part for mFKeyAttrDefs.length to use it to build the Key
              // Example Master of EMP is dept. There is an assoc EmpAddress dept_id ->EmpAddress (where EO has deptId PK, addr PK, emp_id PK)
              //  mFKeyAddrDefs length is 1 (dept_id), but the fKeys is 3 (we will only use the trailing 1) 

              if (fKeys.length > mFKeyAttrDefs.length)
              {
                  Object[] adjustKey = new Object[mFKeyAttrDefs.length];
                  System.arraycopy(fKeys, fKeys.length - mFKeyAttrDefs.length, adjustKey, 0, adjustKey.length);
                  fKeys = adjustKey;
              }  

              //The key is a union of foreignKey values and bind variables values..
              masterRowKey = new Key(fKeys);

              // Oracle-name binding: each param is a {name, value} pair
              if (getBindingStyle() == 2)
              {
                  Object[] key = new Object[fKeys.length];
                  for (int i = 0; i < fKeys.length; i++)
                     key[i] = ((Object[])fKeys[i])[1];
                  masterRowKey = new Key(key);
              }

              mForeignKey = masterRowKey;
            }

            if (mDataFilter instanceof RangePagingDataFilter)
            {
                buildRangePagingSourceObject();
            }
            else
            {
                buildScrollableSourceObject();
            }
            
            curIter = this.sourceObj.iterator();
            return this.sourceObj;
        }
        
        void buildScrollableSourceObject()
        {
            sourceObj = new ArrayList();
            Iterator iter;
            Collection<Object> list = mOwnerVO.getScrollableData((ScrollableDataFilterImpl)mDataFilter);
            if ((list != null) && (!list.isEmpty()))
            {
                iter = list.iterator();
                while (iter.hasNext())
                {
                    Object obj = iter.next();
                    if (rowDataQualifies(obj))
                        sourceObj.add(obj);
                }
            }
        }
        
        void buildRangePagingSourceObject()
        {
            sourceObj = new ArrayList();
            // Pages the user fetch with an internal page index and keeps fetching until the
            // client's window is filled, since foreign-key filtering drops rows. The qualifying
            // rows are then sliced from fetchStart, so rows before the client's page are fetched
            // and discarded on every call.
            RangePagingVLAccessorDataFilterImpl filter = new RangePagingVLAccessorDataFilterImpl(mOwnerVO, mQC.getRowSetImpl());
            int rangeSize = mQC.mPageSize;
            int fetchStart = mQC.mPageStart;
            // Criteria VOs (kind 1) take exactly one page; others take one extra row, matching
            // RangePagingDataFilterImpl.getFetchSize. Example: mPageStart 20, mPageSize 10 gives
            // 30, or 31 for non-criteria VOs, qualifying rows before slicing.
            int upperBound = (mOwnerVO.getViewObjectKind() == 1)? (fetchStart + rangeSize) : (fetchStart + rangeSize + 1);
            Iterator iter;
            
            // A negative sum means the page size is negative or the int addition overflowed;
            // either way the loop collects without a limit.
            boolean noUpperBound = (upperBound < 0);
            int internalFilterPageIndex = 0;
            //Fetch all the data from user implementation and apply fkey filter, until the page size as dictated by the 
            //client is reached. Any fetch from user logic VO is internally done with accessMode as Range paging, but the
            //filter is extended to take into consideration page index as an internal state field.
            //Do it until the required page size is reached or upperbound is reached.
            
            //Stop early once a fetch returns fewer rows than the fetch size.
            while (noUpperBound || (sourceObj.size() < upperBound))
            {
                filter.setPageIndex(internalFilterPageIndex);
                Collection detailSourceObj  = mOwnerVO.getRangePagingData(filter);
                iter = detailSourceObj.iterator();
                while (iter.hasNext() && (noUpperBound || (sourceObj.size() < upperBound)))
                {
                    Object obj = iter.next();
                    if (rowDataQualifies(obj))
                        sourceObj.add(obj);
                }
                // With no upper bound only one internal page is fetched. Otherwise the loop also
                // stops on a short page, because the user data has run out. A user fetch that
                // always returns a full page would loop forever.
                if (sourceObj.size() == upperBound || noUpperBound || detailSourceObj.size() < filter.getFetchSize())
                    break;

                ++internalFilterPageIndex;
            }
            
            if(!sourceObj.isEmpty())
            {
                Object[] data = sourceObj.toArray(new Object[sourceObj.size()]);
                sourceObj.clear();
                
                // Keeps positions fetchStart up to upperBound. Example: fetchStart 20, upperBound
                // 31 and 31 qualifying rows keep rows 20 through 30. If fewer than fetchStart rows
                // qualified, the result is empty.
                for (int i = fetchStart; (noUpperBound || i < upperBound) && i < data.length; ++i)
                    sourceObj.add(data[i]);
            }
        }
        
        private boolean rowDataQualifies(Object rowData)
        {
            
            
            // A null foreign key (null params) lets every row through unfiltered.
            if (mForeignKey == null)
            {
                //no foreign key: every row qualifies
                return true;
            }
            
            if (mFKeyAttrDefs.length > 0)
            {
                // The key must have exactly one value per foreign-key attribute; any other length
                // throws rather than comparing only part of it.
                if (mForeignKey != null && mForeignKey.getKeyValues().length == mFKeyAttrDefs.length)
                {
                    for (int i=0; i<mFKeyAttrDefs.length; i++)
                    {
                        AttributeDefImpl attrDef = mFKeyAttrDefs[i];
                        Object val = getAttributeValueFromDataProvider(rowData, attrDef);
                        //treat NullValue as null for the comparison
                        Object valForCompare = mForeignKey.getKeyValues()[i];
                        // NullValue in the key is compared as plain null, so rows with a null
                        // foreign-key value match a NullValue key.
                        valForCompare = (valForCompare instanceof NullValue) ? null : valForCompare;

                        if (!JboEnvUtil.compareAttrVals(val, valForCompare))
                        {
                            return false;
                        }
                    }
                    return true;
                }
                else
                {
                    throw new JboException("Foreign Key Mismatch");
                }
                
            }
            // Reached only when there are no foreign-key attributes but a foreign key is set; no
            // row qualifies then.
            return false;
        }
        
        class RangePagingVLAccessorDataFilterImpl extends RangePagingDataFilterImpl
        {
            int internalPageIndex = 0;
            
            RangePagingVLAccessorDataFilterImpl(ViewObject vo, ViewRowSetImpl vrs)
            {
                super(vo, vrs);
            }
            
            public void setPageIndex(int i)
            {
                internalPageIndex = i;
            }
            
            @Override
            public int getFetchStart()
            {
                //Note: Here the fetch of the logic VO is done with range paging, whereas the filter is additionaly extended
                //to have an internal page index which tracks how many pages of fetch from user implemented logic VO needs to 
                //be done, before the current page as dictated by the client can be found out.
                //Thus, fetch start needs to be calculated using this internal page index to appropriately skip that many rows.
                return internalPageIndex * getFetchSize();                
            }
        }        
    }
    
    /**
     * Base Programmatic Accessor collection implementation.
     */
    @Concealed
    protected abstract class BaseAccessorCollectionAdapter  implements CollectionAdapter
    {
        protected Iterator curIter;

        protected HashMap curIterMap;
        
        public String accName;       

        /** 
         * Constructor for BaseAccessorCollectionAdapter.
         */
        protected BaseAccessorCollectionAdapter(String ac)
        {
            accName = ac;
        }

        protected BaseAccessorCollectionAdapter(){};//default constructor.

        @SuppressWarnings("unchecked")
        @Override
        @Concealed
        public void refreshIterator(Object qc, Object[] params, int fkStart)
        {
            // With null params a single shared iterator is kept. Otherwise each row filter gets
            // its own source and iterator, so detail collections for different masters do not
            // share position.
            if (params == null)
            {
                //for finder criteria view object etc
                curIter = ((Collection)getDataProvider(params, fkStart)).iterator();
            }
            else
            {
                if (curIterMap == null)
                    curIterMap = new HashMap(10);
                Collection dp = (Collection)getDataProvider(params, fkStart);
                // A later refresh with the same row filter replaces the earlier entry.
                curIterMap.put(((QueryCollection)qc).getRowFilter(),
                          new CollectionAdapterMapEntry(dp, dp.iterator()));
            }
        }
        
        @Override
        @Concealed
        public abstract Object getDataProvider(Object[] params, int fkStart);

        @Override
        @Concealed
        public Iterator getIterator(Object qc)
        {
            if (curIterMap != null)
            {
                RowFilter rf = ((QueryCollection)qc).getRowFilter();
                if (curIterMap.containsKey(rf))
                    return ((CollectionAdapterMapEntry)curIterMap.get(rf)).mIterator;
            }
            // Falls back to the shared iterator when no entry exists for this row filter.
            return curIter;
        }

        @Override
        @Concealed
        public Object getQCDataProvider(Object qc)
        {
            if (curIterMap != null && qc != null)
            {
                RowFilter rf = ((QueryCollection)qc).getRowFilter();
                if (curIterMap.containsKey(rf))
                    return ((CollectionAdapterMapEntry)curIterMap.get(rf)).mSource;
            }
            // With no map entry this calls getDataProvider with null params again, which rebuilds
            // the data and resets the iterator.
            return getDataProvider(null, 0);
        }

    }
    
    @Concealed
    protected interface CollectionAdapter
    {
    
        public void refreshIterator(Object qc, Object[] params, int noUserParams);
        
        public Iterator getIterator(Object qc);
        
        public Object getDataProvider(Object[] params, int noUserParams);
        
        public Object getQCDataProvider(Object qc);
        
    }
    
    @Concealed
    protected class CollectionAdapterMapEntry
    {
        public Object mSource;
        public Iterator mIterator;
        public CollectionAdapterMapEntry(Object src, Iterator iter)
        {
            mSource = src;
            mIterator = iter;
        }
    }
    
    /*
     * Implements BaseFilter
     */
    class BaseFilterImpl implements BaseFilter
    {
        ViewObject mVO;
    
        BaseFilterImpl(ViewObject vo)
        {
            mVO = vo;
        }
    
        /**
         * @return the structure
         */
        public StructureDef getStructure()
        {
            return mVO;
        }
    }
    
    /*
     * Implements DataFilter
     */
    class BaseDataFilterImpl extends BaseFilterImpl implements DataFilter
    {
    
        ViewRowSetImpl mVRS;
        RowContext mRowContext;
    
        BaseDataFilterImpl(ViewObject vo, ViewRowSetImpl vrs)
        {
            super(vo);
            // A null row set falls back to the VO's default row set, if one exists yet; otherwise
            // it stays null until the range paging getters fill it lazily.
            if (vrs == null)
            {
                if (((ViewObjectImpl)vo).getDefaultRowSetInternal() != null)
                vrs = ((ViewObjectImpl)vo).getDefaultRowSetInternal();
            }
            mVRS = vrs;
        }
    
        @Override
        public ArrayList<ViewCriteria> getSearchCriteria()
        {
            // Only criteria that hold data are passed on; the result is null, not empty, when none
            // apply.
            ViewCriteria[] vcs = ((ViewObjectImpl)mVO).getApplyAllViewCriterias(0, true);
            ArrayList<ViewCriteria> vcList = null;
            if (vcs != null && vcs.length > 0)
            {
                vcList = new ArrayList<ViewCriteria>();
                for (ViewCriteria vc : vcs)
                {
                    if (vc.hasData()) 
                        vcList.add(vc);
                }
            }
            return vcList;
        }
    
        @Override
        public ArrayList<SortCriteria> getSortCriteria()
        {
            SortCriteria[] scArray = mVO.getSortCriteria();
            ArrayList<SortCriteria> scList = null;
            if (scArray != null && scArray.length > 0)
            {
                scList = new ArrayList<SortCriteria>();
                for (SortCriteria sc : scArray)
                    scList.add(sc);
            }
            return scList;
        }
    
        public List<String> getSearchAttributeNames()
        {
            return null;
        }
    
        public RowContext getRowContext()
        {
            if (mRowContext == null)
                mRowContext = createRowContext(mVO);
            return mRowContext;
        }
    
        @Override
        public Map<String, Object> getBindParameterValues()
        {
            Map<String, Object> bindParamMap = Collections.emptyMap();
            Object[] bindParams = ((ViewObjectImpl)mVO).getRowSetForSqlGen().getParametersAsStorageTypes();
            if (bindParams != null && bindParams.length > 0)
            {
                bindParamMap = new LinkedHashMap<String, Object>(bindParams.length);
                for (Object obj : bindParams)
                {
                    // Only {name, value} pairs, the named binding style, go into the map; other
                    // entries are logged and dropped.
                    if (obj instanceof Object[])
                    {
                        Object[] bindParam = (Object[])obj;
                        if (bindParam.length == 2)
                        {
                            bindParamMap.put((String)bindParam[0], bindParam[1]);
                        }
                    }
                    else
                    {
                        if (mProgVOLogger.isSevere())
                        {
                            StringBuilder sb = new StringBuilder();
                            sb.append("Invalid binding style used for VO ");
                            sb.append(mVO.getName());
                            sb.append(". Use only OracleName binding style for programmatic VOs.");
                            mProgVOLogger.severe(sb.toString());
                        }
                    }
                }
            }
            // Return unmodifiable Map instance
            return Collections.unmodifiableMap(bindParamMap);
        }
    
        @Override
        public int getFetchStart()
        {
            return 0;
        }
    
        @Override
        public int getFetchSize()
        {
            // -1 means no fetch size limit for scrollable access.
            return -1;
        }
    
        public Object getMasterData()
        {
            return getRowContext().getMasterRowDataProvider();
        }
    }
    
    /**
     * Scrollable DS view backed Programmatic VO etc DataFilter implementation
     */
    class ScrollableDataFilterImpl extends BaseDataFilterImpl implements ScrollableDataFilter
    {
        ScrollableDataFilterImpl(ViewObject vo, ViewRowSetImpl vrs)
        {
            super(vo, vrs);
        }
    }
    
    /**
     * Range paging Programmatic VO etc DataFilter implementation
     */
    class RangePagingDataFilterImpl extends BaseDataFilterImpl implements RangePagingDataFilter
    {
        RangePagingDataFilterImpl(ViewObject vo, ViewRowSetImpl vrs)
        {
            super(vo, vrs);
        }
        
        @Override
        public int getFetchStart()
        {
            if (mVRS == null)
                mVRS = ((ViewObjectImpl)mVO).getDefaultRowSet();
            return mVRS.getRangeStart();
        }
    
        @Override
        public int getFetchSize()
        {
            if (mVRS == null)
                mVRS = ((ViewObjectImpl)mVO).getDefaultRowSet();
            int rangeSize = mVRS.getRangeSize();
            if (((ViewObjectImpl)mVO).getViewObjectKind() == 1)
                return rangeSize;
            // Non-criteria VOs ask for one row more than the range size, which lets the caller
            // tell whether more data follows.
            return rangeSize + 1;
        }
    }
    
    /**
     * RetrieveByKey filter implementation for retrieving data by key
     */
    class RetrieveByKeyDataFilterImpl extends BaseFilterImpl implements RetrieveByKeyDataFilter
    {
        Key mKey = null;
        /**
         * Fetch size -1 means no row limit.
         */
        int mFetchSize = -1;
        RetrieveByKeyDataFilterImpl(ViewObject vo, Key key, int fetchSize)
        {
            super(vo);
            mKey = key;
            mFetchSize = fetchSize;
        }
    
        @Override
        public Key getKey()
        {
            return mKey;
        }
    
        @Override
        public int getFetchSize()
        {
            return mFetchSize;
        }
    }

}
