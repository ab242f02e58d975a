/*
 * Shows the logged-in driver's profile from the application's UserInfo and lets the driver edit
 * name, sex and photo. The screen has two panels. The title bar's next button first swaps the
 * read-only panel for the edit panel, and a later press validates the input and sends mUserName,
 * mSex and mUserPic through BusinessProvider.modifyUserInfo. A picked photo comes back as a Bitmap
 * event and is uploaded, and the returned URL replaces mUserPic. The server's reply to the modify
 * call arrives on the "userModify" tag, and the log-off button logs out, opens MainActivity and
 * closes this screen.
 */
package com.ixdarel.intercityexpress.driver.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdarel.android.frame.publisher.HttpMethod;
import com.ixdarel.android.frame.subscriber.SubscriberActivity;
import com.ixdarel.android.frame.utils.ActivitySkipUtil;
import com.ixdarel.android.frame.utils.PhotoUtils;
import com.ixdarel.android.frame.utils.UploadFileProvider;
import com.ixdarel.android.frame.widget.CircleImageView;
import com.ixdarel.intercityexpress.driver.IxdarelApplication;
import com.ixdarel.intercityexpress.driver.MainActivity;
import com.ixdarel.intercityexpress.driver.R;
import com.ixdarel.intercityexpress.driver.business.BusinessProvider;
import com.ixdarel.intercityexpress.driver.common.ImageProvider;
import com.ixdarel.intercityexpress.driver.common.TitleBar;

import org.simple.eventbus.Subscriber;

public class PersonalActivity extends SubscriberActivity{

	private TitleBar	mTitleBar;
	private View		mPersonalInfo,mPersonalEdit;
	private CircleImageView mPersonalPic;
	private TextView	mPersonalName,mPersonalSex;
	private EditText	mEditName;
	private RadioButton	mSexMan,mSexWoman;
	/**
	 * Sex string sent on save. It is seeded from the stored driver_sex and then overwritten by
	 * checkSex, so it stays null only if neither gave a value.
	 */
	private String		mSex = null;
	private String		mUserName = null;
	/**
	 * Photo URL sent on save: the stored driver_icon at first, replaced by the upload URL once a
	 * new photo has been uploaded.
	 */
	private String		mUserPic = null;
	private UserInfo	mUserinfo = null;
	
	private BusinessProvider mBusinessProvider = null; 
	
	/**
	 * Event-bus tag used both for the picked image and for the upload result; the two handlers
	 * below take different event types under it.
	 */
	private static final String USER_PIC_EDIT         ="user pic edit";
	@Override
	protected void onInit(@Nullable Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal);
		initView();
		showUserInfo();
	}
	
	protected void initView(){
		mTitleBar       = new TitleBar(this);
		mTitleBar.setNextButton("编辑");
		mPersonalPic    = findViewById(R.id.personal_pic,           CircleImageView.class);
		mPersonalInfo   = findViewById(R.id.personal_info,          View.class);
		mPersonalEdit   = findViewById(R.id.personal_edit,          View.class);
		mPersonalName   = findViewById(R.id.personal_name,          TextView.class);
		mPersonalSex    = findViewById(R.id.personal_sex,           TextView.class);
		mEditName       = findViewById(R.id.personal_edit_name,     EditText.class);
		mSexMan         = findViewById(R.id.rb_sex_man,             RadioButton.class);
		mSexWoman       = findViewById(R.id.rb_sex_woman,           RadioButton.class);
		
		// Starts in read-only mode; onClick checks the info panel's visibility to know which mode
		// is active.
		mPersonalInfo.setVisibility(View.VISIBLE);
		mPersonalEdit.setVisibility(View.GONE);
		
		addClickListener(mTitleBar.getNextButton());
		addClickListener(mPersonalPic);
		addClickListener(R.id.personal_log_off);
		
		mBusinessProvider    = BusinessProvider.getInstance();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// A new photo can be picked only while the edit panel is shown.
			case R.id.personal_pic: if(mPersonalEdit.getVisibility() == View.VISIBLE){
				                      PhotoUtils.startPhotoUtils(this,USER_PIC_EDIT,true);
			                        }
			                        break;
			case R.id.personal_log_off:IxdarelApplication.getApplication().logOut();
			                         toastMsg("退出登录成功!");
                                     ActivitySkipUtil.skipActivity(this,MainActivity.class);
		                             finish();
		                             break;
			// The first press enters edit mode and relabels the button. A press while editing
			// validates the input and uploads, and the loading dialog stays until
			// modifyUserInfoFinish.
			case R.id.titlebar_next_button: if (mPersonalInfo.getVisibility() == View.VISIBLE) {
				                             mPersonalInfo.setVisibility(View.GONE);
				                             mPersonalEdit.setVisibility(View.VISIBLE);
				                             mTitleBar.setNextButton("保存");
		                                   } else {
			                                 if (checkInfo())
			                                 {
		                                        loadStart("正在上传", 0);
		                                        mBusinessProvider.modifyUserInfo(mUserName, mSex, mUserPic);
			                                 }
		                                   }
	                                       break;
			default:
				break;
		}
	}
	
	public void showUserInfo(){
		mUserinfo = IxdarelApplication.getApplication().getUserInfo();
		if (mUserinfo != null) {
			mUserPic = mUserinfo.getDriver_icon();
			if (mUserPic != null && !TextUtils.isEmpty(mUserPic)) {
				ImageProvider.getInstance().loadImage(mPersonalPic, mUserPic, R.drawable.default_head_driver);
			}

			if (mUserinfo.getDriver_name() != null) {
				// The display label gets two leading spaces, while the edit field gets the plain
				// name.
				mPersonalName.setText("  "+mUserinfo.getDriver_name());
				mEditName.setText(mUserinfo.getDriver_name());

			}
			if (mUserinfo.getDriver_sex() != null&&!TextUtils.isEmpty(mUserinfo.getDriver_sex()))
			{
				mSex = mUserinfo.getDriver_sex();
				mPersonalSex.setText("  "+mUserinfo.getDriver_sex());
				// Any non-empty sex containing 男 checks the man button; every other value checks
				// the woman button.
				if(mUserinfo.getDriver_sex().contains("男"))
				{
					mSexMan.setChecked(true);
				}
				else{
					mSexWoman.setChecked(true);
				}

			}
		}
	}
	
	/**
	 * Maps the clicked radio button's id to a sex string; a view with any other id leaves mSex
	 * unchanged.
	 */
	public void checkSex(View view){
		if(view.getId()==R.id.rb_sex_man)
			mSex = "男";
		else if (view.getId()==R.id.rb_sex_woman) {
			mSex = "女";
		}
		
	}
	/**
	 * Returns false with a toast when the edited name is empty or no sex is known. On success it
	 * copies the name into mUserName and turns a null photo URL into an empty string before
	 * modifyUserInfo is called.
	 */
	public Boolean checkInfo(){
		String userName = mEditName.getText().toString();
		if (userName == null||TextUtils.isEmpty(userName)) {
			toastMsg("用户名不能为空!");
			return false;
		} else {
			if (mSex == null) {
				toastMsg("请选择性别!");
				return false;
			} else {
				if (mUserPic == null)
					mUserPic = "";
				mUserName = userName;
				return true;
			}
		}
	}
	
	/**
	 * Receives the picked Bitmap and uploads it under the same tag, so the JSONObject reply
	 * reaches uploadUserIdfinish.
	 */
	@Subscriber(tag = USER_PIC_EDIT)
	private void startUserIdPicFinish(Bitmap bitmap) {
		loadStart("正在上传图片", 0);
		UploadFileProvider.uploadFile(this,bitmap ,USER_PIC_EDIT);
	}

	@Subscriber(tag = USER_PIC_EDIT)
	private void uploadUserIdfinish(JSONObject data) {

		System.out.println("uploadPicfinish:"+data);
		// Code 0 carries the new url and updates the avatar, while -1 and -2 only show a retry
		// hint; each of these three cases closes the loading dialog.
		int code = data.getIntValue("code");
		if (code == 0) {
			mUserPic = data.getString("url");
			ImageProvider.getInstance().loadImage(mPersonalPic, mUserPic);
			loadFinish();
		} else if (code == -1) {
			toastMsg("上传失败,重试!");
			loadFinish();
		} else if (code == -2) {
			toastMsg("请重新拍照!");
			loadFinish();
		}

	}
	
	@Subscriber(tag = "userModify")
    private void modifyUserInfoFinish(HttpMethod method){
		loadFinish();
		String code  = method.data().getString("code");
		String message = method.data().getString("message");
		// The code is read as a string and compared with "0", so a missing code also counts as
		// failure; success shows no message.
		if(!"0".equals(code)){
			toastMsg("修改失败 ,请重试!", code + ":" + message);
		}
	}
}
