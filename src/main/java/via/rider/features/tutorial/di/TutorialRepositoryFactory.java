/*
 * Builds a TutorialRepository for Dagger from an Android Context through TutorialModule's
 * provideTutorialRepository, throwing if the module returns null.
 */
package via.rider.features.tutorial.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import via.rider.features.tutorial.repository.TutorialRepository;

public final class TutorialRepositoryFactory implements Factory<TutorialRepository> {
  private final TutorialModule module;
  /**
   * The Context is resolved afresh on each get, so which Context arrives depends on how the
   * component binds it.
   */
  private final javax.inject.Provider<Context> contextProvider;

  public TutorialRepositoryFactory(TutorialModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TutorialRepository get() {
    return provideTutorialRepository(module, contextProvider.get());
  }

  public static TutorialRepository provideTutorialRepository(TutorialModule module,
      Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideTutorialRepository(context));
  }
}
