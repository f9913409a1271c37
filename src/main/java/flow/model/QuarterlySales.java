package flow.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.view.faces.bi.model.DataModel;

import oracle.dss.dataView.LocalPivotTableDataSource;

/**
 * The sales the pivot table page shows: the regions head the rows, the quarters the columns, and
 * a cell sums the sales of its region in its quarter.
 */
public class QuarterlySales extends DataModel {
    public QuarterlySales() {
        // The three names must match the keys sale() puts in each row. Region heads the rows,
        // quarter the columns, and sales fills the cells.
        super(new LocalPivotTableDataSource(rows(), new String[] { "region" },
                                            new String[] { "quarter" }, "sales"));
    }

    private static List<Map<String, Object>> rows() {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        rows.add(sale("East", "Q1", 10));
        // East has two Q2 rows, so its Q2 cell is 25 + 15 = 40.
        rows.add(sale("East", "Q2", 25));
        rows.add(sale("East", "Q2", 15));
        rows.add(sale("West", "Q1", 20));
        rows.add(sale("West", "Q2", 30));
        return rows;
    }

    private static Map<String, Object> sale(String region, String quarter, int sales) {
        Map<String, Object> sale = new HashMap<String, Object>();
        sale.put("region", region);
        sale.put("quarter", quarter);
        sale.put("sales", sales);
        return sale;
    }
}
