/*
 * Converts between business-component domain types and plain Java, SQL and activation types.
 * getConversionMethod finds a converter by reflection from the target class's simple name, so each
 * converter must be named "convertTo" plus that name and take exactly the source class. Lookups,
 * including failed ones, are cached per target and source class. Stream conversions wrap a domain
 * in a DataSource and rethrow IOExceptions as ServiceException.
 */
package oracle.jbo.common.sdo;

import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.util.HashMap;

import javax.activation.DataHandler;

import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.ClobDomain;
import oracle.jbo.service.errors.ServiceException;

public class DataConversionHelper {
    /**
     * Maps each destination class to an inner map from source class to converter Method; a null
     * value means no converter was found.
     */
    private static HashMap convertMethodMap =  new HashMap();

    public static BigInteger convertToBigInteger(oracle.jbo.domain.Number source) {
        // Drops any fractional part; keeps values outside the long range.
        BigInteger dest = source.bigIntegerValue();
        return dest;
    }

    
    public static BigInteger convertToBigInteger(oracle.jbo.domain.DBSequence source) {
        BigInteger dest = BigInteger.valueOf(source.getValue());
        return dest;
    }


    public static BigDecimal convertToBigDecimal(oracle.jbo.domain.Number source) {
        // Keeps the full decimal value, including any fractional part.
        BigDecimal dest = source.bigDecimalValue();
        return dest;
    }

    
    public static BigDecimal convertToBigDecimal(oracle.jbo.domain.DBSequence source) {
        BigDecimal dest = BigDecimal.valueOf(source.getValue());
        return dest;
    }



    /**
     * The lowercase names let primitive targets resolve: int.class has no dot in its name, so the
     * lookup builds "convertToint". A null source throws NullPointerException when it is unboxed.
     */
    public static int convertToint(Integer source){
        int dest = source.intValue(); 
        return dest;
    }

    public static long convertTolong(Long source){
      long dest = source.longValue();
      return dest;
    }

    public static float convertTofloat(Float source){
      float dest = source.floatValue();
      return dest;
    }

    public static double convertTodouble(Double source){
      double dest = source.doubleValue();
      return dest;
    }

    public static short convertToshort(Short source){
      short dest = source.shortValue();
      return dest;
    }


    public static String convertToString(oracle.jbo.domain.Date source){
    String dest = source.dateValue().toString(); 
    return dest;
    }
    public static String convertToString(oracle.jbo.domain.Timestamp source){
    String dest = source.toString();
    return dest;
    }

    public static ClobDomain convertToClobDomain(DataHandler source){
        return convertToClobDomain(source,null);
    }
    
    /**
     * Fills a new, empty ClobDomain by writing the handler's content through the data source's
     * output stream; a null charset is passed through unchanged.
     */
    public static ClobDomain convertToClobDomain(DataHandler source, Charset charset){
        ClobDomain destValue = new ClobDomain();
        try {
            ClobDomainDataSource datasource = new ClobDomainDataSource(destValue,charset);
            source.writeTo(datasource.getOutputStream());
            return destValue;
        } catch (IOException e) {
            throw new ServiceException(e);
        }
    }
    
    /**
     * Copies the handler's content directly into a new BlobDomain's output stream.
     */
    public static BlobDomain convertToBlobDomain(DataHandler source){
        BlobDomain destValue = new BlobDomain();
        try {
            source.writeTo(destValue.getOutputStream());
            return destValue;
        } catch (IOException e) {
            throw new ServiceException(e);
        }
    }
    public static DataHandler convertToDataHandler (BlobDomain source) {

        BlobDomainDataSource datasource = new BlobDomainDataSource(source);
        // Calling getInputStream here closes any stream already open on the domain and caches a
        // fresh one before the handler reads it.
        datasource.getInputStream();
        return new DataHandler(datasource);
    }
    
    public static DataHandler convertToDataHandler (ClobDomain source,Charset charset) {
        ClobDomainDataSource datasource = new ClobDomainDataSource(source, charset);
        datasource.getInputStream();
        return new DataHandler(datasource);
        }
    public static DataHandler convertToDataHandler(ClobDomain source){
        return convertToDataHandler(source,null);
    }
      
    public static java.sql.Timestamp convertToTimestamp(oracle.jbo.domain.Date source){
        // Use getTime if available, otherwise fall back to longValue
        java.lang.reflect.Method m ; 
        // The getTime lookup is tried first, and longValue is the fallback. If both are missing,
        // the first NoSuchMethodException is the one wrapped.
        try {
            m = oracle.jbo.domain.Date.class.getMethod("getTime" , new Class[0]);
        } catch (NoSuchMethodException e) {
            try {
                m = oracle.jbo.domain.Date.class.getMethod("longValue" ,  new Class[0]);
            } catch (NoSuchMethodException f) {
                throw new ServiceException(e);
            }
        }
        try {
            // invoke boxes a long return into a Long. Any failure, including a failed cast, is
            // rethrown as ServiceException.
            Long timelong = (Long) m.invoke(source, new Object[0]);
            return new java.sql.Timestamp(timelong.longValue());
        } catch (Exception e) {
                throw new ServiceException(e);
            }
    }
    /**
     * For example, a target of java.math.BigInteger with a source of oracle.jbo.domain.Number
     * gives "convertToBigInteger(Number)". getMethod matches parameter types exactly, so a
     * subclass of a converter's parameter type finds no method.
     */
    public static synchronized Method getConversionMethod(Class destClass, Class sourceClass) {
        // The shared maps are plain HashMaps, guarded by the class lock.
        HashMap methodMap = (HashMap) convertMethodMap.get(destClass);
        if (methodMap == null) {
            methodMap = new HashMap();
            convertMethodMap.put(destClass, methodMap);
        }
        Method method = (Method) methodMap.get(sourceClass);
        if (method == null){
                String destClassName = destClass.getName();
                int idx = destClassName.lastIndexOf('.');
                // Only a dotted name is trimmed to its simple name; primitive names such as "int"
                // are used as they are.
                if (idx > 0){
                    destClassName = destClassName.substring(idx+1);
                }
                String methodName = "convertTo" + destClassName;
                try {
                    method = DataConversionHelper.class.getMethod(methodName, new Class[] { sourceClass });
                } catch (NoSuchMethodException e) {
                    method = null;
                }
                // Null results are cached too, so a missing converter is looked up by reflection
                // only once per class pair.
                methodMap.put(sourceClass, method);
        }
        return method;
    }
}
