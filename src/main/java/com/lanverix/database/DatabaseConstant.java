/*
 * Defines the table names, column names and CREATE TABLE statements for local SQL tables that hold
 * login state, saved items, offer details and multiple coupon codes. Each create statement is
 * built by concatenating a column name with a type fragment and a comma, so its text depends on
 * the exact spacing and commas inside these constants. All fields are static final strings built
 * only from literals, so the compiler inlines them into the code that uses them, and callers must
 * be recompiled after a change.
 */
package com.lanverix.database;

public class DatabaseConstant
{
	/**
	 * CREATE_TABLE_LOGIN_STATUS spells this same table name as a literal, so a rename must change
	 * both.
	 */
	public static final String TABLE_LOGIN_STATUS = "LOGIN_STATUS";
	
	/* Saved Offer Table Name */ 
	public static final String TABLE_SAVED_ITEMS = "SAVED_ITEMS";
	
	/**
	 * The spaces around the name keep it apart from the neighbouring fragments, so KEY_ID +
	 * DATA_TYPE_PRIMARY yields " _id  INTEGER PRIMARY KEY AUTOINCREMENT ," with no words run
	 * together.
	 */
	public static final String KEY_ID = " _id ";
	/**
	 * Ends with its own comma, so in each create statement the key column is followed directly by
	 * the next column with no extra "," added; adding one would leave an empty entry between two
	 * commas and break the SQL.
	 */
	public static final String DATA_TYPE_PRIMARY = " INTEGER PRIMARY KEY AUTOINCREMENT " + ",";
	/**
	 * Every non-key column uses this type with no length, so dates, times, ratings and flags are
	 * all declared as text columns.
	 */
	public static final String DATA_TYPE_VAR = " VARCHAR ";
							
/* Columns Used In Login Status Table Creator Table */							
	public static final String KEY_LOGGEDIN = "LOGGED_IN";
	public static final String KEY_FIRSTNAME = "FIRST_NAME";
	public static final String KEY_LASTNAME = "LAST_NAME";
	public static final String KEY_UID = "UID"; 
	public static final String KEY_PROFILE_IMAGE_URL = "PROFILE_IMAGE_URL";
	public static final String KEY_DOB = "DOB"; 
	public static final String KEY_GENDER = "GENDER"; 
	/**
	 * KEY_EMAIL is also used in CREATE_TABLE_SAVED_ITEMS, so the saved items table has an EMAIL
	 * column as well.
	 */
	public static final String KEY_EMAIL = "EMAIL"; 
	public static final String KEY_ACESSTOKEN = "ACESSTOKEN"; 
	public static final String KEY_MAXTIMESTAMP = "MAXTIMESTAMP"; 
	public static final String KEY_EMAILVALIDATED = "EMAILVALIDATED"; 
	public static final String KEY_PASSWORDMODIFY = "PASSWORDMODIFY"; 
	public static final String KEY_TIMESTAMP = "TIMESTAMP";

/* Columns Used In Saved Items Table Creator Table */	
	public static final String KEY_OID = "OID"; 
	public static final String KEY_LAST_MOD_TIME = "LAST_MOD_TIME"; 
	public static final String KEY_LARGE_IMAGE = "LARGE_IMAGE"; 
	public static final String KEY_CREATION_TIME = "CREATION_TIME"; 
	public static final String KEY_DESCRIPTION = "DESCRIPTION"; 
	public static final String KEY_PRODUCT_NAME = "PRODUCT_NAME"; 
	public static final String KEY_TERMS_CONDITIONS = "TERMS_CONDITIONS"; 
	public static final String KEY_COUPON_ID = "COUPON_ID"; 
	public static final String KEY_STORE_ID = "STORE_ID";
	public static final String KEY_STATUS = "STATUS"; 
	public static final String KEY_SEQ_NO = "SEQ_NO"; 
	public static final String KEY_OFFER_START_DATE = "OFFER_START_DATE";
	public static final String KEY_OFFER_VALUE = "OFFER_VALUE"; 
	public static final String KEY_MESSAGE_ID = "MESSAGE_ID"; 
	public static final String KEY_ADD_ON_COMMENTS = "ADD_ON_COMMENTS"; 
	public static final String KEY_TABLE_NAME = "TABLE_NAME"; 
	public static final String KEY_THUMB_IMAGE = "THUMB_IMAGE";
	public static final String KEY_STATUS_ENUM = "STATUS_ENUM";
	public static final String KEY_OFFER_END_DATE = "OFFER_END_DATE";
	public static final String KEY_FZ_MESSAGE_TYPE = "FZ_MESSAGE_TYPE";
	public static final String KEY_DELETED = "DELETED";
	public static final String KEY_TITLE = "TITLE";
	public static final String KEY_MERCHANT_OID = "MERCHANT_OID";
	/**
	 * Unlike its neighbours, the stored column name keeps the KEY_ prefix, so the SAVED_ITEMS
	 * column is literally named KEY_SRC_CNT_TYPE and queries must use this constant rather than a
	 * name built by analogy.
	 */
	public static final String KEY_SRC_CNT_TYPE = "KEY_SRC_CNT_TYPE";
	public static final String KEY_MERCHANT_LOGO = "MERCHANT_LOGO";
	public static final String KEY_USER_SEQ_NO = "USER_SEQ_NO";
	public static final String KEY_COUPON_TYPE = "COUPON_TYPE";
	
	/* Offer Table Name */ 
	public static final String TABLE_OFFER_DETAIL = "ALL_OFFER_DETAIL";
	/**
	 * The constants from here on name the mixed-case columns of ALL_OFFER_DETAIL; they are
	 * separate from the upper-case KEY_ columns of SAVED_ITEMS even where the words match, such as
	 * Oid and OID.
	 */
	public static final String oid = "Oid";
	public static final String addOnComments = "AddOnComments";
	public static final String coupon_id = "Coupon_id";
	public static final String creation_time = "Creation_time";
	public static final String deleted = "Deleted";
	public static final String description = "Description";
	public static final String fz_message_type = "Fz_message_type";
	public static final String large_image = "Large_image";
	public static final String last_mod_time = "Last_mod_time";
	public static final String message_id = "Message_id";
	public static final String offer_end_date = "Offer_end_date";
	public static final String offer_start_date = "Offer_start_date";
	public static final String offer_value = "Offer_value";
	public static final String product_name = "Product_name";
	public static final String seq_no = "Seq_no";
	
	/**
	 * Rating columns exist only in ALL_OFFER_DETAIL; SAVED_ITEMS has no matching KEY_ constants.
	 */
	public static final String total_rating = "Total_rating";
	public static final String rating = "Rating";
	
	public static final String status = "Status";
	public static final String status_ENUM = "Status_ENUM";
	public static final String store_id = "Store_id";
	public static final String tableName = "TableName";
	public static final String terms_conditions = "Terms_conditions";
	public static final String thumb_image = "Thumb_image";
	public static final String title = "Title";
	public static final String beacon_id = "Beacon_id";
	public static final String device_id = "Device_id";
	public static final String error_code = "Error_code";
	public static final String error_message = "Error_message";
	public static final String major = "Major";
	public static final String merchant_logo = "Merchant_logo";
	public static final String merchant_name = "Merchant_name";
	public static final String merchant_oid = "Merchant_oid";
	public static final String minor = "Minor";
	public static final String src_cnt_oid = "Src_cnt_oid";
	public static final String src_cnt_type = "Src_cnt_type";
	public static final String transaction_id = "Transaction_id";
	public static final String user_id = "User_id";
	public static final String coupon_type = "Coupon_type";
	
	
	
	
	
	/**
	 * Unlike the other tables, the offer table has no _id column: Oid itself takes
	 * DATA_TYPE_PRIMARY, so it becomes an auto-incrementing integer key rather than a text column.
	 * Each later column appends DATA_TYPE_VAR and ",", except coupon_type, which is last and runs
	 * straight into ")"; adding a column after it means adding a comma to coupon_type first.
	 */
	public static final String CREATE_TABLE_ALL_OFFER_DETAIL = "CREATE TABLE " + TABLE_OFFER_DETAIL + "( " + 
			oid  + DATA_TYPE_PRIMARY +
			addOnComments + DATA_TYPE_VAR + "," +
			coupon_id  + DATA_TYPE_VAR + "," +
			creation_time + DATA_TYPE_VAR + "," + 
			deleted + DATA_TYPE_VAR + "," +
			description + DATA_TYPE_VAR + "," +
			fz_message_type + DATA_TYPE_VAR + "," +
			large_image + DATA_TYPE_VAR + "," +
			last_mod_time + DATA_TYPE_VAR + "," +
			message_id + DATA_TYPE_VAR + "," +
			offer_end_date + DATA_TYPE_VAR + "," +
			offer_start_date + DATA_TYPE_VAR + "," + 
			offer_value + DATA_TYPE_VAR + "," +
			product_name  + DATA_TYPE_VAR + "," +
			seq_no + DATA_TYPE_VAR + "," + 
			total_rating  + DATA_TYPE_VAR + "," +
			rating + DATA_TYPE_VAR + "," + 
			
			
			status + DATA_TYPE_VAR + "," +
			status_ENUM + DATA_TYPE_VAR + "," +
			store_id + DATA_TYPE_VAR + "," + 
			tableName + DATA_TYPE_VAR + "," +
			terms_conditions + DATA_TYPE_VAR + "," +
			thumb_image + DATA_TYPE_VAR + "," + 
			title + DATA_TYPE_VAR + "," + 
			beacon_id + DATA_TYPE_VAR + "," +
			device_id + DATA_TYPE_VAR+ "," +
			error_code + DATA_TYPE_VAR+ "," +
			error_message + DATA_TYPE_VAR+ "," +
			major + DATA_TYPE_VAR+ "," +
			merchant_logo + DATA_TYPE_VAR+ "," +
			merchant_name + DATA_TYPE_VAR+ "," +
			merchant_oid + DATA_TYPE_VAR+ "," +
			minor + DATA_TYPE_VAR+ "," +
			src_cnt_oid + DATA_TYPE_VAR+ "," +
			src_cnt_type + DATA_TYPE_VAR+ "," +
			transaction_id + DATA_TYPE_VAR+ "," +
			user_id + DATA_TYPE_VAR+ "," +
			coupon_type + DATA_TYPE_VAR +
			
			 
			")";
	
	/**
	 * The create statement below writes this same name as a literal instead of using the constant.
	 */
	public static final String TABLE_MULTIPLE_COUPON_CODE = "MULTIPLE_COUPON_CODE";
	public static final String KEY_MULTI_COUPON_OID = "MULTI_COUPON_OID";
	public static final String KEY_MULTI_COUPON_UID = "MULTI_COUPON_UID";
	public static final String KEY_MULTI_COUPON_VOUCHER_NO = "MULTI_COUPON_VOUCHER_NO";
	public static final String KEY_MULTI_COUPON_VOUCHER_EXP_DATE = "MULTI_COUPON_VOUCHER_EXP_DATE";
	public static final String KEY_MULTI_COUPON_LOGGED_TIMESTAMP = "MULTI_COUPON_LOGGED_TIMESTAMP";
	
	/**
	 * Traced through, the text begins "CREATE TABLE MULTIPLE_COUPON_CODE(  _id  INTEGER PRIMARY
	 * KEY AUTOINCREMENT ,MULTI_COUPON_OID VARCHAR ," and ends "MULTI_COUPON_LOGGED_TIMESTAMP
	 * VARCHAR )". The extra spaces do not matter to the SQL, but the comma placement does.
	 */
	public static final String CREATE_TABLE_MULTIPLE_COUPON_CODE_STATUS = "CREATE TABLE MULTIPLE_COUPON_CODE" + "( " + 
			KEY_ID  + DATA_TYPE_PRIMARY +
			KEY_MULTI_COUPON_OID + DATA_TYPE_VAR+ "," +
			KEY_MULTI_COUPON_UID  + DATA_TYPE_VAR + "," +
			KEY_MULTI_COUPON_VOUCHER_NO + DATA_TYPE_VAR + "," + 
			KEY_MULTI_COUPON_VOUCHER_EXP_DATE + DATA_TYPE_VAR + "," +
			KEY_MULTI_COUPON_LOGGED_TIMESTAMP + DATA_TYPE_VAR +
			")";
	
	
	
	/**
	 * Follows the same pattern as the coupon table: an _id key and thirteen text columns,
	 * including the login and validation flags, with KEY_TIMESTAMP last and carrying no trailing
	 * comma.
	 */
	public static final String CREATE_TABLE_LOGIN_STATUS = "CREATE TABLE LOGIN_STATUS" + "( " + 
			KEY_ID  + DATA_TYPE_PRIMARY +
			KEY_LOGGEDIN + DATA_TYPE_VAR+ "," +
			KEY_FIRSTNAME  + DATA_TYPE_VAR + "," +
			KEY_LASTNAME + DATA_TYPE_VAR + "," + 
			KEY_UID + DATA_TYPE_VAR + "," +
			KEY_PROFILE_IMAGE_URL + DATA_TYPE_VAR + "," + 
			KEY_DOB + DATA_TYPE_VAR + "," +
			KEY_GENDER + DATA_TYPE_VAR + "," + 
			KEY_EMAIL + DATA_TYPE_VAR + "," +
			KEY_ACESSTOKEN + DATA_TYPE_VAR + "," + 
			KEY_MAXTIMESTAMP + DATA_TYPE_VAR + "," +
			KEY_EMAILVALIDATED + DATA_TYPE_VAR + "," + 
			KEY_PASSWORDMODIFY + DATA_TYPE_VAR + "," +
			KEY_TIMESTAMP + DATA_TYPE_VAR + 
			")";
	
	/**
	 * Uses the upper-case KEY_ constants rather than the mixed-case offer-table ones, and puts an
	 * _id key ahead of OID, so each saved row has both a numeric row key and a text OID column.
	 * KEY_COUPON_TYPE is last and is the only column without a trailing comma.
	 */
	public static final String CREATE_TABLE_SAVED_ITEMS = "CREATE TABLE SAVED_ITEMS" + "( " + 
			KEY_ID  + DATA_TYPE_PRIMARY +
			KEY_OID + DATA_TYPE_VAR+ "," +
			KEY_LAST_MOD_TIME  + DATA_TYPE_VAR + "," +
			KEY_LARGE_IMAGE + DATA_TYPE_VAR + "," + 
			KEY_CREATION_TIME + DATA_TYPE_VAR + "," +
			KEY_DESCRIPTION + DATA_TYPE_VAR + "," + 
			KEY_PRODUCT_NAME + DATA_TYPE_VAR + "," +
			KEY_TERMS_CONDITIONS + DATA_TYPE_VAR + "," + 
			KEY_COUPON_ID + DATA_TYPE_VAR + "," +
			KEY_STORE_ID + DATA_TYPE_VAR + "," + 
			KEY_STATUS + DATA_TYPE_VAR + "," +
			KEY_SEQ_NO + DATA_TYPE_VAR + "," + 
			KEY_OFFER_START_DATE + DATA_TYPE_VAR + "," +
			KEY_OFFER_VALUE + DATA_TYPE_VAR + "," + 
			KEY_MESSAGE_ID + DATA_TYPE_VAR + "," +
			KEY_ADD_ON_COMMENTS + DATA_TYPE_VAR + "," + 
			KEY_TABLE_NAME + DATA_TYPE_VAR + "," +
			KEY_THUMB_IMAGE + DATA_TYPE_VAR + "," + 
			KEY_STATUS_ENUM + DATA_TYPE_VAR + "," +
			KEY_OFFER_END_DATE + DATA_TYPE_VAR + "," + 
			KEY_FZ_MESSAGE_TYPE + DATA_TYPE_VAR + "," +
			KEY_DELETED + DATA_TYPE_VAR + "," + 
			KEY_TITLE + DATA_TYPE_VAR + "," +
			KEY_EMAIL + DATA_TYPE_VAR + "," + 
			KEY_MERCHANT_OID + DATA_TYPE_VAR + "," +
			KEY_SRC_CNT_TYPE + DATA_TYPE_VAR + "," +
			KEY_MERCHANT_LOGO + DATA_TYPE_VAR + "," + 
			KEY_USER_SEQ_NO + DATA_TYPE_VAR + "," + 
			KEY_COUPON_TYPE + DATA_TYPE_VAR +   
			")";
	

}
