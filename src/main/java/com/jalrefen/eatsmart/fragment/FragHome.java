/*
 * Shows the category menu as a vertical list, with a repeat-order entry and a line giving today's
 * delivery hours. On first activity creation it pulls the category and manager lists from the host
 * ActHome. It then copies the first manager's settings into preferences for other screens to read,
 * and builds the list and labels; later creations only refresh the toolbar. A category tap either
 * asks the host to load subcategories or opens FragProductList with the manager and category ids.
 * The repeat-order entry leads to login or to FragMyOrders, depending on whether a user id is
 * stored.
 */
package com.jalrefen.eatsmart.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.activity.ActHome;
import com.jalrefen.eatsmart.adapter.MenuListAdapter;
import com.jalrefen.eatsmart.app.MyAndroidApp;
import com.jalrefen.eatsmart.helpers.CommonUtils;
import com.jalrefen.eatsmart.helpers.PreferenceConnector;
import com.jalrefen.eatsmart.model.CategoryModel;
import com.jalrefen.eatsmart.model.ManagerDetail;
import com.jalrefen.eatsmart.model.WorkingDetailModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Category list
 */
public class FragHome extends Fragment implements View.OnClickListener {

    private View rootView;
    private Context mContext;
    private TextView txtDeliveriesBetween;

    private RecyclerView mRecyclerViewMenu;
    private LinearLayoutManager mLayoutManager;
    private MenuListAdapter mAdapter;
    /**
     * Replaced by the host's list on first load; the adapter and the product list screen share
     * this same list reference.
     */
    private ArrayList<CategoryModel> mCategoryListArrayList = new ArrayList<>();
    private ArrayList<ManagerDetail> mManagerArrayList = new ArrayList<>();

    /**
     * Working days of the first manager, scanned by setTopLabelText to find today's hours.
     */
    private ArrayList<WorkingDetailModel> mWorkingDetailArrayList = new ArrayList<>();
    private TextView txtRepeatYourOrder;
    private LinearLayout linearRepeatOrderRoot;
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            // Inflated only once; later calls return the same view, so the list and labels keep
            // their state.
            rootView = inflater.inflate(R.layout.frag_home, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data and views are set up once per instance; returning to the fragment keeps the
        // existing adapter and labels.
        if (!mAlreadyLoaded) {
            mContext = getActivity();

            mAlreadyLoaded = true;
            mCategoryListArrayList = ((ActHome) mContext).getCategoryListData();
            mManagerArrayList = ((ActHome) mContext).getManagerDetail();
            mWorkingDetailArrayList.addAll(mManagerArrayList.get(0).getWholeWorkingDetail());
            initViews();
            setUpRecyclerView();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, CommonUtils.gettingString(R.string.menu));
        }
    }

    private void initViews() {
        txtDeliveriesBetween = rootView.findViewById(R.id.home_txtDeliveriesBetween);
        txtRepeatYourOrder = rootView.findViewById(R.id.txtRepeatYourOrder);
        mRecyclerViewMenu = rootView.findViewById(R.id.recycler_view_menu);
        linearRepeatOrderRoot = rootView.findViewById(R.id.linearRepeatOrderRoot);

        // Each setting comes from the first manager only; with an empty list nothing is written
        // and previously stored values remain.
        if (mManagerArrayList.size() > 0) {
            PreferenceConnector.writeString(mContext, "KEY_MINIMUM_ORDER", mManagerArrayList.get(0).getMinimumOrder());
            PreferenceConnector.writeString(mContext, "KEY_ORDER_QUANTITY", mManagerArrayList.get(0).getNumberOfItems());
            PreferenceConnector.writeString(mContext, "KEY_APP_ADDRESS", mManagerArrayList.get(0).getAddress());
            PreferenceConnector.writeString(mContext, "KEY_APP_CONTACT", mManagerArrayList.get(0).getPhone());
            PreferenceConnector.writeString(mContext, "KET_PRIVACY_PATH", mManagerArrayList.get(0).getprivacyPath());
            PreferenceConnector.writeString(mContext, "KET_IS_CHECKOUT", mManagerArrayList.get(0).getIsCheckoutStore());
            PreferenceConnector.writeString(mContext, "KEY_MANAGER_LOYALTY_POINT", mManagerArrayList.get(0).getLoyaltyNumberOfPoint());
            PreferenceConnector.writeString(mContext, "KEY_MANAGER_LOYALTY_REWARD_PRICE", mManagerArrayList.get(0).getLoyaltyRewardName());
            PreferenceConnector.writeString(mContext, "KEY_PASSWORD_STRING_TITLE", mManagerArrayList.get(0).getPasswordStringTitle());
            PreferenceConnector.writeString(mContext, "KEY_IS_FREESHIPPING_TIME", mManagerArrayList.get(0).getDeliveryFreeTime());
            // The free-shipping threshold arrives as text and is stored as a float, so "25.50"
            // becomes 25.5f.
            PreferenceConnector.writeFloat(mContext, "KEY_IS_FREESHIPPING_PRICE_AMOUNT", Float.parseFloat(mManagerArrayList.get(0).getPriceOverDeliveryFree()));
            PreferenceConnector.writeInteger(mContext, "KEY_SUB_CATEGORY_ENABLE", mManagerArrayList.get(0).getSubCategoryEnable());
        }
        // Must run after linearRepeatOrderRoot has been looked up above, since it changes that
        // view's visibility.
        setRepeatOrder();
        linearRepeatOrderRoot.setOnClickListener(this);

        // setLetterSpacing exists from API 21. Older devices get setTextScaleX with the same
        // constant, which stretches the glyphs horizontally instead of spacing them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            txtRepeatYourOrder.setLetterSpacing(CommonUtils.LetterSpacing);
        } else {
            txtRepeatYourOrder.setTextScaleX(CommonUtils.LetterSpacing);
        }
        setFonts();
        setTopLabelText();
    }

    /**
     * Public so the host can re-check login state: the entry is hidden unless a non-empty user id
     * is stored.
     */
    public void setRepeatOrder() {
        linearRepeatOrderRoot.setVisibility(View.GONE);
        if (!PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals("")) {
            linearRepeatOrderRoot.setVisibility(View.VISIBLE);
        }
    }


    private void setFonts() {
        txtRepeatYourOrder.setTypeface(MyAndroidApp.getInstance().getMediumFont());
    }

    private void setUpRecyclerView() {
        mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mAdapter = new MenuListAdapter(mContext, mCategoryListArrayList);

        mRecyclerViewMenu.setLayoutManager(mLayoutManager);
        mRecyclerViewMenu.setAdapter(mAdapter);

        mAdapter.setOnRecyclerViewItemClickListener(new MenuListAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClicked(int position, String managerId, String categotyId) {

                Log.e("FragHome", "manager_id     === " + managerId);
                Log.e("FragHome", "category_id    === " + categotyId);

                // A category with one or more subcategories is handed to the host's subcategory
                // request instead of opening products directly.
                if (mCategoryListArrayList.get(position).getSubcategoryCount() > 0)
                    ((ActHome) mContext).callGetSubCategoryListApi(categotyId);
                else {
                    Bundle bundle = new Bundle();

                    bundle.putString("MANAGER_ID", managerId);
                    bundle.putString("CATEGORY_ID", categotyId);
                    // A sub-category id of "0" is passed when the tapped category has no
                    // subcategories.
                    bundle.putString("SUB_CATEGORY_ID", "0");

                    FragProductList fragProductList = new FragProductList();
                    // The product screen receives the same category list object, not a copy.
                    fragProductList.mCatModelArrayList = mCategoryListArrayList;

                    fragProductList.setArguments(bundle);
                    ((ActHome) mContext).switchContent(fragProductList, FragProductList.class.getSimpleName(), true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearRepeatOrderRoot:
                // Guests, identified by an empty stored user id, are sent to login; signed-in
                // users are taken to their order history.
                if (PreferenceConnector.readString(mContext, "KEY_USER_ID", "").equals(""))
                    ((ActHome) mContext).openLoginPage();
                else ((ActHome) mContext).switchContent(new FragMyOrders(), FragMyOrders.class.getSimpleName(), false);
                break;
        }
    }


    /**
     * Returns the full weekday name in English, such as "Monday", whatever the device language, so
     * the comparison in setTopLabelText does not depend on locale.
     */
    private String getCurrentDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);

        return sdf.format(Calendar.getInstance().getTime());
    }

    /**
     * The label starts hidden and is shown only if an entry's day matches today and its first slot
     * has both a start and an end. If several entries match, the last one sets the text.
     */
    private void setTopLabelText() {
        String currentDay = getCurrentDay();
        txtDeliveriesBetween.setVisibility(View.GONE);
        for (WorkingDetailModel workingDetail : mWorkingDetailArrayList) {
            if (workingDetail.getDay().equals(currentDay)) {

                // Slots are separated by "/" and each slot is "start-end"; only the first slot is
                // used, keeping the first two characters of each time. For example,
                // "09:00-13:00/18:00-22:00" gives "09" and "13".
                String timeSlots[] = workingDetail.getTime().split("/");
                if (timeSlots.length > 0) {
                    String firstSlotTimes[] = timeSlots[0].split("-");
                    if (firstSlotTimes.length > 1) {
                        String startTime = firstSlotTimes[0].substring(0, 2);
                        String endTime = firstSlotTimes[1].substring(0, 2);
                        txtDeliveriesBetween.setText(mContext.getResources().getString(R.string.deliveries_made_between, startTime, endTime));
                        txtDeliveriesBetween.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
