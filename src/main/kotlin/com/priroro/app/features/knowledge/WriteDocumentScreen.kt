/*
 * Shows a form for writing a knowledge document, with a title field and a scrollable content
 * field. Once a template with a starter document arrives in the view model's state, the form is
 * filled from it a single time. On every recomposition the content is scanned for single-line
 * [bracketed] items. Saving is blocked while any such item remains, while either field is blank,
 * or while the view model reports loading or saving. On save, the text goes to the view model, and
 * its completion callback pops the back stack.
 */
package com.priroro.app.features.knowledge

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.priroro.app.features.knowledge.presentation.WriteDocumentViewModel
import com.priroro.app.ui.components.AppTopBar

// A single-line [bracketed] item that the user still has to fill in.
private val PLACEHOLDER = Regex("""\[[^\]\n]+\]""")

@Composable
fun WriteDocumentScreen(navController: NavHostController, viewModel: WriteDocumentViewModel = hiltViewModel()) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    var title by rememberSaveable { mutableStateOf("") }
    var content by rememberSaveable { mutableStateOf("") }
    // The flag is kept in saved state so that the user's edits are not replaced by the starter
    // text again after recreation or a later template emission.
    var isPrefilled by rememberSaveable { mutableStateOf(false) }

    // This effect reruns whenever the template changes, but only the first non-null starter
    // document ever fills the fields.
    LaunchedEffect(uiState.template) {
        val starter = uiState.template?.starterDocument
        if (starter != null && !isPrefilled) {
            title = starter.title
            content = starter.content
            isPrefilled = true
        }
    }

    // The count is recomputed on each keystroke. For example, "Name: [your name]\nCity: [city]"
    // counts 2. "[a\nb]" counts 0 because the match cannot cross a newline, and "[]" counts 0
    // because at least one character is required.
    val placeholderCount = PLACEHOLDER.findAll(content).count()

    Scaffold(topBar = { AppTopBar("Write a document", navController = navController) }) { padding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .imePadding()
                    .padding(16.dp),
        ) {
            // The weight makes the scrolling form take only the leftover height, so the warnings
            // and the button below stay visible above the keyboard.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
            ) {
                Text(
                    "Your agent answers only from what is written here. Replace each [bracketed] item with your own details, " +
                        "or delete the line if it does not apply.",
                    style = MaterialTheme.typography.bodyMedium,
                )
                OutlinedTextField(
                    value = title,
                    onValueChange = { title = it },
                    modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                    label = { Text("Title") },
                    singleLine = true,
                )
                OutlinedTextField(
                    value = content,
                    onValueChange = { content = it },
                    modifier = Modifier.fillMaxWidth().heightIn(min = 320.dp).padding(top = 8.dp),
                    label = { Text("Content") },
                )
            }

            // This message explains why the button is disabled when placeholders remain.
            if (placeholderCount > 0) {
                Text(
                    "$placeholderCount item(s) in [brackets] still need your answer. Fill them in or delete those lines to save.",
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (uiState.errorMessage != null) {
                Text(
                    uiState.errorMessage.orEmpty(),
                    modifier = Modifier.padding(top = 8.dp),
                    color = MaterialTheme.colorScheme.error,
                )
            }

            // For example, a filled title with content "Hi [name]" gives a count of 1, so the
            // button stays disabled until the bracketed item is edited or removed.
            val canSave =
                !uiState.isSaving && !uiState.isLoading &&
                    placeholderCount == 0 && title.isNotBlank() && content.isNotBlank()

            // Navigation happens only when the view model invokes the callback, so a failed save
            // leaves the user on this screen.
            Button(
                onClick = { viewModel.save(title, content) { navController.popBackStack() } },
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                enabled = canSave,
            ) {
                // This label reflects the view model's saving state while the button is disabled.
                Text(if (uiState.isSaving) "Saving..." else "Save document")
            }
        }
    }
}
