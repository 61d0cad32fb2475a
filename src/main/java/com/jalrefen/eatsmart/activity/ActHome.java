/*
 * Home activity: onCreate fetches the manager detail and then, only once that succeeds, the
 * category list, and finally shows FragHome in R.id.container. The getters hand both lists to
 * fragments. The options menu opens the login activity or the invite fragment.
 * callGetSubCategoryListApi turns a category into a subcategory picker that opens FragProductList,
 * and every fragment change goes through switchContent.
 */
package com.jalrefen.eatsmart.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.api.ApiClient;
import com.jalrefen.eatsmart.fragment.FragHome;
import com.jalrefen.eatsmart.fragment.FragInvite;
import com.jalrefen.eatsmart.fragment.FragProductList;
import com.jalrefen.eatsmart.model.CategoryModel;
import com.jalrefen.eatsmart.model.ManagerDetail;

import java.util.ArrayList;

/**
 * Launcher, host of the home menu
 */
public class ActHome extends AppCompatActivity {

    /**
     * Empty until the category call succeeds; the whole list is then swapped in, not filled in
     * place.
     */
    private ArrayList<CategoryModel> mCategoryListArrayList = new ArrayList<>();
    private ArrayList<ManagerDetail> mManagerArrayList = new ArrayList<>();
    /**
     * Null until both startup calls succeed, so onResume must check it.
     */
    private FragHome mFragHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No fragment is restored: the menu loads anew.
        super.onCreate(null);
        setContentView(R.layout.act_container);
        // The calls are nested: if the manager call fails, categories never load and FragHome is
        // never shown.
        ApiClient.getClient().managerDetailApi("14").enqueue(ApiClient.callback(this, managers -> {
            mManagerArrayList = managers;
            ApiClient.getClient().categoryListApi("14").enqueue(ApiClient.callback(this, categories -> {
                mCategoryListArrayList = categories;
                switchContent(mFragHome = new FragHome(), FragHome.class.getSimpleName(), false);
            }));
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this activity, such as after the login activity finishes, so
        // FragHome.setRepeatOrder runs again each time.
        if (mFragHome != null)
            mFragHome.setRepeatOrder();
    }

    public ArrayList<CategoryModel> getCategoryListData() {
        return mCategoryListArrayList;
    }

    public ArrayList<ManagerDetail> getManagerDetail() {
        return mManagerArrayList;
    }

    public void setUpToolBar(Fragment fragment, String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * commitAllowingStateLoss lets network callbacks that arrive after the state is saved still
     * swap the fragment instead of throwing. Back returns to the previous fragment only when
     * addToBackStack is true.
     */
    public void switchContent(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, tag);
        (addToBackStack ? transaction.addToBackStack(tag) : transaction).commitAllowingStateLoss();
    }

    public void openLoginPage() {
        startActivity(new Intent(this, ActLoginSignup.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item IDs reuse the string resource IDs, which is what onOptionsItemSelected compares;
        // any item other than login opens FragInvite.
        menu.add(0, R.string.login, 0, R.string.login);
        menu.add(0, R.string.invite_a_friend, 0, R.string.invite_a_friend);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.string.login) {
            openLoginPage();
        } else {
            switchContent(new FragInvite(), FragInvite.class.getSimpleName(), true);
        }
        return true;
    }

    public void callGetSubCategoryListApi(String categoryId) {
        ApiClient.getClient().subCategoryListApi("14", categoryId).enqueue(ApiClient.callback(this, subCategories -> {
            new AlertDialog.Builder(this).setAdapter(new ArrayAdapter<>(this, android.R.layout.select_dialog_item, subCategories), (dialog, which) -> {
                Bundle bundle = new Bundle();
                // The manager ID and SUB_CATEGORY_ID come from the picked subcategory, while
                // CATEGORY_ID stays the parent, so FragProductList.getTitle finds the parent's
                // name in mCategoryListArrayList.
                bundle.putString("MANAGER_ID", subCategories.get(which).getManagerId());
                bundle.putString("CATEGORY_ID", categoryId);
                bundle.putString("SUB_CATEGORY_ID", subCategories.get(which).getCategoryId());

                FragProductList fragProductList = new FragProductList();
                fragProductList.mCatModelArrayList = mCategoryListArrayList;
                fragProductList.setArguments(bundle);
                switchContent(fragProductList, FragProductList.class.getSimpleName(), true);
            }).show();
        }));
    }
}
