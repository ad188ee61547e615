/*
 * When run, passes the opposite of the stored checked value to the callback.
 */
package com.dorsavan.app.ui

class SettingsToggle(private val function: Function1<Boolean, Unit>, private val checked: Boolean) :
    Function0<Unit> {
    override fun invoke() {
        function.invoke(!checked)
    }
}
