/*
 * List fragment that loads server rows into an ArrayAdapter, which shows each row through its
 * toString; subclasses override getTitle and callListApi. The adapter is built and the request
 * sent only the first time onActivityCreated runs, while the toolbar title is set every time. The
 * host must be ActHome.
 */
package com.jalrefen.eatsmart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.jalrefen.eatsmart.activity.ActHome;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.model.CategoryModel;

import java.util.ArrayList;

/**
 * Products of a category or subcategory
 */
public class FragProductList extends ListFragment {

    /**
     * Set by ActHome before the fragment is shown; getTitle iterates it, so it must not be null.
     */
    public ArrayList<CategoryModel> mCatModelArrayList;

    protected Context mContext;
    protected ArrayAdapter<Object> mAdapter;
    private boolean mAlreadyLoaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        ((ActHome) mContext).setUpToolBar(this, getTitle());
    }

    private void initViews() {
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        setListAdapter(mAdapter);
        callListApi();
    }

    protected String getTitle() {
        for (CategoryModel model : mCatModelArrayList) {
            // Matches on the parent category ID; with no match the title is "".
            if (model.getCategoryId().equals(getArguments().getString("CATEGORY_ID"))) {
                return model.getCategoryName();
            }
        }
        return "";
    }

    protected void callListApi() {
        ApiClient.getClient().productListApi("14", getArguments().getString("MANAGER_ID"), getArguments().getString("CATEGORY_ID"),
                getArguments().getString("SUB_CATEGORY_ID")).enqueue(ApiClient.callback(mContext, mAdapter::addAll));
    }
}
