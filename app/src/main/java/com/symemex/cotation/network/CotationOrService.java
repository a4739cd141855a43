/*
 * Retrofit 1 interface for the quotes server's REST endpoints: products, messages, quotations,
 * publications, podcasts, alerts, devices, contacts and contents. Every method except radio takes
 * a Callback and returns void. Retrofit therefore runs those calls asynchronously and passes
 * either the parsed body or a RetrofitError to the callback. Overloads on the same path differ
 * only in which query parameters they send. CotationServiceBuilder creates the working
 * implementation.
 */
package com.symemex.cotation.network;

import com.symemex.cotation.model.cotation.AlertPost;
import com.symemex.cotation.model.cotation.AlertRequest;
import com.symemex.cotation.model.cotation.ContactRequest;
import com.symemex.cotation.model.cotation.ContentRequest;
import com.symemex.cotation.model.cotation.CotationRequest;
import com.symemex.cotation.model.cotation.DeviceRequest;
import com.symemex.cotation.model.cotation.MessageRequest;
import com.symemex.cotation.model.cotation.PodcastRequest;
import com.symemex.cotation.model.cotation.ProductsRequest;
import com.symemex.cotation.model.cotation.PublicationRequest;
import com.symemex.cotation.model.cotation.RadioRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CotationOrService {

    /**
     * Category names for the category query of publications; they are passed unchanged as the
     * query value.
     */
    String CATEGORY_OR = "Or";
    String CATEGORY_DEVISES = "Devises";
    String CATEGORY_ENTREPRISE = "Entreprise";

    @GET("/products")
    void products(Callback<ProductsRequest> callback);

    @GET("/messages")
    void messages(Callback<MessageRequest> callback);

    /**
     * start and end become query parameters; in Retrofit 1 a null query value is left out of the
     * URL.
     */
    @GET("/quotations")
    void quotations(@Query("start") String start, @Query("end") String end, Callback<CotationRequest> callback);

    @GET("/quotations")
    void quotations(Callback<CotationRequest> callback);

    /**
     * The id is inserted into the path, so id 5 requests /products/5/quotations.
     */
    @GET("/products/{id_product}/quotations")
    void quotationProduct(@Path("id_product") Integer id_product, @Query("start") String start, @Query("end") String end, Callback<CotationRequest> callback);

    @GET("/products/{id_product}/quotations")
    void quotationProduct(@Path("id_product") Integer id_product, Callback<CotationRequest> callback);

    @GET("/publications")
    void publications(Callback<PublicationRequest> callback);

    @GET("/podcasts")
    void podcasts(Callback<PodcastRequest> callback);

    /**
     * page and per are strings, so callers convert paging numbers first, for example page "2" with
     * per "20".
     */
    @GET("/podcasts")
    void podcasts(@Query("page") String page, @Query("per") String per, @Query("locale") String locale, Callback<PodcastRequest> callback);

    @GET("/publications")
    void publications(@Query("category") String category, Callback<PublicationRequest> callback);

    @GET("/publications")
    void publications(@Query("category") String category, @Query("page") String page, @Query("per") String per, @Query("locale") String locale, Callback<PublicationRequest> callback);

    /**
     * Lists the alerts of one device, identified by its registration id and type.
     */
    @GET("/alerts")
    void alerts(@Query("registration_id") String registration_id, @Query("registration_type") String registration_type, Callback<AlertRequest> callback);

    /**
     * POST creates an alert from the AlertPost body, and the PUT below updates the alert whose id
     * is in the path; both reply with an AlertRequest.
     */
    @POST("/alerts")
    void alerts(@Body AlertPost alert, Callback<AlertRequest> callback);

    @PUT("/alerts/{id_alert}")
    void alerts(@Path("id_alert") int idAlert, @Body AlertPost alert, Callback<AlertRequest> callback);

    /**
     * Deletes by id; the callback still expects an AlertRequest body.
     */
    @DELETE("/alerts/{id_alert}")
    void alertDelete(@Path("id_alert") int idAlert, Callback<AlertRequest> callback);

    @POST("/devices")
    void device(@Body DeviceRequest deviceRequest, Callback<DeviceRequest> callback);

    /**
     * This method has no Callback and returns the body directly. Retrofit therefore runs it
     * synchronously on the calling thread and throws RetrofitError on failure. On Android that
     * means it must not run on the main thread.
     */
    @GET("/podcasts/status.json")
    RadioRequest radio();

    @POST("/contacts")
    void contact(@Body ContactRequest contact, Callback<ContactRequest> callback);

    @GET("/contents")
    void contents(Callback<ContentRequest> callback);
}
