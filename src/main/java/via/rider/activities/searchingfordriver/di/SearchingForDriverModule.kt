package via.rider.activities.searchingfordriver.di

import android.content.Context
import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase
import via.rider.activities.searchingfordriver.usecase.SearchingForDriverUseCase2
import via.rider.managers.ConcessionPlusOneManager
import via.rider.repository.RideInfoRepository

/**
 * Provides the use case of the screen that waits for a driver.
 */
class SearchingForDriverModule {

    fun provideUseCase(context: Context, concessionPlusOneManager: ConcessionPlusOneManager): SearchingForDriverUseCase =
        SearchingForDriverUseCase2(RideInfoRepository(context))
}
