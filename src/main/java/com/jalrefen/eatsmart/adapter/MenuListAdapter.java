/*
 * RecyclerView adapter that shows each category's name in a one-line text row and reports a tap to
 * the listener with the row's position, manager ID and category ID.
 */
package com.jalrefen.eatsmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalrefen.eatsmart.model.CategoryModel;

import java.util.ArrayList;

public class MenuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference, so changes made elsewhere appear only after a notify call on this
     * adapter.
     */
    private ArrayList<CategoryModel> mCategoryArrayList;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClicked(int position, String managerId, String categoryId);
    }

    public MenuListAdapter(Context context, ArrayList<CategoryModel> categoryArrayList) {
        mContext = context;
        mCategoryArrayList = categoryArrayList;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's root
        // view is the TextView itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryModel model = mCategoryArrayList.get(position);
        ((TextView) holder.itemView).setText(model.getCategoryName());
        // The listener must be set before any tap or this throws; position is the value captured
        // at bind time.
        holder.itemView.setOnClickListener(view -> mOnItemClickListener.onItemClicked(position, model.getManagerId(), model.getCategoryId()));
    }

    @Override
    public int getItemCount() {
        return mCategoryArrayList.size();
    }
}
