package com.galtedex.dhm.common.config.impl;

import com.galtedex.dhm.common.config.base.DataBaseConfig;
import com.galtedex.dhm.common.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.PropertyConverter;
import org.apache.log4j.Logger;

/**
 * 数据库资源文件配置的工厂方法
 */
public class DataFactory
{
  /**
   * 日志
   */
  private static Logger log = Logger.getLogger(DataFactory.class);

  /**
   * 配置信息
   */
  private static final DataBaseConfig config = new DataBaseConfig();

  /**
   * 标志是否被初始化
   */
  private static boolean initFlag = false;

  /**
   * 私有化构造函数
   */
  private DataFactory()
  {
  }

  /**
   * 设置数据库连接参数
   * @param sDriver_Name 
   * @param jdbc_url 
   * @param userName 
   * @param passwd 
   * @param table 
   * @param typeColumn 
   * @param keyColumn 
   * @param valueColumn 
   */
  public static void setParameters(String sDriver_Name, String jdbc_url,
      String userName, String passwd, String table, String typeColumn,
      String keyColumn, String valueColumn)
  {
    // The flag is set before the read, so it stays true even if the database load fails.
    initFlag = true;
    config.setParameters(sDriver_Name, jdbc_url, userName, passwd, table, 
        typeColumn, keyColumn, valueColumn);
  }

  // Long型数值
  public static long getValueLong(String key)
  {
    // The single-argument getters pass a null type. In type mode they look up "null|key".
    return getValueLong(key, null);
  }

  /**
   *     
   *Long型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return  value 值
   */
  public static long getValueLong(String key, String type)
  {
    // An uninitialized state is only logged. With no value, Long.parseLong(null) throws
    // NumberFormatException.
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return Long.parseLong(config.getProperty(key, type));
  }

  // Int型数值
  public static int getValueInt(String key)
  {
    return getValueInt(key, null);
  }

  /**
   * 
   *Int型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return value 值
   */
  public static int getValueInt(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    // A missing key makes Integer.parseInt throw NumberFormatException.
    return Integer.parseInt(config.getProperty(key, type));
  }

  // String型数值
  public static String getValueString(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getProperty(key, null);
  }

  /**
   * 
   *String型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return value 值
   */
  public static String getValueString(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getProperty(key, type);
  }

  /**
   * 
   *String型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@param params String型数组
   *@return String型数值
   */
  public static String getValueString(String key, String type, 
      String[] params)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return StringUtil.substituteParams(config.getProperty(key, type), params);
  }

  /**
   * 
   *String型数值    
   *常规方式配置获取字符串
   *@param key key值
   *@param params String[]型数组
   *@return String型数值
   */
  public static String getValueString(String key, String[] params)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return StringUtil.substituteParams(config.getProperty(key), params);
  }

  // double型数值
  public static double getValueDouble(String key)
  {
    return getValueDouble(key, null);
  }

  /**
   * 
   *double型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return double型数值
   */
  public static double getValueDouble(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    // A missing key makes Double.parseDouble(null) throw NullPointerException.
    return Double.parseDouble(config.getProperty(key, type));
  }

  // BigDecimal型数值
  public static BigDecimal getValueBigDecimal(String key)
  {
    return getValueBigDecimal(key, null);
  }

  /**
   * 
   *BigDecimal    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return BigDecimal 值
   */
  public static BigDecimal getValueBigDecimal(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return PropertyConverter.toBigDecimal(config.getProperty(key, type));
  }

  // float型数值
  public static float getValueFloat(String key)
  {
    return getValueFloat(key, null);
  }

  /**
   *float型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return float型
   */
  public static float getValueFloat(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    // A missing key makes Float.parseFloat(null) throw NullPointerException.
    return Float.parseFloat(config.getProperty(key, type));
  }

  // Boolean型数值
  public static boolean getValueBoolean(String key)
  {
    return getValueBoolean(key, null);
  }

  /**
   * 
   *boolean型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return boolean型
   */
  public static boolean getValueBoolean(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }

    // Boolean.parseBoolean gives false for null or any text other than "true" (case ignored), so a
    // missing key reads as false, not an error.
    return Boolean.parseBoolean(config.getProperty(key, type));
  }

  // BigInteger型数值
  public static BigInteger getValueBigInteger(String key)
  {
    return getValueBigInteger(key, null);
  }

  /**
   * 
   *BigInteger型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return BigInteger型
   */
  public static BigInteger getValueBigInteger(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }

    return PropertyConverter.toBigInteger(config.getProperty(key, type));
  }

  /**
   * 
   *List型数值    
   *@param key key值
   *@return List值
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
public static List getValueList(String key)
  {
    return getValueList(key, null);
  }

  /**
   *List型数值    
   *如果数据库存在type列，只有使用本函数获取资源配置信息
   *@param key key值
   *@param type 类型
   *@return List型
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
public static List getValueList(String key, String type)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }

    // The list always has exactly one element: the stored text as it is, which may be null. The
    // value is not split.
    List list = new ArrayList<String>();
    list.add(config.getProperty(key, type));
    return list;
  }

  /**
   * 
   *setProperty    
   *@param key 键值
   *@param value 值
   */
  public static void setProperty(String key, String value)
  {
    setProperty(key, null, value);
  }

  /**
   *setProperty可选类型   
   *@param key 键
   *@param type 类型
   *@param value 值
   */
  public static void setProperty(String key, String type, String value)
  {
    // Unlike the getters, writes stop here when setParameters has not run.
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
      return;
    }
    // addProperty reloads the whole table before writing, so every write also refreshes the cache.
    config.addProperty(key, type, value);
  }

  /**
   * 从数据库重新加载配置信息
   */
  public static void reSet()
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
      return;
    }
    // Rows removed from the table disappear from the cache only through this call or a write.
    config.reSet();
  }
}
