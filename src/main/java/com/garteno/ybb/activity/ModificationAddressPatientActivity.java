/*
 * Lets a patient pick a hospital, a department and a bed. The address field is read-only and is
 * filled from those picks. Picks come back from AddressListActivity through onActivityResult,
 * which writes the hospital, department and bed fields and rebuilds the address text.
 * clickBarRight requires a hospital and a department, and also a bed with a code unless the caller
 * opted out. Request posts a ModificationAddressRequest; on success it stores the canteen id and
 * hospital id, starts a BackGroundTask, and finishes with result code 11. A ShippingAddressBean
 * passed in prefills all three picks.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

public class ModificationAddressPatientActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * These values serve both as the "category" extra for AddressListActivity and as the request
	 * codes matched in onActivityResult.
	 */
	private static final int REQUEST_HOSPITAL = 1;
	private static final int REQUEST_DEPARTMENT = 2;
	private static final int REQUEST_BED = 3;
	private TextView username;
	private TextView phone;
	private TextView hospital_tv;
	private TextView department_tv;
	private TextView address_tv;
	private String hospitalName;
	private String departmentName;
	private String bedName;
	private String hospitalId;
	private String departmentId;
	private String bedId;
	/**
	 * When this extra equals "notCheckBed", submit is allowed without a bed.
	 */
	private String notCheckBed;
	private String address;
	private String userId;
	/**
	 * The address field is disabled; its text is set only from the picks in onActivityResult or
	 * from the "address" extra.
	 */
	private EditText addressAll;

	private String addressString;

	private AddressModel hospital;
	private AddressModel department;
	private AddressModel bed;
	private RelativeLayout hospitalRl;
	private RelativeLayout departmentRl;
	private RelativeLayout address_beds;
	/**
	 * "login_register" makes a successful submit also start HomeActivity.
	 */
	private String from;

	private ShippingAddressBean myAddressModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TitleBarManager barManager = new TitleBarManager();
		barManager.init(this, getSupportActionBar());
		barManager.showTitleTextBar(R.string.modification_address,
				R.drawable.common_back, R.string.submit);
		from=getIntent().getStringExtra("from");
		address = getIntent().getStringExtra("address");
		myAddressModel=(ShippingAddressBean) getIntent().getSerializableExtra("bean");
		notCheckBed=getIntent().getStringExtra("notCheckBed");
		showLoadingPage(false);

	}

	@Override
	protected void initBaseData() {
	}

	@Override
	public View createSuccessView(LayoutInflater inflater) {

		View view = inflater.inflate(R.layout.activity_modification_address_manual, null);
		address_beds = (RelativeLayout) view.findViewById(R.id.address_beds);
		hospitalRl=(RelativeLayout) view.findViewById(R.id.hospital_rl);
		departmentRl=(RelativeLayout) view.findViewById(R.id.department_rl);
		addressAll=(EditText)view.findViewById(R.id.address_all);
		addressAll.setEnabled(false);
		addressAll.setText(address);
		username = (TextView) view.findViewById(R.id.username);
		phone = (TextView) view.findViewById(R.id.phone);
		hospital_tv=(TextView) view.findViewById(R.id.hospital_tv);
		department_tv=(TextView) view.findViewById(R.id.department_tv);
		address_tv=(TextView) view.findViewById(R.id.address_tv);
		username.setText(YbbApplication.getInstance().getMyUserInfo()
				.getNickName());
		phone.setText(YbbApplication.getInstance().getUserPhone());
		hospitalRl.setOnClickListener(this);
		departmentRl.setOnClickListener(this);
		address_beds.setOnClickListener(this);

		// Maps the bean's province to the hospital, its city to the department and its district to
		// the bed. The district code is stored as both the bed id and the bed code, so the bed
		// check in clickBarRight passes for a prefilled address.
		if(myAddressModel!=null){
			hospital_tv.setText(myAddressModel.getProvinceName());
			department_tv.setText(myAddressModel.getCityName());
			address_tv.setText(myAddressModel.getDistrictName());

			hospital=new AddressModel();
			hospital.setId(myAddressModel.getProvinceCode());
			hospital.setHospitalName(myAddressModel.getProvinceName());

			department=new AddressModel();
			department.setId(myAddressModel.getCityCode());
			department.setDepartmentName(myAddressModel.getCityName());

			bed=new AddressModel();
			bed.setId(myAddressModel.getDistrictCode());
			bed.setBedCode(myAddressModel.getDistrictCode());
			bed.setBedName(myAddressModel.getDistrictName());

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
		if (hospital == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择医院");
		} else if (department == null) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择科室");
		} else if (!"notCheckBed".equals(notCheckBed)&&(bed == null||StringUtils.isEmpty(bed.getBedCode()))) {
			Utils.makeToastAndShow(getBaseContext(), "请先选择床位");
		} else {
			Request();
		}

	}

	/**
	 * Sends the hospital, department, optional bed, address text and user identity as one request,
	 * showing a progress dialog until the listener runs.
	 */
	private void Request() {

		ModificationAddressRequest modificationAddressRequest =
				new ModificationAddressRequest(new Response.Listener<ModificationAddressResponse>() {
					@Override
					public void onResponse(ModificationAddressResponse response) {
						// Each branch closes the progress dialog itself, including the
						// null-response and non-zero-status branches.
						if (response != null) {
							if (response.getStatus() == 0) {
								YbbApplication.getInstance().setCanteenId(response.getCanteenId());
								Utils.closeDialog();
								//若是从注册登录跳转过来，切换其他的界面时进行主界面的跳转
								if("login_register".equals(from)){
									Utils.moveTo(mContext,
											HomeActivity.class);
								}
								// 更新食堂
								BackGroundTask task = new BackGroundTask();
								task.execute();

								// Updates the hospital id in memory and in the UserInfo row keyed
								// by the stored phone. A DbException is printed and the screen
								// still finishes.
								DbUtils db=DbManager.getInstance(mContext).getDefaultDbUtils();

								try {
									YbbApplication.getInstance().getMyUserInfo().setHospitalId(hospital.getId());
									db.execNonQuery(new SqlInfo("update UserInfo set hospitalId = ? where userName = ?",
											hospital.getId(), YbbApplication.getInstance().getUserPhone()));
								} catch (DbException e) {
									e.printStackTrace();
								}


								// Returns the launching intent with result code 11, which is not
								// RESULT_OK, so a caller has to check for 11 specifically.
								Intent intent=getIntent();
								setResult(11,intent);
								finish();
							} else {
								Utils.closeDialog();
							}
						} else {
							Utils.closeDialog();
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
		// Each row opens its picker; the picker methods themselves check that the earlier picks
		// exist.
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
	 * Beds are listed per hospital and department, so both ids are passed and both picks must
	 * already exist.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

			// Only RESULT_OK replies are read, from the "item" extra; cancelling a pick changes
			// nothing.
			if (resultCode == RESULT_OK) {
				AddressModel model = (AddressModel) data.getExtras().getSerializable("item");
				switch (requestCode) {
				case REQUEST_HOSPITAL:
					// A different hospital id clears the department and bed and blanks their
					// labels, so a stale bed cannot be submitted with the new hospital.
					if (hospital == null || (!hospital.getId().equals(model.getId()))) {
						hospital = model;
						addressString = hospital.getHospitalName();
						department = null;
						bed = null;
						hospital_tv.setText(hospital.getHospitalName());
						department_tv.setText("");
						address_tv.setText("");
					}else
					{
						addressString =hospital.getHospitalName();
					}
					break;
				case REQUEST_DEPARTMENT:
					// A new department clears the bed and its label. Choosing the same department
					// keeps the bed and only rebuilds the text.
					if (department == null ||(!department.getId().equals(model.getId()))) {
						department = model;
						addressString = hospital.getHospitalName()+department.getDepartmentName();
						bed = null;
						department_tv.setText(department.getDepartmentName());
						address_tv.setText("");
					}else
					{
						addressString = hospital.getHospitalName()+department.getDepartmentName();
					}
					break;

				// Every bed pick is accepted as is; hospital and department are non-null here
				// because doSelectBeds requires both.
				case REQUEST_BED:
					bed = model;
					// The names are joined with no separator. For example, hospital "A",
					// department "B" and bed "C" give "ABC".
					addressString = hospital.getHospitalName()+department.getDepartmentName()+bed.getBedName();
					address_tv.setText(bed.getBedName());
					break;

				default:
					break;
				}

				// Runs for every RESULT_OK reply, so the disabled field always shows the latest
				// combined name.
				addressAll.setText(addressString);
			}
		}
	}
