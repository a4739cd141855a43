/*
 * Wraps RepositoryModule as a factory: get and the static providePublicationsRepository both call
 * the module's provide method and reject a null result. The constructor and create only store the
 * module for later get calls.
 */
package com.symemex.cotation.di;

import com.symemex.cotation.network.PublicationsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryModule_ProvidePublicationsRepositoryFactory implements Factory<PublicationsRepository> {
  private final RepositoryModule module;

  public RepositoryModule_ProvidePublicationsRepositoryFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public PublicationsRepository get() {
    return providePublicationsRepository(module);
  }

  public static RepositoryModule_ProvidePublicationsRepositoryFactory create(RepositoryModule module) {
    return new RepositoryModule_ProvidePublicationsRepositoryFactory(module);
  }

  public static PublicationsRepository providePublicationsRepository(RepositoryModule instance) {
    // A null repository throws a NullPointerException carrying the quoted message.
    return Preconditions.checkNotNull(instance.providePublicationsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
