// Stand-in: the data visualization runtime's HeaderCellIndex. Only its name is used yet, by the Java import list
// that BaseImageConverterUtils hands the script engine; the renderers that call it are not built yet.
package oracle.adf.view.faces.bi.model;

public class HeaderCellIndex
{
}
