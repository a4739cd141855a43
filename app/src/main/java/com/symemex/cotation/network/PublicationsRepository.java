/*
 * Fetches publications from the quotes API and keeps the latest result in memory. Both refresh
 * methods overwrite the cached list on success and then pass it to the caller's Callback. On a
 * RetrofitError they call fail and leave the cache untouched. The cache readers only see data
 * after a successful refresh.
 */
package com.symemex.cotation.network;

import com.symemex.cotation.model.cotation.Publication;
import com.symemex.cotation.model.cotation.PublicationRequest;

import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublicationsRepository {
    private List<Publication> mCachedPublicationList;
    private CotationOrService mService;

    /**
     * Own callback type, so callers receive either the data or a bare failure signal and never see
     * Retrofit types.
     */
    public interface Callback<T> {
        void success(T data);
        void fail();
    }
    public PublicationsRepository() {
        mService = CotationServiceBuilder.build();
    }

    /**
     * Returns the list from the last successful refresh, or null if none has succeeded yet.
     */
    public List<Publication> getCachedPublications() {
        return mCachedPublicationList;
    }

    /**
     * Call only after a successful refresh, because this iterates the cached list directly.
     * Returns the first match in list order, or null when no id matches.
     */
    public Publication findCachedPublicationsById(int id) {
        for (Publication publication : mCachedPublicationList) {
            if (publication.getId().equals(id)) {
                return publication;
            }
        }

        return null;
    }

    public void refreshPublications(final Callback<List<Publication>> callback) {
        mService.publications(new retrofit.Callback<PublicationRequest>() {
            @Override
            public void success(PublicationRequest publicationRequest, Response response) {
                // The cache is overwritten before the caller is notified, so the callback and
                // getCachedPublications see the same list.
                mCachedPublicationList = publicationRequest.getPublications();
                callback.success(mCachedPublicationList);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.fail();
            }
        });
    }

    /**
     * Same flow, but this version sends the category query. The cache then holds that category's
     * result and replaces any earlier list, so whichever refresh finishes last wins.
     */
    public void refreshPublications(String category, final Callback<List<Publication>> callback) {
        mService.publications(category, new retrofit.Callback<PublicationRequest>() {
            @Override
            public void success(PublicationRequest publicationRequest, Response response) {
                mCachedPublicationList = publicationRequest.getPublications();
                callback.success(mCachedPublicationList);
            }

            @Override
            public void failure(RetrofitError error) {
                callback.fail();
            }
        });
    }
}
