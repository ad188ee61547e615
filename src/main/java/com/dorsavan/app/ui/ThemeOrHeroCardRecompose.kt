/*
 * One callback type calls either ILikeTheme or HeroCard again, chosen by classId, passing the
 * first argument as the Composer and changed with its lowest bit set. The public constructors fix
 * classId together with what content and flag hold, so the casts in invoke always match.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composable

class ThemeOrHeroCardRecompose private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val content: Any,
    private val changed: Int,
) : @Composable () -> Unit {
    constructor(darkTheme: Boolean, content: @Composable () -> Unit, changed: Int) : this(
        0,
        darkTheme,
        content,
        changed,
    )
    /**
     * Reuses flag for export and content for the entry; classId 1 routes to HeroCard.
     */
    constructor(entry: com.dorsavan.app.data.DownloadEntry, export: Boolean, changed: Int) : this(
        1,
        export,
        entry,
        changed,
    )
    @Composable
    override fun invoke() {
        when (classId) {
            0 -> {
                ILikeTheme(flag, content as @Composable () -> Unit)
            }
            else -> {
                HeroCard(content as com.dorsavan.app.data.DownloadEntry, flag)
            }
        }
    }
}
