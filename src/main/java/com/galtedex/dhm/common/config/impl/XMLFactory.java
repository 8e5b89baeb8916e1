package com.galtedex.dhm.common.config.impl;

import com.galtedex.dhm.common.config.base.CompositeConfig;
import com.galtedex.dhm.common.util.StringUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;

/**
 * 类XMLFactory负责创建基于XML的资源
 */
public class XMLFactory
{
    /** 日志*/
    private static Logger log = Logger.getLogger(XMLFactory.class);
    
    /** 组合资源*/
    private static final CompositeConfig config = new CompositeConfig();  
    
    /** 资源是否已经初始化标志*/
    private static boolean initFlag = false;
    
    /**
     * 构造函数
     */
    private XMLFactory()
    {
    	
    }
    
    /**
     * 添加一个 XMLConfiguration
     * @param filename XMLConfiguration配置文件全绝对路径名
     */
    public synchronized static void addConfiguration(String filename)
    {
        // The flag is set before the file is read, so it stays true even when loading below fails.
        initFlag = true;
        try
        {
            XMLConfiguration configuration = new XMLConfiguration(filename);
            // The constructor has already read the file, so this encoding governs later loads and
            // saves of this configuration, not the first read.
            configuration.setEncoding("UTF-8");
            config.addConfiguration(configuration);
        }
        catch (ConfigurationException e)
        {
            // A missing or malformed file is only logged; no exception reaches the caller and that
            // file adds no keys.
            log.error("加载配置文件 "+filename+" 发生错误，请查看文件是否存在，或格式是否错误");
        }
    }
        
    /**
     * 获取long值资源
     * @param key 资源名称
     * @return long值
     */
    public static long getValueLong(String key) 
    {
    	// This check only logs; the lookup still runs against whatever the composite holds. Every
    	// getter and setProperty below follows the same pattern.
    	if (!initFlag)
    	{
    		log.error("资源配置尚未初始化，或者资源文件不存在");
    	}
    	return config.getLong(key);
    }
    
    /**
     * 获取所有资源的KEY
     * @return 所有资源的KEY的迭代子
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
     * 获取int值资源
     * @param key 资源名称
     * @return int值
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
     * 获取数组资源
     * @param key 资源名称
     * @return 数组值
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
     * 获取String值资源
     * @param key 资源名称
     * @return String值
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
     * 获取String值资源
     * @param key 资源名称
     * @param params 资源参数
     * @return String值
     */
    public static String getValueString(String key,String[] params) 
    {
    	if (!initFlag)
    	{
    		log.error("资源配置尚未初始化，或者资源文件不存在");
    	}
    	// With null params the stored text is returned unchanged; otherwise {0}, {1}... are filled
    	// in by MessageFormat.
    	return StringUtil.substituteParams(config.getString(key),params);
    } 
    
    /**
     * 获取double值资源
     * @param key 资源名称
     * @return double值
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
     * 获取BigDecimal值资源
     * @param key 资源名称
     * @return BigDecimal值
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
     * 获取Float值资源
     * @param key 资源名称
     * @return Float值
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
     * 获取Boolean值资源
     * @param key 资源名称
     * @return Boolean值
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
     * 获取BigInteger值资源
     * @param key 资源名称
     * @return BigInteger值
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
     * 获取List值资源
     * @param key 资源名称
     * @return List值
     */
    public static List getValueList(String key) 
    {
    	if (!initFlag)
    	{
    		log.error("资源配置尚未初始化，或者资源文件不存在");
    	}
    	return config.getList(key);
    }
    
    /**
     * 清空资源
     */
    public static void clear()
    {
    	if ( config != null)
    	{
    		config.clear();
    		// Resetting the flag makes every getter log the not-initialized error again until the
    		// next addConfiguration.
    		initFlag = false;
    	}
    }

    /**
     * 设置属性值
     * @param key 属性名称
     * @param value 属性值
     */
	public static void setProperty(String key, String value)
	{
		if (!initFlag)
		{
			log.error("资源配置尚未初始化，或者资源文件不存在");
		}
		config.setPropertyXML(key, value);
	}
}
