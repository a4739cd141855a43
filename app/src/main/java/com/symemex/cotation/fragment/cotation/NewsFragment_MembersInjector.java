/*
 * Performs Dagger members injection for NewsFragment. Each injectMembers call asks the provider
 * for a repository and writes it into the fragment's package-visible mPublicationsRepo field.
 */
package com.symemex.cotation.fragment.cotation;

import com.symemex.cotation.network.PublicationsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsFragment_MembersInjector implements MembersInjector<NewsFragment> {
  private final Provider<PublicationsRepository> mPublicationsRepoProvider;

  public NewsFragment_MembersInjector(Provider<PublicationsRepository> mPublicationsRepoProvider) {
    this.mPublicationsRepoProvider = mPublicationsRepoProvider;
  }

  public static MembersInjector<NewsFragment> create(
      Provider<PublicationsRepository> mPublicationsRepoProvider) {
    return new NewsFragment_MembersInjector(mPublicationsRepoProvider);
  }

  @Override
  public void injectMembers(NewsFragment instance) {
    // The provider is queried on every call, so whether instances are shared depends on how the
    // binding is scoped.
    injectMPublicationsRepo(instance, mPublicationsRepoProvider.get());
  }

  public static void injectMPublicationsRepo(NewsFragment instance, PublicationsRepository mPublicationsRepo) {
    instance.mPublicationsRepo = mPublicationsRepo;
  }
}
