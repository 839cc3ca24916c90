/*
 * Implements the timeslot methods repository, which declares no members, holding the credentials,
 * client and prescheduling timeslots repositories it is built with.
 */
package via.rider.features.timeslots.repo

import via.rider.repository.CredentialsRepository
import via.rider.repository.PreschedulingTimeslotsRepository
import via.rider.util.ClientUtil

class TimeslotMethodsRepositoryImpl(
    private val credentialsRepository: CredentialsRepository,
    private val clientUtil: ClientUtil,
    private val preschedulingTimeslotsRepository: PreschedulingTimeslotsRepository
) : TimeslotMethodsRepository
