/*
 * Gives a single callback to run when a shake is detected.
 */
package com.mellalin.android.ui;

public interface OnShakeListener {
void onShake();
}
