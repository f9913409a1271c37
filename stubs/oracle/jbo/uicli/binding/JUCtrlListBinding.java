// Stands in for the list binding: the attribute of the current row set from a list of values, a
// fixed list or the rows of a list iterator, by index; the display data the component lists.
package oracle.jbo.uicli.binding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.binding.DCIteratorBinding;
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
    private DCIteratorBinding mListIterBinding;
    private String[] mListAttrNames;
    private String[] mListDisplayAttrNames;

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

    /** A list in the mode given: 0 one value, 2 several values. */
    public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames, int listOperMode) {
        super(control, iterBinding, attrNames);
        mListOperMode = listOperMode;
    }

    /** A list of the rows of a list iterator: their list attributes give the value, their display attributes the prompt. */
    public JUCtrlListBinding(Object control, DCIteratorBinding iterBinding, String[] attrNames,
                             DCIteratorBinding listIterBinding, String[] listAttrNames, String[] listDisplayAttrNames) {
        super(control, iterBinding, attrNames);
        mListIterBinding = listIterBinding;
        mListAttrNames = listAttrNames;
        mListDisplayAttrNames = listDisplayAttrNames;
    }

    public String getServerLovName() {
        return mServerLovName;
    }

    public int getListOperMode() {
        return mListOperMode;
    }

    /** The list's entries: the fixed values, or the rows of the list iterator. */
    public Object[] getValueList() {
        if (mStaticList || mListIterBinding == null)
            return mValueList;
        RowSetIterator rows = mListIterBinding.getRowSetIterator();
        List<Object> list = new ArrayList<Object>();
        if (rows != null) {
            for (Row row = rows.first(); row != null; row = rows.hasNext() ? rows.next() : null) {
                list.add(row);
            }
        }
        mValueList = list.toArray();
        return mValueList;
    }

    /** The value a row of the list stands for: its first list attribute. */
    public Object getLovRowAttributeValue(Row row) {
        return row.getAttribute(mListAttrNames[0]);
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
}
