/*
 * Checks ConfigFactory.initConfig on a copy of the published conf folder, then reads and writes
 * through the static PropertiesFactory, XMLFactory and DataFactory. setUp copies the files into a
 * temporary folder and attaches an appender that captures root-logger output, so tests can assert
 * on error messages. tearDown detaches the appender and clears the file factories. Some tests
 * rewrite SysConfig.xml before loading, to point at other database settings or file lists.
 */
package com.galtedex.dhm.common.config.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 按InitSystemListener的调用方式，经ConfigFactory.initConfig加载发布的配置（复制到临时目录）
 */
public class ConfigFactoryTest
{
  /**
   * Each test gets a fresh directory that is deleted afterwards, so saved edits never touch
   * src/main/webapp.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** 临时配置文件根路径 */
  private String conf;

  /** 记录的日志 */
  private final StringWriter logged = new StringWriter();

  /**
   * SimpleLayout writes the level and the message, so the log checks match on message text.
   */
  private final WriterAppender appender = new WriterAppender(new SimpleLayout(), logged);

  @Before
  public void setUp() throws Exception
  {
    conf = tmp.getRoot().getPath();
    // Only direct entries of the conf folder are copied; the tests load SysConfig.xml,
    // dhm.properties and dhm.xml from there.
    for (File file : new File("src/main/webapp/WEB-INF/conf").listFiles())
    {
      Files.copy(file.toPath(), new File(conf, file.getName()).toPath());
    }
    Logger.getRootLogger().addAppender(appender);
  }

  @After
  public void tearDown()
  {
    Logger.getRootLogger().removeAppender(appender);
    // The file factories keep their loaded sources across tests, so they are emptied here.
    PropertiesFactory.clear();
    XMLFactory.clear();
  }

  /** 在临时目录写入SysConfig.xml */
  private void writeSysConfig(String body) throws Exception
  {
    // The body gets a config root and replaces the copied SysConfig.xml, so the next load points
    // at other sources.
    Files.write(new File(conf, "SysConfig.xml").toPath(), ("<config>" + body + "</config>").getBytes("UTF-8"));
  }

  @Test
  public void propertiesReadAndSet() throws Exception
  {
    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    assertEquals("DHM", PropertiesFactory.getValueString("system.name"));
    assertEquals(200, PropertiesFactory.getValueInt("system.maxUsers"));
    assertEquals(30000L, PropertiesFactory.getValueLong("system.timeout"));
    assertEquals(0.75, PropertiesFactory.getValueDouble("system.ratio"), 0);
    assertEquals(0.75f, PropertiesFactory.getValueFloat("system.ratio"), 0);
    assertEquals(new BigDecimal("0.75"), PropertiesFactory.getValueBigDecimal("system.ratio"));
    assertEquals(BigInteger.valueOf(30000), PropertiesFactory.getValueBigInteger("system.timeout"));
    assertTrue(PropertiesFactory.getValueBoolean("system.debug"));
    assertArrayEquals(new String[] { "config", "init", "util" }, PropertiesFactory.getValueArray("system.modules"));
    assertEquals(Arrays.asList("config", "init", "util"), PropertiesFactory.getValueList("system.modules"));
    // The array fills the placeholders in order, Tom first and DHM second.
    assertEquals("Welcome Tom to DHM", PropertiesFactory.getValueString("system.greeting", new String[] { "Tom", "DHM" }));
    Files.write(new File(conf, "zh.properties").toPath(), "system.title=配置系统".getBytes("UTF-8"));
    // A file added after initConfig is searched too, so its key becomes readable.
    PropertiesFactory.addConfiguration(conf + "/zh.properties");
    assertEquals("配置系统", PropertiesFactory.getValueString("system.title"));

    PropertiesFactory.setProperty("system.maxUsers", "300");
    assertEquals(300, PropertiesFactory.getValueInt("system.maxUsers"));
    // A fresh PropertiesConfiguration reads dhm.properties from disk, which shows that setProperty
    // saved to the file holding the key.
    assertEquals(300, new PropertiesConfiguration(conf + "/dhm.properties").getInt("system.maxUsers"));

    PropertiesFactory.clear();
    assertFalse(PropertiesFactory.getKeys().hasNext());
  }

  @Test
  public void xmlReadAndSet() throws Exception
  {
    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    assertEquals(8080, XMLFactory.getValueInt("server.port"));
    assertEquals(1.5, XMLFactory.getValueDouble("server.ratio"), 0);
    assertFalse(XMLFactory.getValueBoolean("server.secure"));
    assertEquals(Arrays.asList("alpha", "beta"), XMLFactory.getValueList("server.hosts"));
    assertEquals("Hello Tom", XMLFactory.getValueString("server.notice", new String[] { "Tom" }));

    XMLFactory.setProperty("server.port", "9090");
    assertEquals(9090, XMLFactory.getValueInt("server.port"));
    // As with properties, the new port must reach dhm.xml on disk and not only memory.
    assertEquals(9090, new XMLConfiguration(conf + "/dhm.xml").getInt("server.port"));
  }

  @Test
  public void databaseReadSetAndReSet() throws Exception
  {
    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    // Database values are looked up by key and type, here sessionTimeout of type system.
    assertEquals(1800, DataFactory.getValueInt("sessionTimeout", "system"));
    assertEquals(0.25, DataFactory.getValueDouble("rate", "system"), 0);
    assertTrue(DataFactory.getValueBoolean("enabled", "mail"));
    assertEquals("Report 7", DataFactory.getValueString("subject", "mail", new String[] { "7" }));

    DataFactory.setProperty("sessionTimeout", "system", "3600");
    DataFactory.setProperty("retries", "system", "5");
    // Reading only after reSet checks that both writes survive a reload from the database.
    DataFactory.reSet();
    assertEquals(3600L, DataFactory.getValueLong("sessionTimeout", "system"));
    assertEquals(5, DataFactory.getValueInt("retries", "system"));

    Thread reloader = new Thread()
    {
      public void run()
      {
        for (int i = 0; i < 100; i++)
        {
          DataFactory.reSet();
        }
      }
    };
    reloader.start();
    // While another thread reloads 100 times, every read must still see 5, so a reload may never
    // expose an empty or partial set of values.
    while (reloader.isAlive())
    {
      assertEquals("5", DataFactory.getValueString("retries", "system"));
    }
  }

  @Test
  public void databaseWithoutTypeColumnReadByKey() throws Exception
  {
    // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive while no connection is open, so
    // ConfigFactory's own connection finds the table.
    String url = "jdbc:h2:mem:notype;DB_CLOSE_DELAY=-1";
    Connection conn = DriverManager.getConnection(url, "sa", "sa");
    conn.createStatement().execute("CREATE TABLE PARAMS (NAME VARCHAR(50), VAL VARCHAR(50));"
        + "INSERT INTO PARAMS VALUES ('pageSize', '20')");
    writeSysConfig("<data><dataConn><driverName>org.h2.Driver</driverName><jdbcUrl>" + url
        + "</jdbcUrl><userName>sa</userName><passWd>sa</passWd></dataConn>"
        + "<table><tableName>PARAMS</tableName><key>NAME</key><value>VAL</value></table></data>");
    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    // The table has no type column, so the one-argument getter reads by key alone.
    assertEquals(20, DataFactory.getValueInt("pageSize"));
    conn.close();
  }

  @Test
  public void errorsAreLogged() throws Exception
  {
    // A null file name must be logged rather than thrown.
    new ConfigFactory().initConfig(conf, null);
    assertTrue(logged.toString().contains("SysConfig.xml路径地址尚未初始化"));

    new ConfigFactory().initConfig(conf, "NoSysConfig.xml");
    assertTrue(logged.toString().contains("加载配置文件 SysConfig.xml 发生错误"));

    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    // A null type is rejected with a log message instead of a write.
    DataFactory.setProperty("retries", null, "1");
    assertTrue(logged.toString().contains("type不能为空"));

    writeSysConfig("<data><dataConn><driverName>org.h2.Driver</driverName><jdbcUrl>jdbc:none:dhm</jdbcUrl>"
        + "<userName>sa</userName><passWd>sa</passWd></dataConn>"
        + "<table><tableName>T</tableName><key>K</key><value>V</value></table></data>");
    // The jdbc:none URL is expected to make loading fail with a logged error.
    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    assertTrue(logged.toString().contains("加载配置信息失败"));

    writeSysConfig("<properties><filepath>missing.properties</filepath><filepath>dhm.properties</filepath>"
        + "</properties><xml><filepath>dhm.xml</filepath></xml>");
    // A missing first file is logged, but the remaining properties and XML files still load.
    new ConfigFactory().initConfig(conf, "SysConfig.xml");
    assertTrue(logged.toString().contains("missing.properties 发生错误"));
    assertEquals("DHM", PropertiesFactory.getValueString("system.name"));
    assertEquals(8080, XMLFactory.getValueInt("server.port"));

  }
}
