/*
 * Binds one quality kind to onSelect, so invoking it always calls onSelect with that fixed value.
 */
package com.dorsavan.app.ui

internal class QualityButtonLambda(
    private val kind: Int,
    private val onSelect: (Int) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        onSelect(kind)
    }
}
