/*
 * Shows a full-width picker pinned to the bottom of the screen, built from the DialogActivityModel
 * list in the "allData" extra, where the user chooses a date, one canci entry, one zaobie entry
 * and a quantity. The spinner lists each model's active time. The two grids are backed by
 * cancilistbean and zaobielistbean, which are refilled in place from the model that matches the
 * chosen time. Each grid is single-select with toggle: a click compares its index with the last
 * clicked one, clears the other flags and flips its own. Confirm returns the choice only once both
 * grids have a selection.
 */
package com.garteno.ybb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.ybb.R;
import com.garteno.ybb.adapter.CommonAdapter;
import com.garteno.ybb.adapter.ViewHolder;
import com.garteno.ybb.network.model.CanciAndZaobieModel;
import com.garteno.ybb.network.model.DialogActivityModel;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.view.CustomSpinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DialogActivity extends Activity {
    private LinearLayout dialog_all_lay;
    private Button confirm;
    private TextView num_text;
    private GridView canci_gridview;
    private GridView zaobie_gridview;
    private CustomSpinner date_spinner;
    private ImageView minus;
    private ImageView iv_add;
    private ImageView diss_pop;
    private String attributeId;
    private String categoryId;
    private String selectTime;
    private String categoryName;
    private String attributeName;

    private CommonAdapter<CanciAndZaobieModel> CancicommonAdapter = null;
    private CommonAdapter<CanciAndZaobieModel> ZaobiecommonAdapter = null;
    /**
     * These two lists back the adapters, so they are only cleared and refilled, never replaced,
     * which keeps each adapter pointed at the current data.
     */
    private List<CanciAndZaobieModel> cancilistbean = new ArrayList<CanciAndZaobieModel>();
    private List<CanciAndZaobieModel> zaobielistbean = new ArrayList<CanciAndZaobieModel>();
    private List<String> listTime = new ArrayList<String>();
    private ArrayList<DialogActivityModel> listBean = new ArrayList<DialogActivityModel>();
    private boolean isCanciSelected = false;
    private boolean isZaoSelected = false;
    private boolean isDoubleClickCanci = false;
    /**
     * Index of the last clicked canci cell; it starts at 99 and clearGridBg restores it, so the
     * first click on a date compares against 99.
     */
    int canciNum = 99;
    /**
     * Same role for the zaobie grid, with 100 as its start value.
     */
    int zaobieNum = 100;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fromsearch_tobuy);
        listBean = (ArrayList<DialogActivityModel>) getIntent().getSerializableExtra("allData");
        // Stretches the window across the screen and anchors it to the bottom edge.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        dialog_all_lay = (LinearLayout) findViewById(R.id.dialog_all_lay);
        confirm = (Button) findViewById(R.id.confirm);
        num_text = (TextView) findViewById(R.id.num_text);
        canci_gridview = (GridView) findViewById(R.id.canci_gridview);
        zaobie_gridview = (GridView) findViewById(R.id.zaobie_gridview);
        date_spinner = (CustomSpinner) findViewById(R.id.date_spinner);
        date_spinner.setBackgroundResource(R.drawable.search_res_bg_white);
        date_spinner.setPadding(10, 5, 10, 5);
        minus = (ImageView) findViewById(R.id.minus);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        diss_pop = (ImageView) findViewById(R.id.diss_pop);
        diss_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Collects every active time for the spinner, but fills the grids only from the model at
        // index 0, so the grids open with the first date's options.
        for (DialogActivityModel bean : listBean) {
            listTime.add(bean.getActiveTime());
            if (listBean.indexOf(bean) == 0) {

                cancilistbean.addAll(bean.getProductAttributeInfoList());
                zaobielistbean.addAll(bean.getProductCategoryManyList());
            }
        }

        date_spinner.setDatas(listTime);
        date_spinner.setValues(listTime);
        date_spinner.setSpinnerText();

        // On a new date, both selection flags are reset and clearGridBg clears the flags on every
        // date's lists before the grids are refilled from each model whose active time equals the
        // spinner value. The null checks guard the adapters, which are only assigned further down.
        date_spinner.setSnipperClickListener(new CustomSpinner.OnSnipperClickListener() {
            @Override
            public void OnSnipperClick(int position) {
                isCanciSelected = false;
                isZaoSelected = false;
                cancilistbean.clear();
                zaobielistbean.clear();
                clearGridBg();
                for (DialogActivityModel bean : listBean) {
                    if (date_spinner.getValue().equals(bean.getActiveTime())) {
                        cancilistbean.addAll(bean.getProductAttributeInfoList());
                        zaobielistbean.addAll(bean.getProductCategoryManyList());
                    }
                }
                if (CancicommonAdapter != null) {
                    CancicommonAdapter.notifyDataSetChanged();
                }
                if (ZaobiecommonAdapter != null) {
                    ZaobiecommonAdapter.notifyDataSetChanged();
                }

            }
        });

        canci_gridview.setAdapter(CancicommonAdapter = new CommonAdapter<CanciAndZaobieModel>(this, cancilistbean, R.layout
                .gridview_item_text
        ) {

            @Override
            public void convert(ViewHolder helper, final CanciAndZaobieModel item) {
                TextView department_name = helper.getView(R.id.department_name);
                department_name.setText(item.getCanciName());

                // The position comes from indexOf on the backing list, so it is the index of the
                // first entry equal to item, captured at bind time for the click listener below.
                final int position = cancilistbean.indexOf(item);

                department_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clearCanciBg must run before setCanciClick because it compares against
                        // the previous index. With canciNum at 2, clicking cell 2 again skips the
                        // clearing and the toggle below turns it off. Clicking cell 3 instead
                        // clears every flag, and the toggle then turns cell 3 on.
                        clearCanciBg(position);
                        setCanciClick(position);
                        if (cancilistbean.get(position).isCanciIsSeleted()) {
                            cancilistbean.get(position).setCanciIsSeleted(false);
                            isCanciSelected = false;
                        } else {
                            cancilistbean.get(position).setCanciIsSeleted(true);
                            isCanciSelected = true;
                            // The id and name are only taken when selecting; after a deselection
                            // they keep old values, but with isCanciSelected false, confirm does
                            // not send them.
                            attributeId = cancilistbean.get(position).getCanciId();
                            attributeName = cancilistbean.get(position).getCanciName();
                        }

                        // Redraws the grid so convert repaints every cell from its item's flag.
                        CancicommonAdapter.notifyDataSetChanged();
                    }
                });
                // Background and text colour come from the flag in both branches, so a recycled
                // cell shows its current item's state.
                if (item.isCanciIsSeleted()) {
                    department_name.setBackgroundResource(R.drawable.search_res_bg_blue);
                    department_name.setTextColor(getResources().getColor(R.color.white));
                } else {
                    department_name.setBackgroundResource(R.drawable.search_res_bg_white);
                    department_name.setTextColor(getResources().getColor(R.color.common_gray));
                }
            }


        });

        zaobie_gridview.setAdapter(ZaobiecommonAdapter = new CommonAdapter<CanciAndZaobieModel>(this, zaobielistbean,
                R.layout.gridview_item_text
        ) {

            @Override
            public void convert(ViewHolder helper, CanciAndZaobieModel item) {
                TextView department_name = helper.getView(R.id.department_name);
                department_name.setText(item.getCategoryName());

                if(zaobieNum == zaobielistbean.indexOf(item)) {
                    department_name.setTextColor(getResources().getColor(R.color.white));
                }else {
                    department_name.setTextColor(getResources().getColor(R.color.common_gray));
                }

                if(item.isZaobieIsSeleted()) {
                    department_name.setBackgroundResource(R.drawable.search_res_bg_blue);
                    department_name.setTextColor(getResources().getColor(R.color.white));
                }else {
                    department_name.setBackgroundResource(R.drawable.search_res_bg_white);
                    department_name.setTextColor(getResources().getColor(R.color.common_gray));
                }

            }

        });

        // Same toggle rule as the canci grid, but driven by the grid's item click instead of a
        // listener on each cell: clearZaobieBg leaves the flags alone only when the same index is
        // clicked again, then the flag is flipped.
        zaobie_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                clearZaobieBg(position);
                setzaobieClick(position);
                if(zaobielistbean.get(position).isZaobieIsSeleted()) {
                    zaobielistbean.get(position).setZaobieIsSeleted(false);
                    isZaoSelected = false;
                }else {
                    isZaoSelected = true;
                    // As with canci, the id and name change only when an entry is selected.
                    categoryId = zaobielistbean.get(position).getCategoryId();
                    categoryName = zaobielistbean.get(position).getCategoryName();

                    zaobielistbean.get(position).setZaobieIsSeleted(true);
                }
                ZaobiecommonAdapter.notifyDataSetChanged();


            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when Utils.isFastClick returns true. num_text must hold an integer
                // string, since Integer.valueOf throws NumberFormatException otherwise.
                if(!Utils.isFastClick()) {
                    int num = Integer.valueOf(num_text.getText().toString());
                    num ++ ;
                    num_text.setText(String.valueOf(num));
                }
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Utils.isFastClick()) {
                    int num = Integer.valueOf(num_text.getText().toString());
                    // Keeps the quantity at 1 or above: 3 becomes 2, while 1 stays 1.
                    if(num!=1){
                        num -- ;
                    num_text.setText(String.valueOf(num));
                    }
                }
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both grids need a selection; otherwise a toast is shown and the dialog stays
                // open.
                if(!isCanciSelected) {
                    Toast.makeText(DialogActivity.this, "请选择餐次", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!isZaoSelected) {
                    Toast.makeText(DialogActivity.this, "请选择灶别", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The date is read from the spinner's current value and the quantity is sent as
                // text, not as an int; the key "categoryid" is lower-case, unlike the others.
                Intent intent = new Intent();
                intent.putExtra("categoryid", categoryId);
                intent.putExtra("attributeId", attributeId);
                intent.putExtra("selectTime", date_spinner.getValue());
                intent.putExtra("num", num_text.getText().toString());
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("attributeName", attributeName);
                // The caller receives result code 251 together with these extras.
                DialogActivity.this.setResult(251, intent);
                DialogActivity.this.finish();
            }
        });

    }

    /**
     * Clears every canci flag unless position equals the last clicked index, in which case none
     * are touched, so the toggle that follows can switch that cell off.
     */
    private void clearCanciBg(int position) {
        for (CanciAndZaobieModel bean : cancilistbean) {
            if (position == canciNum) {
            } else {
                bean.setCanciIsSeleted(false);
            }
        }
    }

    /**
     * Zaobie counterpart of clearCanciBg, checked against zaobieNum.
     */
    private void clearZaobieBg(int position) {
        for (CanciAndZaobieModel bean : zaobielistbean) {
            if (position == zaobieNum) {
            } else {
                bean.setZaobieIsSeleted(false);
            }
        }
    }

    /**
     * Records the clicked index; it is called after clearCanciBg so the clearing still sees the
     * previous value.
     */
    public void setCanciClick(int position) {
        canciNum = position;
    }
    public void setzaobieClick(int position) {
        zaobieNum = position;
    }
    /**
     * Resets the flags in the lists of every date, not just the shown one, so going back to an
     * earlier date shows no stale highlight. It then restores the start indices, so a following
     * click on any index other than 99 or 100 clears all flags.
     */
    private void clearGridBg() {
        for (DialogActivityModel bean : listBean) {
            Iterator<CanciAndZaobieModel> canciIterator = bean.getProductAttributeInfoList().iterator();
            while (canciIterator.hasNext()){
                CanciAndZaobieModel canci = canciIterator.next();
                canci.setCanciIsSeleted(false);
            }

            Iterator<CanciAndZaobieModel> zaobieIterator = bean.getProductCategoryManyList().iterator();
            while (zaobieIterator.hasNext()){
                CanciAndZaobieModel zaobie = zaobieIterator.next();
                zaobie.setZaobieIsSeleted(false);
            }
        }
        canciNum =99;
        zaobieNum = 100;
    }

}
