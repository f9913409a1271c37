/*
 * Minimal in-memory versions of the rich query model types, enough for the query panel, quick
 * query and list of values to render and decode. A Desc owns a Conj whose list holds its criteria,
 * and Desc's add and remove calls edit that list directly. A Model and a Values model both return
 * the same Desc they were built with. Labels are upper-cased names, so an attribute named ename is
 * shown as ENAME. Model records each reset, and Values records the last criterion value set, for
 * tests to read back.
 */
package oracle.adfinternal.view.faces.renderkit.rich;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.ColumnDescriptor;
import oracle.adf.view.rich.model.ConjunctionCriterion;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.Descriptor;
import oracle.adf.view.rich.model.GroupAttributeDescriptor;
import oracle.adf.view.rich.model.ListOfValuesModel;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adf.view.rich.model.TableModel;

import org.apache.myfaces.trinidad.model.CollectionModel;
import org.apache.myfaces.trinidad.model.SortableModel;

/**
 * A query model of the kind an application gives a query panel: one query over attributes, each
 * criterion with an operator and its values.
 */
public final class QueryModels
{
  /**
   * An operator whose label and value are the same string, with a fixed number of operands.
   */
  public static final class Op extends AttributeDescriptor.Operator
  {
    public Op(String value, int operands)
    {
      _value = value;
      _operands = operands;
    }

    public String getLabel() { return _value; }
    public Object getValue() { return _value; }
    public int getOperandCount() { return _operands; }

    private final String _value;
    private final int _operands;
  }

  /**
   * Only the name and component type vary, and the component type may be null. The attribute is
   * always a String of display length 10 and at most 20 characters, editable, optional and with no
   * supported operators.
   */
  public static class Attr extends AttributeDescriptor
  {
    public Attr(String name, ComponentType type)
    {
      _name = name;
      _type = type;
    }

    public String getName() { return _name; }
    public String getLabel() { return _name.toUpperCase(); }
    public Class getType() { return String.class; }
    public int getLength() { return 10; }
    public int getMaximumLength() { return 20; }
    public Object getModel() { return null; }
    public boolean isReadOnly() { return false; }
    public boolean isRequired() { return false; }
    public ComponentType getComponentType() { return _type; }
    public Set<Operator> getSupportedOperators() { return Collections.emptySet(); }

    private final String _name;
    private final ComponentType _type;
  }

  public static final class Crit extends AttributeCriterion
  {
    /**
     * A criterion on one attribute holding exactly one value, which may be null.
     */
    public Crit(Attr attr, Object value, AttributeDescriptor.Operator... operators)
    {
      _attr = attr;
      // Operators are keyed by label in the order given. A later operator with the same label
      // replaces the earlier one in the map, while the first argument still becomes current.
      for (AttributeDescriptor.Operator op : operators)
        _operators.put(op.getLabel(), op);
      // With no operators passed, the current operator is null.
      _operator = (operators.length == 0) ? null : operators[0];
      // The value is added even when null, so a new criterion always holds one value.
      _values.add(value);
    }

    public AttributeDescriptor getAttribute() { return _attr; }
    public AttributeDescriptor.Operator getOperator() { return _operator; }
    public void setOperator(AttributeDescriptor.Operator operator) { _operator = operator; }
    public Map<String, AttributeDescriptor.Operator> getOperators() { return _operators; }
    public List<Object> getValues() { return _values; }
    public boolean isRemovable() { return true; }
    public String getGroupName() { return _group; }
    public void setGroupName(String groupName) { _group = groupName; }

    private final Attr _attr;
    private String _group;
    private AttributeDescriptor.Operator _operator;
    private final Map<String, AttributeDescriptor.Operator> _operators = new LinkedHashMap<>();
    private final List<Object> _values = new ArrayList<>();
  }

  public static final class Conj extends ConjunctionCriterion
  {
    public Conjunction getConjunction() { return _conjunction; }
    public void setConjunction(Conjunction conjunction) { _conjunction = conjunction; }
    public List<Criterion> getCriterionList() { return _criteria; }
    /**
     * Keys are list positions as strings, so "0" is the first criterion. Keys shift when a
     * criterion is removed, and getKey yields "-1" for a criterion not in the list.
     */
    public Object getKey(Criterion criterion) { return String.valueOf(_criteria.indexOf(criterion)); }
    /**
     * A key that is not a number throws NumberFormatException, and one out of range throws
     * IndexOutOfBoundsException.
     */
    public Criterion getCriterion(Object key) { return _criteria.get(Integer.parseInt(key.toString())); }

    private Conjunction _conjunction = Conjunction.AND;
    /**
     * Package-private so Desc can fill and edit the list directly.
     */
    final List<Criterion> _criteria = new ArrayList<>();
  }

  public static final class Desc extends QueryDescriptor
  {
    public Desc(String name, Crit... criteria)
    {
      _name = name;
      Collections.addAll(_conj._criteria, criteria);
      // Hints start in basic mode and shown in the list. changeMode overwrites the mode entry.
      _hints.put("mode", QueryMode.BASIC);
      _hints.put("showInList", Boolean.TRUE);
      // The first criterion becomes current, so at least one criterion must be passed, or this
      // throws ArrayIndexOutOfBoundsException.
      _current = criteria[0];
    }

    public String getName() { return _name; }
    public ConjunctionCriterion getConjunctionCriterion() { return _conj; }
    public Map<String, Object> getUIHints() { return _hints; }
    /**
     * The added criterion is on an inputText attribute of that name, with a null value and no
     * operators, so its current operator is null.
     */
    public void addCriterion(String name) { _conj._criteria.add(new Crit(new Attr(name, AttributeDescriptor.ComponentType.inputText), null)); }
    public void removeCriterion(Criterion criterion) { _conj._criteria.remove(criterion); }
    public void changeMode(QueryMode mode) { _hints.put("mode", mode); }
    public AttributeCriterion getCurrentCriterion() { return _current; }
    public void setCurrentCriterion(AttributeCriterion criterion) { _current = criterion; }

    private final String _name;
    private final Conj _conj = new Conj();
    private final Map<String, Object> _hints = new HashMap<>();
    private AttributeCriterion _current;
  }

  public static final class Model extends QueryModel
  {
    public Model(Desc query)
    {
      _query = query;
    }

    /**
     * Returns the one query whatever name or descriptor is given. delete, setCurrentDescriptor and
     * update change nothing.
     */
    public QueryDescriptor create(String name, QueryDescriptor descriptor) { return _query; }
    public void delete(QueryDescriptor descriptor) { }
    public List<Descriptor> getDescriptors() { return Collections.emptyList(); }
    public List<GroupAttributeDescriptor> getCriteriaGroups() { return groups; }
    /**
     * The one query is the only system query, and there are no user queries.
     */
    public List<QueryDescriptor> getSystemQueries() { return Collections.singletonList(_query); }
    public List<QueryDescriptor> getUserQueries() { return Collections.emptyList(); }
    /**
     * Each reset appends the descriptor's name, so two resets of Employees read
     * EmployeesEmployees.
     */
    public void reset(QueryDescriptor descriptor) { reset.append(descriptor.getName()); }
    public void setCurrentDescriptor(QueryDescriptor descriptor) { }
    public void update(QueryDescriptor descriptor, Map<String, Object> uiHints) { }

    private final Desc _query;
    /**
     * Package-private so tests can read the reset record and add criteria groups.
     */
    final StringBuilder reset = new StringBuilder();
    final List<GroupAttributeDescriptor> groups = new ArrayList<>();
  }

  /** A group of criteria, shown under its label. */
  public static final class Group extends GroupAttributeDescriptor
  {
    public Group(String name)
    {
      _name = name;
    }

    public String getName() { return _name; }
    public String getLabel() { return _name.toUpperCase(); }
    public List<AttributeDescriptor> getAttributes() { return Collections.emptyList(); }

    private final String _name;
  }

  /**
   * A read-only String result column of the list-of-values table, labelled with its upper-cased
   * name.
   */
  public static final class Column extends ColumnDescriptor
  {
    public Column(String name)
    {
      _name = name;
    }

    public String getName() { return _name; }
    public String getLabel() { return _name.toUpperCase(); }
    public Class getType() { return String.class; }
    public int getLength() { return 10; }
    public int getMaximumLength() { return 20; }
    public Object getModel() { return null; }
    public boolean isReadOnly() { return true; }
    public boolean isRequired() { return false; }
    public ComponentType getComponentType() { return ComponentType.inputText; }
    public Set<Operator> getSupportedOperators() { return Collections.emptySet(); }

    private final String _name;
  }

  /** A list of values over rows of names, searched through a query on the name. */
  public static final class Values extends ListOfValuesModel
  {
    /**
     * Each name becomes a one-entry row mapping ename to the name, kept in the order given. The
     * inner Model wraps the same query that getQueryDescriptor returns.
     */
    public Values(Desc query, String... names)
    {
      _query = query;
      _model = new Model(query);
      for (String name : names)
        _rows.add(Collections.singletonMap("ename", name));
    }

    public QueryModel getQueryModel() { return _model; }
    public QueryDescriptor getQueryDescriptor() { return _query; }
    public TableModel getTableModel()
    {
      // Each call builds a new table model, with a new SortableModel over the same row list and
      // one ename column.
      return new TableModel()
      {
        public CollectionModel getCollectionModel() { return new SortableModel(_rows); }
        public List<ColumnDescriptor> getColumnDescriptors() { return Collections.singletonList(new Column("ename")); }
      };
    }
    /**
     * Searching and auto-completion do nothing, and a selected row is returned unchanged as the
     * value.
     */
    public void performQuery(QueryDescriptor descriptor) { }
    public boolean isAutoCompleteEnabled() { return false; }
    public List<Object> autoCompleteValue(Object value) { return Collections.emptyList(); }
    public Object getValueFromSelection(Object selectedRow) { return selectedRow; }
    public void valueSelected(Object value) { }
    /**
     * The last value set is kept in the public field criterionValue for tests to read.
     */
    public void setCriterionValue(Object value) { criterionValue = value; }

    private final Desc _query;
    private final Model _model;
    private final List<Map<String, String>> _rows = new ArrayList<>();
    public Object criterionValue;
  }

  /**
   * No instances, since only the nested classes are used.
   */
  private QueryModels()
  {
  }
}
