/*
 * Reads the version file from the configured root into static state; init needs
 * SystemInitiator.initApp to have run first, and reads before any init return null.
 */
package com.galtedex.dhm.common.init;

import java.io.File;
import java.nio.file.Files;

/**
 * 系统版本信息
 */
public class VersionInfo
{
    /** 版本信息*/
    private static String versionInfo;

    /**
     * 从配置文件根路径下的版本文件读取版本信息，读取失败时版本信息为错误提示
     * @param fileName 版本文件名
     */
    public static void init(String fileName)
    {
        // String.valueOf turns a null name into the file name null rather than an exception from
        // the File constructor.
        File file = new File(SystemInitiator.getSystemInfo().getConfPath(), String.valueOf(fileName));
        try
        {
            versionInfo = new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
        }
        catch (Exception e)
        {
            versionInfo = "DHM: Read version file error:" + e.getMessage();
        }
    }

    /**
     * 获取版本信息
     * @return 版本信息
     */
    public static String getVersionInfo()
    {
        return versionInfo;
    }
}
