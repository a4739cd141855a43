/*
 * Builds a CotationOrService implementation for a fixed API endpoint. It attaches an interceptor
 * that asks for JSON on every request and turns on full request and response logging.
 */
package com.symemex.cotation.network;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

public class CotationServiceBuilder {

    /**
     * Each call creates a new RestAdapter and service, so anyone needing a shared client must keep
     * the returned instance.
     */
    public static CotationOrService build() {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("Accept", "application/json");
            }
        };

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://www.gold-quotes.example/api")
                .setRequestInterceptor(interceptor)
                .setLogLevel(RestAdapter.LogLevel.FULL)
                .build();

        return restAdapter.create(CotationOrService.class);
    }
}
