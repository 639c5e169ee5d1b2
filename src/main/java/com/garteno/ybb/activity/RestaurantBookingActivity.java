package com.garteno.ybb.activity;

import android.app.Fragment;

import com.garteno.ybb.R;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.fragment.PatientEatFragment;

/**
 * 病患点餐: the screen of MedicalPlanMealsActivity (bottom cart bar included) hosting
 * PatientEatFragment (three meal tabs of categoryId "4" with a keyword search). Each time it is
 * shown, its cart bar shows the session's cart total and count, as 医护套餐's fragment does.
 */
public class RestaurantBookingActivity extends MedicalPlanMealsActivity {

    @Override
    protected int titleRes() {
        return R.string.str_restaurant_booking;
    }

    @Override
    protected Fragment createFragment() {
        return new PatientEatFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCarShopTotal(YbbApplication.getInstance().getCartAmount());
        setShopCarNum(YbbApplication.getInstance().getCartCounts(), true);
    }
}
