package via.rider.features.tutorial.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.tutorial.repository.TutorialRepository;

/**
 * Provides TutorialRepository from a Context. A null from the module throws NullPointerException
 * here.
 */
public final class TutorialRepositoryFactory implements Factory<TutorialRepository> {
  public static TutorialRepository provideTutorialRepository(TutorialModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideTutorialRepository(context));
  }
}
