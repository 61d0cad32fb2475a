/*
 * Reuses FragProductList's list and adapter for the user's orders, sending the stored user ID, or
 * "" when none is stored.
 */
package com.jalrefen.eatsmart.fragment;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.helpers.PreferenceConnector;

/**
 * User's orders
 */
public class FragMyOrders extends FragProductList {

    @Override
    protected String getTitle() {
        return getString(R.string.my_orders);
    }

    @Override
    protected void callListApi() {
        ApiClient.getClient().myOrdersApi("14", PreferenceConnector.readString(mContext, "KEY_USER_ID", "")).enqueue(ApiClient.callback(mContext, mAdapter::addAll));
    }
}
