// Stands in for the list binding: the attribute of the current row set from a list of values, a
// fixed list or the rows of a list iterator, by index (in navigation, the iterator's current row
// chosen from its rows); the display data the component lists.
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;

public class JUCtrlListBinding extends JUCtrlValueBinding {
    /** The list is the fixed value list given. */
    protected boolean mStaticList;
    /** 0: no null item; 1: a null item first; 2: a null item last. */
    protected int mNullValueFlag;
    private Object[] mValueList;
    private String mServerLovName;
    private int mListOperMode;
    protected DCIteratorBinding mListIterBinding;
    /** The list iterator the binding was made with, which it answers again once the current one is released. */
    private DCIteratorBinding mMadeListIterBinding;
    protected String[] mListAttrNames;
    protected String[] mListDisplayAttrNames;

    public JUCtrlListBinding() {
        super();
    }

    /** A list of the server's list of values of that name. */
    public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames, String serverLovName) {
        super(control, iterBinding, attrNames);
        mServerLovName = serverLovName;
    }

    /** A fixed list of values. */
    public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames, Object[] valueList) {
        super(control, iterBinding, attrNames);
        mStaticList = true;
        mValueList = valueList == null ? new Object[0] : valueList.clone();
    }

    /** A list in the mode given: 0 one value, 1 navigation (the iterator's rows, the chosen one made current), 2 several values. */
    public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames, int listOperMode) {
        super(control, iterBinding, attrNames);
        mListOperMode = listOperMode;
    }

    /** A list of the rows of a list iterator: their list attributes give the value, their display attributes the prompt. */
    public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames,
                             DCIteratorBinding listIterBinding, String[] listAttrNames, String[] listDisplayAttrNames) {
        super(control, iterBinding, attrNames);
        mListIterBinding = mMadeListIterBinding = listIterBinding;
        mListAttrNames = listAttrNames;
        mListDisplayAttrNames = listDisplayAttrNames;
    }

    public String getServerLovName() {
        return mServerLovName;
    }

    public int getListOperMode() {
        return mListOperMode;
    }

    /** The list's entries: the fixed values, the rows of the list iterator, or in navigation those of the iterator's range. */
    public Object[] getValueList() {
        if (mListOperMode == 1)
            return mValueList = getIteratorBinding().getAllRowsInRange();
        if (mStaticList || getListIterBinding() == null)
            return mValueList;
        RowSetIterator rows = mListIterBinding.getRowSetIterator();
        List<Object> list = new ArrayList<Object>();
        if (rows != null) {
            for (Row row = rows.first(); row != null; row = rows.next()) {
                list.add(row);
            }
        }
        mValueList = list.toArray();
        return mValueList;
    }

    /** The value a row of the list stands for: its first list attribute (in navigation its first attribute). */
    public Object getLovRowAttributeValue(Row row) {
        return row.getAttribute(mListOperMode == 1 ? getAttributeNames()[0] : mListAttrNames[0]);
    }

    private Object _valueAt(int index) {
        Object entry = getValueList()[index];
        return entry instanceof Row ? getLovRowAttributeValue((Row) entry) : entry;
    }

    private String _promptAt(int index) {
        Object entry = getValueList()[index];
        if (entry instanceof Row && mListDisplayAttrNames != null && mListDisplayAttrNames.length > 0) {
            StringBuilder prompt = new StringBuilder();
            for (String name : mListDisplayAttrNames) {
                if (prompt.length() > 0)
                    prompt.append(' ');
                prompt.append(((Row) entry).getAttribute(name));
            }
            return prompt.toString();
        }
        return String.valueOf(_valueAt(index));
    }

    private int _indexOf(Object value) {
        Object[] list = getValueList();
        for (int i = 0; list != null && i < list.length; i++) {
            Object entry = _valueAt(i);
            if (value == null ? entry == null : value.equals(entry))
                return i;
        }
        return -1;
    }

    /** The entries as the component lists them: each a map of its "prompt" and "selected". */
    public List getDisplayData() {
        Object[] list = getValueList();
        if (list == null)
            return null;
        List<Integer> selected = getSelectionIndices();
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < list.length; i++) {
            Map<String, Object> entry = new HashMap<String, Object>();
            if (list[i] instanceof Row) {
                for (String name : ((Row) list[i]).getAttributeNames())
                    entry.put(name, ((Row) list[i]).getAttribute(name));
            }
            entry.put("prompt", _promptAt(i));
            entry.put("selected", selected.contains(i));
            data.add(entry);
        }
        return data;
    }

    /** The index of the attribute's value in the list (-1 for none); for several values their indices. */
    @Override
    public Object getInputValue() {
        if (mListOperMode == 2) {
            List<Integer> indices = getSelectionIndices();
            int[] result = new int[indices.size()];
            for (int i = 0; i < result.length; i++)
                result[i] = indices.get(i);
            return result;
        }
        return Integer.valueOf(_indexOf(getAttributeValue()));
    }

    /** Sets the attribute to the entry of an index, or for several values to those of the indices. */
    @Override
    public void setInputValue(Object value) {
        try {
            if (value instanceof int[]) {
                int[] indices = (int[]) value;
                Object[] values = new Object[indices.length];
                for (int i = 0; i < indices.length; i++)
                    values[i] = _valueAt(indices[i]);
                setAttributeValue(values);
            } else if (value instanceof Integer) {
                int index = (Integer) value;
                if (mListOperMode == 1)
                    getIteratorBinding().setCurrentRowIndexInRange(index);
                else
                    setAttributeValue(index < 0 || index == getNullValueIndex() ? null : _valueAt(index));
            } else {
                setAttributeValue(value);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            reportException(new JboException("No list entry " + value + " in " + getName()));
        }
    }

    public List getSelectionIndices() {
        Object value = getAttributeValue();
        List<Integer> indices = new ArrayList<Integer>();
        Object[] values = value instanceof Object[] ? (Object[]) value :
                          value instanceof List ? ((List) value).toArray() : new Object[] { value };
        for (Object v : values) {
            int index = _indexOf(v);
            if (index >= 0 && (value != null || index == getNullValueIndex()))
                indices.add(index);
        }
        return indices;
    }

    public void setSelectionIndices(List indices) {
        int[] values = new int[indices.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = ((Number) indices.get(i)).intValue();
        setInputValue(mListOperMode == 2 ? (Object) values : (Object) (values.length == 0 ? -1 : values[0]));
    }

    public Object[] getSelectedValues() {
        List<Integer> indices = getSelectionIndices();
        Object[] values = new Object[indices.size()];
        for (int i = 0; i < values.length; i++)
            values[i] = _valueAt(indices.get(i));
        return values;
    }

    /** The index of the null item, -1 without one. */
    public int getNullValueIndex() {
        Object[] list = getValueList();
        if (mNullValueFlag == 1)
            return 0;
        if (mNullValueFlag == 2 && list != null)
            return list.length - 1;
        return -1;
    }

    @Override
    protected Object internalGet(String name) {
        if ("displayData".equals(name))
            return getDisplayData();
        if ("selectedValues".equals(name))
            return Arrays.asList(getSelectedValues());
        return super.internalGet(name);
    }

    public DCIteratorBinding getListIterBinding() {
        if (mListIterBinding == null)
            mListIterBinding = mMadeListIterBinding;
        return mListIterBinding;
    }

    public void setListIterBinding(DCIteratorBinding listIterBinding) {
        mListIterBinding = listIterBinding;
        mValueList = null;
    }

    /** The attributes of the list's rows that give the bound attributes their values. */
    public String[] getListAttrNames() {
        return mListAttrNames;
    }

    /** The attributes of the list's rows shown as their prompt. */
    public String[] getListDisplayAttrNames() {
        return mListDisplayAttrNames;
    }

    /** The attributes, beyond the bound ones, a selected row sets; none here. */
    public String[] getDerivedAttrNames() {
        return new String[0];
    }

    public int getNullValueFlag() {
        return mNullValueFlag;
    }

    /** The definitions of the list's display attributes, from the list iterator's rows. */
    public AttributeDef[] getDisplayAttributeDefs() {
        if (mListIterBinding == null || mListDisplayAttrNames == null || mListIterBinding.getViewObject() == null)
            return null;
        AttributeDef[] defs = new AttributeDef[mListDisplayAttrNames.length];
        for (int i = 0; i < defs.length; i++)
            defs[i] = mListIterBinding.getViewObject().lookupAttributeDef(mListDisplayAttrNames[i]);
        return defs;
    }

    public AttributeDef getFirstDisplayAttrDef() {
        AttributeDef[] defs = getDisplayAttributeDefs();
        return defs == null || defs.length == 0 ? null : defs[0];
    }

    /** The value of the attribute in a row of the bound iterator. */
    public Object getAttributeFromRow(Row row, AttributeDef def) {
        return row == null || def == null ? null : row.getAttribute(def.getName());
    }

    /**
     * The rows of the list whose attributes match the values given (by list attribute name): equal,
     * or for a partial match starting with the value; at most fetchSize rows (-1: all).
     */
    public Row[] getMatchingRows(Map criteria, boolean exactMatch, int fetchSize, boolean caseInsensitive) {
        List<Row> rows = new ArrayList<Row>();
        for (Object entry : getValueList() == null ? new Object[0] : getValueList()) {
            if (!(entry instanceof Row))
                continue;
            Row row = (Row) entry;
            boolean matches = true;
            for (Object o : criteria.entrySet()) {
                Map.Entry c = (Map.Entry) o;
                if (c.getValue() == null)
                    continue;
                Object value = row.getAttribute((String) c.getKey());
                String have = value == null ? "" : value.toString();
                String want = c.getValue().toString();
                if (caseInsensitive) {
                    have = have.toUpperCase();
                    want = want.toUpperCase();
                }
                if (exactMatch ? !have.equals(want) : !have.startsWith(want)) {
                    matches = false;
                    break;
                }
            }
            if (matches)
                rows.add(row);
            if (fetchSize >= 0 && rows.size() >= fetchSize)
                break;
        }
        return rows.toArray(new Row[0]);
    }

    /** Sets the bound attributes of the target row from the list attributes of the selected list row. */
    public void setTargetAttrsFromLovRowAndUpdateMRU(Row targetRow, Row lovRow) {
        Row row = targetRow == null ? getCurrentRow() : targetRow;
        String[] attrNames = getAttributeNames();
        for (int i = 0; i < attrNames.length && i < mListAttrNames.length; i++)
            row.setAttribute(attrNames[i], lovRow == null ? null : lovRow.getAttribute(mListAttrNames[i]));
    }

    /** Whether the list keeps the most recently used entries first; it keeps none. */
    public boolean hasMRU() {
        return false;
    }

    public int getMRUSize() {
        return 0;
    }

    private boolean mPreferredListMode;

    /** Whether the list shows the rows of its preferred criteria. */
    public void setPreferredListMode(boolean preferredListMode) {
        mPreferredListMode = preferredListMode;
    }

    /** The list's source: 0 a list iterator or a server list binding, 1 a fixed list. */
    public int getLovSourceOption() {
        return mStaticList ? 1 : 0;
    }

    /** Whether the list comes from the list of values of the bound attribute's definition. */
    public boolean usesServerBinding() {
        return mServerLovName != null;
    }

    public String getServerBindingName() {
        return mServerLovName;
    }

    protected void setServerBindingName(String name) {
        mServerLovName = name;
    }

    /**
     * Reads the list iterator and attributes from the bound attribute's list of values: the
     * runtime's view attributes hold no list binding definitions yet, so a list keeps those of its
     * own definition.
     */
    public void initFromServerBinding() {
    }

    public void refreshFromServerListBinding(Row row) {
        initFromServerBinding();
    }

    /** The prompt of the null item. */
    public String getNullValueString() {
        return "";
    }

    /** The format of the bound attribute's values: its format hint, if any. */
    public String getFormat() {
        AttributeDef def = getAttributeDef();
        return def == null || def.getUIHelper() == null ? null : def.getUIHelper().getFormat(getLocaleContext());
    }

    /** Reads the list's entries again (the value list is made anew on the next read). */
    public void setupListItems(boolean refresh, boolean keepSelection) {
        if (!mStaticList)
            mValueList = null;
    }
}
