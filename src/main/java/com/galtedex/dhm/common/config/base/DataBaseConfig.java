/*
 * Loads every key/value row of one database table into an in-memory Hashtable and answers
 * commons-configuration style lookups from that cache. setParameters stores the connection
 * settings and column names, then reads the whole table at once. Lookups and containsKey read only
 * the cached map. When a type column is configured, each map key is built as type + "|" + key.
 * addProperty first reloads the table, then runs either an UPDATE or an INSERT, and copies a
 * successful write into the map. Each database operation opens its own DriverManager connection
 * and releases it through close.
 */
package com.galtedex.dhm.common.config.base;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.log4j.Logger;

/**
 * 从数据库获取配置提供实现类。
 */
public class DataBaseConfig extends AbstractConfiguration
{
  
  
  private static Logger logger = Logger.getLogger(DataBaseConfig.class);
  /**
   * 与数据库连接的各种参数driverName,jdbcUrl,userName,passWd 
   */
  private String[] DB_PARAM = { "driverName", "jdbcUrl", "userName", "passWd" };
  
  private String table;

  /**
   * When null, the table is read as key/value pairs only; when set, type and key together identify
   * a row.
   */
  private String typeColumn;

  private String keyColumn;

  private String valueColumn;

  /**
   * 数据库资源配置信息
   */
  private Hashtable<String, String> tab = null;

  /**
   * 配置数据库各种参数信息
   * @param sDriver_Name 
   * @param jdbc_url 
   * @param userName 
   * @param passwd 
   * @param table 
   * @param typeColumn 
   * @param keyColumn 
   * @param valueColumn 
   */
  public void setParameters(String sDriver_Name, String jdbc_url,
      String userName, String passwd, String table, String typeColumn,
      String keyColumn, String valueColumn)
  {
    // getConnection reads these four slots by position: 0 is the driver class, 1 the JDBC URL, 2
    // the user and 3 the password.
    DB_PARAM[0] = sDriver_Name;
    DB_PARAM[1] = jdbc_url;
    DB_PARAM[2] = userName;
    DB_PARAM[3] = passwd;

    this.table = table;
    this.typeColumn = typeColumn;
    this.keyColumn = keyColumn;
    this.valueColumn = valueColumn;
    // The table is read right away, so lookups work as soon as this returns. Calling this a second
    // time reuses the existing map, so entries from the first load stay unless a row overwrites
    // them.
    readConfig();
  }

  /**
   * 如果数据库存在type列，不可用本函数
   * @param key 
   * @return value 
   */
  @Override
  public String getProperty(String key)
  {
    // The type is null here, so with a type column configured the lookup key becomes "null|key"
    // and normally misses.
    return getProperty(key, null);
  }

  /**
   * 如果数据库存在type列，只有使用本函数获取资源配置信息
   * @param key 关键字KEY
   * @param type  种类
   * @return value  值
   */
  public synchronized String getProperty(String key, String type)
  {
    // The map is null before setParameters and after clear, so callers get null in both cases.
    if (tab == null)
    {
      logger.error("数据库资源信息尚未初始化");
      return null;
    }
    
    if (typeColumn == null)
    {
      return tab.get(key);
    }
    // For type "sys" and key "timeout", the map key is "sys|timeout", matching what readConfig
    // stores.
    return tab.get(type + "|" + key);
  }

  /**
   * 判断配置是否为空
   */
  public boolean isEmpty()
  {
    // A table that loaded zero rows still gives false, because only a null map counts as empty.
    return tab == null;
  }

  /**
   *容器是否包含 
   * @param key 键
   * @return 真假 
   */
  public boolean containsKey(String key)
  {
    return containsKey(key, null);
  }

  /**
   *容器是否包含 如果数据库存在type列，只有使用本函数获取资源配置信息
   * @param key 键
   * @param type  种类
   * @return 真假 
   */
  public synchronized boolean containsKey(String key, String type)
  {
    if (tab == null)
    {
      return false;
    }
    
    if (typeColumn == null)
    {
      return tab.containsKey(key);
    }
    return tab.containsKey(type + "|" + key);
  }

  /**
   * 从数据库重新获取配置信息 
   */
  public synchronized void reSet()
  {
    // clear sets the map to null, so readConfig builds a fresh one and rows deleted in the
    // database drop out of the cache.
    clear();
    readConfig();
  }

  /**
   * 清空配置信息 
   */
  public void clear()
  {
    if (tab != null)
    {
      tab.clear();
      tab = null;
    }
  }

  /**
   * 不支持 
   */
  public Iterator getKeys()
  {
    return null;
  }

  /**
   *不支持 
   */
  protected void addPropertyDirect(String key, Object value) {
    
  }
  
  /**
   *添加资源 
   */
  public void addProperty(String key, String value)
  {
    addProperty(key, null, value);
  }

  /**
   *添加资源 
   */
  public synchronized void addProperty(String key, String type,
      String value)
  {
    if (tab == null)
    {
      logger.error("修改配置失败:资源配置尚未初始化!");
      return;
    }
    // The cache is refreshed before choosing UPDATE or INSERT, so the choice reflects the rows
    // currently in the table.
    reSet();
    // 没有type字段
    if (typeColumn == null)
    {
      if (tab.containsKey(key))
      {
        updateProperty(key, null, value);
      }
      else
      {
        insertProperty(key, null, value);
      }
    }
    else
    {
      // In type mode a null type is rejected before any SQL runs.
      if (type == null) 
      {
        logger.error("修改配置失败:在key与type为联合主键的模式下type不能为空");
        return;
      }
      if (tab.containsKey(type + "|" + key))
      {
        updateProperty(key, type, value);
      }
      else
      {
        insertProperty(key, type, value);
      }
    }
  }

  /**
   * 新增配置信息 
   * @param key 
   * @param type 
   * @param value 
   */
  private void insertProperty(String key, String type, String value)
  {
    // The table and column names are joined into the SQL text; only the type, key and value are
    // bound as parameters.
    StringBuffer query = new StringBuffer("INSERT INTO " + table);
    if (typeColumn != null)
    {
      query.append(" (" + typeColumn + ", " + keyColumn + ", " + valueColumn 
          + ") VALUES (?, ?, ?)");
    }
    else
    {
      query.append(" (" + keyColumn + ", " + valueColumn + ") VALUES (?, ?)");
    }

    Connection conn = null;
    PreparedStatement pstmt = null;
    try
    {
      conn = getConnection();
logger.debug(" insertProperty query :" + query.toString());
      pstmt = conn.prepareStatement(query.toString());

      // The bind order follows the column list: type first when present, then key, then value.
      int index = 1;
      if (typeColumn != null)
      {
        pstmt.setString(index++, type);
      }
      pstmt.setString(index++, key);
      pstmt.setString(index++, value);

      pstmt.executeUpdate();

      // The map changes only after executeUpdate returns, so a failed statement leaves the cache
      // unchanged.
      if (typeColumn == null)
      {
        tab.put(key, value);
      }
      else
      {
        tab.put(type + "|" + key, value);
      }
    }
    catch (SQLException e)
    {
      // The exception is logged and swallowed; addProperty's caller is not told the write failed.
      logger.error("新增配置失败:key:" + key + ";type:" + type + ";value:" + value);
    }
    finally
    {
      close(conn, pstmt, null);
    }
  }

  /**
   * 修改信息
   * @param key
   * @param type
   * @param value
   */
  private void updateProperty(String key, String type, String value)
  {
    StringBuffer query = new StringBuffer("UPDATE " + table + " SET ");
    if (typeColumn == null)
    {
      query.append(valueColumn + " = ? WHERE " + keyColumn + " = ? ");
    }
    else
    {
      query.append(valueColumn + " = ? WHERE " + keyColumn + " = ? " + "AND "
          + typeColumn + " = ? ");
    }

    Connection conn = null;
    PreparedStatement pstmt = null;
    try
    {
      conn = getConnection();
logger.debug(" updateProperty query :" + query.toString());
      pstmt = conn.prepareStatement(query.toString());

      int index = 1;
      // The UPDATE binds in SET-then-WHERE order: value, key, then type.
      pstmt.setString(index++, value);
      pstmt.setString(index++, key);
      if (typeColumn != null)
      {
        pstmt.setString(index++, type);
      }

      pstmt.executeUpdate();
      if (typeColumn == null)
      {
        tab.put(key, value);
      }
      else
      {
        tab.put(type + "|" + key, value);
      }
    }
    catch (SQLException e)
    {
      logger.error("修改配置失败:key:" + key + ";type:" + type + ";value:" + value);
    }
    finally
    {
      close(conn, pstmt, null);
    }
  }

  /**
   * 获取配置信息
   */
  private void readConfig()
  {
    // An existing map is reused, so the loaded rows are merged over whatever entries it already
    // holds.
    if (tab == null)
    {
      tab = new Hashtable<String, String>();
    }

    StringBuffer query = null;
    if (typeColumn == null)
    {
      query = new StringBuffer("SELECT " + keyColumn + "," + valueColumn 
          + " FROM " + table);
    }
    else
    {
      query = new StringBuffer("SELECT " + typeColumn + "," + keyColumn + ","
          + valueColumn + " FROM " + table);
    }

    Connection conn = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    try
    {
      conn = getConnection();
logger.debug(" readConfig sql :" + query.toString());
      pstmt = conn.prepareStatement(query.toString());
      rs = pstmt.executeQuery();
      while (rs.next())
      {
        if (typeColumn == null)
        {
          // If two rows share a key, the row read later overwrites the earlier one.
          tab.put(rs.getString(1), rs.getString(2));
        }
        else
        {
          tab.put(rs.getString(1) + "|" + rs.getString(2), rs.getString(3));
        }
      }
    }
    catch (SQLException e)
    {
// On failure, the rows read before the error stay in the map and no exception reaches the caller.
logger.error("加载配置信息失败");
    }
    finally
    {
      close(conn, pstmt, rs);
    }
  }

  /**
   * 连接数据库
   * @return 连接 
   * @throws SQLException 无法连接数据库时抛出
   */
  private synchronized Connection getConnection() throws SQLException
  {
    Connection con = null;
    try
    {
      // A failure to load the driver is only logged; the connection attempt still goes ahead.
      Class.forName(DB_PARAM[0]);
    }
    catch (Exception e)
    {
      logger.error("加载数据库驱动信息异常 ");
    }
    try
    {
      con = DriverManager.getConnection(DB_PARAM[1], DB_PARAM[2], DB_PARAM[3]);
    }
    catch (SQLException e)
    {
      logger.error("始初化数据库连接信息异常 ");
      // The exception is rethrown so the calling method's catch block handles it; its finally
      // block then receives a null connection.
      throw e;
    }
    return con;
  }

  /**
   * 关闭所有数据库连接信息
   * @param conn 连接
   * @param stmt 声明
   * @param rs 结果集
   */
  private void close(Connection conn, Statement stmt, ResultSet rs)
  {
    // Each resource is closed in its own try block, in the order result set, statement,
    // connection, so an error closing one does not skip the rest.
    try
    {
      if (rs != null)
      {
        rs.close();
      }
    }
    catch (SQLException e)
    {
    }
    try
    {
      if (stmt != null)
      {
        stmt.close();
      }
    }
    catch (SQLException e)
    {
    }
    try
    {
      if (conn != null)
      {
        conn.close();
      }
    }
    catch (SQLException e)
    {
    }
  }

}
