/*
 * Retrofit 1 interface for a second, posts-based API. It covers filtered post lists, posts by
 * type, zones of an installation gateway, category terms and single media items. Every method is
 * asynchronous and reports its result through a Callback.
 */
package com.symemex.cotation.network;

import com.symemex.cotation.model.Media;
import com.symemex.cotation.model.News;
import com.symemex.cotation.model.NewsAds;
import com.symemex.cotation.model.StyleCategory;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface LeMobilisteService {

    /**
     * numberPosts is sent as the filter[posts_per_page] query, and category and tag go into their
     * own filter keys.
     */
    @GET("/posts")
    void posts(@Query("filter[category_name]") String category, @Query("filter[tag]") String tag, @Query("filter[posts_per_page]") int numberPosts, Callback<List<News>> callback);

    @GET("/posts")
    void postsType(@Query("type[]") String type, Callback<List<NewsAds>> callback);

    /**
     * Both installation and gateway are inserted into the path, and view is added as a query
     * parameter.
     */
    @GET("/{installation}/rest/gateways/{gateway}/installation/zones")
    void zones(@Path("installation") String installation, @Path("gateway") String gateway, @Query("view") String view, Callback<ArrayList<News>> callback);

    @GET("/taxonomies/category/terms")
    void style(Callback<List<StyleCategory>> callback);

    /**
     * The media id is a string that is inserted into the path.
     */
    @GET("/media/{id_media}")
    void media(@Path("id_media") String idMedia, Callback<Media> callback);
}
