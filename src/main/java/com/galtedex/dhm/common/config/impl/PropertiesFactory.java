/*
 * Keeps one shared CompositeConfig into which addConfiguration loads properties files read as
 * UTF-8. The typed getters delegate straight to it. initFlag is set by the first addConfiguration
 * and affects only logging: when it is unset, getters still query the composite after logging an
 * error. clear empties the composite and resets the flag, so later reads log again until another
 * file is added.
 */
package com.galtedex.dhm.common.config.impl;

import com.galtedex.dhm.common.config.base.CompositeConfig;
import com.galtedex.dhm.common.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

/**
 * properties资源配置工厂。
 */
public class PropertiesFactory
{

  /**
   * 日志
   */
  private static Logger log = Logger.getLogger(PropertiesFactory.class);

  /**
   * 组合配置信息
   */
  private static final CompositeConfig config = new CompositeConfig();

  /**
   * 标志是否被初始化
   */
  private static boolean initFlag = false;

  /**
   * 私有化构造函数
   */
  private PropertiesFactory()
  {
  }

  /**
   * 填加properties资源文件进配置，需要完整的路径地址
   * @param path 
   */
  public static synchronized void addConfiguration(String path)
  {
    // The flag is set before loading, so even a file that fails to load marks the factory as
    // initialized.
    initFlag = true;
    try
    {
      PropertiesConfiguration configuration = new PropertiesConfiguration();
      // The encoding is set before load so that the file is decoded as UTF-8.
      configuration.setEncoding("UTF-8");
      configuration.setFileName(path);
      configuration.load();
      // Only a successfully loaded file reaches the composite; a ConfigurationException skips this
      // line.
      config.addConfiguration(configuration);
    }
    catch (ConfigurationException e)
    {
      log.error("加载配置文件 " + path + " 发生错误，请查看文件是否存在，或格式是否错误");
    }
  }

  /**  
   * Long型数值
   */
  public static long getValueLong(String key)
  {
    // This check only logs; the lookup below runs whether or not any file was loaded.
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getLong(key);
  }

  /**  
   * Int型数值
   */
  public static int getValueInt(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getInt(key);
  }

  /**  
   * String型数值
   */
  public static String getValueString(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getString(key);
  }

  /**
   *String型数值    
   *常规方式配置获取字符串
   *@param key 联合key
   *@param params String[]型数组
   *@return String型数值
   */
  public static String getValueString(String key, String[] params)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    // The string is looked up first and then passed with params to StringUtil.substituteParams.
    return StringUtil.substituteParams(config.getString(key), params);
  }

  /**
   * double型数值
   */
  public static double getValueDouble(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getDouble(key);
  }

  /**
   * 获取所有key
   */
  public static Iterator getKeys()
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getKeys();
  }

  /**  
   * 获取String[]数值
   */
  public static String[] getValueArray(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getStringArray(key);
  }

  /**  
   * BigDecimal型数值
   */
  public static BigDecimal getValueBigDecimal(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getBigDecimal(key);
  }

  /**  
   * float型数值
   */
  public static float getValueFloat(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getFloat(key);
  }

  /**  
   * Boolean型数值
   */
  public static boolean getValueBoolean(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getBoolean(key);
  }

  /**  
   * BigInteger型数值
   */
  public static BigInteger getValueBigInteger(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getBigInteger(key);
  }

  /**  
   * List型数值
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
public static List getValueList(String key)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    return config.getList(key);
  }

  /**  
   * 清空
   */
  public static void clear()
  {
    // config is a final field initialized at declaration, so this branch always runs.
    if (config != null)
    {
      config.clear();
      // After clearing, every getter logs an error until addConfiguration is called again.
      initFlag = false;
    }
  }

  /**
   * 
   * setProperty    
   * @param key 
   * @param value 
   */
  public static void setProperty(String key, String value)
  {
    if (!initFlag)
    {
      log.error("资源配置尚未初始化，或者资源文件不存在");
    }
    // Unlike the getters' guards elsewhere, nothing stops the write here; an uninitialized state
    // is only logged before the value is set.
    config.setPropertyProperties(key, value);
  }

}
