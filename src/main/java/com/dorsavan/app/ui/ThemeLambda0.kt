/*
 * One callback type calls either ILikeTheme or HeroCard again, chosen by classId, passing the
 * first argument as the Composer and changed with its lowest bit set. The public constructors fix
 * classId together with what content and flag hold, so the casts in invoke always match.
 */
package com.dorsavan.app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ThemeLambda0 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val content: Any,
    private val changed: Int,
) : kotlin.jvm.functions.Function2<Any?, Any?, Any?> {
    constructor(darkTheme: Boolean, content: kotlin.jvm.functions.Function2<Composer, Int, Any?>, changed: Int) : this(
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
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                ILikeTheme(flag, content as kotlin.jvm.functions.Function2<Composer, Int, Any?>, p1 as Composer, updateChangedFlags(changed or 1))
            }
            else -> {
                HeroCard(content as com.dorsavan.app.data.DownloadEntry, flag, p1 as Composer, updateChangedFlags(changed or 1))
            }
        }
        return Unit
    }
}
