/*
 * Runs the startup steps in their call order, SystemInitiator, then VersionInfo, then
 * Log4jConfigurer, against src/main/webapp through a stub servlet context. It checks both the
 * success and the failure path for the version file and for the log4j file.
 */
package com.galtedex.dhm.common.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.galtedex.dhm.common.util.Log4jConfigurer;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;

import javax.servlet.ServletContext;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * 启动时许可证检查之前的各步骤，按InitSystemListener的调用方式测试
 */
public class StartTest
{
    @Test
    public void startBeforeLicenceCheck() throws Exception
    {
        final String webapp = new File("src/main/webapp").getAbsolutePath();
        // The proxy answers only getRealPath, by appending its argument to the webapp path; every
        // other method returns null.
        ServletContext ctx = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] { ServletContext.class },
            (proxy, method, args) -> "getRealPath".equals(method.getName()) ? webapp + args[0] : null);
        SystemInitiator.initApp(ctx);
        String confPath = SystemInitiator.getSystemInfo().getConfPath();
        assertEquals(webapp + "/WEB-INF/conf", confPath);

        VersionInfo.init("version.txt");
        assertEquals("DHM common 1.0", VersionInfo.getVersionInfo());
        // A missing version file stores an error text instead of throwing.
        VersionInfo.init("no-version.txt");
        assertTrue(VersionInfo.getVersionInfo().startsWith("DHM: Read version file error:"));

        Log4jConfigurer.initLogging(confPath + "/log4j.properties", 60000);
        // The appender name console has to be defined in the published log4j.properties.
        assertNotNull(Logger.getRootLogger().getAppender("console"));
        try
        {
            Log4jConfigurer.initLogging(confPath + "/no-log4j.properties", 60000);
            fail("日志配置文件不存在时应抛出FileNotFoundException");
        }
        catch (FileNotFoundException expected)
        {
        }
    }
}
