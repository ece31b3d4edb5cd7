/*
 * Keeps a two-level region table, live_area, in SQLite and maps its rows to Area objects. onCreate
 * creates the table and then fills it in one transaction with 34 level-1 rows, each with parent_id
 * 0, and 498 level-2 rows whose parent_id points at one of them, so the hierarchy is walked by
 * querying on parent_id. Writes go through createParms, which turns an Area into ContentValues,
 * and then through the base class's database handle. getArea builds a SELECT and hands it to the
 * base getList. findModel turns the current cursor row into an Area, and getTableNameAndPK
 * supplies the table name the write methods use.
 */
package com.briralor.live.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briralor.live.entities.Area;
import com.briralor.live.utils.Log;
import com.briralor.live.utils.Utility;

import java.util.List;

/**
 * Data-access class for live_area. The database handle, delete and getList come from
 * SQLiteDALBase; this class supplies the schema, the seed rows and the mapping from a cursor row
 * to an Area.
 */
public class SQLiteDALArea extends SQLiteDALBase{

	
	/**
	 * The context is passed straight to the base class, which owns the database.
	 */
	public SQLiteDALArea(Context pContext) {
		super(pContext);
	}
	
	/**
	 * 创建表SQL
	 */
	@Override
	public void onCreate(SQLiteDatabase pDataBase) {
		// id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and rejects a duplicate id.
		// name is required. level is varchar(1) with default '0', which gives it text affinity.
		// parent_id defaults to 0, the value the seed uses for top-level rows.
		StringBuilder createTableScript = new StringBuilder();
		createTableScript.append("CREATE  TABLE live_area(");
	    createTableScript.append("id INTEGER PRIMARY KEY ");
	    createTableScript.append(",name varchar(50) NOT NULL");
	    createTableScript.append(",level varchar(1) NOT NULL DEFAULT '0' ");
	    createTableScript.append(",parent_id INTEGER NOT NULL DEFAULT 0 )");
	    pDataBase.execSQL(createTableScript.toString());
	    // Seeding runs right after the CREATE, so once onCreate returns, a new table holds the 532
	    // default rows before any other method here touches it.
	    initDefaultData(pDataBase);
	}

	/**
	 * 数据库升级时执行
	 */
	@Override
	public void onUpgrade(SQLiteDatabase pDataBase, int oldVersion,
			int newVersion) {
		// A version change migrates nothing: the table and its rows stay as they are and only a
		// log line is written. Schema or seed changes therefore reach only databases that are
		// built fresh through onCreate.
		Log.e("db", " dalarea->onUpgrade");
	}
	
	/**
	 * 定义表名、主键名
	 */
	@Override
	protected String[] getTableNameAndPK() {
		// Index 0 is the table name and index 1 the key column. insertArea, deleteArea and the
		// Area overload of updateArea read index 0, so this name must match the one created in
		// onCreate.
		return new String[] { "live_area", "id" };
	}
	
	/**
	 * 装配对象
	 */
	@Override
	protected Object findModel(Cursor pCursor) {
		// The method returns null rather than an Area when Utility.isEmpty reports the cursor
		// empty, so callers must handle a null result.
		Area _Area = null;
		if (!Utility.isEmpty(pCursor)) { 
			// Only the current row is read and the cursor is not moved, so the caller positions
			// it. Columns are looked up by the names used in onCreate. If a column is renamed
			// there but not here, getColumnIndex returns -1 and the read fails.
			_Area = new Area();
			_Area.setId(pCursor.getInt(pCursor.getColumnIndex("id")));
			_Area.setAreaName(pCursor.getString(pCursor.getColumnIndex("name")));
			// level is read as a string because the column has text affinity, so the seed's
			// numeric 1 and 2 come back as "1" and "2".
			_Area.setLevel(pCursor.getString(pCursor.getColumnIndex("level")));
			_Area.setAreaParent(pCursor.getInt(pCursor.getColumnIndex("parent_id")));
		}
		return _Area;
	}

	/*init the default data*/
	private void initDefaultData(SQLiteDatabase pDatabase) {
		StringBuffer defaultStr = new StringBuffer();
		// All seed inserts share one transaction. They are committed together at the end instead
		// of one commit per statement.
		pDatabase.beginTransaction();
		
		// Each call appends one VALUES tuple to this prefix, in the column order id, name, level,
		// parent_id. The tuple's trailing semicolon ends the statement.
		String insertSQL = " INSERT INTO live_area(id, name, level, parent_id) VALUES ";
		// Level-1 rows use ids 1 to 34, each with parent_id 0. level is written as the number 1,
		// and the column's text affinity stores it as '1'.
		pDatabase.execSQL(insertSQL + "(1, '北京市', 1, 0);");
		pDatabase.execSQL(insertSQL + "(2, '天津市', 1, 0);");
		pDatabase.execSQL(insertSQL + "(3, '河北省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(4, '山西省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(5, '内蒙古自治区', 1, 0);");
		pDatabase.execSQL(insertSQL + "(6, '辽宁省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(7, '吉林省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(8, '黑龙江省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(9, '上海市', 1, 0);");
		pDatabase.execSQL(insertSQL + "(10, '江苏省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(11, '浙江省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(12, '安徽省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(13, '福建省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(14, '江西省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(15, '山东省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(16, '河南省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(17, '湖北省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(18, '湖南省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(19, '广东省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(20, '广西壮族自治区', 1, 0);");
		pDatabase.execSQL(insertSQL + "(21, '海南省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(22, '重庆市', 1, 0);");
		pDatabase.execSQL(insertSQL + "(23, '四川省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(24, '贵州省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(25, '云南省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(26, '西藏自治区', 1, 0);");
		pDatabase.execSQL(insertSQL + "(27, '陕西省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(28, '甘肃省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(29, '青海省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(30, '宁夏回族自治区', 1, 0);");
		pDatabase.execSQL(insertSQL + "(31, '新疆维吾尔自治区', 1, 0);");
		pDatabase.execSQL(insertSQL + "(32, '台湾省', 1, 0);");
		pDatabase.execSQL(insertSQL + "(33, '香港特别行政区', 1, 0);");
		pDatabase.execSQL(insertSQL + "(34, '澳门特别行政区', 1, 0);");
		
		// Level-2 rows start at 37; ids 35 and 36 are not used. Each block from here names a
		// level-1 id as its parent. These 18 rows, ids 37 to 54, have parent_id 1, so the
		// condition "AND parent_id=1" returns exactly them.
		pDatabase.execSQL(insertSQL + "(37, '东城区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(38, '西城区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(39, '崇文区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(40, '宣武区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(41, '朝阳区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(42, '丰台区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(43, '石景山区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(44, '海淀区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(45, '门头沟区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(46, '房山区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(47, '通州区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(48, '顺义区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(49, '昌平区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(50, '大兴区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(51, '怀柔区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(52, '平谷区', 2, 1);");
		pDatabase.execSQL(insertSQL + "(53, '密云县', 2, 1);");
		pDatabase.execSQL(insertSQL + "(54, '延庆县', 2, 1);");

		// 18 rows, ids 55 to 72, under parent 2. From here on, ids rise by one across blocks with
		// no gap.
		pDatabase.execSQL(insertSQL + "(55, '和平区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(56, '河东区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(57, '河西区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(58, '南开区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(59, '河北区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(60, '红桥区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(61, '塘沽区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(62, '汉沽区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(63, '大港区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(64, '东丽区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(65, '西青区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(66, '津南区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(67, '北辰区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(68, '武清区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(69, '宝坻区', 2, 2);");
		pDatabase.execSQL(insertSQL + "(70, '宁河县', 2, 2);");
		pDatabase.execSQL(insertSQL + "(71, '静海县', 2, 2);");
		pDatabase.execSQL(insertSQL + "(72, '蓟县', 2, 2);");
		
		// 11 rows, ids 73 to 83, under parent 3. No FOREIGN KEY is declared, so SQLite does not
		// check that a parent_id exists; the seed keeps the links consistent by hand.
		pDatabase.execSQL(insertSQL + "(73, '石家庄市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(74, '唐山市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(75, '秦皇岛市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(76, '邯郸市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(77, '邢台市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(78, '保定市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(79, '张家口市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(80, '承德市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(81, '衡水市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(82, '廊坊市', 2, 3);");
		pDatabase.execSQL(insertSQL + "(83, '沧州市', 2, 3);");
		
		// 11 rows, ids 84 to 94, under parent 4.
		pDatabase.execSQL(insertSQL + "(84, '太原市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(85, '大同市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(86, '阳泉市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(87, '长治市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(88, '晋城市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(89, '朔州市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(90, '晋中市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(91, '运城市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(92, '忻州市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(93, '临汾市', 2, 4);");
		pDatabase.execSQL(insertSQL + "(94, '吕梁市', 2, 4);");
		
		// 12 rows, ids 95 to 106, under parent 5.
		pDatabase.execSQL(insertSQL + "(95, '呼和浩特市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(96, '包头市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(97, '乌海市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(98, '赤峰市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(99, '通辽市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(100, '鄂尔多斯市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(101, '呼伦贝尔市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(102, '巴彦淖尔市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(103, '乌兰察布市', 2, 5);");
		pDatabase.execSQL(insertSQL + "(104, '兴安盟', 2, 5);");
		pDatabase.execSQL(insertSQL + "(105, '锡林郭勒盟', 2, 5);");
		pDatabase.execSQL(insertSQL + "(106, '阿拉善盟', 2, 5);");
		
		// 14 rows, ids 107 to 120, under parent 6.
		pDatabase.execSQL(insertSQL + "(107, '沈阳市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(108, '大连市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(109, '鞍山市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(110, '抚顺市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(111, '本溪市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(112, '丹东市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(113, '锦州市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(114, '营口市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(115, '阜新市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(116, '辽阳市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(117, '盘锦市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(118, '铁岭市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(119, '朝阳市', 2, 6);");
		pDatabase.execSQL(insertSQL + "(120, '葫芦岛市', 2, 6);");
		
		// 9 rows, ids 121 to 129, under parent 7.
		pDatabase.execSQL(insertSQL + "(121, '长春市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(122, '吉林市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(123, '四平市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(124, '辽源市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(125, '通化市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(126, '白山市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(127, '松原市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(128, '白城市', 2, 7);");
		pDatabase.execSQL(insertSQL + "(129, '延边朝鲜族自治州', 2, 7);");
		
		// 13 rows, ids 130 to 142, under parent 8.
		pDatabase.execSQL(insertSQL + "(130, '哈尔滨市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(131, '齐齐哈尔市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(132, '鸡西市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(133, '鹤岗市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(134, '双鸭山市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(135, '大庆市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(136, '伊春市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(137, '佳木斯市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(138, '七台河市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(139, '牡丹江市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(140, '黑河市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(141, '绥化市', 2, 8);");
		pDatabase.execSQL(insertSQL + "(142, '大兴安岭地区', 2, 8);");
		
		// 19 rows, ids 143 to 161, under parent 9.
		pDatabase.execSQL(insertSQL + "(143, '黄浦区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(144, '卢湾区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(145, '徐汇区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(146, '长宁区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(147, '静安区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(148, '普陀区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(149, '闸北区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(150, '虹口区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(151, '杨浦区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(152, '闵行区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(153, '宝山区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(154, '嘉定区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(155, '浦东新区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(156, '金山区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(157, '松江区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(158, '青浦区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(159, '南汇区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(160, '奉贤区', 2, 9);");
		pDatabase.execSQL(insertSQL + "(161, '崇明县', 2, 9);");
		
		// 13 rows, ids 162 to 174, under parent 10.
		pDatabase.execSQL(insertSQL + "(162, '南京市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(163, '无锡市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(164, '徐州市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(165, '常州市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(166, '苏州市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(167, '南通市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(168, '连云港市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(169, '淮安市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(170, '盐城市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(171, '扬州市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(172, '镇江市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(173, '泰州市', 2, 10);");
		pDatabase.execSQL(insertSQL + "(174, '宿迁市', 2, 10);");
		
		// 11 rows, ids 175 to 185, under parent 11.
		pDatabase.execSQL(insertSQL + "(175, '杭州市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(176, '宁波市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(177, '温州市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(178, '嘉兴市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(179, '湖州市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(180, '绍兴市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(181, '舟山市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(182, '衢州市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(183, '金华市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(184, '台州市', 2, 11);");
		pDatabase.execSQL(insertSQL + "(185, '丽水市', 2, 11);");
		
		// 17 rows, ids 186 to 202, under parent 12.
		pDatabase.execSQL(insertSQL + "(186, '合肥市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(187, '芜湖市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(188, '蚌埠市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(189, '淮南市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(190, '马鞍山市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(191, '淮北市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(192, '铜陵市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(193, '安庆市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(194, '黄山市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(195, '滁州市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(196, '阜阳市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(197, '宿州市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(198, '巢湖市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(199, '六安市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(200, '亳州市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(201, '池州市', 2, 12);");
		pDatabase.execSQL(insertSQL + "(202, '宣城市', 2, 12);");
		
		// 9 rows, ids 203 to 211, under parent 13.
		pDatabase.execSQL(insertSQL + "(203, '福州市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(204, '厦门市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(205, '莆田市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(206, '三明市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(207, '泉州市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(208, '漳州市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(209, '南平市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(210, '龙岩市', 2, 13);");
		pDatabase.execSQL(insertSQL + "(211, '宁德市', 2, 13);");

		// 11 rows, ids 212 to 222, under parent 14.
		pDatabase.execSQL(insertSQL + "(212, '南昌市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(213, '景德镇市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(214, '萍乡市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(215, '九江市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(216, '新余市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(217, '鹰潭市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(218, '赣州市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(219, '吉安市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(220, '宜春市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(221, '抚州市', 2, 14);");
		pDatabase.execSQL(insertSQL + "(222, '上饶市', 2, 14);");
		
		// 17 rows, ids 223 to 239, under parent 15.
		pDatabase.execSQL(insertSQL + "(223, '济南市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(224, '青岛市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(225, '淄博市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(226, '枣庄市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(227, '东营市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(228, '烟台市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(229, '潍坊市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(230, '济宁市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(231, '泰安市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(232, '威海市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(233, '日照市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(234, '莱芜市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(235, '临沂市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(236, '德州市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(237, '聊城市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(238, '滨州市', 2, 15);");
		pDatabase.execSQL(insertSQL + "(239, '菏泽市', 2, 15);");
		
		// 18 rows, ids 240 to 257, under parent 16.
		pDatabase.execSQL(insertSQL + "(240, '郑州市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(241, '开封市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(242, '洛阳市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(243, '平顶山市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(244, '安阳市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(245, '鹤壁市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(246, '新乡市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(247, '焦作市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(248, '濮阳市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(249, '许昌市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(250, '漯河市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(251, '三门峡市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(252, '南阳市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(253, '商丘市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(254, '信阳市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(255, '周口市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(256, '驻马店市', 2, 16);");
		pDatabase.execSQL(insertSQL + "(257, '济源市', 2, 16);");
		
		// 17 rows, ids 258 to 274, under parent 17.
		pDatabase.execSQL(insertSQL + "(258, '武汉市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(259, '黄石市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(260, '十堰市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(261, '宜昌市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(262, '襄樊市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(263, '鄂州市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(264, '荆门市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(265, '孝感市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(266, '荆州市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(267, '黄冈市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(268, '咸宁市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(269, '随州市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(270, '恩施土家族苗族自治州', 2, 17);");
		pDatabase.execSQL(insertSQL + "(271, '仙桃市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(272, '潜江市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(273, '天门市', 2, 17);");
		pDatabase.execSQL(insertSQL + "(274, '神农架林区', 2, 17);");
		
		// 14 rows, ids 275 to 288, under parent 18.
		pDatabase.execSQL(insertSQL + "(275, '长沙市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(276, '株洲市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(277, '湘潭市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(278, '衡阳市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(279, '邵阳市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(280, '岳阳市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(281, '常德市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(282, '张家界市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(283, '益阳市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(284, '郴州市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(285, '永州市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(286, '怀化市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(287, '娄底市', 2, 18);");
		pDatabase.execSQL(insertSQL + "(288, '湘西土家族苗族自治州', 2, 18);");
		
		// 21 rows, ids 289 to 309, under parent 19.
		pDatabase.execSQL(insertSQL + "(289, '广州市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(290, '韶关市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(291, '深圳市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(292, '珠海市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(293, '汕头市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(294, '佛山市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(295, '江门市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(296, '湛江市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(297, '茂名市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(298, '肇庆市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(299, '惠州市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(300, '梅州市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(301, '汕尾市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(302, '河源市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(303, '阳江市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(304, '清远市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(305, '东莞市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(306, '中山市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(307, '潮州市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(308, '揭阳市', 2, 19);");
		pDatabase.execSQL(insertSQL + "(309, '云浮市', 2, 19);");
		
		// 14 rows, ids 310 to 323, under parent 20.
		pDatabase.execSQL(insertSQL + "(310, '南宁市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(311, '柳州市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(312, '桂林市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(313, '梧州市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(314, '北海市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(315, '防城港市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(316, '钦州市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(317, '贵港市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(318, '玉林市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(319, '百色市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(320, '贺州市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(321, '河池市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(322, '来宾市', 2, 20);");
		pDatabase.execSQL(insertSQL + "(323, '崇左市', 2, 20);");
		
		// 21 rows, ids 324 to 344, under parent 21.
		pDatabase.execSQL(insertSQL + "(324, '海口市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(325, '三亚市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(326, '五指山市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(327, '琼海市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(328, '儋州市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(329, '文昌市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(330, '万宁市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(331, '东方市', 2, 21);");
		pDatabase.execSQL(insertSQL + "(332, '定安县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(333, '屯昌县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(334, '澄迈县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(335, '临高县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(336, '白沙黎族自治县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(337, '昌江黎族自治县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(338, '乐东黎族自治县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(339, '陵水黎族自治县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(340, '保亭黎族苗族自治县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(341, '琼中黎族苗族自治县', 2, 21);");
		pDatabase.execSQL(insertSQL + "(342, '西沙群岛', 2, 21);");
		pDatabase.execSQL(insertSQL + "(343, '南沙群岛', 2, 21);");
		pDatabase.execSQL(insertSQL + "(344, '中沙群岛的岛礁及其海域', 2, 21);");
		
		// 40 rows, ids 345 to 384, under parent 22. This is the largest block, so the condition
		// "AND parent_id=22" returns 40 rows.
		pDatabase.execSQL(insertSQL + "(345, '万州区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(346, '涪陵区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(347, '渝中区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(348, '大渡口区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(349, '江北区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(350, '沙坪坝区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(351, '九龙坡区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(352, '南岸区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(353, '北碚区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(354, '双桥区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(355, '万盛区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(356, '渝北区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(357, '巴南区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(358, '黔江区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(359, '长寿区', 2, 22);");
		pDatabase.execSQL(insertSQL + "(360, '綦江县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(361, '潼南县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(362, '铜梁县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(363, '大足县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(364, '荣昌县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(365, '璧山县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(366, '梁平县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(367, '城口县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(368, '丰都县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(369, '垫江县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(370, '武隆县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(371, '忠县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(372, '开县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(373, '云阳县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(374, '奉节县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(375, '巫山县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(376, '巫溪县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(377, '石柱土家族自治县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(378, '秀山土家族苗族自治县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(379, '酉阳土家族苗族自治县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(380, '彭水苗族土家族自治县', 2, 22);");
		pDatabase.execSQL(insertSQL + "(381, '江津市', 2, 22);");
		pDatabase.execSQL(insertSQL + "(382, '合川市', 2, 22);");
		pDatabase.execSQL(insertSQL + "(383, '永川市', 2, 22);");
		pDatabase.execSQL(insertSQL + "(384, '南川市', 2, 22);");
		
		// 21 rows, ids 385 to 405, under parent 23.
		pDatabase.execSQL(insertSQL + "(385, '成都市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(386, '自贡市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(387, '攀枝花市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(388, '泸州市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(389, '德阳市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(390, '绵阳市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(391, '广元市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(392, '遂宁市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(393, '内江市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(394, '乐山市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(395, '南充市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(396, '眉山市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(397, '宜宾市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(398, '广安市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(399, '达州市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(400, '雅安市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(401, '巴中市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(402, '资阳市', 2, 23);");
		pDatabase.execSQL(insertSQL + "(403, '阿坝藏族羌族自治州', 2, 23);");
		pDatabase.execSQL(insertSQL + "(404, '甘孜藏族自治州', 2, 23);");
		pDatabase.execSQL(insertSQL + "(405, '凉山彝族自治州', 2, 23);");
		
		// 9 rows, ids 406 to 414, under parent 24.
		pDatabase.execSQL(insertSQL + "(406, '贵阳市', 2, 24);");
		pDatabase.execSQL(insertSQL + "(407, '六盘水市', 2, 24);");
		pDatabase.execSQL(insertSQL + "(408, '遵义市', 2, 24);");
		pDatabase.execSQL(insertSQL + "(409, '安顺市', 2, 24);");
		pDatabase.execSQL(insertSQL + "(410, '铜仁地区', 2, 24);");
		pDatabase.execSQL(insertSQL + "(411, '黔西南布依族苗族自治州', 2, 24);");
		pDatabase.execSQL(insertSQL + "(412, '毕节地区', 2, 24);");
		pDatabase.execSQL(insertSQL + "(413, '黔东南苗族侗族自治州', 2, 24);");
		pDatabase.execSQL(insertSQL + "(414, '黔南布依族苗族自治州', 2, 24);");
		
		// 16 rows, ids 415 to 430, under parent 25.
		pDatabase.execSQL(insertSQL + "(415, '昆明市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(416, '曲靖市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(417, '玉溪市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(418, '保山市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(419, '昭通市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(420, '丽江市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(421, '普洱市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(422, '临沧市', 2, 25);");
		pDatabase.execSQL(insertSQL + "(423, '楚雄彝族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(424, '红河哈尼族彝族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(425, '文山壮族苗族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(426, '西双版纳傣族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(427, '大理白族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(428, '德宏傣族景颇族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(429, '怒江傈僳族自治州', 2, 25);");
		pDatabase.execSQL(insertSQL + "(430, '迪庆藏族自治州', 2, 25);");
		
		// 7 rows, ids 431 to 437, under parent 26.
		pDatabase.execSQL(insertSQL + "(431, '拉萨市', 2, 26);");
		pDatabase.execSQL(insertSQL + "(432, '昌都地区', 2, 26);");
		pDatabase.execSQL(insertSQL + "(433, '山南地区', 2, 26);");
		pDatabase.execSQL(insertSQL + "(434, '日喀则地区', 2, 26);");
		pDatabase.execSQL(insertSQL + "(435, '那曲地区', 2, 26);");
		pDatabase.execSQL(insertSQL + "(436, '阿里地区', 2, 26);");
		pDatabase.execSQL(insertSQL + "(437, '林芝地区', 2, 26);");
		
		// 10 rows, ids 438 to 447, under parent 27.
		pDatabase.execSQL(insertSQL + "(438, '西安市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(439, '铜川市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(440, '宝鸡市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(441, '咸阳市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(442, '渭南市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(443, '延安市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(444, '汉中市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(445, '榆林市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(446, '安康市', 2, 27);");
		pDatabase.execSQL(insertSQL + "(447, '商洛市', 2, 27);");
		
		// 14 rows, ids 448 to 461, under parent 28.
		pDatabase.execSQL(insertSQL + "(448, '兰州市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(449, '嘉峪关市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(450, '金昌市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(451, '白银市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(452, '天水市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(453, '武威市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(454, '张掖市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(455, '平凉市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(456, '酒泉市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(457, '庆阳市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(458, '定西市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(459, '陇南市', 2, 28);");
		pDatabase.execSQL(insertSQL + "(460, '临夏回族自治州', 2, 28);");
		pDatabase.execSQL(insertSQL + "(461, '甘南藏族自治州', 2, 28);");
		
		// 8 rows, ids 462 to 469, under parent 29.
		pDatabase.execSQL(insertSQL + "(462, '西宁市', 2, 29);");
		pDatabase.execSQL(insertSQL + "(463, '海东地区', 2, 29);");
		pDatabase.execSQL(insertSQL + "(464, '海北藏族自治州', 2, 29);");
		pDatabase.execSQL(insertSQL + "(465, '黄南藏族自治州', 2, 29);");
		pDatabase.execSQL(insertSQL + "(466, '海南藏族自治州', 2, 29);");
		pDatabase.execSQL(insertSQL + "(467, '果洛藏族自治州', 2, 29);");
		pDatabase.execSQL(insertSQL + "(468, '玉树藏族自治州', 2, 29);");
		pDatabase.execSQL(insertSQL + "(469, '海西蒙古族藏族自治州', 2, 29);");
		
		// 5 rows, ids 470 to 474, under parent 30.
		pDatabase.execSQL(insertSQL + "(470, '银川市', 2, 30);");
		pDatabase.execSQL(insertSQL + "(471, '石嘴山市', 2, 30);");
		pDatabase.execSQL(insertSQL + "(472, '吴忠市', 2, 30);");
		pDatabase.execSQL(insertSQL + "(473, '固原市', 2, 30);");
		pDatabase.execSQL(insertSQL + "(474, '中卫市', 2, 30);");
		
		// 18 rows, ids 475 to 492, under parent 31.
		pDatabase.execSQL(insertSQL + "(475, '乌鲁木齐市', 2, 31);");
		pDatabase.execSQL(insertSQL + "(476, '克拉玛依市', 2, 31);");
		pDatabase.execSQL(insertSQL + "(477, '吐鲁番地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(478, '哈密地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(479, '昌吉回族自治州', 2, 31);");
		pDatabase.execSQL(insertSQL + "(480, '博尔塔拉蒙古自治州', 2, 31);");
		pDatabase.execSQL(insertSQL + "(481, '巴音郭楞蒙古自治州', 2, 31);");
		pDatabase.execSQL(insertSQL + "(482, '阿克苏地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(483, '克孜勒苏柯尔克孜自治州', 2, 31);");
		pDatabase.execSQL(insertSQL + "(484, '喀什地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(485, '和田地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(486, '伊犁哈萨克自治州', 2, 31);");
		pDatabase.execSQL(insertSQL + "(487, '塔城地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(488, '阿勒泰地区', 2, 31);");
		pDatabase.execSQL(insertSQL + "(489, '石河子市', 2, 31);");
		pDatabase.execSQL(insertSQL + "(490, '阿拉尔市', 2, 31);");
		pDatabase.execSQL(insertSQL + "(491, '图木舒克市', 2, 31);");
		pDatabase.execSQL(insertSQL + "(492, '五家渠市', 2, 31);");
		
		// 23 rows, ids 493 to 515, under parent 32.
		pDatabase.execSQL(insertSQL + "(493, '台北市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(494, '高雄市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(495, '基隆市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(496, '台中市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(497, '台南市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(498, '新竹市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(499, '嘉义市', 2, 32);");
		pDatabase.execSQL(insertSQL + "(500, '台北县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(501, '宜兰县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(502, '桃园县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(503, '新竹县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(504, '苗栗县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(505, '台中县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(506, '彰化县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(507, '南投县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(508, '云林县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(509, '嘉义县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(510, '台南县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(511, '高雄县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(512, '屏东县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(513, '澎湖县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(514, '台东县', 2, 32);");
		pDatabase.execSQL(insertSQL + "(515, '花莲县', 2, 32);");
		
		// 18 rows, ids 516 to 533, under parent 33.
		pDatabase.execSQL(insertSQL + "(516, '中西区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(517, '东区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(518, '九龙城区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(519, '观塘区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(520, '南区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(521, '深水埗区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(522, '黄大仙区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(523, '湾仔区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(524, '油尖旺区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(525, '离岛区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(526, '葵青区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(527, '北区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(528, '西贡区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(529, '沙田区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(530, '屯门区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(531, '大埔区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(532, '荃湾区', 2, 33);");
		pDatabase.execSQL(insertSQL + "(533, '元朗区', 2, 33);");

		// One row, id 534, under parent 34. Its name is the same as row 34's, and name has no
		// unique constraint, so a lookup by that name returns both rows.
		pDatabase.execSQL(insertSQL + "(534, '澳门特别行政区', 2, 34);");
		// Marking the transaction successful just before endTransaction commits all 532 inserts.
		// If any execSQL above throws, this line is never reached and the inserts are not marked
		// for commit.
		pDatabase.setTransactionSuccessful();
		pDatabase.endTransaction();
	}
	
	/**
	 * Every column is mapped, including id. A row written from these values therefore takes
	 * pInfo's id instead of being assigned a new one.
	 */
	public ContentValues createParms(Area pInfo) {
		ContentValues _contentValues = new ContentValues();
		_contentValues.put("id", pInfo.getId());
		_contentValues.put("name", pInfo.getAreaName());
		_contentValues.put("level", pInfo.getLevel());
		_contentValues.put("parent_id", pInfo.getAreaParent());
		return _contentValues;
	}
	
	/**
	 * Returns the same pArea instance when the insert succeeded, without rereading it from the
	 * database. Returns null when insert gives -1, as it does when the id is already taken.
	 */
	public Area insertArea(Area pArea,String tag){
		ContentValues _ContentValues=createParms(pArea);
	    long _id = super.getDataBase().insert(getTableNameAndPK()[0], null,_ContentValues);
	    return (_id<=0?null:pArea);
	}
	
	/**
	 * Does the same insert as the overload above but reports the result as a boolean. insert
	 * returns the new rowid, which in this table equals the id column, or -1 on failure.
	 */
	public boolean insertArea(Area pArea ){
		ContentValues _ContentValues=createParms(pArea);
	    long _id = super.getDataBase().insert(getTableNameAndPK()[0], null,_ContentValues);
	    return _id>0;
	}
	
	/**
	 * Passes the live_area table name from getTableNameAndPK and pCondition to the base delete,
	 * which applies pCondition as the row filter.
	 */
	public boolean deleteArea(String pCondition ){
	    return super.delete(getTableNameAndPK()[0], pCondition);
	}
	
	/**
	 * pCondition is a raw WHERE clause without the keyword and with no bound arguments, e.g.
	 * "id=5". Because createParms also writes id, every matched row is given pArea's id, so the
	 * condition should match a single row. A null condition makes update apply to every row.
	 * Returns true when at least one row changed.
	 */
	public boolean updateArea(String pCondition,Area pArea ){
		ContentValues _ContentValues=createParms(pArea);
		long _id = super.getDataBase().update(getTableNameAndPK()[0], _ContentValues,pCondition, null);
	    return _id>0;
	}
	
	/**
	 * Only the columns the caller put into pContentValues are changed; the Area overload rewrites
	 * all four. The literal table name matches the one from getTableNameAndPK.
	 */
	public boolean updateArea(String pCondition,ContentValues pContentValues ){
		long _id = super.getDataBase().update("live_area", pContentValues,pCondition, null);
	    return _id>0;
	}
	
	/**
	 * Builds "SELECT * FROM live_area WHERE 1=1 " and appends pCondition as is, so the condition
	 * must start with a connector. For example, "AND parent_id=3" selects the 11 children of row
	 * 3, and "AND level='1'" the 34 top rows. The 1=1 keeps the SQL valid when no condition is
	 * added, and then all rows are returned.
	 */
	public List<Area> getArea(String pCondition){
		String _SqlText="SELECT * FROM live_area WHERE 1=1 ";
		if(!Utility.isEmpty(pCondition)){
			_SqlText+=pCondition;
		}
		// The cast is unchecked: the elements getList returns are treated as Area with no runtime
		// check at this point.
		return (List<Area>) getList(_SqlText);
	}
	
}
