/*
 * Runs the web application's startup sequence when the servlet context starts, driven by context
 * init parameters. SystemInitiator.initApp runs first because every later step builds file paths
 * from SystemInitiator.getSystemInfo().getConfPath(). After that it prints the welcome file and
 * version info, configures log4j, checks that a license parameter exists, and loads the system
 * configuration through ConfigFactory. A bad log setup or a missing license parameter stops the
 * whole JVM. contextDestroyed does nothing.
 */
package com.galtedex.dhm.common.init;

import com.galtedex.dhm.common.config.impl.ConfigFactory;
import com.galtedex.dhm.common.util.Log4jConfigurer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 初始化Web工程
 */
public class InitSystemListener implements ServletContextListener
{
    /**
     * ContextDestroyed事件
     * @see javax.servlet.ServletContextListener#contextDestroyed(javax.servlet.ServletContextEvent)
     * @param sce ServletContextEvent实例
     */
    public void contextDestroyed(ServletContextEvent sce)
    {

    }
    
    /**
     * ContextInitialized事件
     * @see javax.servlet.ServletContextListener#contextInitialized(javax.servlet.ServletContextEvent)
     * @param sce ServletContextEvent实例
     */
    public void contextInitialized(ServletContextEvent sce)
    {
        // Joins the conf directory to each configured file name.
        String FS = System.getProperty("file.separator");

        // get Servlet Context
        ServletContext ctx = sce.getServletContext();

        // initialize system
        System.out.println("========================");
        System.out.println("DHM: Initial system...");
        // Must come before the conf-path lookups below, which read the system info this call sets
        // up.
        SystemInitiator.initApp(ctx);
        
        // 启动欢迎信息
        System.out.println("DHM: welcome info");
        // If this parameter is absent, the null is joined into the path as the text "null", so the
        // read fails and printWelcome only prints the error.
        printWelcome(ctx.getInitParameter("system.welcome-file-name"));
        
        
        // 启动版本信息
        System.out.println("DHM: version info");
        VersionInfo.init(ctx.getInitParameter("system.version-file-name"));
        System.out.println(VersionInfo.getVersionInfo());
        
        
        //初始化日志系统
        System.out.println("DHM: Initial log...");
        String logFile = ctx.getInitParameter("log.config-file");

        // An absent or all-blank name skips log4j setup, and startup continues.
        if (logFile == null || logFile.trim().length() == 0)
        {
            System.out.println("DHM: log.config-file is not configed, so not initial!!! ");
        	
        }
        else
        {   
        	
            String logConfigFileLocation = SystemInitiator.getSystemInfo().getConfPath() + FS + logFile;
            try
            {
                // Integer.parseInt throws NumberFormatException when the interval parameter is
                // missing or not numeric. The catch below then ends the JVM.
                int refreshInterval = Integer.parseInt(ctx.getInitParameter("log.config-file-refresh-interval"));
                System.out.println("logConfigFileLocation="+logConfigFileLocation+",refreshInterval="+refreshInterval);
                Log4jConfigurer.initLogging(logConfigFileLocation, refreshInterval);
            }
            catch (Exception e)
            {
                System.out.println("DHM: Initail log4f config error:" + e.getMessage());
                // Ends the whole JVM, not just this web application.
                System.exit(1);
            }
        }
		
        try
        {
	        // Only checks that the parameter is present; the file itself is not read here.
	        Object obj 	  = ctx.getInitParameter("license.license-file");
	        if(  obj == null )
	        {
	        	System.out.println("license validate error.exit sytem......");
	        	//等待两秒后退出
				Thread.sleep(2000);
				System.exit(1);
	        }	      
		}
        catch (Exception e1)
		{
			e1.printStackTrace();
			System.exit(1);
		}
        
        // 加载系统配置
        System.out.println("DHM: Initial system configuration...");
        String configFile = ctx.getInitParameter("config.system-config-file");

        // Same rule as for the log file: absent or blank means the system configuration is not
        // loaded.
        if (configFile == null || configFile.trim().length() == 0)
        {
            System.out.println("DHM: config.system-config-file is not configed, so not initial!!! ");
        }
        else
        {
            ConfigFactory configFactory = new ConfigFactory();
            configFactory.initConfig(SystemInitiator.getSystemInfo().getConfPath(), configFile);
        }

    }

    /**
     * 打印系统启动信息
     * @param welcomeFileName 系统启动信息文件名
     */
    private void printWelcome(String welcomeFileName)
    {
        String FS = System.getProperty("file.separator");
        String welcomeFile = SystemInitiator.getSystemInfo().getConfPath() + FS + welcomeFileName;

        File file = new File(welcomeFile);
        try
        {
            FileReader fileReader = new FileReader(file);
            BufferedReader br = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer(100);
            String str;
            // Puts "\n" only between lines, so lines a, b, c print as "a\nb\nc" with no trailing
            // newline.
            boolean firstLine = true;

            while ((str = br.readLine()) != null)
            {
                if (firstLine)
                {
                    sb.append(str);
                    firstLine = false;
                }
                else
                {
                    sb.append("\n").append(str);
                }
            }
            System.out.println(sb.toString());

            // These closes run only when reading succeeds. An exception inside the loop jumps
            // straight to the catch.
            br.close();
            fileReader.close();

        }
        catch (Exception e)
        {
            // Startup carries on after a read failure.
            System.out.println("DHM: Read welcome file error:" + e.getMessage());
        }

    }
}
