/*
 * When run, passes the opposite of the stored checked value to the callback.
 */
package com.dorsavan.app.ui

class SettingsToggle(private val onChange: Function1<Boolean, Unit>, private val checked: Boolean) :
    Function0<Unit> {
    override fun invoke() {
        onChange.invoke(!checked)
    }
}
