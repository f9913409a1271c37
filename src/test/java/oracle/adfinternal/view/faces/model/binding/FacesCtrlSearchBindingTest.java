/*
 * Builds a search binding over the departments view object with one named criteria, Deptno > 20,
 * and checks what the query panel receives from it. The first test reads the descriptor and model,
 * edits the criterion and fires a QueryEvent through processQuery; the second renders a RichQuery
 * bound by EL to the same binding. Both get their rows from FacesCtrlLOVBindingTest.depts, which
 * loads departments 10, 20, 30 and 35.
 */
package oracle.adfinternal.view.faces.model.binding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.el.ExpressionFactory;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.view.rich.FacesServer;
import oracle.adf.view.rich.component.rich.RichQuery;
import oracle.adf.view.rich.event.QueryEvent;
import oracle.adf.view.rich.model.AttributeCriterion;
import oracle.adf.view.rich.model.AttributeDescriptor;
import oracle.adf.view.rich.model.Criterion;
import oracle.adf.view.rich.model.QueryDescriptor;
import oracle.adf.view.rich.model.QueryModel;
import oracle.adfinternal.view.faces.renderkit.rich.Render;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;

import org.junit.jupiter.api.Test;

class FacesCtrlSearchBindingTest {

    @Test
    void queryPanelGetsTheCriteriaAndAQueryEventRunsThem() throws Exception {
        FacesServer.start();
        String result = FacesServer.run(null, context -> {
            // Each test passes depts a database name of its own, since depts runs create table
            // DEPT on every call.
            ViewObject depts = FacesCtrlLOVBindingTest.depts("search");
            FacesCtrlSearchBinding search = search(depts);
            QueryModel model = search.getQueryModel();
            QueryDescriptor descriptor = search.getQueryDescriptor();
            List<Criterion> criteria = descriptor.getConjunctionCriterion().getCriterionList();
            AttributeCriterion deptno = (AttributeCriterion) criteria.get(0);
            // Captured before the edits below, so it records the criterion as built in search().
            String shown = criteria.size() + " " + deptno.getAttribute().getName() + " " + deptno.getOperator().getValue()
                + " " + deptno.getValues().get(0) + " " + deptno.getAttribute().getSupportedOperators().size();
            ((List<Object>) deptno.getValues()).set(0, 30);
            // Only the operator whose value is >= is set; with the value changed to 30 the query
            // keeps departments 30 and 35, so the estimated row count is 2.
            for (AttributeDescriptor.Operator oper : deptno.getAttribute().getSupportedOperators())
                if (oper.getValue().equals(">="))
                    deptno.setOperator(oper);
            // The expected result shows the edited value and operator reaching the query this
            // event runs: two rows, and isQueryPerformed true.
            search.processQuery(new QueryEvent(new RichQuery(), descriptor));
            return shown + " " + model.getSystemQueries().size() + " " + descriptor.getName() + " " + depts.getEstimatedRowCount()
                + " " + search.isQueryPerformed();
        });
        // the view object's criteria is the panel's query, its item the one criterion shown with
        // the item's operator and value among the operators the criteria's SQL is written with; a
        // value and an operator set on the criterion go to the item and the event runs it: 30, 35
        assertEquals("1 Deptno > 20 7 1 AboveTwenty 2 true", result);
    }

    @Test
    void theQueryPanelShowsTheCriteriaOfTheSearchBinding() throws Exception {
        FacesServer.start();
        String html = FacesServer.run(null, context -> {
            FacesCtrlSearchBinding search = search(FacesCtrlLOVBindingTest.depts("searchpanel"));
            ExpressionFactory ef = context.getApplication().getExpressionFactory();
            // The request map entry lets #{search...} in the expressions below resolve to this
            // binding.
            context.getExternalContext().getRequestMap().put("search", search);
            RichQuery query = new RichQuery();
            query.setId("q1");
            query.setValueExpression("value", ef.createValueExpression(context.getELContext(), "#{search.queryDescriptor}", Object.class));
            query.setValueExpression("model", ef.createValueExpression(context.getELContext(), "#{search.queryModel}", Object.class));
            // Set disclosed so the rendered panel is open; the assertion looks for its criterion's
            // label, operator and value.
            query.setDisclosed(true);
            return Render.render(context, query);
        });
        // the criterion's label, operator and value: those of the criteria item
        assertTrue(html.contains("for=\"oper0::content\">Deptno</label>") && html.contains("value=\"20\"")
            && html.contains("<option value=\"&gt;\" selected>Greater than</option>"), html);
    }

    /** The search binding of the page definition over the departments, with a criteria Deptno > 20. */
    private static FacesCtrlSearchBinding search(ViewObject depts) {
        ViewCriteria vc = depts.createViewCriteria();
        vc.setName("AboveTwenty");
        vc.setProperty("displayOperators", "Always");
        ViewCriteriaRow row = vc.createViewCriteriaRow();
        // ensureCriteriaItem gives the row its Deptno item; the operator and value set on it are
        // what the panel later shows as the criterion.
        ViewCriteriaItem item = row.ensureCriteriaItem("Deptno");
        item.setOperator(">");
        item.setValue(20);
        vc.addElement(row);
        // Registered under the criteria's own name, which the first test sees as the descriptor's
        // name, with one system query.
        depts.getViewCriteriaManager().putViewCriteria("AboveTwenty", vc);

        DCBindingContainer bc = new DCBindingContainer("deptPageDef", "binding.deptPageDef");
        bc.addExecutableBinding("DeptsIterator", new DCIteratorBinding(bc, "DeptsIterator", depts));
        bc.loadDefinition(FacesCtrlSearchBindingTest.class.getClassLoader());
        return (FacesCtrlSearchBinding) bc.get("DeptsQuery");
    }
}
