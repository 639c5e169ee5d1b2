/*
 * Lets the user edit one accompanying person's name, sex, age, self-care ability and description,
 * and hands the values back to the screen that opened it. createSuccessView builds the form, wires
 * the two radio groups so that a checked button writes a fixed label into sexStr or ablityStr,
 * then fills the form from the intent extras. clickBarRight checks the fields in a fixed order and
 * shows only the first failing message. When every check passes, it packs the values into a
 * Bundle, sets result code 4 and finishes.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.view.LoadingPage;

/**
 * 身边人页面
 * 
 */
public class AccompanyPersionActivity extends BaseActivity {
    private RadioGroup sex_radio;
    private RadioGroup ability_radio;
    private RadioButton all;
    private RadioButton half;
    private RadioButton no;
    private RadioButton male;
    private RadioButton female;
    /**
     * Selection state read by clickBarRight: sexStr and ablityStr are seeded from the intent
     * extras and then overwritten whenever the radio listeners fire, while nameStr, ageStr and
     * contentStr only carry the incoming values into the form.
     */
    private String ablityStr;
    private String nameStr;
    private String sexStr;
    private String ageStr;
    private String contentStr;
    private EditText text_service_time;
    private EditText text_accompany_person;
    /**
     * content_ed holds the free-text description, which clickBarRight limits to 200 counted
     * characters.
     */
    private EditText content_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager ttManager = new TitleBarManager();
        ttManager.init(this, getSupportActionBar());
        ttManager.showTitleTextBar(R.string.add_accompany_persion_info, R.drawable.common_back,
                R.string.information_save);
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.activity_accompany_persion_info, null);
        text_service_time = (EditText) v.findViewById(R.id.text_service_time);
        text_accompany_person = (EditText) v.findViewById(R.id.text_accompany_person);
        sex_radio = (RadioGroup) v.findViewById(R.id.sex_radio);
        ability_radio = (RadioGroup) v.findViewById(R.id.ability_radio);
        all = (RadioButton) v.findViewById(R.id.all);
        half = (RadioButton) v.findViewById(R.id.half);
        no = (RadioButton) v.findViewById(R.id.no);
        male = (RadioButton) v.findViewById(R.id.male);
        female = (RadioButton) v.findViewById(R.id.female);
        content_ed = (EditText) v.findViewById(R.id.content_ed);
        // 为单选按键添加监听事件
        sex_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, such as -1 when the group is cleared, matches neither branch and
                // leaves sexStr as it was.
                if (checkedId == male.getId()) { // 当点击了男选项时
                    sexStr = "男";
                } else if (checkedId == female.getId()) {
                    sexStr = "女";
                }

            }
        });
        // 为单选按键添加监听事件
        ability_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button maps to a fixed ability label; an unmatched id leaves ablityStr
                // unchanged.
                if (checkedId == all.getId()) { // 当点击了全能选项时
                    ablityStr = "能自理";
                } else if (checkedId == half.getId()) {
                    ablityStr = "半自理";
                } else if (checkedId == no.getId()) {
                    ablityStr = "不能自理";
                }

            }
        });
        // The listeners are already registered at this point, so the setChecked calls below fire
        // them and replace sexStr and ablityStr with the listener's fixed label for the checked
        // button.
        sexStr = getIntent().getStringExtra("sex");
        ablityStr = getIntent().getStringExtra("ablity");
        nameStr = getIntent().getStringExtra("name");
        ageStr = getIntent().getStringExtra("age");
        contentStr = getIntent().getStringExtra("content");
        // The name goes into text_service_time and the age into text_accompany_person;
        // clickBarRight reads them back under the same roles.
        text_service_time.setText(nameStr);
        text_accompany_person.setText(ageStr);
        content_ed.setText(contentStr);

        // Incoming values are matched against each button's displayed text. A value that matches
        // no button checks nothing, but sexStr still holds it, so the empty-sex check in
        // clickBarRight will not stop the save.
        if (StringUtils.isNotEmpty(sexStr)) {
            if (sexStr.equals(male.getText())) {
                male.setChecked(true);
            } else if (sexStr.equals(female.getText())) {
                female.setChecked(true);
            }
        }

        if (StringUtils.isNotEmpty(ablityStr)) {
            if (ablityStr.equals(all.getText())) {
                all.setChecked(true);
            } else if (ablityStr.equals(half.getText())) {
                half.setChecked(true);
            } else if (ablityStr.equals(no.getText())) {
                no.setChecked(true);
            }
        }
        return v;
    }

    @Override
    protected LoadingPage.LoadResult load() {

        return LoadingPage.LoadResult.success;
    }

    @Override
    protected void initBaseData() {

    }

    @Override
    public void clickBarRight() {
        // Checks run in the order name, sex, age present, age range, ability, description length;
        // the first one that fails shows its toast and nothing is saved.
        if (StringUtils.isEmpty(text_service_time.getText().toString())) {
            Toast.makeText(AccompanyPersionActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(sexStr)) {
            Toast.makeText(AccompanyPersionActivity.this, "请选择性别", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(text_accompany_person.getText().toString())) {
            Toast.makeText(AccompanyPersionActivity.this, "请填写年龄", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(text_accompany_person.getText().toString()) <= 200
                && Integer.parseInt(text_accompany_person.getText().toString()) != 0) {
            if (StringUtils.isEmpty(ablityStr)) {
                Toast.makeText(AccompanyPersionActivity.this, "请选择自理能力", Toast.LENGTH_SHORT).show();
            } else if (StringUtils
                    .countStringCharNum(content_ed.getText().toString()) > 200) {
                Toast.makeText(AccompanyPersionActivity.this, "病情描述不能超过200个字符", Toast.LENGTH_SHORT)
                        .show();
            } else {
                // The Bundle uses the same keys that createSuccessView reads from the intent, and
                // the age is stored as the text exactly as typed.
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putSerializable("name", text_service_time.getText().toString());
                b.putSerializable("content", content_ed.getText().toString());
                b.putSerializable("sex", sexStr);
                b.putSerializable("ablity", ablityStr);
                b.putSerializable("age", text_accompany_person.getText().toString());
                intent.putExtras(b);
                // The result code is 4, not RESULT_OK, so the caller must check for 4 to pick up
                // this data.
                setResult(4, intent);
                finish();
            }
        } else {
            Toast.makeText(AccompanyPersionActivity.this, "请输入1-200之间的年龄",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
