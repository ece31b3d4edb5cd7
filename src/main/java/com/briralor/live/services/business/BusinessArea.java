/*
 * Area storage operations built as SQL condition strings and passed to SQLiteDALArea, which runs
 * them. Query conditions are fragments that begin with AND, while updateAreaByID passes a bare id
 * condition. Provinces are rows with level 1; their child areas are level 2 and point to the
 * province through parent_id. Name-based lookups double single quotes before embedding the name.
 */
package com.briralor.live.services.business;

import android.content.Context;

import com.briralor.live.dal.SQLiteDALArea;
import com.briralor.live.entities.Area;
import com.briralor.live.utils.Utility;

import java.util.List;

public class BusinessArea extends BusinessBase {
	private SQLiteDALArea mSqLiteDALArea;

	public BusinessArea(Context pContext) {
		super(pContext);
		mSqLiteDALArea = new SQLiteDALArea(pContext);
	}

	public boolean insertArea(Area pInfo) {
		return mSqLiteDALArea.insertArea(pInfo);
	}

	public boolean updateAreaByID(Area pArea) {
		String _condition = " id = " + pArea.getId();
		return mSqLiteDALArea.updateArea(_condition, pArea);
	}

	public List<Area> getAreaList(String pCondition) {

		return mSqLiteDALArea.getArea(pCondition);
	}

	public Area getAreaByID(String pAreaID) {
		List<Area> _List = mSqLiteDALArea.getArea(" and id = " + pAreaID);
		// Null unless exactly one row matches, so several matching rows also give null.
		return (_List.size() == 1) ? _List.get(0) : null;
	}

	public List<Area> getListAllProvinceArea() {
		String _condition = " AND level = 1 ";
		return getAreaList(_condition);
	}

	public List<Area> getListAreaByProvinceId(Integer provinceId) {
		String _condition = " AND level = 2 and parent_id = " + provinceId;
		return getAreaList(_condition);
	}

	public Area getAreaByAreaName(String areaName) {
		// escapeSql doubles quotes, e.g. a'b becomes a''b, so the value stays inside the quoted
		// literal.
		String _condition = " AND name='" + escapeSql(areaName) + "'";
		List<Area> listAreas = getAreaList(_condition);
		// Returns the first match or null when nothing matches.
		return !Utility.isEmpty(listAreas) ? listAreas.get(0) : null;
	}

	public List<Area> getListAreaByAreaNameSearch(String areaName) {
		String _condition = " AND level = 2 ";
		// A null or empty name lists every level-2 area; otherwise a substring match on name is
		// added.
		if (!Utility.isEmpty(areaName)) {
			_condition = _condition + " AND name like '%" + escapeSql(areaName) + "%'";
		}
		return getAreaList(_condition);
	}

	// 转义单引号，防止拼接的 SQL 条件被注入
	private static String escapeSql(String value) {
		// Null is passed through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

}
