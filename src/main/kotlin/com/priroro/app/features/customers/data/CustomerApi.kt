/*
 * Retrofit suspend endpoints that read and partially update a business's customers, every path
 * scoped by the businessId segment, with each call returning parsed customer DTOs.
 */
package com.priroro.app.features.customers.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

interface CustomerApi {
    /**
     * Retrofit leaves a null q out of the query string, so the default call lists customers
     * unfiltered.
     */
    @GET("api/v1/business/{businessId}/customers")
    suspend fun listCustomers(
        @Path("businessId") businessId: String,
        @Query("q") q: String? = null,
    ): List<CustomerDto>

    @GET("api/v1/business/{businessId}/customers/{customerId}")
    suspend fun getCustomer(
        @Path("businessId") businessId: String,
        @Path("customerId") customerId: String,
    ): CustomerDto

    @PATCH("api/v1/business/{businessId}/customers/{customerId}")
    suspend fun updateCustomer(
        @Path("businessId") businessId: String,
        @Path("customerId") customerId: String,
        @Body request: UpdateCustomerRequestDto,
    ): CustomerDto
}
