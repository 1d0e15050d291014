package com.cydero.app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

/** Bottom status line: profile | username | device | device key | license | expiry | version.
 *  Single line (ellipsized); only the expiry value gets its own accent color.
 *  Narrow (portrait) drops the "Profile:" label + the username. */

@Composable
fun HomeFooter(
  profileName: String, username: String, deviceCode: String, deviceKey: String,
  licenseText: String, expires: String, version: String,
  narrow: Boolean,
) {
  val gold = MaterialTheme.colorScheme.tertiary
  // Blank the whole segment until the real value lands. The segment holds its space
  // (transparent, not gone) so the line doesn't shift once the value arrives.
  fun field(v: String) = if (v == "…")
    AnnotatedString(" ", SpanStyle(color = Color.Transparent))
  else {
    val span = SpanStyle(tvDimAccent(false), fontWeight = FontWeight.Normal)
    // Splits at the first '(': "Active (30 days)" keeps "Active (" in the outer bold style and
    // dims "30 days)" at normal weight. With no '(' or a '(' at index 0, the value stays unsplit.
    val i = v.indexOf('(')
    if (i > 0) buildAnnotatedString { append(v.substring(0, i + 1)); withStyle(span) { append(v.substring(i + 1)) } }
    else AnnotatedString(v)
  }
  val dim = tvDimAccent(false)
  val line = buildAnnotatedString {
    // This bold onSurface base is never popped. Each segment's pushStyle overrides it and its
    // pop() returns to it, so every label stays bold.
    pushStyle(SpanStyle(color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold))
    if (!narrow) append("Profile: ")
    append("$profileName    |    "); if (!narrow) append("$username    |    ")
    append("Device: "); pushStyle(SpanStyle(color = dim)); append(shortCode(deviceCode)); pop()
    append("    |    Device Key: "); pushStyle(SpanStyle(color = dim)); append(shortCode(deviceKey)); pop()
    append("    |    License: "); pushStyle(SpanStyle(color = dim)); append(field(licenseText)); pop()
    append("    |    Subscription: "); pushStyle(SpanStyle(color = expiryAccent(licenseText, expires, gold), fontWeight = FontWeight.Bold)); append(field(expires)); pop()
    // The version skips field(), so a "…" here is shown rather than blanked.
    append("    |    TVPlayer Univ.: "); pushStyle(SpanStyle(color = dim)); append(version); pop()
  }
  // With maxLines = 1 the tail is ellipsized first, so on narrow widths the version and
  // subscription go before the profile.
  Text(line, fontSize = 16.sp, lineHeight = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.fillMaxWidth())
}

/** Cor apagada dos valores do rodapé (o destaque usa a cor do tema). */
private fun tvDimAccent(highlight: Boolean): Color = if (highlight) Accent else Muted

/** Código ou chave longos encurtados: começo e fim ("3F:A2…9C:01"). */
private fun shortCode(v: String): String = if (v.length > 14) v.take(5) + "…" + v.takeLast(5) else v

/** Vencimento em vermelho quando a licença terminou ou o aparelho foi bloqueado. */
private fun expiryAccent(licenseText: String, expires: String, fallback: Color): Color =
    if ("encerrad" in licenseText || "bloquead" in licenseText || "vencid" in expires) Danger else fallback
