package com.galtedex.dhm.common.init;

/**
 * 系统信息
 */
public class SystemInfo
{
    /** 配置文件根路径*/
    private final String confPath;

    /**
     * 构造函数
     * @param confPath 配置文件根路径
     */
    public SystemInfo(String confPath)
    {
        // The root path is fixed once built; it is stored exactly as passed.
        this.confPath = confPath;
    }

    /**
     * 获取配置文件根路径
     * @return 配置文件根路径
     */
    public String getConfPath()
    {
        return confPath;
    }
}
