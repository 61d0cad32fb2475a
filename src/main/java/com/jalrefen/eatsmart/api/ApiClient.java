/*
 * Retrofit description of the store's server: every endpoint is a form-encoded POST that carries a
 * storeId and answers a JsonArrayResponse. getClient builds a fresh client on each call. callback
 * wraps a success lambda so the shared loader is shown and dismissed, and failures become
 * snackbars or status messages. Callers chain them as
 * getClient().xApi(...).enqueue(callback(context, data -> ...)).
 */
package com.jalrefen.eatsmart.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalrefen.eatsmart.CommonBean.JsonArrayResponse;
import com.jalrefen.eatsmart.R;
import com.jalrefen.eatsmart.helpers.CommonUtils;
import com.jalrefen.eatsmart.helpers.MessageStatusCode;
import com.jalrefen.eatsmart.model.CategoryModel;
import com.jalrefen.eatsmart.model.ManagerDetail;
import com.jalrefen.eatsmart.model.OrderModel;
import com.jalrefen.eatsmart.model.ProductModel;
import com.jalrefen.eatsmart.model.UserModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The store's server, at the system property "eatsmart.server"
 */
public interface ApiClient {

    static ApiClient getClient() {
        // The property is read on every build, so setting it before a call redirects that request,
        // as the tests do. Retrofit requires the base URL to end with a slash. Posting to the main
        // looper makes the callbacks run on the UI thread, where they touch views and the loader.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("eatsmart.server", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(ApiClient.class);
    }

    @FormUrlEncoded
    @POST("managerDetail")
    Call<JsonArrayResponse<ManagerDetail>> managerDetailApi(@Field("storeId") String storeId);

    @FormUrlEncoded
    @POST("categoryList")
    Call<JsonArrayResponse<CategoryModel>> categoryListApi(@Field("storeId") String storeId);

    /**
     * The category ID travels as the parentId field.
     */
    @FormUrlEncoded
    @POST("subCategoryList")
    Call<JsonArrayResponse<CategoryModel>> subCategoryListApi(@Field("storeId") String storeId, @Field("parentId") String categoryId);

    @FormUrlEncoded
    @POST("productList")
    Call<JsonArrayResponse<ProductModel>> productListApi(@Field("storeId") String storeId, @Field("managerId") String managerId,
                                                         @Field("categoryId") String categoryId, @Field("subCategoryId") String subCategoryId);

    @FormUrlEncoded
    @POST("myOrders")
    Call<JsonArrayResponse<OrderModel>> myOrdersApi(@Field("storeId") String storeId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("login")
    Call<JsonArrayResponse<UserModel>> loginApi(@Field("storeId") String storeId, @Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("forgotPassword")
    Call<JsonArrayResponse<UserModel>> forgotPasswordApi(@Field("storeId") String storeId, @Field("email") String email);

    // Shows the loader while the call runs; hands on the data of a "YES", else shows the message.
    static <T> Callback<JsonArrayResponse<T>> callback(Context context, OnSuccess<T> onSuccess) {
        // Shown when the callback is built, that is before enqueue; every path below dismisses it.
        // The context must be an Activity for the snackbars.
        CommonUtils.showLoader(context);
        return new Callback<JsonArrayResponse<T>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<T>> call, Response<JsonArrayResponse<T>> response) {
                CommonUtils.dismissLoader();
                // Retrofit gives a null body for non-2xx statuses such as 500, so those take the
                // same snackbar path as network failures.
                if (response.body() == null) {
                    onFailure(call, null);
                } else if (response.body().getRESULT().equalsIgnoreCase("YES")) {
                    onSuccess.onSuccess(response.body().getData());
                } else {
                    // The message field carries the server's status code, such as "101" or "102",
                    // which MessageStatusCode turns into text.
                    MessageStatusCode.showErrorMessageByStatusCode(response.body().getMessage(), context);
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<T>> call, Throwable t) {
                CommonUtils.dismissLoader();
                CommonUtils.showSnackbarWithoutView(context.getString(R.string.default_error), context, 0);
            }
        };
    }

    interface OnSuccess<T> {
        void onSuccess(ArrayList<T> data);
    }
}
