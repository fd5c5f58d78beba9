/*
 * Settings screen with eleven rows, each labelled from the netsettingOption array by its position
 * and showing its current value from UserSettings or the preferences. Tapping a row either flips
 * its checkbox and stores the new flag at once, or opens a full-screen popup. The choice rows
 * share an option list, the window amount reminder gets a number field, and clearing history gets
 * radio buttons. The three popup views are inflated once in onCreate and reused. Each opening
 * wraps one in a new PopupWindow held in the package-visible popupWindow field.
 */
package com.sydarix.businesslogicproject.browser.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.store.UserSettings;
import com.sydarix.common.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 网络设置首页
 */
public class NetSettingActivity extends Activity implements View.OnClickListener {
	private ListView optionListView;
	private TextView appNameText;
	private TextView upArrow;// 设置弹出界面“向上”的箭头
	private TextView downArrow;// 设置弹出界面“向下”的箭头
	private String[] optionNames;// 首页选项名字，从xml文件中读取
	String[] fontSizeOptions;// 字体大小模式选项数组，从xml文件中读取
	String[] openWindowOptions;// 打开网页模式选项数组，从xml文件中读取
	String[] windowLockOptions;// 窗口锁定模式选项数组，从xml文件中读取
	String[] readWayOptions;// 阅读方式选项数组，从xml文件中读取
	String[] paibanOptions;// 排版方式选项数组 ，从xml文件中读取
	String[] indexEngineOptions;// 索引引擎数组，从xml读取
	String[] formSaveOptions;// 表单保存选项 ，从xml文件中读取
	String[] clearHistoryOptions;// 清除历史保存选项，从xml文件中读取
	private ViewGroup fontSizeGroup;// “文字大小”对应的容器
	private ViewGroup openWebPageGroup;// “打开网页路径”对应的容器
	private ViewGroup openWindowGroup;// “锁定窗口”对应的容器
	private ViewGroup readTypeGroup;// “阅读方式”对应的容器
	private ViewGroup quitClearGroup;// "退出时清空历史"对应的容器
	private ViewGroup fullscreenGroup;// "全屏模式"对应的容器
	private ViewGroup composingGroup;// "排版布局"对应的容器
	private ViewGroup amountReminderGroup;// "窗口数量预警"对应的容器
	private ViewGroup indexingEngineGroup;// "索引引擎"对应的容器
	private ViewGroup formsSaveGroup;// "表单保存"对应的容器
	private ViewGroup clearHistoryGroup;// ”清空历史“对应的容器
	private TextView reminderTitle;
	/**
	 * Replaced on every opening by createPopupWindow, so only the latest popup is reachable from
	 * here.
	 */
	PopupWindow popupWindow;
	LayoutInflater inflater;
	private View listPopupView;
	private View amountReminderView;// 弹出窗口，显示窗口数量预警
	private View clearHistoryView;// 弹出窗口，显示清除历史按钮项
	private TextView amountPopUpArrow;
	private TextView amountPopDownArrow;
	private Button reminderSaveButton;
	private Button reminderCancelButton;
	private Button clearSaveButton;
	private Button clearCancelButton;
	private TextView clearUpArrow;
	private TextView clearDownArrow;
	private TextView clearOperationText;
	RadioButton todayRadio;
	RadioButton threeDaysRadio;
	RadioButton allRadio;
	EditText reminderEditText;
	public int selectedIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Pans the activity window instead of resizing it when the keyboard opens; the popups set
		// ADJUST_RESIZE on themselves instead.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.netsetting);
		// Inflated with no parent, so the layout root's own size is dropped and the popup's
		// MATCH_PARENT size applies when it is shown.
		amountReminderView = inflater.inflate(R.layout.windowamountreminder, null);
		reminderEditText = (EditText) amountReminderView.findViewById(R.id.amountRminder);
		reminderTitle = (TextView) amountReminderView.findViewById(R.id.remindertitle);
		reminderSaveButton = (Button) amountReminderView.findViewById(R.id.save);
		reminderCancelButton = (Button) amountReminderView.findViewById(R.id.cancel);
		amountPopUpArrow = (TextView) amountReminderView.findViewById(R.id.up);
		amountPopDownArrow = (TextView) amountReminderView.findViewById(R.id.down);
		// Up, down and cancel only close the popup, so their listeners are bound once here; the
		// save buttons are bound again on each opening in onClick.
		bindDismissClick(amountPopUpArrow);
		bindDismissClick(amountPopDownArrow);
		bindDismissClick(reminderCancelButton);
		// Every popup layout reuses the ids save, cancel, up and down, so each lookup goes through
		// its own inflated root and not through the activity.
		clearHistoryView = inflater.inflate(R.layout.clearhostoryself, null);
		clearSaveButton = (Button) clearHistoryView.findViewById(R.id.save);
		clearCancelButton = (Button) clearHistoryView.findViewById(R.id.cancel);
		todayRadio = (RadioButton) clearHistoryView.findViewById(R.id.today);
		threeDaysRadio = (RadioButton) clearHistoryView.findViewById(R.id.zuijinsantian);
		allRadio = (RadioButton) clearHistoryView.findViewById(R.id.all);
		clearOperationText = (TextView) clearHistoryView.findViewById(R.id.selfOperation);
		clearUpArrow = (TextView) clearHistoryView.findViewById(R.id.up);
		clearDownArrow = (TextView) clearHistoryView.findViewById(R.id.down);

		bindDismissClick(clearUpArrow);
		bindDismissClick(clearDownArrow);
		bindDismissClick(clearCancelButton);
		listPopupView = inflater.inflate(R.layout.flowreportpopwindow_listview, null);
		appNameText = (TextView) listPopupView.findViewById(R.id.appName);
		optionListView = (ListView) listPopupView.findViewById(R.id.listview);
		upArrow = (TextView) listPopupView.findViewById(R.id.up);
		downArrow = (TextView) listPopupView.findViewById(R.id.down);
		bindDismissClick(upArrow);
		bindDismissClick(downArrow);
		// optionNames needs at least eleven entries, because the rows read indices 0 to 10 and
		// onClick reads 7 and 10 directly.
		optionNames = getResources().getStringArray(R.array.netsettingOption);
		fontSizeOptions = getResources().getStringArray(R.array.fontsizeSet);
		windowLockOptions = getResources().getStringArray(R.array.windowlockway);
		openWindowOptions = getResources().getStringArray(R.array.windowopenway);
		readWayOptions = getResources().getStringArray(R.array.readway);
		paibanOptions = getResources().getStringArray(R.array.paibanway);
		indexEngineOptions = getResources().getStringArray(R.array.indexengin);
		formSaveOptions = getResources().getStringArray(R.array.formsave);
		clearHistoryOptions = getResources().getStringArray(R.array.clearhistoryself);

		fontSizeGroup = (ViewGroup) findViewById(R.id.fontsizeSetting);
		openWebPageGroup = (ViewGroup) findViewById(R.id.openWebPage);
		openWindowGroup = (ViewGroup) findViewById(R.id.openWindowWay);
		readTypeGroup = (ViewGroup) findViewById(R.id.readType);
		quitClearGroup = (ViewGroup) findViewById(R.id.quitWithclearHository);
		fullscreenGroup = (ViewGroup) findViewById(R.id.fullscreenModel);
		composingGroup = (ViewGroup) findViewById(R.id.composingModel);
		amountReminderGroup = (ViewGroup) findViewById(R.id.windowAmountReminder);
		indexingEngineGroup = (ViewGroup) findViewById(R.id.indexingEngine);
		formsSaveGroup = (ViewGroup) findViewById(R.id.formsSave);
		clearHistoryGroup = (ViewGroup) findViewById(R.id.clearHistorySelf);
		// Order matters here. A row's position picks its label in optionNames, its case in the
		// switch below and the index onClick passes to showOptionPopup, so all three must move
		// together.
		ViewGroup[] groupList = new ViewGroup[] { fontSizeGroup, openWebPageGroup, openWindowGroup, readTypeGroup,
				quitClearGroup, fullscreenGroup, composingGroup, amountReminderGroup, indexingEngineGroup,
				formsSaveGroup, clearHistoryGroup };
		int rowIndex = 0;
		for (ViewGroup viewGroup : groupList) {
			viewGroup.setOnClickListener(this);
			((TextView) viewGroup.findViewById(R.id.txtName)).setText(optionNames[rowIndex]);
			TextView txtData = (TextView) viewGroup.findViewById(R.id.txtData);
			CheckBox checkView = (CheckBox) viewGroup.findViewById(R.id.cbx);
			switch (rowIndex) {
			case 0:
				// Stored settings are used directly as array indices, and a value at or past the
				// resource array's length throws ArrayIndexOutOfBoundsException while the screen
				// is built.
				txtData.setText(fontSizeOptions[UserSettings.getFontTextsizeType(getApplicationContext())]);
				break;
			case 1:
				txtData.setText(openWindowOptions[UserSettings.getOpenWebPage(getApplicationContext())]);
				break;
			case 2:
				txtData.setText(windowLockOptions[UserSettings.getOpenWindowWay(getApplicationContext())]);
				break;
			case 3:
				txtData.setText(readWayOptions[UserSettings.getReadType(getApplicationContext())]);
				break;
			case 4:
				((ImageView) viewGroup.findViewById(R.id.imgPointer)).setVisibility(View.GONE);
				txtData.setVisibility(View.GONE);
				checkView.setVisibility(View.VISIBLE);
				if (UserSettings.isQuitWithClearHistory(getApplicationContext())) {
					checkView.setChecked(true);
				} else {
					checkView.setChecked(false);
				}
				break;
			case 5:
				((ImageView) viewGroup.findViewById(R.id.imgPointer)).setVisibility(View.GONE);
				txtData.setVisibility(View.GONE);
				checkView.setVisibility(View.VISIBLE);
				if (PreferenceHelper.getBoolean(getApplicationContext(), "user_setting", "fullscreenModel",
						false)) {
					checkView.setChecked(true);
				} else {
					checkView.setChecked(false);
				}
				break;
			case 6:
				txtData.setText(paibanOptions[UserSettings.getComposingModelValue(getApplicationContext())]);
				break;

			case 7:
				// This row shows a count, not an array index: a stored 10 is shown as 10个.
				txtData.setText(UserSettings.getWindowAmountReminder(getApplicationContext()) + "个");
				break;
			case 8:
				txtData.setText(indexEngineOptions[UserSettings.getComposingModel(getApplicationContext())]);
				break;
			case 9:
				((ImageView) viewGroup.findViewById(R.id.imgPointer)).setVisibility(View.GONE);
				txtData.setVisibility(View.GONE);
				checkView.setVisibility(View.VISIBLE);
				if (UserSettings.isFormsSave(getApplicationContext())) {
					checkView.setChecked(true);
				} else {
					checkView.setChecked(false);
				}
				break;
			case 10:
				txtData.setText(clearHistoryOptions[UserSettings.getClearHistorySelf(getApplicationContext())]);
				break;
			default:
				break;
			}
			// rowIndex advances once per row, so it runs from 0 to 10 in step with groupList.
			rowIndex++;
		}
	}

	@Override
	public void onClick(final View v) {
		// Rows are told apart by id, and each choice row passes its own position in groupList. For
		// example, readType passes 3, so the popup title and options match the label that row
		// shows.
		if (v.getId() == R.id.fontsizeSetting) {
			showOptionPopup(v, 0);
		} else if (v.getId() == R.id.openWebPage) {
			showOptionPopup(v, 1);
		} else if (v.getId() == R.id.openWindowWay) {
			showOptionPopup(v, 2);
		} else if (v.getId() == R.id.readType) {
			showOptionPopup(v, 3);
		} else if (v.getId() == R.id.quitWithclearHository) {
			CheckBox quitClearBox = (CheckBox) quitClearGroup.findViewById(R.id.cbx);
			// The box is flipped first and its new state is then stored, so the stored flag
			// matches what the box shows. The box stays unclickable, so a tap on it reaches the row.
			quitClearBox.setClickable(false);
			quitClearBox.setChecked(!quitClearBox.isChecked());
			if (quitClearBox.isChecked()) {
				UserSettings.setQuitWithClearHistory(getApplicationContext(), true);
			} else {
				UserSettings.setQuitWithClearHistory(getApplicationContext(), false);
			}
		} else if (v.getId() == R.id.fullscreenModel) {
			// onCreate reads this flag through PreferenceHelper under user_setting and
			// fullscreenModel, while it is written here through UserSettings.
			CheckBox fullscreenBox = (CheckBox) fullscreenGroup.findViewById(R.id.cbx);
			fullscreenBox.setClickable(false);
			fullscreenBox.setChecked(!fullscreenBox.isChecked());
			if (fullscreenBox.isChecked()) {
				UserSettings.setFullscreenModel(getApplicationContext(), true);
			} else {
				UserSettings.setFullscreenModel(getApplicationContext(), false);
			}
		} else if (v.getId() == R.id.composingModel) {
			showOptionPopup(v, 6);
		} else if (v.getId() == R.id.windowAmountReminder) {
			createPopupWindow(amountReminderView);
			// The row's grandparent only supplies a window to show in; Gravity.CENTER with zero
			// offsets places the popup without regard to where the row is.
			popupWindow.showAtLocation((View) v.getParent().getParent(), Gravity.CENTER, 0, 0);
			// Appending an empty string turns the stored int into text, and the cursor is then put
			// after its last digit.
			reminderEditText.setText(UserSettings.getWindowAmountReminder(getApplicationContext()) + "");
			reminderEditText.setSelection(reminderEditText.getText().length());
			reminderTitle.setText(optionNames[7]);
			// A new save listener is built on each opening with the tapped row v, and it replaces
			// the one from the previous opening.
			reminderSaveButton.setOnClickListener(new WindowAmountConfirmListener(this, v));
		} else if (v.getId() == R.id.indexingEngine) {
			showOptionPopup(v, 8);
		} else if (v.getId() == R.id.formsSave) {
			CheckBox formsSaveBox = (CheckBox) formsSaveGroup.findViewById(R.id.cbx);
			formsSaveBox.setClickable(false);
			formsSaveBox.setChecked(!formsSaveBox.isChecked());
			if (formsSaveBox.isChecked()) {
				UserSettings.setFormsSave(getApplicationContext(), true);
			} else {
				UserSettings.setFormsSave(getApplicationContext(), false);
			}
		} else if (v.getId() == R.id.clearHistorySelf) {
			createPopupWindow(clearHistoryView);
			popupWindow.showAtLocation((View) v.getParent().getParent(), Gravity.CENTER, 0, 0);
			clearOperationText.setText(optionNames[10] + "");
			// Stored values 0, 1 and 2 check today, three days and all. Any other value checks
			// none here, so the reused radios keep their state from the last opening.
			if (UserSettings.getClearHistorySelf(getApplicationContext()) == 0) {
				todayRadio.setChecked(true);
			} else if (UserSettings.getClearHistorySelf(getApplicationContext()) == 1) {
				threeDaysRadio.setChecked(true);
			} else if (UserSettings.getClearHistorySelf(getApplicationContext()) == 2) {
				allRadio.setChecked(true);
			}
			// The radio and save listeners are rebuilt on every opening, and ApplyNetModeListener
			// receives the tapped row v.
			todayRadio.setOnClickListener(new TodayRadioClickListener(this));
			threeDaysRadio.setOnClickListener(new ThreeDaysRadioClickListener(this));
			allRadio.setOnClickListener(new AllRadioClickListener(this));
			clearSaveButton.setOnClickListener(new ApplyNetModeListener(this, v));
		}
	}

	/**
	 * 展示设置选项，将选择框内容更改为被选中的内容
	 */
	private void showOptionPopup(View anchor, int index) {
		// One list view serves every choice row, and each call sets a new adapter and item
		// listener for the given index. The list then reflects only the row just tapped.
		createPopupWindow(listPopupView);
		popupWindow.showAtLocation((View) anchor.getParent().getParent(), Gravity.CENTER, 0, 0);
		appNameText.setText(optionNames[index] + "");
		optionListView.setAdapter(new SettingOptionsAdapter(this, index));
		optionListView.setOnItemClickListener(new SettingItemClickListener(this, anchor, index));
	}

	private void createPopupWindow(View view) {
		// Passing true makes the popup focusable, which lets the reminder's EditText take keyboard
		// input; both MATCH_PARENT sizes make it fill the window.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// A non-null background is what lets a PopupWindow handle the Back key on older platform
		// versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// ADJUST_RESIZE resizes the popup to fit above the keyboard when one opens.
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}

	/**
	 * Sets the popup the activity holds; the listeners pass null once they have dismissed it.
	 */
	static void onPopupDismissed(NetSettingActivity activity, PopupWindow popup) {
		activity.popupWindow = popup;
	}

	private void bindDismissClick(TextView view) {
		view.setOnClickListener(new DismissDialogListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name goes to onPageStart here and to onPageEnd in onPause, so the
		// analytics library can pair them into one visit.
		MobclickAgent.onPageStart("NetSettingActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NetSettingActivity");
		MobclickAgent.onPause(this);
	}

	final class ViewHolder {
		TextView textView;// 文本选项
		RadioButton radioButton;// 单选按钮
	}

}
