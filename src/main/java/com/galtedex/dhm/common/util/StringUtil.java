package com.galtedex.dhm.common.util;

import java.text.MessageFormat;

/**
 * String工具类
 */
public class StringUtil
{
    /**
     * 将字符串中如{0}、{1}...替换为指定的参数值，位置改变不受影响。<br>
     * 即：params[1] -> {1}, params[2] -> {2},...<br>
     * 例：String test = substituteParams("test{0}ing{1}", new Integer[]{new Integer(123), new Integer(456)});
     * 在result中，test = test123ing456
     * @param msgtext 待替换参数文本
     * @param params 替换参数
     * @return 替换后字符串
     */
    public static String substituteParams(String msgtext, Object[] params)
    {
        // Formats only when both are non-null; otherwise msgtext comes back untouched, so quotes
        // are interpreted by MessageFormat only when params is given.
        if (params != null && msgtext != null)
        {
            MessageFormat mf = new MessageFormat(msgtext);
            return mf.format(params);
        }
        return msgtext;
    }
}
