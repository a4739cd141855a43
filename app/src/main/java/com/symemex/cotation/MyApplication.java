/*
 * Application-wide cache of the quotation data. On start it builds the quotation web service and
 * the dependency component, then sends three asynchronous requests for contents, products and
 * quotations, whose success callbacks fill the fields and id maps. Activities read the cached
 * values through the getters, so each value stays null or empty until its request succeeds, and a
 * failed request leaves it that way. areAllBootDatasLoaded reports when all three have arrived.
 * Products are indexed by their own id and quotations by the product id they carry.
 */
package com.symemex.cotation;

import android.app.Application;
import android.graphics.Typeface;

import com.symemex.cotation.di.DaggerComponent;
import com.symemex.cotation.di.DaggerDaggerComponent;
import com.symemex.cotation.di.RepositoryModule;
import com.symemex.cotation.model.cotation.Alert;
import com.symemex.cotation.model.cotation.Content;
import com.symemex.cotation.model.cotation.ContentRequest;
import com.symemex.cotation.model.cotation.Cotation;
import com.symemex.cotation.model.cotation.CotationRequest;
import com.symemex.cotation.model.cotation.ProductsRequest;
import com.symemex.cotation.model.cotation.Produit;
import com.symemex.cotation.network.CotationOrService;
import com.symemex.cotation.network.CotationServiceBuilder;
import com.symemex.cotation.network.PublicationsRepository;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyApplication extends Application {
    private List<Alert> alerts;
    private Content contents;
    /**
     * Quotations keyed by their product id and filled by the quotations callback; a later
     * quotation for the same product replaces an earlier one.
     */
    private HashMap<Integer, Cotation> cotationHashMap;
    private CotationOrService cotationOrService;
    private List<Cotation> cotations;
    private String date;
    private Tracker mTracker;
    private List<Produit> ounces;
    private List<Produit> products;
    /**
     * Every coin, ounce and bullion product keyed by id; filled only through setProducts.
     */
    private HashMap<Integer, Produit> produitHashMap;
    private static Typeface customTypeface = null;
    /**
     * Set in onCreate, so getDaggerComponent returns null before the application has been created.
     */
    private static DaggerComponent sDaggerComponent;

    public Typeface getCustomFont() {
        return Typeface.createFromAsset(getAssets(), "georgia-italic.ttf");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The maps must exist before the requests below are sent, since the callbacks and
        // areAllBootDatasLoaded read them.
        this.produitHashMap = new HashMap<>();
        this.cotationHashMap = new HashMap<>();
        this.cotationOrService = CotationServiceBuilder.build();
        sDaggerComponent = DaggerDaggerComponent.builder().repositoryModule(new RepositoryModule(new PublicationsRepository())).build();
        // Preload the boot data (contents, products, quotations) in the background
        getService().contents(new Callback<ContentRequest>() {
            @Override
            public void success(ContentRequest contentRequest, Response response) {
                MyApplication.this.contents = contentRequest.getContents();
            }

            // On failure nothing is stored, so contents stays null and areAllBootDatasLoaded keeps
            // returning false.
            @Override
            public void failure(RetrofitError error) {
            }
        });
        getService().products(new Callback<ProductsRequest>() {
            @Override
            public void success(ProductsRequest productsRequest, Response response) {
                MyApplication.this.setProducts(productsRequest);
                // Raw server date in yyyyMMdd form; getDate reformats it for display.
                MyApplication.this.date = productsRequest.getDate();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        getService().quotations(new Callback<CotationRequest>() {
            @Override
            public void success(CotationRequest cotationRequest, Response response) {
                MyApplication.this.cotations = cotationRequest.getQuotations();
                // Indexes the same list by product id; with duplicate product ids the last
                // quotation is kept.
                for (Cotation cotation : cotationRequest.getQuotations()) {
                    MyApplication.this.cotationHashMap.put(cotation.getProduct(), cotation);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Splits the product response. The products list gets the coins followed by the bullions, and
     * the ounces stay in their own list. All three groups go into the id map in the order coins,
     * ounces, bullions, so a duplicate id ends up pointing at the bullion.
     */
    public void setProducts(ProductsRequest productsRequest) {
        this.products = productsRequest.getProducts().getCoins();
        this.ounces = productsRequest.getProducts().getOunces();
        this.products.addAll(productsRequest.getProducts().getBullions());
        for (Produit produit : productsRequest.getProducts().getCoins()) {
            this.produitHashMap.put(produit.getId(), produit);
        }
        for (Produit produit : productsRequest.getProducts().getOunces()) {
            this.produitHashMap.put(produit.getId(), produit);
        }
        for (Produit produit : productsRequest.getProducts().getBullions()) {
            this.produitHashMap.put(produit.getId(), produit);
        }
    }

    public Produit getProductById(Integer id) {
        return this.produitHashMap.get(id);
    }

    public List<Cotation> getCotations() {
        return this.cotations;
    }

    public void setCotations(List<Cotation> cotations) {
        this.cotations = cotations;
    }

    /**
     * Takes a product id, not an id of the quotation itself, because the map is keyed by product.
     */
    public Cotation getCotationById(Integer productId) {
        return this.cotationHashMap.get(productId);
    }

    public Content getContents() {
        return this.contents;
    }

    public List<Produit> getProducts() {
        return this.products;
    }

    public List<Produit> getOunces() {
        return this.ounces;
    }

    public CotationOrService getService() {
        return this.cotationOrService;
    }

    /**
     * Synchronized so that concurrent first calls create a single tracker, which later calls
     * reuse.
     */
    public synchronized Tracker getDefaultTracker() {
        if (this.mTracker == null) {
            this.mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        }
        return this.mTracker;
    }

    public List<Alert> getAlerts() {
        return this.alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }

    /**
     * Reformats the stored yyyyMMdd date as dd/MM/yyyy. It returns an empty string when the date
     * has not been loaded or does not parse, because both cases throw inside the try.
     */
    public String getDate() {
        try {
            Date parsed = new SimpleDateFormat("yyyyMMdd").parse(this.date);
            return new SimpleDateFormat("dd/MM/yyyy").format(parsed);
        } catch (Exception e) {
            return "";
        }
    }

    public void setDate(String date) {
        this.date = date;
    }

    public static DaggerComponent getDaggerComponent() {
        return sDaggerComponent;
    }

    /**
     * True only once contents is set and at least one product and one quotation have been indexed;
     * a successful but empty response keeps it false.
     */
    public boolean areAllBootDatasLoaded() {
        return !(this.contents == null || this.produitHashMap.isEmpty() || this.cotationHashMap.isEmpty());
    }
}
