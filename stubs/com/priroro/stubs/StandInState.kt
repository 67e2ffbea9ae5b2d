// The app's backend stand-in (not the real backend): the in-memory records it keeps and the seed
// file it starts from. Nothing here is persisted; every run starts from the seed.
package com.priroro.stubs

import java.io.File
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.long

private val random = SecureRandom()

/** A random, URL-safe string, used for tokens, keys and ids. */
internal fun randomToken(bytes: Int = 32): String {
    val buffer = ByteArray(bytes)
    random.nextBytes(buffer)
    return Base64.getUrlEncoder().withoutPadding().encodeToString(buffer)
}

internal fun newId(prefix: String): String = prefix + "_" + randomToken(9)

internal fun sixDigitCode(): String = "%06d".format(random.nextInt(1_000_000))

/** The string value of [key], or null when it is absent, JSON null or not a string. */
internal fun JsonObject.str(key: String): String? =
    (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content

internal class User(
    val id: String,
    val email: String,
    val fullName: String,
    val salt: String,
    val passwordHash: String,
) {
    var verified = false
    var pendingCode: String? = null
}

internal class AccessToken(val userId: String, val expiresAtMillis: Long)

internal class ProfileTemplate(
    val id: String,
    val label: String,
    val description: String,
    val starterTitle: String,
    val starterContent: String,
)

internal class Customer(
    val id: String,
    var name: String?,
    var email: String?,
    var phone: String?,
    var company: String?,
    var notes: String?,
    var tags: List<String>,
)

internal class Message(val id: String, val senderType: String, val content: String, val createdAt: Instant)

internal class Conversation(
    val id: String,
    val customerId: String?,
    val channel: String,
    var status: String,
    val createdAt: Instant,
) {
    var assignedUserId: String? = null
    val messages = mutableListOf<Message>()
}

internal class Notification(
    val id: String,
    val type: String,
    val title: String,
    val body: String,
    val referenceId: String?,
    val createdAt: Instant,
    var readAt: Instant?,
)

internal class Ticket(
    val id: String,
    val customerId: String,
    val conversationId: String?,
    val title: String,
    val description: String?,
    val category: String?,
    var priority: String,
    var status: String,
    val createdAt: Instant,
)

internal class Appointment(
    val id: String,
    val customerId: String,
    val conversationId: String?,
    val assignedUserId: String?,
    val serviceName: String,
    val startTime: String,
    val endTime: String,
    val start: Instant,
    var status: String,
    val notes: String?,
)

internal class Document(
    val id: String,
    val filename: String,
    val type: String,
    val contentType: String?,
    val sizeBytes: Long,
    val chunkCount: Int,
)

internal class Agent(
    val id: String,
    val name: String,
    val avatarUrl: String?,
    val language: String,
    val tone: String,
    val personality: String?,
    val greeting: String?,
    val fallbackMessage: String?,
    val workingHours: Map<String, String>?,
    val promptVersion: Int,
    val isActive: Boolean,
)

internal class Business(
    val id: String,
    val name: String,
    val type: String?,
    val country: String?,
    val language: String,
    val timezone: String,
    val currency: String,
    val website: String?,
    val contactEmail: String?,
    val phone: String?,
) {
    /** userId to role. */
    val members = linkedMapOf<String, String>()
    val customers = linkedMapOf<String, Customer>()
    val conversations = linkedMapOf<String, Conversation>()
    val tickets = linkedMapOf<String, Ticket>()
    val appointments = linkedMapOf<String, Appointment>()
    val documents = linkedMapOf<String, Document>()
    val notifications = linkedMapOf<String, Notification>()
    var agent: Agent? = null

    // A channel is connected once its id is set; there is no disable call.
    var websitePublicKey: String? = null
    var whatsAppPhoneNumberId: String? = null
    var instagramAccountId: String? = null

    var plan = "FREE"
    var stripeStatus: String? = null
    var cancelAtPeriodEnd = false
    var subscriptionUpdatedAt: Instant? = null
}

/**
 * What the app never creates itself: profile templates, and the customers, conversations and
 * notifications each new business starts with. Seed times are given as minutes_ago, so copied
 * records are always recent.
 */
internal class Seed private constructor(private val root: JsonObject) {

    val templates: List<ProfileTemplate> = root.getValue("profile_templates").jsonArray.map {
        val o = it.jsonObject
        val starter = o.getValue("starter_document").jsonObject
        ProfileTemplate(
            id = o.str("id")!!,
            label = o.str("label")!!,
            description = o.str("description")!!,
            starterTitle = starter.str("title")!!,
            starterContent = starter.str("content")!!,
        )
    }

    fun copyInto(business: Business, now: Instant) {
        fun ago(o: JsonObject): Instant = now.minusSeconds(60 * (o["minutes_ago"] as JsonPrimitive).long)

        root.getValue("customers").jsonArray.forEach {
            val o = it.jsonObject
            val customer = Customer(
                id = o.str("id")!!,
                name = o.str("name"),
                email = o.str("email"),
                phone = o.str("phone"),
                company = o.str("company"),
                notes = o.str("notes"),
                tags = (o["tags"] as? JsonArray)?.map { tag -> (tag as JsonPrimitive).content }.orEmpty(),
            )
            business.customers[customer.id] = customer
        }
        root.getValue("conversations").jsonArray.forEach {
            val o = it.jsonObject
            val messages = o.getValue("messages").jsonArray.map { m -> m.jsonObject }
            val conversation = Conversation(
                id = o.str("id")!!,
                customerId = o.str("customer_id"),
                channel = o.str("channel")!!,
                status = o.str("status")!!,
                createdAt = messages.firstOrNull()?.let(::ago) ?: now,
            )
            messages.forEachIndexed { index, m ->
                conversation.messages += Message(
                    id = "${conversation.id}_m${index + 1}",
                    senderType = m.str("sender_type")!!,
                    content = m.str("content")!!,
                    createdAt = ago(m),
                )
            }
            business.conversations[conversation.id] = conversation
        }
        root.getValue("notifications").jsonArray.forEach {
            val o = it.jsonObject
            val createdAt = ago(o)
            val notification = Notification(
                id = o.str("id")!!,
                type = o.str("type")!!,
                title = o.str("title")!!,
                body = o.str("body")!!,
                referenceId = o.str("reference_id"),
                createdAt = createdAt,
                readAt = if ((o["read"] as? JsonPrimitive)?.boolean == true) createdAt else null,
            )
            business.notifications[notification.id] = notification
        }
    }

    companion object {
        fun read(file: File): Seed = Seed(Json.parseToJsonElement(file.readText()).jsonObject)
    }
}
