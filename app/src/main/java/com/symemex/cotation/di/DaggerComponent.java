/*
 * Declares the two injection entry points; each inject call fills the target's repository field
 * from RepositoryModule.
 */
package com.symemex.cotation.di;

import com.symemex.cotation.activity.cotation.PublicationActivity;
import com.symemex.cotation.fragment.cotation.NewsFragment;

import dagger.Component;

@Component(modules = RepositoryModule.class)
public interface DaggerComponent {
    void inject(NewsFragment newsFragment);

    void inject(PublicationActivity publicationActivity);

}
