/*
 * Reads a master XML file and, from it, loads the other configuration sources. Each properties
 * file listed under properties.filepath goes to PropertiesFactory, and each XML file under
 * xml.filepath goes to XMLFactory. If every required data.* entry is present, the database
 * settings are handed to DataFactory. All listed paths are relative and are joined to confPath
 * with the platform file separator.
 */
package com.galtedex.dhm.common.config.impl;

import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
 * 配置工厂
 */
public class ConfigFactory
{
  /**   
   * 日志
   */
  private static Logger log = Logger.getLogger(ConfigFactory.class);

  /**
   * 初始化数据库配置信息 ，properties配置信息 ，XML配置信息。
   * @param confPath 配置文件根路径地址  
   * @param file SysConfig.xml文件路径地址
   */
  public void initConfig(String confPath, String file)
  {
    String FS = System.getProperty("file.separator");
    if (file == null)
    {
      log.error("配置文件SysConfig.xml路径地址尚未初始化,请查看web.xml文件");
      return;
    }
    
    XMLConfiguration config = null;
    try
    {
      // For example, confPath "/conf" and file "SysConfig.xml" give "/conf/SysConfig.xml" on a
      // system that uses "/" as its separator.
      config = new XMLConfiguration(confPath + FS + file);
    }
    catch (ConfigurationException e)
    {
      // A missing or malformed master file stops loading here, so no properties, XML or database
      // source gets loaded.
      log.error("加载配置文件 SysConfig.xml 发生错误，请查看文件是否存在，或格式是否错误");
      return;
    }
    
    // properties变量
    List<String> proList = config.getList("properties.filepath");
    for (String pPath : proList)
    {
      // Only the loop variable is rebuilt into a full path; the list returned by config is left as
      // it is.
      pPath = confPath + FS + pPath;
      log.debug("开始加载配置文件 path:" + pPath);
      PropertiesFactory.addConfiguration(pPath);
    }

    // xml变量
    List<String> xmlList = config.getList("xml.filepath");
    for (String xPath : xmlList)
    {
      xPath = confPath + FS + xPath;
      log.debug("开始加载配置文件 path:" + xPath);
      XMLFactory.addConfiguration(xPath);
    }

    // 数据库变量
    if (config.getString("data.dataConn.driverName") != null
        && config.getString("data.dataConn.jdbcUrl") != null
        && config.getString("data.dataConn.userName") != null
        && config.getString("data.dataConn.passWd") != null
        && config.getString("data.table.tableName") != null
        && config.getString("data.table.key") != null
        && config.getString("data.table.value") != null)
    {
      log.debug("开始加载数据库配置信息");
      // data.table.type is not among the required keys, so it can be null, which puts
      // DataBaseConfig into its key/value-only mode.
      DataFactory.setParameters(config.getString("data.dataConn.driverName"), 
          config.getString("data.dataConn.jdbcUrl"), config
              .getString("data.dataConn.userName"), config
              .getString("data.dataConn.passWd"), config
              .getString("data.table.tableName"), config
              .getString("data.table.type"), config.getString("data.table.key"), 
              config.getString("data.table.value"));
    }
  }

}
