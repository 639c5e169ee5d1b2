/*
 * Lets the user set a service start and end time, prefilled from the "startTime" and "endTime"
 * intent extras, and returns them to the caller. Tapping either icon calls pickDateTime with the
 * id of the text view paired with it. The right title-bar button runs clickBarRight, which checks
 * both texts against the "yyyy-MM-dd HH:mm" pattern and the current time. It then returns them
 * with result code 1 under "start" and "end". A failed check shows a toast and keeps the screen
 * open.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.base.utils.Logger;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.view.LoadingPage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectServiceTimeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView startImg;
    private ImageView endImg;
    private TextView startTime;
    private TextView endTime;
    private String startTimeStr;
    private String endTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleBarManager manager = new TitleBarManager();
        manager.init(this, getSupportActionBar());
        manager.showTitleTextBar(R.string.title_select_time, R.drawable.common_back, R.string.information_save);

        showLoadingPage(false);
    }

    @Override
    protected void initBaseData() {

    }


    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_select_time, null);
        startTime = (TextView) view.findViewById(R.id.start_time_text);
        endTime = (TextView) view.findViewById(R.id.end_time_text);
        startImg = (ImageView) view.findViewById(R.id.start_time_img);
        endImg = (ImageView) view.findViewById(R.id.end_time_img);
        startImg.setOnClickListener(this);
        endImg.setOnClickListener(this);

        // If an extra is absent the text view shows empty text, and saving then asks for that
        // time.
        startTimeStr = getIntent().getStringExtra("startTime");
        endTimeStr = getIntent().getStringExtra("endTime");

        startTime.setText(startTimeStr);
        endTime.setText(endTimeStr);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Nothing needs loading here, so the page always reports success.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_img:
                // Passes the id of the text view paired with the tapped icon.
                pickDateTime(startTime.getId());
                break;
            case R.id.end_time_img:
                pickDateTime(endTime.getId());
                break;
        }
    }

    @Override
    public void clickBarRight() {

        // Both times are read back from the text views, not from startTimeStr or endTimeStr, so
        // the values shown on screen are what get checked.
        if (StringUtils.isEmpty(startTime.getText().toString())) {
            Toast.makeText(this, "请选择起始时间", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(endTime.getText().toString())) {
            Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        // The texts must match this pattern; any other layout throws ParseException and lands in
        // the catch block.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date startDate = sdf.parse(startTime.getText().toString());
            Date endDate = sdf.parse(endTime.getText().toString());

            // current time truncated to minutes, to compare with the picked values
            String strCurrentDate = sdf.format(new Date());
            Logger.e("strCurrentDate", strCurrentDate);
            Logger.e("startTime", startTime.getText().toString());
            Logger.e("endTime", endTime.getText().toString());
            // Formatting then parsing drops the seconds: at 10:30:45 currentDate becomes 10:30, so
            // a start of 10:30 picked in that minute still passes.
            Date currentDate = sdf.parse(strCurrentDate);
            if (startDate.before(currentDate)) {
                Toast.makeText(this, "起始时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (endDate.before(currentDate)) {
                Toast.makeText(this, "结束时间不能小于当前时间", Toast.LENGTH_SHORT).show();
                return;
            }

            // End must be at least one minute after start: 10:30 to 10:30 gives 0 ms and is
            // refused, while 10:30 to 10:31 gives 60000 ms and passes.
            if (endDate.getTime() - startDate.getTime() < 60000) {
                Toast.makeText(this, "起始时间应小于结束时间", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Toast.makeText(this, "请重新选择时间", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The checked texts are returned as typed, stored as Serializable strings, not as the
        // parsed dates.
        bundle.putSerializable("start", startTime.getText().toString());
        bundle.putSerializable("end", endTime.getText().toString());
        intent.putExtras(bundle);

        // Result code 1 tells the caller that valid times were chosen.
        setResult(1, intent);

        finish();
    }


}
