// Stands in for the search binding customizer: the helpers of the search bindings over view
// criteria and attribute hints. A search binding's parameters name the iterator it searches
// (paramIter) and its criteria (paramCriteria); the criteria are those of the iterator's view
// object. The criteria tree a query panel shows holds the criteria, its rows, their items and the
// items' operators and values (not bind variables or nested criteria); criteria are not kept in
// personalization definitions (persistence is off).
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCMethodParameterDef;
import oracle.adf.model.binding.DCParameterDef;
import oracle.adf.model.binding.DCInvokeMethodDef;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlActionDef;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierNodeBinding;
import oracle.adf.model.bean.DCDataRow;
import oracle.adf.model.bean.DCDataVO;
import oracle.adfinternal.view.faces.model.binding.FacesCtrlHierBinding;
import oracle.jbo.common.ViewCriteriaRowImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.LocaleContext;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;

public class JUSearchBindingCustomizer {

    /** How the criteria of a search are joined; HIDE: the panel shows no conjunction. */
    public enum SearchConjunction {
        AND,
        OR,
        HIDE
    }

    /** A UI hint of the attribute in the locale; null when the attribute has no hints. */
    public static String getHint(String hintName, AttributeDef attrDef, DCBindingContainer bindingContainer,
                                 LocaleContext localeContext) {
        AttributeHints hints = attrDef.getUIHelper();
        return hints == null ? null : hints.getHint(localeContext, hintName);
    }

    /**
     * Adds to a search region's definition what its binding reads: its parameters (the iterator it
     * binds, that iterator's data control, its criteria) and the action that gives the criteria
     * (GetViewCriteria: the view object's criteria of a name).
     */
    public void customizeDefinition(DCBindingContainerDef def, HashMap initValues) {
        String binds = (String) initValues.get("Binds");
        def.addParameterDef(new DCParameterDef("paramIter", "${bindings.regionContainer." + binds + "}", null));
        def.addParameterDef(new DCParameterDef("paramDC", "${bindings.regionContainer." + binds + ".dataControl}", null));
        def.addParameterDef(new DCParameterDef("paramCriteria", (String) initValues.get("Criteria"), null));
        DCMethodParameterDef[] params = new DCMethodParameterDef[] {
            new DCMethodParameterDef("viewObject", ViewObject.class.getName(), "${bindings.paramIter.viewObject}", 0),
            new DCMethodParameterDef("criteriaName", String.class.getName(), "${bindings.paramCriteria}", 0)
        };
        def.addControlDef(new FacesCtrlActionDef("GetViewCriteria", new DCInvokeMethodDef("getViewCriteria", params)));
        Object track = initValues.get("TrackQueryPerformed");
        if (track != null)
            def.addParameterDef(new DCParameterDef("paramTrackQueryPerformed", track.toString(), null));
    }

    /** The view object of the iterator the search binds. */
    public static ViewObject getViewObject(DCBindingContainer bc) {
        Object iter = bc.get("paramIter");
        return iter instanceof DCIteratorBinding ? ((DCIteratorBinding) iter).getViewObject() : null;
    }

    /**
     * The criteria of the name; for no name the criteria the search binding names. The implicit
     * criteria (searching by each queriable attribute) is made when first asked for.
     */
    public static ViewCriteria getViewCriteria(DCBindingContainer bc, String name) {
        ViewObject vo = getViewObject(bc);
        if (vo == null)
            return null;
        ViewCriteria vc = vo.getViewCriteriaManager().getViewCriteria(name != null ? name : getCriteriaName(bc));
        if (vc == null && IMPLICIT_CRITERIA.equals(name)) {
            vc = findOrCreateViewCriteria(vo, name);
            for (AttributeDef def : getSearchableAttributes(bc, true))
                addCriteriaItem(bc, def.getName(), vc);
        }
        return vc;
    }

    private static final String IMPLICIT_CRITERIA = "__ImplicitViewCriteria__";

    /** The name of the criteria the search binding names (paramCriteria). */
    public static String getCriteriaName(DCBindingContainer bc) {
        Object name = bc.get("paramCriteria");
        return name == null ? null : name.toString();
    }

    /** The criteria of the name, made (empty) under that name when asked and there is none. */
    public static ViewCriteria getOrCreateViewCriteria(DCBindingContainer bc, String name, boolean create) {
        ViewCriteria vc = getViewCriteria(bc, name);
        if (vc == null && create && getViewObject(bc) != null)
            vc = findOrCreateViewCriteria(getViewObject(bc), name);
        return vc;
    }

    public static ViewCriteria findOrCreateViewCriteria(ViewObject vo, String name) {
        ViewCriteriaManager manager = vo.getViewCriteriaManager();
        ViewCriteria vc = manager.getViewCriteria(name);
        if (vc == null) {
            vc = vo.createViewCriteria();
            vc.setName(name);
            manager.putViewCriteria(name, vc);
        }
        return vc;
    }

    /** A copy of the criteria under a new name, kept by the view object. */
    public static ViewCriteria createCriteriaCopy(DCBindingContainer bc, String name, ViewCriteria vc) {
        ViewObject vo = getViewObject(bc);
        ViewCriteria copy = vo.createViewCriteria();
        copy.copyFrom(vc);
        copy.setName(name);
        vo.getViewCriteriaManager().putViewCriteria(name, copy);
        return copy;
    }

    /** The criteria of the view object a user may choose (not the internal ones). */
    public static List<ViewCriteria> getNamedViewCriteria(DCBindingContainer bc) {
        List<ViewCriteria> list = new ArrayList<ViewCriteria>();
        ViewObject vo = getViewObject(bc);
        if (vo != null) {
            for (ViewCriteria vc : vo.getViewCriteriaManager().getAllViewCriterias())
                if (!vc.isInternal())
                    list.add(vc);
        }
        return list;
    }

    /** Applies the criteria of the name to the view object (in place of those applied). */
    public static void applyNamedCriteria(DCBindingContainer bc, String name) {
        ViewCriteria vc = getViewCriteria(bc, name);
        if (vc != null)
            getViewObject(bc).applyViewCriteria(vc);
    }

    public static void applyAndExecuteViewCriteria(DCBindingContainer bc, String name) {
        applyAndExecuteViewCriteria(bc, getViewCriteria(bc, name));
    }

    /** Applies the criteria and runs the view object's query. */
    public static void applyAndExecuteViewCriteria(DCBindingContainer bc, ViewCriteria vc) {
        ViewObject vo = getViewObject(bc);
        if (vo == null)
            return;
        if (vc != null)
            vo.applyViewCriteria(vc);
        vo.executeQuery();
    }

    public static void unapplyViewCriteria(DCBindingContainer bc, String name) {
        ViewObject vo = getViewObject(bc);
        if (vo != null)
            vo.getViewCriteriaManager().removeApplyViewCriteriaName(name);
    }

    public static boolean isViewCriteriaApplied(ViewCriteria vc, ViewObject vo) {
        String[] names = vo.getViewCriteriaManager().getApplyViewCriteriaNames();
        return vc != null && names != null && Arrays.asList(names).contains(vc.getName());
    }

    /** Clears the values of the criteria. */
    public static void resetCriteria(DCBindingContainer bc, String name, LocaleContext locale) {
        ViewCriteria vc = getViewCriteria(bc, name);
        if (vc != null)
            vc.resetCriteria();
    }

    public static void setDisplayNameForViewCriteria(DCBindingContainer bc, ViewCriteria vc, String name) {
        vc.setProperty("displayName", name);
    }

    /** How the criteria's rows are joined (its "conjunction" property; AND by default). */
    public static SearchConjunction getCriteriaConjunction(DCBindingContainer bc, String name) {
        ViewCriteria vc = getViewCriteria(bc, name);
        Object conj = vc == null ? null : vc.getProperty("conjunction");
        return conj == null ? SearchConjunction.AND : SearchConjunction.valueOf(conj.toString());
    }

    public static void setCriteriaConjunction(DCBindingContainer bc, String name, SearchConjunction conjunction) {
        ViewCriteria vc = getViewCriteria(bc, name);
        if (vc != null && conjunction != null)
            vc.setProperty("conjunction", conjunction.name());
    }

    /** The attributes criteria can be added on: the view object's queriable attributes. */
    public static List<AttributeDef> getSearchableAttributes(DCBindingContainer bc, boolean includeAll) {
        List<AttributeDef> list = new ArrayList<AttributeDef>();
        ViewObject vo = getViewObject(bc);
        if (vo != null) {
            for (AttributeDef def : vo.getAttributeDefs())
                if (def.isQueriable())
                    list.add(def);
        }
        return list;
    }

    /** Whether the searchable attributes changed since they were read: they are fixed here. */
    public static boolean hasAttributeListChanged(DCBindingContainer bc) {
        return false;
    }

    /** The attribute a quick query searches on first: the first searchable one. */
    public static String getDefaultQuickSearchAttrName(DCBindingContainer bc) {
        List<AttributeDef> attrs = getSearchableAttributes(bc, true);
        return attrs.isEmpty() ? null : attrs.get(0).getName();
    }

    /** The scope that tracks whether the search's query ran (TrackQueryPerformed), or null. */
    public static String isTrackQueryPerformed(DCBindingContainer bc) {
        Object scope = bc.get("paramTrackQueryPerformed");
        return scope == null ? null : scope.toString();
    }

    /** Whether saved searches are persisted: no persistence is configured here. */
    public static boolean isPersistenceEnabled() {
        return false;
    }

    /** The name a user's copy of a criteria is kept under (the name itself: nothing is persisted). */
    public static String personalizeCriteriaName(DCBindingContainer bc, String name) {
        return name;
    }

    /** Adds an item on the attribute to the criteria's first row (made when it has none). */
    public static void addCriteriaItem(DCBindingContainer bc, String attrName, ViewCriteria vc) {
        ViewCriteriaRow row;
        if (vc.size() == 0) {
            row = vc.createViewCriteriaRow();
            vc.addElement(row);
        } else {
            row = (ViewCriteriaRow) vc.first();
        }
        row.ensureCriteriaItem(attrName);
    }

    /** Keeps a user's criteria in the personalization definitions: only with persistence on. */
    public static void addCriteriaInPDef(DCBindingContainer bc, ViewObject vo, ViewCriteria vc) {
        if (isPersistenceEnabled())
            throw new UnsupportedOperationException("Personalization definitions are not kept");
    }

    public static void updateCriteriaInPDef(DCBindingContainer bc, ViewObject vo, ViewCriteria vc) {
        addCriteriaInPDef(bc, vo, vc);
    }

    public static void deleteCriteriaInPDef(DCBindingContainer bc, ViewObject vo, String name) {
        addCriteriaInPDef(bc, vo, null);
    }

    /** Whether a list of values gives an operator's value: for the operators that compare to one value. */
    public static boolean isLOVSupportedForOperator(String oper) {
        return "=".equals(oper) || "<>".equals(oper);
    }

    /**
     * The list binding of a criteria item's attribute: the search region's list binding of that
     * name (from its definition; none is made here), or null.
     */
    public static JUCtrlListBinding findOrCreateLovBinding(DCBindingContainer bc, FacesCtrlHierNodeBinding item, int index) {
        ViewCriteriaItem vci = getCriteriaItem(item);
        Object binding = vci == null ? null : bc.findCtrlBinding(vci.getName());
        return binding instanceof JUCtrlListBinding ? (JUCtrlListBinding) binding : null;
    }

    /** Clears the items of the criteria row that the list sets besides the item's own attribute. */
    public static void clearListBindingDerivedAttributes(JUCtrlListBinding lb, FacesCtrlHierNodeBinding item) {
        ViewCriteriaItem vci = getCriteriaItem(item);
        if (lb == null || vci == null || lb.getDerivedAttrNames() == null)
            return;
        for (String name : lb.getDerivedAttrNames()) {
            ViewCriteriaItem derived = vci.getViewCriteriaRow().getCriteriaItem(name);
            if (derived != null && derived != vci)
                derived.setValue(null);
        }
    }

    /** Sets the item's values to the list's values at the chosen indices. */
    public static void setValuesFromListBinding(JUCtrlListBinding lb, FacesCtrlHierNodeBinding item, int[] indices) {
        ViewCriteriaItem vci = getCriteriaItem(item);
        List<Integer> list = new ArrayList<Integer>();
        for (int i : indices)
            list.add(i);
        lb.setSelectionIndices(list);
        Object[] values = lb.getSelectedValues();
        for (int i = 0; vci != null && i < values.length; i++)
            vci.setValue(i, values[i]);
    }

    public static void clearSearchValuesForItem(FacesCtrlHierNodeBinding item) {
        ViewCriteriaItem vci = getCriteriaItem(item);
        if (vci != null)
            vci.setValue(null);
    }

    /**
     * The region a table's filter searches through: the search region itself, whose criteria
     * the filter's values go to.
     */
    public static DCBindingContainer findOrCreateFilterSearchRegion(DCBindingContainer bc, boolean hasQueryPanel, boolean create) {
        return bc;
    }

    /** Makes the items of the criteria fixed again (items a user added are removable). */
    public static void resetCriteriaItemRemovable(DCBindingContainer bc, String name) {
        ViewCriteria vc = getViewCriteria(bc, name);
        for (int r = 0; vc != null && r < vc.size(); r++) {
            ViewCriteriaRow row = (ViewCriteriaRow) vc.get(r);
            for (int i = 0; i < row.getAttributeCount(); i++)
                if (row.getCriteriaItem(i) != null)
                    row.getCriteriaItem(i).removeProperty("Removable");
        }
    }

    /**
     * Builds the criteria tree ("VCTree") of the region anew: under its root the search's criteria
     * (the implicit one when the region names none),
     * its rows ("rows"), their items ("criteriaItemsForSearch") and each item's operators
     * ("operators": those the criteria's SQL is written with) and values ("values"), each a row of
     * the search model over the criteria object it stands on.
     */
    public static void rebuildVCTree(DCBindingContainer bc) {
        String name = getCriteriaName(bc);
        ViewCriteria vc = getViewCriteria(bc, name == null || name.length() == 0 ? IMPLICIT_CRITERIA : name);
        ApplicationModuleImpl am = (ApplicationModuleImpl) getViewObject(bc).getApplicationModule();
        List<Object> vcRows = new ArrayList<Object>();
        for (int i = 0; i < vc.size(); i++)
            vcRows.add(vc.get(i));
        DCDataVO rows = searchModel(am, "DCCriteriaRowVO", vcRows);
        for (int i = 0; i < vcRows.size(); i++) {
            List<ViewCriteriaItem> vcItems = ((ViewCriteriaRowImpl) vcRows.get(i)).getItems();
            DCDataVO items = searchModel(am, "DCCriteriaItemVO", vcItems);
            rows.getRowAtRangeIndex(i).setAttribute("criteriaItemsForSearch", items);
            for (int j = 0; j < vcItems.size(); j++) {
                List<Object> opers = new ArrayList<Object>();
                for (String[] oper : ViewCriteriaRowImpl.COMP_OPERS) {
                    HashMap<String, String> operRow = new HashMap<String, String>();
                    operRow.put("description", oper[0]);
                    operRow.put("operator", oper[1]);
                    opers.add(operRow);
                }
                items.getRowAtRangeIndex(j).setAttribute("operators", searchModel(am, "DCCriteriaOperatorVO", opers));
                items.getRowAtRangeIndex(j).setAttribute("values",
                    searchModel(am, "DCCriteriaValueVO", vcItems.get(j).getValues()));
            }
        }
        DCDataVO criteria = searchModel(am, "DCCriteriaVO", Arrays.asList(vc));
        criteria.first().setAttribute("rows", rows);
        bc.addControlBinding("VCTree", new FacesCtrlHierBinding(null, new JUIteratorBinding(bc, "VCTree", criteria),
                                                                null, new JUCtrlHierTypeBinding[0]));
    }

    /** A view object of the search model whose rows stand on the objects given. */
    private static DCDataVO searchModel(ApplicationModuleImpl am, String def, Collection providers) {
        DCDataVO vo = (DCDataVO) am.createViewObject(null, "oracle.adf.model.bean." + def);
        vo.setDataProviders(providers);
        vo.setRangeSize(-1);
        vo.executeQuery();
        return vo;
    }

    /** The criteria shown change with the query panel's mode: their tree is read anew. */
    public static void modeChange(DCBindingContainer bc, String name) {
        rebuildVCTree(bc);
    }

    private static ViewCriteriaItem getCriteriaItem(FacesCtrlHierNodeBinding item) {
        Object row = item == null ? null : item.getRow();
        Object dp = row instanceof DCDataRow ? ((DCDataRow) row).getDataProvider() : row;
        return dp instanceof ViewCriteriaItem ? (ViewCriteriaItem) dp : null;
    }
}
