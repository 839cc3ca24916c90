/*
 * Hilt module that builds the tutorial repository from the application context for the singleton
 * component.
 */
package via.rider.features.tutorial.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import via.rider.features.tutorial.repository.TutorialRepository

@Module
@InstallIn(SingletonComponent::class)
class TutorialModule {

    /**
     * Unscoped, so each injection gets a new repository.
     */
    @Provides
    fun provideTutorialRepository(@ApplicationContext context: Context): TutorialRepository =
        TutorialRepository(context)
}
