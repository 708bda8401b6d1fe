/*
 * Declares the Retrofit HTTP endpoints the app calls, and each method returns a Call that the
 * caller executes or enqueues. Relative paths resolve against the Retrofit instance's base URL.
 * Typed results, such as the category, subcategory and article lists, are filled in by that
 * instance's converter.
 */
package com.app.activeclasses.utils;

import com.app.activeclasses.bean.ArticleBean;
import com.app.activeclasses.bean.ArticleDetailsBean;
import com.app.activeclasses.bean.CategoriesBean;
import com.app.activeclasses.bean.SubCategorisBean;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {
    /**
     * Login and register return raw JSON, so callers read the fields themselves. Their fields go in
     * the form body, so the password stays out of the URL.
     */
    @FormUrlEncoded
    @POST("Login")
    Call<JsonElement> doLogin(@Field("user_email") String user_email, @Field("password") String password);

    @FormUrlEncoded
    @POST("CreateNewUser")
    Call<JsonElement> doRegister(@Field("user_email") String user_email, @Field("user_name") String user_name, @Field("password") String password);

    @GET("getallcategory")
    Call<ArrayList<CategoriesBean>> getAllCategories();

    @GET("GetAllSubCategoryByCategoryId")
    Call<ArrayList<SubCategorisBean>> getSubCategoris(@Query("category_id") int category_id);

    @GET("GetLatestPost")
    Call<ArrayList<ArticleBean>> getLatestNotifications();

    /**
     * Paged calls send their offset under the query key offeset, exactly as spelled here.
     */
    @GET("GetSearchResult")
    Call<ArrayList<ArticleBean>> getSearchResults(@Query("search_value") String search_value, @Query("offeset") int offeset);

    @GET("GetPostByPostId")
    Call<ArticleDetailsBean> getArticleDetails(@Query("post_id") String post_id);

    /**
     * Unlike login, these values go in the URL query string, so this POST carries no form body.
     */
    @POST("PostComment")
    Call<JsonElement> postComment(@Query("comment") String comment, @Query("user_email")String user_email,@Query("post_id") String post_id);

    @GET("GetAllPostByCategoryId")
    Call<ArrayList<ArticleBean>> getArticlesByCategory(@Query("category_id") int category_id, @Query("offeset") int offeset);

    @GET("GetAllPostBySubcategoryId")
    Call<ArrayList<ArticleBean>> getArticlesFromSubCategory(@Query("subcategory_id") int subcategory_id, @Query("offeset") int offeset);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String value);

}
