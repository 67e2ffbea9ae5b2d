// The app's backend stand-in (not the real backend). The app's real REST backend can't be reached
// here, so this serves the same endpoints from in-memory state, starting from a seed file. E-mails
// it would send are printed instead, and billing only hands out links to billing.invalid.
package com.priroro.stubs

import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.ZoneId
import java.time.ZoneOffset
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

private val CONVERSATION_STATUSES = setOf("OPEN", "HUMAN_TAKEOVER", "CLOSED")
private val TICKET_STATUSES = setOf("OPEN", "IN_PROGRESS", "RESOLVED", "CLOSED")
private val TICKET_PRIORITIES = setOf("LOW", "MEDIUM", "HIGH", "URGENT")
private val APPOINTMENT_STATUSES = setOf("SCHEDULED", "CONFIRMED", "COMPLETED", "CANCELLED")
private val PAID_PLANS = setOf("STARTER", "PRO")
private val BILLING_INTERVALS = setOf("MONTHLY", "YEARLY")

/** Conversations a business may start per calendar month (UTC) on each plan. */
private val CONVERSATION_LIMITS = mapOf("FREE" to 50, "STARTER" to 500, "PRO" to 2000)

private val PART_NAME = Regex("""\bname="([^"]*)"""")
private val PART_FILENAME = Regex("""\bfilename="([^"]*)"""")

/** Ends a request with `{"error": {"code", "message"}}` and [status]. */
private class ApiError(val status: Int, val code: String, override val message: String) : Exception(message)

private fun invalid(message: String) = ApiError(400, "VALIDATION_ERROR", message)

private fun notFound(what: String) = ApiError(404, "NOT_FOUND", "$what not found.")

/** A required, non-blank string field of a request body. */
private fun JsonObject.req(key: String): String =
    str(key)?.takeIf { it.isNotBlank() } ?: throw invalid("$key is required.")

private fun oneOf(value: String, allowed: Set<String>, key: String): String =
    value.takeIf { it in allowed } ?: throw invalid("$key must be one of ${allowed.joinToString()}.")

/** Matches the request path (after api/v1/) against patterns where `*` captures one segment. */
private class Call(val method: String, val segments: List<String>) {
    var args: List<String> = emptyList()

    fun on(method: String, pattern: String): Boolean {
        val parts = pattern.split("/")
        if (method != this.method || parts.size != segments.size) return false
        if (parts.indices.any { parts[it] != "*" && parts[it] != segments[it] }) return false
        args = parts.indices.filter { parts[it] == "*" }.map { segments[it] }
        return true
    }
}

class BackendStandIn(seedFile: File) {

    private val seed = Seed.read(seedFile)
    private val server = MockWebServer()

    // Guarded by this; requests arrive on the server's threads.
    private val users = linkedMapOf<String, User>()
    private val accessTokens = mutableMapOf<String, AccessToken>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val businesses = linkedMapOf<String, Business>()
    private val sentCodes = mutableMapOf<String, String>()

    /** How long an access token is accepted; a run can shorten it to exercise the refresh. */
    @Volatile
    var accessTokenLifetimeMillis: Long = 15 * 60 * 1000L

    /** For example "http://127.0.0.1:PORT/"; read after [start]. */
    val baseUrl: String
        get() = server.url("/").toString()

    fun start(port: Int = 0) {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@BackendStandIn) {
                try {
                    route(request)
                } catch (e: ApiError) {
                    error(e.status, e.code, e.message)
                } catch (e: SerializationException) {
                    error(400, "VALIDATION_ERROR", "The request body is not valid JSON.")
                } catch (e: IOException) {
                    error(400, "VALIDATION_ERROR", "The request body could not be read.")
                }
            }
        }
        server.start(port)
    }

    fun shutdown() = server.shutdown()

    /** The only way to a paid plan: a test's own call, standing in for a completed payment. */
    fun setPlan(businessId: String, plan: String) = synchronized(this) {
        val business = requireNotNull(businesses[businessId]) { "No business $businessId" }
        require(plan in CONVERSATION_LIMITS) { "Unknown plan $plan" }
        business.plan = plan
        business.stripeStatus = if (plan == "FREE") null else "active"
        business.cancelAtPeriodEnd = false
        business.subscriptionUpdatedAt = Instant.now()
    }

    /** Stands in for [count] more website visitors writing in this month: the usage a test needs. */
    fun addConversations(businessId: String, count: Int) = synchronized(this) {
        val business = requireNotNull(businesses[businessId]) { "No business $businessId" }
        repeat(count) {
            val conversation = Conversation(newId("conv"), null, "WEBSITE", "OPEN", Instant.now())
            business.conversations[conversation.id] = conversation
        }
    }

    /** The verification code last "e-mailed" to [email], or null if none was sent. */
    fun lastCode(email: String): String? = synchronized(this) { sentCodes[email.trim().lowercase()] }

    // ---- routing ----

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: throw notFound("Path")
        val path = url.pathSegments
        if (path.size < 3 || path[0] != "api" || path[1] != "v1") throw notFound("Path")
        val call = Call(request.method.orEmpty(), path.drop(2))
        val body = request.body.readByteArray()

        if (call.segments[0] == "auth") return auth(call, body)

        val userId = authenticate(request.getHeader("Authorization"))
        when {
            call.on("GET", "profile-templates") -> return ok(JsonArray(seed.templates.map { templateJson(it, false) }))
            call.on("GET", "profile-templates/*") -> {
                val template = seed.templates.firstOrNull { it.id == call.args[0] } ?: throw notFound("Profile template")
                return ok(templateJson(template, true))
            }
            call.on("GET", "business") -> {
                val mine = businesses.values.filter { userId in it.members }
                val memberships = mine.map { json("business" to businessJson(it), "role" to it.members.getValue(userId)) }
                return ok(JsonArray(memberships))
            }
            call.on("POST", "business") -> return createBusiness(userId, obj(body))
        }
        if (call.segments[0] != "business" || call.segments.size < 3) throw notFound("Path")

        val b = businesses[call.segments[1]] ?: throw notFound("Business")
        if (userId !in b.members) throw ApiError(403, "FORBIDDEN", "You are not a member of this business.")
        val q = { name: String -> url.queryParameter(name) }
        return when {
            call.on("GET", "business/*/onboarding") -> ok(checklistJson(b))

            call.on("GET", "business/*/conversations") -> ok(
                JsonArray(
                    b.conversations.values
                        .sortedByDescending { it.messages.lastOrNull()?.createdAt ?: it.createdAt }
                        .map { conversationSummaryJson(b, it) },
                ),
            )
            call.on("GET", "business/*/conversations/*") -> ok(conversationJson(b, conversation(b, call.args[1])))
            call.on("POST", "business/*/conversations/*/messages") -> {
                val conversation = conversation(b, call.args[1])
                conversation.messages += Message(newId("msg"), "HUMAN", obj(body).req("content"), Instant.now())
                ok(conversationJson(b, conversation))
            }
            call.on("PATCH", "business/*/conversations/*/status") -> {
                val conversation = conversation(b, call.args[1])
                conversation.status = oneOf(obj(body).req("status"), CONVERSATION_STATUSES, "status")
                ok(conversationJson(b, conversation))
            }
            call.on("POST", "business/*/conversations/*/take-over") -> {
                val conversation = conversation(b, call.args[1])
                conversation.status = "HUMAN_TAKEOVER"
                conversation.assignedUserId = userId
                ok(conversationJson(b, conversation))
            }
            call.on("POST", "business/*/conversations/*/resume-ai") -> {
                val conversation = conversation(b, call.args[1])
                conversation.status = "OPEN"
                conversation.assignedUserId = null
                ok(conversationJson(b, conversation))
            }

            call.on("GET", "business/*/customers") -> {
                val term = q("q")?.trim()?.lowercase().orEmpty()
                val found = b.customers.values.filter { c ->
                    listOfNotNull(c.name, c.email, c.phone).any { it.lowercase().contains(term) }
                }
                ok(JsonArray(found.map { customerJson(b, it) }))
            }
            call.on("GET", "business/*/customers/*") -> ok(customerJson(b, customer(b, call.args[1])))
            call.on("PATCH", "business/*/customers/*") ->
                ok(customerJson(b, updateCustomer(customer(b, call.args[1]), obj(body))))

            call.on("GET", "business/*/tickets") -> {
                val status = q("status")
                val priority = q("priority")
                val found = b.tickets.values
                    .filter { (status == null || it.status == status) && (priority == null || it.priority == priority) }
                    .sortedByDescending { it.createdAt }
                ok(JsonArray(found.map(::ticketJson)))
            }
            call.on("GET", "business/*/tickets/*") -> ok(ticketJson(ticket(b, call.args[1])))
            call.on("POST", "business/*/tickets") -> created(ticketJson(createTicket(b, obj(body))))
            call.on("PATCH", "business/*/tickets/*") -> {
                val ticket = ticket(b, call.args[1])
                val o = obj(body)
                o.str("status")?.let { ticket.status = oneOf(it, TICKET_STATUSES, "status") }
                o.str("priority")?.let { ticket.priority = oneOf(it, TICKET_PRIORITIES, "priority") }
                ok(ticketJson(ticket))
            }

            call.on("GET", "business/*/appointments") -> {
                val status = q("status")
                val found = b.appointments.values.filter { status == null || it.status == status }.sortedBy { it.start }
                ok(JsonArray(found.map(::appointmentJson)))
            }
            call.on("GET", "business/*/appointments/*") -> ok(appointmentJson(appointment(b, call.args[1])))
            call.on("POST", "business/*/appointments") -> created(appointmentJson(createAppointment(b, obj(body))))
            call.on("PATCH", "business/*/appointments/*") -> {
                val appointment = appointment(b, call.args[1])
                obj(body).str("status")?.let { appointment.status = oneOf(it, APPOINTMENT_STATUSES, "status") }
                ok(appointmentJson(appointment))
            }

            call.on("GET", "business/*/documents") -> ok(JsonArray(b.documents.values.map { documentJson(b, it) }))
            call.on("POST", "business/*/documents/text") -> {
                val o = obj(body)
                val title = o.req("title").trim()
                val size = o.req("content").encodeToByteArray().size.toLong()
                val document = Document(newId("doc"), title, "TEXT", "text/plain", size, chunks(size))
                created(documentJson(b, addDocument(b, document)))
            }
            call.on("POST", "business/*/documents") ->
                created(documentJson(b, upload(b, request.getHeader("Content-Type"), body)))

            call.on("GET", "business/*/agent") ->
                ok(agentJson(b, b.agent ?: throw ApiError(404, "AGENT_NOT_CONFIGURED", "No agent has been set up yet.")))
            call.on("PUT", "business/*/agent") -> ok(agentJson(b, saveAgent(b, obj(body))))

            call.on("GET", "business/*/channels/website") ->
                ok(websiteJson(b.websitePublicKey ?: throw notFound("Website channel")))
            call.on("POST", "business/*/channels/website/enable") -> {
                if (b.websitePublicKey == null) b.websitePublicKey = "pk_" + randomToken(18)
                ok(websiteJson(b.websitePublicKey!!))
            }
            call.on("GET", "business/*/channels/whatsapp") ->
                ok(whatsAppJson(b, b.whatsAppPhoneNumberId ?: throw notFound("WhatsApp channel")))
            call.on("POST", "business/*/channels/whatsapp/enable") -> {
                b.whatsAppPhoneNumberId = obj(body).req("phone_number_id").trim()
                ok(whatsAppJson(b, b.whatsAppPhoneNumberId!!))
            }
            call.on("GET", "business/*/channels/instagram") ->
                ok(instagramJson(b, b.instagramAccountId ?: throw notFound("Instagram channel")))
            call.on("POST", "business/*/channels/instagram/enable") -> {
                b.instagramAccountId = obj(body).req("instagram_account_id").trim()
                ok(instagramJson(b, b.instagramAccountId!!))
            }

            call.on("GET", "business/*/analytics/summary") -> ok(analyticsJson(b))

            call.on("GET", "business/*/notifications") -> {
                val unreadOnly = q("unread_only") == "true"
                val found = b.notifications.values
                    .filter { !unreadOnly || it.readAt == null }
                    .sortedByDescending { it.createdAt }
                ok(JsonArray(found.map(::notificationJson)))
            }
            call.on("GET", "business/*/notifications/unread-count") ->
                ok(json("count" to b.notifications.values.count { it.readAt == null }))
            call.on("POST", "business/*/notifications/mark-all-read") -> {
                val now = Instant.now()
                b.notifications.values.filter { it.readAt == null }.forEach { it.readAt = now }
                ok(json())
            }
            call.on("POST", "business/*/notifications/*/read") -> {
                val notification = b.notifications[call.args[1]] ?: throw notFound("Notification")
                if (notification.readAt == null) notification.readAt = Instant.now()
                ok(notificationJson(notification))
            }

            call.on("GET", "business/*/billing/subscription") -> ok(subscriptionJson(b))
            call.on("POST", "business/*/billing/checkout-session") -> {
                val o = obj(body)
                val plan = oneOf(o.req("plan"), PAID_PLANS, "plan")
                oneOf(o.req("interval"), BILLING_INTERVALS, "interval")
                if (b.plan != "FREE") {
                    val message = "This business already has the ${b.plan} plan; change it in the billing portal."
                    throw ApiError(409, "ALREADY_SUBSCRIBED", message)
                }
                println("[backend stand-in] checkout for ${b.id}: $plan (no payment is taken; a test calls setPlan)")
                ok(json("checkout_url" to "https://billing.invalid/checkout/${newId("cs")}"))
            }
            call.on("POST", "business/*/billing/portal-session") -> {
                requirePaidPlan(b)
                ok(json("portal_url" to "https://billing.invalid/portal/${newId("ps")}"))
            }
            call.on("POST", "business/*/billing/cancel") -> {
                requirePaidPlan(b)
                b.cancelAtPeriodEnd = true
                b.subscriptionUpdatedAt = Instant.now()
                ok(subscriptionJson(b))
            }

            else -> throw notFound("Path")
        }
    }

    // ---- auth ----

    private fun auth(call: Call, body: ByteArray): MockResponse = when {
        call.on("POST", "auth/register") -> {
            val o = obj(body)
            val email = o.req("email").trim().lowercase()
            val password = o.req("password")
            val fullName = o.req("full_name").trim()
            if (!Regex("""[^@\s]+@[^@\s]+\.[^@\s]+""").matches(email)) throw invalid("email is not a valid e-mail address.")
            if (password.length < 8) throw invalid("password must be at least 8 characters.")
            if (email in users) throw ApiError(409, "EMAIL_TAKEN", "An account with this e-mail already exists.")
            val salt = randomToken(16)
            val user = User(newId("usr"), email, fullName, salt, hash(salt, password))
            users[email] = user
            sendCode(user)
            created(json("id" to user.id, "email" to user.email, "full_name" to user.fullName))
        }
        call.on("POST", "auth/verify-code") -> {
            val o = obj(body)
            val user = users[o.req("email").trim().lowercase()]
            val code = o.req("code").trim()
            if (user?.verified != true) {
                if (user == null || user.pendingCode != code) throw ApiError(400, "INVALID_CODE", "The code is not valid.")
                user.verified = true
                user.pendingCode = null
            }
            ok(json())
        }
        call.on("POST", "auth/resend-code") -> {
            // Answers the same for unknown addresses, so it does not reveal which ones have accounts.
            val user = users[obj(body).req("email").trim().lowercase()]
            if (user != null && !user.verified) sendCode(user)
            ok(json())
        }
        call.on("POST", "auth/login") -> {
            val o = obj(body)
            val user = users[o.req("email").trim().lowercase()]
            val password = o.req("password")
            if (user == null || user.passwordHash != hash(user.salt, password)) {
                throw ApiError(401, "INVALID_CREDENTIALS", "The e-mail or password is wrong.")
            }
            if (!user.verified) throw ApiError(403, "EMAIL_NOT_VERIFIED", "Verify your e-mail address first.")
            issueTokens(user.id)
        }
        call.on("POST", "auth/forgot-password") -> {
            val user = users[obj(body).req("email").trim().lowercase()]
            if (user != null) {
                val link = "https://reset.invalid/${randomToken(12)}"
                println("[backend stand-in] e-mail to ${user.email}: reset your password at $link")
            }
            ok(json())
        }
        call.on("POST", "auth/refresh") -> {
            val userId = refreshTokens.remove(obj(body).req("refresh_token"))
                ?: throw ApiError(401, "INVALID_REFRESH_TOKEN", "The refresh token is not valid.")
            issueTokens(userId)
        }
        call.on("POST", "auth/logout") -> {
            val userId = refreshTokens.remove(obj(body).req("refresh_token"))
            if (userId != null) accessTokens.values.removeIf { it.userId == userId }
            ok(json())
        }
        else -> throw notFound("Path")
    }

    private fun sendCode(user: User) {
        val code = sixDigitCode()
        user.pendingCode = code
        sentCodes[user.email] = code
        println("[backend stand-in] e-mail to ${user.email}: your verification code is $code")
    }

    private fun hash(salt: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$salt:$password".encodeToByteArray())
            .joinToString("") { "%02x".format(it) }

    private fun issueTokens(userId: String): MockResponse {
        val access = randomToken()
        val refresh = randomToken()
        accessTokens[access] = AccessToken(userId, System.currentTimeMillis() + accessTokenLifetimeMillis)
        refreshTokens[refresh] = userId
        return ok(json("access_token" to access, "refresh_token" to refresh))
    }

    /** The id of the user whose access token the header carries. */
    private fun authenticate(header: String?): String {
        val token = header?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")
            ?: throw ApiError(401, "UNAUTHORIZED", "Sign in first.")
        val entry = accessTokens[token] ?: throw ApiError(401, "UNAUTHORIZED", "The access token is not valid.")
        if (System.currentTimeMillis() >= entry.expiresAtMillis) {
            throw ApiError(401, "TOKEN_EXPIRED", "The access token has expired.")
        }
        return entry.userId
    }

    // ---- writes ----

    private fun createBusiness(userId: String, o: JsonObject): MockResponse {
        val timezone = o.str("timezone") ?: "UTC"
        if (runCatching { ZoneId.of(timezone) }.isFailure) throw invalid("timezone is not a known time zone.")
        val business = Business(
            id = newId("biz"),
            name = o.req("name").trim(),
            // The profile chosen in onboarding is kept as the business type.
            type = o.str("type") ?: o.str("profile_id"),
            country = o.str("country"),
            language = o.str("language") ?: "en",
            timezone = timezone,
            currency = o.str("currency") ?: "USD",
            website = o.str("website"),
            contactEmail = o.str("contact_email"),
            phone = o.str("phone"),
        )
        business.members[userId] = "OWNER"
        seed.copyInto(business, Instant.now())
        businesses[business.id] = business
        return created(businessJson(business))
    }

    private fun updateCustomer(customer: Customer, o: JsonObject): Customer {
        // Only keys present in the body change; PATCH leaves the rest alone.
        if ("name" in o) customer.name = o.str("name")
        if ("phone" in o) customer.phone = o.str("phone")
        if ("company" in o) customer.company = o.str("company")
        if ("notes" in o) customer.notes = o.str("notes")
        if ("tags" in o) {
            val tags = o["tags"] as? JsonArray ?: throw invalid("tags must be a list of strings.")
            customer.tags = tags.map {
                (it as? JsonPrimitive)?.takeIf { p -> p.isString }?.content ?: throw invalid("tags must be a list of strings.")
            }
        }
        return customer
    }

    private fun createTicket(b: Business, o: JsonObject): Ticket {
        val customerId = o.req("customer_id")
        if (customerId !in b.customers) throw invalid("customer_id names no customer of this business.")
        val conversationId = o.str("conversation_id")
        if (conversationId != null && conversationId !in b.conversations) {
            throw invalid("conversation_id names no conversation of this business.")
        }
        val ticket = Ticket(
            id = newId("tkt"),
            customerId = customerId,
            conversationId = conversationId,
            title = o.req("title").trim(),
            description = o.str("description"),
            category = o.str("category"),
            priority = oneOf(o.str("priority") ?: "MEDIUM", TICKET_PRIORITIES, "priority"),
            status = "OPEN",
            createdAt = Instant.now(),
        )
        b.tickets[ticket.id] = ticket
        return ticket
    }

    private fun createAppointment(b: Business, o: JsonObject): Appointment {
        val customerId = o.req("customer_id")
        if (customerId !in b.customers) throw invalid("customer_id names no customer of this business.")
        val conversationId = o.str("conversation_id")
        if (conversationId != null && conversationId !in b.conversations) {
            throw invalid("conversation_id names no conversation of this business.")
        }
        val assignedUserId = o.str("assigned_user_id")
        if (assignedUserId != null && assignedUserId !in b.members) {
            throw invalid("assigned_user_id names no member of this business.")
        }
        val startTime = o.req("start_time").trim()
        val endTime = o.req("end_time").trim()
        val start = parseTime(startTime, b) ?: throw invalid("start_time must be an ISO-8601 date-time, e.g. 2030-05-01T10:00.")
        val end = parseTime(endTime, b) ?: throw invalid("end_time must be an ISO-8601 date-time, e.g. 2030-05-01T11:00.")
        if (!end.isAfter(start)) throw invalid("end_time must be after start_time.")
        val appointment = Appointment(
            id = newId("apt"),
            customerId = customerId,
            conversationId = conversationId,
            assignedUserId = assignedUserId,
            serviceName = o.req("service_name").trim(),
            startTime = startTime,
            endTime = endTime,
            start = start,
            status = "SCHEDULED",
            notes = o.str("notes"),
        )
        b.appointments[appointment.id] = appointment
        return appointment
    }

    /** An offset date-time, or a local one read in the business's time zone. */
    private fun parseTime(text: String, b: Business): Instant? =
        runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
            ?: runCatching { LocalDateTime.parse(text).atZone(ZoneId.of(b.timezone)).toInstant() }.getOrNull()

    private fun upload(b: Business, contentTypeHeader: String?, body: ByteArray): Document {
        val contentType = contentTypeHeader?.toMediaTypeOrNull()
        val boundary = contentType?.takeIf { it.type == "multipart" }?.parameter("boundary")
            ?: throw invalid("Expected a multipart/form-data body.")
        MultipartReader(Buffer().write(body), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                if (PART_NAME.find(disposition)?.groupValues?.get(1) != "file") continue
                val filename = PART_FILENAME.find(disposition)?.groupValues?.get(1)?.takeIf { it.isNotBlank() }
                    ?: throw invalid("The file part has no filename.")
                val partType = part.headers["Content-Type"]
                val size = part.body.readByteArray().size.toLong()
                if (size == 0L) throw invalid("The file is empty.")
                val type = filename.substringAfterLast('.', "")
                    .ifEmpty { partType?.substringAfter('/')?.substringBefore(';') ?: "file" }
                    .uppercase()
                return addDocument(b, Document(newId("doc"), filename, type, partType, size, chunks(size)))
            }
        }
        throw invalid("The multipart body has no part named file.")
    }

    private fun addDocument(b: Business, document: Document): Document {
        b.documents[document.id] = document
        return document
    }

    /** The stand-in's "indexing": one chunk per started 1,000 bytes. */
    private fun chunks(size: Long): Int = ((size + 999) / 1000).toInt().coerceAtLeast(1)

    private fun saveAgent(b: Business, o: JsonObject): Agent {
        val hours = o["working_hours"]?.takeIf { it !is JsonNull }?.let { element ->
            (element as? JsonObject)?.mapValues { (_, v) ->
                (v as? JsonPrimitive)?.takeIf { it.isString }?.content ?: throw invalid("working_hours values must be strings.")
            }
                ?: throw invalid("working_hours must be an object.")
        }
        val previous = b.agent
        // PUT replaces the whole agent; absent keys take the request's defaults.
        val agent = Agent(
            id = previous?.id ?: newId("agt"),
            name = o.req("name").trim(),
            avatarUrl = o.str("avatar_url"),
            language = o.str("language") ?: "en",
            tone = o.str("tone") ?: "PROFESSIONAL",
            personality = o.str("personality"),
            greeting = o.str("greeting"),
            fallbackMessage = o.str("fallback_message"),
            workingHours = hours,
            promptVersion = (previous?.promptVersion ?: 0) + 1,
            isActive = (o["is_active"] as? JsonPrimitive)?.booleanOrNull ?: false,
        )
        b.agent = agent
        return agent
    }

    private fun requirePaidPlan(b: Business) {
        if (b.plan == "FREE") throw ApiError(400, "NO_SUBSCRIPTION", "This business has no paid plan.")
    }

    // ---- lookups ----

    private fun conversation(b: Business, id: String) = b.conversations[id] ?: throw notFound("Conversation")

    private fun customer(b: Business, id: String) = b.customers[id] ?: throw notFound("Customer")

    private fun ticket(b: Business, id: String) = b.tickets[id] ?: throw notFound("Ticket")

    private fun appointment(b: Business, id: String) = b.appointments[id] ?: throw notFound("Appointment")

    // ---- JSON, under the keys the app's DTOs name ----

    private fun templateJson(t: ProfileTemplate, withDocument: Boolean): JsonObject {
        val summary = json("id" to t.id, "label" to t.label, "description" to t.description)
        if (!withDocument) return summary
        return JsonObject(summary + ("starter_document" to json("title" to t.starterTitle, "content" to t.starterContent)))
    }

    private fun businessJson(b: Business) = json(
        "id" to b.id, "name" to b.name, "type" to b.type, "country" to b.country,
        "language" to b.language, "timezone" to b.timezone, "currency" to b.currency,
        "website" to b.website, "contact_email" to b.contactEmail, "phone" to b.phone,
    )

    private fun checklistJson(b: Business): JsonObject {
        val anyChannel = b.websitePublicKey != null || b.whatsAppPhoneNumberId != null || b.instagramAccountId != null
        val steps = listOf(
            step("agent", "Set up your AI agent", "Give your agent a name and a tone.", b.agent != null),
            step(
                "knowledge", "Add your business knowledge", "Write or upload a document your agent answers from.",
                b.documents.isNotEmpty(),
            ),
            step("channel", "Connect a channel", "Enable the website chat, WhatsApp or Instagram.", anyChannel),
        )
        val completed = steps.count { (it["done"] as JsonPrimitive).boolean }
        return json(
            "steps" to steps, "completed" to completed, "total" to steps.size, "is_complete" to (completed == steps.size),
        )
    }

    private fun step(key: String, title: String, hint: String, done: Boolean) =
        json("key" to key, "title" to title, "hint" to hint, "done" to done)

    private fun conversationSummaryJson(b: Business, c: Conversation): JsonObject {
        val customer = c.customerId?.let { b.customers[it] }
        return json(
            "id" to c.id, "customer_name" to customer?.name, "customer_email" to customer?.email,
            "last_message" to c.messages.lastOrNull()?.content, "status" to c.status,
        )
    }

    private fun conversationJson(b: Business, c: Conversation): JsonObject {
        val customer = c.customerId?.let { b.customers[it] }
        val messages = c.messages.map {
            json("id" to it.id, "sender_type" to it.senderType, "content" to it.content, "created_at" to it.createdAt)
        }
        return json(
            "id" to c.id, "customer_name" to customer?.name, "customer_email" to customer?.email,
            "channel" to c.channel, "status" to c.status, "assigned_user_id" to c.assignedUserId, "messages" to messages,
        )
    }

    private fun customerJson(b: Business, c: Customer) = json(
        "id" to c.id, "name" to c.name, "email" to c.email, "phone" to c.phone, "company" to c.company,
        "notes" to c.notes, "tags" to c.tags, "conversation_count" to b.conversations.values.count { it.customerId == c.id },
    )

    private fun ticketJson(t: Ticket) = json(
        "id" to t.id, "customer_id" to t.customerId, "conversation_id" to t.conversationId,
        "title" to t.title, "description" to t.description, "category" to t.category,
        "priority" to t.priority, "status" to t.status, "created_at" to t.createdAt,
    )

    private fun appointmentJson(a: Appointment) = json(
        "id" to a.id, "customer_id" to a.customerId, "conversation_id" to a.conversationId,
        "assigned_user_id" to a.assignedUserId, "service_name" to a.serviceName,
        "start_time" to a.startTime, "end_time" to a.endTime, "status" to a.status, "notes" to a.notes,
    )

    private fun documentJson(b: Business, d: Document) = json(
        "id" to d.id, "business_id" to b.id, "filename" to d.filename, "type" to d.type,
        "size_bytes" to d.sizeBytes, "status" to "READY", "chunk_count" to d.chunkCount,
    )

    private fun agentJson(b: Business, a: Agent) = json(
        "id" to a.id, "business_id" to b.id, "name" to a.name, "avatar_url" to a.avatarUrl,
        "language" to a.language, "tone" to a.tone, "personality" to a.personality, "greeting" to a.greeting,
        "fallback_message" to a.fallbackMessage, "working_hours" to a.workingHours,
        "prompt_version" to a.promptVersion, "is_active" to a.isActive,
    )

    private fun websiteJson(publicKey: String) = json(
        "public_key" to publicKey, "is_active" to true,
        "embed_snippet" to """<script src="https://widget.invalid/chat.js" data-key="$publicKey" async></script>""",
    )

    private fun whatsAppJson(b: Business, phoneNumberId: String) = json(
        "phone_number_id" to phoneNumberId, "is_active" to true, "webhook_url" to "https://hooks.invalid/whatsapp/${b.id}",
    )

    private fun instagramJson(b: Business, accountId: String) = json(
        "instagram_account_id" to accountId, "is_active" to true, "webhook_url" to "https://hooks.invalid/instagram/${b.id}",
    )

    private fun analyticsJson(b: Business): JsonObject {
        val now = Instant.now()
        val conversations = b.conversations.values
        val openTickets = b.tickets.values.filter { it.status == "OPEN" || it.status == "IN_PROGRESS" }
        val upcoming = b.appointments.values.count {
            it.start.isAfter(now) && (it.status == "SCHEDULED" || it.status == "CONFIRMED")
        }
        return json(
            "total_customers" to b.customers.size,
            "total_conversations" to conversations.size,
            "conversations_by_status" to conversations.groupingBy { it.status }.eachCount(),
            "conversations_by_channel" to conversations.groupingBy { it.channel }.eachCount(),
            "open_tickets" to openTickets.size,
            "tickets_by_priority" to openTickets.groupingBy { it.priority }.eachCount(),
            "upcoming_appointments" to upcoming,
        )
    }

    private fun notificationJson(n: Notification) = json(
        "id" to n.id, "type" to n.type, "title" to n.title, "body" to n.body,
        "reference_id" to n.referenceId, "read_at" to n.readAt, "created_at" to n.createdAt,
    )

    private fun subscriptionJson(b: Business): JsonObject {
        val month = YearMonth.now(ZoneOffset.UTC)
        val usedThisMonth = b.conversations.values.count { YearMonth.from(it.createdAt.atOffset(ZoneOffset.UTC)) == month }
        return json(
            "plan" to b.plan, "stripe_status" to b.stripeStatus, "updated_at" to b.subscriptionUpdatedAt,
            "conversation_limit" to CONVERSATION_LIMITS.getValue(b.plan), "conversations_used_this_month" to usedThisMonth,
        )
    }

    // ---- bodies and responses ----

    /** A JSON object from key/value pairs; nulls, strings, numbers, booleans, instants, lists and maps. */
    private fun json(vararg fields: Pair<String, Any?>): JsonObject =
        JsonObject(fields.associate { (key, value) -> key to element(value) })

    private fun element(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Instant -> JsonPrimitive(value.toString())
        is List<*> -> JsonArray(value.map(::element))
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to element(it.value) })
        else -> throw IllegalArgumentException("No JSON form for $value")
    }

    private fun obj(body: ByteArray): JsonObject =
        Json.parseToJsonElement(body.decodeToString()) as? JsonObject
            ?: throw invalid("The request body must be a JSON object.")

    private fun ok(json: JsonElement, status: Int = 200): MockResponse = MockResponse()
        .setResponseCode(status)
        .setHeader("Content-Type", "application/json")
        .setBody(json.toString())

    private fun created(json: JsonElement) = ok(json, 201)

    private fun error(status: Int, code: String, message: String) =
        ok(json("error" to json("code" to code, "message" to message)), status)
}
