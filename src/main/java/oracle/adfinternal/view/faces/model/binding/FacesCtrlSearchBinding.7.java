package oracle.adfinternal.view.faces.model.binding;
import java.sql.Time;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.AttributesModel;
import oracle.adf.view.rich.model.BaseAttributeDescriptor;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.jbo.Category;
import oracle.jbo.LocaleContext;
import oracle.jbo.uicli.binding.JUCtrlListBinding;
import oracle.jbo.uicli.binding.JUCtrlValueBinding;
import oracle.jbo.uicli.binding.JUFormBinding;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;

public class FacesCtrlSearchBinding extends JUFormBinding {
    /**
     * This starts as true so that the first criterion load builds the VC tree.
     */
    private boolean _bReloadData = true;
    private final Comparator _FIELD_ORDER_COMPARATOR = new FieldOrderComparator();

    public final class AdfGroupAttributeDescriptor extends GroupAttributeDescriptor {

        public AdfGroupAttributeDescriptor(Category category,
                                           List<AttributeDescriptor> attributes) {
            _category = category;
            _name = category.getName();
            _attributes = attributes;
        }
        
        /**
         * This constructor leaves _category null until _loadAttributeDescriptors assigns it. Until
         * then, getLabel and getDescription cannot be called.
         */
        AdfGroupAttributeDescriptor(java.lang.String name, 
                                           List<AttributeDescriptor> attributes) {
            _name = name;
            _attributes = attributes;
        }


        public List<AttributeDescriptor> getAttributes() {
            return _attributes;
        }

        public java.lang.String getName() {
            return _name;
        }

        public java.lang.String getLabel() {
            return (java.lang.String)_category.getProperty("LABEL",
                                                 getLocaleContext());
        }

        public java.lang.String getDescription() {
            return _category.getTooltip(getLocaleContext());
        }

        private Category _category;
        private java.lang.String _name;
        private List<AttributeDescriptor> _attributes;
    }

    public final class AdfConjunctionCriterion extends ConjunctionCriterion {
        /**
         * dc must be a FacesCtrlSearchBinding, because several methods cast it to reach the reload
         * flag and the current view criteria name.
         */
        public AdfConjunctionCriterion(DCBindingContainer dc,
                                       QueryModel qModel,
                                       boolean forQuickQuery) {
            _dc = dc;
            _qModel = qModel;
            _isForQuickQuery = forQuickQuery;
        }

        public ConjunctionCriterion.Conjunction getConjunction() {
            // HIDE maps to null. Any value other than OR, AND or HIDE maps to NONE.
            JUSearchBindingCustomizer.SearchConjunction conjunction =
                JUSearchBindingCustomizer.getCriteriaConjunction(_dc,
                                                                 ((FacesCtrlSearchBinding)_dc)._getCurrentViewCriteriaName());

            if (conjunction == JUSearchBindingCustomizer.SearchConjunction.OR)
                return ConjunctionCriterion.Conjunction.OR;

            if (conjunction == JUSearchBindingCustomizer.SearchConjunction.AND)
                return ConjunctionCriterion.Conjunction.AND;

            if (conjunction == JUSearchBindingCustomizer.SearchConjunction.HIDE)
                return null;

            return ConjunctionCriterion.Conjunction.NONE;
        }


        /**
         * The list is built on first use and cached until _release clears it.
         */
        public List<Criterion> getCriterionList() {
            if (_criterionList == null) {
                _loadCriterionList();
                if (_criterionList != null) {
                    // Sorting happens only if at least one criterion has a field order. The
                    // indexes are then reset to the final list positions, replacing the itemIndex
                    // values given at construction.
                    if (_needsSorting(_criterionList))
                        Collections.sort(_criterionList,
                                         _FIELD_ORDER_COMPARATOR);
                    for (int count = 0; count < _criterionList.size();
                         count++)
                        ((AdfAttributeCriterion)_criterionList.get(count)).setIndex(count);
                }
            }
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfConjunctionCriterion#getCriterionList():: criterion list :" +
                          _criterionList);
            }

            return _criterionList;
        }

        public Object getKey(Criterion criterion) {
            if (criterion == null)
                return null;

            return ((AdfAttributeCriterion)criterion).getKey();
        }

        /**
         * Returns the Criterion, within the list accessible
         * through the <code>getCriterionList()</code> method whose "key" 
         * equals the "key" parameter.
         * 
         * @param key a criterion identifier or null.
         *
         * @return the Criterion identified by the "key"
         * parameter or null if the criterion does not exist (i.e. not in the
         * list).
         */
        public Criterion getCriterion(Object key) {
            if (key == null)
                return null;

            List<Criterion> criteria = getCriterionList();
            if (criteria == null)
                return null;

            for (Criterion criterion : criteria) {
                // Every listed criterion must have a non-null key. The first match wins.
                if (((AdfAttributeCriterion)criterion).getKey().equals(key))
                    return criterion;
            }

            return null;
        }

        public void setConjunction(ConjunctionCriterion.Conjunction conjunction) {
            JUSearchBindingCustomizer.SearchConjunction conj =
                JUSearchBindingCustomizer.SearchConjunction.AND;
            // Anything other than OR, including NONE and null, is stored as AND.
            if (conjunction == ConjunctionCriterion.Conjunction.OR)
                conj = JUSearchBindingCustomizer.SearchConjunction.OR;
            else if (conjunction == ConjunctionCriterion.Conjunction.AND)
                conj = JUSearchBindingCustomizer.SearchConjunction.AND;

            JUSearchBindingCustomizer.setCriteriaConjunction(_dc,
                                                             ((FacesCtrlSearchBinding)_dc)._getCurrentViewCriteriaName(),
                                                             conj);
        }

        /**
         * Only the references are replaced. The cached criterion list is kept.
         */
        public void restoreReferences(DCBindingContainer dc, QueryModel qm) {
            _dc = dc;
            _qModel = qm;
        }

        private boolean _needsSorting(List<Criterion> criterionList) {
            for (Criterion criterion : criterionList) {
                if (((AdfAttributeCriterion)criterion).getFieldOrder() != null)
                    return true;
            }
            return false;
        }

        /**
         * Clears the cached criterion list so that the next
         * getCriterionList() loads it again. When bReleaseData is set,
         * that load also rebuilds the VC tree through
         * JUSearchBindingCustomizer.
         */
        private void _release(boolean bReleaseData) {
            if (bReleaseData) {
                ((FacesCtrlSearchBinding)_dc)._bReloadData = true;
            }

            _criterionList = null;
        }


        private void _loadCriterionList() {
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfConjunctionCriterion#getCriterionList():: load criterion list");
            }

            // The reload flag is read and then cleared, so the VC tree is rebuilt at most once per
            // release. Later loads reuse the existing tree until _release(true) sets the flag
            // again.
            boolean bReloadData = ((FacesCtrlSearchBinding)_dc)._bReloadData;
            if (bReloadData)
                JUSearchBindingCustomizer.rebuildVCTree(_dc);

            ((FacesCtrlSearchBinding)_dc)._bReloadData = false;

            
            // This requires a "VCTree" control binding whose root node has at least one child.
            // With no child, get(0) throws.
            FacesCtrlHierBinding hbinding =
                (FacesCtrlHierBinding)((FacesCtrlSearchBinding)_dc).getControlBinding("VCTree");
            FacesCtrlHierNodeBinding rowNode =
                (FacesCtrlHierNodeBinding)hbinding.getRootNodeBinding().getChildren().get(0);
            List vcRowNodes = rowNode.getChildren("rows");
            int itemIndex = 0;
            int rowIndex = 0;
            // This stays an immutable empty list when there are no rows. The sort and index loop
            // in getCriterionList then do nothing.
            _criterionList = Collections.emptyList();
            if (vcRowNodes != null && vcRowNodes.size() > 0) {
                _criterionList = new ArrayList<Criterion>();
                // itemIndex is passed through every recursive call, so criteria get consecutive
                // indexes across all rows. rowIndex goes up by one per top-level VC row.
                for (Object vcRow : vcRowNodes)
                    itemIndex =
                        _loadCriterionList((FacesCtrlHierNodeBinding)vcRow,
                                           itemIndex, rowIndex++, true);

                // Bind variables are added after all criteria items, with row index -1, and only
                // for the full query. A quick query never lists them.
                if (!_isForQuickQuery) {
                    itemIndex =
                            _loadCriterionList(rowNode, itemIndex, -1, false);
                }
            }
        }

       private int _loadCriterionList(FacesCtrlHierNodeBinding criteriaNode, 
                                       int itemIndex, 
                                       int rowIndex,
                                       boolean forItems) {
           List criteriaItems = null;
           
           // Items come from "criteriaItemsForSearch". Bind variables come from
           // "viewObjectBindVars" and are never checked for nested criteria.
           if( forItems)
               criteriaItems = criteriaNode.getChildren("criteriaItemsForSearch");
           else 
               criteriaItems = criteriaNode.getChildren("viewObjectBindVars");

           if (criteriaItems == null || criteriaItems.size() == 0)
            return itemIndex;
           
            for (Object item : criteriaItems) {
                FacesCtrlHierNodeBinding itemNode = (FacesCtrlHierNodeBinding) item;
                List nestedCriteria = null;
                                             
                if( forItems)
                    nestedCriteria =  itemNode.getChildren("nestedViewCriteria");
                
                // An item with no nested criteria becomes one leaf criterion. Otherwise the method
                // recurses into each nested row, and the item itself gets no criterion.
                if(nestedCriteria == null || nestedCriteria.size() == 0){
                    AdfAttributeCriterion criterion =
                        new AdfAttributeCriterion(_dc, _qModel, itemNode,
                                                  itemIndex++, rowIndex);
                    _criterionList.add(criterion);
                }
                else {
                    // Nested VC rows are numbered from 0, and the count carries on across all
                    // nested criteria of this item. This number is later used to position
                    // list-binding iterators.
                    rowIndex =0;
                    for (Object nestedCriteriaNode : nestedCriteria) {
                        List nestedVCRowNodes =
                            ((FacesCtrlHierNodeBinding)nestedCriteriaNode).getChildren("rows");
                        if (nestedVCRowNodes != null &&
                            nestedVCRowNodes.size() > 0) {
                            for (Object nestedVCRow : nestedVCRowNodes)
                                itemIndex =
                                        _loadCriterionList((FacesCtrlHierNodeBinding)nestedVCRow,
                                                           itemIndex, rowIndex++, forItems);
                        }
                    }
                }
            }
            return itemIndex;
        }

        private boolean _isForQuickQuery;
        private DCBindingContainer _dc;
        private QueryModel _qModel;
        private List<Criterion> _criterionList;
    }

    /**
     * A list view over the value bindings of one criterion. Reads and writes go through the
     * bindings, so the list itself holds no values.
     */
    public final class AdfCriterionValues extends AbstractList {
        public AdfCriterionValues(DCBindingContainer dc,
                                  AttributeCriterion criterion) {
            FacesCtrlHierNodeBinding criterionNode = null;
            _dc = dc;
            _criterion = criterion;
            AdfAttributeDescriptor desc =
                (AdfAttributeDescriptor)_criterion.getAttribute();
            _isListBinding =
                    (desc.isLOVDefined() && desc.isListBindingRequired(_criterion.getOperator()));
            criterionNode = ((AdfAttributeCriterion)_criterion)._getBinding();
            _values = Collections.emptyList();
            if (criterionNode != null) {
                List valuesAcc =
                    criterionNode.getChildren("values");
                if (valuesAcc != null && valuesAcc.size() > 0) {
                    // A multi-select LOV is backed by a single list binding at index 0. size() is
                    // then 1 no matter how many value nodes exist.
                    if (_isListBinding && ((AdfAttributeDescriptor)_criterion.getAttribute())._isMultiSelectEnabled()) {
                        _values = new ArrayList<JUCtrlValueBinding>(1);
                        _partialTriggers = new boolean[1];
                        FacesCtrlHierNodeBinding valueNode =
                            (FacesCtrlHierNodeBinding)valuesAcc.get(0);
                        // "HasTrigger" must be a non-null Boolean, because unboxing a null throws.
                        _partialTriggers[0] =
                                (Boolean)valueNode.getAttribute("HasTrigger");
                        _values.add(_getListBinding(0));

                    } else {
                        _values =
                                new ArrayList<JUCtrlValueBinding>(valuesAcc.size());
                        _partialTriggers = new boolean[valuesAcc.size()];
                        for (int i = 0; i < valuesAcc.size(); i++) {
                            FacesCtrlHierNodeBinding valueNode =
                                (FacesCtrlHierNodeBinding)valuesAcc.get(i);
                            _partialTriggers[i] =
                                    (Boolean)valueNode.getAttribute("HasTrigger");
                            if (_isListBinding) {
                                _values.add(_getListBinding(i));
                            } else {
                                _values.add((JUCtrlValueBinding)valueNode.getBindings().get("SearchValue"));
                            }
                        }
                    }
                }
            }
        }


        public Object get(int index) {
            if (_criterion == null)
                return null;
            if (_isListBinding) {
                JUCtrlListBinding lb =
                    (JUCtrlListBinding)_values.get(index);
                if (lb == null || lb.isReleased() ||
                    lb.getIteratorBinding() == null) {
                    return null;
                }
                // The shared list-binding iterator is moved to this criterion's row first. Without
                // this, the value could be read from another row's criterion.
                lb.getIteratorBinding().setCurrentRowIndexInRange(((AdfAttributeCriterion)_criterion).getRowIndex());
            }
            AdfAttributeDescriptor desc =
                (AdfAttributeDescriptor)_criterion.getAttribute();
            Class cls = desc.getType();
            // For date and time types the raw attribute value is returned, not the formatted input
            // value.
            if ((cls == oracle.jbo.domain.Date.class) ||
                (cls == oracle.jbo.domain.Timestamp.class) ||
                (cls == oracle.jbo.domain.TimestampLTZ.class) ||
                (cls == oracle.jbo.domain.TimestampTZ.class) ||
                (cls == java.sql.Date.class) || (cls == Time.class) || (cls == java.sql.Timestamp.class)) {
                return _values.get(index).getAttributeValue();
            } else {
                AttributeDescriptor.ComponentType type =
                    _criterion.getComponentType(_criterion.getOperator());
                if (type ==
                    AttributeDescriptor.ComponentType.selectOneChoice &&
                    _isListBinding) {
                    FacesCtrlListBinding listBinding =
                        (FacesCtrlListBinding)_values.get(index);
                    Object inputValue = listBinding.getInputValue();
                    // The list binding reports a selection as an index. When that index equals the
                    // null-entry index, "" is returned so that the "no selection" entry shows as
                    // empty.
                    if (inputValue != null &&
                        inputValue instanceof Integer) {
                        // If the returned index from InputValue is the same as null index returned from ListBinding
                        // then return an empty string
                        if (listBinding.getNullValueIndex() ==
                            ((Integer)inputValue).intValue()) {
                            return "";
                        }
                    }
                }
                LocaleContext lctx = _dc.getLocaleContext();
                int ctype =
                    desc.getDefinition().getUIHelper().getControlType(lctx);
                // For control type 115 the list's selection indices are returned. set() accepts a
                // List of indices for the same type, so the two branches must stay in step.
                if (ctype == 115) {
                    return ((JUCtrlListBinding)_values.get(index)).getSelectionIndices();
                } else {
                    return _values.get(index).getInputValue();
                }
            }
        }

        public Object set(int index, Object value) {
            if (_criterion == null)
                return null;

            if (_isListBinding) {
                JUCtrlListBinding lb =
                    (JUCtrlListBinding)_values.get(index);
                // The iterator is positioned on this criterion's row before any value is written,
                // for the same reason as in get().
                lb.getIteratorBinding().setCurrentRowIndexInRange(((AdfAttributeCriterion)_criterion).getRowIndex());
                AdfAttributeDescriptor desc =
                    (AdfAttributeDescriptor)_criterion.getAttribute();
                LocaleContext lctx = _dc.getLocaleContext();
                int ctype =
                    desc.getDefinition().getUIHelper().getControlType(lctx);
                if (ctype == 115) {
                    // Values other than null or a List are ignored for this control type, but they
                    // are still returned as if they had been set.
                    if (value == null || value instanceof List) {
                        lb.setSelectionIndices((List)value);
                    }
                    return value;
                } else {
                    if (((AdfAttributeDescriptor)_criterion.getAttribute())._isMultiSelectEnabled()) {
                        // Accepts an int[] or an ArrayList of Integer. Any other type passes null
                        // indices. A null element in the ArrayList throws on unboxing.
                        int[] selIndices = null;
                        if (value instanceof int[]) {
                            selIndices = (int[])value;
                        } else {
                            if (value instanceof ArrayList) {
                                selIndices = new int[((ArrayList)value).size()];
                                for (int i = 0; i < selIndices.length;
                                     i++) {
                                    selIndices[i] =
                                            (Integer)((ArrayList)value).get(i);
                                }
                            }
                        }

                        JUSearchBindingCustomizer.setValuesFromListBinding(lb,
                                                                           ((AdfAttributeCriterion)_criterion)._getBinding(),
                                                                           selIndices);
                        // Multi-select values are written through the customizer and return here,
                        // so they never reach setInputValue below.
                        return value;
                    }
                }
            }
            _values.get(index).setInputValue(value);
            return value;
        }

        public int size() {
            return _values.size();
        }

        public boolean hasDependentCriterion(int index) {
            // An index outside the recorded triggers, or a list with no values, reports no
            // dependent criterion.
            if (_partialTriggers != null && index < _partialTriggers.length)
                return _partialTriggers[index];
            else
                return false;
        }

        private JUCtrlListBinding _getListBinding(int index) {
            if (_criterion == null)
                return null;
            FacesCtrlHierNodeBinding criterionNode =
                ((AdfAttributeCriterion)_criterion)._getBinding();
            JUCtrlListBinding lb = null;

            // The LOV binding for this value index is found or created on demand. The constructor
            // calls this once per value index.
            lb =
                    JUSearchBindingCustomizer.findOrCreateLovBinding(_dc, criterionNode,
                                                                     index);
            return lb;
        }

        private final DCBindingContainer _dc;
        private final AttributeCriterion _criterion;
        private List<JUCtrlValueBinding> _values;
        private final boolean _isListBinding;
        private boolean[] _partialTriggers;
        private static final long serialVersionUID = 1L;
    }
    
    /**
     * Builds the hierarchical, flattened and grouped attribute views from a filter's criteria.
     */
    public class FilterAttributesModel extends AttributesModel{
        public FilterAttributesModel(DCBindingContainer filterBC, List <Criterion> criterionList){
            _filterBC = filterBC;
            _loadAttributeDescriptors(criterionList);
        }
        public java.lang.String getName(){
            return _filterBC.getName();
        }
        public List<BaseAttributeDescriptor> getAttributes(){
            return _flattenedAttributes;
        }
        public List<Descriptor> getHierarchicalAttributes(){
            return _heirAttributes;
        }

        public List<BaseAttributeDescriptor> getGroupAttributes(java.lang.String groupName){
            AdfGroupAttributeDescriptor group = (AdfGroupAttributeDescriptor)_attribCategories.get(groupName);
            return group == null ? null : (List)group.getAttributes();
        }
        
        private void _loadAttributeDescriptors(List<Criterion> criterionList){
            LocaleContext ctx = _filterBC.getLocaleContext();
            _heirAttributes = new ArrayList<Descriptor>(); 
            _flattenedAttributes = new ArrayList<BaseAttributeDescriptor>();
            
            Map<java.lang.String, AdfGroupAttributeDescriptor> attribStrCategories = new HashMap<java.lang.String, AdfGroupAttributeDescriptor>();
            Map<java.lang.String, Category> validCategories = _getValidCategories();
            List <AttributeDescriptor> list;
            for(Iterator iterator = criterionList.iterator(); iterator.hasNext(); ){
                Criterion crit = (Criterion)iterator.next();
                AdfAttributeDescriptor attrDescriptor = (AdfAttributeDescriptor)((AttributeCriterion)crit).getAttribute();
                java.lang.String sCategory = attrDescriptor._getAttribute().getUIHelper().getCategory(ctx); 
                // An attribute is grouped only when its category is non-empty and listed among the
                // valid categories. Otherwise it is added to the hierarchical list on its own.
                if((sCategory != null) && (sCategory.length() != 0) && (validCategories.get(sCategory) != null)){
                    list = null;
                    // The first attribute of a category creates the group and fixes where it sits
                    // in the hierarchical list. Later attributes of that category are added to the
                    // same group.
                    if(!attribStrCategories.containsKey(sCategory)){
                        list = new ArrayList<AttributeDescriptor>();
                        AdfGroupAttributeDescriptor groupAttribute = new AdfGroupAttributeDescriptor(sCategory,list);
                        _heirAttributes.add(groupAttribute);
                        attribStrCategories.put(sCategory, groupAttribute);                
                    } 
                    else{
                        list = ((AdfGroupAttributeDescriptor)attribStrCategories.get(sCategory)).getAttributes();
                    }
                    list.add(attrDescriptor);
                }
                else{
                    _heirAttributes.add(attrDescriptor); 
                }
                // Every attribute appears in the flattened list in criterion order, whether it is
                // grouped or not.
                _flattenedAttributes.add(attrDescriptor);
            }
            // The groups are ordered by the category order, not by first appearance. This is also
            // the first point at which each group gets its Category, which getLabel and
            // getDescription need.
            if(!attribStrCategories.isEmpty()){
                _attribCategories = new LinkedHashMap<java.lang.String, GroupAttributeDescriptor>();
                List <Category> orderedCategoryList = _getOrderedCategories();
                for(Category category: orderedCategoryList){
                    java.lang.String sCategory = category.getName();
                    AdfGroupAttributeDescriptor groupAttribute = attribStrCategories.get(sCategory);
                    groupAttribute._category = category;
                    _attribCategories.put(sCategory, groupAttribute);              
                }
            }
        }
        private Map<java.lang.String,Category> _getValidCategories(){
              // The valid-category map is built once and cached for later calls.
              if(_validCategories == null){
                  _validCategories = _initializeValidCategoryMap();
              }
              return _validCategories;
          }
        public List<java.lang.String> getGroupNames(){
            // This returns a fixed-size copy of the group names. It is empty when no attribute was
            // grouped, because _attribCategories then stays the default empty map.
            return Arrays.asList(_attribCategories.keySet().toArray(new java.lang.String[0]));
        }
        public Map<java.lang.String,GroupAttributeDescriptor> getAttributeCategories(){
            return _attribCategories;
        }
        public List<BaseAttributeDescriptor> getLinkedViewAttributes(java.lang.String linkedViewAccessorName){
            throw new UnsupportedOperationException();
        }
        
        private DCBindingContainer _filterBC;
        private List<BaseAttributeDescriptor> _flattenedAttributes;
        private List <Descriptor> _heirAttributes;
        private Map <java.lang.String, GroupAttributeDescriptor> _attribCategories = Collections.emptyMap();
        private Map <java.lang.String, Category> _validCategories = null;
    }

    public final class AdfFilterConjunctionCriterion extends ConjunctionCriterion {
        public AdfFilterConjunctionCriterion(DCBindingContainer filterBC) {
            _filterBC = filterBC;
        }

        public ConjunctionCriterion.Conjunction getConjunction() {
            return ConjunctionCriterion.Conjunction.AND;
        }


        public List<Criterion> getCriterionList() {
            if (_criterionList == null) {
                _loadCriterionList();
            }
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfFilterConjunctionCriterion#getCriterionList():: criterion list :" +
                          _criterionList);
            }

            return _criterionList;
        }
        
          /**
            * Return a map containing the criterias loaded on this filter.
            * @return a map of criterias
          */
          public Map<java.lang.String, Criterion> getCriterionMap(){
             // _loadCriterionList fills the list and the map together, so a null map means neither
             // has been loaded.
             if (_criterionMap == null) {
                 _loadCriterionList();
             }
             if (_LOG.isFine()) {
                 _LOG.fine("ADFv: AdfFilterConjunctionCriterion#getCriterionList():: criterion list :" +
                           _criterionList);
             }

             return _criterionMap;  
          }

        public Object getKey(Criterion criterion) {
            if (criterion == null)
                return null;

            return ((AdfFilterAttributeCriterion)criterion).getAttribute().getName();
        }

        /**
         * Returns the Criterion, within the list accessible
         * through the <code>getCriterionList()</code> method whose "key" 
         * equals the "key" parameter. Will pull the criterion from the map.
         * 
         * @param key a criterion identifier or null.
         *
         * @return the Criterion identified by the "key"
         * parameter or null if the criterion does not exist (i.e. not in the
         * list).
         *
         * @see #getCriterionList()
         */
        public Criterion getCriterion(Object key) {
            if (key == null)
                return null;
            Map<java.lang.String, Criterion> criterionMap = getCriterionMap();

            if (criterionMap == null)
                return null;

            // The key is matched by its string form, which is the same attribute name that getKey
            // returns.
            return criterionMap.get(key.toString());
        }

        public void setConjunction(ConjunctionCriterion.Conjunction conjunction) {
            // A filter always uses the AND conjunction; it is not meant to be set.
            assert(false);
        }


        private void _loadCriterionList() {
            if (_LOG.isFine()) {
                _LOG.fine("ADFv: AdfConjunctionCriterion#getCriterionList():: load criterion list");
            }

            FacesCtrlHierBinding vcTree =
                (FacesCtrlHierBinding)_filterBC.findCtrlBinding("VCTree");
            // The filter needs a VCTree with a root child and at least one row. Only the first
            // row's items are loaded.
            FacesCtrlHierNodeBinding vcNode =
                (FacesCtrlHierNodeBinding)vcTree.getRootNodeBinding().getChildren().get(0);
            FacesCtrlHierNodeBinding vcRowNode =
                (FacesCtrlHierNodeBinding)vcNode.getChildren("rows").get(0);
            List itemNodes = vcRowNode.getChildren("criteriaItemsForSearch");
            _criterionList = Collections.emptyList();
            _criterionMap = Collections.emptyMap();
            if (itemNodes != null && itemNodes.size() > 0) {
                _criterionList = new ArrayList<Criterion>(itemNodes.size());
                // Criteria are keyed by their "Attribute" value. If a name repeats, the map keeps
                // the last criterion, while the list keeps all of them.
                _criterionMap = new HashMap<java.lang.String, Criterion>(itemNodes.size());
                for (Object node : itemNodes) {
                    FacesCtrlHierNodeBinding itemNode =
                        (FacesCtrlHierNodeBinding)node;
                    java.lang.String attrName = (java.lang.String)itemNode.getAttribute("Attribute");
                    AdfFilterAttributeCriterion criterion =
                        new AdfFilterAttributeCriterion(_filterBC, itemNode);
                    _criterionList.add(criterion);
                    _criterionMap.put(attrName, criterion);
                }
            }
        }
        
        public AttributesModel getAttributesModel ()
        {
            if(_attributeModel  == null)
            {
                // The model is built once from the criterion list as it is on first call, and then
                // reused.
                _attributeModel = new FilterAttributesModel(_filterBC, getCriterionList());
            }
            return _attributeModel;
        }

        private Map<java.lang.String,Criterion> _criterionMap;
        private List<Criterion> _criterionList;
        private DCBindingContainer _filterBC;
        private AttributesModel _attributeModel;
    }
    private static final ADFLogger _LOG;
}
