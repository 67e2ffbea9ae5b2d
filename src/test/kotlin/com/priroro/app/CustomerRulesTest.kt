/*
 * Tests the customer, ticket and appointment view models on the app's own repositories, talking to
 * StandIn through standInRetrofit. Its optional lambda is handed each outgoing request and can
 * record it or hold it on a latch. await(state) { ... } waits for a matching state and returns it.
 * @Before signs in and keeps the business id, and the lazy retrofit and repositories are built on
 * first use, after that. Pointing BusinessStorage at gone makes calls fail with Business not
 * found., which is how these tests force a failed request.
 */
package com.priroro.app

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.priroro.app.core.storage.BusinessStorage
import com.priroro.app.core.storage.TokenStorage
import com.priroro.app.features.appointments.data.AppointmentApi
import com.priroro.app.features.appointments.data.AppointmentRepository
import com.priroro.app.features.appointments.presentation.AppointmentDetailViewModel
import com.priroro.app.features.appointments.presentation.AppointmentsViewModel
import com.priroro.app.features.customers.data.CustomerApi
import com.priroro.app.features.customers.data.CustomerRepository
import com.priroro.app.features.customers.presentation.CustomerDetailViewModel
import com.priroro.app.features.customers.presentation.CustomersViewModel
import com.priroro.app.features.tickets.data.TicketApi
import com.priroro.app.features.tickets.data.TicketRepository
import com.priroro.app.features.tickets.presentation.TicketDetailViewModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** What the customer, ticket and appointment view models decide, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class CustomerRulesTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val businessStorage = BusinessStorage(context)
    private var businessId = ""
    private val retrofit by lazy { standInRetrofit() }
    private val tickets by lazy { TicketRepository(retrofit.create(TicketApi::class.java), businessStorage) }
    private val appointments by lazy { AppointmentRepository(retrofit.create(AppointmentApi::class.java), businessStorage) }

    @Before fun signIn() { businessId = StandIn.signIn()!! }

    private fun post(path: String, body: String) = StandIn.call(
        "POST", "api/v1/business/$businessId/$path", body, TokenStorage(context).accessToken,
    )["id"]!!.jsonPrimitive.content

    /**
     * Opens Anna's detail through the customerId entry and returns only after the customer has
     * loaded, so every test starts from a loaded state.
     */
    private fun customer() = CustomerDetailViewModel(
        CustomerRepository(retrofit.create(CustomerApi::class.java), businessStorage), tickets, appointments,
        SavedStateHandle(mapOf("customerId" to "cus_anna")),
    ).also { viewModel -> await(viewModel.uiState) { it.customer != null } }

    @Test fun blankSearchSendsNoQueryAndAFailedRefreshKeepsTheList() {
        val queries = CopyOnWriteArrayList<String?>()
        // A CopyOnWriteArrayList is used because the hook runs on OkHttp threads while the test
        // reads the list on its own thread.
        val api = standInRetrofit { queries += it.url.queryParameter("q") }.create(CustomerApi::class.java)
        val viewModel = CustomersViewModel(CustomerRepository(api, businessStorage))
        await(viewModel.uiState) { it.customers.size == 3 }
        viewModel.onSearchQueryChange("  ")
        await(viewModel.uiState) { !it.isLoading }
        viewModel.onSearchQueryChange("nov")
        assertEquals(listOf("Lea Novak"), await(viewModel.uiState) { it.customers.size == 1 }.customers.map { it.name })
        // The first load and the blank search both sent no q; only nov sent one. So [null, null,
        // "nov"].
        assertEquals(listOf(null, null, "nov"), queries)
        businessStorage.saveSelectedBusinessId("gone")
        viewModel.refresh()
        val failed = await(viewModel.uiState) { !it.isLoading }
        // After the failed refresh, the error shows and the one customer from the last search is
        // kept.
        assertEquals("Business not found." to 1, failed.errorMessage to failed.customers.size)
    }

    /** Waits until [running] calls of [retrofit] are left, runs what they posted and returns [state]. */
    private fun <T> settle(retrofit: Retrofit, running: Int, state: StateFlow<T>): T {
        // Relies on standInRetrofit's call factory being an OkHttpClient, whose dispatcher counts
        // the calls still in flight.
        val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher
        await(state) { dispatcher.runningCallsCount() == running }
        // Once the calls are down to [running], idling the main looper delivers what they posted,
        // so the returned state includes their effect.
        shadowOf(Looper.getMainLooper()).idle()
        return state.value
    }

    @Test fun searchAnsweredLastDoesNotReplaceTheNewerOne() {
        val release = CountDownLatch(1)
        // Only the anna search waits on the latch, up to 10 s, so nov, sent after it, answers
        // first.
        val retrofit = standInRetrofit { if (it.url.queryParameter("q") == "anna") release.await(10, TimeUnit.SECONDS) }
        val viewModel = CustomersViewModel(CustomerRepository(retrofit.create(CustomerApi::class.java), businessStorage))
        await(viewModel.uiState) { it.customers.size == 3 }
        viewModel.onSearchQueryChange("anna")
        viewModel.onSearchQueryChange("nov")
        await(viewModel.uiState) { it.customers.map { c -> c.name } == listOf("Lea Novak") }
        release.countDown()
        val state = settle(retrofit, 0, viewModel.uiState)
        // After anna is released and answers, the list must still be the nov result and loading
        // must be over.
        assertEquals(listOf("Lea Novak") to false, state.customers.map { it.name } to state.isLoading)
    }

    @Test fun filterAnsweredFirstLeavesTheNewerOneLoading() {
        post(
            "appointments",
            """{"customer_id":"cus_anna","service_name":"Haircut","start_time":"2030-05-01T10:00","end_time":"2030-05-01T11:00"}""",
        )
        val release = CountDownLatch(1)
        // Here the newer filter, SCHEDULED, is the one held, so CANCELLED answers first.
        val retrofit = standInRetrofit { if (it.url.queryParameter("status") == "SCHEDULED") release.await(10, TimeUnit.SECONDS) }
        val viewModel = AppointmentsViewModel(AppointmentRepository(retrofit.create(AppointmentApi::class.java), businessStorage))
        await(viewModel.uiState) { !it.isLoading && it.appointments.size == 1 }
        viewModel.onStatusFilterChange("CANCELLED")
        viewModel.onStatusFilterChange("SCHEDULED")
        val pending = settle(retrofit, 1, viewModel.uiState)
        // With only SCHEDULED still in flight, the state is still loading and still holds the one
        // appointment. So the earlier CANCELLED answer, which would not include the SCHEDULED
        // Haircut, was not applied.
        assertEquals(true to 1, pending.isLoading to pending.appointments.size)
        release.countDown()
        val loaded = await(viewModel.uiState) { !it.isLoading }
        assertEquals("SCHEDULED" to listOf("Haircut"), loaded.statusFilter to loaded.appointments.map { it.serviceName })
    }

    @Test fun failedCustomerUpdateKeepsCustomerAndASuccessClearsTheError() {
        val viewModel = customer()
        businessStorage.saveSelectedBusinessId("gone")
        viewModel.updateCustomer("Evenings", listOf("vip"))
        val failed = await(viewModel.uiState) { it.errorMessage != null }
        // The failed update keeps the loaded notes alongside the error.
        assertEquals("Business not found." to "Prefers appointments in the morning.", failed.errorMessage to failed.customer?.notes)
        businessStorage.saveSelectedBusinessId(businessId)
        viewModel.updateCustomer("Evenings", listOf("vip"))
        val saved = await(viewModel.uiState) { it.customer?.notes == "Evenings" }
        // With the business restored, the same update succeeds and clears the earlier error.
        assertEquals(null to listOf("vip"), saved.errorMessage to saved.customer?.tags)
    }

    @Test fun ticketWithBlankDescriptionIsCreatedWithoutOne() {
        val viewModel = customer()
        viewModel.createTicket("Call back", "  ")
        val id = await(viewModel.uiState) { it.createdTicketId != null }.createdTicketId!!
        val ticket = StandIn.call("GET", "api/v1/business/$businessId/tickets/$id", token = TokenStorage(context).accessToken)
        // A blank description is stored as JSON null, not as the spaces that were entered.
        assertEquals(JsonNull, ticket["description"])
        // Clearing the id lets a screen react to one created ticket only once.
        viewModel.consumeCreatedTicketId()
        assertEquals(null, viewModel.uiState.value.createdTicketId)
    }

    @Test fun refusedAppointmentShowsErrorAndLandsNowhere() {
        val viewModel = customer()
        // End is an hour before start, so the backend refuses the appointment.
        viewModel.createAppointment("Haircut", "2030-05-01T11:00", "2030-05-01T10:00")
        val failed = await(viewModel.uiState) { it.errorMessage != null }
        // The backend's message shows, no created id is set, and the loaded customer stays in
        // place.
        assertEquals("end_time must be after start_time." to null, failed.errorMessage to failed.createdAppointmentId)
        assertEquals("Anna Keller", failed.customer?.name)
    }

    @Test fun failedTicketUpdateKeepsTicketWithError() {
        val id = post("tickets", """{"customer_id":"cus_anna","title":"Call back"}""")
        val viewModel = TicketDetailViewModel(tickets, SavedStateHandle(mapOf("ticketId" to id)))
        await(viewModel.uiState) { it.ticket != null }
        // CRITICAL is not one of the allowed priorities. The backend's message shows and the
        // ticket keeps MEDIUM.
        viewModel.updatePriority("CRITICAL")
        val failed = await(viewModel.uiState) { it.errorMessage != null }
        assertEquals("priority must be one of LOW, MEDIUM, HIGH, URGENT.", failed.errorMessage)
        assertEquals("MEDIUM", failed.ticket?.priority)
    }

    @Test fun failedAppointmentUpdateKeepsAppointmentWithError() {
        val id = post(
            "appointments",
            """{"customer_id":"cus_anna","service_name":"Haircut","start_time":"2030-05-01T10:00","end_time":"2030-05-01T11:00"}""",
        )
        val viewModel = AppointmentDetailViewModel(appointments, SavedStateHandle(mapOf("appointmentId" to id)))
        await(viewModel.uiState) { it.appointment != null }
        // DONE is not an allowed status. The appointment keeps SCHEDULED and the error is shown.
        viewModel.updateStatus("DONE")
        val failed = await(viewModel.uiState) { it.errorMessage != null }
        assertEquals("status must be one of SCHEDULED, CONFIRMED, COMPLETED, CANCELLED.", failed.errorMessage)
        assertEquals("SCHEDULED", failed.appointment?.status)
    }
}
