package oracle.adfinternal.view.faces.renderkit.rich;

import java.awt.Color;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.adf.view.rich.context.AdfFacesContext;
import oracle.adfinternal.view.faces.util.rich.LoggerUtils;

import org.apache.myfaces.trinidad.bean.FacesBean;
import org.apache.myfaces.trinidad.bean.PropertyKey;
import org.apache.myfaces.trinidad.context.RenderingContext;
import org.apache.myfaces.trinidadinternal.style.util.CSSUtils;

/**
 * Utilities for rendering color components
 */
public class ColorRenderUtils
{
     //
     // Decodes a string in format "color(r,g,b,a)" to an object of type color
     // @return Color object or null
     //
    public static Color decodeColor(String colorString)
    {
        // Only the empty string maps to null without logging; a null input throws inside the try,
        // is logged and also yields null.
        if ("".equals(colorString))
        {
            return null;
        }

        Color returnValue = null;

        // substring(5, ...) assumes the five-character "color" prefix without checking it; any
        // parse or range failure lands in the catch and the method returns null.
        try
        {       
          // Examine the color string
          // Get the last index of the closing brace          
          int endIndex = colorString.lastIndexOf(')');
        
          // Get the data string between the braces
          String dataString = colorString.substring(5, endIndex);
        
          // Split the data string into its constituent r,g,b,a values
          String rgba[] = dataString.split(",");
          // Exactly four integer parts are read, so "color(1,2,3)" fails on rgba[3] and is logged;
          // extra parts are ignored. Spaces around a number make parseInt fail. Each part must be
          // 0-255 or Color rejects it.
          returnValue = new Color(Integer.parseInt(rgba[0]),
              Integer.parseInt(rgba[1]),
              Integer.parseInt(rgba[2]),
              Integer.parseInt(rgba[3]));        
        }
        catch (Exception e)
        {
          _LOG.severe("ERROR_DECODING_COLOR_STRING", colorString);
        }
        
        return returnValue;
    }

     //
     // Decodes a string of delimited colors strings
     // @return an array of Colors
     //
    public static Color[] decodeColorArray(String colorString)
    {
        // Null or empty input returns null, not an empty array.
        Color[] colors = null;
        if (colorString != null && colorString.length() > 0)
        {
          // The delimiter is a regex, so the literal "$afr$" needs its dollar signs escaped;
          // "color(0,0,0,255)$afr$color(255,255,255,255)" yields two entries.
          String colorStrings[] = colorString.split(_COLOR_DELIMITER);
          colors = new Color[colorStrings.length];
          
          for (int i = 0; i<colorStrings.length; i++)
          {
            // An entry that fails to decode stays null in the array rather than being dropped, so
            // indexes keep matching the input order.
            colors[i] = decodeColor(colorStrings[i]);  
          }  
        }    

        return colors;
    }
    
   /**
    * Takes a string of delimited color strings and returns a list
    * of Color objects.
    * @param value String of color delimited color strings (i.e: color(216,191,216,255)$afr$color(255,228,196,255))
    */
    public static List getColorDataAsList(String value)
    {
        Color[] colorData = decodeColorArray(value);
        // Arrays.asList gives a fixed-size list backed by the array; a null array maps to a null
        // list.
        List colorList = (colorData != null)? Arrays.asList(colorData): null;
    
        return colorList;
    }

   /**
    * Assists in building the tooltip on a ColorSwatch.
    * @param sb a StringBuilder.  Needs to be passed in so that the caller can force a initialCapacity
    * @param color The color which the swatch represents
    * @param arc RenderingContext
    * @param longFormat boolean indicating whether or not to include the color name and rgb values in the tooltip
    */
    public static void formatSwatchTooltip(
        StringBuilder sb,
        Color         color,
        RenderingContext  arc,
        boolean       longFormat)
    {
        if (color == null)
        {
          String noColorString = arc.getTranslatedString("af_chooseColor.TIP_NO_COLOR");
          sb.append(noColorString);
          return;
        }

        // Any fully transparent color shows the transparent tip whatever its RGB values.
        if (color.getAlpha() == 0)
        {
          String transparentString = arc.getTranslatedString("af_chooseColor.TIP_TRAN_NO_COLOR");
          sb.append(transparentString);
          return;
        }
         // Add the hex color value
         // Remove leading hash and convert to uppercase
        String colorValue = CSSUtils.getColorValue(color).substring(1).toUpperCase();

         //
         // Look for the named friendly name for the color
         // Example:  color=000000 then propertyName=af_chooseColor.COLORNAME_000000
         //
        if (longFormat)
        {
          String key = "af_chooseColor.COLORNAME_" + colorValue;
          String name = arc.getTranslatedString(key);
          // A lookup that returns nothing, or text still containing the key, is treated as having
          // no friendly name.
          boolean found = name != null && name.length() > 0 && name.indexOf(key) == -1;

          if (found)
          {
            // The name wraps the hex and RGB text, e.g. "Black (000000 / 0,0,0)"; without a name
            // only "000000 / 0,0,0" is written.
            sb.append(name + " (");
          }

          sb.append(colorValue);

          sb.append(" / ");

          // add the rgb values
          sb.append(color.getRed());
          sb.append(',');
          sb.append(color.getGreen());
          sb.append(',');
          sb.append(color.getBlue());

          if (found)
          {
            sb.append(")");
          }
        }
        else
        {
            sb.append(colorValue);
        }
    }

     //
     // helper method to access the color palette matching the given width
     //
    public static List getColorPalette(int width)
    {
        AdfFacesContext adfContext = AdfFacesContext.getCurrentInstance();
        // Width 11 or more picks "default121", 8 to 10 "default64", anything smaller, including
        // zero or negative, "default49".
        String key = (width >= 11) ? "default121" :
                     (width >= 8) ? "default64" : "default49";
        return adfContext.getColorPalette(key);
    }
     //
     // convenience util to return a property as List
     // @param bean the FacesBean
     // @param key the property key
     // @return EMPTY_LIST when property is null
     //
    public static List getPropertyAsColorList(
        FacesBean bean,
        PropertyKey key)
    {
       // A Color[] property value is wrapped as a List; any other value is cast to List.
        Object colorData = bean.getProperty(key);

        List returnValue = null;
        if (colorData instanceof Color[])
        {
            returnValue = Arrays.asList((Color[])colorData);          
        }
        else
        {
            // A value that is neither a Color[] nor a List throws ClassCastException here.
            returnValue = (List)colorData;  
        }

        if (returnValue == null)
        {
            // Callers get a shared immutable empty list instead of null.
            returnValue = _EMPTY_LIST;
        }

        return returnValue;
    }

    public static boolean isTransparentOrNull(Color color)
    {
        // Null and zero alpha are treated the same, matching the tooltip checks.
        return(color == null || color.getAlpha() == 0);
    }
     //
     // returns EL key used to access selected color via request paramater
     // @param clientId client UINode id
     //
    public static String getSelectedColorKey(String clientId)
    {
        return _SELECTED_COLOR_PREFIX + clientId;
    }
     //
     // prevent instantiation
     //
    private ColorRenderUtils()
    {
    }

    private static final ADFLogger _LOG = LoggerUtils.createADFLogger(ColorRenderUtils.class);
    private static final String _COLOR_DELIMITER = "\\$afr\\$";

    private static final List _EMPTY_LIST = Collections.EMPTY_LIST;
    private static final String _SELECTED_COLOR_PREFIX = "_adfChooseColor.SelColorKey.";
}
