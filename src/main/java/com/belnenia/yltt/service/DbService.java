/*
 * Keeps the app's local SQLite database behind one lazily created, process-wide helper. It creates
 * and migrates the schema, seeds it with defaults, and gives each table its own read and write
 * methods: key/value settings, the signed-in user's profile row, news channels, region records,
 * pushed messages and search keywords. onCreate builds the config, user, channel and city tables,
 * then seeds them from default config items, the channel JSON and a raw city JSON resource. It
 * then runs the same two helpers onUpgrade uses, so a fresh install gets the message and search
 * tables without going through onUpgrade. Most public methods are synchronized on the singleton,
 * open a database from the helper, do one statement or a short loop, and close it before
 * returning. State that other methods rely on, such as the current uid and the unread-message
 * flag, lives as rows in the config table and goes through getConfigItem and modifyConfigItem.
 */
package com.belnenia.yltt.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.belnenia.yltt.Constant;
import com.belnenia.yltt.MyApplication;
import com.belnenia.yltt.R;
import com.belnenia.yltt.common.util.LogUtil;
import com.belnenia.yltt.common.util.SharedPrefUtils;
import com.belnenia.yltt.entity.CityInfo;
import com.belnenia.yltt.entity.MessageCenterInfo;
import com.belnenia.yltt.entity.NewsChannelItemInfo;
import com.belnenia.yltt.entity.UserInfo;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbService extends SQLiteOpenHelper{

	private static final String DB_NAME = "yltt.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. A new
	 * column therefore needs a step there and also a place in the create statements in onCreate,
	 * because fresh installs never run onUpgrade.
	 */
	private static final int DB_VERSION = 8;
	
	/**
	 * Config rows are item/value text pairs looked up by item. addConfigItem keeps one row per
	 * item by deleting any existing row before it inserts.
	 */
	public static final String TABLE_CONFIG = "app_config";
	public static final String TABLE_CONFIG_ITEM = "item";
	public static final String TABLE_CONFIG_VALUE = "value";
	public static final String TABLE_CONFIG_ID = "id";
	
	public static final String TABLE_USER = "app_user_info";
	/**
	 * Besides naming the user table's key column, this "uid" string is also the config item that
	 * clearDb reads and resets, and the same key isUserLogin checks.
	 */
	public static final String TABLE_USER_ID = "uid";
	public static final String TABLE_USER_NICKNAME = "nickname";
	public static final String TABLE_USER_MOBILE = "mobile";
	public static final String TABLE_USER_USERICON = "usericon";
	public static final String TABLE_USER_STATUS = "status";
	public static final String TABLE_USER_TOKEN = "token";
	public static final String TABLE_USER_DESCRIPTION = "description";
	public static final String TABLE_USER_SEX = "sex";
	public static final String TABLE_USER_CITY = "city";
	public static final String TABLE_USER_PROVINCE = "province";
	public static final String TABLE_USER_AREA = "area";
	public static final String TABLE_USER_TOKEN_VALIDITY = "token_validity"; 
	public static final String TABLE_USER_HADPWD = "hadpwd";
	public static final String TABLE_USER_IS_AUTH = "is_auth";
	public static final String TABLE_USER_HXID = "hxid";
	public static final String TABLE_USER_HXPASSWORD = "hxpassword";
	public static final String IS_POST_QUESTION = "is_post_question";
	
	public static final String BD_CHANNEL_ID = "bd_channel_id";
	
	/**
	 * Config item that initChannelData and clearDb both set to "1" after they write a fresh
	 * channel list.
	 */
	public static final String TABLE_CONFIG_UPLOAD_CHANNEL_NEWS = "upload_channel_news";
	
	/**
	 * Channel columns. subscribed holds 1 or 0 and decides whether a row appears in
	 * selectUserChannel or selectOtherChannel.
	 */
	public static final String TABLE_CHANNEL = "app_channel";
	public static final String TABLE_CHANNEL_ID = "id";
	public static final String TABLE_CHANNEL_NAME = "name";
	public static final String TABLE_CHANNEL_LOCKED = "locked";
	public static final String TABLE_CHANNEL_TYPE = "type";
	public static final String TABLE_CHANNEL_SUBSCRIBED = "subscribed";
	public static final String TABLE_CHANNEL_ORDER = "orderId";
	
	/**
	 * Message columns. _id is autoincrement, and selectMessages sorts on it descending to list the
	 * newest message first.
	 */
	private static final String TABLE_MESSAGE = "app_message";
	private static final String TABLE_MESSAGE_ID = "_id";
	private static final String TABLE_MESSAGE_MSG_TYPE = "mes_type";
	private static final String TABLE_MESSAGE_CONTENT = "content";
	private static final String TABLE_MESSAGE_USERNAME = "username";
	private static final String TABLE_MESSAGE_JUMP_URL = "jump_url";
	private static final String TABLE_MESSAGE_JUMP_ID = "jump_id";
	private static final String TABLE_MESSAGE_CTEATED_DATE = "create_date";
	private static final String TABLE_MESSAGE_STATUS = "status";
	
	/**
	 * Region columns. region_id is the integer primary key, and parent_id points a child region at
	 * its parent, which is how selectCityDtoList and isHasMoreCityById walk the tree.
	 */
	public static final String TABLE_CITY = "app_city";
	public static final String TABLE_CITY_REGINPON_ID = "region_id";
	public static final String TABLE_CITY_PARENT_ID = "parent_id";
	public static final String TABLE_CITY_REGION_NAME = "region_name";
	public static final String TABLE_CITY_REGION_TYPE = "region_type";
	public static final String TABLE_CITY_AGENCY_ID = "agency_id";
	public static final String TABLE_CITY_HAS_MORE = "has_more";
	
	/**
	 * Search-history columns. search_id is autoincrement, so a larger id means a more recent
	 * insert, and selectKeywords sorts on it.
	 */
	private final static String TABLE_SEARCH = "app_search";
	private final static String TABLE_SEARCH_ID = "search_id";
	private final static String TABLE_SEARCH_KEYWORD = "keyword";
	
	//这里保存极光的注册Id
	private static final String TABLE_CONFIG_JPUSH_REG_ID = "jpush_reg_id";
	
	//如果 jpush_id==1 那么这个设备是绑定别名的，如果为0则是没有绑定别名
	private static final String TABLE_CONFIG_IS_BIND_JPUSH_ID = "jpush_id";
	
	//has_new_message=1 表示有未读消息，为0表示消息已经读取了
	private static final String TABLE_CONFIG_HAS_NEW_MESSAGE = "has_new_message";
	
	private static final String TABLE_USER_IS_BIND = "is_bind";
	/**
	 * isSelectTag, jobId, jobName and professionName are the columns that onUpgrade adds for
	 * databases older than version 7.
	 */
	private static final String TABLE_ISSELECTTAG = "isSelectTag";
	private static final String TABLE_OCCUPATIONID = "jobId";
	private static final String TABLE_OCCUPATIONNAME = "jobName";
	private static final String TABLE_INDUSTRY = "professionName";
	
	/**
	 * Created on the first getInstance call and reused after that, so every caller shares one
	 * helper and its synchronized lock.
	 */
	private static DbService instance;
	/**
	 * Captured once when the class is loaded. Both the helper constructor and readCityInfo use it.
	 */
	private static Context mContext = MyApplication.getContext();
	
	/**
	 * Private so that instances come only from getInstance.
	 */
	private DbService(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized on the class so two threads calling it at once cannot build two helpers.
	 */
	public static synchronized DbService getInstance(){
		if (instance==null) {
			instance=new DbService(mContext);
		}
		return instance;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		LogUtil.e("SQLiteDatabase onCreate");
		try {
			
			//create setting
			String tableConfigSql = "create table app_config(id integer PRIMARY KEY autoincrement, item TEXT, value TEXT)";
			db.execSQL(tableConfigSql);
			
			//create user
			String tableUserSql = "create table app_user_info(uid TEXT, nickname TEXT, mobile TEXT, " +
									"usericon TEXT, status TEXT, description TEXT, " +
									"token TEXT, is_bind TEXT,hadpwd TEXT," +
									"sex TEXT,area TEXT," +
									"province TEXT,city TEXT," +
									"jobName TEXT,jobId TEXT,professionName TEXT,isSelectTag TEXT,token_validity TEXT," +
									"hxid TEXT,hxpassword TEXT,is_post_question INTEGER,is_auth INTEGER)";
			db.execSQL(tableUserSql);
			
			//create app channel
			String tableChannelSql = "create table app_channel(id TEXT, name TEXT, locked INTEGER, type INTEGER, subscribed INTEGER, orderId INTEGER)";
			
			db.execSQL(tableChannelSql);
			
			// has_more defaults to 1 when a row leaves it out. Note that parseCityInfo always
			// supplies a value, an empty string when the JSON key is missing.
			String tableCitySql = "CREATE TABLE app_city (region_id INTEGER PRIMARY KEY NOT NULL,parent_id text(128),region_name text(128),region_type text(128),agency_id text(128),has_more TEXT NOT NULL DEFAULT 1);";
			
			db.execSQL(tableCitySql);
			
			//init data
			initConfigData(db);
			initChannelData(db);
			initCityData(db);
			// Called here so a new install gets the message table, its three config items and the
			// search table without going through onUpgrade.
			upgrade2Method(db);
			upgrade3Method(db);
		} catch(Exception e) {
			LogUtil.e("SQLiteDatabase Exception" + e.getMessage());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.e("onUpgrade");
		if (oldVersion < 2) {
			upgrade2Method(db);
		}
		
		if (oldVersion<3) {
			upgrade3Method(db);
		}
		
		if(oldVersion < 7) {
			// Failures in these four statements are swallowed. If a column already exists, for
			// example, the version 8 block below still runs.
			try {
				db.execSQL("ALTER TABLE app_user_info ADD COLUMN isSelectTag TEXT");
				db.execSQL("ALTER TABLE app_user_info ADD COLUMN jobId TEXT");
				db.execSQL("ALTER TABLE app_user_info ADD COLUMN jobName TEXT");
				db.execSQL("ALTER TABLE app_user_info ADD COLUMN professionName INTEGER");
			} catch (Exception e) {
			}
			
		}
		if (oldVersion < 8) {
			// This block has no catch, so an exception here leaves onUpgrade and the database open
			// fails for the caller.
			db.execSQL("ALTER TABLE app_user_info ADD COLUMN hxid TEXT");
			db.execSQL("ALTER TABLE app_user_info ADD COLUMN hxpassword TEXT");
			db.execSQL("ALTER TABLE app_user_info ADD COLUMN is_auth TEXT");
			db.execSQL("ALTER TABLE app_user_info ADD COLUMN is_post_question TEXT");
		}
		
	}
	
	/**
	 * Shared by onCreate and the version 3 upgrade step. It creates the keyword history table.
	 */
	private void upgrade3Method(SQLiteDatabase db){
		LogUtil.e("upgrade3Method");
		String tableSearchKeyWords = "create table app_search(search_id integer PRIMARY KEY autoincrement, keyword TEXT)";
		db.execSQL(tableSearchKeyWords);
	}

	/**
	 * Shared by onCreate and the version 2 upgrade step. It creates the message table and seeds
	 * the push registration id as empty, the alias-bound flag as "0" and the unread flag as "0".
	 */
	private void upgrade2Method(SQLiteDatabase db){
		LogUtil.e("upgrade2Method");
		String tableMessage = "create table app_message(_id integer PRIMARY KEY autoincrement, mes_type TEXT, content TEXT, username TEXT, create_date TEXT, jump_id TEXT,jump_url TEXT,status TEXT)";
		db.execSQL(tableMessage);
		
		// These go through the overload that takes the caller's database and does not close it,
		// because the helper still owns that database during creation or upgrade.
		addConfigItem(db, TABLE_CONFIG_JPUSH_REG_ID, "");
		addConfigItem(db, TABLE_CONFIG_IS_BIND_JPUSH_ID, "0");
		addConfigItem(db, TABLE_CONFIG_HAS_NEW_MESSAGE, "0");
	}
	
	/**
	 * Default settings for a new install. A uid of "0" is the value isUserLogin treats as signed
	 * out.
	 */
	private void initConfigData(SQLiteDatabase db){
		addConfigItem(db,"dbversion", "1.0");
		addConfigItem(db,"isFirst", "1");
		addConfigItem(db,"isPush", "0");
		addConfigItem(db,"uid", "0");
		addConfigItem(db,"channelId", "0");
		addConfigItem(db,"baiduId", "0");
		addConfigItem(db, "issetFullInfo", "0");
	}
	
	/**
	 * Runs once during onCreate: read the raw JSON resource, turn it into CityInfo objects, then
	 * write them in a single transaction.
	 */
	private synchronized void  initCityData(SQLiteDatabase db){
		String json = readCityInfo();
		List<CityInfo> list = parseCityInfo(json);
		insertCityInfoList(list,db);
	}
	
	/**
	 * Reads the resource line by line and puts the platform line separator between lines but not
	 * after the last one. On an IOException it still returns whatever was read before the failure.
	 */
	private String readCityInfo() {
		long t1 = System.currentTimeMillis();
        InputStream is = mContext.getResources().openRawResource(R.raw.app_city);
        StringBuilder sb = new StringBuilder();
        String content = "";
        try {
            // The reader uses the platform default charset, so the resource's encoding has to
            // match it for region names to decode correctly.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            boolean isFirstLine = true;
            while ((line = br.readLine()) != null) {
            	if (isFirstLine) {
            		isFirstLine = false;
            	}
            	else{
					sb.append(System.getProperty("line.separator"));
            	}
                sb.append(line);
            }
            
        } catch (IOException e) {
        	LogUtil.e("write file");
        }finally {
            //确保资源关闭
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            	LogUtil.e("close file");
            }
        }
        content = sb.toString();
        LogUtil.e("读取city消耗时间 ---> " + (System.currentTimeMillis() - t1));
        return content;
    }
	
	private List<CityInfo> parseCityInfo(String json) {
		// Expects a JSON object with a "RECORDS" array of region objects. Returns null when that
		// array is missing or the text is not valid JSON. If one element fails partway through, it
		// returns the list built so far.
		List<CityInfo> dataList = null;
		try {
			long t1 = System.currentTimeMillis();
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.optJSONArray("RECORDS");
			if (array != null) {
				dataList = new ArrayList<CityInfo>();
				for (int i = 0; i<array.length(); i++) {
					JSONObject itemObj = array.getJSONObject(i);
					CityInfo resultItem = new CityInfo();
					
					// optString gives an empty string for a missing key, so each field is a string
					// and never null.
					resultItem.region_id = itemObj.optString("region_id");
					resultItem.parent_id = itemObj.optString("parent_id");
					resultItem.region_name = itemObj.optString("region_name");
					resultItem.region_type = itemObj.optString("region_type");
					resultItem.agency_id = itemObj.optString("agency_id");
					resultItem.hasMore = itemObj.optString("has_more");
					
					dataList.add(resultItem);
				}
			}
			LogUtil.e("解析city时间 ---> "+(System.currentTimeMillis()-t1));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("exception "+e.getMessage());
		}
		
        
        return dataList;
    }
	
	public synchronized void insertCityInfoList(List<CityInfo> cityInfoList,SQLiteDatabase db){
		
		long t1 = System.currentTimeMillis();
		// One transaction means thousands of inserts are committed once instead of one commit per
		// row. An exception rolls all of them back.
		db.beginTransaction();
		try {
			for (CityInfo cityInfo : cityInfoList) {
					ContentValues values = new ContentValues();
					values.put(TABLE_CITY_REGINPON_ID, cityInfo.region_id);
					values.put(TABLE_CITY_PARENT_ID, cityInfo.parent_id);
					values.put(TABLE_CITY_REGION_NAME, cityInfo.region_name);
					values.put(TABLE_CITY_REGION_TYPE, cityInfo.region_type);
					values.put(TABLE_CITY_AGENCY_ID, cityInfo.agency_id);
					values.put(TABLE_CITY_HAS_MORE, cityInfo.hasMore);
					
					// insert returns -1 rather than throwing on a constraint failure, so a
					// duplicate region_id only skips that row.
					db.insert(TABLE_CITY, null, values);
			}
			db.setTransactionSuccessful();
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			db.endTransaction();
			
		}
		LogUtil.e("插入city时间 ---> "+(System.currentTimeMillis()-t1));
	}
	
	/**
	 * Resets local state to signed out: it deletes the user row, restores the default channel
	 * list, empties the messages and clears the unread flag. It is not synchronized itself, but
	 * each call it makes locks the singleton separately.
	 */
	public void clearDb(){
		int uid = Integer.parseInt(DbService.getInstance().getConfigItem(DbService.TABLE_USER_ID));
		DbService.getInstance().modifyConfigItem(DbService.TABLE_USER_ID, "0");
		
		DbService.getInstance().deleteUserDtoById(uid);//清除用户数据库信息
		DbService.getInstance().deleteAllChannel();
		// deleteAllChannel must run first, because the channel table has no key and inserting
		// again would otherwise add duplicate rows.
		DbService.getInstance().insertChannelList(getChannelData());
		DbService.getInstance().modifyConfigItem(DbService.TABLE_CONFIG_UPLOAD_CHANNEL_NEWS, "1");
		
		DbService.getInstance().deleteAllMessage();
		DbService.getInstance().changeUnReadMessageStatus(false);
		
		MyApplication.clearCurrentUser();
	}
	
	/**
	 * Deletes every config row with this item name, then closes the database.
	 */
	public synchronized void removeConfigItem(String item) {
		SQLiteDatabase db = getWritableDatabase();
		try {

			db.delete(TABLE_CONFIG, TABLE_CONFIG_ITEM + "=?", new String[]{item});
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Variant for code that already holds the database, such as onCreate and the upgrade helpers.
	 * It must not close that database, so there is no finally block here.
	 */
	public synchronized void addConfigItem(SQLiteDatabase db, String item, String value){
		try {

			// Deleting before inserting keeps a single row per item, even when the same seed runs
			// twice.
			db.delete(TABLE_CONFIG, TABLE_CONFIG_ITEM + "=?", new String[]{item});
			String sql = "insert into " + TABLE_CONFIG
					+ "(item,value) values(?,?)";
			db.execSQL(sql, new Object[]{item, value});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("Config表操作异常：" + e.getMessage());
		}
	}
	
	/**
	 * Same delete-then-insert as the overload above, but it opens its own database and closes it
	 * afterwards.
	 */
	public synchronized void addConfigItem(String item, String value) {
		SQLiteDatabase db = getWritableDatabase();
		try {

			db.delete(TABLE_CONFIG, TABLE_CONFIG_ITEM + "=?", new String[]{item});
			String sql = "insert into " + TABLE_CONFIG
					+ "(item,value) values(?,?)";
			db.execSQL(sql, new Object[]{item, value});
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("Config表操作异常：" + e.getMessage());
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Only updates existing rows. If the item was never seeded by addConfigItem or initConfigData,
	 * zero rows change and nothing reports it. Example: modifyConfigItem("jpush_id", "1") changes
	 * the row upgrade2Method created.
	 */
	public synchronized void modifyConfigItem(String item, String value) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			String sql = "update " + TABLE_CONFIG + " set "
					+ TABLE_CONFIG_VALUE + "=? where "
					+ TABLE_CONFIG_ITEM + "=?";
			db.execSQL(sql, new Object[]{value, item});

		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Returns the value of the first row that matches. The result is null when there is no such
	 * row or the query fails.
	 */
	public synchronized String getConfigItem(String item) {
		String value = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getReadableDatabase();
			cursor = db.query(TABLE_CONFIG, null, TABLE_CONFIG_ITEM + "=?",
					new String[]{item}, null, null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// Index 2 is the value column, following the create order id, item, value.
				value = cursor.getString(2);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return value;
	}
	
	/**
	 * Upsert keyed on the user id: it updates an existing row and inserts otherwise. Both calls
	 * re-enter this monitor, which Java allows.
	 */
	public synchronized void insertUserInfo(UserInfo dto){
		if(isExitUserInfoById(dto.getId())){
			updateUserDto(dto);
		}else{
			saveUserInfo(dto);
		}
	}
	
	/**
	 * Writes every profile field as one new row. It returns false only when insert reports -1.
	 * close() shuts the database the helper opened.
	 */
	public synchronized boolean saveUserInfo(UserInfo dto){
		LogUtil.e("saveUserInfo  dto:"+dto);
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_USER_ID, dto.getId());
		values.put(TABLE_USER_NICKNAME, dto.getNickname());
		values.put(TABLE_USER_MOBILE, dto.getMobile());
		values.put(TABLE_USER_USERICON, dto.getUsericon());
		values.put(TABLE_USER_DESCRIPTION, dto.getDescription());
		values.put(TABLE_USER_STATUS, dto.getUserStatus());
		values.put(TABLE_USER_IS_BIND, dto.getIsBind());
		values.put(TABLE_USER_TOKEN_VALIDITY, dto.getToken_validity());
		values.put(TABLE_USER_TOKEN, dto.getToken());
		values.put(TABLE_USER_HADPWD, dto.getHadPwd());
		values.put(TABLE_USER_SEX, dto.getSex());
		values.put(TABLE_USER_AREA, dto.getArea());
		values.put(TABLE_USER_CITY, dto.getCity());
		values.put(TABLE_USER_PROVINCE, dto.getProvince());
		
		values.put(TABLE_ISSELECTTAG, dto.getIsSelectTag());
		values.put(TABLE_OCCUPATIONID, dto.getJobId());
		values.put(TABLE_OCCUPATIONNAME, dto.getJobName());
		values.put(TABLE_INDUSTRY, dto.getProfessionName());

		values.put(TABLE_USER_HXID, dto.getHxName());
		values.put(TABLE_USER_HXPASSWORD, dto.getHxPassword());
		values.put(TABLE_USER_IS_AUTH, dto.getIs_authentication());
		values.put(IS_POST_QUESTION, dto.getIs_post_question());
		
		long count = db.insert(TABLE_USER, null, values);
		close();
		return count>-1?true:false;
	}
	
	/**
	 * Rewrites all profile fields of rows whose uid matches. It returns true when at least one row
	 * changed.
	 */
	public synchronized boolean updateUserDto(UserInfo dto){
		LogUtil.e("updateUserDto  dto:"+dto);
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_USER_ID, dto.getId());
		// An empty or null token leaves the stored token alone, so partial profile refreshes do
		// not sign the user out locally.
		if(!TextUtils.isEmpty(dto.getToken())){
			values.put(TABLE_USER_TOKEN, dto.getToken());
		}
		values.put(TABLE_USER_NICKNAME, dto.getNickname());
		values.put(TABLE_USER_MOBILE, dto.getMobile());
		values.put(TABLE_USER_USERICON, dto.getUsericon());
		values.put(TABLE_USER_STATUS, dto.getUserStatus());
		values.put(TABLE_USER_IS_BIND, dto.getIsBind());
		values.put(TABLE_USER_DESCRIPTION, dto.getDescription());
		values.put(TABLE_USER_TOKEN_VALIDITY, dto.getToken_validity());
		values.put(TABLE_USER_HADPWD, dto.getHadPwd());
		values.put(TABLE_USER_SEX, dto.getSex());
		values.put(TABLE_USER_AREA, dto.getArea());
		values.put(TABLE_USER_CITY, dto.getCity());
		values.put(TABLE_USER_PROVINCE, dto.getProvince());
		
		values.put(TABLE_ISSELECTTAG, dto.getIsSelectTag());
		values.put(TABLE_OCCUPATIONID, dto.getJobId());
		values.put(TABLE_OCCUPATIONNAME, dto.getJobName());
		values.put(TABLE_INDUSTRY, dto.getProfessionName());

		values.put(TABLE_USER_HXID, dto.getHxName());
		values.put(TABLE_USER_HXPASSWORD, dto.getHxPassword());
		values.put(TABLE_USER_IS_AUTH, dto.getIs_authentication());
		values.put(IS_POST_QUESTION, dto.getIs_post_question());
		
		int count = db.update(TABLE_USER, values, TABLE_USER_ID + "=?", new String[]{dto.getId()});
		close();
		return count>0?true:false;
	}
	
	/**
	 * 指定用户id查询用户信息表
	 * @param id
	 * @return
	 */
	public synchronized UserInfo selectOneUserDto(String id){
		// Columns are looked up by name, so their physical order does not matter. Only the first
		// matching row is read, and the result is null when none match or reading fails.
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_USER, null, TABLE_USER_ID + "=?",
				new String[]{id}, null, null, null);
		UserInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new UserInfo();
				dto.setId(cursor.getString(cursor.getColumnIndex(TABLE_USER_ID)));
				dto.setNickname(cursor.getString(cursor.getColumnIndex(TABLE_USER_NICKNAME)));
				dto.setMobile(cursor.getString(cursor.getColumnIndex(TABLE_USER_MOBILE)));
				dto.setUsericon(cursor.getString(cursor.getColumnIndex(TABLE_USER_USERICON)));
				dto.setUserStatus(cursor.getString(cursor.getColumnIndex(TABLE_USER_STATUS)));
				dto.setToken(cursor.getString(cursor.getColumnIndex(TABLE_USER_TOKEN)));
				dto.setToken_validity(cursor.getString(cursor.getColumnIndex(TABLE_USER_TOKEN_VALIDITY)));
				dto.setHadPwd(cursor.getString(cursor.getColumnIndex(TABLE_USER_HADPWD)));
				dto.setIsBind(cursor.getString(cursor.getColumnIndex(TABLE_USER_IS_BIND)));
				dto.setDescription(cursor.getString(cursor.getColumnIndex(TABLE_USER_DESCRIPTION)));
				dto.setSex(cursor.getString(cursor.getColumnIndex(TABLE_USER_SEX)));
				dto.setCity(cursor.getString(cursor.getColumnIndex(TABLE_USER_CITY)));
				dto.setProvince(cursor.getString(cursor.getColumnIndex(TABLE_USER_PROVINCE)));
				dto.setArea(cursor.getString(cursor.getColumnIndex(TABLE_USER_AREA)));
				
				dto.setIsSelectTag(cursor.getString(cursor.getColumnIndex(TABLE_ISSELECTTAG)));
				dto.setJobId(cursor.getString(cursor.getColumnIndex(TABLE_OCCUPATIONID)));
				dto.setJobName(cursor.getString(cursor.getColumnIndex(TABLE_OCCUPATIONNAME)));
				dto.setProfessionName(cursor.getString(cursor.getColumnIndex(TABLE_INDUSTRY)));
				
				// is_auth and is_post_question are read with getInt, which gives 0 for a NULL
				// value, such as on rows that existed before the version 8 columns were added.
				dto.setIs_authentication(cursor.getInt(cursor.getColumnIndex(TABLE_USER_IS_AUTH)));
				dto.setIs_post_question(cursor.getInt(cursor.getColumnIndex(IS_POST_QUESTION)));
				break;
			}
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return dto;
	}
	
	/**
	 * The id is written into the SQL as an integer literal. Because uid has TEXT affinity, SQLite
	 * compares it as text, so 123 matches a stored "123".
	 */
	public synchronized void deleteUserDtoById(int id){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			String sql = "DELETE FROM " +TABLE_USER
					+ " WHERE " + TABLE_USER_ID + "=" + id;
			db.execSQL(sql);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * True when at least one row has this uid. The loop exits on its first pass.
	 */
	public synchronized boolean isExitUserInfoById(String id){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_USER, null, TABLE_USER_ID + "=?",
				new String[]{id}, null, null, null);
		boolean isExit = false;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				isExit = true;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return isExit;
	}

	// 根据用户的id修改手机号
	public synchronized boolean updateUserTel(String pnum, String uid) {
		// Changes only the mobile column for the given uid and returns whether any row matched.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_USER_MOBILE, pnum);
		int count = db.update(TABLE_USER, values, TABLE_USER_ID + "=?", new String[]{uid});
		close();
		return count > 0 ? true : false;
	}
	
	public synchronized boolean updateHadPwd(String hadPwd, String uid){
		// Changes only the hadpwd flag for the given uid and returns whether any row matched.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_USER_HADPWD, hadPwd);
		int count = db.update(TABLE_USER, values, TABLE_USER_ID + "=?", new String[]{uid});
		close();
		return count > 0 ? true : false;
	}
	
	public synchronized List<CityInfo> selectCityDtoList(String parentId){
		
		List<CityInfo> dataList = new ArrayList<CityInfo>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query(TABLE_CITY, null, TABLE_CITY_PARENT_ID+"=?", new String[]{parentId}, null, null, null);
		
		CityInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new CityInfo();
				// Positions 0 to 5 follow the create order of app_city. region_id is stored as an
				// integer and turned back into a string here.
				dto.region_id = String.valueOf(cursor.getInt(0));
				dto.parent_id = cursor.getString(1);
				dto.region_name = cursor.getString(2);
				dto.region_type = cursor.getString(3);
				dto.agency_id = cursor.getString(4);
				dto.hasMore = cursor.getString(5);
				dataList.add(dto);
				cursor.moveToNext();
			}
			
		} catch(Exception e){
			return dataList;
		} finally{
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return dataList;
	}
	
	public synchronized CityInfo selectOneCityDto(String region_id){
		// Looks up a single region by its primary key. The result is null when the id is absent.
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_CITY, null, TABLE_CITY_REGINPON_ID+"=?",
				new String[]{region_id}, null, null, null);
		CityInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new CityInfo();
				dto.region_id = String.valueOf(cursor.getInt(0));
				dto.parent_id = cursor.getString(1);
				dto.region_name = cursor.getString(2);
				dto.region_type = cursor.getString(3);
				dto.agency_id = cursor.getString(4);
				dto.hasMore = cursor.getString(5);
				break;
			}
			db.setTransactionSuccessful();
		} catch(Exception e){
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return dto;
	}
	
	public synchronized boolean isHasMoreCityById(String region_id) {
		// Answers by counting child rows whose parent_id equals this id, not by reading the
		// has_more column. Returning from inside the try still runs the finally block, which ends
		// the transaction and closes the cursor and database.
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_CITY, null, TABLE_CITY_PARENT_ID+"=?",
				new String[]{region_id}, null, null, null);
		try {
			int count = cursor.getCount();
			if(count > 0){
				return true;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return false;
	}
	
	public synchronized void initChannelData(SQLiteDatabase db){
		// Writes through the caller's database during onCreate, so nothing here closes it.
		String sql = "INSERT INTO " + TABLE_CHANNEL + "(id,name,locked,type,subscribed,orderId) VALUES(?,?,?,?,?,?)";
		List<NewsChannelItemInfo> channelList = getChannelData();
		for (int i = 0; i < channelList.size(); i++) {
			db.execSQL(sql, new Object[]{channelList.get(i).getId(),
					channelList.get(i).getName(),
					channelList.get(i).getLocked(),
					channelList.get(i).getType(),
					channelList.get(i).getSubscribed(),
					channelList.get(i).getOrderId()});
		}
		// Inserted directly rather than through addConfigItem. That works because onCreate runs it
		// once on an empty config table.
		String sql2 = "insert into " +"app_config"+ "(item,value) values('upload_channel_news','1')";
		db.execSQL(sql2);
	}
	
	public List<NewsChannelItemInfo> getChannelData(){
		// Prefers a channel list saved in shared preferences under "channelJsonData" and falls
		// back to the default JSON from Constant. It reads no database table.
		String channelJsonData = SharedPrefUtils.getString(MyApplication.getContext(), "channelJsonData", Constant.getDefaultChannelData());
		LogUtil.e("channelData -->"+channelJsonData);
		List<NewsChannelItemInfo> newsChannelList = DataService.parseChannelJson(channelJsonData);
		return newsChannelList;
	}
	
	public synchronized void insertChannelList(List<NewsChannelItemInfo> list){
		// Each insertChannel call opens and closes the database, so there is one open and close
		// per channel.
		for(int i = 0; i < list.size(); i ++){
			insertChannel(list.get(i));
		}
	}

	public synchronized void insertChannelList(List<NewsChannelItemInfo> list, int subSctibed){
		// Same loop as above, but every channel gets the given subscribed value in place of its
		// own.
		for (int i = 0; i < list.size(); i++) {
			insertChannel(list.get(i), subSctibed);
		}
	}
	
	public synchronized boolean insertChannel(NewsChannelItemInfo dto){
		// The channel table has no key, so inserting an id that is already stored adds a second
		// row.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_CHANNEL_ID, dto.getId());
		values.put(TABLE_CHANNEL_NAME, dto.getName());
		values.put(TABLE_CHANNEL_LOCKED, dto.getLocked());
		values.put(TABLE_CHANNEL_TYPE, dto.getType());
		values.put(TABLE_CHANNEL_SUBSCRIBED, dto.getSubscribed());
		values.put(TABLE_CHANNEL_ORDER, dto.getOrderId());
		long count = db.insert(TABLE_CHANNEL, null, values);
		close();
		return count>-1?true:false;
	}
	
	public synchronized boolean insertChannel(NewsChannelItemInfo dto, int subscribed){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_CHANNEL_ID, dto.getId());
		values.put(TABLE_CHANNEL_NAME, dto.getName());
		values.put(TABLE_CHANNEL_LOCKED, dto.getLocked());
		values.put(TABLE_CHANNEL_TYPE, dto.getType());
		values.put(TABLE_CHANNEL_SUBSCRIBED, subscribed);
		values.put(TABLE_CHANNEL_ORDER, dto.getOrderId());
		long count = db.insert(TABLE_CHANNEL, null, values);
		close();
		return count>-1?true:false;
	}
	
	/**
	 * The query has no ORDER BY, so rows come back in SQLite's storage order rather than by
	 * orderId. Callers that need that order must sort the list themselves.
	 */
	public synchronized ArrayList<NewsChannelItemInfo> selectAllChannelList(){
		ArrayList<NewsChannelItemInfo> dataList = new ArrayList<NewsChannelItemInfo>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_CHANNEL, null, null,
				null, null, null, null);
		NewsChannelItemInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new NewsChannelItemInfo();
				dto.setId(cursor.getString(0));
				dto.setName(cursor.getString(1));
				dto.setLocked(cursor.getInt(2));
				dto.setType(cursor.getInt(3));
				dto.setSubscribed(cursor.getInt(4));
				dto.setOrderId(cursor.getInt(5));
				dataList.add(dto);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return dataList;
	}
	
	public synchronized ArrayList<NewsChannelItemInfo> selectUserChannel() {
		// Only rows with subscribed = 1. Rows holding any other value appear in neither this list
		// nor selectOtherChannel.
		ArrayList<NewsChannelItemInfo> dataList = new ArrayList<NewsChannelItemInfo>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_CHANNEL, null, TABLE_CHANNEL_SUBSCRIBED
				+ "= ?", new String[] { "1" }, null, null, null);
		NewsChannelItemInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new NewsChannelItemInfo();

				dto.setId(cursor.getString(0));
				dto.setName(cursor.getString(1));
				dto.setLocked(cursor.getInt(2));
				dto.setType(cursor.getInt(3));
				dto.setSubscribed(cursor.getInt(4));
				dto.setOrderId(cursor.getInt(5));
				dataList.add(dto);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return dataList;
	}
	
	public synchronized ArrayList<NewsChannelItemInfo> selectOtherChannel() {
		// Only rows with subscribed = 0, the counterpart of selectUserChannel.
		ArrayList<NewsChannelItemInfo> dataList = new ArrayList<NewsChannelItemInfo>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_CHANNEL, null, TABLE_CHANNEL_SUBSCRIBED
				+ "= ?", new String[] { "0" }, null, null, null);
		NewsChannelItemInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new NewsChannelItemInfo();

				dto.setId(cursor.getString(0));
				dto.setName(cursor.getString(1));
				dto.setLocked(cursor.getInt(2));
				dto.setType(cursor.getInt(3));
				dto.setSubscribed(cursor.getInt(4));
				dto.setOrderId(cursor.getInt(5));
				dataList.add(dto);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return dataList;
	}
	
	public synchronized void deleteAllChannel() {
		// Empties the channel table. clearDb relies on this before it reinserts the defaults.
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			String sql = "DELETE FROM " +TABLE_CHANNEL;
			db.execSQL(sql);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 插入消息到本地
	 * @param messageInfo 
	 * @return
	 */
	public synchronized boolean insertMessageData(MessageCenterInfo messageInfo){
		// A null message returns false before any database is opened. Otherwise the method returns
		// whether insert succeeded.
		LogUtil.e("insertMessageData:"+messageInfo);
		if (messageInfo != null) {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(TABLE_MESSAGE_JUMP_ID, messageInfo.getJumpId());
			values.put(TABLE_MESSAGE_CONTENT, messageInfo.getContent());
			values.put(TABLE_MESSAGE_USERNAME, messageInfo.getUserName());
			values.put(TABLE_MESSAGE_JUMP_URL, messageInfo.getJumpUrl());
			values.put(TABLE_MESSAGE_STATUS, messageInfo.getMessageStatus());
			values.put(TABLE_MESSAGE_MSG_TYPE, messageInfo.getMsgType());
			values.put(TABLE_MESSAGE_CTEATED_DATE,messageInfo.getCreatedDate());
			
			long count = db.insert(TABLE_MESSAGE, null, values);
			close();
			
			return count > -1 ? true : false;
		}
		return false;
	}
	/**
	 * A null list does nothing. Otherwise all rows go in one transaction, so a thrown exception
	 * rolls back the whole batch and is only logged.
	 */
	public synchronized void insertMessageDatas(List<MessageCenterInfo> messages){
		if (messages != null) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			for (MessageCenterInfo messageInfo : messages) {
				ContentValues values = new ContentValues();
				values.put(TABLE_MESSAGE_JUMP_ID, messageInfo.getJumpId());
				values.put(TABLE_MESSAGE_CONTENT, messageInfo.getContent());
				values.put(TABLE_MESSAGE_USERNAME, messageInfo.getUserName());
				values.put(TABLE_MESSAGE_JUMP_URL, messageInfo.getJumpUrl());
				values.put(TABLE_MESSAGE_STATUS, messageInfo.getMessageStatus());
				values.put(TABLE_MESSAGE_MSG_TYPE, messageInfo.getMsgType());
				values.put(TABLE_MESSAGE_CTEATED_DATE,messageInfo.getCreatedDate());
				
				db.insert(TABLE_MESSAGE, null, values);

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		} finally {
			db.endTransaction();
			close();
		}
		}
	}
	
	/**
	 * 查询消息(按id的倒序)
	 * @return
	 */
	public synchronized ArrayList<MessageCenterInfo> selectMessages() {
		// Newest first, because _id is autoincrement and the query sorts on it descending.
		ArrayList<MessageCenterInfo> dataList = new ArrayList<MessageCenterInfo>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_MESSAGE, null, null,null, null, null, "_id desc");
		MessageCenterInfo dto = null;
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				dto = new MessageCenterInfo();
				dto.set_id(cursor.getInt(cursor.getColumnIndex(TABLE_MESSAGE_ID)));
				dto.setJumpUrl(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_JUMP_URL)));
				dto.setMsgType(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_MSG_TYPE)));
				dto.setJumpId(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_JUMP_ID)));
				dto.setUserName(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_USERNAME)));
				dto.setContent(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_CONTENT)));
				dto.setCreatedDate(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_CTEATED_DATE)));
				dto.setMessageStatus(cursor.getString(cursor.getColumnIndex(TABLE_MESSAGE_STATUS)));
				
				dataList.add(dto);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e("selectMessages:"+e.getMessage());
		} finally {
			db.endTransaction();
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return dataList;
	}
	
	//判断用户是否已经登录
	public boolean isUserLogin(){
		// Signed in means the stored uid is present and not "0". Example: "0", "" or null gives
		// false, and "1024" gives true.
		String uid = getConfigItem("uid");
		return "0".equals(uid)||TextUtils.isEmpty(uid)?false:true;
	}
	
	/**
	 *  修改极光别名绑定状态
	 * @param isBind
	 */
	public void changeJpushBindStatus(boolean isBind){
		// Stores the flag as "1" or "0" in the config row that upgrade2Method seeded.
		// getIsBindJpushStatus reads it back.
		if (isBind) {
			modifyConfigItem(TABLE_CONFIG_IS_BIND_JPUSH_ID,"1");
		}else {
			modifyConfigItem(TABLE_CONFIG_IS_BIND_JPUSH_ID,"0");
		}
	}
	
	//获取极光的别名绑定状态
	public boolean getIsBindJpushStatus(){
		// Only the string "1" counts as bound. A missing row gives null, which counts as not
		// bound.
		String isBind = getConfigItem(TABLE_CONFIG_IS_BIND_JPUSH_ID);
		return "1".equals(isBind)?true:false;
	}
	
	//获取极光注册Id
	public String getJPushRegistrationId(){
		// Returns null when the config row is missing and "" when it still holds the seed value.
		String regId = getConfigItem(TABLE_CONFIG_JPUSH_REG_ID);
		Logger.i("regId:" + regId);
		return regId;
	}
	
	//保存极光RegistrationId
	public void saveJpushRegidtrationId(String registrationId){
		// A null or empty id is ignored, so a blank value never overwrites one already stored.
		if (!TextUtils.isEmpty(registrationId)) {
			LogUtil.e("saveJpushRegidtrationId");
			modifyConfigItem(TABLE_CONFIG_JPUSH_REG_ID, registrationId);
		}
	}
	
	/**
	 * 修改未查阅标识符
	 * @param hasUnRead
	 */
	public void changeUnReadMessageStatus(boolean hasUnRead){
		// Writes "1" or "0" into the unread flag that hasUnReadMessage reads. clearDb sets it to
		// "0" on sign-out.
		if (hasUnRead) {
			modifyConfigItem(TABLE_CONFIG_HAS_NEW_MESSAGE,"1");
		}else {
			modifyConfigItem(TABLE_CONFIG_HAS_NEW_MESSAGE,"0");
		}
	}
	
	public boolean hasUnReadMessage(){
		// Only "1" means unread. A missing row reads as null and gives false.
		String hasNewMsg = getConfigItem(DbService.TABLE_CONFIG_HAS_NEW_MESSAGE);
		return "1".equals(hasNewMsg)?true:false;
	}
	
	/**
	 * Not synchronized, unlike most writers here. It opens its own database and closes it
	 * afterwards.
	 */
	public void deleteAllMessage() {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			String sql = "DELETE FROM " +TABLE_MESSAGE;
			db.execSQL(sql);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 查询已保存的搜索关键词
	 * @return
	 */
	public synchronized ArrayList<String> selectKeywords(){
		// Returns keyword strings only, most recent first by search_id.
		ArrayList<String> dataList = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		Cursor cursor = db.query(TABLE_SEARCH, null, null,null, null, null, "search_id desc");
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String keyword = cursor.getString(cursor.getColumnIndex(TABLE_SEARCH_KEYWORD));
				dataList.add(keyword);
				cursor.moveToNext();
			}
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e("selectMessages:"+e.getMessage());
		} finally {
			db.endTransaction();
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
		return dataList;
	}
	
	
	/**
	 * Appends the keyword without checking whether it is already stored. addKeywordWithoutMore is
	 * the variant that removes older copies first.
	 */
	public synchronized boolean insertKeyword(String dto){
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_SEARCH_KEYWORD, dto);
		
		long count = db.insert(TABLE_SEARCH, null, values);
		close();
		
		return count>-1?true:false;
	}
	
	/**
	 * Moves a keyword to the top of the history: every older copy is deleted, then a new row is
	 * inserted with a higher search_id. Example: with history b (id 5), a (id 4), adding "a"
	 * deletes id 4 and inserts id 6, so selectKeywords returns a, b. The count, delete and insert
	 * share one transaction.
	 */
	public synchronized void addKeywordWithoutMore(String keyword){
		SQLiteDatabase db = getReadableDatabase();
		db.beginTransaction();
		String sql = "select count(*) from "+TABLE_SEARCH+" where keyword = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{keyword});
		try {
			cursor.moveToFirst();
			long count = 0;
			while (!cursor.isAfterLast()) {
				// count(*) always returns exactly one row, so this reads it once and leaves the
				// loop.
				count = cursor.getLong(0);
				break;
			}
			if(count > 0){//If the keyword already exists,delete the existed keyword,then insert this one
				sql = "DELETE FROM "+TABLE_SEARCH +" where keyword = ?";
				LogUtil.e("deleteSearchKeywords："+sql);
				db.execSQL(sql, new Object[]{keyword});
			}
			
			ContentValues values = new ContentValues();
			values.put(TABLE_SEARCH_KEYWORD, keyword);
			db.insert(TABLE_SEARCH, null, values);
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.e("selectKeywordsCount:"+e.getMessage());
		} finally {
			db.endTransaction();
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
		}
	}
	
	
	/**
	 * Clears the whole search history table.
	 */
	public synchronized void deleteAllSearchKeywords(){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			String sql = "DELETE FROM "+TABLE_SEARCH;
			db.execSQL(sql);

		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Removes every row with exactly this keyword. Matching is case-sensitive, because = uses
	 * SQLite's default binary collation.
	 */
	public synchronized void deleteSearchKeywords(String keyword){
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			String sql = "DELETE FROM "+TABLE_SEARCH +" where keyword = ?";
			LogUtil.e("deleteSearchKeywords："+sql);
			db.execSQL(sql, new Object[]{keyword});

		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("deleteSearchKeywords Exception"+e.getMessage());
		} finally{
			if (db != null) {
				db.close();
			}
		}
	}
}
