/*
 * Shows the current watch wearer's profile (avatar, sex, relationship, number, nickname, birthday,
 * grade, height, weight, ID) and lets the user edit it. setWatchInfo fills the views from the
 * locally stored WatchUser. The editing handlers check admin rights, collect a value through a
 * dialog and send it to the server through ApiHelper. onMessageEvent handles the
 * UpdateWatchUserEvent or GetWatchUserEvent replies, usually redrawing through setWatchInfo.
 * Avatar changes go through the TakePhoto library: the picked or captured image is cropped square,
 * compressed and uploaded in takeSuccess, while the area code screen and the photo flow both
 * return through onActivityResult.
 */
package com.telvetec.babywatch.activity.menu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.telvetec.babywatch.MyApp;
import com.telvetec.babywatch.R;
import com.telvetec.babywatch.activity.WhoIamActivity;
import com.telvetec.babywatch.adapter.NumberAdapter;
import com.telvetec.babywatch.api.ApiHelper;
import com.telvetec.babywatch.api.module.watch.BindRelationship;
import com.telvetec.babywatch.api.module.watch.WatchUser;
import com.telvetec.babywatch.areacode.AreaCode;
import com.telvetec.babywatch.areacode.AreaCodeActivity;
import com.telvetec.babywatch.base.ScrollerBaseUIActivity;
import com.telvetec.babywatch.eventbus.GetWatchUserEvent;
import com.telvetec.babywatch.eventbus.UpdateWatchUserEvent;
import com.telvetec.babywatch.listener.MyTosAdapterViewOnItemSelectedListener;
import com.telvetec.babywatch.litepal.LitepalHelper;
import com.telvetec.babywatch.utils.AlertDialogHelper;
import com.telvetec.babywatch.utils.BamToast;
import com.telvetec.babywatch.utils.NumUtil;
import com.telvetec.babywatch.utils.PathUtils;
import com.telvetec.babywatch.utils.PicassoUtils;
import com.telvetec.babywatch.utils.WatchPermissionManage;
import com.telvetec.babywatch.view.dialog.WaitDialog;
import com.telvetec.babywatch.view.wheel.WheelView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

/**
 * 修改资料界面
 * 手表头像 - 拍照或者相册选取,上传更换
 * 手表号码 - 手表管理员才能修改
 * 昵称 - 手表管理员才能修改
 * 生日 - 手表管理员才能修改
 * 年级 - 手表管理员才能修改
 * 身高 - 手表管理员才能修改
 * 体重 - 手表管理员才能修改
 */
public class BabyInfoActivity extends ScrollerBaseUIActivity implements TakePhoto.TakeResultListener, InvokeListener {
	@BindView(R.id.civ_watch_avatar)
	CircleImageView civWatchAvatar;
	@BindView(R.id.iv_watch_sex_boy)
	ImageView ivWatchSexBoy;
	@BindView(R.id.iv_watch_sex_girl)
	ImageView ivWatchSexGirl;

	@BindView(R.id.tv_relationship_with_baby)
	TextView tvRelationshipWithBaby;
	@BindView(R.id.tv_watch_number)
	TextView tvWatchNumber;
	@BindView(R.id.tv_nickname)
	TextView tvNickname;
	@BindView(R.id.tv_birthday)
	TextView tvBirthday;
	@BindView(R.id.tv_grade)
	TextView tvGrade;
	@BindView(R.id.tv_height)
	TextView tvHeight;
	@BindView(R.id.tv_weight)
	TextView tvWeight;
	@BindView(R.id.tv_watch_id)
	TextView tvWatchId;

	/**
	 * Height choices as strings, filled once at class load and shared by every instance: index i
	 * holds i + 50, so the 131 entries run from 50 to 180.
	 */
	private static String[] heights = new String[131];
	/**
	 * Weight choices: index i holds i + 20, so the 66 entries run from 20 to 85.
	 */
	private static String[] weights = new String[66];

	static {
		for (int i = 0; i < heights.length; i++) {
			heights[i] = "" + (i + 50);
		}
		for (int i = 0; i < weights.length; i++) {
			weights[i] = "" + (i + 20);
		}
	}

	/**
	 * Grade labels from R.array.grades; a stored grade is an index into this array, and the grade
	 * wheel sends the selected index back unchanged.
	 */
	private String[] grades;

	/**
	 * Builds the page into the scrolling base layout, binds the views with ButterKnife, then fills
	 * them from local data.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTitleBar.setTitle(getString(R.string.baby_info));
		backListener();

		View view = mInflater.inflate(R.layout.activity_baby_info, null);
		addMainView(view);
		ButterKnife.bind(this, view);
		//获取数组
		grades = getResources().getStringArray(R.array.grades);
		//初始化手表信息
		setWatchInfo();
		//非管理员时将手表信息实时获取一次
		if (!LitepalHelper.isCurWatchAdmin()) {
			// Only non-admins refresh from the server here; the reply arrives as a
			// GetWatchUserEvent in onMessageEvent, which redraws on success. Admins see the
			// locally stored copy.
			ApiHelper.getWatchUserById(LitepalHelper.getWatchUserId(), creatWaitDialog(getString(R.string.synchronous_data_ing)));
		}
	}

	/**
	 * Redraws every field from LitepalHelper's stored WatchUser and does nothing if none is
	 * stored. A grade index beyond the end of grades falls back to grades[0]; height and weight
	 * are cast to int, so a stored 120.7 shows as 120. It is called again after server replies so
	 * the views match the stored data.
	 */
	public void setWatchInfo() {
		WatchUser watchUser = LitepalHelper.getWatchUser();
		LogUtils.i("watchUser = " + watchUser);
		if (watchUser != null) {
			//设置选中
			ivWatchSexBoy.setSelected(watchUser.getSex() == 0);
			ivWatchSexGirl.setSelected(watchUser.getSex() == 1);
			//加载头像
			PicassoUtils.showImage(mBaseActivity, watchUser.getAvatar(), R.mipmap.baby01, civWatchAvatar);
			//与手表的绑定关系
			BindRelationship bindRelationship = LitepalHelper.getBindRelationshipByWatchUserId(watchUser.getWatchId());
			LogUtils.i("bindRelationship = " + bindRelationship);
			// The relationship row keeps its previous text when no binding record exists for this
			// watch ID.
			if (bindRelationship != null) {
				tvRelationshipWithBaby.setText(bindRelationship.getCall_name());
			}
			tvWatchNumber.setText(watchUser.getMobile());
			tvNickname.setText(watchUser.getNickname());
			tvBirthday.setText(watchUser.getBirthday());
			//年级
			String grade = watchUser.getGrade() > grades.length - 1 ? grades[0] : grades[watchUser.getGrade()];
			tvGrade.setText(grade);
            //宝贝身高
			tvHeight.setText(getString(R.string.height_format, (int) watchUser.getHeight()));
			//宝贝体重
			tvWeight.setText(getString(R.string.weight_format, (int) watchUser.getWeight()));
			//ID
			tvWatchId.setText("" + watchUser.getWatchId());
		}
	}

	/**
	 * Only a watch admin can change the avatar; for anyone else the tap does nothing.
	 */
	@OnClick(R.id.civ_watch_avatar)
	void watchAvatar() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		showSelectedPhotoDialog();
	}

	@OnClick(R.id.iv_watch_sex_boy)
	void watchSexBoy() {
		// Tapping the sex that is already selected sends no request. The icons flip before the
		// server answers, and its answer, success or failure, reloads them through setWatchInfo.
		if (ivWatchSexBoy.isSelected()) {
			return;
		}
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		ivWatchSexBoy.setSelected(true);
		ivWatchSexGirl.setSelected(false);
		//手表0是男表1是女表
		ApiHelper.updateWatchUserInfo(null, null, null,
				null, "0", null, -1, -1, -1, null,
				null, null, null, creatWaitDialog(getString(R.string.submiting)));
	}

	/**
	 * Mirror of watchSexBoy, sending "1" in the same argument slot.
	 */
	@OnClick(R.id.iv_watch_sex_girl)
	void watchSexGirl() {
		if (ivWatchSexGirl.isSelected()) {
			return;
		}
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		ivWatchSexBoy.setSelected(false);
		ivWatchSexGirl.setSelected(true);
		ApiHelper.updateWatchUserInfo(null, null, null,
				null, "1", null, -1, -1, -1, null,
				null, null, null, creatWaitDialog(getString(R.string.submiting)));
	}

	/**
	 * The relationship row has no admin check, so every bound user can open it.
	 */
	@OnClick(R.id.rl_relation)
	void relation() {
		WhoIamActivity.enterWhoIamActivity(this);
	}

	/**
	 * Opens a phone number dialog prefilled with the number shown; confirming sends the trimmed
	 * number and the country code to updateWatchPhoneNumber.
	 */
	@OnClick(R.id.rl_watch_number)
	void watchNumber() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		final String oldNumber = tvWatchNumber.getText().toString();
		AlertDialog.Builder numberDialog = new AlertDialog.Builder(this);
		numberDialog.setTitle(R.string.watch_number);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_update_number, null);
		//进入选择区号界面
		view.findViewById(R.id.rl_select_area_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mBaseActivity, AreaCodeActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		// Stored in fields, not locals, because onActivityResult writes the chosen area code into
		// these views after the area code screen returns with request code 0.
		countryCode = (TextView) view.findViewById(R.id.country_code);
		etNumber = (EditText) view.findViewById(R.id.et_mobile);
		etNumber.setText(oldNumber);
		etNumber.setSelection(oldNumber.length());
		numberDialog.setView(view);
		numberDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// An empty or whitespace-only number is refused with a toast, and the dialog
				// closes without sending a request.
				String newNumber = etNumber.getText().toString().trim();
				//区号保存在输入框的hint中
				String newCountryFullCode = etNumber.getHint().toString();
				if (TextUtils.isEmpty(newNumber)) {
					BamToast.show(R.string.number_cannot_null);
				} else {
					ApiHelper.updateWatchPhoneNumber(newNumber, newCountryFullCode, creatWaitDialog(getString(R.string.submiting)));
				}
			}
		});
		numberDialog.setNegativeButton(R.string.cancel, null);
		numberDialog.show();
	}

	/**
	 * Same flow as the number dialog: prefill, trim, refuse empty, otherwise send the nickname as
	 * the first argument of updateWatchUserInfo.
	 */
	@OnClick(R.id.rl_nickname)
	void watchNickname() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		final String oldNickname = tvNickname.getText().toString();
		AlertDialog.Builder nicknameDialog = new AlertDialog.Builder(this);
		nicknameDialog.setTitle(R.string.update_nickname);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_update_nickname, null);
		final EditText etNickname = (EditText) view.findViewById(R.id.et_new_value);
		etNickname.setText(oldNickname);
		etNickname.setSelection(oldNickname.length());
		nicknameDialog.setView(view);
		nicknameDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String afterNickname = etNickname.getText().toString().trim();
				if (TextUtils.isEmpty(afterNickname)) {
					BamToast.show(R.string.nickname_cannot_null);
				} else {
					ApiHelper.updateWatchUserInfo(afterNickname, null, null,
							null, null, null, -1, -1, -1, null,
							null, null, null, creatWaitDialog(getString(R.string.submiting)));
				}
			}
		});
		nicknameDialog.setNegativeButton(R.string.cancel, null);
		nicknameDialog.show();
	}

	/**
	 * Sends the picked date as the year, month and day strings joined with no separator.
	 */
	@OnClick(R.id.rl_birthday)
	void birthday() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		AlertDialog.Builder birthdayDialog = new AlertDialog.Builder(this);
		final DatePicker datePicker = new DatePicker(this);
		birthdayDialog.setView(datePicker);
		birthdayDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String year = String.valueOf(datePicker.getYear());
				// DatePicker counts months from 0, so the +1 turns March (2) into 3 before NumUtil
				// formats it.
				String month = NumUtil.get2StrLenNum(datePicker.getMonth() + 1);
				String day = NumUtil.get2StrLenNum(datePicker.getDayOfMonth());
				LogUtils.i(year + "年" + month + "月" + day + "日");
				String dateStr = year + month + day;
				ApiHelper.updateWatchUserInfo(null, null, null,
						null, null, null, -1, -1, -1, dateStr,
						null, null, null, creatWaitDialog(getString(R.string.submiting)));
			}
		});
		birthdayDialog.setNegativeButton(R.string.cancel, null);
		birthdayDialog.show();
	}

	/**
	 * @param dialogTitle
	 * @param messageList       显示列表
	 * @param selectedImageItem 选择的索引号
	 * @param tag               grade/height/weight
	 */
	private void showWheelViewAlertDialog(int dialogTitle, String[] messageList, int selectedImageItem, final String tag) {
		// Shared by grade, height and weight: the wheel lists messageList, starts at
		// selectedImageItem, and on confirm the tag decides which argument of updateWatchUserInfo
		// receives the choice.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(dialogTitle);
		View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_wheelview, null);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wheelview);
		NumberAdapter mAdapter = new NumberAdapter(mBaseActivity, messageList);
		wheelView.setAdapter(mAdapter);
		// The wheel wraps around, so scrolling past the last entry comes back to the first.
		wheelView.setScrollCycle(true);
		wheelView.setUnselectedAlpha(0.3f);
		MyTosAdapterViewOnItemSelectedListener onItemSelectedListener = new MyTosAdapterViewOnItemSelectedListener(this);
		wheelView.setOnItemSelectedListener(onItemSelectedListener);
		onItemSelectedListener.setSelection(wheelView, selectedImageItem);
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// One wait dialog is created per confirm and handed to whichever request the tag
				// selects; a tag matching no case sends nothing.
				WaitDialog waitDialog = creatWaitDialog(getString(R.string.submiting));
				switch (tag) {
					case "grade": {
						// The grade goes in the seventh argument as the raw wheel position, which
						// is the index into grades.
						ApiHelper.updateWatchUserInfo(null, null, null,
								null, null, null, wheelView.getSelectedItemPosition(), -1, -1, null,
								null, null, null, waitDialog);
					}
					break;
					case "height": {
						// Height is the ninth argument; the position is mapped back through
						// heights, so position 70 sends 120.
						ApiHelper.updateWatchUserInfo(null, null, null,
								null, null, null, -1, -1, Integer.parseInt(heights[wheelView.getSelectedItemPosition()]),
								null, null, null, null, waitDialog);
					}
					break;
					case "weight": {
						// Weight is the eighth argument; position 30 maps through weights to 50.
						ApiHelper.updateWatchUserInfo(null, null, null,
								null, null, null, -1, Integer.parseInt(weights[wheelView.getSelectedItemPosition()]), -1,
								null, null, null, null, waitDialog);
					}
					break;
				}
			}
		});
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	@OnClick(R.id.rl_grade)
	void grade() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		// Starts the wheel at the stored grade, or at 0 when the stored index is past the end of
		// grades.
		int selectedImageItem = LitepalHelper.getWatchUser().getGrade() > grades.length - 1 ? 0 : LitepalHelper.getWatchUser().getGrade();
		showWheelViewAlertDialog(R.string.select_grade, grades, selectedImageItem, "grade");
	}

	@OnClick(R.id.rl_height)
	void height() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		// Starts at the stored height's position after the int cast, so 120.7 finds index 70; a
		// height outside 50 to 180 starts at index 0 through getIndex.
		int selectedImageItem = getIndex((int) LitepalHelper.getWatchUser().getHeight(), heights);
		showWheelViewAlertDialog(R.string.select_height, heights, selectedImageItem, "height");
	}

	@OnClick(R.id.rl_weight)
	void weight() {
		if (!WatchPermissionManage.isCurWatchAdmin()) {
			return;
		}
		int selectedImageItem = getIndex((int) LitepalHelper.getWatchUser().getWeight(), weights);
		showWheelViewAlertDialog(R.string.select_weight, weights, selectedImageItem, "weight");
	}

	/**
	 * Shows the ID from LitepalHelper in an info alert; no admin check applies.
	 */
	@OnClick(R.id.rl_watch_id)
	void watchId() {
		AlertDialogHelper.getInstance().showAlertInfo(this, "手表ID是当前手表唯一身份标识,当前手表ID为 : ["
				+ LitepalHelper.getWatchUserId() + "]");
	}


	/**
	 * Linear search for the entry whose integer value equals num; it returns 0, the first entry,
	 * when nothing matches, so a stored height of 40 opens the wheel at 50.
	 */
	private int getIndex(int num, String[] values) {
		for (int i = 0; i < values.length; i++) {
			if (num == Integer.valueOf(values[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Set each time the number dialog is built and read by onActivityResult; both stay null until
	 * that dialog has been opened once.
	 */
	private EditText etNumber;
	private TextView countryCode;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to TakePhoto first so it can finish a capture or gallery pick.
		getTakePhoto().onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the area code screen started from the number dialog. The code goes
		// into the number field's hint, which the dialog's OK handler reads as the country code,
		// and the label shows the area plus the code.
		if (requestCode == 0 && data != null) {
			AreaCode areaCode = (AreaCode) data.getSerializableExtra("area_code");
			etNumber.setHint(areaCode.getCode());
			countryCode.setText(areaCode.getArea() + "(" + areaCode.getCode() + ")");
		}
	}

	/**
	 * Handles server replies posted as events. Both kinds close the wait dialog, and on failure
	 * the event's object is shown as a String message.
	 */
	@Override
	public void onMessageEvent(Object event) {
		if (event instanceof UpdateWatchUserEvent) {
			hideWaitDialog();
			UpdateWatchUserEvent updateWatchUserEvent = (UpdateWatchUserEvent) event;
			// An update redraws from stored data on success and on failure alike, which also
			// undoes the early sex icon change when the server refuses it.
			if (updateWatchUserEvent.isSuccess()) {
				BamToast.show(getString(R.string.modify_success));
				setWatchInfo();
			} else {
				BamToast.show((String) updateWatchUserEvent.getObj());
				setWatchInfo();
			}
		} else if (event instanceof GetWatchUserEvent) {
			hideWaitDialog();
			GetWatchUserEvent getWatchUserEvent = (GetWatchUserEvent) event;
			// A failed sync leaves the views as they were and only shows the message.
			if (getWatchUserEvent.isSuccess()) {
				BamToast.show(getString(R.string.synchronous_success));
				setWatchInfo();
			} else {
				BamToast.show((String) getWatchUserEvent.getObj());
			}
		}
	}


	/**
	 * The avatar source dialog, kept so itemsOnClick can dismiss it before starting the pick.
	 */
	private Dialog dialog;

	/**
	 * 加载选择拍头像对话框
	 */
	private void showSelectedPhotoDialog() {
		//加载layout
		View layout = mInflater.inflate(R.layout.layout_dialog_select_photo, null);
		//设置各个控件的点击事件
		layout.findViewById(R.id.tv_takephoto).setOnClickListener(itemsOnClick);
		layout.findViewById(R.id.tv_selectfromgallery).setOnClickListener(itemsOnClick);
		//创建对话框
		dialog = new Dialog(mBaseActivity);
		dialog.setContentView(layout);
		// Transparent window background, so only the inflated layout's own shape shows.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 图片选择点击事件 拍照/相册
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		/**
		 * 设置各个点击事件的监听
		 * @param v
         */
		@Override
		public void onClick(View v) {
			//取消对话框
			if (dialog != null) {
				// The source dialog closes first; the null check covers a click arriving when no
				// dialog has been built.
				dialog.dismiss();
			}
			//裁剪与压缩配置
			CropOptions cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
			// Crop is 1:1. Compression is capped at 150 * 150 = 22500 for size and 200 for pixels,
			// and it is enabled before the pick starts so takeSuccess receives a compressed path.
			CompressConfig compressConfig = new CompressConfig.Builder()
					.setMaxSize(150 * 150)
					.setMaxPixel(200)
					.create();
			//获取拍照对象
			TakePhoto takePhoto = getTakePhoto();
			//开启压缩
			takePhoto.onEnableCompress(compressConfig, true);
			switch (v.getId()) {
				case R.id.tv_takephoto:
					// Both sources write the cropped result to the file that PathUtils generates
					// for the avatar.
					takePhoto.onPickFromCaptureWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);
					break;
				case R.id.tv_selectfromgallery:
					takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(PathUtils.generateAvatarFilePath(MyApp.getInstance())), cropOptions);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Created lazily by getTakePhoto and reused for every pick and every activity result.
	 */
	private TakePhoto takePhoto;
	/**
	 * The TakePhoto call that had to wait for a permission grant, kept until
	 * onRequestPermissionsResult.
	 */
	private InvokeParam invokeParam;

	/**
	 * 获取TakePhoto实例
	 *
	 * @return
	 */
	public TakePhoto getTakePhoto() {
		if (takePhoto == null) {
			// The TakePhotoImpl is wrapped by TakePhotoInvocationHandler bound to this activity,
			// so its calls pass through invoke for a permission check first.
			takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
		}
		return takePhoto;
	}

	/**
	 * TakePhoto的相关回调
	 * 拍照获取相片成功回调,上传压缩后的图片文件
	 *
	 * @param result
	 */
	@Override
	public void takeSuccess(TResult result) {
		// Both paths are logged, but only the compressed file is uploaded; the reply arrives as an
		// UpdateWatchUserEvent.
		String originalPath = result.getImage().getOriginalPath();
		String image = result.getImage().getCompressPath();
		LogUtils.i("takeSuccess：originalPath = " + originalPath);
		LogUtils.i("takeSuccess：compressPath = " + image);
		File file = new File(image);
		ApiHelper.updateWatchUserAvatar(file, creatWaitDialog(getString(R.string.submiting)));
	}

	/**
	 * 获取图片失败回调
	 */
	@Override
	public void takeFail(TResult result, String msg) {
		// A failed pick is only logged; no toast or request follows.
		LogUtils.i("takeFail:" + msg);
	}

	/**
	 * 取消获取图片回调
	 */
	@Override
	public void takeCancel() {
		LogUtils.i(getResources().getString(R.string.msg_operation_canceled));
	}

	/**
	 * 检查权限,需要等待授权时保存调用参数
	 */
	@Override
	public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
		// Returns the library's permission state; on WAIT the parameters are saved so the call can
		// continue once the user answers.
		PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
		if (PermissionManager.TPermissionType.WAIT.equals(type)) {
			this.invokeParam = invokeParam;
		}
		return type;
	}

	/**
	 * 权限请求结果回调
	 *
	 * @param requestCode  请求码
	 * @param permissions
	 * @param grantResults 返回码
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the grant result type and the saved invokeParam back to the library, which
		// decides from that type how to continue the waiting pick.
		PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
	}
}
