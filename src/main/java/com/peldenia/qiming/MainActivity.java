/*
 * Runs a four-page ViewPager screen. The page views are inflated in onCreate and wired lazily in
 * pagerAdapter.instantiateItem, where each page's spinners restore their selections from the
 * userInfo SharedPreferences and save them back. Pages 0, 1 and 3 validate input and call
 * getTextThread, which fetches a server reply on a background thread and posts it to iHandler.
 * iHandler parses the JSON on the main thread and fills either an asset HTML template or a name
 * grid; page 2 only shows bundled HTML assets. onCreate also starts a one-off update check and
 * sets up a tab cursor image that slides between pages. Shared fields (iloadContent, the m*
 * request values, public_xiyongshenWuxing) carry state between these steps, so a page must be
 * wired before its button is pressed.
 */
package com.peldenia.qiming;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private String TAG="MainAcivity";
	/**
	 * The only message code that myHandler in onCreate acts on; any other what value is ignored
	 * there.
	 */
	private final static int MSG_SUCCESS = 0;// 获取目标主页的html成功
	private final static int MSG_FAILURE = 1;// 获取目标主页的html失败
	private List<View> viewList = new ArrayList<View>();
	private TextView textView0, textView1, textView2, textView3; 
	private Animation animation;
	private ViewPager viewPager;
	private MyAdapter myAdapter;
	private ImageView imageView;
	/**
	 * Pixel gap to the left of the cursor bitmap within one tab slot, computed by initeCursor; the
	 * page listener also uses it to derive its per-page step oneW.
	 */
	private int offSet = 0;// 动画图片偏移量
	/**
	 * Page the cursor animation starts from; onPageSelected reads it as the from-position before
	 * overwriting it with the new page.
	 */
	private int currentItem = 0;// 当前页卡编号
	private int bmWidth;// 动画图片宽度
	/**
	 * Holds only a translation by offSet, applied once to imageView so the cursor starts centred
	 * under the first tab.
	 */
	private Matrix matrix = new Matrix();

	// 日历控件
	DatePicker datePicker;
	// 声明界面控件
	private int iyear; // 设置默认选中的年份
	/**
	 * Zero-based month, the form Calendar and DatePicker use; every caller adds 1 before passing
	 * it to getTextThread.
	 */
	private int imonth; // 设置默认选中的月份
	private int iday; // 设置默认选中的日期
	private int ihour;
	private int iminute;
	private int weekdate;
	private String weekdayName = "";
 

	private String username = "";
	private String birthDay = "";
	/**
	 * Spinner indexes: entry i of birthHourArr is hour i counted from midnight and entry i of
	 * birthMinuteArr is minute i, so each index is sent as the 24-hour hour or the minute itself.
	 */
	private int birthHour = 0;
	private int birthMinute = 0;
	
	//起名部分
	private int get_xingbie = 0;
	/**
	 * These get_* values are spinner indexes that the background thread in getTextThread reads for
	 * type 1 requests, so they must hold the current choices before that request starts.
	 */
	private int get_leixing = 0;
	private int get_gudingWei = 0;
	private int get_wuxing = 0;
	private int get_wuxing2 = 0;
	private int get_yaoqiu = 0;
	/**
	 * Set only after the page-1 button's validation passes, just before the request that reads
	 * them.
	 */
	private String get_xingshi = "";
	private String get_gudingZi = "";
	
	
	

	/**
	 * The last arguments given to getTextThread, kept so the 777 retry dialog can replay the same
	 * request; the initial values apply only until the first call.
	 */
	private int mNian = 2014;
	private int mYue = 1;
	private int mRi = 1;
	private int mShi = 1;
	private int mFen = 1;
	/**
	 * Surname and given name for type 3 requests, copied from the page-3 inputs after validation.
	 */
	private String mDafen_Xing = "";
	private String mDafen_Ming = "";
	private String mText = "";
	private int mType = 0;
	/**
	 * Raw reply text of the message being handled; getTextThread clears it when a request starts.
	 */
	private String getTextString = "";
	
	/**
	 * Written by the case 0 reply handler and read by the case 3 handler. It stays empty until a
	 * case 0 reply carries a non-empty value, and while empty case 3 shows its advice text.
	 */
	private String public_xiyongshenWuxing = "";

	private Spinner spinnerGender;
	private Spinner spinnerHour;
	private Spinner spinnerMinute;	
	private ArrayAdapter<String> adapterGender;
	private ArrayAdapter<String> adapterHour;
	private ArrayAdapter<String> adapterMinute;
	/**
	 * Twenty-four labels, indexed 0 to 23 by the hour from midnight.
	 */
	public static final String birthHourArr[] = { "凌晨0点", "凌晨1点", "凌晨2点", "凌晨3点", "凌晨4点", "凌晨5点", "早晨6点", "早晨7点", "早晨8点", "上午9点", "上午10点", "中午11点", "中午12点", "下午1点", "下午2点", "下午3点", "下午4点", "下午5点", "傍晚6点", "傍晚7点", "晚上8点", "晚上9点", "晚上10点", "晚上11点" };
	/**
	 * Sixty labels, indexed 0 to 59 by the minute.
	 */
	public static final String birthMinuteArr[] = { "0分", "1分", "2分", "3分", "4分", "5分", "6分", "7分", "8分", "9分", "10分", "11分", "12分", "13分", "14分", "15分", "16分", "17分", "18分", "19分", "20分", "21分", "22分", "23分", "24分", "25分", "26分", "27分", "28分", "29分", "30分", "31分", "32分", "33分", "34分", "35分", "36分", "37分", "38分", "39分", "40分", "41分", "42分", "43分", "44分", "45分", "46分", "47分", "48分", "49分", "50分", "51分", "52分", "53分", "54分", "55分", "56分", "57分", "58分", "59分" };
	public static final String genderArr[] = { "男孩", "女孩" };

	// 起名相关属性声明
	private Spinner spinnerLastNameNumber;
	private Spinner spinnerWhichFixed;
	private Spinner spinnerNeedWuXing;
	private Spinner spinnerNeedWuXing2;
	private Spinner spinnerScore;

	private ArrayAdapter<String> adapterLastNameNumber;
	private ArrayAdapter<String> adapterWhichFixed;
	private ArrayAdapter<String> adapterNeedWuXing;
	private ArrayAdapter<String> adapterNeedWuXing2;
	private ArrayAdapter<String> adapterScore;

	/**
	 * Index 0 is the two-character option and index 1 the one-character option; index 1 hides rows
	 * l_1_003 and l_1_005.
	 */
	public static final String[] LastNameNumberArr = {"双字名  例如李美静", "单字名  例如张林"};
	static final String[] WhichFixedArr = {"一","二"};
	/**
	 * Shared by both need spinners; the selected index (0 to 5) is sent as get_wuxing1 or
	 * get_wuxing2.
	 */
	public static final String[] needWuXingArr = {"金", "木", "水", "火", "土", "不限制"};
	/**
	 * The selected index, not the label, is sent as get_yaoqiu.
	 */
	public static final String[] ScoreArr = {"最优方案", "次优方案", "一般方案"};

	
	
	// 起名 数据源、网格视图、数组适配器、项内容view、item点击响应事件
	private MyArrayAdapter_qiming<String> mArrayAdapter_qiming;
	private MyData_qiming mData_qiming;
	private LayoutInflater mInflater_qiming;
	private GridView mGridView_qiming;
	private AdapterView.OnItemClickListener mItemClickListener_qiming;
	/**
	 * Backing array for the name grid; MyArrayAdapter_qiming.getView reads it directly by
	 * position.
	 */
	private String[] mData_qiming_xingmingList;

	/**
	 * Each listener below mirrors the selected position into its field and commits it to userInfo
	 * at once. That way the choice survives the page being rebuilt and the app restarting. commit
	 * writes synchronously on the main thread.
	 */
	class SpinnerGenderSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			get_xingbie = position;
			userInfo.edit().putInt("get_xingbie", position).commit();	
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerHourSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			birthHour = position;
			userInfo.edit().putInt("birthHour", position).commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerMinuteSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			birthMinute = position;
			userInfo.edit().putInt("birthMinute", position).commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerLastNameNumberSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			get_leixing = position;
			userInfo.edit().putInt("get_leixing", position).commit();
			
			// These lookups go through the activity, so they find the rows only while page 1 is
			// attached to the pager.
			View l_1_003 = findViewById(R.id.l_1_003);
			View l_1_005 = findViewById(R.id.l_1_005);			
			
			// Same visibility rule that instantiateItem applies when restoring, so a restored
			// choice and a live choice lay out the page the same way.
			if (get_leixing==1) {
				//隐藏三才五格
				l_1_003.setVisibility(View.GONE);
				l_1_005.setVisibility(View.GONE);	
			}else{
				l_1_003.setVisibility(View.VISIBLE);
				l_1_005.setVisibility(View.VISIBLE);
			}
			
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerWhichFixedSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			get_gudingWei = position;
			userInfo.edit().putInt("get_gudingWei", position).commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerNeedWuXingSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			get_wuxing = position;
			userInfo.edit().putInt("get_wuxing", position).commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerNeedWuXing2SelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			get_wuxing2 = position;
			userInfo.edit().putInt("get_wuxing2", position).commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	class SpinnerScoreSelectedListener implements OnItemSelectedListener {
		public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
			get_yaoqiu = position;
			userInfo.edit().putInt("get_yaoqiu", position).commit();
		}

		public void onNothingSelected(AdapterView<?> parent) {
		}
	}
	
	/**
	 * Opened in onCreate before the pager adapter is set, so every listener and instantiateItem
	 * can rely on it being non-null.
	 */
	private SharedPreferences userInfo;

	/**
	 * Serves the views in viewList directly, so page identity is plain object identity.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {		
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; it stays in viewList, so a later instantiateItem re-adds the
			// same object and runs its wiring again, re-reading preferences and replacing
			// listeners.
			container.removeView(viewList.get(position));
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view has to be attached first: the pages are inflated with no parent, and the
			// findViewById calls below search the activity's attached hierarchy.
			container.addView(viewList.get(position));
			if (position == 0) {

				// 时间设置，获取日历控件对象
				datePicker = (DatePicker) findViewById(R.id.modify_picker);
				// A missing key yields the fixed default date; a stored empty string makes the
				// code below fall back to today's date.
				birthDay = userInfo.getString("birthDay", "2014-10-15");
				Calendar c = Calendar.getInstance();
				// The current date is read in the GMT+8 zone and used only when birthDay is empty.
				c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
				iyear = c.get(Calendar.YEAR);
				imonth = c.get(Calendar.MONTH);
				iday = c.get(Calendar.DAY_OF_MONTH);
				ihour = c.get(Calendar.HOUR);
				iminute = c.get(Calendar.MINUTE);
				weekdate = c.get(Calendar.DAY_OF_WEEK);

				String weekdayNameArr[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
				// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the
				// index 0 to 6.
				weekdayName = weekdayNameArr[weekdate - 1];

				// For example, "2014-10-15" gives iyear 2014, imonth 9 (zero-based) and iday 15.
				if (birthDay.length() != 0) {
					String[] dateParts = birthDay.split("-");
					iyear = Integer.parseInt(dateParts[0]);
					imonth = Integer.parseInt(dateParts[1]) - 1;
					iday = Integer.parseInt(dateParts[2]);
				}

				// Every date change writes the date back unpadded, e.g. 5 March 2014 as
				// "2014-3-5". The split parser above reads that form back, adding and removing the
				// one-month shift.
				datePicker.init(iyear, imonth, iday, new OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int ayear, int monthOfYear, int dayOfMonth) {
						iyear = ayear;
						imonth = monthOfYear;
						iday = dayOfMonth;

						// 将年月日存表
						userInfo.edit().putString("birthDay", iyear + "-" + (imonth + 1) + "-" + iday).commit();
					}
				});

				// 时间设置
				// 获取时间下拉框
				birthHour = userInfo.getInt("birthHour", 0);
				spinnerHour = (Spinner) findViewById(R.id.spinner_hour);
				// 将可选内容与ArrayAdapter连接起来
				adapterHour = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, birthHourArr);
				// 设置下拉列表的风格
				adapterHour.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 将adapter添加到spinner中
				spinnerHour.setAdapter(adapterHour);
				// 设置默认值
				spinnerHour.setSelection(birthHour, true);
				// 添加事件监听
				spinnerHour.setOnItemSelectedListener(new SpinnerHourSelectedListener());
				// 设置显示当前选择的项
				spinnerHour.setVisibility(View.VISIBLE);
 
				
				
				birthMinute = userInfo.getInt("birthMinute", 0);
				spinnerMinute = (Spinner) findViewById(R.id.spinner_minute);
				// 将可选内容与ArrayAdapter连接起来
				adapterMinute = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, birthMinuteArr);
				// 设置下拉列表的风格
				adapterMinute.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				// 将adapter添加到spinner中
				spinnerMinute.setAdapter(adapterMinute);
				// 设置默认值
				spinnerMinute.setSelection(birthMinute, true);
				// 添加事件监听
				spinnerMinute.setOnItemSelectedListener(new SpinnerMinuteSelectedListener());
				// 设置显示当前选择的项
				spinnerMinute.setVisibility(View.VISIBLE);
				
				
				//等待层
				iloadContent = findViewById(R.id.iloadContent_wuxing);
				iload = (ImageView) findViewById(R.id.iload_wuxing);
				
				//按钮功能
				Button btn_wuxing = (Button) findViewById(R.id.btn_wuxing);			
				btn_wuxing.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Re-fetched because another page may have been wired after this one and
						// taken over the shared overlay fields.
						iloadContent = findViewById(R.id.iloadContent_wuxing);
						iload = (ImageView) findViewById(R.id.iload_wuxing);
						Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.load);
				        iload.startAnimation(animation);  
						// Type 0 request; the month is converted to 1-based here.
						getTextThread( iyear, imonth+1, iday, birthHour, birthMinute, "获取五行信息", 0);
				    }
				});
				
				
				// Wires the return button that switches this page from its result panel back to
				// its input panel.
				fragment_0_wuxing();

			}

			else if (position == 1) {
 
				// Page 1 restores five spinners the same way: read the saved index, set the
				// adapter, select, then attach the saving listener.
				get_xingbie = userInfo.getInt("get_xingbie", 0);// 获取下拉框
				spinnerGender = (Spinner) findViewById(R.id.spinner_gender);// 将可选内容与ArrayAdapter连接起来
				adapterGender = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, genderArr);
				adapterGender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 设置下拉列表的风格
				spinnerGender.setAdapter(adapterGender);// 将adapter添加到spinner中
				spinnerGender.setSelection(get_xingbie, true);// 设置默认值
				spinnerGender.setOnItemSelectedListener(new SpinnerGenderSelectedListener());// 添加事件监听
				spinnerGender.setVisibility(View.VISIBLE);// 设置显示当前选择的项

				
				
				
				get_wuxing = userInfo.getInt("get_wuxing", 0);// 获取下拉框 
				spinnerNeedWuXing = (Spinner) findViewById(R.id.spinner_need_wuxing);// 将可选内容与ArrayAdapter连接起来			
				adapterNeedWuXing = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, needWuXingArr);			
				adapterNeedWuXing.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 设置下拉列表的风格				
				spinnerNeedWuXing.setAdapter(adapterNeedWuXing);// 将adapter添加到spinner中				
				spinnerNeedWuXing.setSelection(get_wuxing, true);// 设置默认值			
				spinnerNeedWuXing.setOnItemSelectedListener(new SpinnerNeedWuXingSelectedListener());// 添加事件监听				
				spinnerNeedWuXing.setVisibility(View.VISIBLE);// 设置显示当前选择的项
	
				get_wuxing2 = userInfo.getInt("get_wuxing2", 0);// 获取下拉框
				spinnerNeedWuXing2 = (Spinner) findViewById(R.id.spinner_need_wuxing2);// 将可选内容与ArrayAdapter连接起来
				adapterNeedWuXing2 = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, needWuXingArr);
				adapterNeedWuXing2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);// 设置下拉列表的风格
				spinnerNeedWuXing2.setAdapter(adapterNeedWuXing2);// 将adapter添加到spinner中
				spinnerNeedWuXing2.setSelection(get_wuxing2, true);// 设置默认值
				spinnerNeedWuXing2.setOnItemSelectedListener(new SpinnerNeedWuXing2SelectedListener());// 添加事件监听
				spinnerNeedWuXing2.setVisibility(View.VISIBLE);// 设置显示当前选择的项
	
				//获取控件值
				get_leixing = userInfo.getInt("get_leixing", 0);
				spinnerLastNameNumber = (Spinner) findViewById(R.id.spinner_last_name_number);
				adapterLastNameNumber = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, LastNameNumberArr);
				adapterLastNameNumber.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerLastNameNumber.setAdapter(adapterLastNameNumber);
				spinnerLastNameNumber.setSelection(get_leixing, true);
				spinnerLastNameNumber.setOnItemSelectedListener(new SpinnerLastNameNumberSelectedListener());
				spinnerLastNameNumber.setVisibility(View.VISIBLE);
	
				get_gudingWei = userInfo.getInt("get_gudingWei", 0);
				spinnerWhichFixed = (Spinner) findViewById(R.id.spinner_which_fixed);
				adapterWhichFixed = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, WhichFixedArr);
				adapterWhichFixed.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerWhichFixed.setAdapter(adapterWhichFixed);
				spinnerWhichFixed.setSelection(get_gudingWei, true);
				spinnerWhichFixed.setOnItemSelectedListener(new SpinnerWhichFixedSelectedListener());
				spinnerWhichFixed.setVisibility(View.VISIBLE);
	
				get_yaoqiu = userInfo.getInt("get_yaoqiu", 0);
				spinnerScore = (Spinner) findViewById(R.id.spinner_score);
				adapterScore = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, ScoreArr);
				adapterScore.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerScore.setAdapter(adapterScore);
				spinnerScore.setSelection(get_yaoqiu, true);
				spinnerScore.setOnItemSelectedListener(new SpinnerScoreSelectedListener());
				spinnerScore.setVisibility(View.VISIBLE);

				
				
				
				final TextView et_first_name = (TextView) findViewById(R.id.et_first_name);
				final TextView et_word_fixed = (TextView) findViewById(R.id.et_word_fixed);
				
				// Text inputs are restored from preferences but saved only when the request passes
				// validation.
				String first_name = userInfo.getString("first_name", "");
				String word_fixed = userInfo.getString("word_fixed", "");
				et_first_name.setText(first_name);
				et_word_fixed.setText(word_fixed);
				
				//等待层
				iloadContent = findViewById(R.id.iloadContent_getname);
				iload = (ImageView) findViewById(R.id.iload_getname);
				
				
				View l_1_003 = findViewById(R.id.l_1_003);
				View l_1_005 = findViewById(R.id.l_1_005);			
				
				// Hides or shows the two rows from the restored get_leixing, matching
				// SpinnerLastNameNumberSelectedListener.
				if (get_leixing==1) {
					//隐藏三才五格
					l_1_003.setVisibility(View.GONE);
					l_1_005.setVisibility(View.GONE);	
				}else{
					l_1_003.setVisibility(View.VISIBLE);
					l_1_005.setVisibility(View.VISIBLE);
				}
				
				
				//按钮功能
				Button btn_get_name = (Button) findViewById(R.id.btn_get_name);	
				
				btn_get_name.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						String first_name = et_first_name.getText().toString();
						String word_fixed = et_word_fixed.getText().toString();
						
					    // Checks run in order and the first failure shows its toast. An empty or
					    // three-character surname fails on length before the character check, and
					    // a two-character surname passes on to the later checks.
					    if ("".equals(first_name) || first_name.length() < 1 || first_name.length() > 2) {
					    	Toast.makeText(MainActivity.this, "姓氏长度为1-2个汉字", Toast.LENGTH_SHORT).show();
					    } else if (word_fixed.length() > 1 || (word_fixed.length()==1 && !word_fixed.matches("^[一-龥]+$"))) {
					    	Toast.makeText(MainActivity.this, "固定只能为1个汉字,或者不填", Toast.LENGTH_SHORT).show();
					    } else if (!first_name.matches("^[一-龥]+$")) {
							Toast.makeText(MainActivity.this, "姓氏必须为中文", Toast.LENGTH_SHORT).show();
						} else {
							iloadContent = findViewById(R.id.iloadContent_getname);
							iload = (ImageView) findViewById(R.id.iload_getname);
							Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.load);
				            iload.startAnimation(animation);  
				            
				    		// Stored in fields because the background thread builds the query from
				    		// them rather than from the arguments.
				    		get_xingshi = first_name;
				    		get_gudingZi = word_fixed;
				            
				            userInfo.edit().putString("first_name", first_name).commit();
				            userInfo.edit().putString("word_fixed", word_fixed).commit();
				             
							// Type 1 request. The date arguments are recorded for retry but are
							// not part of this request's query.
							getTextThread( iyear, imonth+1, iday, birthHour, birthMinute, "获取名字", 1);
						}
						
				    }
				});
				 
				
				fragment_1_qiming();
			}

			else if (position == 2) {
				// Page 2 makes no network request; it shows HTML files bundled as assets.
				final View l_bestname_set = findViewById(R.id.l_bestname_set);
				final View l_bestname_info = findViewById(R.id.l_bestname_info);
				
				
				 
				ListView list = (ListView) findViewById(R.id.lv_name_catelog); 
			    iloadContent = findViewById(R.id.iloadContent_bestname);
		        iload = (ImageView) findViewById(R.id.iload_bestname); 
		        // Each time the page is wired it goes back to the catalogue list with the result
		        // panel hidden.
		        l_bestname_set.setVisibility(View.VISIBLE);
				l_bestname_info.setVisibility(View.GONE);	
				
				//精选名字                                  
				
				final WebView wv_bestname = (WebView) findViewById(R.id.webview_bestname_result);            
				wv_bestname.loadDataWithBaseURL(null, "加载中...", "text/html",  "utf-8", null);  
				
				//对WebView  WebSettings进行设置  
				WebSettings webSettings_bestname = wv_bestname.getSettings(); 
				webSettings_bestname.setDefaultTextEncodingName("utf-8"); 
	                        
				webSettings_bestname.setAllowFileAccess(true);            
				// Returning true after loading the URL into the same view keeps link taps inside
				// this WebView instead of handing them to another app.
				wv_bestname.setWebViewClient(new WebViewClient(){
					@Override            
					public boolean shouldOverrideUrlLoading(WebView view, String url) {                
						view.loadUrl(url);                
						return true;            
						}    
					});
			     
			    ArrayList<HashMap<String, String>> mylist;        
			    HashMap<String, String> map;
			    
			    // Seven fixed catalogue rows; ItemId is only displayed text and does not choose
			    // the file.
			    mylist = new ArrayList<HashMap<String, String>>();                
			    map = new HashMap<String, String>();                
				map.put("ItemId", "1");                
				map.put("ItemTitle", "1200个好听的男孩名字");                
				mylist.add(map);
				
				map = new HashMap<String, String>();                
				map.put("ItemId", "2");                
				map.put("ItemTitle", "1600个好听的女孩名字");                
				mylist.add(map);
				
				map = new HashMap<String, String>();                
				map.put("ItemId", "3");                
				map.put("ItemTitle", "五行属金的字大全");                
				mylist.add(map);
				
				map = new HashMap<String, String>();                
				map.put("ItemId", "4");                
				map.put("ItemTitle", "五行属木的字大全");                
				mylist.add(map);
				
				map = new HashMap<String, String>();                
				map.put("ItemId", "5");                
				map.put("ItemTitle", "五行属水的字大全");                
				mylist.add(map);
				
				map = new HashMap<String, String>();                
				map.put("ItemId", "6");                
				map.put("ItemTitle", "五行属火的字大全");                
				mylist.add(map);
				
				map = new HashMap<String, String>();                
				map.put("ItemId", "7");                
				map.put("ItemTitle", "五行属土的字大全");                
				mylist.add(map);
				
				// Maps each row's ItemId and ItemTitle into the two TextViews of
				// xing_listview_item.
				SimpleAdapter mSchedule = new SimpleAdapter(MainActivity.this, mylist,R.layout.xing_listview_item,                //ListItem的XML实现   
					new String[] {"ItemId", "ItemTitle"},                               
					new int[] {R.id.tv_catelog_id,R.id.tv_catelog_name}                                
					);

				list.setAdapter(mSchedule);
				
				list.setOnItemClickListener(new OnItemClickListener()        {                
					// The clicked position chooses the asset, so position 0 opens
					// xing_haoming_0.html and position 6 opens xing_haoming_6.html.
					public void onItemClick(AdapterView<?> parent, View view, final int pos,long id)                
					{
						iloadContent = findViewById(R.id.iloadContent_bestname);
						iload = (ImageView) findViewById(R.id.iload_bestname);
						Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.load);
						iload.startAnimation(animation);  	
						// The overlay is shown and hidden within this one main-thread call, since
						// the asset read is synchronous.
						iloadContent.setVisibility(View.VISIBLE);
						
						
						l_bestname_set.setVisibility(View.GONE);
						l_bestname_info.setVisibility(View.VISIBLE);	
						String displayText = "loading...";
						try {
							InputStream is = MainActivity.this.getAssets().open("xing_haoming_" + pos + ".html");
							// The buffer is sized by available() and filled with a single read
							// call.
							int size = is.available();
				            byte[] buffer = new byte[size];
				            is.read(buffer);
				          	is.close();												          	
				          	displayText = new String(buffer, "UTF-8" );
				        } catch (Exception e) {
				          	e.printStackTrace();
				        }
						// If opening or reading the asset threw, the view shows the "loading..."
						// text set above.
						wv_bestname.loadDataWithBaseURL(null, displayText, "text/html",  "UTF-8", null); 
				 
						iloadContent.setVisibility(View.GONE);
				 
					}       
				});
				
				fragment_2_bestname();
			}

			else if (position == 3) {
				// Page 3 takes a surname and a given name and requests a type 3 result.
				final TextView et_dafen_xing  = (TextView) findViewById(R.id.et_dafen_xing );
				final TextView et_dafen_ming = (TextView) findViewById(R.id.et_dafen_ming);
				
				//等待层
				iloadContent = findViewById(R.id.iloadContent_dafen);
				iload = (ImageView) findViewById(R.id.iload_dafen);
				
				//按钮功能
				Button btn_dafen = (Button) findViewById(R.id.btn_dafen);
				btn_dafen.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						
						String xing = et_dafen_xing.getText().toString();
						String ming = et_dafen_ming.getText().toString();
						
					    // Both parts must be 1 to 2 characters long, and then both must match the
					    // same character range; length is checked first.
					    if ("".equals(xing) || xing.length() < 1 || xing.length() > 2) {
					    	Toast.makeText(MainActivity.this, "姓氏长度为1-2个汉字", Toast.LENGTH_SHORT).show();
					    }else if ("".equals(ming) || ming.length() < 1 || ming.length() > 2) {
					    	Toast.makeText(MainActivity.this, "名字长度为1-2个汉字", Toast.LENGTH_SHORT).show();
					    }else if (!xing.matches("^[一-龥]+$") || !ming.matches("^[一-龥]+$")) {
							Toast.makeText(MainActivity.this, "姓氏与名字都必须为中文", Toast.LENGTH_SHORT).show();
						 
						}else {
							
							// Stored before the request because the background thread reads these
							// fields to build the query and its checkcode.
							mDafen_Xing = xing;
							mDafen_Ming = ming;
							iloadContent = findViewById(R.id.iloadContent_dafen);
							iload = (ImageView) findViewById(R.id.iload_dafen);
							Animation animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.load);
					        iload.startAnimation(animation);  
							
							getTextThread( iyear, imonth+1, iday, birthHour, birthMinute, "获取姓名打分", 3);
						}
						
				    }
				});
				fragment_3_dafen();
			}

			// Returns the same object that was added, which is what isViewFromObject compares
			// against.
			return viewList.get(position);
		}

	};
	
	/**
	 * Positions the cursor so it sits centred in the first of four equal tab slots.
	 */
	private void initeCursor() {
        cursor = BitmapFactory.decodeResource(getResources(), R.drawable.xing_tab);
        bmWidth = cursor.getWidth();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Spare width split into 8 gaps, one on each side of the cursor in each of 4 slots. A 720
        // px screen and a 100 px bitmap give (720 - 400) / 8 = 40. The gap goes negative if four
        // bitmaps are wider than the screen.
        offSet = (screenW - bmWidth * 4) / 8;// 计算偏移量
        matrix.setTranslate(offSet, 0);
        imageView.setImageMatrix(matrix);// 将动画图片偏移至初始位置
        currentItem = 0;// 初始化当前页卡编号
    }
	
	/**
	 * Returns the MD5 digest of the string as 32 lowercase hex characters, or "" if MD5 is
	 * unavailable.
	 */
	public  static String Md5(String sourceStr){
	  	String result = "";
	   	try {
		 	MessageDigest md = MessageDigest.getInstance("MD5");
		   	// getBytes uses the platform default charset, so the digest depends on it for
		   	// non-ASCII input.
		   	md.update(sourceStr.getBytes());
		   	byte b[] = md.digest();
		   	int i;
		   	StringBuffer buf = new StringBuffer("");
		   	int offset = 0;
		   	for(offset=0; offset<b.length; offset++){
		    		i = b[offset];
		    		// Turns the signed byte into 0 to 255, e.g. byte -1 becomes 255 and is written
		    		// as "ff".
		    		if(i<0)
		     			i+=256;
		    		// Pads values below 16 to two digits, e.g. 10 becomes "0a" rather than "a".
		    		if(i<16)
		     			buf.append("0");
		    		buf.append(Integer.toHexString(i));
		   	}
		   	result = buf.toString();
	   	} catch (NoSuchAlgorithmException e) {
	   	}
	   	return result;
	}


	/**
	 * Records the request, shows the shared overlay and, if NetTool reports the network usable,
	 * fetches the reply on a new thread and posts it to iHandler. Returns true when the thread was
	 * started, not when the request succeeded; returns false after showing an offline dialog.
	 */
	public boolean getTextThread( int iNian, int iYue, int iRi, int iShi, int iFen, String itext, int itype) {
		boolean result = false;		
		
		// Copied into fields so that the 777 handler can replay exactly these arguments.
		mNian = iNian;
		mYue = iYue;
		mRi = iRi;
		
		mShi = iShi;
		mFen = iFen;
		mText = itext;
		mType = itype;
		
		// Uses whichever overlay the calling page last assigned to iloadContent.
		iloadContent.setVisibility(View.VISIBLE);
		getTextString = "";
		
		if (NetTool.isNetOk(MainActivity.this)) {
 
			new Thread() { 
				public void run() {
					Message message = new Message();
					try {
						
						
						String strCode1="CHECKCODE_SECRET_1";
						String strCode2="CHECKCODE_SECRET_2";
						String data = "";
						String strURL = "";
						String checkcode ="";
						
						// For 2014-3-5 the checkcode source is "201435", since the parts are
						// joined without padding. The MD5 of it plus the fixed suffix is sent as
						// checkcode.
						if (itype == 0) { 
							checkcode = URLEncoder.encode( mNian + "" + mYue + mRi, "gb2312");
							// Every part except the text is a number, and the text is URL-encoded
							// as UTF-8; the reply is read as GB2312.
							strURL =  "http://app-server.example/com.peldenia.qiming/BaZi/suggest.asp?nian=" + mNian+"&yue="+mYue+"&ri="+mRi+"&shi="+mShi+"&fen="+mFen+"&text="+ URLEncoder.encode(itext, "utf-8")+"&type="+itype + "&checkcode=" + Md5( checkcode  + "Xing" +strCode1+"!"+strCode2+"#");
							data = NetTool.getHtml(strURL , "GB2312");
						}
						else if (itype == 1) {
							//起名
							checkcode = URLEncoder.encode(get_xingshi+get_xingbie, "gb2312");	
							strURL = "http://app-server.example/com.peldenia.qiming/wugeQiming-1.asp?get_xingshi=" + URLEncoder.encode( get_xingshi, "gb2312")+ "&get_xingbie="+get_xingbie+"&get_leixing="+get_leixing+ "&get_gudingWei="+get_gudingWei+"&get_gudingZi="+URLEncoder.encode( get_gudingZi,"gb2312")+ "&get_wuxing1="+get_wuxing+ "&get_wuxing2="+get_wuxing2+ "&get_yaoqiu="+get_yaoqiu + "&checkcode=" + Md5( checkcode + "Xing" +strCode1+"!"+strCode2+"#");
							data = NetTool.getHtml(strURL  , "GB2312");
						}
						else if (itype == 3) {
							//姓名打分							
							checkcode = URLEncoder.encode(mDafen_Xing+mDafen_Ming, "gb2312");	
							strURL = "http://app-server.example/com.peldenia.qiming/showXingmingYunshi.asp?xing=" + URLEncoder.encode( mDafen_Xing, "gb2312")+"&ming="+ URLEncoder.encode( mDafen_Ming, "gb2312") + "&checkcode=" + Md5( checkcode + "Xing" +strCode1+"!"+strCode2+"#");
							data = NetTool.getHtml(strURL  , "GB2312");
						}
						
						
						// For an itype other than 0, 1 or 3 no request is made, and an empty
						// string is posted under that itype, which iHandler has no case for.
						message.obj = data;
						message.what = itype;
					 
					} catch (Exception e) {
						// Any exception, from encoding, the network or NetTool, turns into code
						// 777, which shows the retry dialog.
						message.what = 777;
					}
					// Hands the result to iHandler so the views are updated on the main thread.
					iHandler.sendMessage(message);
				}

			}.start();
			result = true;
		} else {
			// 网络连接失败时提示
				iloadContent.setVisibility(View.GONE);
				new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("网络连接失败, 请检查您的网络").setPositiveButton("确定", null).show();
		}

		return result;
	}
	

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	private Handler iHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			// For a 777 message obj is null, so getTextString becomes null; the 777 case never
			// reads it.
			getTextString = (String) msg.obj;
			switch (msg.what) {
	
			// Switches page 0 to its result panel, fills an asset template from the JSON reply and
			// shows it in the WebView.
			case 0: //五行部分 
				View l_wuxing_set = findViewById(R.id.l_wuxing_set);
				View l_wuxing_info = findViewById(R.id.l_wuxing_info);
				
				// The panels are switched before parsing, so on a parse failure the result panel
				// stays visible while the retry dialog appears.
				l_wuxing_set.setVisibility(View.GONE);
				l_wuxing_info.setVisibility(View.VISIBLE);				
				
				final WebView wv_wuxing = (WebView) findViewById(R.id.webview_wuxing_result);            
				wv_wuxing.loadDataWithBaseURL(null, "加载中...", "text/html",  "utf-8", null);  
				
				//对WebView  WebSettings进行设置  
				WebSettings webSettings_wuxing = wv_wuxing.getSettings(); 
				webSettings_wuxing.setDefaultTextEncodingName("utf-8"); 
	                        
				webSettings_wuxing.setAllowFileAccess(true);            
				wv_wuxing.setWebViewClient(new WebViewClient(){
					@Override            
					public boolean shouldOverrideUrlLoading(WebView view, String url) {                
						view.loadUrl(url);                
						return true;            
						}    
					});
				    
				// Template text; if the asset cannot be read, this placeholder word is what gets
				// filled and shown.
				String displayText = "loading";
				try {
					InputStream is = MainActivity.this.getAssets().open("xing_view_wuxing.html");
					 int size = is.available();
				     byte[] buffer = new byte[size];
				     is.read(buffer);
				     is.close();
				     displayText = new String(buffer, "UTF-8");
				} catch (Exception e) {
				     e.printStackTrace();
				}
				 
				    
				    
				try {
					// getString throws for a missing key, so a reply lacking any of these twelve
					// fields goes to the 777 retry path.
					JSONObject json = new JSONObject(getTextString);
					
					String str_sx = json.getString("sx");
					String str_xingzuo = json.getString("xingzuo");
					String str_gongliInfo = json.getString("gongliInfo");
					String str_nongliInfo = json.getString("nongliInfo");
					String str_baziInfo = json.getString("baziInfo");
					String str_tgdzwh = json.getString("tgdzwh");
					String str_layin = json.getString("layin");
					String str_sjrs = json.getString("sjrs");
					String str_qtbj = json.getString("qtbj");
					String str_skzhyj = json.getString("skzhyj");
					String str_yongShen = json.getString("yongShen");
					String str_xiyongshenWuXing = json.getString("xiyongshenWuXing");
					 
					 
					// Remembered for case 3, which checks whether a scored name contains this
					// value.
					if (str_xiyongshenWuXing.length() > 0) {
						public_xiyongshenWuxing = str_xiyongshenWuXing;
					}else{
						public_xiyongshenWuxing = "";
					}
					
					
					// String.replace swaps every occurrence of each {str_...} placeholder with the
					// matching JSON value, unescaped.
					displayText = displayText.replace("{str_sx}", str_sx);
					displayText = displayText.replace("{str_xingzuo}", str_xingzuo);
					
					displayText = displayText.replace("{str_gongliInfo}", str_gongliInfo);
					displayText = displayText.replace("{str_nongliInfo}", str_nongliInfo);
					displayText = displayText.replace("{str_baziInfo}", str_baziInfo);
					
					displayText = displayText.replace("{str_tgdzwh}", str_tgdzwh);
					displayText = displayText.replace("{str_layin}", str_layin);
					displayText = displayText.replace("{str_sjrs}", str_sjrs);
					displayText = displayText.replace("{str_qtbj}", str_qtbj);
					displayText = displayText.replace("{str_skzhyj}", str_skzhyj);
					displayText = displayText.replace("{str_yongShen}", str_yongShen);
					displayText = displayText.replace("{str_xiyongshenWuXing}", str_xiyongshenWuXing);					
					wv_wuxing.loadDataWithBaseURL(null, displayText, "text/html",  "UTF-8", null); 
					
					
					iloadContent.setVisibility(View.GONE);		
					

				} catch (JSONException e1) {
					
					e1.printStackTrace();
					// Posts 777 to the same handler, which hides the overlay and offers to replay
					// the recorded request.
					iHandler.sendEmptyMessage(777);
				}
				break;
			case 1:	//取名
				View l_getname_set = findViewById(R.id.l_getname_set);
				View l_getname_info = findViewById(R.id.l_getname_info);
				l_getname_set.setVisibility(View.GONE);
				l_getname_info.setVisibility(View.VISIBLE);
 
				 
				try {
					JSONObject json = new JSONObject(getTextString);
					
					// Only the values are kept; the keys are ignored and each value becomes one
					// grid label.
					ArrayList<String> mylist = new ArrayList<String>();
					Iterator<String> iter = json.keys();
					while(iter.hasNext()){
					 	String key = iter.next();
					 	mylist.add(json.getString(key));
					}
	
					// 数据视图适配器            
					mData_qiming_xingmingList = new String[mylist.size()];
					mylist.toArray(mData_qiming_xingmingList);
					
					
					// The inflater and the array must be set before the grid asks the adapter for
					// views, since getView reads both fields.
					mInflater_qiming = (LayoutInflater) MainActivity.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					mGridView_qiming = (GridView) findViewById(R.id.gv_names);
					mArrayAdapter_qiming = new MyArrayAdapter_qiming<String>(MainActivity.this, R.layout.names_gv_item, mData_qiming_xingmingList);   
					mItemClickListener_qiming = new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view,
									int pos, long id) {
								Toast tip;
								String value;
								    // Each cell's tag holds its name, set in getView, and the
								    // toast shows it.
								    value = (String) view.getTag();
									
								    tip = Toast.makeText(MainActivity.this, value, Toast.LENGTH_SHORT);

				                   tip.show();
							}

					};
			
					
					mGridView_qiming.setAdapter(mArrayAdapter_qiming);
					mGridView_qiming.setOnItemClickListener(mItemClickListener_qiming);
					 
					
					
					 
					
					iloadContent.setVisibility(View.GONE);
				} catch (JSONException e) {
					
					e.printStackTrace();
					iHandler.sendEmptyMessage(777);
				}
	
				break;	
				
			// Switches page 3 to its result panel, fills the score template from the JSON reply
			// and adds a line comparing the name with the remembered value.
			case 3:	//姓名打分 
				
				View l_dafen_set = findViewById(R.id.l_dafen_set);
				View l_dafen_info = findViewById(R.id.l_dafen_info);
				l_dafen_set.setVisibility(View.GONE);
				l_dafen_info.setVisibility(View.VISIBLE);
				
			 	 
				final WebView wv = (WebView) findViewById(R.id.webview_dafen_result);            
				wv.loadDataWithBaseURL(null, "加载中...", "text/html",  "utf-8", null);  
				
				//对WebView  WebSettings进行设置  
				WebSettings webSettings = wv.getSettings(); 
				webSettings.setDefaultTextEncodingName("utf-8"); 
	                        
				webSettings.setAllowFileAccess(true);            
				wv.setWebViewClient(new WebViewClient(){
					@Override            
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;            
						}    
					});
					    
				String text = "loading";
				try { 
					InputStream is = MainActivity.this.getAssets().open("xing_view_xingmingdafen.html");
					 int size = is.available();
				     byte[] buffer = new byte[size];
				     is.read(buffer);
				     is.close();
				     text = new String(buffer, "UTF-8");
				} catch (Exception e) {
				     e.printStackTrace();
				}
				
				try {
					JSONObject json = new JSONObject(getTextString);
					
					// All seventeen keys are required; one missing key sends the handler to 777.
					String str_xingming = json.getString("jianti");
					String str_xmdf = json.getString("xmdf");//姓名打分
					String str_ziyiwuxing = json.getString("ziyiwuxing");
					String str_wuge = json.getString("wuge");
					String str_sancai = json.getString("sancai");
					String str_tiangeInfo = json.getString("tiangeInfo");
					String str_rengeInfo = json.getString("rengeInfo");
					String str_digeInfo = json.getString("digeInfo");
					String str_waigeInfo = json.getString("waigeInfo");
					String str_zonggeInfo = json.getString("zonggeInfo");
					String str_sancaiWuxing = json.getString("sancaiWuxing");
					String str_scyy = json.getString("scyy");
					String str_sancaicontent = json.getString("sancaicontent");
					String str_jcy = json.getString("jcy");
					String str_cgy = json.getString("cgy");
					String str_rjgx = json.getString("rjgx");
					String str_xg = json.getString("xg");
					
					String isContainsXiyongWuxing = "建议您先[八字分析], 再来姓名打分吧";
					
					// Both non-empty: a contains test picks the message, e.g. a remembered "木"
					// against "水木" gives the suitable message. A non-empty remembered value with
					// an empty str_ziyiwuxing keeps the default advice.
					if (public_xiyongshenWuxing.length() > 0 && str_ziyiwuxing.length() > 0) {
						if (str_ziyiwuxing.contains(public_xiyongshenWuxing)) {
							isContainsXiyongWuxing = "八字喜用神『" + public_xiyongshenWuxing+"』，姓名含有『"+public_xiyongshenWuxing+"』，适宜使用！";
						} else {
							isContainsXiyongWuxing = "八字喜用神『" + public_xiyongshenWuxing + "』，姓名未含有『"+public_xiyongshenWuxing+"』，不适宜使用！";
						}
					}else if (public_xiyongshenWuxing.length() <= 0){
						isContainsXiyongWuxing = "建议您先[八字分析], 再来姓名打分吧";					
					}  
					
					
					
					text = text.replace("{str_xingming}", str_xingming);
					text = text.replace("{str_xmdf}", str_xmdf);
					text = text.replace("{str_ziyiwuxing}", str_ziyiwuxing);
					text = text.replace("{str_wuge}", str_wuge);					
					text = text.replace("{str_sancai}", str_sancai);
			 
					text = text.replace("{str_tiangeInfo}", str_tiangeInfo);
					text = text.replace("{str_rengeInfo}", str_rengeInfo);
					text = text.replace("{str_digeInfo}", str_digeInfo);
					text = text.replace("{str_waigeInfo}", str_waigeInfo);
					text = text.replace("{str_zonggeInfo}", str_zonggeInfo);
					 
					text = text.replace("{str_sancaiWuxing}", str_sancaiWuxing);
					text = text.replace("{str_scyy}", str_scyy);
					text = text.replace("{str_sancaicontent}", str_sancaicontent);
					text = text.replace("{str_jcy}", str_jcy);
					text = text.replace("{str_cgy}", str_cgy);
					text = text.replace("{str_rjgx}", str_rjgx);
					text = text.replace("{str_xg}", str_xg);
					// Replaced last, after the server values, so its text comes from the branch
					// above.
					text = text.replace("{isContainsXiyongWuxing}", isContainsXiyongWuxing);
					
					wv.loadDataWithBaseURL(null, text, "text/html",  "UTF-8", null); 
					
					
					 
					
					iloadContent.setVisibility(View.GONE);
				} catch (JSONException e) {
					
					e.printStackTrace();
					iHandler.sendEmptyMessage(777);
				}
				
				break;
			 
			// Reached both from the fetch thread and from JSON failures in the cases above.
			case 777:	//网络故障  
				iloadContent.setVisibility(View.GONE);
				new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("网络繁忙, 查询失败, 请稍候重试吧").setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						                            // Replays the recorded m* arguments. Types 1 and 3
						                            // rebuild their query from the current get_* and
						                            // mDafen_* fields, which stay unchanged until the
						                            // next validated button press.
						                            getTextThread(mNian, mYue, mRi ,mShi, mFen, mText, mType);
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						                            dialog.cancel();                            
					}
				}).show();
				break;   
			}
		}
	};
	

	
	/**
	 * Shared loading overlay and its spinning image; every page reassigns them when wired and when
	 * its button is pressed.
	 */
	private View iloadContent;
	private ImageView iload;

	/**
	 * Update-check thread; the null check in onCreate starts it at most once per activity
	 * instance.
	 */
	private Thread mThread;
	private UpdateManager mUpdateManager;
	private Bitmap cursor; 
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		
		// Preferences file holding every saved choice plus the first-launch and update timestamps.
		userInfo = getSharedPreferences("user_info_xz", Activity.MODE_PRIVATE);
    	String firsttime = userInfo.getString("firsttime","");
    	
    	// On first launch, stores the current time in milliseconds as text; later launches reuse
    	// the stored value.
    	if (firsttime.equals("")) {    
    		firsttime = String.valueOf(System.currentTimeMillis());
    		userInfo.edit().putString("firsttime",firsttime).commit();
    	}
    	
    	
    	String thistime = String.valueOf(System.currentTimeMillis()); 
    	
		// Passing true shows the settings dialog when offline, and the whole update check is
		// skipped in that case.
		if(JudgeNetWorkStatus(true)){
		
        mUpdateManager = new UpdateManager(MainActivity.this);
   
        
		// Like firsttime, set once to the current time if absent and then sent unchanged on each
		// check.
		String update_tip_time = userInfo.getString("update_tip_time","");
    	if (update_tip_time.equals("")) {    
    		update_tip_time = String.valueOf(System.currentTimeMillis());
    		userInfo.edit().putString("update_tip_time",update_tip_time).commit();
    	}
        
        int appversion = mUpdateManager.getAppVersionCode(MainActivity.this);
        String systemversion =String.valueOf(android.os.Build.VERSION.SDK_INT);
	    																																														    
        // Must be set before the thread starts, since GetUrlContent runs on that thread after this
        // assignment.
        mUpdateManager.versionUrlPath = "http://app-server.example/com.peldenia.qiming/update.asp?firsttime="+firsttime+"&thistime="+thistime+"&update_tip_time="+update_tip_time+"&appversion="+appversion+"&systemversion="+systemversion;
         
        // 获取网络url数据
        Handler myHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_SUCCESS:
					mUpdateManager.isHasNewVersion( (String)msg.obj );
					break;
				}
				
			}
		};

		Runnable runnable = new Runnable() {

			public void run() {
				// Runs off the main thread; only non-empty content is posted, so an empty reply
				// ends the check silently.
				String content = mUpdateManager.GetUrlContent();
				if (content.length()!=0) {
					myHandler.obtainMessage(MSG_SUCCESS, content).sendToTarget();
				}

			}
		};
 
		if (mThread == null) {
				mThread = new Thread(runnable);
				mThread.start();
		}
		}
		
		
		

        imageView = (ImageView) findViewById(R.id.cursor);// 获取动画图片控件
        textView0 = (TextView) findViewById(R.id.textView0);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
       
        
        // Inflation order fixes the page index that instantiateItem branches on: 0 to 3 in this
        // order.
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_bazi, null));
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_qiming, null));
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_jingxuan, null));
        viewList.add(getLayoutInflater().inflate(R.layout.fragment_dafen, null));
        
        
        
        // Must run before the page listener is created, because that listener computes oneW from
        // offSet and bmWidth once, at construction.
        initeCursor(); 
        
      
		
		
		myAdapter = new MyAdapter(viewList);
		
		
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Setting the adapter triggers instantiateItem for the first pages, which needs userInfo
        // opened above.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new OnPageChangeListener() {       
        	
        	// Width of one tab slot: with offSet 40 and bmWidth 100 it is 180, i.e. a quarter of a
        	// 720 px screen.
        	int oneW = offSet * 2 + bmWidth;// 页卡1 -> 页卡2 偏移量

            @Override
            public void onPageSelected(int position) {// position 为当前页序号
                // Moves the cursor from the old slot to the new one, e.g. from page 0 to page 2
                // with oneW 180 it travels from 0 to 360 px.
                animation = new TranslateAnimation(oneW * currentItem, oneW * position, 0, 0);
                currentItem = position;
                animation.setDuration(500);
                // The image matrix stays at offSet, so without fillAfter the cursor would jump
                // back to the first slot when the animation ends.
                animation.setFillAfter(true);// 动画结束后动画停留在结束位置
                imageView.startAnimation(animation);// 播放动画
            }
                   
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {// 滑动时调用
                                                 
            }

            @Override
            public void onPageScrollStateChanged(int state) {// state 为滑动状态
            	 
            }
        });
        
        
        // Tapping a tab label selects its page, which in turn fires onPageSelected and moves the
        // cursor.
        textView0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                viewPager.setCurrentItem(1);
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                viewPager.setCurrentItem(2);
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                viewPager.setCurrentItem(3);
            }
        });
       

		
		//退出 绑定
		Button btn_exit = (Button) findViewById(R.id.btn_exit);
		// Exit goes through a confirm dialog; "取消" closes the dialog and does nothing else.
		btn_exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder( 
						MainActivity.this).setTitle("确定退出？")
						.setNeutralButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int i) {

									}
								})
				.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int i) {
								finish();
							}

						}).show();
			}
		});
		
		//分享 绑定
		Button btn_share = (Button) findViewById(R.id.btn_share);
		// Shares plain text only, since no image path is passed.
		btn_share.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				share("我最近正在使用 @免费生辰八字起名软件，可以免费起名、测试名字、姓名打分，非常方便，你也来试试吧  http://www.app-site.example/app/",
						null);
			}
		});
	}
	
	/**
	 * Each fragment_* method gives one page's return button the job of showing the input panel and
	 * hiding the result panel; it always returns true.
	 */
	public boolean fragment_0_wuxing() {
		
		final View l_wuxing_set = findViewById(R.id.l_wuxing_set);
		final View l_wuxing_info = findViewById(R.id.l_wuxing_info);		
		final Button btn_return_wuxing = (Button) findViewById(R.id.btn_return_wuxing);
		btn_return_wuxing.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				l_wuxing_set.setVisibility(View.VISIBLE);
				l_wuxing_info.setVisibility(View.GONE);	
			}
		});
		return true;
	}
	
	public boolean fragment_1_qiming() {
		
		final View l_getname_set = findViewById(R.id.l_getname_set);
		final View l_getname_info = findViewById(R.id.l_getname_info);		
		final Button btn_return_getname = (Button) findViewById(R.id.btn_return_getname);
		btn_return_getname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				l_getname_set.setVisibility(View.VISIBLE);
				l_getname_info.setVisibility(View.GONE);	
			}
		});
		return true;
	}
	
	public boolean fragment_2_bestname() {
		
		final View l_bestname_set = findViewById(R.id.l_bestname_set);
		final View l_bestname_info = findViewById(R.id.l_bestname_info);
		final Button btn_return_bestname = (Button) findViewById(R.id.btn_return_bestname);
		btn_return_bestname.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				l_bestname_set.setVisibility(View.VISIBLE);
				l_bestname_info.setVisibility(View.GONE);	
			}
		});
		return true;
	}
	
	public boolean fragment_3_dafen() {
		
		final View l_dafen_set = findViewById(R.id.l_dafen_set);
		final View l_dafen_info = findViewById(R.id.l_dafen_info);
		final Button btn_return_dafen = (Button) findViewById(R.id.btn_return_dafen);
		btn_return_dafen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				l_dafen_set.setVisibility(View.VISIBLE);
				l_dafen_info.setVisibility(View.GONE);	
			}
		});
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only through the dialog's
		// exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(
					MainActivity.this).setTitle("确定退出？")
					.setNeutralButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int i) {

								}
							})
			.setPositiveButton("退出",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							finish();
						}

					}).show();
			// 返回键已处理，由对话框决定是否退出
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void share(String shareContent, String imgPath) {
		// 分析分享过来的内容，判断是分享什么东西
		Intent intent = new Intent(Intent.ACTION_SEND);
		// A null or empty path sends plain text. A path to a missing file sets no type at all and
		// attaches no stream.
		if (imgPath == null || imgPath.equals("")) {
			intent.setType("text/plain"); // 纯文本
		} else {
			File f = new File(imgPath);
			if (f != null && f.exists() && f.isFile()) {
				intent.setType("image/*");
				Uri u = Uri.fromFile(f);
				intent.putExtra(Intent.EXTRA_STREAM, u);
			}
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, shareContent);
		// Starts the chooser as a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "分享到"));
	}


	private boolean JudgeNetWorkStatus(boolean isTipSet) {
			boolean netStatus		    = false;
			ConnectivityManager conManager  = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// With no active network the status stays false.
			if(conManager.getActiveNetworkInfo()!=null){                              
				netStatus = conManager.getActiveNetworkInfo().isAvailable();
			}	
			if(!netStatus && isTipSet){               
				AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?");	
				b.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Above API level 10 it opens the general settings screen, otherwise the
						// wireless settings screen.
						if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD_MR1)
						startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
						else
						startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).show();	
			}		
			return netStatus;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the ids onOptionsItemSelected switches on.
		menu.add(Menu.NONE, 0, Menu.NONE, "退出");
		menu.add(Menu.NONE, 1, Menu.NONE, "分享");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean iRet = true;
		switch (item.getItemId()) {
		case 0:
			finish();
			break;
		case 1:
			//分享
			share("我最近正在使用 @免费生辰八字起名软件，可以免费起名、测试名字、姓名打分，非常方便，你也来试试吧  http://www.app-site.example/app/",
					null);
			break;
		 
		default:
			// Unknown ids return false so the framework can handle them.
			iRet = false;
		}
		return iRet;
	}

	/**
	 * 获取软件版本号
	 */
	public int getAppVersionCode(Context ctx) {
		// Returns the package's versionCode when it is positive, and 0 when it is zero or lookup
		// throws.
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
			versionCode = pi.versionCode;
			if (versionCode > 0) {
				return versionCode;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	
	
	/**
	 * Grid adapter for the name results of case 1; each cell's label and tag come from
	 * mData_qiming_xingmingList.
	 */
	public class MyArrayAdapter_qiming<T> extends ArrayAdapter<T> {           
		public MyArrayAdapter_qiming(Context context, int textViewResourceId,              
			T[] objects) {                                    
				super(context, textViewResourceId, objects);            
		} 
		
		@Override       
		public View getView(int position, View convertView, ViewGroup parent) {            
		   LinearLayout layout;                                                                       
		   layout = new LinearLayout(getContext());                                                                  
		   mInflater_qiming.inflate(R.layout.names_gv_item, layout, true);              
		   TextView text = (TextView) layout.findViewById(R.id.tv_name);                                                                  
		   text.setText(mData_qiming_xingmingList[position]);            
		   layout.setTag(mData_qiming_xingmingList[position]);            
		   return layout;        
		}    
	}

	
	
	
	/**
	 * Fixed label and action tables with bounds-checked lookups.
	 */
	public class MyData_qiming {           
		private final String[] displayname={"1月","2月","3月","4月","5月","6月","7月","8月","9月","10月","11月","12月"};
		private final String[] action={"Start Activit 1","Start Activit 2","Start Activit 3","Start Activit 4"};
		private final String defaultDisplayName="未知";            
		private final String defaultAction="Start Default Activity";               

		public String[] getDisplayname() {                
			return displayname;            
		}        
			
		/**
		 * Out-of-range ids get the default, e.g. 12 or -1 returns "未知", while 0 to 11 return a
		 * month label.
		 */
		public String getDisplayname(int id) {                
			return ((id >=0 && id < displayname.length) ?                    
			displayname[id] : defaultDisplayName);            
		}                    
			
		/**
		 * Valid ids are 0 to 3; any other id returns defaultAction.
		 */
		public String getAction(int id) {                
			return ((id >=0 && id < action.length) ?                        
				action[id] : defaultAction);            
		}    
	}

	

}
