package oracle.adfinternal.view.faces.bi.renderkit.chart;

/**
 * The skin selectors of the chart, for the classes that read them.
 */
public interface ChartSkinSelectors
{
}
