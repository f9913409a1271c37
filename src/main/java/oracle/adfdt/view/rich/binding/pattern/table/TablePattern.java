package oracle.adfdt.view.rich.binding.pattern.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

import oracle.adfdt.ADFDesignTimeContext;
import oracle.adfdt.model.objects.BaseElementObject;
import oracle.adfdt.model.objects.CtrlHier;
import oracle.adfdt.view.common.binding.creator.BindingReference;
import oracle.adfdt.view.common.binding.creator.CreatorInfo;
import oracle.adfdt.view.common.binding.creator.v2.BasePattern;
import oracle.adfdt.view.common.binding.creator.v2.BinderParams;
import oracle.adfdt.view.common.binding.creator.v2.BinderResult;
import oracle.adfdt.view.common.binding.creator.v2.CreatorParams;
import oracle.adfdt.view.common.binding.creator.v2.CreatorResult;
import oracle.adfdt.view.common.binding.standalone.Widget;
import oracle.adfdt.view.common.binding.utils.ADFBindingUtils;
import oracle.adfdt.view.common.binding.utils.ReferenceUtils;
import oracle.adfdt.view.unified.binding.provider.api.ColumnModelProvider;
import oracle.adfdtinternal.view.rich.binding.binder.BinderUtils;
import oracle.adfdtinternal.view.rich.binding.provider.ADFTableModelProvider;
import oracle.binding.meta.NamedDefinition;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Supports UI binding for table components on a JSF page.
 */
public class TablePattern extends BasePattern<TableOptions> {

    /**
     * 
     * @see CreatorParams#getProperties()
     */
    public final static String DEFERRED_MUTATION = "table:deferredMutation";

    /**
     * These fields are set as side effects of generateOptions and _createColumns, so one instance
     * carries state from its last generation.
     */
    private boolean _isSorted;
    private boolean _isReadOnly;
    private boolean _isFiltered;

    // local name of ADF and Trinidad table tags
    private static final String _LN = "table";

    @Override
    public CreatorResult create(CreatorParams<TableOptions> params) {
        Document d = params.getOwnerDocument();

        DocumentFragment df = d.createDocumentFragment();

        TableType type = __getTableType(params);

        // The fragment holds a single empty table element; columns are added later by bind.
        df.appendChild(d.createElementNS(__getNamespace(type), _getLocalName(type)));

        return new CreatorResult(df);
    }

    @Override
    public BinderResult bind(final BinderParams<TableOptions> params) {
        final Element table = getSingleBindRoot(params.getBindRoots());
        final TableType type = __getTableType(params);
        final ADFTableModelProvider tableProvider =
            (ADFTableModelProvider)params.getModelProvider();
        final String namespace = __getNamespace(type);

        TableOptions options = params.getOptions();

        if ( options == null ) {
            options = generateOptions(params);
        } else {
            // Options supplied by the caller are checked against the element being bound, while
            // generated options are already built from that element.
            options.__verifyTableWithOptions(table);
        }

        options.__setTableElement(table);

        _updateTableAttributes(type, table, tableProvider, options);

        _updateSelectionOptions(type, table, tableProvider, options);
        
        // The provider is reset before the columns are committed so that they bind against the
        // changed definitions.
        if (options.__definitionsChanged()) {
            // reset the provider since the definition being used 
            // to bind by the provider changed. This should ensure 
            // all new column definitions are properly bound.
            tableProvider.resetTableBinding();
        }

        // Delete all existing direct columns and dynamic column iterators
        Node child = table.getFirstChild();
        // Matches are collected first and removed afterwards, because removing a node during the
        // sibling walk would break the traversal.
        List<Node> toRemove = new LinkedList<Node>();

        while (child != null) {
            // Node type 1 is an element node. Direct columns, dynamic column iterators and dynamic
            // hierarchical iterators are all removed; other children stay in place.
            if ( (1 == child.getNodeType()) &&
                   "column".equals(child.getLocalName()) &&
                    namespace.equals(child.getNamespaceURI()) ) {
                toRemove.add(child);
                child = child.getNextSibling();
            } else {
                Element c = DynamicColumn.__getDynamicComponentInsideIterator(child);

                if (c != null) {
                    toRemove.add(child);
                    child = child.getNextSibling();
                } else {
                    c = DynamicHierColumn.__getDynamicHierComponentInsideItor(child);

                    if (c != null) {
                        toRemove.add(child);
                        child = child.getNextSibling();
                    } else {
                        child = child.getNextSibling();
                    }
                }
            }
        }

        for (Node n : toRemove) {
            table.removeChild(n);
        }

        toRemove = null;

        // Each column's commit is told whether any dynamic column exists in the table.
        boolean tableContainsDynamicColumn = false;

        for (Column c : options.getColumns()) {
            if (c instanceof DynamicColumn) {
                tableContainsDynamicColumn = true;
                break;
            }
        }

        // For JSF tables this inserts the currency column before the real columns are committed.
        _beforeColumnsCommit(type, params, table, tableProvider);

        for (Column c : options.getColumns()) {
            c.__commit(params, tableProvider, table, options, tableContainsDynamicColumn);
        }

        // Filter and column options are applied after the commit so that they also reach the newly
        // created column elements.
        _updateFilterOptions(type, table, tableProvider, options);

        _updateColumnOptions(type, table, options);
        return BinderResult.OK;
    }

    /**
     * <p>
     * Create and initialize an object containing options for the table
     * </p>
     * 
     * @return TableOptions for the table to be processed
     * 
     * 
     * @see CreatorParams
     */
    @Override
    public TableOptions createOptions(final CreatorParams<TableOptions> params) {
        return new TableOptions(params);
    }


    /**
     * Generate options based on the binding context to be used for the supplied xml elements
     */
    @Override
    public TableOptions generateOptions(final BinderParams<TableOptions> params) {
        final Element table = getSingleBindRoot(params.getBindRoots());

        TableOptions.Selection selection = TableOptions.Selection.NONE;

        // Any value other than "single" or "multiple", including a missing attribute, gives
        // Selection.NONE.
        String rowSelectionVal = table.getAttributeNS(null, "rowSelection");
     
        if ("single".equals(rowSelectionVal)) {
            selection = TableOptions.Selection.SINGLE;
        } else if ("multiple".equals(rowSelectionVal)) {
            selection = TableOptions.Selection.MULTIPLE;
        }       

        // These are reset here because _createColumns only narrows them and leaves them unchanged
        // if no column is found.
        _isSorted = false;
        _isFiltered = false;

        final ADFTableModelProvider tableProvider =
            (ADFTableModelProvider)params.getModelProvider();

        Collection<? extends ColumnModelProvider> colModelProviders =
            tableProvider.getUninitializedColumnModelBindings();

        final Collection<Pattern> bindingPatterns =
            BinderUtils.generateBindingPatternsForTable("row");

        // Determine whether or not we should setup an existing binding

        ADFDesignTimeContext dtContext = params.getDtContext();

        // When this returns true the provider may already hold the existing binding, which the
        // column discovery below relies on.
        boolean rebindingToSource =
            _setupExistingBindingIfCompatible(params, tableProvider, dtContext, table);

        // Get columns

        List<Column> columns = new ArrayList<Column>();

        _createColumns(columns, table, rebindingToSource, bindingPatterns, colModelProviders,
                       params, tableProvider);

        // Are we using a filtered table

        String filterVisible = table.getAttributeNS(null, "filterVisible");

        boolean isfilterVisible = "true".equalsIgnoreCase(filterVisible);

        // A table counts as filtered only if every column is filterable, filterVisible is "true"
        // (in any case) and a filterModel attribute is present.
        _isFiltered = _isFiltered && isfilterVisible && table.hasAttributeNS(null, "filterModel");

        // Do some cleanup

        if (columns.isEmpty()) {
            // An empty list is passed on as null.
            columns = null;
        }

        return new TableOptions((CreatorParams)params, table, columns,
                            _isFiltered,
                            _isSorted,
                            _isReadOnly,
                            selection,
                            (Collection)colModelProviders,
                            rebindingToSource);
    }

    /**
     * Get the namespace of a supplied table type
     * 
     * @param tableType type of table to get namespace from
     * @see TableType
     */
    static String __getNamespace(TableType tableType) {
        switch (tableType) {
        case JSF:
            return "http://java.sun.com/jsf/html";

        case ADF:
            return "http://xmlns.oracle.com/adf/faces/rich";

        case TRINIDAD:
            return "http://myfaces.apache.org/trinidad";

        default:
            // Unreachable with the three current enum values; a new TableType must be added here
            // and in _getLocalName.
            return null;
        }


    }

    /**
     * Get the type of table based on the supplied params
     * 
     * @param params creation/binding parameters specified by the caller.
     * @see TableType
     * @see CreatorParams
     */
    static TableType __getTableType(CreatorParams<TableOptions> params) {
        // The "jsf" property wins over "tr"; without either the table is ADF.
        if (ADFBindingUtils.hasProperty(params.getProperties(), "jsf")) {
            return TableType.JSF;
        }

        if (ADFBindingUtils.hasProperty(params.getProperties(), "tr")) {
            return TableType.TRINIDAD;
        }

        return TableType.ADF;
    }

    /**
     * Determine if a element is a table column
     *
     * @param columnElement column table element
     * @param namespace namespace of the column to test
     */
    private boolean _isTableColumn(Node columnElement, String namespace) {
        // A namespace match is required, so column elements from another tag library are not
        // treated as columns.
        return ((1 == columnElement.getNodeType()) && "column".equals(columnElement.getLocalName()) &&
                namespace.equals(columnElement.getNamespaceURI()));
    }

    /**
     * Create the supplied columns for a provided column element
     * 
     * @param columns list of existing columns in the page. Columns to be removed
     * should have a node attached with the column to be removed. Columns that
     * currently exist in the table and were not found in the table model will
     * be removed at the UI binding layer
     * 
     * @param columnElement column element to be processed
     * @param rebindingToSource true if the containing table is being bound to
     * its original data source
     * @param bindingPatterns binding patterns to search for while finding
     * columns in the table
     * @param colModelProviders the column model providers to map bindings to 
     * @param params context information for the table data binding
     * @param tableProvider model provider for the table
     */
    private void _createColumns(List<Column> columns, Element columnElement,
                                boolean rebindingToSource,
                                Collection<Pattern> bindingPatterns,
                                Collection <? extends ColumnModelProvider> colModelProviders,
                                BinderParams<TableOptions> params,
                                ADFTableModelProvider tableProvider) {
        Node child = columnElement.getFirstChild();
        TableType type = __getTableType(params);
        String namespace = __getNamespace(type);
        // Only the first currency column found is skipped; later ones are kept as static-text
        // columns.
        boolean currencyColumnFound = false;

        // The property must be present and exactly "true". Deferred mutation is passed on as a
        // false immediate-mutation flag to every column created below.
        boolean isDeferredMutation =
            ADFBindingUtils.hasProperty(params.getProperties(), DEFERRED_MUTATION) &&
                "true".equals(ADFBindingUtils.getProperty(params.getProperties(), DEFERRED_MUTATION));

        // start out assuming that everything is read only

        boolean isReadOnly = true;

        boolean isFirstColumn = true;
        
        
        while (child != null) {
            // The table counts as sorted/filtered only if every column found is
            // sortable/filterable
            
            if (_isTableColumn(child, namespace)) {
                Element column = (Element)child;

                // Existing columns are turned into Column objects only when rebinding to the
                // original source. In every case they still affect the sortable and filterable
                // state below.
                if (rebindingToSource) {
                    boolean isColumnGroup = false;

                    // Deal with columns groups
                    for (Node columnChild = child.getFirstChild(); columnChild != null;
                         columnChild = columnChild.getNextSibling()) {
                        // A column that directly contains another column is a column group, and
                        // its children are processed recursively.
                        if (_isTableColumn(columnChild, namespace)) {
                            isColumnGroup = true;
                            break;
                        }
                    }
                    
                    if (isColumnGroup) {
                        ColumnGroup columnGroup =
                            ColumnGroup.__createColumnGroup(column, !isDeferredMutation);

                        // hasAttribute is checked without a namespace but read with
                        // getAttributeNS(null, ...); both refer to the unqualified attribute.
                        if (column.hasAttribute("headerText")) {
                            columnGroup.setLabel(column.getAttributeNS(null, "headerText"));
                        }

                        List<Column> columnGroupList = new ArrayList<Column>();
                        _createColumns(columnGroupList, column, rebindingToSource, bindingPatterns,
                                       colModelProviders, params,
                                       tableProvider);

                        columnGroup.setColumnGroup(columnGroupList);
                        columns.add(columnGroup);
                    }
                    // We have a non-group column
                    else if (rebindingToSource) {
                        String headerText = _getHeaderFromColumn(type, column);

                        BinderUtils.FoundColumnInformation fci =
                            BinderUtils.getBoundColumnChild(column, bindingPatterns,
                                                            colModelProviders);

                        if (fci != null) {
                            NamedDefinition foundDefinition = fci.getDefinition();

                            Collection<Widget> availableWidgets =
                                params.getCreationContext().getAvailableWidgets(tableProvider.getDataControl(), 
                                                                                      foundDefinition, 
                                                                                      BinderUtils.buildTableInclusionContexts(params.getProperties()));
                            Element foundElement = fci.getElement();
                            Widget foundWidget = null;
                            Element foundWidgetElement = null;

                            for (Widget w : availableWidgets) {
                                CreatorInfo ci = w.getCreator();

                                // The widget whose creator produces the same element type as the
                                // one already in the column is preferred, so that the existing
                                // component is kept.
                                if (ci.getLocalName().equals(foundElement.getLocalName()) &&
                                    ci.getNamespace().equals(foundElement.getNamespaceURI())) {
                                    foundWidget = w;
                                    foundWidgetElement = foundElement;
                                    break;
                                }
                            }
                            
                            // With no matching widget, any available widget is used. In that case
                            // foundWidgetElement stays null, so the existing element is not
                            // reused.
                            if (foundWidget == null && !availableWidgets.isEmpty()) {
                                // Use any (arbitrary element)
                                foundWidget = (Widget) availableWidgets.toArray()[0];    
                            }

                            Column newCol =
                                new Column(foundDefinition, headerText, column, foundWidgetElement,
                                           foundWidget, !isDeferredMutation);
        
                            // The first widget whose creator has no readOnly property clears
                            // isReadOnly, and later columns cannot set it again.
                            if (isReadOnly && foundWidget != null) {
                                isReadOnly =
                                        ADFBindingUtils.hasProperty(foundWidget.getCreator().getPropertyValue("readOnly"));
                            }

                            columns.add(newCol);
                        } else {
                            // If we can't find a matching definition look to see if we have a
                            // currency column

                            boolean isCurrencyColumn = false;

                            if (!currencyColumnFound) {
                                isCurrencyColumn = currencyColumnFound = _isCurrencyColumn(type, column);
                            }

                            if (!isCurrencyColumn) {
                                // Don't specify a definition or element. The data provider will
                                // always treat this as static text.
                                Column newCol = new Column(null, headerText, column, null, null, false);
                                columns.add(newCol);
                            }
                        }
                    }
                }
            
                // Is this column sortable/filterable? The first column sets the state, later
                // columns can only clear it
                if (isFirstColumn) {
                    _isSorted = "true".equalsIgnoreCase(column.getAttributeNS(null, "sortable"));
                    _isFiltered = "true".equalsIgnoreCase(column.getAttributeNS(null, "filterable"));
                    isFirstColumn = false;
                } else {
                    _isSorted = _isSorted && "true".equalsIgnoreCase(column.getAttributeNS(null, "sortable"));
                    _isFiltered = _isFiltered && "true".equalsIgnoreCase(column.getAttributeNS(null, "filterable"));
                }
            } else {
                // Handle iterator like components holding dynamic columns
                Element dynamicComponent;
                Column newColumn = null;

                dynamicComponent = DynamicColumn.__getDynamicComponentInsideIterator(child);

                if (dynamicComponent != null) {
                    newColumn =
                            DynamicColumn.create(params.getDtContext(), tableProvider,
                                                 (Element)child.getParentNode(),
                                                 (Element)child);
                    ((DynamicColumn)newColumn).__setItorComponent((Element)child, !isDeferredMutation);

                    // Stay read-only only while every dynamic column is read-only

                    if (isReadOnly) {
                        isReadOnly =
                                ((DynamicColumn)newColumn).getOptions().getDynamicComponentOptions().isReadOnly();
                    }
                } else {
                    dynamicComponent = DynamicHierColumn.__getDynamicHierComponentInsideItor(child);

                    if (dynamicComponent != null) {
                        newColumn =
                                DynamicHierColumn.create(params.getDtContext(), tableProvider,
                                                         (Element)child.getParentNode(), (Element)child);
                        ((DynamicHierColumn)newColumn).__setItorComponent((Element)child, !isDeferredMutation);

                        // Stay read-only only while every dynamic column is read-only

                        if (isReadOnly) {
                            isReadOnly =
                                    ((DynamicHierColumn)newColumn).getOptions().getHierOptions().isReadOnly();
                        }
                    }
                }

                // We may have a column to add since we have just identified an iterator component

                if (newColumn != null) {
                    newColumn.__setColumnElement(dynamicComponent);
                    columns.add(newColumn);
                }
                
                if (1 == child.getNodeType()) {
                    // Columns nested at any depth under a non-column child, for example inside an
                    // iterator, also take part in the all-columns rule, whatever their namespace.
                    NodeList newColumnsBatch = ((Element)child).getElementsByTagNameNS("*", "column");

                    for (int i = 0; i < newColumnsBatch.getLength(); i++) {
                        final Element column = (Element)newColumnsBatch.item(i);
                      
                        if (isFirstColumn) {
                            _isSorted = "true".equalsIgnoreCase(column.getAttributeNS(null, "sortable"));
                            _isFiltered = "true".equalsIgnoreCase(column.getAttributeNS(null, "filterable"));
                            isFirstColumn = false;
                        } else {
                            _isSorted = _isSorted && "true".equalsIgnoreCase(column.getAttributeNS(null, "sortable"));
                            _isFiltered = _isFiltered && "true".equalsIgnoreCase(column.getAttributeNS(null, "filterable"));
                        }
                    }
                }
            }

            child = child.getNextSibling();
        }
        
        // If we have columns, let the options know if this UI element has a 
        // read-only configuration
        if (!columns.isEmpty()) {
            // With no columns found, _isReadOnly keeps its value from an earlier call.
            _isReadOnly = isReadOnly;
        }
    }

    /**
     * Determine if we should map the existing UI elements to a pre-existing binding in the
     * applications datacontrol
     * 
     * @param params creation/binding parameters specified by the caller.
     * @param tableProvider provider for the existing table model
     * @param dtContext context information for the design time wizard
     * @param table the existing table element on the page in need of a binding
     * 
     * @return true if a pre-existing binding was set up on the tableProvider, false otherwise
     * 
     */
    private boolean _setupExistingBindingIfCompatible(BinderParams<TableOptions> params,
                                                      ADFTableModelProvider tableProvider,
                                                      ADFDesignTimeContext dtContext,
                                                      Element table) {
        // Only the presence of this property is checked, not its value, and it skips the
        // compatibility check.
        if (ADFBindingUtils.hasProperty(params.getProperties(), "table:assumeRebindToOriginalSource")) {
            // The caller asserts that the table is rebound to its original data source

            return true;
        } else {
            // Determine if we should rebind to the original source
            BindingReference bindingRef = ReferenceUtils.getBindingReference(dtContext, table);

            if (bindingRef != null) {
                // Reuse an existing CtrlHier binding if it is compatible
                BaseElementObject binding = bindingRef.getBinding();

                if (binding instanceof CtrlHier) {
                    CtrlHier ctrlHier = (CtrlHier)binding;

                    if (tableProvider.isCompatibleWithBinding(ctrlHier)) {
                        // The existing CtrlHier binding is reused only if the provider reports it
                        // as compatible; otherwise a new binding is assumed.
                        tableProvider.setTableBindingDirectly(ctrlHier);

                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Update the table attributes to reflect the supplied options
     * 
     * @param tableType type of the table being bound to
     * @param table the existing table element on the page in need of a binding
     * @param tableProvider provider for the existing table model
     * @param options table specific properties
     */
    private void _updateTableAttributes(TableType tableType, Element table,
                                               ADFTableModelProvider tableProvider,
                                               TableOptions options) {
        table.setAttributeNS(null, "value", tableProvider.getIteratorBindingExpression());
        // The var name "row" has to match the binding patterns built from "row" in
        // generateOptions, or rebinding will not find the existing columns.
        table.setAttributeNS(null, "var", "row");
        table.setAttributeNS(null, "rows", tableProvider.getRowSizeExpression());

        if (tableType == TableType.JSF) {
            table.setAttributeNS(null, "first", tableProvider.getRowStartIndexExpression());
        } else if (tableType == TableType.TRINIDAD) {
            // An existing emptyText is kept only when rebinding to the original source; in any
            // other case it is overwritten.
            if (!options.isRebindingToOriginalSource() || !table.hasAttributeNS(null, "emptyText")) {
                table.setAttributeNS(null, "emptyText",
                                     tableProvider.getEmptyTextDescriptionExpression());
            }
        } else if (tableType == TableType.ADF) {
            if (!options.isRebindingToOriginalSource() || !table.hasAttributeNS(null, "emptyText")) {
                table.setAttributeNS(null, "emptyText",
                                     tableProvider.getEmptyTextDescriptionExpression());
            }

            // An existing rowBandingInterval is never overwritten; "0" is only a default.
            if (!table.hasAttributeNS(null, "rowBandingInterval")) {
                // Default to no row banding

                table.setAttributeNS(null, "rowBandingInterval", "0");
            }
        }
    }

    /**
     * Update the row selection to reflect the supplied options
     * 
     * @param tableType type of the table being bound to
     * @param table the existing table element on the page in need of a binding
     * @param tableProvider provider for the existing table model
     * @param options table specific properties
     */
    private void _updateSelectionOptions(TableType tableType, Element table,
                                           ADFTableModelProvider tableProvider,
                                           TableOptions options) {
        // Handle row selection options. Do this only for table with ADF Faces or Trinidad
        // source
        if ((tableType == TableType.ADF || tableType == TableType.TRINIDAD) &&
                        options.__selectionEnabledChanged()) {
            if (options.isSelectionEnabled()) {

                if (!options.isRebindingToOriginalSource() ||
                    !table.hasAttributeNS(null, "selectedRowKeys")) {
                    // Don't bother using a selection state when using multiple selection.
                    // Client can do this on their own if they wish.

                    String selectionState = tableProvider.getSelectionStateExpression();

                    // Multiple selection never gets selectedRowKeys, and only single selection
                    // gets a selectionListener.
                    if (selectionState != null &&
                        options.getSelection() != TableOptions.Selection.MULTIPLE) {
                        table.setAttributeNS(null, "selectedRowKeys", selectionState);
                    }
                }

                if (!options.isRebindingToOriginalSource() ||
                   !table.hasAttributeNS(null, "selectionListener")) {

                    String selectionListener = tableProvider.getSelectionListenerExpression();

                    if ((selectionListener != null) &&
                            (options.getSelection() == TableOptions.Selection.SINGLE)) {
                        table.setAttributeNS(null, "selectionListener", selectionListener);
                    }

                }

                // When selection is enabled, any value other than SINGLE is written as "multiple".
                table.setAttributeNS(null, "rowSelection",
                                     options.getSelection() ==
                                     TableOptions.Selection.SINGLE ?
                                     "single" :
                                     "multiple");
            } else {
                table.removeAttributeNS(null, "selectedRowKeys");
                table.removeAttributeNS(null, "selectionListener");
                table.removeAttributeNS(null, "rowSelection");
            }
        }
    }

    /**
     * Update the table filter options to reflect the supplied options.
     * 
     * @param tableType type of the table being bound to
     * @param table the existing table element on the page in need of a binding
     * @param tableProvider provider for the existing table model
     * @param options table specific properties
     */
    private void _updateFilterOptions(TableType tableType, Element table,
                                         ADFTableModelProvider tableProvider,
                                         TableOptions options) {
        if (tableType == TableType.ADF) {
            if (!options.isRebindingToOriginalSource()) {
                // fetchSize follows the row size only on a fresh binding, so a value edited by
                // hand survives a rebind.
                table.setAttributeNS(null, "fetchSize", tableProvider.getRowSizeExpression());
            }

            if (options.__filteredChanged()) {
                if (options.isFiltered()) {
                    table.setAttributeNS(null, "filterModel",
                                         tableProvider.getFilterModelExpression());
                    table.setAttributeNS(null, "filterVisible", "true");

                    if (!options.isRebindingToOriginalSource() ||
                        !table.hasAttributeNS(null, "queryListener")) {
                        table.setAttributeNS(null, "queryListener",
                                             tableProvider.getQueryListenerExpression());
                    }

                    // Only check for a varStatus attribute when using a filter model. In the event
                    // a filter model is not used all children will be visible. The user can always 
                    // set their own varStatus attribute on a specific column if necessary.

                    if (!table.hasAttributeNS(null, "varStatus")) {
                        table.setAttributeNS(null, "varStatus",
                                             tableProvider.getVarStatusIdentifier());
                    }
                } else {
                    table.removeAttributeNS(null, "filterModel");
                    table.removeAttributeNS(null, "queryListener");
                    table.removeAttributeNS(null, "filterVisible");
                    table.removeAttributeNS(null, "varStatus");
                }
            }
        }
    }

    /**
     * Handle any special case column handling that needs to be performed before the main column
     * commit takes place
     * 
     * @param tableType type of the table being bound to
     * @param params creation/binding parameters specified by the caller.
     * @param table the existing table element on the page in need of a binding
     * @param tableProvider provider for the existing table model
     */
    private void _beforeColumnsCommit(TableType tableType, BinderParams<TableOptions> params, Element table,
                                         ADFTableModelProvider tableProvider) {
        // For JSF tables we'll add the column used to indicate which row is
        // currently being processed

        if (tableType == TableType.JSF) {
            Document document = table.getOwnerDocument();

            Element currencyColumn =
                table.getOwnerDocument().createElementNS("http://java.sun.com/jsf/html", "column");

            Element outputText =
                document.createElementNS("http://java.sun.com/jsf/html", "outputText");

            outputText.setAttributeNS(null, "value",
                                      tableProvider.getCurrencySelectionExpression());

            currencyColumn.appendChild(outputText);

            // The currency column is prepared as an append but then moved to the front, so it is
            // always the first child.
            params.getDtContext().prepareAppendElement(table, currencyColumn);

            //Do not forget the currency column!
            Node firstChildOfRoot = table.getFirstChild();
            
            if (firstChildOfRoot != null) {
                table.insertBefore(currencyColumn, firstChildOfRoot);
            }
            else {
                table.appendChild(currencyColumn);
            }
        }
    }

    /**
     * Update the column attributes to reflect the supplied options.
     * 
     * @param tableType type of the table being bound to
     * @param table the existing table element on the page in need of a binding
     * @param options table specific properties
     */
    private void _updateColumnOptions(TableType tableType, Element table,
                                         TableOptions options) {
        // Matches columns of any namespace at any depth, including those inside column groups and
        // iterators.
        NodeList newColumnsBatch = table.getElementsByTagNameNS("*", "column");

        for (int i = 0; i < newColumnsBatch.getLength(); i++) {
            final Element column = (Element)newColumnsBatch.item(i);

            if (tableType == TableType.ADF || tableType == TableType.TRINIDAD) {
                // These are attributes on columns. Set then unset 

                if (options.__sortedChanged()) {
                    String sortableValue = options.isSorted() ? "true" : "false";

                    // Disabling sorting removes the attribute instead of writing "false"; the
                    // false value is never written.
                    if (options.isSorted()) {
                        column.setAttributeNS(null, "sortable", sortableValue);
                    } else if (column.hasAttributeNS(null, "sortable")) {
                        column.removeAttributeNS(null, "sortable");
                    }
                }

                // Only ADF tables get the filterable attribute
                if (tableType == TableType.ADF) {
                    if (options.__filteredChanged()) {
                        String filterValue = options.isFiltered() ? "true" : "false";

                        if (options.isFiltered()) {
                            column.setAttributeNS(null, "filterable", filterValue);
                        } else if (column.hasAttributeNS(null, "filterable")) {
                            column.removeAttributeNS(null, "filterable");
                        }
                    }
                }
            }

            // Remove the sortProperty attribute in the event sorting and filtering are not enabled
            if (column.hasAttributeNS(null, "sortProperty") &&
                !options.isSorted() &&
                !options.isFiltered() &&
                (!options.isRebindingToOriginalSource() ||
                 options.__sortedChanged() ||
                 options.__filteredChanged() ||
                 (!column.hasAttributeNS(null, "sortable") &&
                  !column.hasAttributeNS(null, "filterable")))) {
                column.removeAttributeNS(null, "sortProperty");
            }
        }
    }

    /**
     * Get the header text from a column
     * 
     *  @param tableType type of the table being bound to
     * 
     * @param column column element to get header text from
     */
    private String _getHeaderFromColumn(TableType tableType, Element column) {
        if (tableType == TableType.JSF) {
            Element headerFacet = BinderUtils.getFacet(column, "header");

            if (headerFacet != null) {
                NodeList outputTexts = headerFacet.getElementsByTagNameNS("*", "outputText");

                if (outputTexts.getLength() > 0) {
                    Element outputText = (Element)outputTexts.item(0);

                    // Only JSF is supported
                    String value = outputText.getAttributeNS(null, "value");

                    // getAttributeNS returns "" for a missing attribute, so an outputText without
                    // a value gives an empty header and not a fallback.
                    if (value != null) {
                        return value;
                    }
                }
            }
        } else if ((tableType == TableType.ADF || tableType == TableType.TRINIDAD) && 
                           column.hasAttributeNS(null, "headerText")) {
            return column.getAttributeNS(null, "headerText");
        }

        // An empty string means no header was found; null is never returned.
        return "";
    }

    /**
     * Get the local name of the table to be processed based on the table type
     * 
     * @param tableType type of the table being bound to
     * @see TableType
     */
    private String _getLocalName(TableType tableType) {
        switch (tableType) {
        case JSF:
            return "dataTable";

        case ADF:
        case TRINIDAD:
            return _LN;

        default:
            return null;
        }
    }

    /**
     * Is the supplied column found in the table a special currency column. Only supported for JSF
     * tables.
     * 
     * @param tableType type of the table being bound to
     * @param column column to test.
     * 
     * @return true if the column is a currency column
     */
    private boolean _isCurrencyColumn(TableType tableType, Element column) {
        if (tableType == TableType.JSF) {
            NodeList currencyColumnContents =
                column.getElementsByTagNameNS("http://java.sun.com/jsf/html", "outputText");

            for (int j = 0; j < currencyColumnContents.getLength(); j++) {
                Element outputText = (Element)currencyColumnContents.item(j);
                String valueAttr = outputText.getAttributeNS(null, "value");

                if (valueAttr != null &&
                    valueAttr.indexOf("collectionModel.rowCurrent ? '*' : ''") != -1) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Type of table to be processed by the TablePattern
     * 
     * @see TablePattern
     */
    public enum TableType {
        JSF,
        TRINIDAD,
        ADF;
    }

}
