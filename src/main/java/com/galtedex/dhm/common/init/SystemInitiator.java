/*
 * Keeps one static SystemInfo whose root is the servlet context's WEB-INF/conf real path;
 * getSystemInfo returns null until initApp has run, and each initApp call replaces it.
 */
package com.galtedex.dhm.common.init;

import javax.servlet.ServletContext;

/**
 * 系统初始化，记录系统信息
 */
public class SystemInitiator
{
    /** 系统信息*/
    private static SystemInfo systemInfo;

    /**
     * 初始化系统信息，配置文件根路径为Web工程的WEB-INF/conf
     * @param ctx ServletContext实例
     */
    public static void initApp(ServletContext ctx)
    {
        systemInfo = new SystemInfo(ctx.getRealPath("/WEB-INF/conf"));
    }

    /**
     * 获取系统信息
     * @return 系统信息
     */
    public static SystemInfo getSystemInfo()
    {
        return systemInfo;
    }
}
