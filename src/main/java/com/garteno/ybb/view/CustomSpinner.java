package com.garteno.ybb.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garteno.ybb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框: a label with an arrow; a tap drops down the list of datas (shown texts). Choosing row n
 * selects it (getValue() = values.get(n), the parallel list of values), shows its text in the label
 * and tells the OnSnipperClickListener. The first row is selected until another is chosen.
 */
public class CustomSpinner extends LinearLayout {

    /**
     * 选中回调, position = the chosen row
     */
    public interface OnSnipperClickListener {
        void OnSnipperClick(int position);
    }

    private TextView tv_label;
    private List<String> datas = new ArrayList<String>();
    private List<String> values = new ArrayList<String>();
    private int selected;
    private OnSnipperClickListener snipperClickListener;
    private PopupWindow popupWindow;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.custom_spinner, this, true);
        tv_label = (TextView) findViewById(R.id.tv_spinner_label);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    /**
     * 显示的文字; the selection goes back to the first row
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        selected = 0;
    }

    /**
     * 各行对应的值, parallel to the datas
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * Shows the selected row's text in the label.
     */
    public void setSpinnerText() {
        if (selected < datas.size()) {
            tv_label.setText(datas.get(selected));
        }
    }

    public void setSnipperClickListener(OnSnipperClickListener snipperClickListener) {
        this.snipperClickListener = snipperClickListener;
    }

    /**
     * @return the value of the selected row
     */
    public String getValue() {
        return values.get(selected);
    }

    public TextView getTv_label() {
        return tv_label;
    }

    private void showList() {
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_item, datas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                setSpinnerText();
                popupWindow.dismiss();
                if (snipperClickListener != null) {
                    snipperClickListener.OnSnipperClick(position);
                }
            }
        });
        popupWindow = new PopupWindow(listView, Math.max(getWidth(), getResources()
                .getDimensionPixelSize(R.dimen.custom_spinner_min_width)), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.custom_spinner_list_bg)));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }
}
