/*
 * Drives the knowledge screen by keeping one KnowledgeUiState in a StateFlow that repository
 * results update. Creating the view model starts a document listing at once. upload marks the
 * state as uploading, calls the repository and, on success, lists the documents again so the new
 * one appears.
 */
package com.priroro.app.features.knowledge.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.priroro.app.core.network.ApiResult
import com.priroro.app.features.knowledge.data.DocumentRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class KnowledgeViewModel @Inject constructor(
    private val repository: DocumentRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(KnowledgeUiState())
    val uiState: StateFlow<KnowledgeUiState> = _uiState.asStateFlow()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // A failure keeps the previous documents and only sets the message. Both outcomes
            // clear isLoading, and refresh never sets it back to true.
            when (val result = repository.listDocuments()) {
                is ApiResult.Success -> _uiState.value =
                    _uiState.value.copy(isLoading = false, documents = result.data, errorMessage = null)
                is ApiResult.Failure -> _uiState.value =
                    _uiState.value.copy(isLoading = false, errorMessage = result.message)
            }
        }
    }

    fun upload(filename: String, contentType: String, bytes: ByteArray) {
        // This runs before launch, so the caller sees the uploading flag and the cleared error
        // straight away.
        _uiState.value = _uiState.value.copy(isUploading = true, errorMessage = null)
        viewModelScope.launch {
            when (val result = repository.uploadDocument(filename, contentType, bytes)) {
                is ApiResult.Success -> {
                    _uiState.value = _uiState.value.copy(isUploading = false)
                    // isUploading is already false here, while the reloaded list arrives later.
                    refresh()
                }
                is ApiResult.Failure -> _uiState.value =
                    _uiState.value.copy(isUploading = false, errorMessage = result.message)
            }
        }
    }
}
