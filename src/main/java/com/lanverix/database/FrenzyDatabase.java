/*
 * Keeps the app's local SQLite store of four tables: offer details per beacon, saved items per
 * email, login rows, and multi coupon code rows. The helper builds the schema in onCreate and
 * drops and rebuilds it in onUpgrade, while open() caches a writable handle in mObjDatabase that
 * all the data methods share. Only getAllOffers and getItemSavedDetails call open() themselves, so
 * the other data methods need open() to have run first. Offers go in through insertAllOfferDetail
 * and come back out through getAllOffers as business objects, while the login and coupon methods
 * move data between their tables and the LoginStatusHolder and MultiCouponCodeHolder singletons
 * instead of returning it. Most methods catch and log their own errors, so a caller sees an empty
 * list, zero, false or a skipped write rather than an exception.
 */
package com.lanverix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanverix.appdata.holder.FavouritesDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataBusinessObject;
import com.lanverix.appdata.holder.OfferDataMessageBusinessObject;
import com.lanverix.status.holder.LoginStatusHolder;
import com.lanverix.status.holder.MultiCouponCodeHolder;

import java.util.ArrayList;

/**
 * One helper instance wraps one database file. The schema is created on first open and rebuilt
 * whenever DATABASE_VERSION is raised above the version stored in the file.
 */
public class FrenzyDatabase extends SQLiteOpenHelper {

	/**
	 * Name of the database file the helper opens. Changing it makes the app start with a new,
	 * empty store.
	 */
	public static final String DATABASE_NAME = "LANVERIX_DATABASE";

	/**
	 * Raising this value makes the helper call onUpgrade on the next open, and onUpgrade drops
	 * every table along with its rows.
	 */
	public static final int DATABASE_VERSION = 1;

	/**
	 * Shared handle used by every data method. It stays null until open() succeeds.
	 */
	private SQLiteDatabase mObjDatabase;

	/**
	 * The constructor does not touch the file. The database is only created or opened when
	 * getWritableDatabase runs inside open().
	 */
	public FrenzyDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public void open() {
		try {
			// On first use this creates the file and runs onCreate. If it throws, the exception is
			// swallowed and mObjDatabase keeps its previous value, which is null on the first
			// call.
			mObjDatabase = this.getWritableDatabase();

		} catch (Exception lObjException) {
			lObjException.getStackTrace();
		}

	}

	/**
	 * Precondition: open() must have set mObjDatabase, otherwise this throws NullPointerException.
	 * A later open() gets a fresh handle from the helper.
	 */
	@Override
	public void close() {
		mObjDatabase.close();
	}

	/**
	 * Runs once, when the database file does not yet exist, inside a transaction that the helper
	 * manages. Because the SQLException is caught here, a failed statement still lets the helper
	 * commit and record version 1, so any table after the failing one stays missing until an
	 * upgrade rebuilds it.
	 */
	@Override
	public void onCreate(SQLiteDatabase pObjSqLiteDatabase) {

		// Every data column is VARCHAR. The spellings here are upper case with underscores and
		// differ from ALL_OFFER_DETAIL, for example ADD_ON_COMMENTS against AddOnComments, so the
		// read and write code for each table has to use that table's own names.
		String lObjCreateStoreDataTable = "CREATE TABLE SAVED_ITEMS(  _id  INTEGER PRIMARY KEY AUTOINCREMENT " +
				",OID VARCHAR " +
				",LAST_MOD_TIME VARCHAR " +
				",LARGE_IMAGE VARCHAR " +
				",CREATION_TIME VARCHAR " +
				",DESCRIPTION VARCHAR " +
				",PRODUCT_NAME VARCHAR " +
				",TERMS_CONDITIONS VARCHAR " +
				",COUPON_ID VARCHAR " +
				",STORE_ID VARCHAR " +
				",STATUS VARCHAR " +
				",SEQ_NO VARCHAR " +
				",OFFER_START_DATE VARCHAR " +
				",OFFER_VALUE VARCHAR " +
				",MESSAGE_ID VARCHAR " +
				",ADD_ON_COMMENTS VARCHAR " +
				",TABLE_NAME VARCHAR " +
				",THUMB_IMAGE VARCHAR " +
				",STATUS_ENUM VARCHAR " +
				",OFFER_END_DATE VARCHAR " +
				",FZ_MESSAGE_TYPE VARCHAR " +
				",DELETED VARCHAR " +
				",TITLE VARCHAR " +
				",EMAIL VARCHAR " +
				",MERCHANT_OID VARCHAR " +
				",KEY_SRC_CNT_TYPE VARCHAR " +
				",MERCHANT_LOGO VARCHAR " +
				",USER_SEQ_NO VARCHAR " +
				",COUPON_TYPE VARCHAR " +
				")";



		// There is no unique constraint on UID, so each insertLoginStatusData call adds another
		// row rather than replacing one.
		String lObjLoginStatusTable = "CREATE TABLE LOGIN_STATUS(  _id  INTEGER PRIMARY KEY AUTOINCREMENT " +
				",LOGGED_IN VARCHAR " +
				",FIRST_NAME VARCHAR " +
				",LAST_NAME VARCHAR " +
				",UID VARCHAR " +
				",PROFILE_IMAGE_URL VARCHAR " +
				",DOB VARCHAR " +
				",GENDER VARCHAR " +
				",EMAIL VARCHAR " +
				",ACESSTOKEN VARCHAR " +
				",MAXTIMESTAMP VARCHAR " +
				",EMAILVALIDATED VARCHAR " +
				",PASSWORDMODIFY VARCHAR " +
				",TIMESTAMP VARCHAR " +
				")";

		// Oid is the integer rowid key. insertAllOfferDetail supplies it explicitly, so a row
		// whose Oid is already present is rejected. If Oid is null, SQLite assigns the next key
		// itself.
		String lObjAllOfferDetailTable = "CREATE TABLE " +
				"ALL_OFFER_DETAIL( " +
				"Oid INTEGER PRIMARY KEY AUTOINCREMENT " +
				",AddOnComments VARCHAR " +
				",Coupon_id VARCHAR " +
				",Creation_time VARCHAR " +
				",Deleted VARCHAR " +
				",Description VARCHAR " +
				",Fz_message_type VARCHAR " +
				",Large_image VARCHAR " +
				",Last_mod_time VARCHAR " +
				",Message_id VARCHAR " +
				",Offer_end_date VARCHAR " +
				",Offer_start_date VARCHAR " +
				",Offer_value VARCHAR " +
				",Product_name VARCHAR " +
				",Seq_no VARCHAR " +
				",Total_rating VARCHAR " +
				",Rating VARCHAR " +
				",Status VARCHAR " +
				",Status_ENUM VARCHAR " +
				",Store_id VARCHAR " +
				",TableName VARCHAR " +
				",Terms_conditions VARCHAR " +
				",Thumb_image VARCHAR " +
				",Title VARCHAR " +
				",Beacon_id VARCHAR " +
				",Device_id VARCHAR " +
				",Error_code VARCHAR " +
				",Error_message VARCHAR " +
				",Major VARCHAR " +
				",Merchant_logo VARCHAR " +
				",Merchant_name VARCHAR " +
				",Merchant_oid VARCHAR " +
				",Minor VARCHAR " +
				",Src_cnt_oid VARCHAR " +
				",Src_cnt_type VARCHAR " +
				",Transaction_id VARCHAR " +
				",User_id VARCHAR " +
				",Coupon_type VARCHAR " +
				")";

		// Nothing makes the (MULTI_COUPON_OID, MULTI_COUPON_UID) pair unique, so the same pair can
		// be stored more than once.
		String lObjMultipleCouponCodeTable = "CREATE TABLE MULTIPLE_COUPON_CODE(  _id  INTEGER PRIMARY KEY AUTOINCREMENT " +
				",MULTI_COUPON_OID VARCHAR " +
				",MULTI_COUPON_UID VARCHAR " +
				",MULTI_COUPON_VOUCHER_NO VARCHAR " +
				",MULTI_COUPON_VOUCHER_EXP_DATE VARCHAR " +
				",MULTI_COUPON_LOGGED_TIMESTAMP VARCHAR " +
				")";


		// The statements run in this order. An exception stops the remaining ones, so the tables
		// after the failing statement are not created.
		try {
			pObjSqLiteDatabase.execSQL(lObjCreateStoreDataTable);
			pObjSqLiteDatabase.execSQL(lObjLoginStatusTable);
			pObjSqLiteDatabase.execSQL(lObjAllOfferDetailTable);
			pObjSqLiteDatabase.execSQL(lObjMultipleCouponCodeTable);


		} catch (SQLException lObjException) {
			lObjException.printStackTrace();
		}

	}

	/**
	 * Ignores pOldVersion and pNewVersion and drops and recreates all four tables, so every stored
	 * row is lost on any version bump. The table text repeats onCreate's, so a schema change has
	 * to be made in both places.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pObjSQLiteDatabase, int pOldVersion,
						  int pNewVersion) {
		try {

			// IF EXISTS keeps the drop from failing when an earlier onCreate left this table
			// uncreated.
			pObjSQLiteDatabase.execSQL("DROP TABLE IF EXISTS SAVED_ITEMS");
			pObjSQLiteDatabase.execSQL("CREATE TABLE SAVED_ITEMS(  _id  INTEGER PRIMARY KEY AUTOINCREMENT " +
					",OID VARCHAR " +
					",LAST_MOD_TIME VARCHAR " +
					",LARGE_IMAGE VARCHAR " +
					",CREATION_TIME VARCHAR " +
					",DESCRIPTION VARCHAR " +
					",PRODUCT_NAME VARCHAR " +
					",TERMS_CONDITIONS VARCHAR " +
					",COUPON_ID VARCHAR " +
					",STORE_ID VARCHAR " +
					",STATUS VARCHAR " +
					",SEQ_NO VARCHAR " +
					",OFFER_START_DATE VARCHAR " +
					",OFFER_VALUE VARCHAR " +
					",MESSAGE_ID VARCHAR " +
					",ADD_ON_COMMENTS VARCHAR " +
					",TABLE_NAME VARCHAR " +
					",THUMB_IMAGE VARCHAR " +
					",STATUS_ENUM VARCHAR " +
					",OFFER_END_DATE VARCHAR " +
					",FZ_MESSAGE_TYPE VARCHAR " +
					",DELETED VARCHAR " +
					",TITLE VARCHAR " +
					",EMAIL VARCHAR " +
					",MERCHANT_OID VARCHAR " +
					",KEY_SRC_CNT_TYPE VARCHAR " +
					",MERCHANT_LOGO VARCHAR " +
					",USER_SEQ_NO VARCHAR " +
					",COUPON_TYPE VARCHAR " +
					")");

			pObjSQLiteDatabase.execSQL("DROP TABLE IF EXISTS LOGIN_STATUS");
			pObjSQLiteDatabase.execSQL("CREATE TABLE LOGIN_STATUS(  _id  INTEGER PRIMARY KEY AUTOINCREMENT " +
					",LOGGED_IN VARCHAR " +
					",FIRST_NAME VARCHAR " +
					",LAST_NAME VARCHAR " +
					",UID VARCHAR " +
					",PROFILE_IMAGE_URL VARCHAR " +
					",DOB VARCHAR " +
					",GENDER VARCHAR " +
					",EMAIL VARCHAR " +
					",ACESSTOKEN VARCHAR " +
					",MAXTIMESTAMP VARCHAR " +
					",EMAILVALIDATED VARCHAR " +
					",PASSWORDMODIFY VARCHAR " +
					",TIMESTAMP VARCHAR " +
					")");

			// The recreated offer table again uses Oid as its integer key, matching onCreate.
			pObjSQLiteDatabase.execSQL("DROP TABLE IF EXISTS ALL_OFFER_DETAIL");
			pObjSQLiteDatabase.execSQL("CREATE TABLE ALL_OFFER_DETAIL( " +
					"Oid INTEGER PRIMARY KEY AUTOINCREMENT " +
					",AddOnComments VARCHAR " +
					",Coupon_id VARCHAR " +
					",Creation_time VARCHAR " +
					",Deleted VARCHAR " +
					",Description VARCHAR " +
					",Fz_message_type VARCHAR " +
					",Large_image VARCHAR " +
					",Last_mod_time VARCHAR " +
					",Message_id VARCHAR " +
					",Offer_end_date VARCHAR " +
					",Offer_start_date VARCHAR " +
					",Offer_value VARCHAR " +
					",Product_name VARCHAR " +
					",Seq_no VARCHAR " +
					",Total_rating VARCHAR " +
					",Rating VARCHAR " +
					",Status VARCHAR " +
					",Status_ENUM VARCHAR " +
					",Store_id VARCHAR " +
					",TableName VARCHAR " +
					",Terms_conditions VARCHAR " +
					",Thumb_image VARCHAR " +
					",Title VARCHAR " +
					",Beacon_id VARCHAR " +
					",Device_id VARCHAR " +
					",Error_code VARCHAR " +
					",Error_message VARCHAR " +
					",Major VARCHAR " +
					",Merchant_logo VARCHAR " +
					",Merchant_name VARCHAR " +
					",Merchant_oid VARCHAR " +
					",Minor VARCHAR " +
					",Src_cnt_oid VARCHAR " +
					",Src_cnt_type VARCHAR " +
					",Transaction_id VARCHAR " +
					",User_id VARCHAR " +
					",Coupon_type VARCHAR " +
					")");

			// Dropped and recreated last. An exception in any earlier statement skips this table,
			// and the catch below only logs it.
			pObjSQLiteDatabase.execSQL("DROP TABLE IF EXISTS MULTIPLE_COUPON_CODE");
			pObjSQLiteDatabase.execSQL("CREATE TABLE MULTIPLE_COUPON_CODE(  _id  INTEGER PRIMARY KEY AUTOINCREMENT " +
					",MULTI_COUPON_OID VARCHAR " +
					",MULTI_COUPON_UID VARCHAR " +
					",MULTI_COUPON_VOUCHER_NO VARCHAR " +
					",MULTI_COUPON_VOUCHER_EXP_DATE VARCHAR " +
					",MULTI_COUPON_LOGGED_TIMESTAMP VARCHAR " +
					")");
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}


	/*
	Insertion - All Offer Start
	 */
	public synchronized void insertAllOfferDetail(ArrayList<OfferDataBusinessObject> pListDataBusinessObject) {
		// Synchronized on this helper instance, so two batch inserts cannot interleave. The other
		// methods are not synchronized and can still run alongside it. Each insert commits on its
		// own because no transaction wraps the loop, so an exception partway through keeps the
		// rows already written.
		try {
			OfferDataMessageBusinessObject lObjMessageBusinessObject;
			// Only the first element's beacon id is used to clear old rows, so the batch is
			// expected to share one beacon. Example: a batch for beacon "B1" first deletes every
			// stored "B1" row and then inserts the new ones, which replaces that beacon's set. An
			// empty list skips both the delete and the loop.
			if(pListDataBusinessObject.size() > 0)
			checkBecon(pListDataBusinessObject.get(0).getBeaconId());
			for (OfferDataBusinessObject lObjOfferDataBusinessObject :
					pListDataBusinessObject) {

				// A null message object throws NullPointerException at the next line. It is caught
				// below, which ends the batch.
				lObjMessageBusinessObject =
						lObjOfferDataBusinessObject.getOfferDataMessageBusinessObject();
				lObjMessageBusinessObject.showAll();
				ContentValues lValues = new ContentValues();

				// Each key has to match an ALL_OFFER_DETAIL column name exactly. An unknown key
				// makes that row's insert fail.
				lValues.put("AddOnComments", lObjMessageBusinessObject.getAddOnComments());
				lValues.put("Coupon_id", lObjMessageBusinessObject.getCouponId());
				lValues.put("Coupon_type", lObjMessageBusinessObject.getCouponType());
				lValues.put("Creation_time", lObjMessageBusinessObject.getCreationTime());
				lValues.put("Deleted", lObjMessageBusinessObject.getDeleted());
				lValues.put("Description", lObjMessageBusinessObject.getDescription());
				lValues.put("Fz_message_type", lObjMessageBusinessObject.getFzMessageType());
				lValues.put("Large_image", lObjMessageBusinessObject.getLargeImage());
				lValues.put("Last_mod_time", lObjMessageBusinessObject.getLastModTime());
				lValues.put("Message_id", lObjMessageBusinessObject.getMessageId());
				lValues.put("Offer_end_date", lObjMessageBusinessObject.getOfferEndDate());
				lValues.put("Offer_start_date", lObjMessageBusinessObject.getOfferStartDate());
				lValues.put("Offer_value", lObjMessageBusinessObject.getOfferValue());
				// Oid is written into the integer key. A duplicate Oid, or text that is not an
				// integer, makes insert return -1 for that row, and the loop goes on to the next
				// element.
				lValues.put("Oid", lObjMessageBusinessObject.getOid());
				lValues.put("Product_name", lObjMessageBusinessObject.getProductName());
				Log.d("ProductName >>>>>>> ", " " + lObjMessageBusinessObject.getProductName());
				lValues.put("Seq_no", lObjMessageBusinessObject.getSeqNo());
				lValues.put("Total_rating", lObjMessageBusinessObject.getTotalRating());
				lValues.put("Rating", lObjMessageBusinessObject.getRating());
				lValues.put("Status", lObjMessageBusinessObject.getStatus());
				lValues.put("Status_ENUM", lObjMessageBusinessObject.getSrc_cnt_type());
				lValues.put("Store_id", lObjMessageBusinessObject.getStoreId());
				lValues.put("TableName", lObjMessageBusinessObject.getTableName());
				lValues.put("Terms_conditions", lObjMessageBusinessObject.getTermsConditions());
				lValues.put("Thumb_image", "unknown field");
				lValues.put("Title", lObjMessageBusinessObject.getTitle());

				// From here on the values come from the outer offer object, not from the nested
				// message object.
				lValues.put("Beacon_id", lObjOfferDataBusinessObject.getBeaconId());
				lValues.put("Device_id", lObjOfferDataBusinessObject.getDeviceId());
				lValues.put("Error_code", lObjOfferDataBusinessObject.getErrorCode());
				lValues.put("Error_message", lObjOfferDataBusinessObject.getErrorMessage());
				lValues.put("Major", lObjOfferDataBusinessObject.getMajor());
				lValues.put("Merchant_logo", lObjOfferDataBusinessObject.getMerchantLogo());
				lValues.put("Merchant_name", lObjOfferDataBusinessObject.getMerchantName());
				lValues.put("Merchant_oid", lObjOfferDataBusinessObject.getMerchantOid());
				lValues.put("Minor", lObjOfferDataBusinessObject.getMinor());
				lValues.put("Src_cnt_oid", lObjOfferDataBusinessObject.getSrcCntOid());
				lValues.put("Src_cnt_type", lObjOfferDataBusinessObject.getSrcCntType());
				lValues.put("Transaction_id", lObjOfferDataBusinessObject.getTransactionId());
				lValues.put("User_id", lObjOfferDataBusinessObject.getUserId());

				// The return value is ignored, so a rejected row shows up only in the framework's
				// own log.
				mObjDatabase.insert("ALL_OFFER_DETAIL", null, lValues);

				Log.d("NN", " insertAllOfferDetail " + lValues);

			}
		} catch (Exception lObjExceptiom) {
			Log.d("NN", "Exception insertAllOfferDetail" + lObjExceptiom.getStackTrace());
			lObjExceptiom.printStackTrace();
		}
	}

	/**
	 * Returns true when at least one offer row has this Oid. A null pOid becomes the text "null"
	 * through String.valueOf, matches nothing and gives false.
	 */
	public boolean exists(String pOid) {
		Cursor cursor = null;
		try {
			String exists = "SELECT * FROM ALL_OFFER_DETAIL WHERE Oid = ?";
			// Binding pOid as an argument keeps its text out of the SQL string.
			cursor = mObjDatabase.rawQuery(exists, new String[]{String.valueOf(pOid)});

			if (cursor.getCount() != 0 || cursor.getCount() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception pObjException) {
			pObjException.printStackTrace();
		} finally {
			// The finally block closes the cursor on the return paths and the exception path
			// alike.
			if (cursor != null)
				cursor.close();
		}
		// Reached only when the query threw, so an error reads as "not present".
		return false;
	}

	/**
	 * Removes every ALL_OFFER_DETAIL row stored for one beacon. insertAllOfferDetail calls it
	 * before inserting a batch, so the batch replaces that beacon's earlier offers instead of
	 * adding to them.
	 */
	public void checkBecon(String pStrBeaconId) {
		try {

			// A null pStrBeaconId cannot be bound as an argument. The call throws, and the catch only
			// logs it, so nothing is deleted.
			mObjDatabase.delete("ALL_OFFER_DETAIL", "Beacon_id = ? ", new String[]{pStrBeaconId});

		} catch (Exception pObjException) {
			Log.d("NN", "exception from checkBecon++++" + pObjException.getMessage());
			pObjException.printStackTrace();
		}
	}


	/*
	Get All Offer Start
	 */

	public ArrayList<OfferDataBusinessObject> getAllOffers(String pStrBeaconId) {
		// Calls open() on every call, which refreshes mObjDatabase from the helper before
		// querying.
		open();
		String lObjGetAllOffersQuery = "";
		Cursor dbcursor;
		ArrayList<OfferDataBusinessObject> lObjOfferData = new ArrayList<OfferDataBusinessObject>();
		try {
			// The literal "-1" means no beacon filter, and every stored offer is returned. A null
			// pStrBeaconId throws here, is caught, and an empty list comes back.
			if(pStrBeaconId.equals("-1")){
				// The cast orders Seq_no numerically: stored "2", "10" and "9" come back as 2, 9,
				// 10 instead of the text order "10", "2", "9". Text that is not a number casts to
				// 0 and sorts first.
				lObjGetAllOffersQuery = "SELECT  * from ALL_OFFER_DETAIL ORDER BY cast( Seq_no AS REAL) ASC";
				dbcursor = mObjDatabase.rawQuery(lObjGetAllOffersQuery, null);

			}else{
				// Same numeric ordering, limited to a single beacon through a bound argument.
				lObjGetAllOffersQuery = "SELECT  * from ALL_OFFER_DETAIL " +
						"WHERE Beacon_id = ? ORDER BY cast( Seq_no AS REAL) ASC";
				 dbcursor = mObjDatabase.rawQuery(lObjGetAllOffersQuery, new String[]{pStrBeaconId});

			}

			if (dbcursor != null) {
				// Move to first row
				dbcursor.moveToFirst();
				// For an empty result, moveToFirst leaves the cursor after the last row, so the
				// loop is skipped and an empty list is returned.
				while (!dbcursor.isAfterLast()) {
					// Each row fills two objects: the message object, built first, and the outer
					// offer object that holds it.
					OfferDataBusinessObject lObjOfferDataBusinessObject = new OfferDataBusinessObject();
					OfferDataMessageBusinessObject lObjODBObject = new OfferDataMessageBusinessObject();

					lObjODBObject.setAddOnComments(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("AddOnComments")));
					lObjODBObject.setCouponId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Coupon_id")));
					lObjODBObject.setCouponType(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Coupon_type")));
					lObjODBObject.setCreationTime(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Creation_time")));
					lObjODBObject.setDeleted(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Deleted")));
					lObjODBObject.setDescription(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Description")));
					lObjODBObject.setFzMessageType(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Fz_message_type")));
					lObjODBObject.setLargeImage(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Large_image")));
					lObjODBObject.setLastModTime(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Last_mod_time")));
					// Merchant_oid is copied into the message object here and into the outer
					// object further down.
					lObjODBObject
							.setMerchant_oid(dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("Merchant_oid")));
					lObjODBObject.setMessageId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Message_id")));
					lObjODBObject.setOfferEndDate(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Offer_end_date")));
					lObjODBObject.setOfferStartDate(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Offer_start_date")));
					lObjODBObject.setOfferValue(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Offer_value")));
					lObjODBObject.setOid(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Oid")));
					lObjODBObject.setProductName(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Product_name")));
					lObjODBObject.setSeqNo(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Seq_no")));
					// Src_cnt_type is likewise copied into both objects.
					lObjODBObject.setSrc_cnt_type(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Src_cnt_type")));
					lObjODBObject.setStatus(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Status")));
					lObjODBObject.setStoreId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Store_id")));
					lObjODBObject.setTableName(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("TableName")));
					lObjODBObject.setTermsConditions(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Terms_conditions")));
					lObjODBObject.setThumbImage("");
					lObjODBObject.setTitle(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Title")));
					lObjODBObject.setTotalRating(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Total_rating")));

					// Beacon and device fields go only to the outer object, mirroring how
					// insertAllOfferDetail split them.
					lObjOfferDataBusinessObject.setBeaconId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Beacon_id")));
					lObjOfferDataBusinessObject.setDeviceId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Device_id")));
					lObjOfferDataBusinessObject.setErrorCode(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Error_code")));
					lObjOfferDataBusinessObject.setErrorMessage(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Error_message")));
					lObjOfferDataBusinessObject.setMajor(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Major")));
					lObjOfferDataBusinessObject.setMerchantLogo(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Merchant_logo")));
					lObjOfferDataBusinessObject.setMerchantName(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Merchant_name")));
					lObjOfferDataBusinessObject.setMerchantOid(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Merchant_oid")));
					lObjOfferDataBusinessObject.setMinor(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Minor")));
					// Attaches the message object filled above, so
					// getOfferDataMessageBusinessObject returns it as insertAllOfferDetail
					// expects.
					lObjOfferDataBusinessObject
							.setOfferDataMessageBusinessObject(lObjODBObject);
					lObjOfferDataBusinessObject.setSrcCntOid(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Src_cnt_oid")));
					lObjOfferDataBusinessObject.setSrcCntType(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Src_cnt_type")));
					lObjOfferDataBusinessObject.setTransactionId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("Transaction_id")));
					lObjOfferDataBusinessObject.setUserId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("User_id")));
					// The list is appended in cursor order, so it keeps the numeric Seq_no
					// ordering.
					lObjOfferData.add(lObjOfferDataBusinessObject);
					dbcursor.moveToNext();
				}
				dbcursor.close();
			}
		} catch (Exception pObjException) {
			pObjException.getStackTrace();
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!", pObjException.getMessage());
		}

		return lObjOfferData;
	}

	/**
	 * Changes Total_rating on the offer row whose Oid matches. Oid is written back with the value
	 * it was matched on, so the key stays the same. If no row matches, update changes nothing and
	 * nothing is logged as an error. A null Oid cannot be bound, so the call throws and only the
	 * catch logs it.
	 */
	public void updateRating(
			OfferDataMessageBusinessObject pObjDataMessageBusinessObject) {


		try {

			ContentValues lValues = new ContentValues();
			lValues.put("Total_rating", pObjDataMessageBusinessObject.getTotalRating());
			lValues.put("Oid", pObjDataMessageBusinessObject.getOid());

			mObjDatabase.update("ALL_OFFER_DETAIL", lValues, "Oid = ?", new String
					[] { pObjDataMessageBusinessObject.getOid() });
			Log.d("ContentValues updateUserRating " , ""+lValues);

		} catch (Exception pObjException) {
			Log.e("Exception from updateUserRating in FrenzyDatabase", ""+pObjException.getMessage());

		}
	}

	public void deleteAllOffers() {

		// Probes the table first so that a missing table is skipped quietly. The delete itself
		// sits outside any try, so an error from it reaches the caller.
		if (existsTable("ALL_OFFER_DETAIL")) {
			// A null where clause deletes every row but keeps the table.
			mObjDatabase.delete("ALL_OFFER_DETAIL", null, null);
		}


	}

	/**
	 * Reports whether a query on the table succeeds. pTableName is pasted into the SQL text rather
	 * than bound, so it has to be a plain table name. A missing table raises SQLiteException,
	 * which is an SQLException and is caught here, giving false.
	 */
	public boolean existsTable(String pTableName) {
		try {
			// The cursor is closed at once because only the success of the query matters.
			mObjDatabase.rawQuery("SELECT * FROM " + pTableName,
					null).close();
			return true;
		} catch (SQLException lObjException) {

		}
		return false;
	}

	/*
	Favourite Data
	 */

	public void insertGetFavouriteData(
			ArrayList<FavouritesDataBusinessObject> pListFavouriteDataBusinessObject) {
		// Replaces the whole SAVED_ITEMS table with the given list. The delete clears rows for
		// every email, not just the current user, and because each insert commits separately an
		// exception partway through leaves the table holding only the rows written up to that
		// point.
		try {
			// delete previous saved item
			mObjDatabase.delete("SAVED_ITEMS", null, null);
			// An empty list leaves the table empty. A null list throws at size(), which is caught
			// after the delete has already run.
			for (int i = 0; i < pListFavouriteDataBusinessObject.size(); i++) {

				ContentValues values = new ContentValues();


				values.put("OID", pListFavouriteDataBusinessObject.get(i).getOid());
				values.put("LAST_MOD_TIME", pListFavouriteDataBusinessObject
						.get(i).getLastModTime());
				values.put("LARGE_IMAGE", pListFavouriteDataBusinessObject.get(i)
						.getLargeImage());
				values.put("CREATION_TIME", pListFavouriteDataBusinessObject
						.get(i).getCreationTime());
				values.put("DESCRIPTION", pListFavouriteDataBusinessObject
						.get(i).getDescription());
				values.put("PRODUCT_NAME", pListFavouriteDataBusinessObject.get(i)
						.getProductName());
				values.put("STATUS", pListFavouriteDataBusinessObject.get(i)
						.getStatus());
				values.put("TERMS_CONDITIONS", pListFavouriteDataBusinessObject
						.get(i).getTermsConditions());
				values.put("COUPON_ID", pListFavouriteDataBusinessObject
						.get(i).getCouponId());
				values.put("COUPON_TYPE", pListFavouriteDataBusinessObject
						.get(i).getCouponType());
				values.put("STORE_ID", pListFavouriteDataBusinessObject.get(i)
						.getStoreId());
				values.put("SEQ_NO", pListFavouriteDataBusinessObject.get(i)
						.getSeqNo());
				// USER_SEQ_NO is the value getItemSavedDetails sorts on.
				values.put("USER_SEQ_NO", pListFavouriteDataBusinessObject.get(i)
						.getUserSeqNo());
				values.put("OFFER_START_DATE", pListFavouriteDataBusinessObject
						.get(i).getOfferStartDate());
				values.put("OFFER_VALUE", pListFavouriteDataBusinessObject.get(i)
						.getOfferValue());
				values.put("MESSAGE_ID", pListFavouriteDataBusinessObject.get(i)
						.getMessageId());
				values.put("ADD_ON_COMMENTS", pListFavouriteDataBusinessObject.get(
						i).getAddOnComments());
				values.put("TABLE_NAME", pListFavouriteDataBusinessObject.get(i)
						.getTableName());
				values.put("THUMB_IMAGE", pListFavouriteDataBusinessObject.get(i)
						.getThumbImage());
				values.put("STATUS_ENUM", pListFavouriteDataBusinessObject.get(i)
						.getStatusEnum());
				values.put("OFFER_END_DATE", pListFavouriteDataBusinessObject.get(
						i).getOfferEndDate());
				values.put("FZ_MESSAGE_TYPE", pListFavouriteDataBusinessObject.get(
						i).getFzMessageType());
				values.put("DELETED", pListFavouriteDataBusinessObject.get(i)
						.getDeleted());
				values.put("TITLE", pListFavouriteDataBusinessObject.get(i)
						.getTitle());
				// EMAIL is the column that getItemSavedDetails and checkItem filter on, so rows
				// with a null email are never found by them.
				values.put("EMAIL", pListFavouriteDataBusinessObject.get(i)
						.getEmail());
				values.put("EMAIL", pListFavouriteDataBusinessObject.get(i)
						.getEmail());
				values.put("MERCHANT_OID", pListFavouriteDataBusinessObject.get(i)
						.getMerchantOid());
				// The source-content type is stored under KEY_SRC_CNT_TYPE, and
				// getItemSavedDetails reads it back from the same column.
				values.put("KEY_SRC_CNT_TYPE", pListFavouriteDataBusinessObject
						.get(i).getSrc_cnt_type());
				values.put("MERCHANT_LOGO", pListFavouriteDataBusinessObject.get(i)
						.getMerchantLogo());

				// The return value is ignored. SAVED_ITEMS has no unique column besides _id, so
				// inserting the same OID twice stores two rows.
				mObjDatabase.insert("SAVED_ITEMS", null, values);

				Log.d("insert getFavorite Data ", "" + values);

			}
		} catch (Exception pObjException) {
			Log.d("Database Exception while Insert Store Data ",
					pObjException.getMessage());
		}
	}

	/*
	Get All Favourite Item Detail Start
	 */
	public ArrayList<OfferDataMessageBusinessObject> getItemSavedDetails(String pStrEmail) {
		// Reopens through the helper like getAllOffers. A null pStrEmail cannot be bound, so it ends
		// in the catch and an empty list is returned.
		open();
		String lObjGetAllOffersQuery = "";
		Cursor dbcursor = null;
		ArrayList<OfferDataMessageBusinessObject> lObjOfferData = new ArrayList<OfferDataMessageBusinessObject>();
		try {
			// USER_SEQ_NO is cast to a number and sorted descending, so stored values "2" and "10"
			// come back as 10 then 2. Only rows whose EMAIL equals pStrEmail are returned.
			lObjGetAllOffersQuery = "SELECT  * from SAVED_ITEMS" +
					" " +
					" WHERE EMAIL = ? ORDER BY cast( USER_SEQ_NO AS REAL) DESC";

			// The email is bound as an argument, so its text is never parsed as SQL.
			dbcursor = mObjDatabase.rawQuery(lObjGetAllOffersQuery, new String[]{pStrEmail});

			if (dbcursor != null) {
				// Move to first row
				dbcursor.moveToFirst();
				// An empty result skips the loop, as in getAllOffers, and the list comes back
				// empty.
				while (!dbcursor.isAfterLast()) {
					OfferDataMessageBusinessObject lObjODBObject = new OfferDataMessageBusinessObject();

					lObjODBObject.setOid(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("OID")));
					lObjODBObject.setLastModTime(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("LAST_MOD_TIME")));
					lObjODBObject.setLargeImage(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("LARGE_IMAGE")));
					lObjODBObject.setCreationTime(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("CREATION_TIME")));
					lObjODBObject.setDescription(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("DESCRIPTION")));
					lObjODBObject.setProductName(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("PRODUCT_NAME")));
					lObjODBObject.setStatus(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("STATUS")));
					lObjODBObject.setTermsConditions(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("TERMS_CONDITIONS")));
					lObjODBObject.setCouponId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("COUPON_ID")));
					lObjODBObject.setCouponType(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("COUPON_TYPE")));
					lObjODBObject.setStoreId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("STORE_ID")));
					lObjODBObject.setSeqNo(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("SEQ_NO")));
					// USER_SEQ_NO is copied back so callers see the value the rows were sorted by.
					lObjODBObject.setUserSeqNo(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("USER_SEQ_NO")));
					lObjODBObject.setOfferStartDate(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("OFFER_START_DATE")));
					lObjODBObject.setOfferValue(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("OFFER_VALUE")));
					lObjODBObject.setMessageId(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("MESSAGE_ID")));
					lObjODBObject.setAddOnComments(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("ADD_ON_COMMENTS")));
					lObjODBObject.setTableName(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("TABLE_NAME")));
					lObjODBObject.setThumbImage(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("THUMB_IMAGE")));
					lObjODBObject.setStatusEnum(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("STATUS_ENUM")));
					lObjODBObject.setOfferEndDate(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("OFFER_END_DATE")));
					lObjODBObject.setFzMessageType(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("FZ_MESSAGE_TYPE")));
					lObjODBObject.setDeleted(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("DELETED")));
					lObjODBObject.setTitle(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("TITLE")));
					lObjODBObject.setEmail(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("EMAIL")));
					lObjODBObject.setMerchant_oid(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("MERCHANT_OID")));
					// Read from KEY_SRC_CNT_TYPE, the column insertGetFavouriteData wrote it to.
					lObjODBObject.setSrc_cnt_type(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("KEY_SRC_CNT_TYPE")));
					lObjODBObject.setMerchantLogo(dbcursor.getString(dbcursor
							.getColumnIndexOrThrow("MERCHANT_LOGO")));
					lObjOfferData.add(lObjODBObject);
					dbcursor.moveToNext();
				}
				dbcursor.close();
			}
		} catch (Exception pObjException) {
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!",
					pObjException.getMessage());
		}

		return lObjOfferData;

	}

	/**
	 * Updates only Coupon_id on the offer row whose Oid matches, and leaves every other column as
	 * it is. If no row matches, nothing is updated and nothing is reported. A null Oid throws when
	 * bound and is only logged.
	 */
	public void updateCouponCode(OfferDataMessageBusinessObject pObjDataMessageBusinessObject) {

		try {

			ContentValues lValues = new ContentValues();

			lValues.put("Coupon_id", pObjDataMessageBusinessObject.getCouponId());


			mObjDatabase.update("ALL_OFFER_DETAIL", lValues, "Oid = ?", new String
					[] { pObjDataMessageBusinessObject.getOid() });

			Log.d("ContentValues updateCouponCode " , ""+lValues);


		} catch (Exception pObjException) {
			Log.e("Exception from updateCouponCode in FrenzyDatabase", ""+pObjException.getMessage());

		}
	}


	/*
	 * If item is already present in database
	 */
	public int checkItem(OfferDataMessageBusinessObject pObjMessageBusinessObject) {
		// Returns the OID of the current user's saved row as an int, or 0 when there is no row or
		// an error occurs. The email comes from the LoginStatusHolder singleton, so it has to be
		// populated first. A null email becomes the text "null" through String.valueOf and matches
		// nothing.
		Cursor dbcursor = null;

		int lIntOid = 0;
		try {
			dbcursor = mObjDatabase.rawQuery(
					"SELECT  * from SAVED_ITEMS" + " " + " WHERE OID = ?"
							+ " AND EMAIL = ?",
					new String[]{String.valueOf(pObjMessageBusinessObject.getOid()),
							String.valueOf(LoginStatusHolder.getInstance().getEmail())});

			if (dbcursor != null && dbcursor.getCount() > 0) {
				// Move to first row
				dbcursor.moveToFirst();
				// OID is stored as text and getInt converts it: "57" gives 57, while text that is
				// not a number gives 0, the same as not found.
				lIntOid = dbcursor.getInt(dbcursor.getColumnIndexOrThrow("OID"));

				// Close cursor
				dbcursor.close();
			}
		} catch (Exception lObjException) {
			lObjException.getStackTrace();
			Log.d("TT", "Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!"
					+ lObjException.getMessage());
		} finally {
			// Closes the cursor when an exception skipped the close above.
			if (dbcursor != null && !dbcursor.isClosed())
				dbcursor.close();
		}

		return lIntOid;
	}



	/**
	 * Matches on OID alone, so saved rows with that OID are removed for every email, not only the
	 * current user's. A null OID becomes the text "null" and deletes nothing.
	 */
	public void deleteItem(OfferDataMessageBusinessObject pObjMessageBusinessObject) {
		try {
			mObjDatabase.delete("SAVED_ITEMS", "OID = ?",
					new String[]{String.valueOf(pObjMessageBusinessObject.getOid())});
		} catch (Exception lObjException) {
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!",
					lObjException.getMessage());
		}
	}

	/*
	Login Status
	 */
	public void insertLoginStatusData() {
		// Copies every field from the LoginStatusHolder singleton into a new LOGIN_STATUS row.
		// Earlier rows are not removed, so repeated logins pile up rows.
		try {

			ContentValues values = new ContentValues();

			values.put("LOGGED_IN", LoginStatusHolder.getInstance()
					.getLoginStatus());
			values.put("FIRST_NAME", LoginStatusHolder.getInstance()
					.getFirstName());
			values.put("LAST_NAME", LoginStatusHolder.getInstance()
					.getLastName());
			values.put("UID", LoginStatusHolder.getInstance().getUID());
			values.put("DOB", LoginStatusHolder.getInstance().getDOB());
			values.put("GENDER", LoginStatusHolder.getInstance().getGender());
			values.put("PROFILE_IMAGE_URL", LoginStatusHolder.getInstance()
					.getProfileImageURL());
			values.put("EMAIL", LoginStatusHolder.getInstance().getEmail());
			values.put("ACESSTOKEN", LoginStatusHolder.getInstance()
					.getAuthToke());
			values.put("MAXTIMESTAMP", LoginStatusHolder.getInstance()
					.getMaxTimeStamp());
			values.put("EMAILVALIDATED", LoginStatusHolder.getInstance()
					.getEmailValidated());
			values.put("PASSWORDMODIFY", LoginStatusHolder.getInstance()
					.getPasswordModify());
			values.put("TIMESTAMP", LoginStatusHolder.getInstance()
					.getTimeStamp());

			// The token is stored here before the log copy is made.
			mObjDatabase.insert("LOGIN_STATUS", null, values);

			// the access token is kept out of the log
			ContentValues lLogValues = new ContentValues(values);
			// Removing the key from the copy leaves values untouched. The insert has already run
			// either way.
			lLogValues.remove("ACESSTOKEN");
			Log.e("insert login data ", "values " + lLogValues.toString());

		} catch (Exception ex) {
			ex.getStackTrace();
			Log.d("Database Exception while Insert Store Data ", ex.getMessage());
		}
	}

	/**
	 * Returns the first LOGIN_STATUS row's UID as an int. An empty table makes getInt throw on the
	 * empty cursor, which is caught, so the result is 0. UID text that is not a number also gives
	 * 0, and with several rows only the first is read.
	 */
	public int checkLoginStausDetails() {
		Cursor dbcursor = null;

		int lIntUid = 0;
		try {
			dbcursor = mObjDatabase.rawQuery("SELECT  * from LOGIN_STATUS",
					null);

			// The first row is read directly, without checking the result of moveToFirst.
			if (dbcursor != null) {
				// Move to first row
				dbcursor.moveToFirst();
				lIntUid = dbcursor.getInt(dbcursor.getColumnIndexOrThrow("UID"));

				// Close cursor
				dbcursor.close();
			}
		} catch (Exception lObjException) {
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!",
					lObjException.getMessage());
		} finally {
			if (dbcursor != null && !dbcursor.isClosed())
				dbcursor.close();
		}

		return lIntUid;
	}

	/**
	 * Loads LOGIN_STATUS into the LoginStatusHolder singleton instead of returning anything. Each
	 * row overwrites the holder, so with several rows the last one wins. An empty table leaves the
	 * holder untouched.
	 */
	public void getLoginDetails() {
		Cursor dbcursor = null;
		try {
			dbcursor = mObjDatabase.rawQuery("SELECT  * from LOGIN_STATUS",
					null);

			if (dbcursor != null) {
				// Move to first row
				dbcursor.moveToFirst();
				while (!dbcursor.isAfterLast()) {

					// The logged-in flag is set to true for any stored row, whatever LOGGED_IN
					// holds.
					LoginStatusHolder.getInstance().setLoginStatus(true);
					LoginStatusHolder.getInstance().setFirstName(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("FIRST_NAME")));
					LoginStatusHolder.getInstance().setLastName(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("LAST_NAME")));
					LoginStatusHolder.getInstance().setEmail(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("EMAIL")));
					LoginStatusHolder.getInstance().setUID(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("UID")));
					LoginStatusHolder.getInstance().setDOB(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("DOB")));
					LoginStatusHolder.getInstance().setGender(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("GENDER")));
					LoginStatusHolder.getInstance().setProfileImageURL(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("PROFILE_IMAGE_URL")));
					// The stored access token is restored into the holder's auth token field.
					LoginStatusHolder.getInstance().setAuthToke(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("ACESSTOKEN")));
					LoginStatusHolder.getInstance().setMaxTimeStamp(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("MAXTIMESTAMP")));
					LoginStatusHolder.getInstance().setEmailValidated(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("EMAILVALIDATED")));
					LoginStatusHolder.getInstance().setPasswordModify(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("PASSWORDMODIFY")));
					LoginStatusHolder.getInstance().setTimeStamp(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("TIMESTAMP")));

					dbcursor.moveToNext();
				}
				dbcursor.close();
			}
		} catch (Exception lObjException) {
			lObjException.getStackTrace();
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!",
					lObjException.getMessage());
		} finally {
			if (dbcursor != null && !dbcursor.isClosed())
				dbcursor.close();
		}

	}

	public void deleteLoginStatus(String pStrUid) {
		try {
			// String.valueOf turns a null pStrUid into the text "null", which matches no row, so
			// nothing is deleted.
			mObjDatabase.delete("LOGIN_STATUS", "UID = ?", new String[]{String.valueOf(pStrUid)});
		} catch (Exception lObjException) {
			lObjException.getStackTrace();
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!",
					lObjException.getMessage());
		}
	}

	/*
	Insert Multi Coupon Code
	 */
	public void insertMultiCouponCode() {
		// Appends a row built from the MultiCouponCodeHolder singleton. Nothing is replaced, so
		// the same oid and uid pair can end up stored more than once.
		try {


			ContentValues values = new ContentValues();

			values.put("MULTI_COUPON_OID", MultiCouponCodeHolder.getInstance().getMultiCouponOID());
			values.put("MULTI_COUPON_UID", MultiCouponCodeHolder.getInstance()
					.getMultiCouponUID());
			values.put("MULTI_COUPON_VOUCHER_NO", MultiCouponCodeHolder.getInstance()
					.getMultiCouponVoucherNum());
			values.put("MULTI_COUPON_VOUCHER_EXP_DATE", MultiCouponCodeHolder.getInstance()
					.getMultiCouponVoucherExpDate());
			values.put("MULTI_COUPON_LOGGED_TIMESTAMP", MultiCouponCodeHolder.getInstance()
					.getMultiCouponLoggedTimeStamp());

			mObjDatabase.insert("MULTIPLE_COUPON_CODE", null, values);



		} catch (Exception ex) {
			ex.getStackTrace();
			Log.d("Database Exception while Insert multi coupon code into DB ", ex.getMessage());
		}
	}

	/**
	 * Loads the rows matching both pOid and pUid into the MultiCouponCodeHolder singleton instead
	 * of returning them.
	 */
	public void getMultiCouponCode(String pOid, String pUid) {
		Cursor dbcursor = null;
		// The holder is cleared before the query, so when there is no match or an error it stays
		// empty rather than keeping an older coupon.
		MultiCouponCodeHolder.getInstance().clear();
		try {
			// Both values are bound. A null pOid or pUid cannot be bound, so the call throws, is
			// caught, and leaves the holder cleared.
			dbcursor = mObjDatabase.rawQuery("SELECT  * from MULTIPLE_COUPON_CODE WHERE MULTI_COUPON_OID" +
					" = ? AND MULTI_COUPON_UID" +
					" =  ? ",new String[]{pOid,pUid});

			if (dbcursor != null) {
				// Move to first row
				dbcursor.moveToFirst();
				// Each matching row overwrites the holder, so with duplicates the last row
				// returned wins.
				while (!dbcursor.isAfterLast()) {

					MultiCouponCodeHolder.getInstance().setMultiCouponOID(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("MULTI_COUPON_OID")));

					MultiCouponCodeHolder.getInstance().setMultiCouponUID(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("MULTI_COUPON_UID")));

					MultiCouponCodeHolder.getInstance().setMultiCouponVoucherNum(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("MULTI_COUPON_VOUCHER_NO")));

					MultiCouponCodeHolder.getInstance().setMultiCouponVoucherExpDate(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("MULTI_COUPON_VOUCHER_EXP_DATE")));
					MultiCouponCodeHolder.getInstance().setMultiCouponLoggedTimeStamp(
							dbcursor.getString(dbcursor
									.getColumnIndexOrThrow("MULTI_COUPON_LOGGED_TIMESTAMP")));

					dbcursor.moveToNext();
				}
				dbcursor.close();
			}
		} catch (Exception lObjException) {
			lObjException.getStackTrace();
			Log.d("Exception when fetching Records!!!!!!!!!!!!!!!!!!!!!",
					lObjException.getMessage());
		} finally {
			if (dbcursor != null && !dbcursor.isClosed())
				dbcursor.close();
		}

	}

	/**
	 * Checks for matching rows first and calls deleteRow only when at least one exists. No result
	 * is returned, so callers cannot tell whether anything was removed.
	 */
	public void deleteRowINMultiCouponCode(String pOid, String pUid) {
		Cursor dbcursor = null;
		try {
			dbcursor = mObjDatabase.rawQuery("SELECT  * from MULTIPLE_COUPON_CODE WHERE MULTI_COUPON_OID" +
					" = ? AND MULTI_COUPON_UID" +
					" =  ? ",new String[]{pOid,pUid});

			if (dbcursor != null && dbcursor.getCount() != 0 || dbcursor.getCount() > 0) {
				dbcursor.moveToFirst();
				// deleteRow removes every row matching the pair, including duplicates.
				deleteRow(pOid, pUid);
				dbcursor.close();
			}


		} catch (Exception lObjException) {
			lObjException.getStackTrace();
			Log.d("NN", "Exception from deleteRowINMultiCouponCode frenzydatabase!!!!!!!!!!!!!!!!!!!!!"
					+ lObjException.getMessage());
		} finally {
			if (dbcursor != null && !dbcursor.isClosed())
				dbcursor.close();
		}
	}

	/**
	 * Deletes all MULTIPLE_COUPON_CODE rows with this oid and uid pair. It catches and logs its
	 * own exception, so its caller's catch never sees a delete failure.
	 */
	private void deleteRow(String pOid, String pUid) {
		try{
			mObjDatabase.delete("MULTIPLE_COUPON_CODE", "MULTI_COUPON_OID = ? AND MULTI_COUPON_UID = ?",
					new String[]{pOid,pUid});
		}catch(Exception pException){
			Log.d("NN", "Exception from deleteRow frenzydatabase!!!!!!!!!!!!!!!!!!!!!"
					+ pException.getMessage());
		}
	}


}
