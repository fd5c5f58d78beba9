/*
 * Owns the app's single SQLite database file and creates all of its tables. getInstance opens the
 * file writable on first use and gives every caller the same SQLiteDatabase, and the public
 * table-name fields let DAOs such as DownloadMissionDao build queries against the tables that
 * onCreate made from the create statements below. Opening a file that has no schema yet makes
 * SQLiteOpenHelper run onCreate once; the schema version is 1 and onUpgrade does nothing.
 */
package com.sydarix.businesslogicproject.browser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper, which stores it in the file; a new file runs onCreate, and a
     * file with a lower stored version runs onUpgrade.
     */
    private static int version = 1;
    /**
     * File name under the app's databases directory; every table below lives in this one file.
     */
    private static String databaseName = "traffic.db";

    /**
     * Set together with database on the first successful path through getInstance; nothing else in
     * this class reads it.
     */
    private static DatabaseHelper instance;
    /**
     * Null until the first getInstance call succeeds, then the open connection every caller
     * shares; nothing here closes or resets it.
     */
    private static SQLiteDatabase database;

    /**
     * Table names are public, static and not final; the create statements copy them when the
     * helper is constructed, so a name changed after that no longer matches the created table.
     */
    public static String trafficTable = "traffic";
    public static String trafficTotalTable = "trafficTotal";
    public static String trafficLockedTable = "trafficLocked";
    public static String trafficTotalMinuteTable = "trafficTotalMinute";
    public static String trafficDataSetTable = "trafficDataSet";
    public static String balanceInfoTable = "balanceInfo";
    public static String promotionInfoTable = "promotionInfo";
    public static String trafficProductTable = "trafficProduct";

    public static String trafficHaveOrderedTable = "trafficHaveOrdered";

    public static String singleAppTrafficLockedTable = "singleAppTrafficLocked";
    public static String mobileAppsTable = "mobileapps";
    // 消息中心
    public static String messageCenterTable = "messagecenter";
    public static String netHomeTable = "net_home";
    public static String webSiteTable = "web_site";
    public static String hotWordTable = "hotword";
    public static String flowRankTable = "flow_rank";
    public static String flowHistoryTable = "flow_history";
    public static String flowDayHistoryTable = "flow_day_history";
    public static String userInfoTable = "userinfo";
    public static String userBookmarkTable = "user_bookmark";
    public static String userSpreadTable = "user_spread";
    public static String downloadMissionTable = "download_mission";
    public static String searchBarTable = "search_bar";
    public static String cardModuleTable = "card_module";
    public static String appRankTable = "app_rank";
    public static String cardSequenceTable = "card_sequence";
    public static String cardUpdateTimeTable = "card_update_time";
    public static String orderBusinessGroupTable = "order_business_group";
    // 商圈限量秒杀表格
    public static String cardModuleLimitTable = "card_module_limit";

    private Context context;

    /**
     * The SQLiteOpenHelper constructor does not open the file; that waits for getWritableDatabase,
     * by which point the create-statement fields below have been set by their initializers.
     */
    private DatabaseHelper(Context context) {
        super(context, databaseName, null, version);
        this.context = context;
    }

    /**
     * Synchronized on the class, so only one caller at a time can pass the null check and create
     * the helper. The context matters only on that first call; later calls return the cached
     * database whatever they pass.
     */
    public synchronized static SQLiteDatabase getInstance(Context context) {
        if (database == null) {
            instance = new DatabaseHelper(context);
            // Opening writable creates the file on first run and runs onCreate; if that throws,
            // the exception leaves getInstance with database still null, so the next call builds a
            // new helper and tries again.
            database = instance.getWritableDatabase();
        }
        return database;
    }

    /**
     * SQLiteOpenHelper calls this inside a transaction only when the file has no schema version
     * yet, so each create table runs once per fresh database; none of them use if not exists.
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Statements run in this order. An exception skips every later one and is printed and
        // rethrown, so the creation is rolled back and runs again at the next open.
        try {
            database.execSQL(createTrafficTableSql);
            database.execSQL(createTrafficTotalSql);
            database.execSQL(createTrafficLockedSql);
            database.execSQL(createSingleAppTrafficLockedSql);
            database.execSQL(createTrafficTotalMinuteSql);
            database.execSQL(createTrafficDataSetSql);
            database.execSQL(createBalanceInfoSql);
            database.execSQL(createPromotionInfoSql);
            database.execSQL(createTrafficProductSql);
            database.execSQL(createTrafficHaveOrderedSql);
            database.execSQL(createMessageCenterSql);
            database.execSQL(createMobileAppsSql);

            database.execSQL(createNetHomeSql);
            database.execSQL(createUserBookmarkSql);
            database.execSQL(createFlowRankSql);
            database.execSQL(createFlowHistorySql);
            database.execSQL(createUserInfoSql);
            database.execSQL(createFlowDayHistorySql);
            database.execSQL(createUserSpreadSql);
            database.execSQL(createDownloadMissionSql);
            database.execSQL(createWebSiteSql);
            database.execSQL(createHotWordSql);
            database.execSQL(createSearchBarSql);
            database.execSQL(createCardModuleSql);
            database.execSQL(createCardModuleLimitSql);
            database.execSQL(createAppRankSql);
            database.execSQL(createCardSequenceSql);
            database.execSQL(createCardUpdateTimeSql);
            database.execSQL(createOrderBusinessGroupSql);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing the caught Exception compiles because execSQL declares no checked
            // exceptions, so only an unchecked one can reach this point.
            throw e;
        }
    }

    /**
     * Empty, so raising version would only record the new number; existing tables, columns and
     * rows stay as they are, and tables added to onCreate would not appear in databases created
     * earlier.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
    }

    /**
     * Columns with no declared type, such as uid, app_name or date, get no type affinity in SQLite
     * and keep each value in the storage class it was inserted with; id integer primary key is the
     * rowid and is assigned when an insert leaves it null.
     */
    private final String createTrafficTableSql = "create table "
            + trafficTable
            + " (id integer primary key,uid,app_name,package_name,g_rx int default 0,g_tx int default 0,wifi_rx default 0,wifi_tx default 0,date,time_range int default 0,flag default 0)";
    /**
     * Same columns as the traffic table, in the same order, with the same defaults.
     */
    private final String createTrafficLockedSql = "create table "
            + trafficLockedTable
            + " (id integer primary key,uid,app_name,package_name,g_rx int default 0,g_tx int default 0,wifi_rx default 0,wifi_tx default 0,date,time_range int default 0,flag default 0)";
    /**
     * Holds a single rx and tx pair per row instead of the g_ and wifi_ pairs of the traffic
     * tables.
     */
    private final String createSingleAppTrafficLockedSql = "create table "
            + singleAppTrafficLockedTable
            + " (id integer primary key,uid,app_name,package_name,rx int default 0,tx int default 0)";
    private final String createTrafficTotalSql = "create table "
            + trafficTotalTable
            + " (id integer primary key,g_rx int default 0,g_tx int default 0,wifi_rx int default 0,wifi_tx int default 0,date,time_range default 0)";

    /**
     * is_in_province defaults to 1, so a row inserted without it stores 1; hour and minute are
     * untyped.
     */
    private final String createTrafficTotalMinuteSql = "create table "
            + trafficTotalMinuteTable
            + " (id integer primary key,g_rx int default 0,g_tx int default 0,wifi_rx int default 0,wifi_tx int default 0,date,hour,minute,is_in_province int default 1)";

    /**
     * SQLite does not enforce the length in varchar(n); the declaration only gives text affinity,
     * so longer strings are stored whole, and double gives real affinity.
     */
    private final String createTrafficDataSetSql = "create table "
            + trafficDataSetTable
            + " (id integer primary key,productid varchar(50),phonenumber varchar(32),settype,typename,remark,total double,used double,margin double,updatetime varchar(32),begintime varchar(30),endtime varchar(30),scope int,todayuse double,enable int)";

    private final String createBalanceInfoSql = "create table "
            + balanceInfoTable
            + " (id integer primary key,phonenumber varchar(32),used double,margin double,updatetime)";

    /**
     * sequencing and isdelete default to 0 when an insert omits them; eventtype char(3) has text
     * affinity, so it holds text.
     */
    private final String createPromotionInfoSql = "create table " + promotionInfoTable
            + " (id integer primary key,name varchar(100),subname varchar(100),code varchar(100)," +
            "detail varchar(2000),picurl varchar(300),releasetime varchar(30),begintime varchar(30),endtime varchar(30)," +
            "orderway int,ordercode varchar(100),cancelway int,cancelcode varchar(100),highlevel int,smallpicaddress varchar(100)," +
            "province varchar(30),city varchar(30),eventtype char(3),ptype varchar(30),sequencing int default 0,packagename varchar(50)," +
            "isdelete int default 0)";

    /**
     * hotlevel is char(3) and so holds text, while repeated, groupid, busgroupid and voice are
     * declared integer.
     */
    private final String createTrafficProductSql = "create table " + trafficProductTable
            + " (id integer primary key,type int,name varchar(100),productid varchar(50),flag int," +
            "detail varchar(2000),price double,traffic int,orderway int,ordercode varchar(100)," +
            "cancelway int,is4g int,cancelcode varchar(100),picurl varchar(300),province varchar(30),city varchar(30),hotlevel char(3),scope int," +
            "typename varchar(50),sequence varchar(10),period varchar(10),releasedate varchar(30),groupname varchar(10),repeated integer," +
            "groupid integer,busgroupid integer,voice integer)";
    /**
     * Apart from id and type, the columns here are untyped, so phonenumber, price and traffic keep
     * whatever storage class is inserted.
     */
    private final String createTrafficHaveOrderedSql = "create table "
            + trafficHaveOrderedTable
            + " (id integer primary key,phonenumber,name,type int,date,price,traffic )";
    // 消息中心表
    private final String createMessageCenterSql = "create table "
            + messageCenterTable
            + "(id integer primary key,type int default 0,title varchar(100),message varchar(2000),pushtime varchar(100))";

    /**
     * Here uid, not id, is the integer primary key and so the rowid: one row per uid, and an
     * insert with an existing uid fails with a constraint error unless a conflict mode such as
     * replace is used.
     */
    private final String createMobileAppsSql = "create table "
            + mobileAppsTable
            + "(id integer ,uid integer primary key ,app_name,package_name ,g_rx int default 0 ,g_tx int default 0,wifi_rx int default 0 ,wifi_tx int default 0,flag default 0)";

    /**
     * Six integer columns default to 0 (flag, indexSort, del, count, selfsort, front), so a row
     * inserted with only title, image and url starts with all of them at 0.
     */
    private final String createUserBookmarkSql = "create table " + userBookmarkTable
            + "(id integer primary key ,title,image,url,flag integer default 0,indexSort integer default 0,del integer default 0,count  integer default 0,selfsort integer default 0,front integer default 0)";
    /**
     * hotlevel, expand and level have defaults but no type; a new row gets hotlevel 0, expand 0,
     * parent_id 0 and level 1.
     */
    private final String createNetHomeSql = "create table "
            + netHomeTable
            + "(id integer primary key ,type integer,title,image,tips,url,hotlevel default 0,expand default 0,parent_id int default 0,level default 1)";
    /**
     * Every column besides id is untyped, including longitude, latitude and the rank and count
     * fields.
     */
    private final String createFlowRankSql = "create table "
            + flowRankTable
            + "(id integer primary key,city,usertel,month,usedata,totaldata,userlevel,selfrank,totaluser,updatetime,longitude,latitude)";
    private final String createFlowHistorySql = "create table "
            + flowHistoryTable
            + "(id integer primary key,month varchar(8),alluse varchar(16),hasuse varchar(16),remainuse varchar(16),unit varchar(2))";
    private final String createUserInfoSql = "create table "
            + userInfoTable
            + "(id integer primary key,usertel varchar(16),attribution varchar(16),imsi varchar(16),brandtitle varchar(16),brandcode varchar(16),mainpackcode varchar(16),mainpackname varchar(30),mainpackdesc varchar(255))";

    /**
     * billday is a text primary key rather than an integer one, so it is a unique key beside the
     * hidden rowid: one row per billday, and a second insert for the same day fails unless a
     * conflict mode handles it.
     */
    private final String createFlowDayHistorySql = "create table "
            + flowDayHistoryTable
            + "(billday varchar(8) primary key,totalres double,idleres double,busyres double,freeres double,billres double,"
            + "gjres double,sjres double,snres double,g2res double,g3res double,g4res double,phonenumber varchar(15))";

    /**
     * phoneno is the primary key, so each phone number has at most one row, and state starts at 0.
     */
    private final String createUserSpreadSql = "create table "
            + userSpreadTable
            + "(spreadtime varchar(30),phoneno varchar(20) primary key,state int default 0)";

    /**
     * total and downloaded are whole numbers, read back as long by DownloadMissionDao.
     */
    private final String createDownloadMissionSql = "create table "
            + downloadMissionTable
            + "(id integer primary key,name varchar(30),url varchar(255),total int,downloaded int,ispause int,path varchar(255),finish_time varchar(30))";
    // 网站库
    private final String createWebSiteSql = "create table "
            + webSiteTable
            + "(id integer primary key ,type integer,title,image,tips,url,hotlevel integer default 0,expand default 0,parent_id int default 0,level int default 1,indexsort int," +
            "releasedate varchar(30),isdelete integer default 0)";
    // 热词
    private final String createHotWordSql = "create table "
            + hotWordTable
            + "(id integer primary key ,hotword varchar(10),keyinfo varchar(50),url varchar(100)," +
            "hotlevel integer default 0,hottype integer default -1,hottypevalue integer default 0,releasedate varchar(30),isdelete integer default 0," +
            "searchtype varchar(30))";
    // 搜索栏
    private final String createSearchBarSql = "create table "
            + searchBarTable
            + "(id integer primary key,searchname varchar(10),acoloricon varchar(100),multicolour varchar(100),searchurl varchar(100)," +
            "type integer default 0,sequence integer,viewstate integer default 0,releasedate varchar(30))";
    // 推荐模块
    private final String createCardModuleSql = "create table "
            + cardModuleTable
            + "(id integer primary key,name varchar(10),typename varchar(10),subtitle varchar(20),linkurl varchar(100)," +
            "imageurl varchar(100),mtype integer default 0,viewtype integer,viewstate integer default 0,isapp integer default 0," +
            "sequence int,downnum integer default 0,releasedate varchar(30))";

    // 商圈秒杀表格
    private final String createCardModuleLimitSql = "create table "
            + cardModuleLimitTable
            + "(id integer primary key,name varchar(10),typename varchar(10),top integer default 0,activity_starttime varchar(10),activity_endtime varchar(10), activity_code varchar(10),activity_name  varchar(20),event_details_id  varchar(10),event_show_date varchar(20),event_create_time varchar(20)," +
            "product_information_id varchar(10),product_source varchar(20),product_id_code varchar(10),verify_status varchar(10),product_code_reserve varchar(10),product_description varchar(30),remark varchar(20),product_original_price varchar(10),product_current_price varchar(10),product_popularity varchar(10),linkurl varchar(100)," +
            "imageurl varchar(100),mtype integer default 0,viewtype integer,viewstate integer default 0,isapp integer default 0," +
            "sequence int,downnum integer default 0,releasedate varchar(30))";

    // app榜单
    private final String createAppRankSql = "create table "
            + appRankTable
            + "(id integer primary key,appname varchar(20),installnum integer default 0,imageurl varchar(100),downurl varchar(100)," +
            "packagename varchar(100),sequence int,lastversioncode int,releasedate varchar(30))";
    // 卡片排序
    private final String createCardSequenceSql = "create table "
            + cardSequenceTable
            + "(cardid integer primary key,cardname varchar(20),seq integer default 0,isvisible integer default 1," +
            "seq_default integer default 0)";
    /**
     * card_type is the integer primary key and therefore the rowid, giving one releasedate row per
     * card type.
     */
    private final String createCardUpdateTimeSql = "create table "
            + cardUpdateTimeTable
            + "(card_type integer primary key,releasedate varchar(30))";
    /**
     * busgroupid is the integer primary key, so each business group id has a single row; seq
     * defaults to 0.
     */
    private final String createOrderBusinessGroupSql = "create table "
            + orderBusinessGroupTable
            + "(busgroupid integer primary key,busgroupname varchar(30),desc varchar(100),seq integer default 0,logourl varchar(100),releasedate varchar(30))";

}
