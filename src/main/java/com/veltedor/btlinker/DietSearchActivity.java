/*
 * Lets the user build the food list for one meal, picked by the intent's title extra, by browsing
 * or searching fixed food tables and choosing an amount for each food. The activity switches
 * between four panels by visibility and tracks the current one in viewState: the meal's saved
 * foods (1), the category picker with a search box (2), a paged food list (3) and a food detail
 * with an amount scale (4). Picking a category or searching fills dietList through Load, and a
 * list tap opens the detail. Confirming there appends to addFoodList, rewrites the meal's SQLite
 * table and returns to panel 1, which reads that table back. A long press deletes a saved food and
 * rewrites the table the same way.
 */
package com.veltedor.btlinker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellevio.zerowatch.R;
import com.veltedor.adapter.DietAddFoodListAdapter;
import com.veltedor.adapter.DietListAdapter;
import com.veltedor.layout.DietProgressView;
import com.veltedor.layout.PullToRefreshView;
import com.veltedor.model.DietAddFoodInfo;
import com.veltedor.model.DietFoodCategory;
import com.veltedor.model.DietInfo;
import com.veltedor.service.DatabaseHelper;
import com.veltedor.views.DietHorizontalScrollView;
import com.veltedor.views.DietScaleView;
import com.veltedor.views.OnScrollListerner;
import com.veltedor.views.StudyGraphItem;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One object is the click, touch, item click, long click, pull-to-refresh and scale-scroll
 * listener for every view it wires up, so onClick, onTouch and onItemClick tell their sources
 * apart by view id.
 */
public class DietSearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener, OnScrollListerner, View.OnTouchListener,AdapterView.OnItemLongClickListener{
	
	
	TextView tv_title;
	PullToRefreshView mPullToRefreshView;
	private ListView listView;
	TextView diet_food_category;
	EditText diet_search;
	/**
	 * Each load replaces it.
	 */
	public DietListAdapter adapter;
	/**
	 * Replaced by showView1 and after a confirmed deletion, each time by a new instance over
	 * addFoodList that is bound to addfood_listView.
	 */
	public DietAddFoodListAdapter addFoodAdapter;
	DietInfo dietInfo;
	LinearLayout layout_add_food;
	LinearLayout layout_food_category;
	TextView tv_intake;
	TextView tv_intake_calories;
	ListView addfood_listView;
	LinearLayout food_detail;
	ImageView food_detail_img;
	TextView count;
	TextView food_detail_name;
	TextView food_detail_calor;
	TextView totalCalor;
	TextView tv_unit;
	Button btn_ok;
	ImageButton diet_lunch;
	ImageButton diet_dinner;
	ImageButton diet_breakfast;
	ImageView img_return; 
	ImageButton diet_breakfast_add;
	ImageButton diet_lunch_add;
	ImageButton diet_dinner_add;
	
	/**
	 * Twelve category tiles of panel 2; each one's click opens one DietFoodCategory group in panel
	 * 3.
	 */
	RelativeLayout soup;
	RelativeLayout dessert;
	RelativeLayout cereal;
	RelativeLayout medicine;
	RelativeLayout staple_food;
	RelativeLayout drinks;
	RelativeLayout meat;
	RelativeLayout vegetarian;
	RelativeLayout nuts;
	RelativeLayout snacks;
	RelativeLayout fruit;
	RelativeLayout miscellaneous;
	
	/**
	 * The current meal's chosen foods. ReadDBAddDietInfo replaces its contents with the table rows
	 * and SaveDBAddDietInfo writes the whole list back, so after each save the table holds exactly
	 * this list.
	 */
	List<DietAddFoodInfo> addFoodList = new ArrayList<DietAddFoodInfo>();
	/**
	 * Icon URL of the food last opened in the detail panel; onItemClick sets it and the OK button
	 * copies it into the new DietAddFoodInfo.
	 */
	String addImgPath = "";
	/**
	 * Rows behind listView in display order, so an onItemClick position indexes straight into it.
	 * showView2 and every search empty it; Load only appends.
	 */
	List<DietInfo> dietList= new ArrayList<DietInfo>();
	
	String title;
	/**
	 * Panel on screen: 1 saved foods, 2 categories, 3 food list, 4 detail. Only the showViewN
	 * methods set it; back() and onTouch branch on it.
	 */
	int viewState = 1;
	/**
	 * End index, and so count, of the entries already taken from the open category's arrays;
	 * firstLoad sets it, LoadMore advances it and showView2 resets it to 0.
	 */
	int loaded;
	private int progress = 0;
    private DietHorizontalScrollView dietHorizontalScrollView;
    private DietScaleView dietScaleView;
    private ArrayList<StudyGraphItem> studyGraphItems;
    TextView date;
    TextView recommended_intake_text;
    TextView has_burn_calories_text;
    SharedPreferences sp;
    String language;
    
    List<String> dietImageList = new ArrayList<String>();
	/**
	 * Value 1 makes determineType search and 2 makes it page in more; the footer refresh sets 2
	 * and a search tap sets 1 before calling.
	 */
	private int OPERTION_MODE = 1;
	
	DietProgressView mDietProgressView;
	
	/**
	 * addSearchData fills searchList, searchList_EN, searchUnitList and searchUnitList_EN in the
	 * same order, so index i in each refers to the same category; the global search loops rely on
	 * that pairing.
	 */
	List<String[]> searchList;
	List<String[]> searchUnitList;
	
	List<String[]> searchList_EN;
	List<String[]> searchUnitList_EN;
	
    /**
     * Codes for LoadFoodCategory. Each category tile in onClick stores one of these, and
     * determineType switches on it to find the DietFoodCategory arrays to page or search.
     */
    private final int LoadFoodCategory_GULEI = 0;
    private final int LoadFoodCategory_HUNCAI_DAN = 1;
    private final int LoadFoodCategory_HUNCAI_ROULEI = 2;
    private final int LoadFoodCategory_HUNCAI_SHUICHAN = 3;
    private final int LoadFoodCategory_JIANGUOZHONGZI = 4;
    private final int LoadFoodCategory_LINGSHI_BINGGANGAODIAN = 5;
    private final int LoadFoodCategory_LINGSHI_GAODIAN = 6;
    private final int LoadFoodCategory_LINGSHI_JIANGUOCHAOHUO = 7;
    private final int LoadFoodCategory_LINGSHI_MIJIANGUOGAN = 8;
    private final int LoadFoodCategory_LINGSHI_PENGHUALEI = 9;
    private final int LoadFoodCategory_LINGSHI_QITALEI = 10;
    private final int LoadFoodCategory_LINGSHI_ROULEILINGSHI = 11;
    private final int LoadFoodCategory_LINGSHI_TANGGUO = 12;
    private final int LoadFoodCategory_LINGSHI_XUEGAOLEI = 13;
    private final int LoadFoodCategory_SHUIGUO = 14;
    private final int LoadFoodCategory_SUCAI_DOULEI = 15;
    private final int LoadFoodCategory_SUCAI_JUNLEI = 16;
    private final int LoadFoodCategory_SUCAI_SUCAI = 17;
    private final int LoadFoodCategory_SUCAI_YAN_LUCAILEI = 18;
    private final int LoadFoodCategory_TANG = 19;
    private final int LoadFoodCategory_XIAOCHITIANPIN = 20;
    private final int LoadFoodCategory_YAOSHI = 21;
    private final int LoadFoodCategory_YINLIAO_JIUJINGYINLIAO = 22;
    private final int LoadFoodCategory_YINLIAO_FEIJIUJINGYINLIAO = 23;
    private final int LoadFoodCategory_ZALEI = 24;
    private final int LoadFoodCategory_ZHUSHI = 25;
    /**
     * Holds one of the codes above. Before any tile is tapped it is 0, the GULEI code, and
     * determineType does nothing for a value outside the codes.
     */
    int LoadFoodCategory;
    
    //数据库定义变量
  	private DatabaseHelper databaseHelper = new DatabaseHelper(DietSearchActivity.this, "xrz-btlinker-library");
	/**
	 * The six meal tables. The title picks one of them in showView1, in the OK button and in the
	 * delete dialog, and only these constants are concatenated into the SQL.
	 */
	private final String breafastTableName="breafastlibrary";
	private final String lunchTableName="lunchlibrary";
	private final String dinnerTableName="dinnerlibrary";
	private final String breakfast_MealsTableName="breakfastmealslibrary";
	private final String lunch_MealsTableName="lunchmealslibrary";
	private final String dinner_MealsTableName="dinnermealslibrary";
	
	/**
	 * findView must run first because initParam and showView1 use the views it looks up. initParam
	 * must set title before showView1 compares it with the meal names.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diet_search);
		findView();
		initParam();
		showView1();
		// Two-letter language code of the default locale. "zh" selects Chinese names and units
		// everywhere and any other value selects the _EN arrays. It is set after showView1, which
		// does not read it, and before any user event can arrive.
		language = Locale.getDefault().getLanguage();
		Log.i("lxf", "language== "+language);

	}

	/**
	 * Looks up every view and registers this activity as its listener. The category tiles and the
	 * OK, return and add buttons go to onClick, the search field to onTouch, the food list to
	 * onItemClick and the saved-food list to onItemLongClick.
	 */
	private void findView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_intake = (TextView)findViewById(R.id.tv_intake);
		tv_intake_calories  = (TextView)findViewById(R.id.tv_intake_calories );
		layout_add_food = (LinearLayout)findViewById(R.id.layout_add_food);
		layout_add_food.setOnClickListener(this);
		addfood_listView = (ListView)findViewById(R.id.addfood_listView);
		addfood_listView.setOnItemLongClickListener(this);
		diet_search = (EditText)findViewById(R.id.diet_search);
		// A touch listener rather than a click one, because onTouch needs the x position to see
		// whether the right end of the field was hit.
		diet_search.setOnTouchListener(this);
		diet_food_category = (TextView)findViewById(R.id.diet_food_category);
		layout_food_category = (LinearLayout)findViewById(R.id.layout_food_category);
		soup =(RelativeLayout)findViewById(R.id.soup);
		dessert =(RelativeLayout)findViewById(R.id.dessert);
		cereal =(RelativeLayout)findViewById(R.id.cereal);
		medicine =(RelativeLayout)findViewById(R.id.medicine);
		staple_food =(RelativeLayout)findViewById(R.id.staple_food);
		drinks =(RelativeLayout)findViewById(R.id.drinks);
		meat =(RelativeLayout)findViewById(R.id.meat);
		vegetarian =(RelativeLayout)findViewById(R.id.vegetarian);
		nuts =(RelativeLayout)findViewById(R.id.nuts);
		snacks =(RelativeLayout)findViewById(R.id.snacks);
		fruit =(RelativeLayout)findViewById(R.id.fruit);
		miscellaneous =(RelativeLayout)findViewById(R.id.miscellaneous);
		
		soup.setOnClickListener(this);
		dessert.setOnClickListener(this);
		cereal.setOnClickListener(this);
		nuts.setOnClickListener(this);
		medicine.setOnClickListener(this);
		staple_food.setOnClickListener(this);
		drinks.setOnClickListener(this);
		meat.setOnClickListener(this);
		vegetarian.setOnClickListener(this);
		snacks.setOnClickListener(this);
		fruit.setOnClickListener(this);
		miscellaneous.setOnClickListener(this);
		
		
		
		// Pull-to-refresh wrapper around the food list. Pulling at its footer pages in more
		// entries; pulling at its header only ends the animation.
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view_fans);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.diet_list);
		listView.setOnItemClickListener(this);
		
		// Views of panel 4: image, name, per-unit calories, amount, total, unit label and OK
		// button.
		food_detail = (LinearLayout)findViewById(R.id.food_detail);
		food_detail_img = (ImageView)findViewById(R.id.food_detail_img);
		count = (TextView)findViewById(R.id.count);
		food_detail_name = (TextView)findViewById(R.id.food_detail_name);
		food_detail_calor = (TextView)findViewById(R.id.food_detail_calor);
		totalCalor = (TextView)findViewById(R.id.totalCalor);
		tv_unit = (TextView)findViewById(R.id.tv_unit);
		btn_ok = (Button)findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		dietHorizontalScrollView = (DietHorizontalScrollView)findViewById(R.id.diet_scale_layout);
	    dietScaleView = (DietScaleView)findViewById(R.id.diet_scale);
	    img_return = (ImageView)findViewById(R.id.img_return);
	    img_return.setOnClickListener(this);

	}
	
	/**
	 * Prepares the data the panels need: the scale's item, the meal title from the intent and four
	 * empty search lists, which each global search clears and refills.
	 */
	void initParam(){
		 studyGraphItems = new ArrayList<StudyGraphItem>();
		 studyGraphItems.add(new StudyGraphItem("7.06", 2));
		 dietScaleView.setData(studyGraphItems);
		 // Hands this activity, which implements OnScrollListerner, to the scroll view.
		 dietHorizontalScrollView.message(this, "");
		 // The title must be in the intent, because showView1 and the save paths call title.equals
		 // on it. A title that matches none of the six meal names reads and saves nothing.
		 title = getIntent().getStringExtra("title");
		 tv_title.setText(title);
		 
		 searchList = new ArrayList<String[]>();
		 searchUnitList = new ArrayList<String[]>();
		 
		 searchList_EN = new ArrayList<String[]>();
		 searchUnitList_EN = new ArrayList<String[]>();
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Replaces the whole content of tableName with addFoodList, one row per entry in list order.
	 * It is called after an add and after a delete, each time with the full list.
	 */
	void SaveDBAddDietInfo(String tableName){
		// The same database as the field's helper, so ReadDBAddDietInfo finds what is saved here.
		databaseHelper = new DatabaseHelper(DietSearchActivity.this, "xrz-btlinker-library");
		// There is no surrounding transaction, so the delete and each insert are committed on
		// their own.
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Deleting first leaves the table equal to the list afterwards; without it each save would
		// append the earlier rows again.
		db.execSQL("delete from "+tableName);
		Log.e("lxf", "addFoodList.size()=== "+addFoodList.size());
		for (int i = 0; i < addFoodList.size(); i++) {
			// Name, calories text and icon are passed as bound arguments, in the column order
			// dietname, dietcalor, dietimgurl.
			db.execSQL("insert into "+tableName+"(dietname,dietcalor,dietimgurl) values(?,?,?)", new Object[]{addFoodList.get(i).getName(),addFoodList.get(i).getCalories(),addFoodList.get(i).getIcon()});
			Log.e("lxf", "保存数据到数据库===");
		}
		db.close();
	}
	
	/**
	 * Loads tableName into addFoodList, replacing what it held; showView1 calls it each time panel
	 * 1 appears.
	 */
	public void ReadDBAddDietInfo(String tableName) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from "+tableName, null);
		// Cleared before reading so the list mirrors the table and a second call does not double
		// it.
		addFoodList.clear();
		while (cursor.moveToNext()) {
			// Columns 1 to 3 are read by position as name, calories and icon; column 0 is not
			// used.
			String name = cursor.getString(1);
			String calories = cursor.getString(2);
			String icon = cursor.getString(3);
			
			DietAddFoodInfo foodInfo = new DietAddFoodInfo();
			foodInfo.setName(name);
			foodInfo.setCalories(calories);
			foodInfo.setIcon(icon);
			Log.e("lxf", "查询 添加数据到 addFoodList===");
			addFoodList.add(foodInfo);
		}
		cursor.close();
		db.close();
	}
	
	
	
	/**
	 * Handles every registered tap. The OK button stores the chosen food, the return button steps
	 * back a panel, the add row opens the categories, and each tile opens its category.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_ok:
			
			// Hides the panels from 4 down to 2, and hideView2 also hides panel 1's views, so
			// showView1 below starts from a blank screen.
			hideView4();
			hideView3();
			hideView2();
			
			// The stored calories are the totalCalor text exactly as shown, prefix and unit word
			// included, not a bare number.
			String addFoodName = food_detail_name.getText().toString();
			String addFoodCalor = totalCalor.getText().toString();
			DietAddFoodInfo addFoodInfo = new DietAddFoodInfo();
			addFoodInfo.setName(addFoodName);
			addFoodInfo.setCalories(addFoodCalor);
			addFoodInfo.setIcon(addImgPath);
			addFoodList.add(addFoodInfo);
			
			// The title decides which meal table is rewritten.
			if (title.equals(getResources().getString(R.string.Breakfast))) {
				SaveDBAddDietInfo(breafastTableName);
			}else if (title.equals(getResources().getString(R.string.Lunch))) {
				SaveDBAddDietInfo(lunchTableName);
			}else if (title.equals(getResources().getString(R.string.Dinner))) {
				SaveDBAddDietInfo(dinnerTableName);
			}else if (title.equals(getResources().getString(R.string.Breakfast_Meals))) {
				SaveDBAddDietInfo(breakfast_MealsTableName);
			}else if (title.equals(getResources().getString(R.string.Lunch_Meals))) {
				SaveDBAddDietInfo(lunch_MealsTableName);
			}else if (title.equals(getResources().getString(R.string.Dinner_Meals))) {
				SaveDBAddDietInfo(dinner_MealsTableName);
			}
			
			// showView1 rereads the table just written, so panel 1 shows what was stored.
			showView1();
			break;
		case R.id.img_return:
			
			back();
			break;
		case R.id.layout_add_food:
			// Opens the category panel; showView2 also resets paging and empties dietList.
			hideView1();
			showView2();
			break;
		// Each category case hides panel 2, shows panel 3, records the category code for later
		// paging and searching, and loads the first 20 entries. Both name arrays go to firstLoad
		// because Load chooses the name by language, while the unit array is chosen here.
		case R.id.soup:
			hideView2();
			showView3();
			LoadFoodCategory = LoadFoodCategory_TANG;
			Log.i("lxf", "TANG.length= "+DietFoodCategory.TANG.length);
			Log.i("lxf", "TANG_UNIT.length= "+DietFoodCategory.TANG_UNIT.length);
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.TANG,DietFoodCategory.TANG_EN,DietFoodCategory.TANG_UNIT);
			}else{
				firstLoad(DietFoodCategory.TANG,DietFoodCategory.TANG_EN,DietFoodCategory.TANG_UNIT_EN);
			}
			
			
			break;
		case R.id.dessert:
			hideView2();
			showView3();
			LoadFoodCategory = LoadFoodCategory_XIAOCHITIANPIN;
			Log.i("lxf", "XIAOCHITIANPIN.length= "+DietFoodCategory.XIAOCHITIANPIN.length);
			Log.i("lxf", "XIAOCHITIANPIN_UNIT.length= "+DietFoodCategory.XIAOCHITIANPIN_UNIT.length);
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.XIAOCHITIANPIN,DietFoodCategory.XIAOCHITIANPIN_EN,DietFoodCategory.XIAOCHITIANPIN_UNIT);
			}else{
				firstLoad(DietFoodCategory.XIAOCHITIANPIN,DietFoodCategory.XIAOCHITIANPIN_EN,DietFoodCategory.XIAOCHITIANPIN_UNIT_EN);
			}
			
			
			break;
		case R.id.cereal:
			hideView2();
			showView3();
			LoadFoodCategory = LoadFoodCategory_GULEI;
			Log.i("lxf", "GULEI.length= "+DietFoodCategory.GULEI.length);
			Log.i("lxf", "GULEI_UNIT.length= "+DietFoodCategory.GULEI_UNIT.length);
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.GULEI,DietFoodCategory.GULEI_EN,DietFoodCategory.GULEI_UNIT);
			}else{
				firstLoad(DietFoodCategory.GULEI,DietFoodCategory.GULEI_EN,DietFoodCategory.GULEI_UNIT_EN);
			}
			
			
			break;
		case R.id.nuts:
			hideView2();
			showView3();
			LoadFoodCategory = LoadFoodCategory_JIANGUOZHONGZI;
			Log.i("lxf", "JIANGUOZHONGZI.length= "+DietFoodCategory.JIANGUOZHONGZI.length);
			Log.i("lxf", "JIANGUOZHONGZI_UNIT.length= "+DietFoodCategory.JIANGUOZHONGZI_UNIT.length);
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.JIANGUOZHONGZI,DietFoodCategory.JIANGUOZHONGZI_EN,DietFoodCategory.JIANGUOZHONGZI_UNIT);
			}else{
				firstLoad(DietFoodCategory.JIANGUOZHONGZI,DietFoodCategory.JIANGUOZHONGZI_EN,DietFoodCategory.JIANGUOZHONGZI_UNIT_EN);
			}
			
			
			break;
		case R.id.medicine:
			hideView2();
			showView3();
			LoadFoodCategory = LoadFoodCategory_YAOSHI;
			Log.i("lxf", "YAOSHI.length= "+DietFoodCategory.YAOSHI.length);
			Log.i("lxf", "YAOSHI_UNIT.length= "+DietFoodCategory.YAOSHI_UNIT.length);
			
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.YAOSHI,DietFoodCategory.YAOSHI_EN,DietFoodCategory.YAOSHI_UNIT);
			}else{
				firstLoad(DietFoodCategory.YAOSHI,DietFoodCategory.YAOSHI_EN,DietFoodCategory.YAOSHI_UNIT_EN);
			}
			
			break;
		case R.id.staple_food:
			hideView2();
			showView3();
			LoadFoodCategory = LoadFoodCategory_ZHUSHI;
			Log.i("lxf", "ZHUSHI.length= "+DietFoodCategory.ZHUSHI.length);
			Log.i("lxf", "ZHUSHI_UNIT.length= "+DietFoodCategory.ZHUSHI_UNIT.length);
			
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.ZHUSHI,DietFoodCategory.ZHUSHI_EN,DietFoodCategory.ZHUSHI_UNIT);
			}else{
				firstLoad(DietFoodCategory.ZHUSHI,DietFoodCategory.ZHUSHI_EN,DietFoodCategory.ZHUSHI_UNIT_EN);
			}
			
			break;
		case R.id.drinks:
			hideView2();
			showView3();
			
			// The drinks tile opens the YINLIAO_FEIJIUJINGYINLIAO arrays; the
			// YINLIAO_JIUJINGYINLIAO arrays are reached only through the global search.
			LoadFoodCategory = LoadFoodCategory_YINLIAO_FEIJIUJINGYINLIAO;
			Log.i("lxf", "YINLIAO_FEIJIUJINGYINLIAO.length= "+DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO.length);
			Log.i("lxf", "YINLIAO_FEIJIUJINGYINLIAO_UNIT.length= "+DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT.length);
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_EN,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT);
			}else{
				firstLoad(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_EN,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
			}
			
			
			break;
		case R.id.meat:
			hideView2();
			showView3();
			
			LoadFoodCategory = LoadFoodCategory_HUNCAI_ROULEI;
			Log.i("lxf", "HUNCAI_ROULEI.length= "+DietFoodCategory.HUNCAI_ROULEI.length);
			Log.i("lxf", "HUNCAI_ROULEI_UNIT.length= "+DietFoodCategory.HUNCAI_ROULEI_UNIT.length);
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.HUNCAI_ROULEI,DietFoodCategory.HUNCAI_ROULEI_EN,DietFoodCategory.HUNCAI_ROULEI_UNIT);
			}else{
				firstLoad(DietFoodCategory.HUNCAI_ROULEI,DietFoodCategory.HUNCAI_ROULEI_EN,DietFoodCategory.HUNCAI_ROULEI_UNIT_EN);
			}
			
			
			break;
		case R.id.vegetarian:
			hideView2();
			showView3();
			
			LoadFoodCategory = LoadFoodCategory_SUCAI_SUCAI;
			Log.i("lxf", "SUCAI_SUCAI.length= "+DietFoodCategory.SUCAI_SUCAI.length);
			Log.i("lxf", "SUCAI_SUCAI_UNIT.length= "+DietFoodCategory.SUCAI_SUCAI_UNIT.length);
			
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.SUCAI_SUCAI,DietFoodCategory.SUCAI_SUCAI_EN,DietFoodCategory.SUCAI_SUCAI_UNIT);
			}else{
				firstLoad(DietFoodCategory.SUCAI_SUCAI,DietFoodCategory.SUCAI_SUCAI_EN,DietFoodCategory.SUCAI_SUCAI_UNIT_EN);
			}
			
			break;
		case R.id.snacks:
			hideView2();
			showView3();
			
			// The snacks tile opens the LINGSHI_BINGGANGAODIAN arrays; the other LINGSHI arrays
			// appear only in the global search.
			LoadFoodCategory = LoadFoodCategory_LINGSHI_BINGGANGAODIAN;
			Log.i("lxf", "LINGSHI_BINGGANGAODIAN.length= "+DietFoodCategory.LINGSHI_BINGGANGAODIAN.length);
			Log.i("lxf", "LINGSHI_BINGGANGAODIAN_UNIT.length= "+DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT.length);
			
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.LINGSHI_BINGGANGAODIAN,DietFoodCategory.LINGSHI_BINGGANGAODIAN_EN,DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT);
			}else{
				firstLoad(DietFoodCategory.LINGSHI_BINGGANGAODIAN,DietFoodCategory.LINGSHI_BINGGANGAODIAN_EN,DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT_EN);
			}
			
			
			break;
		case R.id.fruit:
			hideView2();
			showView3();
			
			LoadFoodCategory = LoadFoodCategory_SHUIGUO;
			Log.i("lxf", "TANG.length= "+DietFoodCategory.TANG.length);
			Log.i("lxf", "TANG_UNIT.length= "+DietFoodCategory.TANG_UNIT.length);
			
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.SHUIGUO,DietFoodCategory.SHUIGUO_EN,DietFoodCategory.SHUIGUO_UNIT);
			}else{
				firstLoad(DietFoodCategory.SHUIGUO,DietFoodCategory.SHUIGUO_EN,DietFoodCategory.SHUIGUO_UNIT_EN);
			}
			
			break;
		case R.id.miscellaneous:
			hideView2();
			showView3();
			
			LoadFoodCategory = LoadFoodCategory_ZALEI;
			Log.i("lxf", "ZALEI.length= "+DietFoodCategory.ZALEI.length);
			Log.i("lxf", "ZALEI_UNIT.length= "+DietFoodCategory.ZALEI_UNIT.length);
			
			if(language.equals("zh")){
				firstLoad(DietFoodCategory.ZALEI,DietFoodCategory.ZALEI_EN,DietFoodCategory.ZALEI_UNIT);
			}else{
				firstLoad(DietFoodCategory.ZALEI,DietFoodCategory.ZALEI_EN,DietFoodCategory.ZALEI_UNIT_EN);
			}
			
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Steps back one panel from the one viewState names, and closes the activity from panel 1.
	 * Going from 3 to 2 runs showView2, which empties the food list, while going from 4 to 3 keeps
	 * the list so the user returns to the same rows.
	 */
	private void back(){
		switch (viewState) {
		case 1:
			finish();
			break;
		case 2:
			hideView2();
			showView1();
			break;
		case 3:
			hideView3();
			showView2();
			break;
		case 4:
			hideView4();
			showView3();
			break;

		default:
			break;
		}
	}
	private void hideView4(){
		food_detail.setVisibility(View.GONE);
		food_detail_img.setVisibility(View.GONE);
		count.setVisibility(View.GONE);
		totalCalor.setVisibility(View.GONE);
		food_detail_name.setVisibility(View.GONE);
		food_detail_calor.setVisibility(View.GONE);
		tv_unit.setVisibility(View.GONE);
		btn_ok.setVisibility(View.GONE);
		dietHorizontalScrollView.setVisibility(View.GONE);
		
	}
	/**
	 * viewState becomes 4 so back() returns to the food list.
	 */
	private void showView4(){
		viewState = 4;
		food_detail.setVisibility(View.VISIBLE);
		food_detail_img.setVisibility(View.VISIBLE);
		count.setVisibility(View.VISIBLE);
		totalCalor.setVisibility(View.VISIBLE);
		food_detail_name.setVisibility(View.VISIBLE);
		food_detail_calor.setVisibility(View.VISIBLE);
		tv_unit.setVisibility(View.VISIBLE);
		btn_ok.setVisibility(View.VISIBLE);
		dietHorizontalScrollView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the food list panel; dietList and its adapter are left as they are.
	 */
	private void hideView3(){
		mPullToRefreshView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		diet_search.setVisibility(View.GONE);
	}
	/**
	 * Shows the list panel without touching dietList, so whatever Load last bound is what appears.
	 */
	private void showView3(){
		viewState = 3;
		mPullToRefreshView.setVisibility(View.VISIBLE);
		diet_search.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Showing the category panel also restarts paging: loaded goes to 0 and dietList is emptied,
	 * so the next category or search starts from an empty list.
	 */
	private void showView2(){
		viewState = 2;
		diet_search.setVisibility(View.VISIBLE);
		diet_food_category.setVisibility(View.VISIBLE);
		layout_food_category.setVisibility(View.VISIBLE);
		loaded = 0;
		dietList.clear();
	}
	
	/**
	 * Also hides panel 1's views through hideView1, so one call covers callers leaving either
	 * panel 1 or panel 2. It hides the search field as well, and showView3 turns the field back
	 * on.
	 */
	private void hideView2(){
		hideView1();
		diet_food_category.setVisibility(View.GONE);
		layout_food_category.setVisibility(View.GONE);
		diet_search.setVisibility(View.GONE);
	}
	
	
	
	private void hideView1(){
		tv_intake.setVisibility(View.GONE);
		tv_intake_calories.setVisibility(View.GONE);
		layout_add_food.setVisibility(View.GONE);
		addfood_listView.setVisibility(View.GONE);
	}
	/**
	 * Shows panel 1 and refreshes it from storage: it reads the meal's table into addFoodList and
	 * binds a new DietAddFoodListAdapter to it.
	 */
	private void showView1(){
		viewState = 1;
		tv_intake.setVisibility(View.VISIBLE);
		tv_intake_calories.setVisibility(View.VISIBLE);
		layout_add_food.setVisibility(View.VISIBLE);
		addfood_listView.setVisibility(View.VISIBLE);
		tv_intake_calories .setText("12313"+getResources().getString(R.string.big_calories));
		// Only an exact match of the title with one of the six meal names reads a table; otherwise
		// addFoodList keeps its current contents.
		if (title.equals(getResources().getString(R.string.Breakfast))) {
			//早餐
			ReadDBAddDietInfo(breafastTableName);
		}else if (title.equals(getResources().getString(R.string.Lunch))) {
			//午餐
			ReadDBAddDietInfo(lunchTableName);
		}else if (title.equals(getResources().getString(R.string.Dinner))) {
			//晚餐
			ReadDBAddDietInfo(dinnerTableName);
		}else if (title.equals(getResources().getString(R.string.Breakfast_Meals))) {
			//早加米
			ReadDBAddDietInfo(breakfast_MealsTableName);
		}else if (title.equals(getResources().getString(R.string.Lunch_Meals))) {
			//午加米
			ReadDBAddDietInfo(lunch_MealsTableName);
		}else if (title.equals(getResources().getString(R.string.Dinner_Meals))) {
			//晚加米
			ReadDBAddDietInfo(dinner_MealsTableName);
		}
		
		if(addFoodAdapter!=null){
			addFoodAdapter = null;
		}	
		
		// A new adapter is made on each call instead of reusing the old one.
		addFoodAdapter = new DietAddFoodListAdapter(addFoodList,this);
		addfood_listView.setAdapter(addFoodAdapter);
		addFoodAdapter.notifyDataSetChanged();
		Log.i("lxf", "addFoodList.size() ==== "+addFoodList.size());
		for (int i = 0; i < addFoodList.size(); i++) {
			Log.i("lxf", "addFoodList.get(i) ==== "+addFoodList.get(i).toString());
		}
	}

	/**
	 * Runs when the list is pulled at its bottom. After 200 ms it pages in up to 20 more entries
	 * of the open category through determineType mode 2, ends the footer animation and scrolls to
	 * the last row.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				OPERTION_MODE = 2;
				determineType(OPERTION_MODE,"");
				mPullToRefreshView.onFooterRefreshComplete();
				// Selecting count − 1 brings the newest loaded row into view; with 45 rows this
				// selects row 44. It needs listView to have an adapter, and each Load call sets
				// one.
				listView.setSelection(listView.getAdapter().getCount() - 1);
			}
		}, 200);
	}

	/**
	 * Runs when the list is pulled at its top. Nothing is reloaded; the header animation ends
	 * after 2 s.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 2000);
	}
	
	/**
	 * Appends the entries from start (inclusive) to end (exclusive) of the given arrays to
	 * dietList, then binds a new DietListAdapter over the whole list. The arrays share indexes:
	 * entry i's name, unit text and image all come from position i. With start equal to end
	 * nothing is added and no array is read, yet the adapter is still rebound.
	 */
	void Load(int start, int end,String[] food_ZH,String[] food_EN,String[] foodUnit){
		Log.i("lxf", "start= "+start+" end= "+end);
		for (int i = start; i < end; i++) {
			dietInfo = new DietInfo();
			// The displayed name follows the language; the Chinese array is still read below for
			// the image.
			if(language.equals("zh")){
				dietInfo.setName(food_ZH[i]);
			}else{
				dietInfo.setName(food_EN[i]);
			}
			
			// The calories field holds the unit text from the array, and the detail panel later
			// parses its number and unit from it.
			dietInfo.setCalories(foodUnit[i]);
			// The image file name is the URL-encoded Chinese name plus ".jpg", so both languages
			// show the same picture for an entry.
			String imgPath = "http://bcs.duapp.com/btlinker/btlinkero-yinshi%2F"+"Diet%2F"+URLEncoder.encode(food_ZH[i]+".jpg");
			dietInfo.setIcon(imgPath);
			dietList.add(dietInfo);
		}
		
		if(adapter!=null){
			adapter = null;
		}	
		
		// Every adapter gets the same handler.
		adapter = new DietListAdapter(dietList,handler,this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Loads a category's first page: min(20, length) entries from index 0. A 12-entry array gives
	 * loaded = 12 and a 45-entry one gives loaded = 20. It appends, so dietList should already be
	 * empty, which showView2 ensures on the way into panel 2.
	 */
	void firstLoad(String[] food_ZH,String[] food_EN,String[] foodUnit){
		int firstLoadNum = 20;
		if(food_ZH.length >= firstLoadNum){
			loaded = firstLoadNum;
		}else{
			loaded = food_ZH.length;
		}
		Load(0,loaded,food_ZH,food_EN,foodUnit);
	}
	
	/**
	 * Appends the next page after loaded, at most 20 entries, and moves loaded past it. Once
	 * loaded has reached the array length it does nothing.
	 */
	void LoadMore(String[] food_ZH,String[] food_EN,String[] foodUnit){
		int loadNum = 20;
		if(food_ZH.length-loaded >0){
			int loadSum;
			// With 45 entries and loaded = 20, the 25 left give Load(20, 40) and loaded = 40. The
			// next pull has 5 left, so loadSum = 5 + 40 = 45 and Load(40, 45) runs. A third pull
			// finds 0 left and adds nothing.
			if(food_ZH.length-loaded >= loadNum){
				loadSum = loaded+loadNum;
				Log.i("lxf", "加载20个= ");
			}else{
				loadSum = food_ZH.length-loaded + loaded;
				Log.i("lxf", "加载剩余数量= ");
			}
			Load(loaded,loadSum,food_ZH,food_EN,foodUnit);
			// loadSum is the new end index, not a count
			loaded = loadSum;
		}
	}

	

	
	/**
	 * A tap on a food row fills the detail panel from dietList at that position and switches to
	 * panel 4.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		// Taps reported by addfood_listView are ignored here; saved foods are handled by the
		// long-press dialog.
		case R.id.addfood_listView:
			break;

		default:
			{
				DietInfo dietInfo = dietList.get(position);
				food_detail_name.setText(dietInfo.getName());
				food_detail_calor.setText(dietInfo.getCalories());
				
				// The unit label comes from the calories text. In Chinese it is the last two
				// characters, so the text needs at least two. Otherwise it is everything from the
				// last '/', so a text ending "/100g" gives "With /100g", and the text must contain
				// a '/'.
				if(language.equals("zh")){
					tv_unit.setText("按"+dietInfo.getCalories().substring(dietInfo.getCalories().length()-2));
				}else{
					tv_unit.setText("With "+dietInfo.getCalories().substring(dietInfo.getCalories().lastIndexOf("/")));
				}
				
				// Kept for the OK button, which stores it with the chosen food.
				addImgPath = dietInfo.getIcon();
				
				
				// A missing icon, or one of 4 or fewer characters, is replaced by the shared
				// default image; icons built by Load are always longer than that.
				if(dietInfo.getIcon()!=null && dietInfo.getIcon().length() >4){
					ImageLoader.getInstance().displayImage(dietInfo.getIcon(), food_detail_img, MainApplication.getOption());
				}else{
					ImageLoader.getInstance().displayImage("http://bcs.duapp.com/btlinker/btlinkero-yinshi%2F"+"diet_default_img.png", food_detail_img, MainApplication.getOption());
				}
				
				// hideView2 and hideView3 clear panels 1 to 3 before panel 4 is shown. dietList
				// stays filled so back() can return to the same list.
				hideView2();
				hideView3();
				showView4();
			}
			break;
		}
		
	}
	
	/**
	 * Given to every DietListAdapter. handleMessage has only a default branch, so a message sent
	 * to it changes nothing.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		}

	
	};

	/**
	 * Turns a scale reading into the amount and total shown on the detail panel. The reading is
	 * rounded to one decimal, the per-unit calories are parsed from the start of
	 * food_detail_calor's text, and the total is their product cut to one decimal.
	 */
	@Override
	public void optionScrollEvent(float num) {
		// Multiplying by 10, rounding and dividing by 10 rounds to one decimal: 2.37 → round(23.7)
		// = 24 → 2.4, and 2.34 → 2.3.
		float m = Math.round(num*10)/(float)10;
		String tempN = String.valueOf(m);
		int i = tempN.lastIndexOf(".");
		// A float's text has a '.' here, so keeping up to i + 2 leaves exactly one digit after it;
		// "2.4" and "3.0" stay as they are.
		tempN = tempN.substring(0,i+2);
		String textUnit = food_detail_calor.getText().toString();
		String subUnit;
		if(language.equals("zh")){
			// In Chinese the number ends before the first '大'. In English it ends one character
			// before the first 'k', which drops the separator, so "120 kcal/100g" gives "120".
			// Float.valueOf throws NumberFormatException if that prefix is not a number.
			subUnit = textUnit.substring(0, textUnit.indexOf("大"));
		}else{
			subUnit = textUnit.substring(0, textUnit.indexOf("k")-1);
		}
		float unit = Float.valueOf(subUnit);
		if(language.equals("zh")){
			// The amount label is the rounded reading followed by the same unit suffix tv_unit
			// uses: the last two characters in Chinese, and from the last '/' otherwise.
			count.setText(tempN+textUnit.substring(textUnit.length()-2));
		}else{
			count.setText(tempN+textUnit.substring(textUnit.lastIndexOf("/")));
		}
		
		// The total is cut, not rounded, to one decimal: 1.5 × 75.5 = 113.25 shows as "113.2", and
		// 2.4 × 120 gives "288.0".
		String totalStr = String.valueOf(m*unit);
		int j = totalStr.lastIndexOf(".");
		totalStr = totalStr.substring(0,j+2);
		if(language.equals("zh")){
			// This text, prefix included, is what the OK button saves as the food's calories.
			totalCalor.setText("共"+totalStr+getResources().getString(R.string.big_calories));
		}else{
			totalCalor.setText("Totla "+totalStr+getResources().getString(R.string.big_calories));
		}
	}
	
	/**
	 * The system back key follows the same panel steps as the return button instead of closing the
	 * activity at once.
	 */
	@Override
	public void onBackPressed() {
		Log.d("lxf", "onBackPressed===== ");
		back();
	}

	/**
	 * Treats a finger lift near the right end of the search field as a search request and leaves
	 * other touches on the field to the EditText.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.diet_search:
			if(event.getAction() == MotionEvent.ACTION_UP){
				// The width, a fixed 150 px band and the touch x are all converted to dp with the
				// same rounding, so the test asks whether the lift falls within about the field's
				// last 150 px. At density 2 a 1080 px field gives 540 dp and the band 75 dp. A
				// lift at x = 1000 px is 500 > 465 and searches; one at 900 px is 450 and does
				// not.
				float d_drawWidth = px2dip(this, diet_search.getWidth());
				float e_drawWidth = px2dip(this, 150);
				float d_xDown = px2dip(this, event.getX());
				if(d_xDown > d_drawWidth - e_drawWidth) {
					
					String serchText = diet_search.getText().toString();
					OPERTION_MODE = 1;
					// Each search starts from an empty dietList in mode 1.
					dietList.clear();
					
					// From panel 2 the search covers every category in the search lists; from
					// panel 3 it covers only the open category, through determineType.
					if(viewState == 2){
						// addSearchData appends, so the four lists are cleared first; otherwise
						// each search would add the categories again and list every match more
						// than once.
						searchList.clear();
						searchUnitList.clear();
						searchList_EN.clear();
						searchUnitList_EN.clear();
						addSearchData();	
						// No category is open, so a pull adds nothing; the list shows even no match.
						LoadFoodCategory = -1;
						Load(0, 0, null, null, null);
						hideView2();
						showView3();
						// The zh branch passes the Chinese unit arrays and the other branch the
						// _EN ones; search matches each name array in the language it reads.
						if(language.equals("zh")){
							
							for (int i = 0; i < searchList.size(); i++) {
								search(serchText, searchList.get(i),searchList_EN.get(i),searchUnitList.get(i));
							}
						}else{
							for (int i = 0; i < searchList_EN.size(); i++) {
								search(serchText, searchList.get(i),searchList_EN.get(i),searchUnitList_EN.get(i));
							}
						}
					}else if(viewState == 3){
						determineType(OPERTION_MODE,serchText);
					}
					
					Log.d("lxf", "serchText= "+serchText);
					}
				}
			break;

		default:
			break;
		}
		
		// Returning false lets the EditText handle the touch too, so it still takes focus and
		// places the cursor.
		return false;
	}
	
	/**
	 * Registers 27 categories in one fixed order: first the Chinese names with Chinese units, then
	 * the same order again for English names and units. A category added or removed must change
	 * both halves at the same position, or the global search would pair one category's names with
	 * another's units.
	 */
	private void addSearchData(){
		
		searchList.add(DietFoodCategory.GULEI);
		searchUnitList.add(DietFoodCategory.GULEI_UNIT);
		
		searchList.add(DietFoodCategory.HUNCAI_DAN);
		searchUnitList.add(DietFoodCategory.HUNCAI_DAN_UNIT);
		
		searchList.add(DietFoodCategory.HUNCAI_ROULEI);
		searchUnitList.add(DietFoodCategory.HUNCAI_ROULEI_UNIT);
		
		searchList.add(DietFoodCategory.HUNCAI_SHUICHAN);
		searchUnitList.add(DietFoodCategory.HUNCAI_SHUICHAN_UNIT);
		
		searchList.add(DietFoodCategory.JIANGUOZHONGZI);
		searchUnitList.add(DietFoodCategory.JIANGUOZHONGZI_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_BINGGANGAODIAN);
		searchUnitList.add(DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_GAODIAN);
		searchUnitList.add(DietFoodCategory.LINGSHI_GAODIAN_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_JIANGUOCHAOHUO);
		searchUnitList.add(DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_MIJIANGUOGAN);
		searchUnitList.add(DietFoodCategory.LINGSHI_MIJIANGUOGAN_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_PENGHUALEI);
		searchUnitList.add(DietFoodCategory.LINGSHI_PENGHUALEI_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_QITALEI);
		searchUnitList.add(DietFoodCategory.LINGSHI_QITALEI_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_ROULEILINGSHI);
		searchUnitList.add(DietFoodCategory.LINGSHI_ROULEILINGSHI_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_TANGGUO);
		searchUnitList.add(DietFoodCategory.LINGSHI_TANGGUO_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_QIAOKELI);
		searchUnitList.add(DietFoodCategory.LINGSHI_QIAOKELI_UNIT);
		
		searchList.add(DietFoodCategory.LINGSHI_XUEGAOLEI);
		searchUnitList.add(DietFoodCategory.LINGSHI_XUEGAOLEI_UNIT);
		
		searchList.add(DietFoodCategory.SHUIGUO);
		searchUnitList.add(DietFoodCategory.SHUIGUO_UNIT);
		
		searchList.add(DietFoodCategory.SUCAI_DOULEI);
		searchUnitList.add(DietFoodCategory.SUCAI_DOULEI_UNIT);
		
		searchList.add(DietFoodCategory.SUCAI_JUNLEI);
		searchUnitList.add(DietFoodCategory.SUCAI_JUNLEI_UNIT);
		
		searchList.add(DietFoodCategory.SUCAI_SUCAI);
		searchUnitList.add(DietFoodCategory.SUCAI_SUCAI_UNIT);
		
		searchList.add(DietFoodCategory.SUCAI_YAN_LUCAILEI);
		searchUnitList.add(DietFoodCategory.SUCAI_YAN_LUCAILEI_UNIT);
		
		searchList.add(DietFoodCategory.TANG);
		searchUnitList.add(DietFoodCategory.TANG_UNIT);
		
		searchList.add(DietFoodCategory.XIAOCHITIANPIN);
		searchUnitList.add(DietFoodCategory.XIAOCHITIANPIN_UNIT);
		
		searchList.add(DietFoodCategory.YAOSHI);
		searchUnitList.add(DietFoodCategory.YAOSHI_UNIT);
		
		searchList.add(DietFoodCategory.YINLIAO_JIUJINGYINLIAO);
		searchUnitList.add(DietFoodCategory.YINLIAO_JIUJINGYINLIAO_UNIT);
		
		searchList.add(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO);
		searchUnitList.add(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT);
		
		searchList.add(DietFoodCategory.ZALEI);
		searchUnitList.add(DietFoodCategory.ZALEI_UNIT);
		
		searchList.add(DietFoodCategory.ZHUSHI);
		searchUnitList.add(DietFoodCategory.ZHUSHI_UNIT);
		
		searchList_EN.add(DietFoodCategory.GULEI_EN);
		searchUnitList_EN.add(DietFoodCategory.GULEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.HUNCAI_DAN_EN);
		searchUnitList_EN.add(DietFoodCategory.HUNCAI_DAN_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.HUNCAI_ROULEI_EN);
		searchUnitList_EN.add(DietFoodCategory.HUNCAI_ROULEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.HUNCAI_SHUICHAN_EN);
		searchUnitList_EN.add(DietFoodCategory.HUNCAI_SHUICHAN_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.JIANGUOZHONGZI_EN);
		searchUnitList_EN.add(DietFoodCategory.JIANGUOZHONGZI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_BINGGANGAODIAN_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_GAODIAN_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_GAODIAN_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_MIJIANGUOGAN_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_MIJIANGUOGAN_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_PENGHUALEI_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_PENGHUALEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_QITALEI_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_QITALEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_ROULEILINGSHI_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_ROULEILINGSHI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_TANGGUO_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_TANGGUO_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_QIAOKELI_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_QIAOKELI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.LINGSHI_XUEGAOLEI_EN);
		searchUnitList_EN.add(DietFoodCategory.LINGSHI_XUEGAOLEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.SHUIGUO_EN);
		searchUnitList_EN.add(DietFoodCategory.SHUIGUO_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.SUCAI_DOULEI_EN);
		searchUnitList_EN.add(DietFoodCategory.SUCAI_DOULEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.SUCAI_JUNLEI_EN);
		searchUnitList_EN.add(DietFoodCategory.SUCAI_JUNLEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.SUCAI_SUCAI_EN);
		searchUnitList_EN.add(DietFoodCategory.SUCAI_SUCAI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.SUCAI_YAN_LUCAILEI_EN);
		searchUnitList_EN.add(DietFoodCategory.SUCAI_YAN_LUCAILEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.TANG_EN);
		searchUnitList_EN.add(DietFoodCategory.TANG_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.XIAOCHITIANPIN_EN);
		searchUnitList_EN.add(DietFoodCategory.XIAOCHITIANPIN_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.YAOSHI_EN);
		searchUnitList_EN.add(DietFoodCategory.YAOSHI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.YINLIAO_JIUJINGYINLIAO_EN);
		searchUnitList_EN.add(DietFoodCategory.YINLIAO_JIUJINGYINLIAO_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_EN);
		searchUnitList_EN.add(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.ZALEI_EN);
		searchUnitList_EN.add(DietFoodCategory.ZALEI_UNIT_EN);
		
		searchList_EN.add(DietFoodCategory.ZHUSHI_EN);
		searchUnitList_EN.add(DietFoodCategory.ZHUSHI_UNIT_EN);
		
	}
	
	/**
	 * Appends every entry of one category whose name, in the current language, contains serchText.
	 * It makes one Load call per match and keeps the array order. The test is a case-sensitive
	 * substring match.
	 */
	void search(String serchText , String[] food_ZH,String[] food_EN, String[] foodUnit){
		boolean contains ;
		Log.d("lxf", "LoadFoodCategory== "+LoadFoodCategory);
		
		if(language.equals("zh")){
			for (int i = 0; i < food_ZH.length; i++) {
				// An empty serchText matches every name, because every string contains ""; "Apple"
				// does not match "apple".
				contains = food_ZH[i].contains(serchText);
				if(contains){
					Log.d("lxf", "contains== "+contains);
					// Load(i, i + 1) adds exactly entry i and rebinds a new adapter, so 30 matches
					// bind 30 adapters in turn.
					Load(i,i+1,food_ZH,food_EN,foodUnit);
				}
			}
		}else{
			for (int i = 0; i < food_EN.length; i++) {
				contains = food_EN[i].contains(serchText);
				if(contains){
					Log.d("lxf", "contains== "+contains);
					Load(i,i+1,food_ZH,food_EN,foodUnit);
				}
			}
		}
		// the adapter is only created once something has been loaded
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		Log.e("lxf", "adapter.notifyDataSetChanged()");
	}
	
	
	/**
	 * Sends the call to the open category's arrays: model 1 searches them with serchText and model
	 * 2 pages in more with LoadMore; any other model does nothing. The unit array follows the
	 * language, and both name arrays are always passed.
	 */
	void determineType(int model,String serchText){
		
		// A code outside the constants, such as -1, matches no case, so the call has no effect.
		switch (LoadFoodCategory) {
		case LoadFoodCategory_GULEI:
			if(model == 1){
				search(serchText,DietFoodCategory.GULEI,DietFoodCategory.GULEI_EN,language.equals("zh")?DietFoodCategory.GULEI_UNIT:DietFoodCategory.GULEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.GULEI,DietFoodCategory.GULEI_EN,language.equals("zh")?DietFoodCategory.GULEI_UNIT:DietFoodCategory.GULEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_HUNCAI_DAN:
			if(model == 1){
				search(serchText,DietFoodCategory.HUNCAI_DAN,DietFoodCategory.HUNCAI_DAN_EN,language.equals("zh")?DietFoodCategory.HUNCAI_DAN_UNIT:DietFoodCategory.HUNCAI_DAN_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.HUNCAI_DAN,DietFoodCategory.HUNCAI_DAN_EN,language.equals("zh")?DietFoodCategory.HUNCAI_DAN_UNIT:DietFoodCategory.HUNCAI_DAN_UNIT_EN);
			}
			break;
		case LoadFoodCategory_HUNCAI_ROULEI:
			if(model == 1){
				search(serchText,DietFoodCategory.HUNCAI_ROULEI,DietFoodCategory.HUNCAI_ROULEI_EN,language.equals("zh")?DietFoodCategory.HUNCAI_ROULEI_UNIT:DietFoodCategory.HUNCAI_ROULEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.HUNCAI_ROULEI,DietFoodCategory.HUNCAI_ROULEI_EN,language.equals("zh")?DietFoodCategory.HUNCAI_ROULEI_UNIT:DietFoodCategory.HUNCAI_ROULEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_HUNCAI_SHUICHAN:
			if(model == 1){
				search(serchText,DietFoodCategory.HUNCAI_SHUICHAN,DietFoodCategory.HUNCAI_SHUICHAN_EN,language.equals("zh")?DietFoodCategory.HUNCAI_SHUICHAN_UNIT:DietFoodCategory.HUNCAI_SHUICHAN_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.HUNCAI_SHUICHAN,DietFoodCategory.HUNCAI_SHUICHAN_EN,language.equals("zh")?DietFoodCategory.HUNCAI_SHUICHAN_UNIT:DietFoodCategory.HUNCAI_SHUICHAN_UNIT_EN);
			}
			break;
		case LoadFoodCategory_JIANGUOZHONGZI:
			if(model == 1){
				search(serchText,DietFoodCategory.JIANGUOZHONGZI,DietFoodCategory.JIANGUOZHONGZI_EN,language.equals("zh")?DietFoodCategory.JIANGUOZHONGZI_UNIT:DietFoodCategory.JIANGUOZHONGZI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.JIANGUOZHONGZI,DietFoodCategory.JIANGUOZHONGZI_EN,language.equals("zh")?DietFoodCategory.JIANGUOZHONGZI_UNIT:DietFoodCategory.JIANGUOZHONGZI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_BINGGANGAODIAN:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_BINGGANGAODIAN,DietFoodCategory.LINGSHI_BINGGANGAODIAN_EN,language.equals("zh")?DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT:DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_BINGGANGAODIAN,DietFoodCategory.LINGSHI_BINGGANGAODIAN_EN,language.equals("zh")?DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT:DietFoodCategory.LINGSHI_BINGGANGAODIAN_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_GAODIAN:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_GAODIAN,DietFoodCategory.LINGSHI_GAODIAN_EN,language.equals("zh")?DietFoodCategory.LINGSHI_GAODIAN_UNIT:DietFoodCategory.LINGSHI_GAODIAN_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_GAODIAN,DietFoodCategory.LINGSHI_GAODIAN_EN,language.equals("zh")?DietFoodCategory.LINGSHI_GAODIAN_UNIT:DietFoodCategory.LINGSHI_GAODIAN_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_JIANGUOCHAOHUO:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_JIANGUOCHAOHUO,DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_EN,language.equals("zh")?DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_UNIT:DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_JIANGUOCHAOHUO,DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_EN,language.equals("zh")?DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_UNIT:DietFoodCategory.LINGSHI_JIANGUOCHAOHUO_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_MIJIANGUOGAN:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_MIJIANGUOGAN,DietFoodCategory.LINGSHI_MIJIANGUOGAN_EN,language.equals("zh")?DietFoodCategory.LINGSHI_MIJIANGUOGAN_UNIT:DietFoodCategory.LINGSHI_MIJIANGUOGAN_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_MIJIANGUOGAN,DietFoodCategory.LINGSHI_MIJIANGUOGAN_EN,language.equals("zh")?DietFoodCategory.LINGSHI_MIJIANGUOGAN_UNIT:DietFoodCategory.LINGSHI_MIJIANGUOGAN_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_PENGHUALEI:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_PENGHUALEI,DietFoodCategory.LINGSHI_PENGHUALEI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_PENGHUALEI_UNIT:DietFoodCategory.LINGSHI_PENGHUALEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_PENGHUALEI,DietFoodCategory.LINGSHI_PENGHUALEI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_PENGHUALEI_UNIT:DietFoodCategory.LINGSHI_PENGHUALEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_QITALEI:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_QITALEI,DietFoodCategory.LINGSHI_QITALEI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_QITALEI_UNIT:DietFoodCategory.LINGSHI_QITALEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_QITALEI,DietFoodCategory.LINGSHI_QITALEI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_QITALEI_UNIT:DietFoodCategory.LINGSHI_QITALEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_ROULEILINGSHI:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_ROULEILINGSHI,DietFoodCategory.LINGSHI_ROULEILINGSHI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_ROULEILINGSHI_UNIT:DietFoodCategory.LINGSHI_ROULEILINGSHI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_ROULEILINGSHI,DietFoodCategory.LINGSHI_ROULEILINGSHI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_ROULEILINGSHI_UNIT:DietFoodCategory.LINGSHI_ROULEILINGSHI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_TANGGUO:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_TANGGUO,DietFoodCategory.LINGSHI_TANGGUO_EN,language.equals("zh")?DietFoodCategory.LINGSHI_TANGGUO_UNIT:DietFoodCategory.LINGSHI_TANGGUO_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_TANGGUO,DietFoodCategory.LINGSHI_TANGGUO_EN,language.equals("zh")?DietFoodCategory.LINGSHI_TANGGUO_UNIT:DietFoodCategory.LINGSHI_TANGGUO_UNIT_EN);
			}
			break;
		case LoadFoodCategory_LINGSHI_XUEGAOLEI:
			if(model == 1){
				search(serchText,DietFoodCategory.LINGSHI_XUEGAOLEI,DietFoodCategory.LINGSHI_XUEGAOLEI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_XUEGAOLEI_UNIT:DietFoodCategory.LINGSHI_XUEGAOLEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.LINGSHI_XUEGAOLEI,DietFoodCategory.LINGSHI_XUEGAOLEI_EN,language.equals("zh")?DietFoodCategory.LINGSHI_XUEGAOLEI_UNIT:DietFoodCategory.LINGSHI_XUEGAOLEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_SHUIGUO:
			if(model == 1){
				search(serchText,DietFoodCategory.SHUIGUO,DietFoodCategory.SHUIGUO_EN,language.equals("zh")?DietFoodCategory.SHUIGUO_UNIT:DietFoodCategory.SHUIGUO_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.SHUIGUO,DietFoodCategory.SHUIGUO_EN,language.equals("zh")?DietFoodCategory.SHUIGUO_UNIT:DietFoodCategory.SHUIGUO_UNIT_EN);
			}
			break;
		case LoadFoodCategory_SUCAI_DOULEI:
			if(model == 1){
				search(serchText,DietFoodCategory.SUCAI_DOULEI,DietFoodCategory.SUCAI_DOULEI_EN,language.equals("zh")?DietFoodCategory.SUCAI_DOULEI_UNIT:DietFoodCategory.SUCAI_DOULEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.SUCAI_DOULEI,DietFoodCategory.SUCAI_DOULEI_EN,language.equals("zh")?DietFoodCategory.SUCAI_DOULEI_UNIT:DietFoodCategory.SUCAI_DOULEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_SUCAI_JUNLEI:
			if(model == 1){
				search(serchText,DietFoodCategory.SUCAI_JUNLEI,DietFoodCategory.SUCAI_JUNLEI_EN,language.equals("zh")?DietFoodCategory.SUCAI_JUNLEI_UNIT:DietFoodCategory.SUCAI_JUNLEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.SUCAI_JUNLEI,DietFoodCategory.SUCAI_JUNLEI_EN,language.equals("zh")?DietFoodCategory.SUCAI_JUNLEI_UNIT:DietFoodCategory.SUCAI_JUNLEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_SUCAI_SUCAI:
			if(model == 1){
				search(serchText,DietFoodCategory.SUCAI_SUCAI,DietFoodCategory.SUCAI_SUCAI_EN,language.equals("zh")?DietFoodCategory.SUCAI_SUCAI_UNIT:DietFoodCategory.SUCAI_SUCAI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.SUCAI_SUCAI,DietFoodCategory.SUCAI_SUCAI_EN,language.equals("zh")?DietFoodCategory.SUCAI_SUCAI_UNIT:DietFoodCategory.SUCAI_SUCAI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_SUCAI_YAN_LUCAILEI:
			if(model == 1){
				search(serchText,DietFoodCategory.SUCAI_YAN_LUCAILEI,DietFoodCategory.SUCAI_YAN_LUCAILEI_EN,language.equals("zh")?DietFoodCategory.SUCAI_YAN_LUCAILEI_UNIT:DietFoodCategory.SUCAI_YAN_LUCAILEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.SUCAI_YAN_LUCAILEI,DietFoodCategory.SUCAI_YAN_LUCAILEI_EN,language.equals("zh")?DietFoodCategory.SUCAI_YAN_LUCAILEI_UNIT:DietFoodCategory.SUCAI_YAN_LUCAILEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_TANG:
			if(model == 1){
				search(serchText,DietFoodCategory.TANG,DietFoodCategory.TANG_EN,language.equals("zh")?DietFoodCategory.TANG_UNIT:DietFoodCategory.TANG_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.TANG,DietFoodCategory.TANG_EN,language.equals("zh")?DietFoodCategory.TANG_UNIT:DietFoodCategory.TANG_UNIT_EN);
			}
			break;
		case LoadFoodCategory_XIAOCHITIANPIN:
			if(model == 1){
				search(serchText,DietFoodCategory.XIAOCHITIANPIN,DietFoodCategory.XIAOCHITIANPIN_EN,language.equals("zh")?DietFoodCategory.XIAOCHITIANPIN_UNIT:DietFoodCategory.XIAOCHITIANPIN_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.XIAOCHITIANPIN,DietFoodCategory.XIAOCHITIANPIN_EN,language.equals("zh")?DietFoodCategory.XIAOCHITIANPIN_UNIT:DietFoodCategory.XIAOCHITIANPIN_UNIT_EN);
			}
			break;
		case LoadFoodCategory_YAOSHI:
			if(model == 1){
				search(serchText,DietFoodCategory.YAOSHI,DietFoodCategory.YAOSHI_EN,language.equals("zh")?DietFoodCategory.YAOSHI_UNIT:DietFoodCategory.YAOSHI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.YAOSHI,DietFoodCategory.YAOSHI_EN,language.equals("zh")?DietFoodCategory.YAOSHI_UNIT:DietFoodCategory.YAOSHI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_YINLIAO_JIUJINGYINLIAO:
			if(model == 1){
				search(serchText,DietFoodCategory.YINLIAO_JIUJINGYINLIAO,DietFoodCategory.YINLIAO_JIUJINGYINLIAO_EN,language.equals("zh")?DietFoodCategory.YINLIAO_JIUJINGYINLIAO_UNIT:DietFoodCategory.YINLIAO_JIUJINGYINLIAO_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.YINLIAO_JIUJINGYINLIAO,DietFoodCategory.YINLIAO_JIUJINGYINLIAO_EN,language.equals("zh")?DietFoodCategory.YINLIAO_JIUJINGYINLIAO_UNIT:DietFoodCategory.YINLIAO_JIUJINGYINLIAO_UNIT_EN);
			}
			break;
		case LoadFoodCategory_YINLIAO_FEIJIUJINGYINLIAO:
			if(model == 1){
				search(serchText,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_EN,language.equals("zh")?DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT:DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO,DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_EN,language.equals("zh")?DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT:DietFoodCategory.YINLIAO_FEIJIUJINGYINLIAO_UNIT_EN);
			}
			break;
		case LoadFoodCategory_ZALEI:
			if(model == 1){
				search(serchText,DietFoodCategory.ZALEI,DietFoodCategory.ZALEI_EN,language.equals("zh")?DietFoodCategory.ZALEI_UNIT:DietFoodCategory.ZALEI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.ZALEI,DietFoodCategory.ZALEI_EN,language.equals("zh")?DietFoodCategory.ZALEI_UNIT:DietFoodCategory.ZALEI_UNIT_EN);
			}
			break;
		case LoadFoodCategory_ZHUSHI:
			if(model == 1){
				search(serchText,DietFoodCategory.ZHUSHI,DietFoodCategory.ZHUSHI_EN,language.equals("zh")?DietFoodCategory.ZHUSHI_UNIT:DietFoodCategory.ZHUSHI_UNIT_EN);
			}else if(model == 2){
				LoadMore(DietFoodCategory.ZHUSHI,DietFoodCategory.ZHUSHI_EN,language.equals("zh")?DietFoodCategory.ZHUSHI_UNIT:DietFoodCategory.ZHUSHI_UNIT_EN);
			}
			break;
			
		}
	}
	
	/** 
    * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
    */  
   public static int px2dip(Context context, float pxValue) {  
       // Dividing by density and adding 0.5 before the int cast rounds to the nearest dp for
       // non-negative input: at density 3, 151 px → 50.33 + 0.5 → 50, and 152 px → 50.67 + 0.5 →
       // 51.
       final float scale = context.getResources().getDisplayMetrics().density;  
       return (int) (pxValue / scale + 0.5f);  
   }

	/**
	 * A long press on a saved food opens a confirmation dialog before anything is deleted.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
	    AlertDialog.Builder dialogAdd = new AlertDialog.Builder(this);
		dialogAdd.setMessage(getResources().getString(R.string.Whether_or_not_to_delete));

		dialogAdd.setPositiveButton(getResources().getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					
					// On confirm, removes the entry at the long-pressed position, rebinds panel
					// 1's list, and rewrites the meal's table from the shorter list so the
					// deletion is stored. position is the value captured at the long press.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					//点击确定，删除
					addFoodList.remove(position);
					if(addFoodAdapter!=null){
						addFoodAdapter = null;
					}	
					
					addFoodAdapter = new DietAddFoodListAdapter(addFoodList,DietSearchActivity.this);
					addfood_listView.setAdapter(addFoodAdapter);
					addFoodAdapter.notifyDataSetChanged();
					//添加到数据库
					if (title.equals(getResources().getString(R.string.Breakfast))) {
						//早餐
						SaveDBAddDietInfo(breafastTableName);
					}else if (title.equals(getResources().getString(R.string.Lunch))) {
						//午餐
						SaveDBAddDietInfo(lunchTableName);
					}else if (title.equals(getResources().getString(R.string.Dinner))) {
						//晚餐
						SaveDBAddDietInfo(dinnerTableName);
					}else if (title.equals(getResources().getString(R.string.Breakfast_Meals))) {
						//早加米
						SaveDBAddDietInfo(breakfast_MealsTableName);
					}else if (title.equals(getResources().getString(R.string.Lunch_Meals))) {
						//午加米
						SaveDBAddDietInfo(lunch_MealsTableName);
					}else if (title.equals(getResources().getString(R.string.Dinner_Meals))) {
						//晚加米
						SaveDBAddDietInfo(dinner_MealsTableName);
					}
					
					}
				});
		dialogAdd.setNegativeButton(getResources().getString(R.string.button_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
		// The dialog cannot be cancelled, so it closes only through one of its two buttons; Cancel
		// leaves the list and the table unchanged.
		dialogAdd.setCancelable(false);
		AlertDialog dialogGoPay = dialogAdd.create();
		dialogGoPay.show();
		// Returns false, which reports the long press as not consumed.
		return false;
	}
}
