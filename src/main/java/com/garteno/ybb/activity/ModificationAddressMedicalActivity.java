/*
 * Lets the user change a delivery address by picking a hospital and then a department, and by
 * editing the address text, before submitting it to the server. Picks are made in
 * AddressListActivity, which is started for a result; onActivityResult stores the returned
 * AddressModel in the hospital or department field. clickBarRight checks that both picks and the
 * address text are present before Request posts a ModificationAddressRequest. On a success status
 * the listener stores the new canteen id and hospital id, starts a BackGroundTask, and then either
 * returns to the caller or opens HomeActivity. An incoming ShippingAddressBean prefills both
 * picks, so an existing address can be submitted unchanged.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.BackGroundTask;
import com.garteno.ybb.app.DbManager;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.model.AddressModel;
import com.garteno.ybb.network.model.ShippingAddressBean;
import com.garteno.ybb.network.request.ModificationAddressRequest;
import com.garteno.ybb.network.response.ModificationAddressResponse;
import com.garteno.ybb.util.Constants;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

public class ModificationAddressMedicalActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Each code is used twice: as the string "category" extra sent to AddressListActivity, and as
	 * the request code that onActivityResult switches on. For example, a department pick sends "2"
	 * and expects requestCode 2 back.
	 */
	private static final int REQUEST_HOSPITAL = 1;
	private static final int REQUEST_DEPARTMENT = 2;
	private static final int REQUEST_BED = 3;
	private TextView username;
	private TextView phone;
	private TextView hospital_tv;
	private TextView department_tv;
	/**
	 * Initial text for the address field, taken from the "address" intent extra.
	 */
	private String address;
	private TextView addressAll;

	private String addressString;

	/**
	 * Current picks. A department is only chosen after a hospital, and changing the hospital
	 * clears the department and the bed.
	 */
	private AddressModel hospital;
	private AddressModel department;
	private AddressModel bed;
	private RelativeLayout hospitalRl;
	private RelativeLayout departmentRl;
	private RelativeLayout address_beds;
	/**
	 * Caller tag from the intent. "order" makes a successful submit return a result to the caller
	 * instead of opening HomeActivity.
	 */
	private String from;

	/**
	 * An existing address to edit. Its province fields become the hospital and its city fields
	 * become the department.
	 */
	private ShippingAddressBean myAddressModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager barManager = new TitleBarManager();
		barManager.init(this, getSupportActionBar());
		barManager.showTitleTextBar(R.string.modification_address,
				R.drawable.common_back, R.string.submit);
		// createSuccessView reads address and myAddressModel, so both must already be set from the
		// intent when that view is built.
		address = getIntent().getStringExtra("address");
		from=getIntent().getStringExtra("from");
		myAddressModel=(ShippingAddressBean) getIntent().getSerializableExtra("bean");
		showLoadingPage(false);

	}

	@Override
	protected void initBaseData() {

	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {
		// Both address screens use this layout; this one keeps the address field enabled so the
		// user can type into it.
		View view = inflater.inflate(R.layout.activity_modification_address_manual, null);
		address_beds = (RelativeLayout) view.findViewById(R.id.address_beds);
		hospitalRl=(RelativeLayout) view.findViewById(R.id.hospital_rl);
		departmentRl=(RelativeLayout) view.findViewById(R.id.department_rl);
		addressAll=(TextView)view.findViewById(R.id.address_all);
		addressAll.setEnabled(true);
		addressAll.setText(address);
		username = (TextView) view.findViewById(R.id.username);
		phone = (TextView) view.findViewById(R.id.phone);
		hospital_tv=(TextView) view.findViewById(R.id.hospital_tv);
		department_tv=(TextView) view.findViewById(R.id.department_tv);
		username.setText(YbbApplication.getInstance().getMyUserInfo()
				.getNickName());
		phone.setText(YbbApplication.getInstance().getUserPhone());
		// The bed row is hidden and bed is never given a model in this class, so Request never
		// sets bed fields.
		address_beds.setVisibility(View.GONE);
		hospitalRl.setOnClickListener(this);
		departmentRl.setOnClickListener(this);
		address_beds.setOnClickListener(this);

		if(myAddressModel!=null){
			hospital_tv.setText(myAddressModel.getProvinceName());
			department_tv.setText(myAddressModel.getCityName());


			hospital=new AddressModel();
			hospital.setId(myAddressModel.getProvinceCode());
			hospital.setHospitalName(myAddressModel.getProvinceName());

			department=new AddressModel();
			department.setId(myAddressModel.getCityCode());
			department.setDepartmentName(myAddressModel.getCityName());

		}

		return view;
	}


	@Override
	protected LoadingPage.LoadResult load() {
		return LoadingPage.LoadResult.success;
	}

	@Override
	public void clickBarleft() {
		finish();
	}

	@Override
	public void clickBarRight() {
		// Checks run in pick order, so only the first missing item is reported in a toast; the
		// request is sent only when all three checks pass.
		if (hospital == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择医院");
		} else if (department == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择科室");
		} else if(StringUtils.isEmpty(addressAll.getText().toString()))
		{
			Utils.makeToastAndShow(getBaseContext(), "详细地址不能为空");
		}
		else {
			Request();
		}

	}

	/**
	 * Builds the request from the current hospital and department picks, the address text and the
	 * logged-in user, shows a progress dialog, and posts it. The anonymous listener handles the
	 * reply.
	 */
	private void Request() {

		ModificationAddressRequest modificationAddressRequest =
				new ModificationAddressRequest(new Response.Listener<ModificationAddressResponse>() {
					@Override
					public void onResponse(ModificationAddressResponse response) {
						// The dialog is closed before the status is checked, so it is dismissed on
						// success, on a non-zero status and on a null response.
						Utils.closeDialog();
						if (response != null) {
							if (response.getStatus() == 0) {
								// Status 0 marks success. The flag and canteen id are set before
								// the screen navigates away.
								Constants.isAddressModification =true;
								YbbApplication.getInstance().setCanteenId(response.getCanteenId());
								// 更新食堂
								BackGroundTask task = new BackGroundTask();
								task.execute();
								// The hospital id is written both to the in-memory user info and
								// to the UserInfo row whose userName matches the stored phone. A
								// DbException is only printed, so navigation still goes ahead.
								DbUtils db=DbManager.getInstance(mContext).getDefaultDbUtils();

								try {
									YbbApplication.getInstance().getMyUserInfo().setHospitalId(hospital.getId());
									db.execNonQuery(new SqlInfo("update UserInfo set hospitalId = ? where userName = ?",
											hospital.getId(), YbbApplication.getInstance().getUserPhone()));
								} catch (DbException e) {
									e.printStackTrace();
								}

								//是订单跳过来的，回调订单界面
								if("order".equals(from)){
									// An order screen that started this one receives RESULT_OK
									// before this screen finishes.
									setResult(RESULT_OK);
									finish();
								}else{
									// Any caller other than "order" is sent on to HomeActivity.
									Utils.moveTo(mContext,
											HomeActivity.class);
								}
							} else {
								Log.e("error", "error");
							}
						} else {
							Log.e("error", "error");
						}
					}
				}
				, this);
		modificationAddressRequest.setUserId(YbbApplication.getInstance().getMyUserInfo().getUserId());
		modificationAddressRequest.setUsername(YbbApplication.getInstance().getMyUserInfo().getNickName());
		modificationAddressRequest.setHospitalId(hospital.getId());
		modificationAddressRequest.setHospitalName(hospital.getHospitalName());
		modificationAddressRequest.setDepartmentId(department.getId());
		modificationAddressRequest.setDepartmentName(department.getDepartmentName());
		// bed stays null in this screen, so this branch is skipped here.
		if (bed != null) {
			modificationAddressRequest.setBedId(bed.getId());
			modificationAddressRequest.setBedName(bed.getBedName());
		}
		modificationAddressRequest.setAddress(addressAll.getText().toString());
		modificationAddressRequest.setCellPhone(YbbApplication.getInstance().getMyUserInfo().getUserName());
		Utils.showProgressDialog(this);
		WebUtils.doPost(modificationAddressRequest);

	}

	@Override
	public void onClick(View v) {
		// Routes each row to its picker; the hidden bed row cannot be clicked.
		switch (v.getId()) {
		case R.id.hospital_rl:
			doSelectHospital();
			break;

		case R.id.department_rl:
			doSelectDepartment();
			break;

		case R.id.address_beds:
			doSelectBeds();
			break;

		default:
			break;
		}
	}

	/**
	 * Requires both earlier picks, because the list screen needs the hospital and department ids
	 * to filter beds.
	 */
	private void doSelectBeds() {
		if (hospital == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择医院");
		} else if (department == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择科室");
		} else {
			Intent intent=new Intent();
			intent.putExtra("category", String.valueOf(REQUEST_BED));
			intent.putExtra("hospitalId", hospital.getId());
			intent.putExtra("departmentId", department.getId());
			intent.setClass(this, AddressListActivity.class);
			startActivityForResult(intent, REQUEST_BED	);
		}
	}

	/**
	 * The department list depends on the hospital id, so a hospital must be chosen first.
	 */
	private void doSelectDepartment() {
		if (hospital == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择医院");
		} else {
			Intent intent=new Intent();
			intent.putExtra("category", String.valueOf(REQUEST_DEPARTMENT));
			intent.putExtra("hospitalId", hospital.getId());
			intent.setClass(this, AddressListActivity.class);
			startActivityForResult(intent, REQUEST_DEPARTMENT	);
		}
	}

	private void doSelectHospital() {
		Intent intent=new Intent();
		intent.putExtra("category", String.valueOf(REQUEST_HOSPITAL));
		intent.setClass(this, AddressListActivity.class);
		startActivityForResult(intent, REQUEST_HOSPITAL);
	}

	/**
	 * Only RESULT_OK replies are used, and they are read from the "item" extra. A cancelled pick
	 * leaves every field as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == RESULT_OK) {
				AddressModel model = (AddressModel) data.getExtras().getSerializable("item");
				switch (requestCode) {
				case REQUEST_HOSPITAL:
					// Picking a different hospital (for example changing id 5 to id 7) clears the
					// department and bed and blanks the department label. Picking the same id
					// keeps the current department.
					if (hospital == null || (!hospital.getId().equals(model.getId()))) {
						hospital = model;
						addressString = hospital.getHospitalName();
						department = null;
						bed = null;
						hospital_tv.setText(hospital.getHospitalName());
						department_tv.setText("");
					}else
					{
						addressString =hospital.getHospitalName();
					}
					break;
				case REQUEST_DEPARTMENT:
					// A new department id clears the bed. A repeat pick of the same department
					// only recomputes addressString.
					if (department == null ||(!department.getId().equals(model.getId()))) {
						department = model;
						addressString = hospital.getHospitalName()+department.getDepartmentName();
						bed = null;
						department_tv.setText(department.getDepartmentName());
					}else
					{
						addressString = hospital.getHospitalName()+department.getDepartmentName();
					}
					break;

				default:
					break;
				}
			}
		}
	}
