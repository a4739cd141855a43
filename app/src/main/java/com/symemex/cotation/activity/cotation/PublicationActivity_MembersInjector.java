/*
 * Dagger member injector for PublicationActivity. It holds a provider of PublicationsRepository;
 * injectMembers asks that provider for an instance and assigns it to the activity's
 * mPublicationsRepo field.
 */
package com.symemex.cotation.activity.cotation;

import com.symemex.cotation.network.PublicationsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicationActivity_MembersInjector implements MembersInjector<PublicationActivity> {
  private final Provider<PublicationsRepository> mPublicationsRepoProvider;

  public PublicationActivity_MembersInjector(Provider<PublicationsRepository> mPublicationsRepoProvider) {
    this.mPublicationsRepoProvider = mPublicationsRepoProvider;
  }

  public static MembersInjector<PublicationActivity> create(
      Provider<PublicationsRepository> mPublicationsRepoProvider) {
    return new PublicationActivity_MembersInjector(mPublicationsRepoProvider);
  }

  @Override
  public void injectMembers(PublicationActivity instance) {
    // The provider is asked on every injection. Whether that yields a new or a shared repository
    // depends on how the binding is scoped.
    injectMPublicationsRepo(instance, mPublicationsRepoProvider.get());
  }

  public static void injectMPublicationsRepo(PublicationActivity instance, PublicationsRepository mPublicationsRepo) {
    // Plain field assignment, which is why the activity's field cannot be private.
    instance.mPublicationsRepo = mPublicationsRepo;
  }
}
