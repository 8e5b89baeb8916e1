/*
 * Lets one composite configuration edit and persist a value in one of its file-backed members,
 * either properties or XML. Both public setters delegate to one synchronized method. That method
 * picks the member, sets the value in memory and saves that member's file.
 */
package com.galtedex.dhm.common.config.base;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.FileConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
 * 组合资源配置，可修改并保存其中的properties或XML资源文件。
 */
public class CompositeConfig extends CompositeConfiguration
{
  /**
   * 日志
   */
  private static Logger log = Logger.getLogger(CompositeConfig.class);

  /**
   * 修改properties资源的属性值，并保存该资源文件
   * @param key 属性名称
   * @param value 属性值
   */
  public void setPropertyProperties(String key, String value)
  {
    setPropertyFile(PropertiesConfiguration.class, key, value);
  }

  /**
   * 修改XML资源的属性值，并保存该资源文件
   * @param key 属性名称
   * @param value 属性值
   */
  public void setPropertyXML(String key, String value)
  {
    setPropertyFile(XMLConfiguration.class, key, value);
  }

  /**
   * 在指定种类的资源中，修改含有该属性的资源（没有则修改第一个该种类资源），并保存该资源文件
   * @param type 资源种类
   * @param key 属性名称
   * @param value 属性值
   */
  private synchronized void setPropertyFile(Class<? extends FileConfiguration> type,
      String key, String value)
  {
    FileConfiguration target = null;
    // Scanning in order keeps the first member of the type, unless a later one holds the key and
    // the current pick does not: with P1 (no key), P2 (key), P3 (key), P2 is chosen.
    for (int i = 0; i < getNumberOfConfigurations(); i++)
    {
      Configuration configuration = getConfiguration(i);
      if (type.isInstance(configuration)
          && (target == null || (!target.containsKey(key) && configuration.containsKey(key))))
      {
        target = (FileConfiguration) configuration;
      }
    }
    if (target == null)
    {
      log.error("修改配置失败:没有可修改的资源文件,key:" + key);
      return;
    }
    // The value is set before saving, so a failed save leaves memory changed but the file
    // unchanged.
    target.setProperty(key, value);
    try
    {
      target.save();
    }
    catch (ConfigurationException e)
    {
      log.error("保存配置文件 " + target.getFileName() + " 发生错误,key:" + key + ";value:" + value, e);
    }
  }
}
