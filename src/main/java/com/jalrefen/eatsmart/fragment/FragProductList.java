package com.jalrefen.eatsmart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.activity.ActHome;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.model.CategoryModel;
import com.jalrefen.eatsmart.model.ProductModel;

import java.util.ArrayList;

/**
 * Products of a category or subcategory
 */
public class FragProductList extends Fragment {

    public ArrayList<CategoryModel> mCatModelArrayList;

    private View rootView;
    protected Context mContext;
    private ArrayAdapter<Object> mAdapter;
    private boolean mAlreadyLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_list, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        if (mContext != null) {
            ((ActHome) mContext).setUpToolBar(this, getTitle());
        }
    }

    private void initViews() {
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        ((ListView) rootView.findViewById(R.id.listView)).setAdapter(mAdapter);
        callListApi();
    }

    protected String getTitle() {
        for (CategoryModel model : mCatModelArrayList) {
            if (model.getCategoryId().equals(getArguments().getString("CATEGORY_ID"))) {
                return model.getCategoryName();
            }
        }
        return "";
    }

    protected void callListApi() {
        ApiClient.getClient().productListApi("14", getArguments().getString("MANAGER_ID"), getArguments().getString("CATEGORY_ID"),
                getArguments().getString("SUB_CATEGORY_ID")).enqueue(new ListCallback<ProductModel>());
    }

    protected class ListCallback<T> extends ApiClient.ApiCallback<T> {

        public ListCallback() {
            super(mContext);
        }

        @Override
        public void onSuccess(ArrayList<T> data) {
            mAdapter.addAll(data);
        }
    }
}
