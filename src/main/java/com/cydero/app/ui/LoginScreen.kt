/*
 * Builds a TV-oriented Compose login screen where the user can open a saved account, sign in to an
 * Xtream server, add an M3U list by link, or play a video URL directly. The text fields live in
 * remembered state inside LoginScreen, and every action is passed to the caller through onLogin,
 * onAdd, onRemove, onPlayUrl, onRefreshPortal or openSettings. When a panel link is pasted,
 * XtreamApi.credentialsFromLink, normalizeServer and outputFromLink parse it and fill several
 * fields at once. The busy flag disables the buttons, and most click handlers check it again. The
 * test section is composed only when onPlayUrl is supplied.
 */
package com.cydero.app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cydero.app.xtream.Account
import com.cydero.app.xtream.XtreamApi

/** Streams públicos de teste. */
val TEST_STREAMS = listOf(
    "Teste HLS (Mux)" to "https://test-streams.mux.dev/x36xhzz/x36xhzz.m3u8",
    "Teste MP4 (10s)" to "https://test-videos.co.uk/vids/bigbuckbunny/mp4/h264/720/Big_Buck_Bunny_720_10s_1MB.mp4",
    "Teste ao vivo" to "https://demo.unified-streaming.com/k8s/live/stable/live.isml/.m3u8",
)

/**
 * Renders the sections in this order: saved accounts (only when there are any), the Xtream form,
 * the M3U form and the optional test section. An error is shown under the saved list when accounts
 * exist and under the Xtream form otherwise, so it appears exactly once.
 */
@Composable
fun LoginScreen(
    code: String?,
    version: String?,
    saved: List<Account>,
    busy: Boolean,
    error: String?,
    onLogin: (Account, Boolean) -> Unit,
    onAdd: (Account, Boolean) -> Unit,
    onRemove: (Account) -> Unit,
    portalUrl: String,
    portalMessage: String?,
    openSettings: () -> Unit,
    onPlayUrl: ((String) -> Unit)? = null,
    onRefreshPortal: (() -> Unit)? = null,
) {
    // onLogin/onAdd get the account and whether to keep it in the saved list (false for one already there).
    // Plain remember keeps these fields only while this composition lives; they reset if the
    // activity is recreated.
    var server by remember { mutableStateOf("") }
    var user by remember { mutableStateOf("") }
    var pass by remember { mutableStateOf("") }
    // Set only when a pasted panel link yields an output format; it is then sent as liveFormat
    // when the Xtream form signs in.
    var liveFmt by remember { mutableStateOf<String?>(null) }
    var m3uUrl by remember { mutableStateOf("") }
    var m3uName by remember { mutableStateOf("") }
    var testUrl by remember { mutableStateOf("") }
    // Attached only to the first saved account's button, so focus can land on the most prominent
    // entry.
    val accountFocus = remember { FocusRequester() }
    // Attached to the server field, which is the fallback focus target when no accounts are saved.
    val firstFocus = remember { FocusRequester() }
    // D-pad: joga o foco na conta salva se existir, senão no campo de servidor
    LaunchedEffect(Unit) {
        // With a Unit key, this runs once when the screen enters composition, so it reads saved
        // only as it was at that moment. requestFocus can throw if its requester is not yet
        // attached to a node. Any Throwable is ignored so the screen still appears.
        try {
            if (saved.isNotEmpty()) accountFocus.requestFocus() else firstFocus.requestFocus()
        } catch (_: Throwable) {
        }
    }
    // If portalUrl has no "://", substringAfter returns the whole string, so "example.com/app" still
    // yields "example.com".
    val host = portalUrl.substringAfter("://").substringBefore("/")

    // Padding comes after verticalScroll, so it sits inside the scrolling area and scrolls along
    // with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .appBackground()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text("TU-KNO Player", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
        // BoxWithConstraints exposes maxWidth, which caps the key line at the width actually
        // available.
        BoxWithConstraints(Modifier.fillMaxWidth()) {
            // Chave do aparelho e versão do app
            Text(
                "Chave: ${code.orEmpty()}    v${version.orEmpty()}",
                color = Accent,
                fontSize = 18.sp,
                modifier = Modifier.widthIn(max = maxWidth),
            )
        }
        Text(
            "Envie sua lista pelo celular: aponte a câmera para o QR code (ou abra $host) e digite a chave.",
            color = Muted,
            fontSize = 15.sp,
            modifier = Modifier.widthIn(max = 720.dp),
        )

        // ── Atualizar listas do site ──
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The refresh button exists only when a callback is given and is disabled while busy.
            // The settings button stays enabled even while busy.
            if (onRefreshPortal != null) TvButton("Atualizar listas do site", onClick = onRefreshPortal, enabled = !busy)
            TvButton("Ajustes", onClick = openSettings)
            if (portalMessage != null) {
                Text(portalMessage, color = Accent, fontSize = 15.sp)
            }
        }

        // ── Contas salvas ──
        if (saved.isNotEmpty()) {
            Text("Contas salvas", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // The index is used only to attach accountFocus to the first row.
                saved.forEachIndexed { i, acc ->
                    Row(
                        modifier = Modifier.roomyHScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        val accountHost =
                            acc.server.substringAfter("://").substringBefore("/").substringBefore("?")
                        val tipo = if (acc.kind == "m3u") "  (M3U)" else ""
                        val origem = if (acc.portalId != null) "  (site)" else ""
                        // The busy check is repeated inside onClick, so a click that arrives while
                        // busy does nothing.
                        TvButton(
                            "▶  ${acc.username}  ·  $accountHost$tipo$origem",
                            onClick = { if (!busy) onLogin(acc, false) },
                            modifier = if (i == 0) Modifier.focusRequester(accountFocus) else Modifier,
                            enabled = !busy,
                        )
                        // Contas do site não têm botão de remover.
                        if (acc.portalId == null) {
                            TvButton("Remover", onClick = { onRemove(acc) }, enabled = !busy)
                        }
                    }
                }
            }
            if (error != null) Text(error, color = Danger, fontSize = 16.sp)
            Spacer(Modifier.height(4.dp))
        }

        // ── Entrar / adicionar outra conta Xtream ──
        Text(
            if (saved.isEmpty()) "Entrar com servidor" else "Adicionar outra conta",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Column(
            modifier = Modifier.widthIn(max = 640.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This runs on every edit. A value that parses as a panel link replaces all four
            // fields. Any other value is trimmed right away, so spaces typed at either end are
            // dropped as they are typed.
            TvTextField(
                server,
                {
                    // Link do painel colado: preenche servidor, usuário, senha e formato de uma vez.
                    val fromLink = XtreamApi.credentialsFromLink(it)
                    if (fromLink != null) {
                        // The server is normalized from the entire pasted link, not from a
                        // separately typed host.
                        server = XtreamApi.normalizeServer(it)
                        user = fromLink.first
                        pass = fromLink.second
                        liveFmt = XtreamApi.outputFromLink(it)
                    } else {
                        server = it.trim()
                    }
                },
                "Servidor (DNS) ou cole o link do painel (M3U, HLS, SSIPTV, EPG)",
                Modifier
                    .fillMaxWidth()
                    .focusRequester(firstFocus),
                keyboardType = KeyboardType.Uri,
            )
            TvTextField(user, { user = it }, "Usuário", Modifier.fillMaxWidth())
            TvTextField(pass, { pass = it }, "Senha", Modifier.fillMaxWidth(), password = true, imeAction = ImeAction.Done)
            TvButton(
                if (busy) "Entrando…" else "Entrar",
                onClick = {
                    if (busy) return@TvButton
                    val s = XtreamApi.normalizeServer(server)
                    if (s.isNotBlank() && user.isNotBlank() && pass.isNotBlank()) {
                        // The username and password are trimmed only here, and true asks the
                        // caller to save the new account.
                        onLogin(Account(server = s, username = user.trim(), password = pass.trim(), liveFormat = liveFmt), true)
                    }
                },
                enabled = !busy,
            )
            // When accounts exist, this error is already shown under the saved list.
            if (error != null && saved.isEmpty()) Text(error, color = Danger, fontSize = 16.sp)
        }

        // ── Lista M3U por link ──
        Text(
            "Ou adicionar lista por link (M3U)",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Column(
            modifier = Modifier.widthIn(max = 640.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            TvTextField(m3uName, { m3uName = it }, "Nome da lista (opcional)", Modifier.fillMaxWidth())
            TvTextField(
                m3uUrl, { m3uUrl = it },
                "Link da lista (http://…/lista.m3u)",
                Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Uri,
                imeAction = ImeAction.Done,
            )
            // A link that parses as an Xtream panel is added as an Xtream account. Any other
            // non-blank link becomes an M3U account.
            TvButton(
                if (busy) "Baixando a lista…" else "Adicionar lista",
                onClick = {
                    if (busy) return@TvButton
                    val u = m3uUrl.trim()
                    if (u.isNotBlank()) {
                        // Link de painel Xtream → entra como conta Xtream.
                        val fromLink = XtreamApi.credentialsFromLink(u)
                        if (fromLink != null) {
                            onAdd(
                                Account(
                                    server = XtreamApi.normalizeServer(u),
                                    username = fromLink.first,
                                    password = fromLink.second,
                                    liveFormat = XtreamApi.outputFromLink(u),
                                ),
                                true,
                            )
                        } else {
                            val nomeLista = m3uName.trim().ifEmpty {
                                u.substringAfter("://").substringBefore("/").substringBefore("?").substringBefore(".").ifEmpty { "Lista M3U" }
                            }
                            // An M3U account stores the list URL as its server, the list name as
                            // its username and an empty password. Its kind "m3u" is what adds the
                            // M3U suffix in the saved list.
                            onAdd(Account(server = u, username = nomeLista, password = "", kind = "m3u"), true)
                        }
                    }
                },
                enabled = !busy,
            )
        }

        // Returning from the Column lambda skips every composable below, so the test section is
        // not drawn without onPlayUrl.
        if (onPlayUrl == null) return@Column
        Spacer(Modifier.height(12.dp))
        // ── Testes: toca uma URL direto (player), sem precisar logar ──
        Text("Testes", color = Muted, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Row(
            modifier = Modifier.roomyHScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Each pair in TEST_STREAMS becomes one button that passes its URL straight to
            // onPlayUrl, without checking busy.
            for ((label, url) in TEST_STREAMS) {
                TvButton(label, onClick = { onPlayUrl(url) })
            }
        }
        Column(
            modifier = Modifier.widthIn(max = 640.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            TvTextField(
                testUrl, { testUrl = it },
                "Tocar um link de vídeo (MP4, MKV, M3U8, TS…)",
                Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Uri,
                imeAction = ImeAction.Go,
            )
            // Only blank input is rejected. The URL is passed as typed, without trimming, and busy
            // is not checked.
            TvButton(
                "▶  Tocar link",
                onClick = { if (testUrl.isNotBlank()) onPlayUrl(testUrl) },
            )
        }
    }
}
