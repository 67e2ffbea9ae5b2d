package com.priroro.app.features.knowledge.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.knowledge.data.DocumentRepository
import com.priroro.app.features.onboarding.data.BusinessRepository
import com.priroro.app.features.onboarding.data.ProfileRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

private const val FALLBACK_PROFILE = "other"

/**
 * Drives the write-a-document screen: a title and a free-text body, saved as a text document.
 *
 * It also fetches the business profile template so the screen can show section hints.
 * The profile type comes from the first of the user's businesses, falling back to "other".
 * If the template can't load, the failure message is exposed in [WriteDocumentUiState.errorMessage].
 */
@HiltViewModel
class WriteDocumentViewModel @Inject constructor(
    private val businessRepository: BusinessRepository,
    private val profileRepository: ProfileRepository,
    private val documentRepository: DocumentRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(WriteDocumentUiState())
    val uiState: StateFlow<WriteDocumentUiState> = _uiState.asStateFlow()

    init {
        loadTemplate()
    }

    /** (Re)load the business profile template, used for the section-hint scaffold. */
    fun loadTemplate() {
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            // An empty business list and a failed lookup both yield null, so neither is reported.
            // The fallback profile is used instead.
            val type = when (val result = businessRepository.listMyBusinesses()) {
                is ApiResult.Success -> result.data.firstOrNull()?.business?.type
                is ApiResult.Failure -> null
            }
            var profile = profileRepository.getProfile(type ?: FALLBACK_PROFILE)
            // Retry with the "other" profile before giving up on the template.
            if (profile is ApiResult.Failure) {
                // When the first request already used the fallback, this repeats the same request
                // once.
                profile = profileRepository.getProfile(FALLBACK_PROFILE)
            }
            // This builds a new state rather than copying, so any earlier template or error is
            // dropped.
            _uiState.value = when (profile) {
                is ApiResult.Success -> WriteDocumentUiState(isLoading = false, template = profile.data)
                is ApiResult.Failure -> WriteDocumentUiState(isLoading = false, errorMessage = profile.message)
            }
        }
    }

    /** Save [title] + [content] as a text source. Calls [onSuccess] on success so the screen can pulse. */
    fun save(title: String, content: String, onSuccess: () -> Unit) {
        // This also clears any template-load error shown earlier.
        _uiState.value = _uiState.value.copy(isSaving = true, errorMessage = null)
        viewModelScope.launch {
            // Only the title is trimmed. The content is sent exactly as typed.
            when (val result = documentRepository.createTextDocument(title.trim(), content)) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(isSaving = false)
                    // This runs after isSaving is cleared, and it is skipped if the scope is
                    // cancelled first.
                    onSuccess()
                }
                is ApiResult.Failure -> {
                    _uiState.value = _uiState.value.copy(isSaving = false, errorMessage = result.message)
                }
            }
        }
    }
}
