/*
 * Implements the component by holding one RepositoryModule and, on each inject call, passing that
 * module's repository to the target's members injector. The builder must receive a non-null module
 * before build, or build throws. No state is kept beyond the module reference.
 */
package com.symemex.cotation.di;

import com.symemex.cotation.activity.cotation.PublicationActivity;
import com.symemex.cotation.activity.cotation.PublicationActivity_MembersInjector;
import com.symemex.cotation.fragment.cotation.NewsFragment;
import com.symemex.cotation.fragment.cotation.NewsFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerDaggerComponent implements DaggerComponent {
  /**
   * Set once by the builder and never replaced, so every injection draws from the same module.
   */
  private final RepositoryModule repositoryModule;

  private DaggerDaggerComponent(RepositoryModule repositoryModuleParam) {
    this.repositoryModule = repositoryModuleParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(NewsFragment newsFragment) {
    injectNewsFragment(newsFragment);
  }

  @Override
  public void inject(PublicationActivity publicationActivity) {
    injectPublicationActivity(publicationActivity);
  }

  private NewsFragment injectNewsFragment(NewsFragment instance) {
    // The module is asked again on each injection; since it returns its stored field, fragments
    // and activities all receive the same repository object.
    NewsFragment_MembersInjector.injectMPublicationsRepo(instance, RepositoryModule_ProvidePublicationsRepositoryFactory.providePublicationsRepository(repositoryModule));
    return instance;
  }

  private PublicationActivity injectPublicationActivity(PublicationActivity instance) {
    PublicationActivity_MembersInjector.injectMPublicationsRepo(instance, RepositoryModule_ProvidePublicationsRepositoryFactory.providePublicationsRepository(repositoryModule));
    return instance;
  }

  public static final class Builder {
    private RepositoryModule repositoryModule;

    private Builder() {
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      // Rejects null at once, so a missing repository fails here rather than during injection.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public DaggerComponent build() {
      // Throws when repositoryModule(...) was never called, because the module has no no-argument
      // constructor to fall back on.
      Preconditions.checkBuilderRequirement(repositoryModule, RepositoryModule.class);
      return new DaggerDaggerComponent(repositoryModule);
    }
  }
}
