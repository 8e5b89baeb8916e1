/*
 * Configures log4j from one file and keeps watching it, reloading it at the given interval when
 * the file changes.
 */
package com.galtedex.dhm.common.util;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * log4j初始化工具类
 */
public class Log4jConfigurer
{
    /**
     * 根据日志配置文件初始化log4j，并按刷新间隔监视该文件的修改。<br>
     * .xml文件按XML格式加载，其他按properties格式加载。
     * @param location 日志配置文件全路径
     * @param refreshInterval 刷新间隔（毫秒）
     * @throws FileNotFoundException 日志配置文件不存在
     */
    public static void initLogging(String location, long refreshInterval) throws FileNotFoundException
    {
        File file = new File(location);
        // Directories and missing paths both stop here, so the caller gets FileNotFoundException.
        if (!file.isFile())
        {
            throw new FileNotFoundException("日志配置文件 " + location + " 不存在");
        }
        // The check ignores case, so LOG4J.XML uses the XML loader; any other name, with or
        // without an extension, is read as properties.
        if (location.toLowerCase().endsWith(".xml"))
        {
            DOMConfigurator.configureAndWatch(file.getAbsolutePath(), refreshInterval);
        }
        else
        {
            PropertyConfigurator.configureAndWatch(file.getAbsolutePath(), refreshInterval);
        }
    }
}
