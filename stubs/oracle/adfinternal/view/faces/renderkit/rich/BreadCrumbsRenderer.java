// Stand-in for the rich render kit's bread crumbs renderer: the select one choice renderer's
// logger is named after it.
package oracle.adfinternal.view.faces.renderkit.rich;

public class BreadCrumbsRenderer
{
}
