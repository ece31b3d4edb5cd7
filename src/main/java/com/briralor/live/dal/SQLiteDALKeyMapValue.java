/*
 * Keeps the live_keymapvalue lookup table, which pairs an integer key_id with a short key_value
 * string. The table is filled from the bundled asset uei.txt when it is created. createMapValue
 * creates the table and loads its rows in one step, on first create and on upgrade from versions 1
 * through 6. findModel and createParms map rows to and from KeyMapValue for the base-class list,
 * update and delete helpers, and getKeyMapValueByValue finds a row by its text.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.KeyMapValue;
import com.briralor.live.utils.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class SQLiteDALKeyMapValue extends SQLiteDALBase {

	public SQLiteDALKeyMapValue(Context pContext) {
		super(pContext);
	}

	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		createMapValue(pDataBase);
	}

	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		switch (oldVersion) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			createMapValue(pDataBase);
			break;
		}
	}

	/**
	 * The table has to exist before initData runs its inserts, so creation comes first and loading
	 * follows on the same database handle.
	 */
	private void createMapValue(SQLiteDatabase pDataBase) {
		StringBuilder createTableScript = new StringBuilder();
		createTableScript.append("CREATE  TABLE live_keymapvalue(");
		createTableScript.append("id INTEGER PRIMARY KEY AUTOINCREMENT ");
		createTableScript.append(",key_id INTEGER NOT NULL ");
		createTableScript.append(",key_value varchar(20) NOT NULL DEFAULT '') ");
		pDataBase.execSQL(createTableScript.toString());
		initData(pDataBase);
	}

	private void initData(SQLiteDatabase pDataBase) {
		AssetManager asset = getContext().getAssets();
		InputStream is = null;
		BufferedReader br = null;

		try {
			is = asset.open("uei.txt");
			br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String str;
			while ((str = br.readLine()) != null) {
				String[] ss = str.split(",");
				String insertSQL = " INSERT INTO live_keymapvalue(key_id,key_value) values("
						+ Integer.parseInt(ss[0]) + ",'" + ss[2] + "');";
				pDataBase.execSQL(insertSQL);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the reader also closes the stream it wraps, so the second close finds the
			// stream already closed.
			try {
				br.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	protected String[] getTableNameAndPK() {
		String[] nameAndPK = { "live_keymapvalue", "id" };
		return nameAndPK;
	}

	@Override
	protected Object findModel(Cursor pCursor) {
		KeyMapValue _keyMapValue = null;
		if (!Utility.isEmpty(pCursor)) {
			_keyMapValue = new KeyMapValue();
			_keyMapValue.setId(pCursor.getInt(pCursor
					.getColumnIndex("id")));
			_keyMapValue.setKeyId(pCursor.getInt(pCursor
					.getColumnIndex("key_id")));
			_keyMapValue.setKeyValue(pCursor
					.getString(pCursor.getColumnIndex("key_value")));
		}
		return _keyMapValue;
	}

	/**
	 * The id is always put, so an object with id 0 is inserted with id 0 instead of an
	 * autoincrement value. insert then returns 0, which is why both inserts treat any result of 0
	 * or more as success.
	 */
	public ContentValues createParms(KeyMapValue pInfo) {
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("id", pInfo.getId());
		_contentValues.put("key_id", pInfo.getKeyId());
		_contentValues.put("key_value", pInfo.getKeyValue());
		return _contentValues;
	}

	/**
	 * Returns the passed object, or null when insert returns -1.
	 */
	public KeyMapValue insertKeyMapValue(KeyMapValue pKeyMapValue,String tag) {
		ContentValues _ContentValues = createParms(pKeyMapValue);
		long _NewID = this.getDataBase().insert(
				getTableNameAndPK()[0], null, _ContentValues);
		if (_NewID < 0) {
			pKeyMapValue = null;
		}
		return pKeyMapValue;
	}

	public boolean insertKeyMapValue(KeyMapValue pKeyMapValue) {
		ContentValues _ContentValues = createParms(pKeyMapValue);
		long _NewID = this.getDataBase().insert(
				getTableNameAndPK()[0], null, _ContentValues);
		return _NewID >= 0;
	}

	public boolean deleteKeyMapValue(String pCondition) {
		return super.delete(getTableNameAndPK()[0], pCondition);
	}

	public boolean updateKeyMapValue(String pCondition,
			KeyMapValue pKeyMapValue) {

		ContentValues _ContentValues = createParms(pKeyMapValue);
		return this.getDataBase().update(getTableNameAndPK()[0],
				_ContentValues, pCondition, null) > 0;
	}

	/**
	 * Changes only the columns present in pContentValues, on rows matching pCondition.
	 */
	public boolean updateKeyMapValue(String pCondition, ContentValues pContentValues) {
		return this.getDataBase().update("live_keymapvalue", pContentValues, pCondition,
				null) > 0;
	}

	/**
	 * pCondition is appended after the table name, so it must include its own WHERE keyword.
	 */
	public List<KeyMapValue> getKeyMapValue(String pCondition) {
		String _SqlText = "SELECT * FROM live_keymapvalue ";
		if (!Utility.isEmpty(pCondition))
			_SqlText += pCondition;
		return super.getList(_SqlText);
	}
	
	/**
	 * The argument is lowercased, and SQLite's default = comparison is case-sensitive, so only
	 * key_value entries stored in lowercase can match. Returns the first matching row, or null
	 * when there is none.
	 */
	public KeyMapValue getKeyMapValueByValue(String value) {
		// single quotes are doubled so the value stays inside the SQL literal
		String condition = " where key_value='"+value.toLowerCase().replace("'", "''")+"'";
		List<KeyMapValue> listMap =getKeyMapValue(condition);
		return !Utility.isEmpty(listMap)?listMap.get(0):null;
	}
}
