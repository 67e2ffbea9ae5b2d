/*
 * Lists the selected business's knowledge documents from KnowledgeViewModel and offers two ways to
 * add one. Upload opens the system document picker for any MIME type. The picker's callback
 * resolves a display name, a MIME type and the file's full bytes through the ContentResolver, then
 * hands them to viewModel.upload. "Write a document" navigates to the write screen, and the list
 * reloads on every resume so that a new document shows up.
 */
package com.priroro.app.features.knowledge

import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.knowledge.presentation.KnowledgeViewModel
import com.priroro.app.navigation.Routes
import com.priroro.app.ui.components.AppListCard
import com.priroro.app.ui.components.AppTopBar

/**
 * The business's documents, with an upload of any picked file and a way to write one.
 */
@Composable
fun KnowledgeScreen(
    navController: NavHostController,
    viewModel: KnowledgeViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is captured here because the picker callback runs outside composition and needs
    // its contentResolver.
    val context = LocalContext.current

    // Reloads on every return, so a document saved on the write screen shows up here.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refresh() }

    // The launcher is remembered across recompositions, and its callback runs once the picker
    // returns a Uri or null.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        // A cancelled pick gives null and uploads nothing.
        if (uri == null) return@rememberLauncherForActivityResult
        val resolver = context.contentResolver
        // The name is resolved in this order: the provider's DISPLAY_NAME, then the Uri's last
        // path segment, then "document". A cursor with no row makes moveToFirst false and gives
        // null, which falls through to the path segment.
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
            ?: uri.lastPathSegment
            ?: "document"
        // When the provider reports no type, the generic binary type application/octet-stream is
        // used.
        val type = resolver.getType(uri) ?: "application/octet-stream"
        // The whole file is read into memory in one go. If the stream cannot be opened, the
        // callback returns without uploading and without setting any error.
        val bytes = resolver.openInputStream(uri)?.use { it.readBytes() } ?: return@rememberLauncherForActivityResult
        viewModel.upload(name, type, bytes)
    }

    Scaffold(topBar = { AppTopBar("Knowledge", navController) }) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            Row {
                // Upload is disabled while an upload is in progress, so a second file cannot be
                // picked before the first finishes.
                Button(
                    onClick = { picker.launch(arrayOf("*/*")) },
                    enabled = !uiState.isUploading,
                    modifier = Modifier.padding(end = 8.dp),
                ) { Text("Upload") }
                OutlinedButton(onClick = { navController.navigate(Routes.WRITE_DOCUMENT) }) {
                    Text("Write a document")
                }
            }
            uiState.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // The spinner shows on a first load with no rows, and during any upload even when rows
            // are shown.
            if ((uiState.isLoading && uiState.documents.isEmpty()) || uiState.isUploading) CircularProgressIndicator()
            LazyColumn {
                // Each row opens "knowledge/{id}" and shows the document's type as its subtitle
                // and its status below.
                items(uiState.documents) { document ->
                    AppListCard(
                        title = document.filename,
                        onClick = { navController.navigate("knowledge/${document.id}") },
                        subtitle = document.type,
                        icon = Icons.Default.Description,
                    ) {
                        Text(document.status)
                    }
                }
            }
        }
    }
}
