/*
 * Supplies one PublicationsRepository that is passed in at construction; every request returns
 * that same object, which must not be null.
 */
package com.symemex.cotation.di;

import com.symemex.cotation.network.PublicationsRepository;

import dagger.Module;
import dagger.Provides;

@Module
public class RepositoryModule {
    PublicationsRepository publicationsRepository;

    public RepositoryModule(PublicationsRepository publicationsRepository) {
        this.publicationsRepository = publicationsRepository;
    }

    @Provides
    PublicationsRepository providePublicationsRepository() {
        return publicationsRepository;
    }
}
